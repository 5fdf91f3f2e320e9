// Stand-in for NeoForge FML: holds the constructor arguments of an extended enum value; getValue finds the value by its extension name.
package net.neoforged.fml.common.asm.enumextension;

import java.util.Arrays;
import java.util.List;

public final class EnumProxy<E extends Enum<E>> implements IEnumExtensionInfo {
    private final Class<E> enumClass;
    private final List<Object> parameters;
    private E value;

    public EnumProxy(Class<E> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = Arrays.asList(parameters);
    }

    @Override public List<Object> getParameters() { return parameters; }
    public Object getParameter(int i) { return parameters.get(i); }

    // The value whose extension entry names this proxy (META-INF/enumextensions.json), else the last constant.
    public E getValue() {
        if (value != null) return value;
        E[] all = enumClass.getEnumConstants();
        for (String name : standin.EnumExtensions.namesFor(enumClass)) {
            for (E e : all) if (e.name().equals(name)) return value = e;
        }
        return value = all[all.length - 1];
    }
}
