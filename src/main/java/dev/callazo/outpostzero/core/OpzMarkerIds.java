/*
 * String identifiers used as OPZ markers, grouped into block, loot and entity families that share
 * the "opz:" namespace and differ by the segment after it. As compile-time constants they are
 * inlined into the code that references them, so changing a value means recompiling that code.
 */
package dev.callazo.outpostzero.core;

/**
 * Centralised string identifiers for OPZ markers.
 */
public final class OpzMarkerIds {

    // -----------------------------------------------------------------------
    // Block markers
    // -----------------------------------------------------------------------
    public static final String BLOCK_MOTION_SENSOR          = "opz:block/motion_sensor";
    public static final String BLOCK_OPZC_LANTERN  = "opz:block/opzc_lantern";
    public static final String BLOCK_HUB_WEEPING_ANGEL    = "opz:block/hub_weeping_angel";
    public static final String BLOCK_WEEPING_ANGEL        = "opz:block/weeping_angel";
    /**
     * The door gets separate ids for its bottom and top halves.
     */
    public static final String BLOCK_DOOR_BOTTOM          = "opz:block/door_bottom";
    public static final String BLOCK_DOOR_TOP             = "opz:block/door_top";
    /**
     * Ends with a slash and is the exact leading part of each BLOCK_DECAL_* id below, so a
     * startsWith test against it matches all four of them.
     */
    public static final String BLOCK_DECAL_PREFIX         = "opz:block/decal/";
    public static final String BLOCK_DECAL_HUB_ID         = "opz:block/decal/hub_id";
    public static final String BLOCK_DECAL_WHWD_LEFT      = "opz:block/decal/whwd_left";
    public static final String BLOCK_DECAL_WHWD_RIGHT     = "opz:block/decal/whwd_right";
    public static final String BLOCK_DECAL_TALLY_1        = "opz:block/decal/tally_1";
    public static final String BLOCK_DECAL_TALLY_2        = "opz:block/decal/tally_2";
    public static final String BLOCK_PATIENT_ZERO_SKULL   = "opz:block/patient_zero_skull";
    public static final String BLOCK_CORPSE_SCIENTIST     = "opz:block/corpse_scientist";
    public static final String BLOCK_CORPSE_SOLDIER       = "opz:block/corpse_soldier";
    public static final String BLOCK_CORPSE_SKELETON      = "opz:block/corpse_skeleton";
    public static final String BLOCK_IMPALED_SKELETON     = "opz:block/impaled_skeleton";
    public static final String BLOCK_BLACK_OPS_CRATE      = "opz:block/black_ops_crate";
    public static final String BLOCK_ABANDONED_BLACK_OPS_CRATE = "opz:block/abandoned_black_ops_crate";
    public static final String BLOCK_MINECRAFT_CAULDRON   = "opz:block/minecraft_cauldron";

    // -----------------------------------------------------------------------
    // Loot markers
    // -----------------------------------------------------------------------
    public static final String LOOT_HUB           = "opz:loot/hub";
    public static final String LOOT_LAB           = "opz:loot/lab";
    /**
     * LOOT_LAB is a leading substring of this id, so only an equality check tells them apart.
     */
    public static final String LOOT_LAB_CRATE     = "opz:loot/lab_crate";
    public static final String LOOT_STORAGE       = "opz:loot/storage";
    /**
     * LOOT_STORAGE is a leading substring of this value, so a startsWith test on LOOT_STORAGE
     * would also match the abandoned id; equality keeps the two apart.
     */
    public static final String LOOT_STORAGE_ABANDONED    = "opz:loot/storage_abandoned";
    public static final String LOOT_WORKSHOP      = "opz:loot/workshop";

    // -----------------------------------------------------------------------
    // Entity markers
    // -----------------------------------------------------------------------
    public static final String ENTITY_PATIENT     = "opz:entity/patient";
    public static final String ENTITY_ZOMBIE      = "opz:entity/zombie";
    public static final String ENTITY_ARMOUR_STAND     = "opz:entity/armour_stand";
    /**
     * As with the storage loot ids, ENTITY_ARMOUR_STAND is a prefix of this value, so only an
     * equality check separates them.
     */
    public static final String ENTITY_ARMOUR_STAND_ABANDONED  = "opz:entity/armour_stand_abandoned";

    /**
     * Private so the class is used only for its constants.
     */
    private OpzMarkerIds() {
    }
}
