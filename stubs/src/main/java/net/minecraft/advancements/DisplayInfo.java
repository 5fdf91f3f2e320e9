// Stand-in for Minecraft 26.x: how an advancement is shown.
package net.minecraft.advancements;

import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record DisplayInfo(Optional<Identifier> icon, Component title, Component description, String frame, boolean showToast, boolean announceChat, boolean hidden) {
}
