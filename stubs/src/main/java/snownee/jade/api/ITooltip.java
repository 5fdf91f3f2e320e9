// Stand-in for Jade: the tooltip lines; a line may carry a tag (Identifier) so providers can replace it.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public interface ITooltip {
    void add(Component component);

    void add(Component component, Identifier tag);

    /** Replaces every line tagged {@code tag}; returns false when there is none. */
    boolean replace(Identifier tag, Component component);
}
