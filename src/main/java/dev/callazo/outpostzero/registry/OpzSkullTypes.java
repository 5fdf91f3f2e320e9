/*
 * Single-constant enum giving the skull block type whose serialized name is always patient_zero.
 */
package dev.callazo.outpostzero.registry;

import net.minecraft.world.level.block.SkullBlock;

import org.jetbrains.annotations.NotNull;

public enum OpzSkullTypes implements SkullBlock.Type {
    PATIENT_ZERO;

    @Override
    @NotNull
    public String getSerializedName() {
        return "patient_zero";
    }
}
