/*
 * Registers operator-only debug commands that spawn patient zombies, hand out data-log items,
 * place loot containers and inspect or change infection and immunity on living entities. NeoForge
 * calls the command-registration handler, which builds four Brigadier command trees whose
 * executors call the private helpers below. The two static maps are filled once at class load and
 * then only read, both for tab suggestions and for checking the typed id. The infection helpers
 * first pick a target, either the named one, the command source itself or the nearest valid
 * non-player. They then call the infection manager and report the result back to the command
 * source.
 */
package dev.callazo.outpostzero.debug;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.callazo.outpostzero.config.OpzConfigState;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.registry.OpzEffects;
import dev.callazo.outpostzero.registry.OpzEntities;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.world.entity.PatientZombie;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "outpostzero")
public final class OpzDebugCommands {
    /**
     * Maps a data-log id, as typed in /opzlog, to the custom name shown on the item. LinkedHashMap
     * keeps insertion order, so suggestions appear in the order the entries are written below.
     */
    private static final Map<String, String> DEBUG_LOG_NAMES = new LinkedHashMap<>();
    /**
     * Maps the short table name typed in /opzloot to its namespaced loot-table id. Insertion order
     * is kept, so /opzloot list prints the names in the order written below.
     */
    private static final Map<String, Identifier> DEBUG_CHEST_LOOT_TABLES = new LinkedHashMap<>();

    static {
        // The keys here are the only ids /opzlog accepts, because giveLog rejects anything not in
        // this map. Adding a log means adding a line here.
        DEBUG_LOG_NAMES.put("starter_lab_journal", "Patient Four");
        DEBUG_LOG_NAMES.put("perimiter_observation_report", "POR-67: Perimeter Report");
        DEBUG_LOG_NAMES.put("additional_bunker_site_log", "Facility Site Record");
        DEBUG_LOG_NAMES.put("damaged_data_log", "[UNKNOWN]");
        DEBUG_LOG_NAMES.put("memo_1", "MNT-04: Power Routing");
        DEBUG_LOG_NAMES.put("memo_2", "WRK-14: Tool Us▒ge");
        DEBUG_LOG_NAMES.put("memo_3", "SUP-07: Storage Access");

        // The ids are only stored on the container. The game looks the table up in the loaded data
        // when the container's loot is generated, so a misspelled path fails then and is not
        // caught here.
        DEBUG_CHEST_LOOT_TABLES.put("hub_starter", Identifier.parse("outpostzero:chests/hub_starter"));
        DEBUG_CHEST_LOOT_TABLES.put("hub_additional", Identifier.parse("outpostzero:chests/hub_additional"));
        DEBUG_CHEST_LOOT_TABLES.put("lab_starter", Identifier.parse("outpostzero:chests/lab_starter"));
        DEBUG_CHEST_LOOT_TABLES.put("lab_additional", Identifier.parse("outpostzero:chests/lab_additional"));
        DEBUG_CHEST_LOOT_TABLES.put("lab_crate", Identifier.parse("outpostzero:chests/lab_crate"));
        DEBUG_CHEST_LOOT_TABLES.put("storage", Identifier.parse("outpostzero:chests/storage"));
        DEBUG_CHEST_LOOT_TABLES.put("storage_abandoned", Identifier.parse("outpostzero:chests/storage_abandoned"));
        DEBUG_CHEST_LOOT_TABLES.put("workshop", Identifier.parse("outpostzero:chests/workshop"));
    }

    /**
     * Holds only static members, so the class cannot be instantiated.
     */
    private OpzDebugCommands() {
    }

    /**
     * Runs each time the server builds its command tree, so the commands are re-registered on
     * every such build.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Builds four root commands, and each needs gamemaster permission. Most executors return 1 as
     * the Brigadier result. /opzloot list instead returns the number of table names.
     */
    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("opzpatient")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("variant", StringArgumentType.word())
                        .suggests((ignored, builder) -> {
                            // Suggestions are only hints. The argument is a free word, so any text
                            // reaches the executor.
                            builder.suggest("zombie");
                            builder.suggest("four");
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            String variant = StringArgumentType.getString(ctx, "variant");
                            // Only "four" selects Patient Four, in any case, so "FOUR" also
                            // counts. Every other word, including "zombie" or a typo such as
                            // "fuor", spawns an ordinary patient.
                            boolean patientFour = "four".equalsIgnoreCase(variant);
                            spawnPatient(ctx.getSource(), patientFour);
                            return 1;
                        })));

        dispatcher.register(Commands.literal("opzlog")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("id", StringArgumentType.word())
                        .suggests((ignored, builder) -> {
                            // The log ids are offered as completions, but the typed word is
                            // checked against the map again in giveLog.
                            DEBUG_LOG_NAMES.keySet().forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            String logId = StringArgumentType.getString(ctx, "id");
                            giveLog(ctx.getSource(), logId);
                            return 1;
                        })));

        // The chest and barrel branches share the same table names and the same helper, and differ
        // only in the block they place.
        dispatcher.register(Commands.literal("opzloot")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("list")
                        .executes(ctx -> {
                            listLootTables(ctx.getSource());
                            // The command result is the number of known table names, eight with
                            // the entries above.
                            return DEBUG_CHEST_LOOT_TABLES.size();
                        }))
                .then(Commands.literal("chest")
                        .then(Commands.argument("table", StringArgumentType.word())
                                .suggests((ignored, builder) -> {
                                    DEBUG_CHEST_LOOT_TABLES.keySet().forEach(builder::suggest);
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    String tableName = StringArgumentType.getString(ctx, "table");
                                    spawnLootContainer(ctx.getSource(), tableName, Blocks.CHEST);
                                    return 1;
                                })))
                .then(Commands.literal("barrel")
                        .then(Commands.argument("table", StringArgumentType.word())
                                .suggests((ignored, builder) -> {
                                    DEBUG_CHEST_LOOT_TABLES.keySet().forEach(builder::suggest);
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    String tableName = StringArgumentType.getString(ctx, "table");
                                    spawnLootContainer(ctx.getSource(), tableName, Blocks.BARREL);
                                    return 1;
                                }))));

        // Each of the five subcommands has three forms. The bare form targets the command source,
        // "nearest" targets the closest valid non-player within 8 blocks of a player, and an
        // entity selector targets that entity.
        dispatcher.register(Commands.literal("opzinfection")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("infect")
                        .executes(ctx -> {
                            // A null target tells resolveLivingTarget to fall back to the command
                            // source's own entity.
                            giveInfection(ctx.getSource(), null);
                            return 1;
                        })
                        .then(Commands.literal("nearest")
                                .executes(ctx -> {
                                    // The literal "nearest" is declared before the entity
                                    // argument. Brigadier tries literal children before arguments,
                                    // so it is read as this mode rather than as a player name.
                                    giveNearestInfection(ctx.getSource());
                                    return 1;
                                }))
                        .then(Commands.argument("target", EntityArgument.entity())
                                .executes(ctx -> {
                                    giveInfection(ctx.getSource(), EntityArgument.getEntity(ctx, "target"));
                                    return 1;
                                })))
                .then(Commands.literal("cure")
                        .executes(ctx -> {
                            clearInfection(ctx.getSource(), null);
                            return 1;
                        })
                        .then(Commands.literal("nearest")
                                .executes(ctx -> {
                                    clearNearestInfection(ctx.getSource());
                                    return 1;
                                }))
                        .then(Commands.argument("target", EntityArgument.entity())
                                .executes(ctx -> {
                                    clearInfection(ctx.getSource(), EntityArgument.getEntity(ctx, "target"));
                                    return 1;
                                })))
                .then(Commands.literal("status")
                        .executes(ctx -> {
                            infectionStatus(ctx.getSource(), null);
                            return 1;
                        })
                        .then(Commands.literal("nearest")
                                .executes(ctx -> {
                                    infectionNearestStatus(ctx.getSource());
                                    return 1;
                                }))
                        .then(Commands.argument("target", EntityArgument.entity())
                                .executes(ctx -> {
                                    infectionStatus(ctx.getSource(), EntityArgument.getEntity(ctx, "target"));
                                    return 1;
                                })))
                .then(Commands.literal("immunity")
                        .executes(ctx -> {
                            giveImmunity(ctx.getSource(), null);
                            return 1;
                        })
                        .then(Commands.literal("nearest")
                                .executes(ctx -> {
                                    giveNearestImmunity(ctx.getSource());
                                    return 1;
                                }))
                        .then(Commands.argument("target", EntityArgument.entity())
                                .executes(ctx -> {
                                    giveImmunity(ctx.getSource(), EntityArgument.getEntity(ctx, "target"));
                                    return 1;
                                })))
                .then(Commands.literal("clear_immunity")
                        .executes(ctx -> {
                            clearImmunity(ctx.getSource(), null);
                            return 1;
                        })
                        .then(Commands.literal("nearest")
                                .executes(ctx -> {
                                    clearNearestImmunity(ctx.getSource());
                                    return 1;
                                }))
                        .then(Commands.argument("target", EntityArgument.entity())
                                .executes(ctx -> {
                                    clearImmunity(ctx.getSource(), EntityArgument.getEntity(ctx, "target"));
                                    return 1;
                                }))));
    }

    /**
     * Spawns a patient at the block the source stands in, then sets its pose, persistence, age and
     * variant. The variant flag also sets its name and health.
     */
    private static void spawnPatient(CommandSourceStack source, boolean patientFour) {
        ServerLevel level = source.getLevel();
        BlockPos pos = BlockPos.containing(source.getPosition());
        // A null result means the entity could not be created or placed, so the failure is
        // reported and no further setup is tried.
        PatientZombie patient = OpzEntities.PATIENT_ZOMBIE.get().spawn(level, null, null, pos, EntitySpawnReason.COMMAND, true, false);
        if (patient == null) {
            source.sendFailure(Component.literal("Could not create patient zombie entity."));
            return;
        }

        // The spawn is re-centred on the block. For a source at (10.7, 64.2, -2.1), containing()
        // gives block (10, 64, -3), so the patient is placed at (10.5, 64, -2.5).
        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;
        // The source's yaw is copied to the body, the head and the facing, with pitch 0, so the
        // patient starts out facing the way the caller was looking.
        float yaw = source.getRotation().y;
        patient.snapTo(x, y, z, yaw, 0.0F);
        patient.setYHeadRot(yaw);
        patient.yBodyRot = yaw;
        // Marks the mob as persistent, so it does not despawn when players move away.
        patient.setPersistenceRequired();
        // Forces an adult, whatever age the spawn path gave it.
        patient.setBaby(false);

        if (patientFour) {
            patient.setCustomName(Component.translatable("entity.outpostzero.patient_four"));
            patient.setPatientFour(true);
            // The base max health must be raised before setHealth, because setHealth clamps to the
            // current maximum. Reversing the two calls would cap health at the old maximum.
            AttributeInstance maxHealth = patient.getAttribute(Attributes.MAX_HEALTH);
            if (maxHealth != null) {
                maxHealth.setBaseValue(OpzDefaults.PATIENT_FOUR_HEALTH);
                patient.setHealth(OpzDefaults.PATIENT_FOUR_HEALTH);
            }
        } else {
            // The flag is set to false on purpose, so the variant does not depend on how the
            // entity was created.
            patient.setPatientFour(false);
        }

        // Passing true also broadcasts the message to other operators.
        source.sendSuccess(() -> Component.literal(patientFour ? "Spawned Patient Four." : "Spawned Patient Zombie."), true);
    }

    /**
     * Lists the keys in insertion order, joined with ", ". The message is shown only to the
     * caller.
     */
    private static void listLootTables(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("OPZ chest loot tables: " + String.join(", ", DEBUG_CHEST_LOOT_TABLES.keySet())), false);
    }

    /**
     * Places a chest or barrel one block in front of the source and gives it a loot table with a
     * random seed. An unknown name is rejected before the world is touched.
     */
    private static void spawnLootContainer(CommandSourceStack source, String tableName, Block block) {
        Identifier lootId = DEBUG_CHEST_LOOT_TABLES.get(tableName);
        if (lootId == null) {
            source.sendFailure(Component.literal("Unknown OPZ loot table: " + tableName));
            return;
        }

        ServerLevel level = source.getLevel();
        BlockPos basePos = BlockPos.containing(source.getPosition());
        // Sources without an entity, such as the console or a command block, have no facing, so
        // north is used. A player at (0, 64, 0) facing east gets the container at (1, 64, 0).
        Direction facing = source.getEntity() == null ? Direction.NORTH : source.getEntity().getDirection();
        BlockPos placePos = basePos.relative(facing);
        // The position is checked before placing, so a source at the top or bottom of the world
        // gets an error instead of a failed setBlock.
        if (!level.isInWorldBounds(placePos)) {
            source.sendFailure(Component.literal("Target position is out of world bounds: " + placePos));
            return;
        }

        if (block == Blocks.CHEST) {
            // The chest is turned to face back toward the source. In the east-facing example it
            // faces west, with its front toward the player.
            level.setBlock(placePos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing.getOpposite()), Block.UPDATE_ALL);
        } else if (block == Blocks.BARREL) {
            // The barrel always opens upward, whichever way the source faces.
            level.setBlock(placePos, Blocks.BARREL.defaultBlockState().setValue(BarrelBlock.FACING, Direction.UP), Block.UPDATE_ALL);
        } else {
            level.setBlock(placePos, block.defaultBlockState(), Block.UPDATE_ALL);
        }

        // The block entity is read after placement, because setBlock creates it for container
        // blocks. The loot table can only be set on a lootable container.
        BlockEntity be = level.getBlockEntity(placePos);
        if (be instanceof RandomizableContainerBlockEntity container) {
            ResourceKey<LootTable> lootKey = ResourceKey.create(Registries.LOOT_TABLE, lootId);
            // Only the table key and a random seed are stored. The items are rolled later from
            // that seed when the container's loot is first unpacked.
            container.setLootTable(lootKey, level.getRandom().nextLong());
            // Marks the block entity dirty, so the loot table reference is saved with the chunk.
            container.setChanged();
            source.sendSuccess(() -> Component.literal(
                    "Placed " + lootId + " on " + block.getName().getString() + " at " + placePos), true);
            return;
        }

        // The block placed above stays in the world even when this failure is reported.
        source.sendFailure(Component.literal("Placed block is not a lootable container at " + placePos));
    }

    /**
     * Gives the calling player one data-log item, tagged with its id and named from
     * DEBUG_LOG_NAMES. Only players can use it, because the item needs an inventory.
     */
    private static void giveLog(CommandSourceStack source, String logId) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("This command can only be used by a player."));
            return;
        }

        // The id is checked before any item is built, so unknown ids leave the inventory
        // untouched.
        if (!DEBUG_LOG_NAMES.containsKey(logId)) {
            source.sendFailure(Component.literal("Unknown debug log id: " + logId));
            return;
        }

        ItemStack stack = new ItemStack(OpzItems.DATA_LOG.get());
        CompoundTag tag = new CompoundTag();
        // The id is stored under "LogId" in the item's custom data. The custom name set below is
        // only for display and does not carry the id.
        tag.putString("LogId", logId);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(DEBUG_LOG_NAMES.get(logId)));

        // add() returns false when the stack cannot be placed, for example when the inventory is
        // full. The item is then dropped at the player's feet, so it is never lost.
        boolean added = player.getInventory().add(stack);
        if (!added) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }

        source.sendSuccess(() -> Component.literal("Gave data log: " + logId), true);
    }

    /**
     * Starts the infection on the resolved target. A false result from the manager is reported as
     * a failure, with no change claimed.
     */
    private static void giveInfection(CommandSourceStack source, Entity explicitTarget) {
        LivingEntity living = resolveLivingTarget(source, explicitTarget);
        if (living == null) {
            return;
        }

        if (!OpzInfectionManager.applyInfection(living)) {
            source.sendFailure(Component.literal("Infection could not be applied."));
            return;
        }

        // The stated duration is read from the configuration, not from the effect that was
        // actually applied.
        source.sendSuccess(() -> Component.literal(
                "Applied infection stage 1 to " + getDebugTargetName(living)
                        + " for " + OpzConfigState.infectionStage1DurationSeconds() + " seconds."), true);
    }

    /**
     * The manager returns false when there is nothing to clear, and that is reported as "not
     * active".
     */
    private static void clearInfection(CommandSourceStack source, Entity explicitTarget) {
        LivingEntity living = resolveLivingTarget(source, explicitTarget);
        if (living == null) {
            return;
        }

        if (!OpzInfectionManager.clearInfection(living)) {
            source.sendFailure(Component.literal("Infection is not active."));
            return;
        }

        source.sendSuccess(() -> Component.literal("Cleared infection on " + getDebugTargetName(living) + "."), true);
    }

    /**
     * Prints a one-line diagnostic of infection state and of how the target's zombie-hit infection
     * chance is built. That covers the base, escalated and effective chance, the reductions, the
     * escalation settings and the world day.
     */
    private static void infectionStatus(CommandSourceStack source, Entity explicitTarget) {
        LivingEntity living = resolveLivingTarget(source, explicitTarget);
        if (living == null) {
            return;
        }

        boolean infected = OpzInfectionManager.isInfected(living);
        boolean immune = OpzInfectionManager.isImmune(living);
        String targetName = getDebugTargetName(living);
        // Every figure is computed before branching, so both messages below report the same
        // numbers.
        int baseHitChance = OpzConfigState.infectionZombieHitChancePercent();
        int escalatedHitChance = OpzInfectionManager.getCurrentZombieHitInfectionChancePercent(living.level());
        double activeReduction = OpzInfectionManager.getActiveInfectionReductionPercent(living);
        double temporaryReduction = OpzInfectionManager.getTemporaryInfectionReductionPercent(living);
        int temporaryReductionRemainingSeconds = OpzInfectionManager.getTemporaryInfectionReductionRemainingSeconds(living);
        double equipmentReduction = OpzInfectionManager.getEquipmentInfectionReductionPercent(living);
        double effectiveHitChance = OpzInfectionManager.getEffectiveZombieHitInfectionChancePercent(living.level(), living);
        int maxHitChance = OpzConfigState.infectionZombieHitChanceMaxPercent();
        int daysToMax = OpzConfigState.infectionZombieHitChanceDaysToMax();
        boolean escalationActive = OpzInfectionManager.isZombieHitChanceEscalationActive();
        long worldDay = OpzInfectionManager.getOverworldDay(living.level());
        double dailyIncrease = OpzInfectionManager.getZombieHitInfectionChanceDailyIncrease();
        int resistanceLevel = OpzInfectionManager.getInfectionResistanceDisplayLevel(living);
        boolean resistanceActive = resistanceLevel > 0;

        // When the target is neither infected nor immune, the stage and remaining durations are
        // left out, and only the chance breakdown is printed.
        if (!infected && !immune) {
            // Locale.ROOT keeps the decimal separator a dot on every server locale. For example,
            // 12.5 always prints as "12.500", never "12,500".
            source.sendSuccess(() -> Component.literal(targetName + " - Infection: clear. Immunity: inactive. Zombie hit chance: "
                    + String.format(java.util.Locale.ROOT, "%.3f", effectiveHitChance) + "% (base=" + baseHitChance + "%, escalated=" + escalatedHitChance + "%, reduction="
                    + String.format(java.util.Locale.ROOT, "%.3f", activeReduction) + "%, resistance=" + (resistanceActive ? "level " + resistanceLevel : "inactive")
                    + ", temporaryReduction=" + String.format(java.util.Locale.ROOT, "%.3f", temporaryReduction) + "%, temporaryRemaining=" + temporaryReductionRemainingSeconds
                    + "s, temporaryRemainingFormatted=" + OpzInfectionManager.formatDurationMinutesSeconds(temporaryReductionRemainingSeconds) + ", equipmentReduction=" + String.format(java.util.Locale.ROOT, "%.3f", equipmentReduction)
                    + "%, escalation=" + (escalationActive ? "on" : "off") + ", max=" + maxHitChance + "%, daysToMax=" + daysToMax
                    + ", worldDay=" + worldDay + ", dailyIncrease=" + String.format(java.util.Locale.ROOT, "%.3f", dailyIncrease)
                    + "%, debugReduction=" + String.format(java.util.Locale.ROOT, "%.3f", OpzDefaults.DEBUG_INFECTION_CHANCE_REDUCTION_PERCENT) + "%)."), false);
            return;
        }

        int infectionStage = OpzInfectionManager.getCurrentInfectionStage(living);
        net.minecraft.world.effect.MobEffectInstance infectionEffect = OpzInfectionManager.getCurrentInfectionEffect(living);
        // A missing effect counts as 0 ticks, so the message never dereferences null.
        int infectionTicks = infectionEffect == null ? 0 : infectionEffect.getDuration();
        // Ticks are turned into seconds at 20 ticks per second, so 610 ticks prints as "30.5s".
        // The seconds are added to the text unformatted, unlike the %.3f percentages.
        double infectionSeconds = infectionTicks / 20.0D;
        net.minecraft.world.effect.MobEffectInstance immunityEffect = living.getEffect(OpzEffects.INFECTION_IMMUNITY);
        int immunityTicks = immunityEffect == null ? 0 : immunityEffect.getDuration();
        double immunitySeconds = immunityTicks / 20.0D;
        source.sendSuccess(() -> Component.literal(targetName + " - Infection: "
                + (infected ? "stage " + infectionStage + " active (" + infectionSeconds + "s remaining)" : "clear")
                + ". Immunity: "
                + (immune ? "active (" + immunitySeconds + "s remaining)" : "inactive")
                + ". Zombie hit chance: "
                + String.format(java.util.Locale.ROOT, "%.3f", effectiveHitChance) + "% (base=" + baseHitChance + "%, escalated=" + escalatedHitChance + "%, reduction="
                + String.format(java.util.Locale.ROOT, "%.3f", activeReduction) + "%, resistance=" + (resistanceActive ? "level " + resistanceLevel : "inactive")
                + ", temporaryReduction=" + String.format(java.util.Locale.ROOT, "%.3f", temporaryReduction) + "%, temporaryRemaining=" + temporaryReductionRemainingSeconds
                + "s, temporaryRemainingFormatted=" + OpzInfectionManager.formatDurationMinutesSeconds(temporaryReductionRemainingSeconds) + ", equipmentReduction=" + String.format(java.util.Locale.ROOT, "%.3f", equipmentReduction)
                + "%, escalation=" + (escalationActive ? "on" : "off") + ", max=" + maxHitChance + "%, daysToMax=" + daysToMax
                + ", worldDay=" + worldDay + ", dailyIncrease=" + String.format(java.util.Locale.ROOT, "%.3f", dailyIncrease)
                + "%, debugReduction=" + String.format(java.util.Locale.ROOT, "%.3f", OpzDefaults.DEBUG_INFECTION_CHANCE_REDUCTION_PERCENT) + "%)."), false);
    }

    /**
     * Applies immunity for the manager's default duration. The grant's result is not checked, so
     * success is always reported with that duration.
     */
    private static void giveImmunity(CommandSourceStack source, Entity explicitTarget) {
        LivingEntity living = resolveLivingTarget(source, explicitTarget);
        if (living == null) {
            return;
        }

        int immunitySeconds = OpzInfectionManager.getDefaultImmunityDurationSeconds();
        OpzInfectionManager.grantImmunity(living, immunitySeconds);
        source.sendSuccess(() -> Component.literal("Applied infection immunity to " + getDebugTargetName(living)
                + " for " + immunitySeconds + " seconds."), true);
    }

    /**
     * Removes immunity. The manager returns false when none is active, and that is reported as a
     * failure.
     */
    private static void clearImmunity(CommandSourceStack source, Entity explicitTarget) {
        LivingEntity living = resolveLivingTarget(source, explicitTarget);
        if (living == null) {
            return;
        }

        if (!OpzInfectionManager.clearImmunity(living)) {
            source.sendFailure(Component.literal("Infection immunity is not active."));
            return;
        }

        source.sendSuccess(() -> Component.literal("Cleared infection immunity on " + getDebugTargetName(living) + "."), true);
    }

    /**
     * This and the next four helpers only find the nearest target. They then hand it to the
     * matching explicit-target helper, which validates it again and sends the same messages as the
     * other forms.
     */
    private static void giveNearestInfection(CommandSourceStack source) {
        LivingEntity living = resolveNearestValidNonPlayerTarget(source);
        if (living == null) {
            return;
        }
        giveInfection(source, living);
    }

    private static void clearNearestInfection(CommandSourceStack source) {
        LivingEntity living = resolveNearestValidNonPlayerTarget(source);
        if (living == null) {
            return;
        }
        clearInfection(source, living);
    }

    private static void infectionNearestStatus(CommandSourceStack source) {
        LivingEntity living = resolveNearestValidNonPlayerTarget(source);
        if (living == null) {
            return;
        }
        infectionStatus(source, living);
    }

    private static void giveNearestImmunity(CommandSourceStack source) {
        LivingEntity living = resolveNearestValidNonPlayerTarget(source);
        if (living == null) {
            return;
        }
        giveImmunity(source, living);
    }

    private static void clearNearestImmunity(CommandSourceStack source) {
        LivingEntity living = resolveNearestValidNonPlayerTarget(source);
        if (living == null) {
            return;
        }
        clearImmunity(source, living);
    }

    /**
     * Finds the closest non-player living entity that the infection manager accepts as a target.
     * Only a player can be the source. Each failure is reported here, so callers only need to
     * check for null.
     */
    private static LivingEntity resolveNearestValidNonPlayerTarget(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            double range = 8.0D;
            // inflate() grows the player's box by 8 on every axis, so this is a cube rather than a
            // sphere. An entity near a corner can be about 13.9 blocks away on the diagonal and
            // still be a candidate.
            AABB box = player.getBoundingBox().inflate(range);
            LivingEntity nearest = null;
            // Starting at Double.MAX_VALUE means the first valid candidate always becomes the
            // current nearest.
            double nearestDistanceSqr = Double.MAX_VALUE;
            ServerLevel level = player.level();
            for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, box)) {
                // Players are skipped even though resolveLivingTarget accepts them. This mode is
                // for mobs, and players can still be chosen with an entity selector.
                if (living instanceof ServerPlayer) {
                    continue;
                }
                if (!OpzInfectionManager.isValidInfectionTarget(living)) {
                    continue;
                }
                double distanceSqr = player.distanceToSqr(living);
                // The squared distance is compared with a strict less-than, so on a tie the entity
                // found first is kept. Squared distance gives the same order as true distance
                // without taking a square root.
                if (distanceSqr < nearestDistanceSqr) {
                    nearestDistanceSqr = distanceSqr;
                    nearest = living;
                }
            }

            // The message names villagers and pillagers, but which entities are valid is decided
            // by isValidInfectionTarget.
            if (nearest == null) {
                source.sendFailure(Component.literal("No valid villager or pillager target found within 8 blocks."));
            }

            return nearest;
        }

        // Console and command-block sources have no player to measure from, so they are refused.
        source.sendFailure(Component.literal("Nearest target resolution requires a player command source."));
        return null;
    }

    /**
     * Uses the explicit target if one was given, and otherwise the source's own entity. It returns
     * null after sending a failure when that entity is missing, not living, or rejected by
     * isValidInfectionTarget.
     */
    private static LivingEntity resolveLivingTarget(CommandSourceStack source, Entity explicitTarget) {
        // A console source has no entity, so target is null. The instanceof test then fails and
        // falls through to the "living entity" message.
        Entity target = explicitTarget != null ? explicitTarget : source.getEntity();
        if (target instanceof LivingEntity living) {
            if (!OpzInfectionManager.isValidInfectionTarget(living)) {
                source.sendFailure(Component.literal("Target must be a player, villager, or pillager."));
                return null;
            }
            return living;
        }

        // This covers both a null target and a non-living entity such as an item or a minecart.
        source.sendFailure(Component.literal("Target must be a living entity."));
        return null;
    }

    /**
     * Uses the display name, so custom names appear in messages. A spawned Patient Four shows its
     * translated name.
     */
    private static String getDebugTargetName(LivingEntity living) {
        return living.getDisplayName().getString();
    }
}
