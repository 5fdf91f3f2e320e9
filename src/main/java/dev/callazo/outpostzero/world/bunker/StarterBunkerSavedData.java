/*
 * Persists the starter bunker's state for a level: placed and finalised flags, whether the spore
 * intro finished, the origin position, and an optional barracks spawn with its spoke name. State
 * lives in plain fields and passes through the Packed record for the codec, and every setter calls
 * setDirty so the change is saved. Missing keys in a save load as false, 0 or no barracks spawn.
 */
package dev.callazo.outpostzero.world.bunker;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class StarterBunkerSavedData extends SavedData {
    /**
     * Storage name for this data; changing it leaves the previously saved state behind.
     */
    private static final Identifier DATA_NAME = Identifier.fromNamespaceAndPath("outpostzero", "starter_bunkers");

    /**
     * Creates an empty instance when nothing is stored, otherwise converts the stored Packed form
     * through fromPacked and pack.
     */
    public static final SavedDataType<StarterBunkerSavedData> TYPE =
            new SavedDataType<>(
                    DATA_NAME,
                    ctx -> new StarterBunkerSavedData(),
                    ctx -> Packed.CODEC.xmap(StarterBunkerSavedData::fromPacked, StarterBunkerSavedData::pack)
            );

    private boolean placed;
    private boolean finalised;
    private boolean sporeIntroCompleted;
    /**
     * Default to 0 until setOrigin runs, so the origin is only meaningful once it has been set.
     */
    private int originX, originY, originZ;

    /**
     * Separates an unset barracks spawn from one set at 0,0,0, since the coordinate fields default
     * to 0 either way.
     */
    private boolean hasBarracksSpawn;
    private int barracksSpawnX, barracksSpawnY, barracksSpawnZ;
    /**
     * Holds the spoke name paired with the barracks spawn, "" until setBarracksSpawn supplies one.
     */
    private String barracksSpoke = "";

    public static StarterBunkerSavedData get(net.minecraft.server.level.ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    private StarterBunkerSavedData() {}

    /**
     * A missing BarracksSpawn leaves hasBarracksSpawn false and the coordinates at 0.
     */
    private static StarterBunkerSavedData fromPacked(Packed p) {
        StarterBunkerSavedData d = new StarterBunkerSavedData();
        d.placed = p.placed();
        d.finalised = p.finalised();
        d.sporeIntroCompleted = p.sporeIntroCompleted();

        d.originX = p.originX();
        d.originY = p.originY();
        d.originZ = p.originZ();

        if (p.barracksSpawn() != null) {
            d.hasBarracksSpawn = true;
            d.barracksSpawnX = p.barracksSpawn().x();
            d.barracksSpawnY = p.barracksSpawn().y();
            d.barracksSpawnZ = p.barracksSpawn().z();
            d.barracksSpoke = p.barracksSpawn().spoke();
        }
        return d;
    }

    private Packed pack() {
        // Writes a barracks entry only when a spawn was set, and turns a null spoke into "".
        var barracks = hasBarracksSpawn
                ? new BarracksSpawnPacked(barracksSpawnX, barracksSpawnY, barracksSpawnZ, barracksSpoke == null ? "" : barracksSpoke)
                : null;

        return new Packed(
                placed,
                finalised,
                sporeIntroCompleted,
                originX, originY, originZ,
                barracks
        );
    }

    /**
     * X, Y and Z must be present for the entry to decode, while Spoke falls back to "".
     */
    private record BarracksSpawnPacked(int x, int y, int z, String spoke) {
        private static final Codec<BarracksSpawnPacked> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("X").forGetter(BarracksSpawnPacked::x),
                Codec.INT.fieldOf("Y").forGetter(BarracksSpawnPacked::y),
                Codec.INT.fieldOf("Z").forGetter(BarracksSpawnPacked::z),
                Codec.STRING.optionalFieldOf("Spoke", "").forGetter(BarracksSpawnPacked::spoke)
        ).apply(i, BarracksSpawnPacked::new));
    }

    private record Packed(
            boolean placed,
            boolean finalised,
            boolean sporeIntroCompleted,
            int originX, int originY, int originZ,
            BarracksSpawnPacked barracksSpawn
    ) {
        /**
         * BarracksSpawn is read as an Optional and stored in Packed as null when absent; pack
         * writes null as an absent field.
         */
        private static final Codec<Packed> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.BOOL.optionalFieldOf("Placed", false).forGetter(Packed::placed),
                Codec.BOOL.optionalFieldOf("Finalised", false).forGetter(Packed::finalised),
                Codec.BOOL.optionalFieldOf("SporeIntroCompleted", false).forGetter(Packed::sporeIntroCompleted),

                Codec.INT.optionalFieldOf("OriginX", 0).forGetter(Packed::originX),
                Codec.INT.optionalFieldOf("OriginY", 0).forGetter(Packed::originY),
                Codec.INT.optionalFieldOf("OriginZ", 0).forGetter(Packed::originZ),

                BarracksSpawnPacked.CODEC.optionalFieldOf("BarracksSpawn").forGetter(p -> java.util.Optional.ofNullable(p.barracksSpawn()))
        ).apply(i, (placed, finalised, spore, ox, oy, oz, barracksOpt) ->
                new Packed(placed, finalised, spore, ox, oy, oz, barracksOpt.orElse(null))
        ));
    }

    public boolean isPlaced() {
        return placed;
    }
    public boolean isFinalised() {
        return finalised;
    }

    public void setPlaced(boolean placed) {
        this.placed = placed;
        setDirty();
    }

    public void setFinalised(boolean finalised) {
        this.finalised = finalised;
        setDirty();
    }

    public boolean isSporeIntroCompleted() {
        return sporeIntroCompleted;
    }

    public void setSporeIntroCompleted(boolean sporeIntroCompleted) {
        this.sporeIntroCompleted = sporeIntroCompleted;
        setDirty();
    }

    public int getOriginX() {
        return originX;
    }
    public int getOriginY() {
        return originY;
    }
    public int getOriginZ() {
        return originZ;
    }

    public void setOrigin(BlockPos pos) {
        this.originX = pos.getX();
        this.originY = pos.getY();
        this.originZ = pos.getZ();
        setDirty();
    }

    public boolean hasBarracksSpawn() {
        return hasBarracksSpawn;
    }

    /**
     * Returns 0,0,0 when no spawn was ever set, so callers should check hasBarracksSpawn first.
     */
    public @javax.annotation.Nonnull BlockPos getBarracksSpawnPos() {
        return new BlockPos(barracksSpawnX, barracksSpawnY, barracksSpawnZ);
    }

    /**
     * Sets the position only; any existing spoke name is kept.
     */
    public void setBarracksSpawnPos(@javax.annotation.Nonnull BlockPos pos) {
        this.hasBarracksSpawn = true;
        this.barracksSpawnX = pos.getX();
        this.barracksSpawnY = pos.getY();
        this.barracksSpawnZ = pos.getZ();
        setDirty();
    }

    /**
     * Sets position and spoke together; setBarracksSpawnPos already calls setDirty, so the second
     * call covers only the spoke change.
     */
    public void setBarracksSpawn(@javax.annotation.Nonnull BlockPos pos, @javax.annotation.Nonnull String spokeName) {
        setBarracksSpawnPos(pos);
        this.barracksSpoke = spokeName;
        setDirty();
    }

    /**
     * Never returns null; a null spoke is reported as "".
     */
    public @javax.annotation.Nonnull String getBarracksSpoke() {
        return barracksSpoke == null ? "" : barracksSpoke;
    }
}
