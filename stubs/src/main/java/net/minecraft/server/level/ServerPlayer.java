// Stand-in for Minecraft 26.x: a player on the server (no connection): ticks, menus, teleport, respawn, stats, advancements.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.resources.Identifier;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    @Nullable private RespawnConfig respawnConfig;
    private ServerStatsCounter stats = new ServerStatsCounter();
    private PlayerAdvancements advancements;
    private final List<Component> messages = new ArrayList<>();
    private final List<Component> overlayMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public ServerStatsCounter getStats() { return stats; }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }
    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(Identifier customStat) { awardStat(Stats.CUSTOM.get(customStat)); }
    public void resetStat(Stat<?> stat) { stats.setValue(this, stat, 0); }

    public boolean setGameMode(GameType mode) {
        // This stub posts no game mode change event; NeoForge posts one that can cancel the
        // change.
        if (mode == gameMode) return false;
        gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().mayBuild = mode != GameType.ADVENTURE && mode != GameType.SPECTATOR;
        if (mode != GameType.CREATIVE && mode != GameType.SPECTATOR) getAbilities().flying = false;
        onUpdateAbilities();
        return true;
    }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    // --- messages: recorded, since no client connection exists ---
    @Override public void displayClientMessage(Component message, boolean overlay) { (overlay ? overlayMessages : messages).add(message); }
    public List<Component> getRecordedOverlayMessages() { return overlayMessages; }

    // --- tick ---
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (isAlive()) {
            awardStat(Stats.PLAY_TIME);
            awardStat(Stats.TOTAL_WORLD_TIME);
            awardStat(Stats.TIME_SINCE_DEATH);
        }
        foodData.tick();
        containerMenu.broadcastChanges();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
    // The client moves its player; the server keeps the position it was given.
    @Override public void travel(Vec3 input) { setDeltaMovement(getDeltaMovement().scale(0.5)); }
    @Override
    public void die(DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (!wasDead && dead) { awardStat(Stats.DEATHS); resetStat(Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH)); }
    }

    // --- menus ---
    public int nextContainerCounter() { containerCounter = containerCounter % 100 + 1; return containerCounter; }
    @Override public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null); }
    @Override public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(level().registryAccess());
        if (extraDataWriter != null) extraDataWriter.accept(buf);
        containerMenu = menu;
        PacketDistributor.openMenuOnClient(this, menu.getType(), id, provider.getDisplayName(), buf.toByteArray());
        menu.addSlotListener(new net.minecraft.world.inventory.ContainerListener() {
            public void slotChanged(AbstractContainerMenu m, int slot, net.minecraft.world.item.ItemStack stack) { PacketDistributor.menuSlotOnClient(ServerPlayer.this, m.containerId, slot, stack); }
            public void dataChanged(AbstractContainerMenu m, int i, int value) { PacketDistributor.menuDataOnClient(ServerPlayer.this, m.containerId, i, value); }
        });
        return OptionalInt.of(id);
    }

    // --- teleport and respawn ---
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        if (isPassenger()) stopRiding();
        double nx = relatives.contains(Relative.X) ? getX() + x : x;
        double ny = relatives.contains(Relative.Y) ? getY() + y : y;
        double nz = relatives.contains(Relative.Z) ? getZ() + z : z;
        float ny2 = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
        // No dimension change event is posted here; NeoForge posts one when a player moves to
        // another level.
        if (level != level()) {
            level().removePlayerImmediately(this);
            setLevel(level);
            level.addNewPlayer(this);
        }
        snapTo(nx, ny, nz, ny2, nx2);
        setYHeadRot(ny2);
        if (!relatives.contains(Relative.DELTA_X) && !relatives.contains(Relative.DELTA_Y) && !relatives.contains(Relative.DELTA_Z)) setDeltaMovement(Vec3.ZERO);
        return true;
    }
    @Override public void teleportTo(double x, double y, double z) { teleportTo(level(), x, y, z, Set.of(), getYRot(), getXRot(), true); }
    @Nullable public RespawnConfig getRespawnConfig() { return respawnConfig; }
    public void setRespawnPosition(@Nullable RespawnConfig config, boolean sendMessage) {
        if (sendMessage && config != null && !config.isSamePosition(respawnConfig)) sendSystemMessage(Component.translatable("block.minecraft.set_spawn"));
        respawnConfig = config;
    }
    // Copies what survives a respawn (or all when returning from the End) from the old player object.
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        // When keepEverything is false, nothing of the inventory, health or food is kept here;
        // Minecraft still keeps the inventory when the keepInventory game rule is on. In both
        // cases it also carries over the ender chest, which this stub does not copy.
        if (keepEverything) {
            getInventory().replaceWith(old.getInventory());
            setHealth(old.getHealth());
            foodData = old.foodData;
        }
        respawnConfig = old.respawnConfig;
        stats = old.stats;
        advancements = old.advancements;
        advancements.setPlayer(this);
        setGameMode(old.gameMode);
        old.getPersistentData().getCompound("PlayerPersisted").ifPresent(t -> getPersistentData().put("PlayerPersisted", t.copy()));
    }

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
        public boolean isSamePosition(@Nullable RespawnConfig other) {
            return other != null && respawnData.pos().equals(other.respawnData.pos()) && respawnData.dimension().equals(other.respawnData.dimension());
        }
    }
}
