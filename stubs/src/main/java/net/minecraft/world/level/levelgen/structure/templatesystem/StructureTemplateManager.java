// Stand-in for Minecraft 26.x: loads structure templates from data/<ns>/structure(s)/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class StructureTemplateManager {
    private final ResourceManager resources;
    private final Map<Identifier, Optional<StructureTemplate>> cache = new HashMap<>();

    public StructureTemplateManager(ResourceManager resources) { this.resources = resources; }

    public Optional<StructureTemplate> get(Identifier id) { return cache.computeIfAbsent(id, this::load); }

    public StructureTemplate getOrCreate(Identifier id) {
        return get(id).orElseGet(() -> { StructureTemplate t = new StructureTemplate(); cache.put(id, Optional.of(t)); return t; });
    }

    private Optional<StructureTemplate> load(Identifier id) {
        for (String folder : new String[]{"structure/", "structures/"}) {
            Optional<Resource> r = resources.getResource(Identifier.fromNamespaceAndPath(id.getNamespace(), folder + id.getPath() + ".nbt"));
            if (r.isEmpty()) continue;
            try (InputStream in = r.get().open()) {
                CompoundTag tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
                StructureTemplate t = new StructureTemplate();
                t.load(null, tag);
                return Optional.of(t);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
        return Optional.empty();
    }
}
