// Stand-in for Minecraft 26.x: a command node requirement that runs a permission check on its source.
package net.minecraft.server.permissions;

import java.util.function.Predicate;

public record PermissionProviderCheck<T extends PermissionSetSupplier>(PermissionCheck test) implements Predicate<T> {
    @Override public boolean test(T source) { return test.check(source.permissions()); }
}
