/*
 * Keeps LambDynamicLights behaviours in step with the client world on every client tick once the
 * context has been delivered. One belt behaviour follows the local player's belt flashlight or
 * lantern. Each FlashlightDynamicLightEntity being rendered gets its own anchor behaviour, keyed
 * by entity id. Every tick the belt light is synced first, then the rendered light entities, and
 * finally any behaviour whose entity was not seen is dropped. Losing the client level removes all
 * of them.
 */
package dev.callazo.outpostzero.compat.lambdynlights;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.callazo.outpostzero.compat.curios.CuriosCompat;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.item.LanternBlockItem;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.world.entity.FlashlightDynamicLightEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.NotNull;

public final class OpzLambDynamicLightsCompat implements DynamicLightsInitializer {
	/**
	 * Maps entity id to the behaviour registered for that entity. Each value here is also
	 * registered with the context's behaviour manager, and removal always does both.
	 */
	private final Map<Integer, FlashlightAnchorLightBehavior> activeBehaviours = new HashMap<>();
	private DynamicLightsContext context;
	private boolean tickHookRegistered = false;
	private boolean compatReadyLogged = false;
	private BeltFlashlightLightBehavior beltBehaviour;

	@Override
	public void onInitializeDynamicLights(@NotNull DynamicLightsContext context) {
		this.context = context;
		// The flag keeps a repeated initialisation from adding a second tick listener, while still
		// replacing the stored context.
		if (!this.tickHookRegistered) {
			this.tickHookRegistered = true;
			NeoForge.EVENT_BUS.addListener(this::onClientTick);
		}
	}

	private void onClientTick(ClientTickEvent.Post event) {
		// Ticks that arrive before initialisation do nothing, because no manager is available to
		// add to.
		if (this.context == null) return;
		this.logCompatReadyIfNeeded();

		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		if (level == null) {
			this.clearAll("client level null");
			return;
		}

		this.syncBeltFlashlight(mc.player);

		// The ids collected here let cleanupMissing drop behaviours for entities that are no
		// longer rendered.
		Set<Integer> seenIds = new HashSet<>();
		for (Entity entity : level.entitiesForRendering()) {
			if (!(entity instanceof FlashlightDynamicLightEntity lightEntity)) continue;
			seenIds.add(lightEntity.getId());
			this.syncEntity(lightEntity);
		}

		this.cleanupMissing(seenIds);
	}

	private void logCompatReadyIfNeeded() {
		if (this.compatReadyLogged) return;
		this.compatReadyLogged = true;
	}

	private void syncBeltFlashlight(LocalPlayer player) {
		if (player == null) {
			this.removeBeltBehaviour("player null");
			return;
		}

		// A lit flashlight in either hand takes precedence, so the belt light is removed rather
		// than drawing two lights.
		if (hasEnabledHeldFlashlight(player)) {
			this.removeBeltBehaviour("held flashlight active");
			return;
		}

		// && binds tighter than ||. A stack therefore matches either as an enabled flashlight with
		// a usable battery, or as an enabled lantern with fuel above 0.
		ItemStack beltLight = CuriosCompat.getFirstEquippedInSlot(player, "belt", stack ->
				stack.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(stack) && FlashlightItem.hasUsableBattery(stack)
						|| stack.is(OpzItems.LANTERN.get()) && LanternBlockItem.isEnabled(stack) && LanternBlockItem.getFuelTicks(stack) > 0
		);

		// An empty stack means no belt item matched the predicate.
		if (beltLight.isEmpty()) {
			this.removeBeltBehaviour("belt light inactive");
			return;
		}

		boolean lantern = beltLight.is(OpzItems.LANTERN.get());

		// The existing behaviour is reused only if it is for the same player object in the same
		// mode. A new player instance, or a switch between flashlight and lantern, rebuilds it.
		if (this.beltBehaviour != null
				&& this.beltBehaviour.player() == player
				&& this.beltBehaviour.isLanternMode() == lantern) {
			return;
		}

		// Removing the old behaviour before adding the new one keeps at most one belt behaviour
		// registered.
		this.removeBeltBehaviour("refresh");
		this.beltBehaviour = new BeltFlashlightLightBehavior(player, lantern);
		this.context.dynamicLightBehaviorManager().add(this.beltBehaviour);
	}

	private void removeBeltBehaviour(String reason) {
		if (this.beltBehaviour == null) return;
		this.context.dynamicLightBehaviorManager().remove(this.beltBehaviour);
		this.beltBehaviour = null;
	}

	private static boolean hasEnabledHeldFlashlight(LocalPlayer player) {
		ItemStack main = player.getMainHandItem();
		if (main.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(main) && FlashlightItem.hasUsableBattery(main)) {
			return true;
		}

		ItemStack off = player.getOffhandItem();
		return off.is(OpzItems.FLASHLIGHT.get()) && FlashlightItem.isEnabled(off) && FlashlightItem.hasUsableBattery(off);
	}

	private void syncEntity(FlashlightDynamicLightEntity lightEntity) {
		int entityId = lightEntity.getId();
		FlashlightAnchorLightBehavior existing = this.activeBehaviours.get(entityId);

		// A dead, removed or switched-off entity loses its behaviour. If none was registered, only
		// the map entry is cleared.
		if (!lightEntity.isAlive() || lightEntity.isRemoved() || !lightEntity.isLightActive()) {
			this.remove(entityId, existing, "inactive");
			return;
		}

		// The check is by object identity, so a new entity object reusing the same id gets a fresh
		// behaviour bound to it.
		if (existing != null && existing.entity() == lightEntity) return;
		if (existing != null) {
			this.remove(entityId, existing, "entity replaced");
		}

		FlashlightAnchorLightBehavior behaviour = new FlashlightAnchorLightBehavior(lightEntity);
		this.activeBehaviours.put(entityId, behaviour);
		this.context.dynamicLightBehaviorManager().add(behaviour);
	}

	private void cleanupMissing(Set<Integer> seenIds) {
		Iterator<Map.Entry<Integer, FlashlightAnchorLightBehavior>> it = this.activeBehaviours.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, FlashlightAnchorLightBehavior> entry = it.next();
			int entityId = entry.getKey();
			FlashlightAnchorLightBehavior behaviour = entry.getValue();

			// The behaviour is kept only if its id was rendered this tick and its own entity is
			// still alive and present. Iterator.remove is used so that removing entries during the
			// loop is allowed.
			if (seenIds.contains(entityId) && behaviour.entity().isAlive() && !behaviour.entity().isRemoved()) {
				continue;
			}

			this.context.dynamicLightBehaviorManager().remove(behaviour);
			it.remove();
		}
	}

	private void clearAll(String reason) {
		this.removeBeltBehaviour(reason);
		if (this.activeBehaviours.isEmpty()) return;
		for (FlashlightAnchorLightBehavior behaviour : this.activeBehaviours.values()) {
			this.context.dynamicLightBehaviorManager().remove(behaviour);
		}
		this.activeBehaviours.clear();
	}

	/**
	 * A null behaviour means nothing is registered with the manager, so only the map entry is
	 * removed.
	 */
	private void remove(int entityId, FlashlightAnchorLightBehavior behaviour, String reason) {
		if (behaviour == null) {
			this.activeBehaviours.remove(entityId);
			return;
		}
		this.context.dynamicLightBehaviorManager().remove(behaviour);
		this.activeBehaviours.remove(entityId);
	}
}
