/*
 * Registers two block set types that give the mod's doors, trapdoors and related blocks their
 * interaction rules and sounds. BlockSetType.register runs during static initialization and calls
 * OpzSounds.get() at that point. This class must therefore not load before those sound holders are
 * bound.
 */
package dev.callazo.outpostzero.registry;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public final class OpzBlockSetTypes {
  private OpzBlockSetTypes() {
  }

  /**
   * Arguments in order are name, openable by hand, openable by wind charge, and buttons pressed by
   * arrows. Sensitivity, sound type and door, trapdoor, pressure plate and button sounds follow,
   * each as a close/open or off/on pair. Chainlink opens by hand or by wind charge, and its gates
   * use the chainlink gate sounds.
   */
  public static final BlockSetType CHAINLINK = BlockSetType.register(new BlockSetType(
      "chainlink",
      true,
      true,
      false,
      BlockSetType.PressurePlateSensitivity.EVERYTHING,
      SoundType.CHAIN,
      OpzSounds.CHAINLINK_FENCE_GATE_CLOSING.get(),
      OpzSounds.CHAINLINK_FENCE_GATE_OPENING.get(),
      SoundEvents.IRON_TRAPDOOR_CLOSE,
      SoundEvents.IRON_TRAPDOOR_OPEN,
      SoundEvents.STONE_PRESSURE_PLATE_CLICK_OFF,
      SoundEvents.STONE_PRESSURE_PLATE_CLICK_ON,
      SoundEvents.STONE_BUTTON_CLICK_OFF,
      SoundEvents.STONE_BUTTON_CLICK_ON));

  /**
   * Airlock blocks open neither by hand nor by wind charge. They use the same airlock door sound
   * for both closing and opening.
   */
  public static final BlockSetType AIRLOCK = BlockSetType.register(new BlockSetType(
      "airlock",
      false,
      false,
      false,
      BlockSetType.PressurePlateSensitivity.EVERYTHING,
      SoundType.METAL,
      OpzSounds.AIRLOCK_DOOR.get(),
      OpzSounds.AIRLOCK_DOOR.get(),
      SoundEvents.IRON_TRAPDOOR_CLOSE,
      SoundEvents.IRON_TRAPDOOR_OPEN,
      SoundEvents.STONE_PRESSURE_PLATE_CLICK_OFF,
      SoundEvents.STONE_PRESSURE_PLATE_CLICK_ON,
      SoundEvents.STONE_BUTTON_CLICK_OFF,
      SoundEvents.STONE_BUTTON_CLICK_ON));
}
