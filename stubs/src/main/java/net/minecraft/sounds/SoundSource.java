// Stand-in for Minecraft 26.x: the sound categories (volume sliders).
package net.minecraft.sounds;

/**
 * Unlike the game's enum, this one has no getName(), so the name is never read.
 */
public enum SoundSource {
    MASTER("master"), MUSIC("music"), RECORDS("record"), WEATHER("weather"), BLOCKS("block"), HOSTILE("hostile"), NEUTRAL("neutral"), PLAYERS("player"), AMBIENT("ambient"), VOICE("voice"), UI("ui");
    private final String name;
    SoundSource(String name) { this.name = name; }
}
