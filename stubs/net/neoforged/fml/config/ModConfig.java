// Stand-in for FML's ModConfig: only its types; the file of a type is <modid>-<type>.toml.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
