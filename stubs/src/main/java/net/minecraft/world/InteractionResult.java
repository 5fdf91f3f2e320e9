// Stand-in for Minecraft 26.x: the outcome of a use/interaction (Success carries an optional new held stack).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public sealed interface InteractionResult permits InteractionResult.Success, InteractionResult.Fail, InteractionResult.Pass, InteractionResult.TryEmptyHandInteraction {
    Success SUCCESS = new Success(SwingSource.CLIENT, null);
    Success SUCCESS_SERVER = new Success(SwingSource.SERVER, null);
    Success CONSUME = new Success(SwingSource.NONE, null);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    default boolean consumesAction() { return false; }

    enum SwingSource { NONE, CLIENT, SERVER }

    /**
     * This stub keeps the new hand item directly, while the game keeps it with an item-interaction
     * flag in a separate item context.
     */
    record Success(SwingSource swingSource, @Nullable ItemStack newHandItem) implements InteractionResult {
        public Success heldItemTransformedTo(ItemStack stack) { return new Success(swingSource, stack); }
        @Override public boolean consumesAction() { return true; }
    }
    record Fail() implements InteractionResult {}
    record Pass() implements InteractionResult {}
    record TryEmptyHandInteraction() implements InteractionResult {}
}
