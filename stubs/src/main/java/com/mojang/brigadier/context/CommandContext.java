// Stand-in for Brigadier: the parsed command (source, arguments, command to run).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source; private final String input; private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command; private final CommandNode<S> rootNode; private final List<ParsedCommandNode<S>> nodes; private final StringRange range;
    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command, CommandNode<S> rootNode, List<ParsedCommandNode<S>> nodes, StringRange range) {
        this.source = source; this.input = input; this.arguments = arguments; this.command = command; this.rootNode = rootNode; this.nodes = nodes; this.range = range;
    }
    public Command<S> getCommand() { return command; }
    public S getSource() { return source; }
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> a = arguments.get(name);
        if (a == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object r = a.getResult();
        // Any primitive class passes unchecked here, whereas Brigadier swaps it for its wrapper
        // and throws IllegalArgumentException when the value's type does not match.
        if (clazz.isPrimitive() || clazz.isInstance(r)) return (V) r;
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + r.getClass().getSimpleName() + ", not " + clazz);
    }
}
