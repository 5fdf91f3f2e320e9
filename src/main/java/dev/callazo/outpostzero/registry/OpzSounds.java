/*
 * Declares every custom sound event and queues it into SOUND_EVENTS, which OpzRegistries.register
 * hooks to the mod bus after force-loading this class, so the static initializers below have
 * already run. Each supplier builds its event lazily from an outpostzero Identifier whose path
 * repeats the registration name exactly, keeping the registry key and the event's own location
 * identical. Most entries use a variable range that grows with volume above 1; the two bat sounds
 * instead use a fixed 16-block range.
 */
package dev.callazo.outpostzero.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class OpzSounds {

    /**
     * No instances are made; class loading alone runs the registrations.
     */
    private OpzSounds() {}

    /**
     * OpzRegistries.register reaches this register as OpzSounds.SOUND_EVENTS to hook it to the mod
     * bus. It must stay declared before the fields below, since static fields initialize in text
     * order and each of them calls register on it.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "outpostzero");

    /**
     * Variable range: at volume 1 or below the sound reaches 16 blocks, while at volume 2.0 it
     * reaches 16 × 2.0 = 32 blocks.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAINLINK_FENCE_GATE_OPENING =
            SOUND_EVENTS.register(
                    "chainlink_fence_gate_opening",
                    () -> SoundEvent.createVariableRangeEvent(
                            Identifier.fromNamespaceAndPath("outpostzero", "chainlink_fence_gate_opening")
                    )
            );

    /**
     * Closing counterpart of the opening event above, registered under its own name so each can
     * resolve to a different sound definition.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAINLINK_FENCE_GATE_CLOSING =
            SOUND_EVENTS.register(
                    "chainlink_fence_gate_closing",
                    () -> SoundEvent.createVariableRangeEvent(
                            Identifier.fromNamespaceAndPath("outpostzero", "chainlink_fence_gate_closing")
                    )
            );

    /**
     * The path string appears twice, once as the registry name and once in the Identifier;
     * renaming one without the other splits the registry key from the event's location.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> AIRLOCK_DOOR = SOUND_EVENTS.register(
            "airlock_door",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "airlock_door")
            )
    );

    /**
     * Variable range like most entries, so a louder play call widens how far it carries.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ELECTRICAL_FLICKER = SOUND_EVENTS.register(
            "electrical_flicker",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "electrical_flicker")
            )
    );

    /** Fixed 16-block range */
    public static final DeferredHolder<SoundEvent, SoundEvent> CRICKET_BAT = SOUND_EVENTS.register (
        "cricket_bat",
        () -> SoundEvent.createFixedRangeEvent(
                Identifier.fromNamespaceAndPath("outpostzero", "cricket_bat"),
                16.0f
        )
    );

    /**
     * Same fixed 16-block range as CRICKET_BAT; playing it at volume 2.0 still reaches only 16
     * blocks, unlike the variable-range events.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BASEBALL_BAT = SOUND_EVENTS.register (
            "baseball_bat",
            () -> SoundEvent.createFixedRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "baseball_bat"),
                    16.0f
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> BARBED_WIRE = SOUND_EVENTS.register(
            "barbed_wire",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "barbed_wire")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> CONTROL_PANEL = SOUND_EVENTS.register (
        "control_panel",
        () -> SoundEvent.createVariableRangeEvent(
            Identifier.fromNamespaceAndPath("outpostzero", "control_panel")
        )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> INJECTION = SOUND_EVENTS.register (
            "injection",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "injection")
            )
    );

    /**
     * Pairs with MEDICINAL_POULTICE_FINISH below; both keep the registration name and the
     * Identifier path identical.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MEDICINAL_POULTICE_APPLY = SOUND_EVENTS.register (
            "medicinal_poultice_apply",
            () -> SoundEvent.createVariableRangeEvent(
                Identifier.fromNamespaceAndPath("outpostzero", "medicinal_poultice_apply")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> MEDICINAL_POULTICE_FINISH = SOUND_EVENTS.register (
            "medicinal_poultice_finish",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "medicinal_poultice_finish")
            )
    );
    
    public static final DeferredHolder<SoundEvent, SoundEvent> FLASHLIGHT = SOUND_EVENTS.register (
        "flashlight",
        () -> SoundEvent.createVariableRangeEvent(
            Identifier.fromNamespaceAndPath("outpostzero", "flashlight")
        )
    );

    /**
     * The opening and closing events for the cardboard box, locker, weapons locker and crate all
     * follow one pattern; a new pair should copy it with both name strings kept equal.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CARDBOARD_BOX_OPENING = SOUND_EVENTS.register (
        "cardboard_box_opening",
        () -> SoundEvent.createVariableRangeEvent(
            Identifier.fromNamespaceAndPath("outpostzero", "cardboard_box_opening")
        )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> CARDBOARD_BOX_CLOSING = SOUND_EVENTS.register (
            "cardboard_box_closing",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "cardboard_box_closing")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> LOCKER_OPENING = SOUND_EVENTS.register (
            "locker_opening",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "locker_opening")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> LOCKER_CLOSING = SOUND_EVENTS.register (
            "locker_closing",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "locker_closing")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> WEAPONS_LOCKER_OPENING = SOUND_EVENTS.register (
            "weapons_locker_opening",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "weapons_locker_opening")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> WEAPONS_LOCKER_CLOSING = SOUND_EVENTS.register (
            "weapons_locker_closing",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "weapons_locker_closing")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> CRATE_OPENING = SOUND_EVENTS.register (
            "crate_opening",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "crate_opening")
            )
    );

    public static final DeferredHolder<SoundEvent, SoundEvent> CRATE_CLOSING = SOUND_EVENTS.register (
            "crate_closing",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "crate_closing")
            )
    );

    /**
     * Variable range, so playing it at volume 0.3 still reaches 16 blocks, since ranges for
     * volumes under 1 stay at 16.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GAS_MASK_BREATHING = SOUND_EVENTS.register (
        "gas_mask_breathing",
        () -> SoundEvent.createVariableRangeEvent(
            Identifier.fromNamespaceAndPath("outpostzero", "gas_mask_breathing")
        )
    );

    // Music disc
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DISC_RIDING_SOUTH = SOUND_EVENTS.register(
            "music_disc.riding_south",
            () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("outpostzero", "music_disc.riding_south")
            )
    );
}
