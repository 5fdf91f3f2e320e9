// Stand-in for Brigadier: a command parse/execute error with position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;
    public static BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;
    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }
    /**
     * Stack traces are never filled in and suppression is off, whereas Brigadier fills them unless
     * command stack traces are switched off.
     */
    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) { super(message.getString(), null, false, false); this.type = type; this.message = message; this.input = input; this.cursor = cursor; }
    @Override public String getMessage() { String m = message.getString(); String c = getContext(); return c == null ? m : m + " at position " + cursor + ": " + c; }
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int c = Math.min(input.length(), cursor);
        return (c > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, c - CONTEXT_AMOUNT), c) + "<--[HERE]";
    }
}
