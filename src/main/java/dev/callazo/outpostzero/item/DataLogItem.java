/*
 * Handles using a data log. On the server, use reads the stack's log id, loads and parses the JSON
 * resource into an OpenDataLogPayload, sends it to the using player and awards the advancement.
 * Loading falls back once to the damaged log when the named file is absent, badly named or
 * unreadable. If that also fails, use passes, and nothing is sent or awarded. The client does no
 * loading and only reports success.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.network.OpenDataLogPayload;
import dev.callazo.outpostzero.util.LogHandler;
import dev.callazo.outpostzero.util.OpzAdvancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * Recovered data log. Using it opens the terminal screen on the player's client with the log named by the
 * stack's CUSTOM_DATA {@code LogId}, read from {@code data/outpostzero/data_logs/<LogId>.json}
 * ({@code {"title": ..., "author": ..., "pages": [...]}}), and grants "Recovered Records".
 * A log without an id, or whose file is missing, reads as the damaged log.
 */
public final class DataLogItem extends TooltipItem {
    /**
     * Key inside the stack's custom data that holds the log id: a bare file name under data_logs,
     * without the .json extension.
     */
    public static final String LOG_ID_TAG = "LogId";
    private static final String DAMAGED_LOG_ID = "damaged_data_log";

    public DataLogItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public @NotNull InteractionResult use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // Resource reading and packet sending need the server; on the client this branch is
        // skipped and the method still returns SUCCESS.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            String logId = getLogId(player.getItemInHand(hand));
            OpenDataLogPayload log = loadLog(serverLevel.getServer().getResourceManager(), logId);
            // Reached only when even the damaged log cannot be read; PASS then ends the use
            // without the advancement.
            if (log == null) {
                return InteractionResult.PASS;
            }
            PacketDistributor.sendToPlayer(serverPlayer, log);
            OpzAdvancements.awardRecoveredRecords(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }

    private static String getLogId(ItemStack stack) {
        // copyTag builds a fresh tag on each call. getString yields an Optional, so a missing or
        // non-string LogId becomes an empty string and then the damaged log id.
        String id = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getString(LOG_ID_TAG)
                .orElse("");
        return id.isEmpty() ? DAMAGED_LOG_ID : id;
    }

    private static OpenDataLogPayload loadLog(ResourceManager manager, String logId) {
        OpenDataLogPayload log = readLog(manager, logId);
        // Falls back only once, and not when the damaged log itself failed, so the same file is
        // never read twice.
        if (log == null && !DAMAGED_LOG_ID.equals(logId)) {
            log = readLog(manager, DAMAGED_LOG_ID);
        }
        return log;
    }

    private static OpenDataLogPayload readLog(ResourceManager manager, String logId) {
        // tryParse returns null for ids with characters not allowed in a resource path, such as
        // uppercase letters or spaces; an id like "Log 1" takes the damaged-log fallback.
        Identifier file = Identifier.tryParse("outpostzero:data_logs/" + logId + ".json");
        if (file == null) {
            return null;
        }
        Optional<Resource> resource = manager.getResource(file);
        if (resource.isEmpty()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(resource.get().open(), StandardCharsets.UTF_8))) {
            // A root that is not an object, or a title, author or page that is not a string,
            // throws a runtime exception that is caught below like an I/O error.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            List<String> pages = new ArrayList<>();
            // Missing pages give an empty list and a missing title or author gives an empty
            // string, so a file holding only {} still yields a payload.
            JsonArray pageArray = root.has("pages") ? root.getAsJsonArray("pages") : new JsonArray();
            for (JsonElement page : pageArray) {
                pages.add(page.getAsString());
            }
            return new OpenDataLogPayload(
                    root.has("title") ? root.get("title").getAsString() : "",
                    root.has("author") ? root.get("author").getAsString() : "",
                    pages);
        } catch (IOException | RuntimeException e) {
            // The failure is logged and treated like a missing file, so the caller falls back to
            // the damaged log.
            LogHandler.warn("Unreadable data log " + file + ": " + e.getMessage());
            return null;
        }
    }
}
