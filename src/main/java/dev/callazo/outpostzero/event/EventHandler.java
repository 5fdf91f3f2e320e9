/*
 * Sends server-side game events to the mod's watcher, flashlight, infection, bunker, spawn and
 * advancement logic, and decides which entities and which side each call applies to. Tick hooks
 * keep ongoing state moving for players, for some non-player mobs and for the server as a whole.
 * Login, clone, respawn, logout, dimension-change and death hooks set up, copy or clear per-player
 * state. Recipe gating runs at server start and again on each datapack sync sent to all players.
 * The vaccine injection and the zombie eye drop are handled directly here.
 */
package dev.callazo.outpostzero.event;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.event.logic.AdditionalBunkersLogic;
import dev.callazo.outpostzero.event.logic.FirstJoinSpawnLogic;
import dev.callazo.outpostzero.event.logic.StarterBunkerLogic;
import dev.callazo.outpostzero.flashlight.FlashlightLightManager;
import dev.callazo.outpostzero.infection.OpzInfectionCompat;
import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.infection.OpzInfectionRecipeGate;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.item.VaccineItem;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzSounds;
import dev.callazo.outpostzero.util.OpzAdvancements;
import dev.callazo.outpostzero.world.bunker.BunkerPlacer;
import dev.callazo.outpostzero.world.bunker.modules.OpzBunkerModules;
import dev.callazo.outpostzero.world.entity.PatientZombie;
import dev.callazo.outpostzero.world.entity.WatcherEncounterManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class EventHandler {
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // Only the server-side player runs these, and the Post phase means they run after that
        // player's own tick for this game tick.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            WatcherEncounterManager.tick(serverPlayer);
            FlashlightLightManager.tick(serverPlayer);
            OpzInfectionManager.tickInfection(serverPlayer);
            OpzInfectionManager.tickInfectionResistanceIndicator(serverPlayer);
            OpzAdvancements.tick(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onAddReloadListeners(AddServerReloadListenersEvent event) {
        // Registering here makes bunker module data load, and reload, together with the server's
        // datapack resources.
        event.addListener(OpzBunkerModules.RELOAD_LISTENER_ID, OpzBunkerModules.reloadListener());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        OpzInfectionRecipeGate.apply(event.getServer());
    }

    @SubscribeEvent
    public void onDatapackSync(OnDatapackSyncEvent event) {
        // A null player marks a sync sent to the whole player list rather than to one joining
        // player, so the recipe gate is applied again after recipes reload.
        if (event.getPlayer() == null) {
            OpzInfectionRecipeGate.apply(event.getPlayerList().getServer());
        }
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        StarterBunkerLogic.onServerStarted(event);
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The spawn logic gets every login event, while flashlight and advancement setup run only
        // for server players.
        FirstJoinSpawnLogic.onPlayerLoggedIn(event);
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            FlashlightLightManager.onPlayerLogin(serverPlayer);
            OpzAdvancements.ensureRootOnLogin(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // The clone event brings in a new player object to replace the old one, so watcher
        // encounter data is copied across to keep it.
        if (event.getOriginal() instanceof ServerPlayer previous && event.getEntity() instanceof ServerPlayer current) {
            WatcherEncounterManager.copyPlayerData(previous, current);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        FirstJoinSpawnLogic.onPlayerRespawn(event);
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Flashlight lights are also cleared on dimension change and on player death, so none are
        // left behind in the old level.
        FlashlightLightManager.clearFor(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            OpzAdvancements.onPlayerLogout(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        FlashlightLightManager.clearFor(event.getEntity());
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only the server copy of a joining entity is handled.
        if (event.getLevel().isClientSide()) return;

        // A zombie villager joining the level loses any leftover fallback infection effects, and
        // nothing else runs for it.
        if (event.getEntity() instanceof ZombieVillager zombieVillager) {
            OpzInfectionManager.clearRetainedFallbackEffects(zombieVillager);
            return;
        }

        // A flashlight that enters the world as a dropped item while switched on is turned off.
        if (event.getEntity() instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.getItem();
            if (!stack.is(OpzItems.FLASHLIGHT.get())) return;
            if (!FlashlightItem.isEnabled(stack)) return;

            FlashlightItem.setEnabled(stack, false);
            // The changed stack is set on the entity again so that the entity's item data holds
            // the switched-off state.
            itemEntity.setItem(stack);
            return;
        }
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // A vaccine is injected only into villagers and wandering traders, only while fallback
        // infection is active and only if the target passes the infection check. Any other
        // interaction goes on as normal.
        if (!(event.getTarget() instanceof LivingEntity living)) return;
        if (!(living instanceof Villager) && !(living instanceof WanderingTrader)) return;

        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        if (!(stack.getItem() instanceof VaccineItem)) return;
        if (!OpzInfectionCompat.isFallbackInfectionActive()) return;
        if (!OpzInfectionManager.isValidInfectionTarget(living)) return;

        // The event is cancelled on both sides so that the trading screen does not open while a
        // vaccine is in hand.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);

        // Sound, effects and item changes happen only on the server.
        if (player.level().isClientSide()) return;

        player.level().playSound(
                null,
                living.blockPosition(),
                OpzSounds.INJECTION.get(),
                SoundSource.PLAYERS,
                1.1F,
                1.0F
        );
        OpzInfectionManager.applyMedicalItemEffects(living, stack);

        // Creative players keep the vaccine and get no syringe. Otherwise one vaccine is used up:
        // a stack of one becomes an empty syringe in the hand, while a stack of three leaves two,
        // and the syringe goes into the inventory, or is dropped if the inventory is full.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
            ItemStack emptySyringe = new ItemStack(OpzItems.EMPTY_SYRINGE.get());
            if (stack.isEmpty()) {
                player.setItemInHand(event.getHand(), emptySyringe);
            } else if (!player.getInventory().add(emptySyringe)) {
                player.drop(emptySyringe, false, Prediction.SERVER_ONLY);
            }
        }

        player.swing(event.getHand(), SwingAnimation.DEFAULT, true);
    }

    @SubscribeEvent
    public void onEntityTick(EntityTickEvent.Post event) {
        // Players are skipped because onPlayerTick already ticks their infection, so only
        // villagers, wandering traders and pillagers tick it here.
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        if (living instanceof ServerPlayer) return;
        if (living.level().isClientSide()) return;
        if (!(living instanceof Villager) && !(living instanceof WanderingTrader) && !(living instanceof Pillager)) return;

        OpzInfectionManager.tickInfection(living);
    }

    @SubscribeEvent
    public void onLivingEntityUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        LivingEntity living = event.getEntity();
        if (!OpzInfectionCompat.isFallbackInfectionActive()) return;
        if (!OpzInfectionManager.isValidInfectionTarget(living)) return;

        ItemStack usedStack = event.getItem();
        if (usedStack.isEmpty()) return;
        // Vaccines are skipped here because they go through the entity interaction above. Only
        // other cure or immunity items apply their effects, once a valid infection target finishes
        // using them.
        if (usedStack.getItem() instanceof VaccineItem) return;
        if (!OpzInfectionManager.isCureItem(usedStack) && !OpzInfectionManager.isImmunityItem(usedStack)) return;

        OpzInfectionManager.applyMedicalItemEffects(living, usedStack);
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide()) return;
        // Hits that are already reduced to zero damage spread no infection.
        if (event.getNewDamage() <= 0.0F) return;

        Entity attacker = event.getSource().getEntity();
        // This is the source entity, so zombies of any Zombie subclass and zombie horses count.
        // The cast is safe because both types are living entities.
        if (!(attacker instanceof Zombie) && !(attacker instanceof ZombieHorse)) return;

        OpzInfectionManager.tryApplyZombieHitInfection(target, (LivingEntity) attacker);
    }

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        // Zombified piglins extend Zombie but never drop zombie eyes.
        if (zombie instanceof ZombifiedPiglin) return;

        int lootingLevel = getZombieEyeLootingLevel(event);
        // The chance grows linearly with Looting and is capped at 1. With a base of 0.05 and a
        // bonus of 0.02, for example, Looting III would give 0.11. Because nextFloat is in [0,1),
        // a chance of 1 always drops and a chance of 0 never does.
        float dropChance = Math.min(1.0F, OpzDefaults.ZOMBIE_EYE_DROP_CHANCE + OpzDefaults.ZOMBIE_EYE_LOOTING_BONUS * lootingLevel);
        if (zombie.getRandom().nextFloat() >= dropChance) return;

        // The eye is added to the drop list at the zombie's position rather than spawned straight
        // into the world.
        event.getDrops().add(new ItemEntity(
                zombie.level(),
                zombie.getX(),
                zombie.getY(),
                zombie.getZ(),
                new ItemStack(OpzItems.ZOMBIE_EYE.get())
        ));
    }

    /**
     * Reads the Looting level from the equipment of the living source entity, so the shooter of a
     * projectile counts. Deaths with no living killer use level 0.
     */
    private static int getZombieEyeLootingLevel(LivingDropsEvent event) {
        if (event.getSource().getEntity() instanceof LivingEntity killer) {
            return EnchantmentHelper.getEnchantmentLevel(
                    killer.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING),
                    killer
            );
        }
        return 0;
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // The advancement goes only to a server player who is the source of the kill on a
        // patient-four zombie.
        if (event.getEntity() instanceof PatientZombie patientZombie &&
            patientZombie.isPatientFour() &&
            event.getSource().getEntity() instanceof ServerPlayer killer) {
            OpzAdvancements.awardDay214(killer);
        }
        if (!(event.getEntity() instanceof Player player)) return;
        FlashlightLightManager.clearFor(player);
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // The three server-tick steps run in this order every tick: first-join spawning, then
        // extra bunkers, then bunker placement.
        FirstJoinSpawnLogic.onServerTick(event);
        AdditionalBunkersLogic.onServerTick(event);
        BunkerPlacer.onServerTick(event.getServer());
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        AdditionalBunkersLogic.onChunkLoad(event);
    }
}
