// Stand-in for Jade: styles text with the current theme's colours.
package snownee.jade.api.theme;

import net.minecraft.network.chat.Component;
import snownee.jade.impl.ThemeHelper;

public interface IThemeHelper {
    static IThemeHelper get() {
        return ThemeHelper.INSTANCE;
    }

    Component success(Component component);

    Component danger(Component component);

    Component title(Component component);
}
