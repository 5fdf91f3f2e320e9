// Stand-in for NeoForge: a resource with an amount.
package net.neoforged.neoforge.transfer.resource;

public record ResourceStack<T extends Resource>(T resource, int amount) {
}
