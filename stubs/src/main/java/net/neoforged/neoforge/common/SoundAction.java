// Stand-in for NeoForge: a named action that a fluid type may give a sound for.
package net.neoforged.neoforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SoundAction {
    private static final Map<String, SoundAction> ACTIONS = new ConcurrentHashMap<>();
    private final String name;

    private SoundAction(String name) { this.name = name; }

    public static SoundAction get(String name) { return ACTIONS.computeIfAbsent(name, SoundAction::new); }
    @Override public String toString() { return "SoundAction[" + name + "]"; }
}
