/*
 * Stores a non-negative number for the statue and saves it under the RomanNumeral key. Changes are
 * pushed to clients through the block-entity update packet, and the number is rendered as
 * roman-numeral text by greedy subtraction.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lower half of a Weeping Angel. Holds the number carved into its base, shown as a roman numeral.
 */
public final class WeepingAngelBlockEntity extends BlockEntity {
    public static final String ROMAN_NUMERAL_TAG = "RomanNumeral";

    /**
     * Parallel tables in descending order, including subtractive pairs such as 900 and 4; the
     * greedy loop depends on this order.
     */
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private int romanNumeral;

    public WeepingAngelBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.WEEPING_ANGEL.get(), pos, state);
    }

    public void setRomanNumeral(int value) {
        // Negative inputs clamp to zero, which renders as an empty string.
        romanNumeral = Math.max(0, value);
        setChanged();
        // On the server, a client block update makes clients receive getUpdatePacket with the new
        // number.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /** The numeral as text ("CCXIV" for 214); empty when none is set. */
    public String getRomanNumeral() {
        StringBuilder out = new StringBuilder();
        int rest = romanNumeral;
        // Takes each value as many times as it fits. For 1994 that gives M, CM, XC and IV, so
        // MCMXCIV; values above 3999 simply repeat M.
        for (int i = 0; i < VALUES.length; i++) {
            while (rest >= VALUES[i]) {
                out.append(SYMBOLS[i]);
                rest -= VALUES[i];
            }
        }
        return out.toString();
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        // The full saved data, numeral included, is what clients receive with the chunk.
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput tag) {
        super.loadAdditional(tag);
        // A missing key reads as zero and stored negatives clamp to zero, matching
        // setRomanNumeral.
        romanNumeral = Math.max(0, tag.getIntOr(ROMAN_NUMERAL_TAG, 0));
    }

    @Override
    protected void saveAdditional(@NotNull ValueOutput tag) {
        super.saveAdditional(tag);
        tag.putInt(ROMAN_NUMERAL_TAG, romanNumeral);
    }
}
