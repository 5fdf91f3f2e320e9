// Stand-in start: boots the mod like NeoForge, starts a server with a player, ticks, runs the commands given and prints what happened.
package standin;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;

public final class Start {
    private Start() {}

    // Usage: Start [--client] [--mods a,b] [--run DIR] [--ticks N] ["/command args" ...]
    public static void main(String[] args) {
        Dist dist = Dist.DEDICATED_SERVER;
        Set<String> mods = new LinkedHashSet<>();
        Path run = Path.of("run");
        int ticks = 20;
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--client" -> dist = Dist.CLIENT;
                case "--mods" -> mods.addAll(Arrays.asList(args[++i].split(",")));
                case "--run" -> run = Path.of(args[++i]);
                case "--ticks" -> ticks = Integer.parseInt(args[++i]);
                default -> commands.add(args[i]);
            }
        }
        Host host = Host.boot(dist, mods, run);
        System.out.println("Mod " + host.container().getModId() + " " + host.container().getModInfo().versionString() + " on " + dist + ", other mods loaded: " + mods);
        System.out.println("Registered content of " + host.container().getModId() + ":");
        host.registeredCounts().forEach((k, v) -> System.out.println("  " + k + ": " + v));
        host.server();
        host.join("Dev");
        host.tick(ticks);
        System.out.println("Events:");
        host.events().forEach(e -> System.out.println("  " + e));
        host.server().getLog().forEach(l -> System.out.println("  server: " + l));
        host.server().overworld().getDataStorage().save().forEach((id, tag) -> System.out.println("Saved data " + id + ": " + tag));
        System.out.println("Player Dev at " + host.player().blockPosition() + " after " + ticks + " ticks");
        for (String c : commands) {
            System.out.println("> " + c);
            for (CommandSourceStack.Line l : host.command(c)) System.out.println("  " + l);
        }
        host.stop();
    }
}
