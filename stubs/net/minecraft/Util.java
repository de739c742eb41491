// Stand-in for Minecraft's Util: only the clock.
package net.minecraft;

public class Util {
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
