// Stand-in for NeoForge: fluid helpers (stack of a handler slot; a player's held container against a block's fluid handler).
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.resource.ResourceStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public final class FluidUtil {
    private FluidUtil() {}

    public static FluidStack getStack(ResourceHandler<FluidResource> handler, int index) {
        FluidResource r = handler.getResource(index);
        int a = handler.getAmountAsInt(index);
        return r.isEmpty() || a <= 0 ? FluidStack.EMPTY : r.toStack(a);
    }

    // Fills the held container from the block, or else empties it into the block; plays the fluid's sound.
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, Direction side, ResourceHandler<FluidResource> blockHandler) {
        ResourceHandler<FluidResource> block = blockHandler != null ? blockHandler : level.getCapability(Capabilities.Fluid.BLOCK, pos, side);
        if (block == null) return false;
        ResourceHandler<FluidResource> item = ItemAccess.forPlayerInteraction(player, hand).oneByOne().getCapability(Capabilities.Fluid.ITEM);
        if (item == null) return false;
        for (boolean fill : new boolean[] {true, false}) {
            try (Transaction tx = Transaction.openRoot()) {
                ResourceStack<FluidResource> moved = fill
                        ? ResourceHandlerUtil.moveFirst(block, item, r -> true, Integer.MAX_VALUE, tx)
                        : ResourceHandlerUtil.moveFirst(item, block, r -> true, Integer.MAX_VALUE, tx);
                if (moved == null) continue;
                tx.commit();
                SoundEvent sound = moved.resource().getFluidType().getSound(fill ? SoundActions.BUCKET_FILL : SoundActions.BUCKET_EMPTY);
                if (sound != null) level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
                return true;
            }
        }
        return false;
    }
}
