// Stand-in for Minecraft's Mth: the float helpers the mod calls.
package net.minecraft.util;

public class Mth {
    /**
     * Exact in this stub, while the game's Mth reads sin and cos from a lookup table.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
