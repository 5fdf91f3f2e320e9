/*
 * Lets mobs that are chasing a living target damage nearby wooden barricades. This runs only when
 * barricade breaking is enabled in config and the mob's entity type is allowed to break them. The
 * check runs only on ticks that are a multiple of a fixed interval; with an interval of 20, for
 * example, it runs at ticks 0, 20, 40 and so on. Each check scans a small box around the mob and
 * stops after the first barricade that takes damage.
 */
package dev.callazo.outpostzero.event;

import dev.callazo.outpostzero.block.WoodenBarricadeBlock;
import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class WoodenBarricadeZombieEvents {
    private WoodenBarricadeZombieEvents() {
    }

    public static void onLivingTick(EntityTickEvent.Post event) {
        if (!OpzConfigState.enableBarricadeBreaking()) return;

        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.level().isClientSide()) return;

        // Keep this relatively cheap: scan occasionally.
        if ((mob.tickCount % OpzDefaults.BARRICADE_DAMAGE_CHECK_INTERVAL_TICKS) != 0) return;

        // The check uses the registry key of the mob's entity type, so the allowance is set per
        // entity type rather than per mob.
        if (!OpzConfigState.canBreakBarricade(BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()))) return;

        // Mobs with no target, or with a dead one, leave barricades alone.
        if (mob.getTarget() == null || !mob.getTarget().isAlive()) return;

        Level level = mob.level();
        BlockPos center = mob.blockPosition();

        // Scan a tiny box around the mob for a barricade
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 2, 1))) {
            // Positions in unloaded chunks are skipped, so a scan never reads from them.
            if (!level.isLoaded(pos)) continue;
            BlockState state = level.getBlockState(pos);
            if (!(state.getBlock() instanceof WoodenBarricadeBlock)) continue;

            // At most one barricade is damaged per check. If an attempt is refused, the scan goes
            // on to the next position.
            if (WoodenBarricadeBlock.tryMobDamage(level, pos, state, mob)) {
                return;
            }
        }
    }
}
