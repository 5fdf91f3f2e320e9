// Stand-in for Minecraft 26.x: a test on a permission set, such as a command's required level.
package net.minecraft.server.permissions;

public interface PermissionCheck {
    boolean check(PermissionSet permissions);

    record Require(Permission permission) implements PermissionCheck {
        @Override public boolean check(PermissionSet permissions) { return permissions.hasPermission(permission); }
    }
}
