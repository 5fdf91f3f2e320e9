// Stand-in for Minecraft 26.x: how an item swing is animated (type and duration).
package net.minecraft.world.item.component;

public record SwingAnimation(Type type, int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation(Type.WHACK, 6);
    public enum Type { NONE, WHACK, STAB }
}
