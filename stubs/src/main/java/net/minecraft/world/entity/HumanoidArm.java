// Stand-in for Minecraft 26.x: left or right arm.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT("left"), RIGHT("right");
    private final String name;
    HumanoidArm(String name) { this.name = name; }
    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
