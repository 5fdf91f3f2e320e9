// Stand-in for Jade: ids of Jade's own providers and lines.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

public final class JadeIds {
    public static final Identifier CORE_OBJECT_NAME = jade("object_name");

    private JadeIds() {
    }

    public static Identifier jade(String path) {
        return Identifier.fromNamespaceAndPath("jade", path);
    }
}
