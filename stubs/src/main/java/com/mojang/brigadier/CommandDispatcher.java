// Stand-in for Brigadier: registers command trees, parses input against them and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) { LiteralCommandNode<S> n = command.build(); root.addChild(n); return n; }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(new StringReader(input), source)); }
    /**
     * Runs the one matched command and returns its value, whereas Brigadier also follows redirects
     * and forks, which can run several contexts.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().getRange().isEmpty()) throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(parse.getReader());
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(parse.getReader());
        }
        CommandContext<S> ctx = parse.getContext().build(parse.getReader().getString());
        if (ctx.getCommand() == null) throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(parse.getReader());
        return ctx.getCommand().run(ctx);
    }

    public ParseResults<S> parse(StringReader command, S source) { return parseNodes(root, command, new CommandContextBuilder<>(this, source, root, command.getCursor())); }
    /** Tries every usable child (literals first); keeps the parse that reads furthest without errors. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(contextSoFar.getSource())) continue;
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            // A RuntimeException thrown by a node's parse escapes here, whereas Brigadier wraps it
            // as a dispatcherParseException and records it as that child's error.
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
            } catch (CommandSyntaxException e) { errors.put(child, e); continue; }
            context.withCommand(child.getCommand());
            if (reader.canRead(2)) { reader.skip(); potentials.add(parseNodes(child, reader, context)); }
            else potentials.add(new ParseResults<>(context, reader, Map.of()));
        }
        if (potentials.isEmpty()) return new ParseResults<>(contextSoFar, original, errors);
        potentials.sort(Comparator.comparing((ParseResults<S> p) -> p.getReader().canRead()).thenComparing(p -> !p.getExceptions().isEmpty()));
        return potentials.get(0);
    }

}
