/*
 * Defines three single-slot armor materials and the equipment asset keys that name their worn
 * appearance under the "outpostzero" namespace. Each material sets defense for one armor type
 * only: the gas mask for the helmet, and both vests for the chestplate, with zero for every other
 * slot. Each material is repaired with items from its own tag.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.tag.OpzItemTags;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

public final class OpzArmorMaterials {
  /**
   * The asset keys live under EquipmentAssets.ROOT_ID, so each resolves to an equipment asset id
   * rather than an item id.
   */
  public static final ResourceKey<EquipmentAsset> GAS_MASK_ASSET = ResourceKey.create(
      EquipmentAssets.ROOT_ID,
      Identifier.fromNamespaceAndPath("outpostzero", "gas_mask"));

  public static final ResourceKey<EquipmentAsset> LIGHT_VEST_ASSET = ResourceKey.create(
      EquipmentAssets.ROOT_ID,
      Identifier.fromNamespaceAndPath("outpostzero", "light_vest"));

  public static final ResourceKey<EquipmentAsset> SPEC_OPS_VEST_ASSET = ResourceKey.create(
      EquipmentAssets.ROOT_ID,
      Identifier.fromNamespaceAndPath("outpostzero", "spec_ops_vest"));

  /**
   * Arguments in order are base durability 18, per-slot defense, enchantability 9, the equip
   * sound, toughness 1.0, knockback resistance 0 and the repair tag. Piece durability is base
   * times the slot's unit, so a helmet gets 18 × 11 = 198.
   */
  public static final ArmorMaterial GAS_MASK = new ArmorMaterial(
      18,
      Map.of(
          ArmorType.HELMET, 2,
          ArmorType.CHESTPLATE, 0,
          ArmorType.LEGGINGS, 0,
          ArmorType.BOOTS, 0),
      9,
      SoundEvents.ARMOR_EQUIP_LEATHER,
      1.0f,
      0.0f,
      OpzItemTags.REPAIRS_GAS_MASK,
      GAS_MASK_ASSET);

  /**
   * This is the lighter vest: base durability 13 gives a chestplate 13 × 16 = 208, with 5 defense
   * and no toughness.
   */
  public static final ArmorMaterial LIGHT_VEST = new ArmorMaterial(
      13,
      Map.of(
          ArmorType.HELMET, 0,
          ArmorType.CHESTPLATE, 5,
          ArmorType.LEGGINGS, 0,
          ArmorType.BOOTS, 0),
      9,
      SoundEvents.ARMOR_EQUIP_IRON,
      0.0f,
      0.0f,
      OpzItemTags.REPAIRS_LIGHT_VEST,
      LIGHT_VEST_ASSET);

  /**
   * This is the heavier vest: base durability 32 gives a chestplate 32 × 16 = 512, with 7 defense,
   * 1.0 toughness and enchantability 10.
   */
  public static final ArmorMaterial SPEC_OPS_VEST = new ArmorMaterial(
      32,
      Map.of(
          ArmorType.HELMET, 0,
          ArmorType.CHESTPLATE, 7,
          ArmorType.LEGGINGS, 0,
          ArmorType.BOOTS, 0),
      10,
      SoundEvents.ARMOR_EQUIP_IRON,
      1.0f,
      0.0f,
      OpzItemTags.REPAIRS_SPEC_OPS_VEST,
      SPEC_OPS_VEST_ASSET);

  private OpzArmorMaterials() {
  }
}
