// Stand-in for Minecraft 26.x: a key binding whose down state and pending clicks are set by the host or a test.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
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
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        this.category = category;
        ALL.put(name, this);
    }

    public KeyMapping(String name, int keyCode, Category category) { this(name, InputConstants.Type.KEYBOARD, keyCode, category); }

    public static Map<String, KeyMapping> all() { return Collections.unmodifiableMap(ALL); }
    public static KeyMapping get(String name) { return ALL.get(name); }

    // Presses of a physical key: every mapping bound to it is clicked (as the game's input handler does).
    public static void click(InputConstants.Key key) { for (KeyMapping m : ALL.values()) if (m.key == key) m.clickCount++; }
    public static void set(InputConstants.Key key, boolean down) { for (KeyMapping m : ALL.values()) if (m.key == key) m.setDown(down); }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return isDown; }
    public void setDown(boolean down) { this.isDown = down; }
    public void click() { clickCount++; }
    public void press() { setDown(true); click(); }
    public void release() { isDown = false; clickCount = 0; }
    public String getName() { return name; }
    public Category getCategory() { return category; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public InputConstants.Key getKey() { return key; }
    public boolean matches(int keyCode) { return key.getType() == InputConstants.Type.KEYBOARD && key.getValue() == keyCode; }

    @Override public int compareTo(KeyMapping o) { return name.compareTo(o.name); }

    public record Category(Identifier id) {
        private static final List<Category> SORT_ORDER = new ArrayList<>();
        public static final Category MOVEMENT = register("movement");
        public static final Category MISC = register("misc");
        public static final Category GAMEPLAY = register("gameplay");
        public static final Category INVENTORY = register("inventory");

        private static Category register(String name) { Category c = new Category(Identifier.withDefaultNamespace(name)); SORT_ORDER.add(c); return c; }
        public static List<Category> sortOrder() { return SORT_ORDER; }
        public String label() { return "key.category." + id.getNamespace() + "." + id.getPath(); }
    }
}
