// Stand-in for Minecraft 26.x: what a component holds (literal text or a translation key with arguments).
package net.minecraft.network.chat;

import net.minecraft.locale.Language;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface ComponentContents {
    String resolve();

    record Literal(String text) implements ComponentContents {
        public String resolve() { return text; }
    }

    record Translatable(String key, String fallback, Object[] args) implements ComponentContents {
        private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
        public String resolve() {
            Language lang = Language.getInstance();
            String pattern = lang.has(key) ? lang.getOrDefault(key) : fallback != null ? fallback : key;
            Matcher m = FORMAT.matcher(pattern);
            StringBuilder out = new StringBuilder();
            int next = 0, last = 0;
            while (m.find()) {
                out.append(pattern, last, m.start());
                last = m.end();
                if ("%".equals(m.group(2))) { out.append('%'); continue; }
                int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // Any letter after % is read like %s here, and an index past the arguments is
                // skipped; the game accepts only %s and %%, and otherwise shows the raw pattern.
                if (idx >= 0 && idx < args.length) out.append(args[idx] instanceof Component c ? c.getString() : String.valueOf(args[idx]));
            }
            out.append(pattern.substring(last));
            return out.toString();
        }
        @Override public boolean equals(Object o) { return o instanceof Translatable t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args); }
        @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
        @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
    }
}
