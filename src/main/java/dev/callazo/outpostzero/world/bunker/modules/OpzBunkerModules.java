/*
 * Loads the bunker layout configuration from one datapack JSON resource during a resource reload
 * and publishes it as a single immutable snapshot. prepare parses markers first, then modules, and
 * keeps a module only if its compressed structure template has exactly one connect marker with
 * room below it. Pools are then filtered to the surviving module ids, and plans are built against
 * those ids and pools. apply swaps the snapshot into a volatile static field that current()
 * returns. An exception anywhere in prepare's main body yields the empty snapshot instead of
 * propagating, and every plan comes out with exactly four slots.
 */
package dev.callazo.outpostzero.world.bunker.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import dev.callazo.outpostzero.util.LogHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

/**
 * Datapack-driven Bunker module registry + plan definitions.
 *
 * Source: data/outpostzero/opz_bunker_modules.json (SimplePreparableReloadListener)
 *
 * Notes:
 * - No hardcoded content lists: module ids, pools, and plans live only in JSON.
 * - Validates templates by reading each structure .nbt and scanning markers.
 */
public final class OpzBunkerModules {
    /**
     * Static-only holder, never instantiated.
     */
    private OpzBunkerModules() {}

    /**
     * Public id naming the reload listener itself; it is separate from CFG_RL, which names the
     * JSON resource that gets read.
     */
    public static final Identifier RELOAD_LISTENER_ID =
            Identifier.parse("outpostzero:opz_bunker_modules");

    /**
     * Resource location of the config; the missing-file warning prefixes its path with the data
     * folder so the log shows where the file was expected.
     */
    private static final Identifier CFG_RL =
            Identifier.parse("outpostzero:opz_bunker_modules.json");

    /**
     * Written only by apply and read by current(); volatile so other threads see the newly
     * assigned snapshot. It starts as the empty snapshot, so lookups before the first reload get
     * empty maps rather than null.
     */
    private static volatile LoadedModules CURRENT = LoadedModules.empty();

    /**
     * A reload can replace the snapshot between two calls, so callers wanting a consistent view
     * should fetch the reference once and keep using it.
     */
    public static LoadedModules current() {
        return CURRENT;
    }

    @NotNull
    public static SimplePreparableReloadListener<LoadedModules> reloadListener() {
        // The listener has no fields, so each call's instance behaves the same.
        return new ReloadListener();
    }

    // ------------------------------------------------------------------------
    // Limits / roles
    // ------------------------------------------------------------------------

    private static final int PLAN_SLOTS = 4;

    /**
     * Slot types recognised in plan JSON; a blank type also counts as seal, and any other type is
     * sealed and counted as an invalid reference.
     */
    private static final String SLOT_FIXED = "fixed";
    private static final String SLOT_POOL = "pool";
    private static final String SLOT_SEAL = "seal";

    // ------------------------------------------------------------------------
    // Data model
    // ------------------------------------------------------------------------

    public record LoadedModules(
            int version,
            MarkerSpec markers,
            Map<String, ModuleDef> modules,
            Map<String, List<PoolEntry>> pools,
            Map<String, PlanDef> plans
    ) {
        /**
         * Version 0 sets this apart from a parsed config, whose version defaults to 1; marker ids
         * are outpostzero:missing and all maps are empty.
         */
        static LoadedModules empty() {
            return new LoadedModules(
                    0,
                    new MarkerSpec(Identifier.parse("outpostzero:missing"), Map.of(), Identifier.parse("outpostzero:missing")),
                    Map.of(),
                    Map.of(),
                    Map.of()
            );
        }
    }

    /**
     * A palette entry counts as a connect marker only when its block id matches and every entry in
     * connectProps matches; spawn is matched by block id alone.
     */
    public record MarkerSpec(
            Identifier connectBlock,
            Map<String, String> connectProps,
            Identifier spawnBlock
    ) {}

    /**
     * connectAnchorLocal is the block directly below the connect marker, in template-local
     * coordinates; spawnFloorLocal holds the spawn marker position only when the template has
     * exactly one.
     */
    public record ModuleDef(
            String id,
            String roomType,
            Identifier template,
            Set<String> tags,
            boolean canBeSpawn,
            boolean requiresHubTrim,
            BlockPos connectAnchorLocal,
            Optional<BlockPos> spawnFloorLocal
    ) {
        /**
         * Tolerates a null tag set by reporting false.
         */
        public boolean hasTag(String tag) {
            return tags != null && tags.contains(tag);
        }
    }

    /**
     * After parsing, weight is always at least 1.
     */
    public record PoolEntry(String moduleId, int weight) {}

    /**
     * moduleOrPool holds a module id for fixed slots, a pool name for pool slots and an empty
     * string for seal slots.
     */
    public record PlanSlot(String type, String moduleOrPool, boolean spawn) {}

    /**
     * slots always has exactly PLAN_SLOTS entries; the counters only record how the declared list
     * was normalised and are used for logging.
     */
    public record PlanDef(
            int declaredSlotCount,
            List<PlanSlot> slots,
            String fallback,
            int truncated,
            int padded,
            int invalidRefsSealed,
            int spawnSlots
    ) {}

    // ------------------------------------------------------------------------
    // Internal parse model
    // ------------------------------------------------------------------------

    private record RawModule(
            String id,
            String roomType,
            Identifier template,
            Set<String> tags,
            boolean canBeSpawn,
            boolean requiresHubTrim
    ) {}

    // ------------------------------------------------------------------------
    // Reload listener
    // ------------------------------------------------------------------------

    private static final class ReloadListener extends SimplePreparableReloadListener<LoadedModules> {
        @Override
        @NotNull
        protected LoadedModules prepare(@NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
            // Paired with the pop in the finally block so the profiler stack stays balanced on
            // every exit path.
            profiler.push("opz_bunker_modules");
            try {
                Optional<Resource> resOpt = manager.getResource(CFG_RL);
                // A missing file produces the empty snapshot, which apply then installs, so
                // content from an earlier reload is cleared rather than kept.
                if (resOpt.isEmpty()) {
                    LogHandler.warn("Missing datapack config: data/outpostzero/" + CFG_RL.getPath());
                    return LoadedModules.empty();
                }

                JsonObject root;
                // The reader closes the stream; a root that is not a JSON object throws here and
                // lands in the catch below.
                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(resOpt.get().open(), StandardCharsets.UTF_8)
                )) {
                    root = JsonParser.parseReader(br).getAsJsonObject();
                }

                // Defaults to 1 when absent.
                int version = getInt(root, "version", 1);
                // Markers are needed before modules can be validated; a missing markers object or
                // an unparseable block id throws and aborts the whole load.
                MarkerSpec markers = parseMarkers(root);

                // Parse raw modules.
                Map<String, RawModule> rawModules = parseModules(root);

                // Validate modules by scanning template NBT.
                Map<String, ModuleDef> validModules = new LinkedHashMap<>();
                // Iterates in declaration order, so validModules keeps the JSON order of the
                // modules that pass.
                for (RawModule rm : rawModules.values()) {
                    Optional<ModuleDef> mdOpt = validateModule(manager, markers, rm);
                    mdOpt.ifPresent(md -> validModules.put(md.id(), md));
                }

                // Parse pools (filter by valid module ids).
                Map<String, List<PoolEntry>> pools = parsePools(root, validModules.keySet());

                // Parse plans.
                Map<String, PlanDef> plans = parsePlans(root, validModules.keySet(), pools);

                int declaredModules = rawModules.size();
                // For example, 5 declared and 3 valid gives discarded=2; the max guard keeps the
                // figure non-negative.
                int discardedModules = Math.max(0, declaredModules - validModules.size());
                // Counts pools that were declared but ended up with no usable entries, either
                // empty in JSON or filtered out entirely.
                int emptyPools = 0;
                for (var e : pools.entrySet()) {
                    if (e.getValue() == null || e.getValue().isEmpty()) emptyPools++;
                }

                LogHandler.dbg(LogHandler.DebugCat.PLAN,
                        "Bunker modules loaded: modules=" + validModules.size() + "/" + declaredModules
                                + (discardedModules > 0 ? " (discarded=" + discardedModules + ")" : "")
                                + " pools=" + pools.size() + (emptyPools > 0 ? " (empty=" + emptyPools + ")" : "")
                                + " plans=" + plans.size());
                for (var e : plans.entrySet()) {
                    String planName = e.getKey();
                    PlanDef pd = e.getValue();
                    StringBuilder sb = new StringBuilder();
                    // Produces lines such as "Plan main: slots 6→4 (truncated=2), spawnSlots=1".
                    sb.append("Plan ").append(planName).append(": slots ")
                            .append(pd.declaredSlotCount()).append("→").append(pd.slots().size());
                    if (pd.truncated() > 0) sb.append(" (truncated=").append(pd.truncated()).append(")");
                    if (pd.padded() > 0) sb.append(" (padded=").append(pd.padded()).append(")");
                    sb.append(", spawnSlots=").append(pd.spawnSlots());
                    if (pd.invalidRefsSealed() > 0) sb.append(", invalidRefsSealed=").append(pd.invalidRefsSealed());
                    LogHandler.dbg(LogHandler.DebugCat.PLAN, sb.toString());
                }

                // Pool lists and plan slot lists are already List.copyOf copies; these wrappers
                // stop callers from changing the outer maps.
                return new LoadedModules(
                        version,
                        markers,
                        Collections.unmodifiableMap(validModules),
                        Collections.unmodifiableMap(pools),
                        Collections.unmodifiableMap(plans)
                );
            } catch (Throwable t) {
                // Catching Throwable also covers Errors and malformed-JSON exceptions from the
                // helpers, so a bad config logs one warning and yields the empty snapshot.
                LogHandler.warn("Failed to load opz_bunker_modules.json: "
                        + t.getClass().getSimpleName() + ": " + t.getMessage());
                return LoadedModules.empty();
            } finally {
                profiler.pop();
            }
        }

        @Override
        protected void apply(@NotNull LoadedModules object, @NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
            // Runs after prepare and installs whatever it returned, including the empty snapshot
            // on failure.
            CURRENT = object;
        }
    }

    // ------------------------------------------------------------------------
    // Parsing helpers
    // ------------------------------------------------------------------------

    private static int getInt(JsonObject o, String key, int def) {
        // Absent or non-primitive values fall back to the default; a primitive that is not numeric
        // makes getAsInt throw, which ends the whole load in prepare's catch.
        JsonElement e = o.get(key);
        return (e != null && e.isJsonPrimitive()) ? e.getAsInt() : def;
    }

    private static boolean getBool(JsonObject o, String key, boolean def) {
        JsonElement e = o.get(key);
        return (e != null && e.isJsonPrimitive()) ? e.getAsBoolean() : def;
    }

    private static String getStr(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        // Numeric and boolean primitives come back as their string form.
        return (e != null && e.isJsonPrimitive()) ? e.getAsString() : def;
    }

    private static MarkerSpec parseMarkers(JsonObject root) {
        // If markers is present but not an object, the cast inside getAsJsonObject throws and the
        // load aborts.
        JsonObject m = root.getAsJsonObject("markers");
        if (m == null) throw new JsonParseException("markers missing");

        String connect = getStr(m, "connect", "");
        String spawn = getStr(m, "spawn", "");

        var connectState = parseBlockState(connect);
        var spawnState = parseBlockState(spawn);

        // Only the connect marker keeps its properties; properties on the spawn string are parsed
        // and then dropped.
        return new MarkerSpec(connectState.blockId, connectState.props, spawnState.blockId);
    }

    private static Map<String, RawModule> parseModules(JsonObject root) {
        LinkedHashMap<String, RawModule> out = new LinkedHashMap<>();
        // With no modules array the result is empty, so every pool entry and fixed slot is later
        // discarded or sealed.
        JsonArray arr = root.getAsJsonArray("modules");
        if (arr == null) return out;

        for (JsonElement el : arr) {
            // A non-object element throws here and aborts the whole load.
            JsonObject m = el.getAsJsonObject();
            String id = getStr(m, "id", "");
            // Entries without an id are skipped silently.
            if (id.isBlank()) continue;

            // roomType defaults to the module id.
            String roomType = getStr(m, "roomType", id);

            // May be null for a blank or unparseable template; validateModule then discards the
            // module.
            Identifier template = parseTemplateRl(getStr(m, "template", ""));
            Set<String> tags = new LinkedHashSet<>();
            JsonArray tagsArr = m.getAsJsonArray("tags");
            if (tagsArr != null) {
                for (JsonElement te : tagsArr) {
                    // Non-primitive and blank tags are skipped; the set removes duplicates and
                    // keeps first-seen order.
                    if (te == null || !te.isJsonPrimitive()) continue;
                    String t = te.getAsString();
                    if (!t.isBlank()) tags.add(t);
                }
            }

            boolean canBeSpawn = getBool(m, "canBeSpawn", false);
            boolean requiresHubTrim = getBool(m, "requiresHubTrim", false);

            // A repeated id replaces the earlier definition but keeps its original position in the
            // map.
            out.put(id, new RawModule(id, roomType, template, Collections.unmodifiableSet(tags), canBeSpawn, requiresHubTrim));
        }
        return out;
    }

    /**
     * Builds pools from the pools object, keeping only entries whose module id passed validation.
     */
    private static Map<String, List<PoolEntry>> parsePools(JsonObject root, Set<String> validModuleIds) {
        Map<String, List<PoolEntry>> out = new LinkedHashMap<>();
        JsonObject pools = root.getAsJsonObject("pools");
        if (pools == null) return out;

        for (String poolName : pools.keySet()) {
            JsonArray arr = pools.getAsJsonArray(poolName);
            if (arr == null) continue;
            List<PoolEntry> entries = new ArrayList<>();
            for (JsonElement el : arr) {
                JsonObject pe = el.getAsJsonObject();
                String mid = getStr(pe, "module", "");
                // Weight defaults to 1; the clamp below turns 0 or -3 into 1.
                int w = getInt(pe, "weight", 1);
                // Blank module ids are skipped without a warning, while unknown ids are logged.
                if (mid.isBlank()) continue;
                if (!validModuleIds.contains(mid)) {
                    LogHandler.warn("Pool '" + poolName + "' references missing/invalid module '" + mid + "' (discarded)");
                    continue;
                }
                entries.add(new PoolEntry(mid, Math.max(1, w)));
            }
            // Empty pools are still stored, so parsePlans can tell an empty pool apart from an
            // unknown one.
            out.put(poolName, List.copyOf(entries));
        }
        return out;
    }

    private static PlanSlot sealSlot() {
        // Seal slots never carry the spawn flag.
        return new PlanSlot("seal", "", false);
    }

    /**
     * Turns each plan into exactly PLAN_SLOTS slots: reads at most four declared slots, seals
     * invalid ones and pads with seals.
     */
    private static Map<String, PlanDef> parsePlans(JsonObject root, Set<String> validModuleIds, Map<String, List<PoolEntry>> pools) {
        Map<String, PlanDef> out = new LinkedHashMap<>();
        JsonObject plans = root.getAsJsonObject("plans");
        if (plans == null) return out;

        for (String planName : plans.keySet()) {
            JsonObject p = plans.getAsJsonObject(planName);
            if (p == null) continue;

            // Defaults to "seal"; the value is stored as given and not checked against modules or
            // pools here.
            String fallback = getStr(p, "fallback", "seal");
            List<PlanSlot> slots = new ArrayList<>(PLAN_SLOTS);

            int invalidRefsSealed = 0;
            JsonArray arr = p.getAsJsonArray("slots");
            int declaredSlots = (arr == null) ? 0 : arr.size();
            if (declaredSlots == 0) {
                LogHandler.warn("Plan '" + planName + "' has 0 slots; sealing all spokes");
            }
            // With 6 declared slots, truncated=2 and only indices 0 to 3 are read.
            int truncated = Math.max(0, declaredSlots - PLAN_SLOTS);
            if (declaredSlots > PLAN_SLOTS) {
                LogHandler.warn("Plan '" + planName + "' has " + declaredSlots + " slots; truncating to "
                        + PLAN_SLOTS + " (truncated=" + truncated + ")");
            }
            if (arr != null) {
                for (int i = 0; i < Math.min(declaredSlots, PLAN_SLOTS); i++) {
                    JsonElement el = arr.get(i);
                    // A non-object slot throws and aborts the whole load.
                    JsonObject s = el.getAsJsonObject();
                    String type = getStr(s, "type", "");
                    // Read for every slot type, but seal slots discard it.
                    boolean spawn = getBool(s, "spawn", false);

                    if (SLOT_FIXED.equals(type)) {
                        String mid = getStr(s, "module", "");
                        // Fixed slots must name a module that survived template validation;
                        // otherwise the slot is sealed.
                        if (mid.isBlank() || !validModuleIds.contains(mid)) {
                            LogHandler.warn("Plan '" + planName + "' fixed slot references missing/invalid module '" + mid + "' (sealed)");
                            slots.add(sealSlot());
                            invalidRefsSealed++;
                        } else {
                            slots.add(new PlanSlot(SLOT_FIXED, mid, spawn));
                        }
                    } else if (SLOT_POOL.equals(type)) {
                        String pn = getStr(s, "pool", "");
                        // A blank pool name skips the lookup and is treated as unknown.
                        var entries = pn.isBlank() ? null : pools.get(pn);
                        if (entries == null) {
                            LogHandler.warn("Plan '" + planName + "' pool slot references unknown pool '" + pn + "' (sealed)");
                            slots.add(sealSlot());
                            invalidRefsSealed++;
                        } else if (entries.isEmpty()) {
                            LogHandler.warn("Plan '" + planName + "' pool slot references empty pool '" + pn + "' (sealed)");
                            slots.add(sealSlot());
                            invalidRefsSealed++;
                        } else {
                            slots.add(new PlanSlot(SLOT_POOL, pn, spawn));
                        }
                    } else if (SLOT_SEAL.equals(type) || type.isBlank()) {
                        slots.add(sealSlot());
                    } else {
                        LogHandler.warn("Plan '" + planName + "' has unknown slot type '" + type + "' (sealed)");
                        slots.add(sealSlot());
                        invalidRefsSealed++;
                    }
                }
            }

            // Each slot read adds exactly one entry, so with 2 declared slots padded=2; with 0
            // declared padded=4, but only the earlier zero-slot warning is logged.
            int padded = Math.max(0, PLAN_SLOTS - slots.size());
            if (declaredSlots >= 1 && declaredSlots <= 3 && padded > 0) {
                LogHandler.info("Plan '" + planName + "' has " + declaredSlots + " slots; padding to "
                        + PLAN_SLOTS + " with seal slots (padded=" + padded + ")");
            }
            while (slots.size() < PLAN_SLOTS) slots.add(sealSlot());

            // Counts non-seal slots flagged spawn; it is not capped and not checked against the
            // modules' canBeSpawn. A fixed spawn slot plus a pool spawn slot gives 2.
            int spawnSlots = 0;
            for (PlanSlot ps : slots) {
                if (ps.spawn() && !SLOT_SEAL.equals(ps.type())) spawnSlots++;
            }

            out.put(planName, new PlanDef(declaredSlots, List.copyOf(slots), fallback, truncated, padded, invalidRefsSealed, spawnSlots));
        }

        return out;
    }

    // ------------------------------------------------------------------------
    // Validation by scanning templates
    // ------------------------------------------------------------------------

    private static Optional<ModuleDef> validateModule(ResourceManager manager, MarkerSpec markers, RawModule rm) {
        // Modules without a usable template are discarded before any resource lookup.
        if (rm.template == null) {
            LogHandler.warn("Module '" + rm.id + "' missing template RL");
            return Optional.empty();
        }

        // For example, template outpostzero:bunker/hub is read from
        // outpostzero:structure/bunker/hub.nbt.
        Identifier structureNbtRl = toStructureNbtResource(rm.template);
        Optional<Resource> resOpt = manager.getResource(structureNbtRl);
        if (resOpt.isEmpty()) {
            LogHandler.warn("Module '" + rm.id + "' template missing: " + structureNbtRl);
            return Optional.empty();
        }

        try (var in = resOpt.get().open()) {
            // Structure files are gzip-compressed NBT; the unlimited accounter puts no size cap on
            // the read.
            CompoundTag nbt = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());

            MarkerScan scan = scanMarkers(nbt, markers);
            if (scan.connectPos == null) {
                LogHandler.warn("Module '" + rm.id + "' has no CONNECT marker (discarded)");
                return Optional.empty();
            }
            if (scan.multipleConnect) {
                LogHandler.warn("Module '" + rm.id + "' has multiple CONNECT markers (discarded)");
                return Optional.empty();
            }

            // The anchor is the block below the marker; a marker at local y=0 would put it outside
            // the template, so that case is rejected.
            BlockPos connectAnchor = scan.connectPos.below();
            if (connectAnchor.getY() < 0) {
                LogHandler.warn("Module '" + rm.id + "' CONNECT marker too low (discarded)");
                return Optional.empty();
            }

            Optional<BlockPos> spawn = Optional.empty();
            // A module with several spawn markers is kept but loses its spawn position; with none
            // it simply has no spawn.
            if (scan.spawnPos != null && !scan.multipleSpawn) {
                spawn = Optional.of(scan.spawnPos);
            } else if (scan.multipleSpawn) {
                LogHandler.warn("Module '" + rm.id + "' has multiple SPAWN markers (ignoring spawn)");
            }

            return Optional.of(new ModuleDef(
                    rm.id,
                    rm.roomType,
                    rm.template,
                    rm.tags,
                    rm.canBeSpawn,
                    rm.requiresHubTrim,
                    connectAnchor,
                    spawn
            ));
        } catch (Throwable t) {
            // Any read or parse failure discards only this module, not the whole load.
            LogHandler.warn("Module '" + rm.id + "' failed to scan template: "
                    + t.getClass().getSimpleName() + ": " + t.getMessage());
            return Optional.empty();
        }
    }

    /**
     * Mutable accumulator filled by scanMarkers; the multiple flags are set once a second matching
     * block is seen.
     */
    private static final class MarkerScan {
        BlockPos connectPos;
        boolean multipleConnect;
        BlockPos spawnPos;
        boolean multipleSpawn;
    }

    /**
     * First marks which palette indices are markers, then walks the block list once, so each block
     * costs one array lookup instead of a property comparison.
     */
    private static MarkerScan scanMarkers(CompoundTag nbt, MarkerSpec markers) {
        MarkerScan out = new MarkerScan();

        // Missing lists become empty, which yields no connect marker and therefore a discarded
        // module.
        ListTag palette = nbt.getList("palette").orElseGet(ListTag::new);
        ListTag blocks = nbt.getList("blocks").orElseGet(ListTag::new);

        boolean[] isConnect = new boolean[palette.size()];
        boolean[] isSpawn = new boolean[palette.size()];

        for (int i = 0; i < palette.size(); i++) {
            CompoundTag pe = palette.getCompound(i).orElse(null);
            if (pe == null) continue;
            String name = pe.getString("Name").orElse("");
            if (name.isEmpty()) continue;

            // Malformed names parse to null and are skipped.
            Identifier bid = Identifier.tryParse(name);
            if (bid == null) continue;

            if (bid.equals(markers.connectBlock())) {
                // Every required property must be present and equal as a string; a missing
                // property reads as an empty string and fails any non-empty required value.
                if (!markers.connectProps().isEmpty()) {
                    CompoundTag props = pe.getCompound("Properties").orElseGet(CompoundTag::new);
                    boolean ok = true;
                    for (var kv : markers.connectProps().entrySet()) {
                        String v = props.getString(kv.getKey()).orElse("");
                        if (!kv.getValue().equals(v)) {
                            ok = false;
                            break;
                        }
                    }
                    isConnect[i] = ok;
                } else {
                    isConnect[i] = true;
                }
            }

            // Checked separately, so a palette entry can be both a connect and a spawn marker when
            // the ids coincide.
            if (bid.equals(markers.spawnBlock())) {
                isSpawn[i] = true;
            }
        }

        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag be = blocks.getCompound(i).orElse(null);
            if (be == null) continue;
            int state = be.getInt("state").orElse(-1);
            // Out-of-range or missing state indices are ignored rather than risking an array index
            // error.
            if (state < 0 || state >= palette.size()) continue;
            if (!isConnect[state] && !isSpawn[state]) continue;

            ListTag pos = be.getList("pos").orElseGet(ListTag::new);
            // Positions without exactly three components are skipped; missing components read as
            // 0.
            if (pos.size() != 3) continue;
            int x = pos.getInt(0).orElse(0);
            int y = pos.getInt(1).orElse(0);
            int z = pos.getInt(2).orElse(0);
            BlockPos bp = new BlockPos(x, y, z);

            if (isConnect[state]) {
                // The first position is kept and any later one only raises the flag, so which
                // block counts as first follows the list order.
                if (out.connectPos == null) out.connectPos = bp;
                else out.multipleConnect = true;
            }
            if (isSpawn[state]) {
                if (out.spawnPos == null) out.spawnPos = bp;
                else out.multipleSpawn = true;
            }
        }

        return out;
    }

    // ------------------------------------------------------------------------
    // Blockstate strings like: minecraft:barrier[outpostzero_marker_connect=true]
    // ------------------------------------------------------------------------

    private record ParsedBlockState(Identifier blockId, Map<String, String> props) {}

    /**
     * For example, "ns:block[a=1,b=2]" yields id ns:block and props {a=1, b=2}; brackets are only
     * split off when the string ends with "]".
     */
    private static ParsedBlockState parseBlockState(String s) {
        // A null string throws instead of yielding a marker.
        if (s == null) throw new JsonParseException("block state missing");
        String raw = s.trim();
        String propsPart = "";

        int br = raw.indexOf('[');
        if (br >= 0 && raw.endsWith("]")) {
            propsPart = raw.substring(br + 1, raw.length() - 1);
            raw = raw.substring(0, br);
        }

        Identifier id = Identifier.tryParse(raw);
        if (id == null) throw new JsonParseException("invalid block id: " + raw);

        Map<String, String> props = new LinkedHashMap<>();
        if (!propsPart.isBlank()) {
            for (String p : propsPart.split(",")) {
                String[] kv = p.split("=");
                // Pairs without exactly one "=" are dropped, such as "flag" or "a=b=c"; a repeated
                // key keeps its last value.
                if (kv.length == 2) {
                    props.put(kv[0].trim(), kv[1].trim());
                }
            }
        }
        return new ParsedBlockState(id, Collections.unmodifiableMap(props));
    }


    /**
     * Normalises a template id by stripping a leading "structures/" from its path, so
     * "ns:structures/x" becomes "ns:x"; blank or unparseable input gives null.
     */
    private static Identifier parseTemplateRl(String s) {
        if (s == null || s.isBlank()) return null;
        Identifier rl = Identifier.tryParse(s.trim());
        if (rl == null) return null;

        String path = rl.getPath();
        if (path.startsWith("structures/")) {
            path = path.substring("structures/".length());
            rl = Identifier.parse(rl.getNamespace() + ":" + path);
        }
        return rl;
    }

    /**
     * Maps a template id to its structure file resource, stripping "structures/" as well so ids
     * written either way reach the same file.
     */
    private static Identifier toStructureNbtResource(Identifier templateId) {
        String path = templateId.getPath();
        if (path.startsWith("structures/")) {
            path = path.substring("structures/".length());
        }
        return Identifier.parse(templateId.getNamespace() + ":structure/" + path + ".nbt");
    }
}
