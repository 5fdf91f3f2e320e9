// Stand-in for Blaze3D: input types and keys (GLFW codes).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256, KEY_ENTER = 257, KEY_TAB = 258, KEY_BACKSPACE = 259;
    public static final int KEY_RIGHT = 262, KEY_LEFT = 263, KEY_DOWN = 264, KEY_UP = 265, KEY_SPACE = 32;
    public static final int MOUSE_BUTTON_LEFT = 0, MOUSE_BUTTON_RIGHT = 1, MOUSE_BUTTON_MIDDLE = 2;
    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    private InputConstants() {}

    public enum Type {
        KEYBOARD("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String prefix) { this.defaultPrefix = prefix; }

        /**
         * Mouse button 0 becomes key.mouse.0 here, whereas Minecraft adds one to mouse codes and
         * pre-registers named keys such as key.keyboard.escape.
         */
        public Key getOrCreate(int value) { return map.computeIfAbsent(value, v -> new Key(defaultPrefix + "." + v, this, v)); }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) { this.name = name; this.type = type; this.value = value; }

        @Override public String toString() { return name; }
    }
}
