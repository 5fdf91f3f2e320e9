// Stand-in for Brigadier: a node matched during parsing.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public class ParsedCommandNode<S> {
    private final CommandNode<S> node; private final StringRange range;
    /**
     * Has no getters, unlike Brigadier's, which exposes getNode and getRange.
     */
    public ParsedCommandNode(CommandNode<S> node, StringRange range) { this.node = node; this.range = range; }
}
