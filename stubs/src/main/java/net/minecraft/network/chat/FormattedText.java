// Stand-in for Minecraft 26.x: text that can be visited as plain strings.
package net.minecraft.network.chat;

public interface FormattedText {
    FormattedText EMPTY = () -> "";
    String getString();
}
