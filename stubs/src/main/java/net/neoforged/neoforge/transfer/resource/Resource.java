// Stand-in for NeoForge: an immutable kind of thing that a handler holds amounts of (an item or fluid with components).
package net.neoforged.neoforge.transfer.resource;

public interface Resource {
    boolean isEmpty();
}
