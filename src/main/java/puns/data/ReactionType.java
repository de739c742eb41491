/*
 * Defines ten reaction kinds, each with a signed point score from -3 to 3. Each also has a
 * translatable bubble component whose key is "puns.reaction.bubble." plus the lowercased constant
 * name, e.g. puns.reaction.bubble.smiling.
 */
package puns.data;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum ReactionType {
    ANGRY(-3, "grrr"),
    COOL(1, "chill"),
    CRINGE(-1, "yikes"),
    CROSSED(-2, "nope"),
    EXPRESSIONLESS(0, "meh"),
    GRIMACE(-1, "ouch"),
    NEUTRAL(0, "hmm"),
    ROLLING(-2, "ugh"),
    SMILING(3, "yay"),
    ZANY(2, "whee");

    private final int points;
    private final Component bubble;

    ReactionType(int points) {
        this(points, "");
    }

    ReactionType(int points, String bubble) {
        this.points = points;
        this.bubble = Component.translatable("puns.reaction.bubble." + this.name().toLowerCase(Locale.ROOT));
    }

    public int getPoints() {
        return points;
    }

    public Component getBubble() {
        return bubble;
    }
}
