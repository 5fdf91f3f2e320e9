// Stand-in for Minecraft 26.x: the vanilla block entity types, registered in BuiltInRegistries.BLOCK_ENTITY_TYPE.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockEntityTypes {
    private BlockEntityTypes() {}

    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new, Blocks.CHEST);
    public static final BlockEntityType<ChestBlockEntity> TRAPPED_CHEST = register("trapped_chest", ChestBlockEntity::trapped, Blocks.TRAPPED_CHEST);
    public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", BarrelBlockEntity::new, Blocks.BARREL);
    /**
     * The game's skull type accepts every floor and wall head; here only the two zombie heads are
     * valid.
     */
    public static final BlockEntityType<SkullBlockEntity> SKULL = register("skull", SkullBlockEntity::new, Blocks.ZOMBIE_HEAD, Blocks.ZOMBIE_WALL_HEAD);
    public static final BlockEntityType<JukeboxBlockEntity> JUKEBOX = register("jukebox", JukeboxBlockEntity::new, Blocks.JUKEBOX);

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType.BlockEntitySupplier<? extends T> f, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", name), new BlockEntityType<>(f, false, blocks));
    }
}
