// Stand-in for Minecraft 26.x: a parsed entity selector (@s, @p, @a, @e, @n, @r, a player name or a UUID).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    public static final SimpleCommandExceptionType NO_ENTITIES = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    public static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));

    private final String token;
    private final boolean playersOnly;
    private final boolean single;

    public EntitySelector(String token, boolean playersOnly, boolean single) {
        this.token = token;
        this.playersOnly = playersOnly;
        this.single = single;
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        Vec3 at = source.getPosition();
        List<Entity> all = new ArrayList<>();
        // The whole token is compared as text, so bracketed selector arguments are not parsed
        // here, unlike Minecraft, which parses and applies them.
        switch (token) {
            case "@s" -> { if (source.getEntity() != null) all.add(source.getEntity()); }
            case "@a", "@p", "@r" -> all.addAll(source.getServer().getPlayerList().getPlayers());
            // Searches only the source's level; Minecraft's @e covers every level unless the
            // selector limits it.
            case "@e", "@n" -> all.addAll(source.getLevel().getEntitiesOfClass(Entity.class, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 4096, 3.0E7)));
            default -> {
                ServerPlayer byName = source.getServer().getPlayerList().getPlayerByName(token);
                if (byName != null) all.add(byName);
                else for (Entity e : source.getLevel().getEntitiesOfClass(Entity.class, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 4096, 3.0E7)))
                    if (e.getUUID().toString().equalsIgnoreCase(token)) all.add(e);
            }
        }
        if (playersOnly) all.removeIf(e -> !(e instanceof ServerPlayer));
        all.removeIf(e -> !e.isAlive() && !(e instanceof ServerPlayer));
        // Every result is sorted nearest first here, while Minecraft keeps @a and @e in arbitrary
        // order.
        all.sort(Comparator.comparingDouble(e -> e.position().distanceToSqr(at)));
        if (token.equals("@p") || token.equals("@n")) return all.isEmpty() ? all : List.of(all.get(0));
        if (token.equals("@r")) return all.isEmpty() ? all : List.of(all.get(source.getLevel().getRandom().nextInt(all.size())));
        return all;
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> l = findEntities(source);
        if (l.isEmpty()) throw (playersOnly ? NO_PLAYERS : NO_ENTITIES).create();
        if (l.size() > 1) throw TOO_MANY.create();
        return l.get(0);
    }

}
