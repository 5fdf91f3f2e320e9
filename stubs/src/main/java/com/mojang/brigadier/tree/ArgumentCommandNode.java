// Stand-in for Brigadier: a node parsing an argument value.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name; private final ArgumentType<T> type; private final SuggestionProvider<S> customSuggestions;
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> customSuggestions) {
        super(command, requirement); this.name = name; this.type = type; this.customSuggestions = customSuggestions;
    }
    public String getName() { return name; }
    public void parse(StringReader reader, CommandContextBuilder<S> builder) throws CommandSyntaxException {
        int start = reader.getCursor();
        T result = type.parse(reader, builder.getSource());
        ParsedArgument<S, T> parsed = new ParsedArgument<>(start, reader.getCursor(), result);
        builder.withArgument(name, parsed);
        builder.withNode(this, parsed.getRange());
    }
    @Override public String toString() { return "<argument " + name + ":" + type + ">"; }
}
