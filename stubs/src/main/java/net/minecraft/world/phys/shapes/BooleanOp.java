// Stand-in for Minecraft 26.x: a boolean function used to join shapes.
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    BooleanOp FALSE = (a, b) -> false, NOT_OR = (a, b) -> !a && !b, ONLY_SECOND = (a, b) -> b && !a, NOT_FIRST = (a, b) -> !a,
            ONLY_FIRST = (a, b) -> a && !b, NOT_SECOND = (a, b) -> !b, NOT_SAME = (a, b) -> a != b, NOT_AND = (a, b) -> !a || !b,
            AND = (a, b) -> a && b, SAME = (a, b) -> a == b, SECOND = (a, b) -> b, CAUSES = (a, b) -> !a || b, FIRST = (a, b) -> a,
            CAUSED_BY = (a, b) -> a || !b, OR = (a, b) -> a || b, TRUE = (a, b) -> true;
    boolean apply(boolean first, boolean second);
}
