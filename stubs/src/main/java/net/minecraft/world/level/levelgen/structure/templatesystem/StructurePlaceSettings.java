// Stand-in for Minecraft 26.x: how a template is placed (rotation, mirror, pivot, processors, entities, shape updates).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jetbrains.annotations.Nullable;

public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    /**
     * The pivot, known-shape flag and bounding box have no setters here, so they stay zero, false
     * and null; Minecraft's class has a setter for each.
     */
    private BlockPos rotationPivot = BlockPos.ZERO;
    private boolean ignoreEntities;
    private boolean knownShape;
    @Nullable private BoundingBox boundingBox;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setMirror(Mirror m) { this.mirror = m; return this; }
    public StructurePlaceSettings setRotation(Rotation r) { this.rotation = r; return this; }
    public StructurePlaceSettings setIgnoreEntities(boolean v) { this.ignoreEntities = v; return this; }
    public StructurePlaceSettings addProcessor(StructureProcessor p) { processors.add(p); return this; }

    public Mirror getMirror() { return mirror; }
    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    public boolean getKnownShape() { return knownShape; }
    @Nullable public BoundingBox getBoundingBox() { return boundingBox; }
    public List<StructureProcessor> getProcessors() { return processors; }
}
