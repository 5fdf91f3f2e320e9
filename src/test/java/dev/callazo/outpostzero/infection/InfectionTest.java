/*
 * Boots one dedicated-server host and checks zombie-hit infection from the first hit to death,
 * cure or immunity. Each test rewrites keys in the synced config file and reloads it, joins fresh
 * players, spawns an attacker beside a target and reads the stage effects that result. The
 * @BeforeEach reset sets the hit chance to 100% with escalation off, stages of 600, 450 and 300
 * seconds, and a 120-second vaccine immunity, and sets the day time to 0. Tests that call config()
 * only override keys on top of that baseline. The shared static level and players counter carry
 * across tests, so every player() call joins a player no earlier test has touched.
 */
package dev.callazo.outpostzero.infection;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.registry.OpzEffects;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzSounds;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

// I1-I4: zombie-hit infection, stages, cures/immunity and resistance on a dedicated server, driven by the server config.
class InfectionTest {
    static Host host;
    static ServerLevel level;
    /**
     * Next number for player names; it only grows, so names run P0, P1, … and never repeat within
     * a run.
     */
    static int players;

    @BeforeAll
    static void boot() {
        // Dedicated-server dist, no extra mods, and its own run directory, so this config file is
        // not shared with the client-dist tests.
        host = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-infection"));
        level = host.server().overworld();
    }

    @BeforeEach
    void defaults() throws Exception {
        config("infectionZombieHitChancePercent", "100", "infectionZombieHitChanceEscalationEnabled", "false",
                "infectionStage1DurationSeconds", "600", "infectionStage2DurationSeconds", "450", "infectionStage3DurationSeconds", "300",
                "infectionImmunityItems", "[\"outpostzero:vaccine=120\"]");
        // Day 0 matters because escalation reads the day count: hitChanceRules moves the time and
        // relies on this reset.
        level.setDayTime(0);
    }

    // Edits the server config file as an admin would and lets the game re-read it.
    static void config(String... kv) throws Exception {
        // Arguments come as key, value pairs; an odd count throws on kv[i + 1].
        Path f = host.configFile(ModConfig.Type.SYNCED);
        String s = Files.readString(f);
        for (int i = 0; i < kv.length; i += 2)
            s = s.replaceAll("(?m)^(\\s*" + kv[i] + "\\s*=).*$", "$1 " + Matcher.quoteReplacement(kv[i + 1]));
        Files.writeString(f, s);
        // The game re-reads the file only on this reload, so the write must come first.
        host.reloadConfig(ModConfig.Type.SYNCED);
    }

    static ServerPlayer player() { return host.join("P" + players++); }

    static <T extends Mob> T spawn(EntityType<T> type, LivingEntity near) {
        // The mob is created with the COMMAND reason and placed one block toward +X from near, at
        // the same height.
        T e = type.create(level, EntitySpawnReason.COMMAND);
        e.setPos(near.getX() + 1, near.getY(), near.getZ());
        level.addFreshEntity(e);
        return e;
    }

    /**
     * Runs one melee attack and discards the attacker so it lands no more hits on later ticks. It
     * reports only stage 1, so a target already at stage 2 or 3 returns false.
     */
    static boolean hit(EntityType<? extends Mob> attacker, LivingEntity target) {
        Mob m = spawn(attacker, target);
        m.doHurtTarget(level, target);
        m.discard();
        // Clears hurt cooldown so the next hit in a loop, such as the 20 in hitChanceRules,
        // actually lands.
        target.invulnerableTime = 0;
        return target.hasEffect(OpzEffects.INFECTION_STAGE1);
    }

    static void use(ServerPlayer p, Item item) {
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        p.getMainHandItem().use(level, p, InteractionHand.MAIN_HAND);
        // Forty ticks let items used over time, such as eating or injecting, finish before the
        // caller checks effects.
        host.tick(40);
    }

    static int stage(LivingEntity e) {
        // Checks stage 3 down to 1, so the highest stage present wins; 0 means no stage effect.
        for (int s = 3; s >= 1; s--) if (e.hasEffect(OpzInfectionManager.getInfectionEffectForStage(s))) return s;
        return 0;
    }

    @Test // I1
    void zombieHitInfects() {
        ServerPlayer p = player();
        assertTrue(hit(EntityTypes.ZOMBIE, p));
        assertEquals(1, stage(p));
    }

    @Test
    void hitChanceRules() throws Exception {
        config("infectionZombieHitChancePercent", "0");
        assertFalse(hit(EntityTypes.ZOMBIE, player()));
        // day escalation: 0 % base, 100 % after 10 days
        config("infectionZombieHitChanceEscalationEnabled", "true", "infectionZombieHitChanceMaxPercent", "100", "infectionZombieHitChanceDaysToMax", "10");
        level.setDayTime(10 * 24000L);
        assertTrue(hit(EntityTypes.ZOMBIE, player()));
        level.setDayTime(0);
        assertFalse(hit(EntityTypes.ZOMBIE, player()));
        // reductions: 18 % base minus gas mask 10 and light vest 8
        config("infectionZombieHitChancePercent", "18", "infectionZombieHitChanceEscalationEnabled", "false");
        ServerPlayer worn = player();
        worn.setItemSlot(EquipmentSlot.HEAD, new ItemStack(OpzItems.GAS_MASK.get()));
        worn.setItemSlot(EquipmentSlot.CHEST, new ItemStack(OpzItems.LIGHT_VEST.get()));
        // 18 − 10 − 8 leaves 0%, so none of the 20 hits may infect.
        for (int i = 0; i < 20; i++) assertFalse(hit(EntityTypes.ZOMBIE, worn));
        // attackers and targets
        config("infectionZombieHitChancePercent", "100");
        // Zombie horses count as infecting attackers and pillagers do not; villagers can be
        // infected and zombie villagers cannot.
        assertTrue(hit(EntityTypes.ZOMBIE_HORSE, player()));
        assertFalse(hit(EntityTypes.PILLAGER, player()));
        assertTrue(hit(EntityTypes.ZOMBIE, spawn(EntityTypes.VILLAGER, host.player())));
        assertFalse(hit(EntityTypes.ZOMBIE, spawn(EntityTypes.ZOMBIE_VILLAGER, host.player())));
    }

    @Test // I2
    void stagesEndInDeath() throws Exception {
        // One-second stages last 20 ticks each, so the whole disease runs in about 60 ticks.
        config("infectionStage1DurationSeconds", "1", "infectionStage2DurationSeconds", "1", "infectionStage3DurationSeconds", "1");
        ServerPlayer p = player();
        double speed = p.getAttributeValue(Attributes.MOVEMENT_SPEED);
        assertTrue(hit(EntityTypes.ZOMBIE, p));
        // Stage 1 applies a −2 attack-damage modifier and 95% movement speed, both checked against
        // the speed read before the hit.
        assertEquals(-2, p.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(Identifier.parse("outpostzero:infection_attack_damage")).amount());
        assertEquals(speed * 0.95, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        // 21 ticks passes the 20-tick stage 1 with one tick to spare for the switch.
        host.tick(21);
        assertEquals(2, stage(p));
        assertEquals(-3, p.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(Identifier.parse("outpostzero:infection_attack_damage")).amount());
        host.tick(20);
        assertEquals(3, stage(p));
        // Stage 3 lowers speed to 70% of the uninfected value.
        assertEquals(speed * 0.70, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        host.tick(20);
        assertTrue(p.isDeadOrDying());
        // Death must come from the infection damage type, not from some other source.
        assertTrue(p.getLastDamageSource().typeHolder().is(Identifier.parse("outpostzero:infection")));
    }

    @Test
    void stageEndingRules() throws Exception {
        config("infectionStage1DurationSeconds", "1", "infectionStage2DurationSeconds", "1", "infectionStage3DurationSeconds", "1");
        // a villager turns into a zombie villager that keeps its data, experience and name, with the conversion sound
        Villager v = spawn(EntityTypes.VILLAGER, player());
        v.setCustomName(Component.literal("Bob"));
        v.setVillagerXp(30); // it has traded
        assertTrue(hit(EntityTypes.ZOMBIE, v));
        // 70 ticks covers the three 20-tick stages plus slack.
        host.tick(70);
        assertTrue(v.isRemoved());
        // Searches within 2 blocks of where the villager stood and picks the zombie villager with
        // a custom name, that is, the one that kept "Bob".
        ZombieVillager z = level.getEntitiesOfClass(ZombieVillager.class, new AABB(v.blockPosition()).inflate(2)).stream()
                .filter(e -> e.hasCustomName()).findFirst().orElseThrow();
        assertEquals(v.getVillagerData(), z.getVillagerData());
        assertEquals(30, z.getVillagerXp());
        // The converted mob carries no stage effect.
        assertEquals(0, stage(z));
        assertTrue(level.recordedSounds().contains(SoundEvents.ZOMBIE_VILLAGER_CONVERTED));
        // a stage effect removed (e.g. by milk) comes back within 5 ticks while the stored stage runs
        ServerPlayer p = player();
        hit(EntityTypes.ZOMBIE, p);
        p.removeAllEffects();
        host.tick(5);
        assertEquals(1, stage(p));
        // a stage effect given directly (no stored infection) ends the disease when it expires
        LivingEntity pillager = spawn(EntityTypes.PILLAGER, host.player());
        // A 5-tick stage 3 with no stored infection; after 10 ticks its expiry must have killed
        // the pillager.
        pillager.addEffect(new MobEffectInstance(OpzEffects.INFECTION_STAGE3, 5));
        host.tick(10);
        assertTrue(pillager.isDeadOrDying());
    }

    @Test // I3
    void curesAndImmunity() {
        ServerPlayer p = player();
        hit(EntityTypes.ZOMBIE, p);
        use(p, Items.GOLDEN_APPLE);
        assertEquals(0, stage(p));
        // A golden apple cures but grants no immunity.
        assertFalse(OpzInfectionManager.isImmune(p));
        hit(EntityTypes.ZOMBIE, p);
        // Cleared so the sound check sees only the vaccine use.
        level.recordedSounds().clear();
        use(p, OpzItems.VACCINE.get());
        assertEquals(0, stage(p));
        // The configured 120 seconds is 2400 ticks; the bound leaves room for ticks spent in use()
        // after the effect starts.
        assertTrue(p.getEffect(OpzEffects.INFECTION_IMMUNITY).getDuration() > 2300);
        assertTrue(p.getMainHandItem().is(OpzItems.EMPTY_SYRINGE.get()));
        assertTrue(level.recordedSounds().contains(OpzSounds.INJECTION.get()));
        // At 100% hit chance, only immunity can keep this hit from infecting.
        assertFalse(hit(EntityTypes.ZOMBIE, p));
    }

    @Test
    void cureRules() throws Exception {
        // vaccine injected into a villager and a wandering trader
        for (EntityType<? extends Mob> type : new EntityType[] {EntityTypes.VILLAGER, EntityTypes.WANDERING_TRADER}) {
            ServerPlayer p = player();
            Mob target = spawn(type, p);
            assertTrue(hit(EntityTypes.ZOMBIE, target));
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OpzItems.VACCINE.get()));
            // Posts the event a right-click on the mob would raise; the handler must cancel it and
            // report CONSUME.
            PlayerInteractEvent.EntityInteract ev = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, InteractionHand.MAIN_HAND, target));
            assertTrue(ev.isCanceled());
            assertEquals(InteractionResult.CONSUME, ev.getCancellationResult());
            assertEquals(0, stage(target));
            assertTrue(OpzInfectionManager.isImmune(target));
            assertTrue(p.getMainHandItem().is(OpzItems.EMPTY_SYRINGE.get()));
        }
        // any configured id=seconds item cures and gives immunity for its seconds
        config("infectionImmunityItems", "[\"minecraft:golden_apple=30\"]");
        ServerPlayer p = player();
        hit(EntityTypes.ZOMBIE, p);
        use(p, Items.GOLDEN_APPLE);
        assertEquals(0, stage(p));
        int d = p.getEffect(OpzEffects.INFECTION_IMMUNITY).getDuration();
        // 30 seconds is 600 ticks; the lower bound allows for ticks that pass in use() after the
        // effect is applied.
        assertTrue(d > 560 && d <= 600, "immunity " + d);
    }

    @Test // I4
    void resistance() {
        ServerPlayer p = player();
        use(p, OpzItems.REFINED_RESISTANCE_TINCTURE.get());
        // The refined tincture leaves a glass bottle, gives amplifier 1 and a 7% reduction.
        assertTrue(p.getMainHandItem().is(Items.GLASS_BOTTLE));
        assertEquals(1, p.getEffect(OpzEffects.INFECTION_RESISTANCE).getAmplifier());
        assertEquals(7.0, OpzInfectionManager.getActiveInfectionReductionPercent(p), 1e-9);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(OpzItems.GAS_MASK.get()));
        host.tick(1);
        // Wearing the gas mask raises the amplifier to 2 after one tick.
        assertEquals(2, p.getEffect(OpzEffects.INFECTION_RESISTANCE).getAmplifier());
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // 1200 ticks (60 s) with the mask removed lets the resistance run out and the reduction
        // drop to 0.
        host.tick(1200);
        assertNull(p.getEffect(OpzEffects.INFECTION_RESISTANCE));
        assertEquals(0.0, OpzInfectionManager.getActiveInfectionReductionPercent(p));
        use(p, OpzItems.CRUDE_RESISTANCE_TINCTURE.get());
        // The crude tincture gives the lowest amplifier, 0.
        assertEquals(0, p.getEffect(OpzEffects.INFECTION_RESISTANCE).getAmplifier());
    }
}
