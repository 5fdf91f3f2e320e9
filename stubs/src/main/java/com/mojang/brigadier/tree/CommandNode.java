// Stand-in for Brigadier: a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;
    protected CommandNode(Command<S> command, Predicate<S> requirement) { this.command = command; this.requirement = requirement; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean canUse(S source) { return requirement.test(source); }
    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
        CommandNode<S> existing = children.get(node.getName());
        if (existing != null) { if (node.getCommand() != null) existing.command = node.getCommand(); for (CommandNode<S> c : node.getChildren()) existing.addChild(c); }
        else children.put(node.getName(), node);
    }
    /** The literal child named by the next word, else the argument children. */
    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader input) {
        int cursor = input.getCursor();
        while (input.canRead() && input.peek() != ' ') input.skip();
        CommandNode<S> literal = children.get(input.getString().substring(cursor, input.getCursor()));
        input.setCursor(cursor);
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> l = new ArrayList<>();
        for (CommandNode<S> c : children.values()) if (!(c instanceof LiteralCommandNode)) l.add(c);
        return l;
    }
    public abstract String getName();
    public abstract void parse(StringReader reader, CommandContextBuilder<S> builder) throws CommandSyntaxException;
    @Override public int compareTo(CommandNode<S> o) { return this instanceof LiteralCommandNode == o instanceof LiteralCommandNode ? getName().compareTo(o.getName()) : o instanceof LiteralCommandNode ? 1 : -1; }
}
