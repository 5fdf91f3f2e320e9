// Stand-in for Minecraft 26.x: one permission; here only an operator command level (2 game masters, 4 owners).
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(int level) implements Permission {}
}
