// Stand-in for Jade: per-provider on/off switches (all on unless set).
package snownee.jade.api.config;

import net.minecraft.resources.Identifier;

public interface IPluginConfig {
    boolean get(Identifier key);
}
