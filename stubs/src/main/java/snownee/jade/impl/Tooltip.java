// Stand-in for Jade: a tooltip as a list of (tag, line).
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import snownee.jade.api.ITooltip;

public final class Tooltip implements ITooltip {
    public record Line(Identifier tag, Component component) {
    }

    public final List<Line> lines = new ArrayList<>();

    @Override
    public void add(Component component) {
        add(component, null);
    }

    @Override
    public void add(Component component, Identifier tag) {
        lines.add(new Line(tag, component));
    }

    @Override
    public boolean replace(Identifier tag, Component component) {
        boolean found = false;
        for (int i = 0; i < lines.size(); i++) {
            if (tag.equals(lines.get(i).tag())) {
                lines.set(i, new Line(tag, component));
                found = true;
            }
        }
        return found;
    }

    /** The plain text of each line, in order. */
    public List<String> getStrings() {
        return lines.stream().map(l -> l.component().getString()).toList();
    }
}
