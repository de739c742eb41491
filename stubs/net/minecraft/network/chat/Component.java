// Stand-in for Minecraft's chat Component: literal or translatable text with a style. A
// translatable one is resolved through the lang files, its arguments put in place of %s.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /**
     * Replaces the whole style in this stub, while the game's MutableComponent lays the given
     * style over the current one and keeps the parts it leaves unset.
     */
    public Component withStyle(Style style) {
        return setStyle(style);
    }

    public Component setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    public String getString() {
        if (args == null) return text;
        Matcher matcher = ARGUMENT.matcher(Language.getInstance().getOrDefault(text));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String piece = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                piece = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(piece));
        }
        return matcher.appendTail(result).toString();
    }

    /**
     * Gives the resolved text in this stub, while the game's components print a debug form of
     * their contents and style.
     */
    @Override
    public String toString() {
        return getString();
    }
}
