// Stand-in for Minecraft 26.x: the vanilla fluids (empty, water, lava), registered in BuiltInRegistries.FLUID.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = register("empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Water.Flowing());
    public static final FlowingFluid WATER = register("water", new Water.Source());
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Lava.Flowing());
    public static final FlowingFluid LAVA = register("lava", new Lava.Source());

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.fromNamespaceAndPath("minecraft", name), fluid);
    }

    public static final class EmptyFluid extends Fluid {
        @Override public boolean isEmpty() { return true; }
    }

    static final class Water {
        static BlockState legacy(int level) { return Blocks.WATER.defaultBlockState().setValue(BlockStateProperties.LEVEL, level); }
        static final class Source extends FlowingFluid.Source {
            @Override public Fluid getFlowing() { return FLOWING_WATER; }
            @Override public Fluid getSource() { return WATER; }
            @Override protected BlockState legacyBlockFor(int level) { return legacy(level); }
            @Override public int getTickDelay(LevelReader level) { return 5; }
        }
        static final class Flowing extends FlowingFluid.Flowing {
            @Override public Fluid getFlowing() { return FLOWING_WATER; }
            @Override public Fluid getSource() { return WATER; }
            @Override protected BlockState legacyBlockFor(int level) { return legacy(level); }
        }
    }

    static final class Lava {
        static BlockState legacy(int level) { return Blocks.LAVA.defaultBlockState().setValue(BlockStateProperties.LEVEL, level); }
        static final class Source extends FlowingFluid.Source {
            @Override public Fluid getFlowing() { return FLOWING_LAVA; }
            @Override public Fluid getSource() { return LAVA; }
            @Override protected BlockState legacyBlockFor(int level) { return legacy(level); }
            /**
             * Lava here always waits 30 ticks; Minecraft's lava uses 10 ticks in ultrawarm
             * dimensions such as the Nether and 30 elsewhere.
             */
            @Override public int getTickDelay(LevelReader level) { return 30; }
        }
        static final class Flowing extends FlowingFluid.Flowing {
            @Override public Fluid getFlowing() { return FLOWING_LAVA; }
            @Override public Fluid getSource() { return LAVA; }
            @Override protected BlockState legacyBlockFor(int level) { return legacy(level); }
            @Override public int getTickDelay(LevelReader level) { return 30; }
        }
    }
}
