// Stand-in for Minecraft 26.x: loads structure templates from data/<ns>/structure(s)/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Unlike Minecraft's manager, no method here loads templates.
 */
public class StructureTemplateManager {
    private final ResourceManager resources;
    private final Map<Identifier, Optional<StructureTemplate>> cache = new HashMap<>();

    public StructureTemplateManager(ResourceManager resources) { this.resources = resources; }
}
