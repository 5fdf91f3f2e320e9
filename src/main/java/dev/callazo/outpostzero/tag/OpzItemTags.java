/*
 * Holds item tag keys in the "outpostzero" namespace. Each constant only names a tag; which items
 * belong to it is set by tag data loaded by the game, not by this class.
 */
package dev.callazo.outpostzero.tag;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class OpzItemTags {
    /**
     * The private constructor means the class is only a holder for constants and is never
     * instantiated.
     */
    private OpzItemTags() {}

    /**
     * Keys made with the same registry and id are equal, so keys built elsewhere for this tag
     * match this constant.
     */
    public static final TagKey<Item> REPAIRS_STEEL_TOOL = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("outpostzero", "repairs_steel_tool")
    );

    public static final TagKey<Item> REPAIRS_GAS_MASK = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("outpostzero", "repairs_gas_mask")
    );

    public static final TagKey<Item> REPAIRS_LIGHT_VEST = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("outpostzero", "repairs_light_vest")
    );

    public static final TagKey<Item> REPAIRS_SPEC_OPS_VEST = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("outpostzero", "repairs_spec_ops_vest")
    );
}
