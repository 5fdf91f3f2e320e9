/*
 * Boots a client-dist host with one shared player and checks item behaviour that needs the client:
 * the data-log terminal screen, gas-mask breathing sound, vest model and tooltip lines. Data logs
 * come from the /opzlog command, and each opened log is read back as the last payload the server
 * sent to the client. Other tests cover worn gear lowering infection chance, bat knockback and the
 * enchanted "six," poultice healing, foods and bowls, and the DNA-fragment bonus measured over
 * many genetic-wheat harvests. Since p and level are shared, tests clear the inventory, slots or
 * screen they used before returning.
 */
package dev.callazo.outpostzero.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.client.screen.DataLogTerminalScreen;
import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.network.OpenDataLogPayload;
import dev.callazo.outpostzero.registry.*;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.network.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

// T5-T12 on the client dist (data log screen, breathing sound, vest model and the tooltip event need the client).
class ItemUseTest {
    static Host host;
    static ServerPlayer p;
    static ServerLevel level;

    @BeforeAll
    static void boot() {
        host = Host.boot(Dist.CLIENT, Set.of(), Path.of("run-itemuse"));
        p = host.join("Dev");
        level = host.server().overworld();
        host.tick(40);
    }

    /**
     * Puts a new stack of count items in the main hand and returns it, so tests can call use() on
     * it.
     */
    static ItemStack hand(Item item, int count) {
        ItemStack s = new ItemStack(item, count);
        p.setItemInHand(InteractionHand.MAIN_HAND, s);
        return s;
    }

    static ItemStack enchanted(Item item, ResourceKey<Enchantment> key) {
        ItemStack s = new ItemStack(item);
        var holder = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
        // Sets the enchantment at level 1 through a registry lookup, so the key must exist in the
        // loaded registries.
        EnchantmentHelper.updateEnchantments(s, m -> m.set(holder, 1));
        return s;
    }

    // tooltip lines as shown
    static List<String> lines(ItemStack s) {
        return s.getTooltipLines(Item.TooltipContext.of(level), p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    static ItemStack given(String logId) { // through /opzlog, into the main hand
        // Clearing first means the only data log found is the one the command just gave.
        p.getInventory().clearContent();
        host.command("/opzlog " + logId);
        // Moves the first data log found into the main hand; returns EMPTY if the command gave
        // none.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++)
            if (p.getInventory().getItem(i).is(OpzItems.DATA_LOG.get())) {
                ItemStack s = p.getInventory().removeItemNoUpdate(i);
                p.setItemInHand(InteractionHand.MAIN_HAND, s);
                return s;
            }
        return ItemStack.EMPTY;
    }

    static OpenDataLogPayload lastLog() {
        List<?> sent = NetworkRegistry.sentToClient();
        // Assumes the most recent payload sent is a data log; an empty list or another payload
        // type throws.
        return (OpenDataLogPayload) sent.get(sent.size() - 1);
    }

    @Test // T5
    void dataLogOpensTheTerminalAndGrantsRecords() {
        ItemStack log = given("memo_1");
        assertEquals("MNT-04: Power Routing", log.getHoverName().getString());
        log.use(level, p, InteractionHand.MAIN_HAND);
        assertEquals(new OpenDataLogPayload("MNT-04: Power Routing", "Maintenance",
                List.of("Route spare power to the lab before the bunks.")), lastLog());
        // Opening any log grants the recovered_records advancement.
        assertTrue(p.getAdvancements().completed().stream().anyMatch(h -> h.id().getPath().equals("recovered_records")));
        host.tick(1);
        Minecraft mc = Minecraft.getInstance();
        assertInstanceOf(DataLogTerminalScreen.class, mc.screen);
        // The rendered screen must show the title and author on its boot page.
        List<String> texts = mc.renderGui(0, 0, 0).texts();
        assertTrue(texts.containsAll(List.of("TITLE: MNT-04: Power Routing", "AUTHOR: Maintenance")), texts.toString());
        mc.screen.keyPressed(new net.minecraft.client.input.KeyEvent(257)); // Enter: past the boot page
        texts = mc.renderGui(0, 0, 0).texts();
        // After Enter the page body is visible; the joined texts are searched because a line may
        // be split.
        assertTrue(String.join(" ", texts).contains("Route spare power"), texts.toString());
        mc.setScreen(null);
        p.getInventory().clearContent();
    }

    @Test // T5: every debug log id reads its own file; no id, or an id without a file, reads as the damaged log
    void dataLogIdsAndFallback() {
        for (String id : List.of("starter_lab_journal", "perimiter_observation_report", "additional_bunker_site_log",
                "memo_1", "memo_2", "memo_3", "damaged_data_log")) {
            ItemStack log = given(id);
            log.use(level, p, InteractionHand.MAIN_HAND);
            // Each log's payload title equals the item's hover name.
            assertEquals(log.getHoverName().getString(), lastLog().title(), id);
            assertFalse(lastLog().pages().isEmpty(), id);
        }
        // The loop ends with damaged_data_log, so this payload is the fallback the later cases
        // must match.
        OpenDataLogPayload damaged = lastLog();
        // A data log with no LogId data opens as the damaged log.
        hand(OpzItems.DATA_LOG.get(), 1).use(level, p, InteractionHand.MAIN_HAND);
        assertEquals(damaged, lastLog());
        CompoundTag tag = new CompoundTag();
        tag.putString("LogId", "no_such_log");
        ItemStack unknown = hand(OpzItems.DATA_LOG.get(), 1);
        unknown.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        unknown.use(level, p, InteractionHand.MAIN_HAND);
        assertEquals(damaged, lastLog());
        // The command reports unknown ids rather than giving an item.
        assertTrue(host.command("/opzlog no_such_log").toString().contains("Unknown debug log id"));
        p.getInventory().clearContent();
        Minecraft.getInstance().setScreen(null);
    }

    @Test // T6 + T7
    void gasMaskAndVestsWorn() {
        // The baseline chance from the default config must be above 0 for the reductions to show.
        double bare = OpzInfectionManager.getEffectiveZombieHitInfectionChancePercent(level, p);
        assertTrue(bare > 0);
        hand(OpzItems.GAS_MASK.get(), 1).use(level, p, InteractionHand.MAIN_HAND); // equips
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).is(OpzItems.GAS_MASK.get()));
        assertEquals(10.0, OpzInfectionManager.getActiveInfectionReductionPercent(p));
        // The mask's 10 points are subtracted from the chance, floored at 0.
        assertEquals(Math.max(0, bare - 10), OpzInfectionManager.getEffectiveZombieHitInfectionChancePercent(level, p));
        hand(OpzItems.SPEC_OPS_VEST.get(), 1).use(level, p, InteractionHand.MAIN_HAND);
        // The spec-ops vest adds 12 on top of the mask's 10; the light vest then replaces it for
        // 10 + 8 = 18.
        assertEquals(22.0, OpzInfectionManager.getActiveInfectionReductionPercent(p));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(OpzItems.LIGHT_VEST.get()));
        assertEquals(18.0, OpzInfectionManager.getActiveInfectionReductionPercent(p));
        host.tick(1);
        // Wearing reduction gear grants the resistance effect after one tick.
        assertTrue(p.hasEffect(OpzEffects.INFECTION_RESISTANCE));
        Minecraft mc = Minecraft.getInstance();
        int before = mc.getSoundManager().played().size();
        // 201 ticks must include at least one breathing sound played on the client.
        host.tick(201);
        assertTrue(mc.getSoundManager().playedIds().subList(before, mc.getSoundManager().playedIds().size())
                .contains(OpzSounds.GAS_MASK_BREATHING.getId()));
        assertTrue(lines(new ItemStack(OpzItems.LIGHT_VEST.get())).contains("Infection chance: -8.0%"));
        ItemStack vest = p.getItemBySlot(EquipmentSlot.CHEST);
        var model = (HumanoidModel<?>) IClientItemExtensions.of(vest).getHumanoidArmorModel(vest, EquipmentClientInfo.LayerType.HUMANOID, null);
        // The vest model draws two body cubes and leaves both arms empty.
        assertEquals(2, model.body.cubes().size());
        assertTrue(model.rightArm.isEmpty() && model.leftArm.isEmpty());
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        host.tick(1);
        assertEquals(0.0, OpzInfectionManager.getActiveInfectionReductionPercent(p));
        // With mask and vest removed, the reduction and the resistance effect both go after one
        // tick.
        assertFalse(p.hasEffect(OpzEffects.INFECTION_RESISTANCE));
    }

    @Test // T8
    void batsKnockBackAndSound() {
        Zombie z = new Zombie(level);
        z.snapTo(p.getX(), p.getY() + 100, p.getZ() + 2, 0, 0); // in the air: no ground bounce
        level.addFreshEntity(z);
        // Yaw 0 faces +Z, the direction the knockback is checked in.
        p.setYRot(0); // facing +Z
        hand(OpzItems.CRICKET_BAT.get(), 1);
        level.recordedSounds().clear();
        p.attack(z);
        // A plain cricket-bat hit pushes hard along +Z with no lift.
        assertTrue(z.getDeltaMovement().z > 0.5 && z.getDeltaMovement().y == 0, z.getDeltaMovement().toString());
        assertTrue(level.recordedSounds().contains(OpzSounds.CRICKET_BAT.get()));
        p.setItemInHand(InteractionHand.MAIN_HAND, enchanted(OpzItems.CRICKET_BAT.get(), OpzEnchantments.HIT_EM_FOR_SIX));
        int sixes = 0;
        // Each of the 40 tries resets velocity, health and hurt cooldown, so every hit starts the
        // same. A "six" is a hit that adds upward motion, capped at 0.65, with more than 1.5 along
        // +Z.
        for (int i = 0; i < 40; i++) {
            z.setDeltaMovement(0, 0, 0);
            z.setHealth(z.getMaxHealth());
            z.invulnerableTime = 0;
            p.attack(z);
            if (z.getDeltaMovement().y > 0) {
                sixes++;
                assertTrue(z.getDeltaMovement().y <= 0.65 && z.getDeltaMovement().z > 1.5);
            }
        }
        // The six is random: it must happen sometimes but not on most hits.
        assertTrue(sixes > 2 && sixes < 30, sixes + " sixes");
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.tick(1);
        z.setHealth(z.getMaxHealth());
        z.invulnerableTime = 0;
        p.attack(z);
        // Bare-hand damage is the baseline the baseball bat must beat.
        float bare = z.getMaxHealth() - z.getHealth();
        z.setHealth(z.getMaxHealth());
        z.invulnerableTime = 0;
        hand(OpzItems.BASEBALL_BAT.get(), 1);
        host.tick(1);
        level.recordedSounds().clear();
        p.attack(z);
        assertTrue(z.getMaxHealth() - z.getHealth() > bare, bare + " by hand, " + (z.getMaxHealth() - z.getHealth()) + " by bat");
        // A baseball-bat hit plays only its own sound.
        assertEquals(List.of(OpzSounds.BASEBALL_BAT.get()), level.recordedSounds());
        z.discard();
    }

    @Test // T9
    void poulticeHealsAndStopsBleedingWhenFinished() {
        p.setHealth(10);
        p.addEffect(new MobEffectInstance(OpzEffects.BLEEDING, 600, 0));
        ItemStack poultice = hand(OpzItems.MEDICINAL_POULTICE.get(), 2);
        level.recordedSounds().clear();
        poultice.use(level, p, InteractionHand.MAIN_HAND);
        assertEquals(List.of(OpzSounds.MEDICINAL_POULTICE_APPLY.get()), level.recordedSounds());
        // Bleeding must last until the 40th tick, when the poultice finishes.
        host.tick(39);
        assertTrue(p.hasEffect(OpzEffects.BLEEDING));
        host.tick(1);
        assertFalse(p.hasEffect(OpzEffects.BLEEDING));
        // Finishing heals at least 4 from 10, removes bleeding and uses one of the two poultices.
        assertTrue(p.getHealth() >= 14);
        assertEquals(1, p.getMainHandItem().getCount());
        assertTrue(level.recordedSounds().contains(OpzSounds.MEDICINAL_POULTICE_FINISH.get()));
        p.getAbilities().instabuild = true; // creative keeps it
        p.getMainHandItem().use(level, p, InteractionHand.MAIN_HAND);
        host.tick(40);
        p.getAbilities().instabuild = false;
        // In creative, a finished poultice is not used up.
        assertEquals(1, p.getMainHandItem().getCount());
    }

    @Test // T10
    void foodsFeedAndBowlsComeBack() {
        for (var food : List.of(OpzItems.PORK_SANDWICH, OpzItems.COOKED_FLESH, OpzItems.SALTED_ROTTEN_FLESH,
                OpzItems.SALTED_COOKED_FLESH, OpzItems.FLESH_BROTH, OpzItems.SOUP_OF_THE_HEAD)) {
            p.getFoodData().setFoodLevel(0);
            hand(food.get(), 1).use(level, p, InteractionHand.MAIN_HAND);
            host.tick(40);
            // Each food must restore at least 5 hunger from 0.
            assertTrue(p.getFoodData().getFoodLevel() >= 5, food.getId().toString());
            boolean bowl = food == OpzItems.FLESH_BROTH || food == OpzItems.SOUP_OF_THE_HEAD;
            // Only the broth and the soup leave a bowl in the hand.
            assertEquals(bowl, p.getMainHandItem().is(Items.BOWL), food.getId().toString());
        }
        p.getFoodData().setFoodLevel(0);
        // With two broths, one stays in the hand, so the bowl goes to the inventory.
        hand(OpzItems.FLESH_BROTH.get(), 2).use(level, p, InteractionHand.MAIN_HAND); // one left: bowl into the inventory
        host.tick(40);
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(1, p.getInventory().countItem(Items.BOWL));
        p.getInventory().clearContent();
        p.getAbilities().instabuild = true; // creative: no bowl
        p.getFoodData().setFoodLevel(0);
        hand(OpzItems.SOUP_OF_THE_HEAD.get(), 1).use(level, p, InteractionHand.MAIN_HAND);
        host.tick(40);
        p.getAbilities().instabuild = false;
        // In creative, eating the soup gives no bowl.
        assertEquals(0, p.getInventory().countItem(Items.BOWL));
        p.getInventory().clearContent();
    }

    @Test // T11
    void steelHoeDnaBonusShownAndApplied() {
        ItemStack hoe = new ItemStack(OpzItems.STEEL_HOE.get());
        ItemStack blessed = enchanted(OpzItems.STEEL_HOE.get(), OpzEnchantments.GENETIC_HARVEST);
        assertTrue(lines(hoe).contains("DNA fragment chance: +5%"));
        assertTrue(lines(blessed).contains("DNA fragment chance: +20%"));
        // The enchanted hoe must beat bare hands by more than 30 fragments over 300 harvests.
        assertTrue(harvest(ItemStack.EMPTY) + 30 < harvest(blessed));
    }

    // DNA fragments dropped by 300 mature genetic wheat harvests with this tool
    static int harvest(ItemStack tool) {
        BlockPos pos = p.blockPosition().offset(2, 0, 2);
        // Farmland under the crop lets the ripe wheat stay placed.
        level.setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        var crop = (net.minecraft.world.level.block.CropBlock) OpzBlocks.GENETIC_WHEAT.get();
        AABB box = new AABB(pos).inflate(3);
        int n = 0;
        for (int i = 0; i < 300; i++) {
            BlockState ripe = crop.getStateForAge(crop.getMaxAge());
            level.setBlock(pos, ripe, 3);
            level.removeBlock(pos, false);
            // The ripe state is placed, removed and then passed to playerDestroy, so drops are
            // rolled as if the player broke a mature crop with this tool and no block entity.
            crop.playerDestroy(level, p, pos, ripe, null, tool);
            for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, box, e -> true)) {
                if (e.getItem().is(OpzItems.DNA_FRAGMENT_ALPHA.get()) || e.getItem().is(OpzItems.DNA_FRAGMENT_BETA.get())) n += e.getItem().getCount();
                // Every item entity nearby is discarded each round, so only this round's drops are
                // counted.
                e.discard();
            }
        }
        return n;
    }

    @Test // T12
    void tooltipLinesAndCureLines() {
        assertTrue(lines(new ItemStack(OpzItems.GAUZE.get())).contains("Medical gauze."));
        assertTrue(lines(new ItemStack(OpzItems.STEEL_BLOCK.get())).contains("A plain steel block."));
        assertTrue(lines(new ItemStack(OpzItems.GENETIC_WHEAT_SEEDS.get())).contains("Grows only near an illuminated IR panel; ripe wheat may drop DNA fragments."));
        assertTrue(lines(new ItemStack(OpzItems.PATIENT_ZERO_HEAD.get())).contains("A head for floors and walls."));
        assertTrue(lines(new ItemStack(Items.GOLDEN_APPLE)).contains("Cures the infection"));
        assertTrue(lines(new ItemStack(OpzItems.VACCINE.get())).containsAll(List.of(
                "Cures the infection", "Infection immunity: 02:00")));
        // Gauze must carry no infection line; cure lines appear only on cure items.
        assertTrue(lines(new ItemStack(OpzItems.GAUZE.get())).stream().noneMatch(l -> l.contains("infection")));
    }
}
