/*
 * Helpers that pass tooltip lines to a consumer. A translation key becomes gray translatable text,
 * a ready component is passed on unchanged, and a raw string becomes literal text, with an
 * optional style.
 */
package dev.callazo.outpostzero.util;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class TooltipHelper {
    private TooltipHelper() {
    }

    /**
     * The key is looked up in the language files when the text is shown, so an unknown key is
     * shown as the key itself.
     */
    public static void add(@NotNull Consumer<Component> consumer, @NotNull String translationKey) {
        consumer.accept(Component.translatable(translationKey).withStyle(ChatFormatting.GRAY));
    }

    public static void add(@NotNull Consumer<Component> consumer, @NotNull Component component) {
        consumer.accept(component);
    }

    /**
     * Literal text is never translated and carries no style unless the overload below is used.
     */
    public static void addRaw(@NotNull Consumer<Component> consumer, @NotNull String text) {
        consumer.accept(Component.literal(text));
    }

    public static void addRaw(@NotNull Consumer<Component> consumer, @NotNull String text, @NotNull ChatFormatting style) {
        consumer.accept(Component.literal(text).withStyle(style));
    }
}
