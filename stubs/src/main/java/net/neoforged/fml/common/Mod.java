// Stand-in for NeoForge FML: marks the mod's entry class, constructed by the loader with (IEventBus, ModContainer).
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
