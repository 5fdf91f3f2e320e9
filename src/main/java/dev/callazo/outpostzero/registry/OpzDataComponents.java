/*
 * Registers three item data component types in the "outpostzero" namespace: two integers for
 * stored energy and one boolean for an on/off state. Every component is persistent, so it is saved
 * with the item stack through the given codec. Every component is also network-synchronized, so
 * clients receive it through the given stream codec.
 */
package dev.callazo.outpostzero.registry;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registry fields, so it is never instantiated.
 */
public final class OpzDataComponents {
    private OpzDataComponents() {
    }

    /**
     * This specialised register offers registerComponentType, which takes a builder callback.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "outpostzero");

    /**
     * VAR_INT keeps small values short on the wire. Neither codec checks range, so both accept
     * negative values.
     */
    public static final Supplier<DataComponentType<Integer>> BATTERY_ENERGY =
            DATA_COMPONENTS.registerComponentType(
                    "battery_energy",
                    builder -> builder
                            .persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
            );

    /**
     * This is a separate component from BATTERY_ENERGY. A flashlight's charge and a battery's
     * charge are therefore stored under different ids.
     */
    public static final Supplier<DataComponentType<Integer>> FLASHLIGHT_BATTERY_ENERGY =
            DATA_COMPONENTS.registerComponentType(
                    "flashlight_battery_energy",
                    builder -> builder
                            .persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
            );

    /**
     * Saved and synced as a plain boolean. A stack without the component simply has no value for
     * it.
     */
    public static final Supplier<DataComponentType<Boolean>> FLASHLIGHT_ENABLED =
            DATA_COMPONENTS.registerComponentType(
                    "flashlight_enabled",
                    builder -> builder
                            .persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL)
            );
}
