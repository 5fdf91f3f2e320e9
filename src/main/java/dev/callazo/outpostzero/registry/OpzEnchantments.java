/*
 * Exposes the resource keys of two data-driven enchantments, plus helpers that read their levels
 * from an item stack. These enchantments live in the level's dynamic registries, so each helper
 * takes a HolderLookup.Provider. The helper resolves the key to a holder and asks the stack for
 * its level, returning 0 when the key is not defined.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.enchantment.GeneticHarvestEnchantment;
import dev.callazo.outpostzero.enchantment.HitEmForSixEnchantment;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Holds only static keys and helpers, so it is never instantiated.
 */
public final class OpzEnchantments {
    private OpzEnchantments() {
    }

    // Data-driven enchantments
    public static final ResourceKey<Enchantment> HIT_EM_FOR_SIX = HitEmForSixEnchantment.KEY;
    /**
     * Both keys are taken from the enchantment classes, so the ids are defined there.
     */
    public static final ResourceKey<Enchantment> GENETIC_HARVEST = GeneticHarvestEnchantment.KEY;

    /**
     * A stack carrying this enchantment at level 2 returns 2. An unenchanted stack returns 0.
     */
    public static int getHitEmForSixLevel(ItemStack stack, HolderLookup.Provider levelRegistries) {
        // This throws if the provider has no enchantment registry at all, unlike a missing key.
        HolderLookup<net.minecraft.world.item.enchantment.Enchantment> lookup =
                levelRegistries.lookupOrThrow(Registries.ENCHANTMENT);
        // lookup.get yields an empty Optional when the loaded data does not define the key.
        // orElse(0) then makes that case read as "not enchanted".
        return lookup.get(HitEmForSixEnchantment.KEY)
                .map(stack::getEnchantmentLevel)
                .orElse(0);
    }

    /**
     * Same steps as getHitEmForSixLevel for the other key. The two bodies are duplicates, so a
     * change to one must be made to the other.
     */
    public static int getGeneticHarvestLevel(ItemStack stack, HolderLookup.Provider levelRegistries) {
        HolderLookup<net.minecraft.world.item.enchantment.Enchantment> lookup =
                levelRegistries.lookupOrThrow(Registries.ENCHANTMENT);
        return lookup.get(GeneticHarvestEnchantment.KEY)
                .map(stack::getEnchantmentLevel)
                .orElse(0);
    }
}
