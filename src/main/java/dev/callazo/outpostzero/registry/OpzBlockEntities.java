/*
 * Declares the mod's block entity types through a deferred register under the "outpostzero"
 * namespace. Each holder's supplier pairs a block entity constructor with the blocks allowed to
 * carry that entity. The suppliers only run when the register fires, so the OpzBlocks holders they
 * read must already be registered by then. Several types are shared by more than one block.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.block.entity.AirlockDoorBlockEntity;
import dev.callazo.outpostzero.block.entity.AirlockTrapdoorBlockEntity;
import dev.callazo.outpostzero.block.entity.CardboardBoxBlockEntity;
import dev.callazo.outpostzero.block.entity.CorpseBlockEntity;
import dev.callazo.outpostzero.block.entity.CrateBlockEntity;
import dev.callazo.outpostzero.block.entity.IndustrialDrumBlockEntity;
import dev.callazo.outpostzero.block.entity.LanternBlockEntity;
import dev.callazo.outpostzero.block.entity.LockerBlockEntity;
import dev.callazo.outpostzero.block.entity.MotionSensorBlockEntity;
import dev.callazo.outpostzero.block.entity.SteelGeneratorBlockEntity;
import dev.callazo.outpostzero.block.entity.WeepingAngelBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class OpzBlockEntities {
  private OpzBlockEntities() {
  }

  /**
   * This must stay above every holder, since static fields initialize in order and each holder
   * below calls register on it.
   */
  public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
      DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "outpostzero");

  /**
   * Each supplier calls OpzBlocks.get() only when the deferred register fires, not when this class
   * loads.
   */
  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LanternBlockEntity>> LANTERN =
      BLOCK_ENTITIES.register("lantern",
          () -> new BlockEntityType<>(LanternBlockEntity::new, false, OpzBlocks.LANTERN.get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AirlockDoorBlockEntity>> AIRLOCK_DOOR =
      BLOCK_ENTITIES.register("airlock_door",
          () -> new BlockEntityType<>(AirlockDoorBlockEntity::new, false, OpzBlocks.AIRLOCK_DOOR.get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AirlockTrapdoorBlockEntity>> AIRLOCK_TRAPDOOR =
      BLOCK_ENTITIES.register("airlock_trapdoor",
          () -> new BlockEntityType<>(AirlockTrapdoorBlockEntity::new, false, OpzBlocks.AIRLOCK_TRAPDOOR.get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MotionSensorBlockEntity>> MOTION_SENSOR =
      BLOCK_ENTITIES.register("motion_sensor",
          () -> new BlockEntityType<>(MotionSensorBlockEntity::new, false, OpzBlocks.MOTION_SENSOR.get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrateBlockEntity>> CRATE =
      BLOCK_ENTITIES.register("crate",
          () -> new BlockEntityType<>(CrateBlockEntity::new, false, OpzBlocks.CRATE.get()));

  /**
   * The closed and open cardboard box blocks share one type, so either block can carry the entity.
   */
  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CardboardBoxBlockEntity>> CARDBOARD_BOX =
      BLOCK_ENTITIES.register("cardboard_box",
          () -> new BlockEntityType<>(CardboardBoxBlockEntity::new, false, OpzBlocks.CARDBOARD_BOX.get(), OpzBlocks.CARDBOARD_BOX_OPEN.get()));

  /**
   * The five corpse variant blocks all use a single corpse entity type.
   */
  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CorpseBlockEntity>> CORPSE =
      BLOCK_ENTITIES.register("corpse", () -> new BlockEntityType<>(
          CorpseBlockEntity::new,
          false,
          OpzBlocks.CORPSE_SOLDIER_1.get(),
          OpzBlocks.CORPSE_SKELETON_1.get(),
          OpzBlocks.CORPSE_SKELETON_2.get(),
          OpzBlocks.CORPSE_SCIENTIST_1.get(),
          OpzBlocks.CORPSE_ERIC_HAVERS.get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<IndustrialDrumBlockEntity>> INDUSTRIAL_DRUM =
      BLOCK_ENTITIES.register("industrial_drum",
          () -> new BlockEntityType<>(IndustrialDrumBlockEntity::new, false, OpzBlocks.INDUSTRIAL_DRUM.get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WeepingAngelBlockEntity>> WEEPING_ANGEL =
      BLOCK_ENTITIES.register("weeping_angel",
          () -> new BlockEntityType<>(WeepingAngelBlockEntity::new, false, OpzBlocks.WEEPING_ANGEL.get()));

  /**
   * The plain locker and the weapons locker share one entity type.
   */
  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LockerBlockEntity>> LOCKER =
      BLOCK_ENTITIES.register("locker",
          () -> new BlockEntityType<>(LockerBlockEntity::new, false, OpzBlocks.LOCKER.get(), OpzBlocks.WEAPONS_LOCKER.get()));

  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteelGeneratorBlockEntity>> STEEL_GENERATOR =
      BLOCK_ENTITIES.register("steel_generator",
          () -> new BlockEntityType<>(SteelGeneratorBlockEntity::new, false, OpzBlocks.STEEL_GENERATOR.get()));
}
