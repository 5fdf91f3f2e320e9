// Stand-in for Brigadier: builds a CommandContext while parsing.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandContextBuilder<S> {
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final CommandNode<S> rootNode; private final List<ParsedCommandNode<S>> nodes = new ArrayList<>(); private final CommandDispatcher<S> dispatcher;
    private final S source; private Command<S> command; private StringRange range;
    public CommandContextBuilder(CommandDispatcher<S> dispatcher, S source, CommandNode<S> root, int start) { this.dispatcher = dispatcher; this.source = source; this.rootNode = root; this.range = StringRange.at(start); }
    public S getSource() { return source; }
    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> a) { arguments.put(name, a); return this; }
    public CommandContextBuilder<S> withCommand(Command<S> c) { command = c; return this; }
    /**
     * Only the node and the widened range are kept, whereas Brigadier's withNode also records the
     * node's redirect modifier and fork flag.
     */
    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange r) { nodes.add(new ParsedCommandNode<>(node, r)); range = new StringRange(Math.min(range.start(), r.start()), Math.max(range.end(), r.end())); return this; }
    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> c = new CommandContextBuilder<>(dispatcher, source, rootNode, range.start());
        c.command = command; c.arguments.putAll(arguments); c.nodes.addAll(nodes); c.range = range; return c;
    }
    public StringRange getRange() { return range; }
    public CommandContext<S> build(String input) { return new CommandContext<>(source, input, arguments, command, rootNode, nodes, range); }
}
