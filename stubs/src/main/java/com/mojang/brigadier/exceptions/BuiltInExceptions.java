// Stand-in for Brigadier: the stock exception types the stand-in raises.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
    private static DynamicCommandExceptionType d(String prefix) { return new DynamicCommandExceptionType(a -> new LiteralMessage(prefix + a)); }
    private static SimpleCommandExceptionType s(String m) { return new SimpleCommandExceptionType(new LiteralMessage(m)); }
    /**
     * The escape message puts the character at the end, whereas Brigadier's reads Invalid escape
     * sequence 'x' in quoted string.
     */
    private static final DynamicCommandExceptionType LITERAL = d("Expected literal "), ESCAPE = d("Invalid escape sequence in quoted string: ");
    private static final SimpleCommandExceptionType QEND = s("Unclosed quoted string"), UNKNOWN_CMD = s("Unknown command"), UNKNOWN_ARG = s("Incorrect argument for command"),
            SEPARATOR = s("Expected whitespace to end one argument, but found trailing data");
    public DynamicCommandExceptionType literalIncorrect() { return LITERAL; }
    public DynamicCommandExceptionType readerInvalidEscape() { return ESCAPE; }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return QEND; }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return UNKNOWN_CMD; }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return UNKNOWN_ARG; }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return SEPARATOR; }
}
