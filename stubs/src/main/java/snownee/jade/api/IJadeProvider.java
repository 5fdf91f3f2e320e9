// Stand-in for Jade: identity and order of a provider (lower priority runs first).
package snownee.jade.api;

import net.minecraft.resources.Identifier;

public interface IJadeProvider {
    Identifier getUid();

    default int getDefaultPriority() {
        return 0;
    }
}
