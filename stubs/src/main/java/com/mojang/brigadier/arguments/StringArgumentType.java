// Stand-in for Brigadier: string arguments (word, quotable phrase, greedy rest).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public enum StringType { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }
    private final StringType type;
    private StringArgumentType(StringType type) { this.type = type; }
    public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }
    public static String getString(CommandContext<?> ctx, String name) { return ctx.getArgument(name, String.class); }
    public String parse(StringReader r) throws CommandSyntaxException {
        if (type == StringType.GREEDY_PHRASE) { String s = r.getRemaining(); r.setCursor(r.getTotalLength()); return s; }
        return type == StringType.SINGLE_WORD ? r.readUnquotedString() : r.readString();
    }
}
