// Stand-in for Jade: the default theme (vanilla chat colours).
package snownee.jade.impl;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import snownee.jade.api.theme.IThemeHelper;

/**
 * Fixed colours here; Jade uses the active theme's.
 */
public final class ThemeHelper implements IThemeHelper {
    public static final ThemeHelper INSTANCE = new ThemeHelper();

    private static Component styled(Component component, ChatFormatting colour) {
        return Component.empty().append(component).withStyle(colour);
    }

    @Override
    public Component success(Component component) {
        return styled(component, ChatFormatting.GREEN);
    }

    @Override
    public Component danger(Component component) {
        return styled(component, ChatFormatting.RED);
    }

    @Override
    public Component title(Component component) {
        return styled(component, ChatFormatting.WHITE);
    }
}
