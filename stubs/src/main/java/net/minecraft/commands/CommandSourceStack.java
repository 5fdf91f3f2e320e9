// Stand-in for Minecraft 26.x: who runs a command, where and how; success and failure lines are recorded (and printed by the start).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.PermissionSetSupplier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements PermissionSetSupplier {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    // One line of command output: success (broadcast or not) or failure.
    public record Line(boolean success, boolean broadcast, String text) {
        @Override public String toString() { return (success ? "OK: " : "FAIL: ") + text; }
    }

    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final List<Line> output;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission, String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, position, rotation, level, permission, textName, displayName, server, entity, Collections.synchronizedList(new ArrayList<>()));
    }

    private CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission, String textName, Component displayName, MinecraftServer server, Entity entity, List<Line> output) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permission = permission;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.output = output;
    }

    // The stack the game makes for an entity (a player at its position and rotation).
    public static CommandSourceStack forEntity(MinecraftServer server, Entity entity, int permission) {
        // The output-dropping source is used here, so messages reach no one; the game's stack for
        // a player sends its output to that player.
        return new CommandSourceStack(CommandSource.NULL, entity.position(), new Vec2(entity.getXRot(), entity.getYRot()), (ServerLevel) entity.level(), permission,
                entity.getName().getString(), entity.getDisplayName(), server, entity);
    }

    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Vec2 getRotation() { return rotation; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public MinecraftServer getServer() { return server; }
    public List<Line> getOutput() { return output; }
    // An operator of this level holds each command level up to it.
    @Override public PermissionSet permissions() { return p -> p instanceof Permission.HasCommandLevel l && permission >= l.level(); }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component c = message.get();
        output.add(new Line(true, broadcastToAdmins, c.getString()));
        // The broadcast flag is only recorded here; the game also relays the message to operators
        // when the flag is set.
        if (source.acceptsSuccess()) source.sendSystemMessage(c);
    }

    public void sendFailure(Component message) {
        output.add(new Line(false, false, message.getString()));
        // The message is passed on unstyled here; the game colours failure messages red.
        if (source.acceptsFailure()) source.sendSystemMessage(message);
    }
}
