/*
 * Builds the mod's common config from a single ModConfigSpec.Builder pass. The static block hands
 * the Common constructor to the builder, which returns both the populated Common holding the three
 * boolean options and the finished spec. Other classes read the options through COMMON; for
 * example, PunDataLoader checks enableOnline and enableDebug.
 */
package puns.config;

import java.util.function.Function;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final Common COMMON;
    public static final ModConfigSpec SPEC;

    static {
        Pair<Common, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Common::new);
        COMMON = specPair.getLeft();
        SPEC = specPair.getRight();
    }

    public static class Common {
        public final ModConfigSpec.BooleanValue enableDebug;
        public final ModConfigSpec.BooleanValue enableOnline;
        public final ModConfigSpec.BooleanValue onlyPuns;

        Common(ModConfigSpec.Builder innerBuilder) {
            // Each option gets the translation key "puns.config.common." plus its name, e.g.
            // puns.config.common.onlyPuns, before its comment and default are set.
            Function<String, ModConfigSpec.Builder> builder = s -> innerBuilder.translation("puns.config.common." + s);

            // Only enableDebug sits inside the Debug section; the pop returns to the top level,
            // where the other two options are defined.
            innerBuilder.push("Debug");
            enableDebug = builder.apply("enableDebug").comment("If true, the mod will print detailed debug information to the log. Useful for troubleshooting or verifying server/client communication. Leave disabled for normal gameplay to avoid clutter in the logs.").define("enableDebug", false);
            innerBuilder.pop();

            enableOnline = builder.apply("enableOnline").comment("Where all the fun is kept and distributed from. Enable communication with the external stats server. When true, reactions and pun statistics are sent to and fetched from the backend API. When false, stats are only being stored in memory, and there will be no network requests.").define("enableOnline", true);
            onlyPuns = builder.apply("onlyPuns").comment("Controls what happens after reacting to a pun. If true, the game will open another pun screen after a reaction instead, allowing continuous puns without returning to the menu. If false, the game will proceed to the main title menu after a reaction.").define("onlyPuns", false);
        }
    }
}
