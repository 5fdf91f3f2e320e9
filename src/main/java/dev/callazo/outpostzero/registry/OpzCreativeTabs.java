/*
 * Registers the mod's one creative-mode tab and fills it whenever the game builds the tab's
 * contents. The title is a translation key, and the icon stack is made lazily from an item holder.
 * The displayItems callback first builds two enchanted books, looking up each enchantment through
 * the registry lookup in the display parameters. It then appends items and blocks in a fixed
 * order, which is the order they appear in the tab. Two groups are added only while
 * OpzInfectionCompat reports infection content as enabled, and that check runs again on each
 * rebuild.
 */
package dev.callazo.outpostzero.registry;

import dev.callazo.outpostzero.infection.OpzInfectionCompat;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Holds only the static tab field, so it is never instantiated.
 */
public final class OpzCreativeTabs {
    private OpzCreativeTabs() {
    }

    /**
     * The builder supplier runs when the creative tab register creates its entries. This holder
     * resolves to the built tab only after that point.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> OUTPOSTZERO = OpzRegistries.CREATIVE_TABS.register(
            "outpostzero",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.outpostzero"))
                    .icon(() -> new ItemStack(OpzItems.OUTPOST_ZERO.get()))
                    .displayItems((params, output) -> {
                        // Enchantments are data-driven, so the holder must come from
                        // params.holders(), the lookup for the current build. If a data pack drops
                        // the key, getOrThrow throws and the tab contents fail to build.
                        Holder<Enchantment> geneticHarvest = params.holders()
                                .lookupOrThrow(Registries.ENCHANTMENT)
                                .getOrThrow(OpzEnchantments.GENETIC_HARVEST);
                        // A fresh enchanted book carries no enchantments. updateEnchantments then
                        // stores the enchantment on the book at level 1.
                        ItemStack geneticHarvestBook = new ItemStack(Items.ENCHANTED_BOOK);
                        EnchantmentHelper.updateEnchantments(geneticHarvestBook, mutable ->
                                mutable.set(geneticHarvest, 1));
                        // Added first, so this book leads the tab.
                        output.accept(geneticHarvestBook);

                        // Same lookup-then-build pattern as the first book, again at level 1.
                        // Because of the order here, it is placed second.
                        Holder<Enchantment> hitEmForSix = params.holders()
                                .lookupOrThrow(Registries.ENCHANTMENT)
                                .getOrThrow(OpzEnchantments.HIT_EM_FOR_SIX);
                        ItemStack hitEmForSixBook = new ItemStack(Items.ENCHANTED_BOOK);
                        EnchantmentHelper.updateEnchantments(hitEmForSixBook, mutable ->
                                mutable.set(hitEmForSix, 1));
                        output.accept(hitEmForSixBook);

                        // Items
                        output.accept(OpzItems.MUSIC_DISC_RIDING_SOUTH.get());
                        // Items and blocks are passed as ItemLike values, and each becomes a stack
                        // of one. The tab builder rejects the same stack added twice, so each
                        // entry may appear only once in this list.
                        output.accept(OpzItems.STEEL_UPGRADE_TEMPLATE.get());
                        output.accept(OpzItems.GENETIC_WHEAT_SEEDS.get());
                        output.accept(OpzItems.DATA_LOG.get());
                        output.accept(OpzItems.PATIENT_ZERO_HEAD.get());
                        output.accept(OpzItems.ZOMBIE_EYE.get());
                        // Food & survival items
                        output.accept(OpzItems.SALT.get());
                        output.accept(OpzItems.SALTED_ROTTEN_FLESH.get());
                        output.accept(OpzItems.COOKED_FLESH.get());
                        output.accept(OpzItems.SALTED_COOKED_FLESH.get());
                        output.accept(OpzItems.FLESH_BROTH.get());
                        output.accept(OpzItems.SOUP_OF_THE_HEAD.get());
                        output.accept(OpzItems.PORK_SANDWICH.get());

                        // Lore items
                        output.accept(OpzItems.DNA_FRAGMENT_ALPHA.get());
                        output.accept(OpzItems.DNA_FRAGMENT_BETA.get());

                        // Medical items (syringe, vaccine and tinctures only with Infection content enabled)
                        if (OpzInfectionCompat.isInfectionContentEnabled()) {
                            // These five entries are left out of the tab while infection content
                            // is disabled. Only this listing depends on the flag.
                            output.accept(OpzItems.EMPTY_SYRINGE.get());
                            output.accept(OpzItems.VACCINE.get());
                            output.accept(OpzItems.CRUDE_RESISTANCE_TINCTURE.get());
                            output.accept(OpzItems.REFINED_RESISTANCE_TINCTURE.get());
                            output.accept(OpzItems.BINDING_AGENT.get());
                        }
                        // Entries from here on in this group are listed whatever the infection
                        // setting.
                        output.accept(OpzItems.NETTLE.get());
                        output.accept(OpzItems.HEALING_HERBS.get());
                        output.accept(OpzItems.GAUZE.get());
                        output.accept(OpzItems.MEDICINAL_POULTICE.get());

                        // Armour (gas mask items only with Infection content enabled)
                        if (OpzInfectionCompat.isInfectionContentEnabled()) {
                            // The flag is checked again here rather than reused from the medical
                            // group. The two gas mask entries follow the same rule as the medical
                            // ones.
                            output.accept(OpzItems.GAS_MASK_FILTER.get());
                            output.accept(OpzItems.GAS_MASK.get());
                        }
                        // The vests are listed unconditionally.
                        output.accept(OpzItems.LIGHT_VEST.get());
                        output.accept(OpzItems.SPEC_OPS_VEST.get());

                        // Melee Weapons
                        output.accept(OpzItems.CRICKET_BAT.get());
                        // Each of the three melee weapons is taken from the item register.
                        output.accept(OpzItems.BASEBALL_BAT.get());
                        output.accept(OpzItems.STEEL_HOE.get());

                        // Power
                        output.accept(OpzBlocks.STEEL_GENERATOR.get());
                        // This group mixes block entries (generator, control panel) with item
                        // entries, and both kinds go through the same accept call.
                        output.accept(OpzItems.BATTERY.get());
                        output.accept(OpzItems.FLASHLIGHT.get());
                        output.accept(OpzItems.LANTERN.get());
                        output.accept(OpzItems.REMOTE_TRANSMITTER.get());
                        output.accept(OpzBlocks.CONTROL_PANEL.get());
                        // This is the one entry passed as an explicit ItemStack. Since the stack
                        // has a count of one, the result matches passing the item itself.
                        output.accept(new ItemStack(OpzItems.MOTION_SENSOR.get()));

                        // Tech materials
                        output.accept(OpzItems.STEEL_NUGGET.get());
                        // The materials run from nugget to ingot to block, then slab, ladder,
                        // chain and drum.
                        output.accept(OpzItems.STEEL_INGOT.get());
                        output.accept(OpzBlocks.STEEL_BLOCK.get());
                        output.accept(OpzBlocks.STEEL_BLOCK_SLAB.get());
                        output.accept(OpzBlocks.STEEL_LADDER.get());
                        output.accept(OpzItems.HEAVY_CHAIN.get());
                        output.accept(OpzBlocks.INDUSTRIAL_DRUM.get());

                        // Structure materials (barricade, fence, wire)
                        output.accept(OpzItems.WOODEN_BARRICADE_SLAT.get());
                        output.accept(OpzItems.CHAINLINK_FENCE_GATE.get());
                        output.accept(OpzItems.CHAINLINK_FENCE_POST.get());
                        output.accept(OpzItems.CHAINLINK_FENCE.get());
                        output.accept(OpzItems.RAZOR_WIRE.get());
                        output.accept(OpzBlocks.BARBED_WIRE.get());

                        // Storage
                        output.accept(OpzBlocks.CRATE.get());
                        output.accept(OpzItems.CARDBOARD_BOX.get());
                        output.accept(OpzItems.CARDBOARD_BOX_OPEN.get());
                        output.accept(OpzItems.LOCKER.get());
                        output.accept(OpzItems.WEAPONS_LOCKER.get());

                        // Functional blocks
                        output.accept(OpzBlocks.AIRLOCK_DOOR.get());
                        // Airlock door and trapdoor come first, followed by the two concrete
                        // blocks.
                        output.accept(OpzBlocks.AIRLOCK_TRAPDOOR.get());
                        output.accept(OpzBlocks.HAZARD_CONCRETE.get());
                        output.accept(OpzBlocks.WARNING_CONCRETE.get());

                        // These utility blocks follow the functional group with no separate
                        // heading.
                        output.accept(OpzBlocks.INDUSTRIAL_WORKBENCH.get());
                        output.accept(OpzBlocks.INDUSTRIAL_TABLE.get());
                        output.accept(OpzBlocks.FURNACE_HOOD.get());
                        output.accept(OpzBlocks.IRON_GRATE.get());
                        output.accept(OpzBlocks.IRON_SHELF.get());
                        output.accept(OpzBlocks.IRON_DRAIN.get());
                        output.accept(OpzBlocks.IRON_HOOK.get());

                        // Environmental blocks
                        output.accept(OpzBlocks.BLOOD_STAIN.get());

                        // Weeping Angels
                        output.accept(OpzItems.WEEPING_ANGEL.get());

                        // Corpses
                        output.accept(OpzBlocks.CORPSE_SOLDIER_1.get());
                        // The corpse blocks are listed in the order soldier, scientist, then the
                        // two skeleton variants.
                        output.accept(OpzBlocks.CORPSE_SCIENTIST_1.get());
                        output.accept(OpzBlocks.CORPSE_SKELETON_1.get());
                        output.accept(OpzBlocks.CORPSE_SKELETON_2.get());

                        // Damaged variants and lighting blocks (including broken and flickering variants)
                        output.accept(OpzBlocks.DAMAGED_AIRLOCK_DOOR.get());
                        // The damaged slab and the paper block sit inside the lighting group.
                        output.accept(OpzBlocks.BLOOD_STAINED_STEEL_BLOCK_SLAB.get());
                        output.accept(OpzBlocks.PAPER.get());
                        output.accept(OpzBlocks.ILLUMINATED_PANEL.get());
                        output.accept(OpzBlocks.ILLUMINATED_WALL_PANEL.get());
                        output.accept(OpzBlocks.ILLUMINATED_IR_PANEL.get());
                        output.accept(OpzBlocks.LIGHTING_MODULE.get());
                        output.accept(OpzBlocks.BROKEN_ILLUMINATED_PANEL.get());
                        output.accept(OpzBlocks.BROKEN_ILLUMINATED_WALL_PANEL.get());
                        output.accept(OpzBlocks.BROKEN_ILLUMINATED_IR_PANEL.get());
                        output.accept(OpzBlocks.BROKEN_LIGHTING_MODULE.get());
                        output.accept(OpzBlocks.FLICKERING_ILLUMINATED_PANEL.get());
                        output.accept(OpzBlocks.FLICKERING_ILLUMINATED_WALL_PANEL.get());
                        // This is the last entry. Anything appended after it appears at the end of
                        // the tab.
                        output.accept(OpzBlocks.FLICKERING_LIGHTING_MODULE.get());
                    })
                    .build()
    );
}
