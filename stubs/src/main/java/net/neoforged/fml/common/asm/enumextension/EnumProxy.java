// Stand-in for NeoForge FML: holds the constructor arguments of an extended enum value (read by the enum-extension agent).
package net.neoforged.fml.common.asm.enumextension;

public final class EnumProxy<E extends Enum<E>> {
    private final Object[] parameters;

    /**
     * This stub ignores enumClass, which NeoForge keeps to look up the added enum value.
     */
    public EnumProxy(Class<E> enumClass, Object... parameters) {
        this.parameters = parameters;
    }

    public Object getParameter(int i) { return parameters[i]; }
}
