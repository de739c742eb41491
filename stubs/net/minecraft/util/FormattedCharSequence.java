// Stand-in for Minecraft's FormattedCharSequence: one line of text that Font.split made.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
