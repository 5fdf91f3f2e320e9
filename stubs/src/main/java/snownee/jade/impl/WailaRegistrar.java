// Stand-in for Jade: runs @WailaPlugin classes, keeps their providers and builds block tooltips from them.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class WailaRegistrar implements IWailaCommonRegistration, IWailaClientRegistration {
    public record Registered(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
    }

    /** The registrar of the last load (what the host started). */
    public static WailaRegistrar current;

    public final List<Registered> blockComponents = new ArrayList<>();
    public final Map<Identifier, Boolean> config = new HashMap<>();
    public final IPluginConfig pluginConfig = key -> config.getOrDefault(key, true);

    /** Creates each named @WailaPlugin class whose required mod (annotation value) is loaded, then registers it. */
    public static WailaRegistrar load(boolean client, String... pluginClassNames) throws ReflectiveOperationException {
        WailaRegistrar registrar = new WailaRegistrar();
        for (String name : pluginClassNames) {
            Class<?> c = Class.forName(name);
            String required = c.getAnnotation(WailaPlugin.class).value();
            if (!required.isEmpty() && !required.equals("jade") && !ModList.get().isLoaded(required)) continue;
            IWailaPlugin plugin = (IWailaPlugin) c.getDeclaredConstructor().newInstance();
            plugin.register(registrar);
            if (client) plugin.registerClient(registrar);
        }
        return current = registrar;
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.add(new Registered(provider, blockClass));
    }

    /** The tooltip Jade shows: the object-name line (the block's name), then each enabled provider in priority order. */
    public Tooltip tooltip(BlockAccessor accessor) {
        Tooltip tooltip = new Tooltip();
        Block block = accessor.getBlockState().getBlock();
        tooltip.add(block.getName(), JadeIds.CORE_OBJECT_NAME);
        blockComponents.stream()
                .filter(r -> r.blockClass().isInstance(block) && pluginConfig.get(r.provider().getUid()))
                .map(Registered::provider)
                .sorted(Comparator.comparingInt(IBlockComponentProvider::getDefaultPriority))
                .forEach(p -> p.appendTooltip(tooltip, accessor, pluginConfig));
        return tooltip;
    }
}
