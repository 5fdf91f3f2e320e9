// Stand-in for Minecraft 26.x: anything that has a permission set (a command source).
package net.minecraft.server.permissions;

public interface PermissionSetSupplier {
    PermissionSet permissions();
}
