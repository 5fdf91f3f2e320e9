// Stand-in for Minecraft 26.x: a key binding whose down state and pending clicks are set by the host or a test.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        this.category = category;
        ALL.put(name, this);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void click() { clickCount++; }
    // A key press from the keyboard: counts a click on each mapping bound to that key.
    public static void click(InputConstants.Key key) { for (KeyMapping m : ALL.values()) if (m.key == key) m.clickCount++; }

    /**
     * This stub orders by name alone; Minecraft orders by category first, then by translated name.
     */
    @Override public int compareTo(KeyMapping o) { return name.compareTo(o.name); }

    public record Category(Identifier id) {
        private static final List<Category> SORT_ORDER = new ArrayList<>();
        public static final Category MOVEMENT = register("movement");
        public static final Category MISC = register("misc");
        public static final Category GAMEPLAY = register("gameplay");
        public static final Category INVENTORY = register("inventory");

        private static Category register(String name) { Category c = new Category(Identifier.withDefaultNamespace(name)); SORT_ORDER.add(c); return c; }
        public static List<Category> sortOrder() { return SORT_ORDER; }
    }
}
