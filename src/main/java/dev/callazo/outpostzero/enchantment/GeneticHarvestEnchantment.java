/*
 * Holds only the id and registry key of a data-driven enchantment in the outpostzero namespace.
 * The key is built from ID, and the private constructor keeps the class from being instantiated.
 */
package dev.callazo.outpostzero.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Registry identifier and key for the Genetic Harvest enchantment.
 */
public final class GeneticHarvestEnchantment {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("outpostzero", "genetic_harvest");
    public static final ResourceKey<Enchantment> KEY = ResourceKey.create(Registries.ENCHANTMENT, ID);

    private GeneticHarvestEnchantment() {
    }
}
