/*
 * Boots a dedicated-server Host, joins one player and moves it to (300.5, 100, 300.5) facing
 * north, then drives the /opzloot, /opzpatient, /opzlog and /opzinfection commands. run() executes
 * through the Host's command path and expects exactly one output line, tagged OK or FAIL by its
 * success flag; asServer runs from the server's own source to reach errors meant for non-player
 * sources. Entities spawned during a test are discarded before it ends, because both tests share
 * the player and search near it.
 */
package dev.callazo.outpostzero.debug;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.world.entity.PatientZombie;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.Host;

class DebugCommandsTest {
    static final Host host = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-debugcommands"));
    static final ServerLevel level = host.server().overworld();
    static final ServerPlayer player = join();

    static ServerPlayer join() {
        ServerPlayer p = host.join("Dev");
        host.tick(3);
        // A fixed spot at y 100 gives placement commands known coordinates; with yaw 180 the block
        // in front of the player is player.blockPosition().north().
        p.teleportTo(300.5, 100, 300.5);
        p.setYRot(180); // facing north
        return p;
    }

    /**
     * Fails with the command and its output if there is not exactly one line; the OK/FAIL prefix
     * lets one assertion check success and text together.
     */
    static String run(String cmd) {
        List<CommandSourceStack.Line> out = host.command(cmd);
        assertEquals(1, out.size(), cmd + " -> " + out);
        return (out.get(0).success() ? "OK " : "FAIL ") + out.get(0).text();
    }

    /**
     * A new server source is used on each call; only the text of its first output line is
     * returned, and get(0) throws if there was none.
     */
    static String asServer(String cmd) {
        CommandSourceStack src = host.server().createCommandSourceStack();
        host.server().getCommands().performPrefixedCommand(src, cmd);
        return src.getOutput().get(0).text();
    }

    /**
     * Places the entity dx blocks east (+x) of the player at the player's height.
     */
    static <T extends Entity> T spawn(EntityType<T> type, double dx) {
        T e = type.create(level, EntitySpawnReason.COMMAND);
        e.setPos(player.getX() + dx, player.getY(), player.getZ());
        level.addFreshEntity(e);
        return e;
    }

    // S4: each debug command with its arguments does its work and reports it.
    @Test
    void debugCommands() {
        assertEquals("OK OPZ chest loot tables: hub_starter, hub_additional, lab_starter, lab_additional, lab_crate, storage, storage_abandoned, workshop", run("/opzloot list"));
        assertEquals("OK Spawned Patient Four.", run("/opzpatient four"));
        assertEquals("OK Spawned Patient Zombie.", run("/opzpatient zombie"));
        // Both patients must be within 2 blocks of the player's block, and exactly one of them
        // carries the Patient Four flag.
        List<PatientZombie> patients = level.getEntitiesOfClass(PatientZombie.class, new AABB(player.blockPosition()).inflate(2));
        assertEquals(1, patients.stream().filter(PatientZombie::isPatientFour).count());
        assertEquals(2, patients.size());
        // Discarded so later searches near the player do not find them.
        patients.forEach(Entity::discard);

        assertEquals("OK Gave data log: memo_2", run("/opzlog memo_2"));
        ItemStack log = ItemStack.EMPTY;
        // Scans every inventory slot; if several hold a data log, the last one wins.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++)
            if (player.getInventory().getItem(i).is(OpzItems.DATA_LOG.get())) log = player.getInventory().getItem(i);
        assertEquals("memo_2", log.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("LogId", ""));
        assertEquals("WRK-14: Tool Us\u2592ge", log.getHoverName().getString());

        BlockPos front = player.blockPosition().north();
        // The output shows the raw key block.minecraft.chest, which is swapped for "Chest" before
        // comparing; the chest faces SOUTH, toward the player standing south of it.
        assertEquals("OK Placed outpostzero:chests/storage on Chest at " + front, run("/opzloot chest storage").replace("block.minecraft.chest", "Chest"));
        assertEquals(Direction.SOUTH, level.getBlockState(front).getValue(ChestBlock.FACING));
        assertEquals("outpostzero:chests/storage", ((RandomizableContainerBlockEntity) level.getBlockEntity(front)).getLootTable().identifier().toString());
        // The barrel replaces the chest at the same front position and faces UP.
        run("/opzloot barrel workshop");
        assertEquals(Direction.UP, level.getBlockState(front).getValue(BarrelBlock.FACING));
        assertEquals("outpostzero:chests/workshop", ((RandomizableContainerBlockEntity) level.getBlockEntity(front)).getLootTable().identifier().toString());

        assertEquals("OK Applied infection stage 1 to Dev for 600 seconds.", run("/opzinfection infect"));
        assertTrue(run("/opzinfection status").startsWith("OK Dev - Infection: stage 1 active (600.0s remaining). Immunity: inactive."));
        assertEquals("OK Cleared infection on Dev.", run("/opzinfection cure"));
        assertEquals("OK Applied infection immunity to Dev for 120 seconds.", run("/opzinfection immunity"));
        // The infect fails because the immunity applied just above is still active.
        assertEquals("FAIL Infection could not be applied.", run("/opzinfection infect")); // immune
        assertEquals("OK Cleared infection immunity on Dev.", run("/opzinfection clear_immunity"));

        // The villager is 3 blocks away and the pillager 6, so "nearest" resolves to the villager.
        var villager = spawn(EntityTypes.VILLAGER, 3);
        var pillager = spawn(EntityTypes.PILLAGER, 6);
        assertEquals("OK Applied infection stage 1 to Villager for 600 seconds.", run("/opzinfection infect nearest").replace("entity.minecraft.villager", "Villager"));
        assertTrue(run("/opzinfection status nearest").contains("Infection: stage 1 active"));
        assertTrue(run("/opzinfection status " + pillager.getUUID()).contains("Infection: clear. Immunity: inactive."));
        run("/opzinfection immunity " + pillager.getUUID());
        assertTrue(run("/opzinfection status " + pillager.getUUID()).contains("Immunity: active (120.0s remaining)"));
        assertTrue(run("/opzinfection cure nearest").startsWith("OK Cleared infection on "));
        // With the villager gone, clear_immunity nearest resolves to the pillager, which has the
        // immunity applied by UUID above.
        villager.discard();
        assertTrue(run("/opzinfection clear_immunity nearest").startsWith("OK Cleared infection immunity on "));
        pillager.discard();
    }

    // S4: wrong arguments, wrong targets and wrong sources give their error lines.
    @Test
    void errorLines() {
        assertEquals("FAIL Unknown OPZ loot table: nope", run("/opzloot chest nope"));
        assertEquals("FAIL Unknown debug log id: nope", run("/opzlog nope"));
        // The server source has no player behind it.
        assertEquals("This command can only be used by a player.", asServer("/opzlog memo_1"));
        assertEquals("Nearest target resolution requires a player command source.", asServer("/opzinfection infect nearest"));
        // With no target given and no entity behind the server source, status reports that it has
        // no living target.
        assertEquals("Target must be a living entity.", asServer("/opzinfection status"));
        // Permission level 0: the op-only debug commands are not visible to this source.
        CommandSourceStack notOp = CommandSourceStack.forEntity(host.server(), player, 0); // a player who is no operator
        for (String cmd : List.of("/opzpatient four", "/opzlog memo_1", "/opzloot list", "/opzinfection infect"))
            assertTrue(host.server().getCommands().performPrefixedCommand(notOp, cmd) == 0 && notOp.getOutput().getLast().text().startsWith("Unknown command"), cmd);
        // Confirms the denied /opzpatient four spawned nothing.
        assertTrue(level.getEntitiesOfClass(PatientZombie.class, new AABB(player.blockPosition()).inflate(2)).isEmpty());
        assertEquals("FAIL No valid villager or pillager target found within 8 blocks.", run("/opzinfection status nearest"));
        var zombie = spawn(EntityTypes.ZOMBIE, 2);
        // A zombie 2 blocks away is not a candidate for nearest, which only searches villagers and
        // pillagers within 8 blocks.
        assertEquals("FAIL No valid villager or pillager target found within 8 blocks.", run("/opzinfection infect nearest"));
        // Targeted by UUID, the zombie is found but rejected as the wrong kind of target.
        assertEquals("FAIL Target must be a player, villager, or pillager.", run("/opzinfection infect " + zombie.getUUID()));
        zombie.discard();
        var item = spawn(EntityTypes.ITEM, 2);
        assertEquals("FAIL Target must be a living entity.", run("/opzinfection cure " + item.getUUID()));
        item.discard();
        // The player has no infection or immunity left from debugCommands, so both removals fail.
        assertEquals("FAIL Infection is not active.", run("/opzinfection cure"));
        assertEquals("FAIL Infection immunity is not active.", run("/opzinfection clear_immunity"));
        double y = player.getY();
        // Above the world's max Y, the block in front is out of bounds; the old Y is restored
        // afterwards.
        player.teleportTo(player.getX(), level.getMaxY() + 5, player.getZ());
        assertTrue(run("/opzloot barrel storage").startsWith("FAIL Target position is out of world bounds: "));
        player.teleportTo(player.getX(), y, player.getZ());
    }
}
