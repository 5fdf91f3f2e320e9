// Stand-in for Minecraft 26.x: plays nothing, but records every sound started and ticks the tickable ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.Identifier;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) return;
        played.add(sound);
        if (sound instanceof TickableSoundInstance || sound.isLooping()) active.add(sound);
    }

    public void stop(SoundInstance sound) { active.remove(sound); }
    public boolean isActive(SoundInstance sound) { return active.contains(sound); }

    // One client tick: tickable sounds tick; stopped or finished ones end.
    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance s : new ArrayList<>(active)) {
            if (s instanceof TickableSoundInstance t) {
                if (!t.isStopped()) t.tick();
                if (t.isStopped() || (!t.isLooping() && t.getVolume() <= 0f)) active.remove(s);
            } else if (!s.isLooping()) {
                active.remove(s);
            }
        }
    }

    public List<SoundInstance> played() { return Collections.unmodifiableList(played); }
    public List<Identifier> playedIds() { return played.stream().map(SoundInstance::getIdentifier).toList(); }
    public void clearPlayed() { played.clear(); }
}
