/*
 * Id and enchantment-registry key for a data-driven enchantment in the outpostzero namespace, with
 * KEY derived from ID. A private constructor means the class serves only as a holder for these
 * constants.
 */
package dev.callazo.outpostzero.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Registry identifier and key for the Hit 'Em For Six enchantment.
 */
public final class HitEmForSixEnchantment {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("outpostzero", "hit_em_for_six");
    public static final ResourceKey<Enchantment> KEY = ResourceKey.create(Registries.ENCHANTMENT, ID);

    private HitEmForSixEnchantment() {
    }
}
