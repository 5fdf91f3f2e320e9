/*
 * Distinguishes starter bunkers from additional bunkers.
 */
package dev.callazo.outpostzero.world.bunker;

public enum BunkerKind {
    STARTER,
    ADDITIONAL
}
