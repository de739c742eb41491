// Stand-in for Minecraft's EntityArgument.players(): a selector (@a, @p, @s, @r) or a player's
// name, resolved against the players online when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

public class EntityArgument implements ArgumentType<String> {
    private static final List<String> SELECTORS = List.of("@a", "@p", "@r", "@s");

    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.startsWith("@") && !SELECTORS.contains(word))
            throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        if (word.isEmpty()) throw new CommandSyntaxException("Expected a player");
        return word;
    }

    @Override
    public void listSuggestions(CommandContext<?> context, SuggestionsBuilder builder) {
        SELECTORS.forEach(builder::suggest);
        if (context.getSource() instanceof CommandSourceStack source)
            source.getServer().getPlayerList().getPlayers().forEach(p -> builder.suggest(p.getScoreboardName()));
    }

    /** Throws when the selector or name matches no player online. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> online;
            // With no player as source, this stub takes the first player online, while the game
            // takes the one nearest the source's position.
            case "@p" -> source.getEntity() instanceof ServerPlayer self ? List.of(self) : online.stream().limit(1).toList();
            case "@s" -> source.getEntity() instanceof ServerPlayer self ? List.of(self) : List.of();
            case "@r" -> online.isEmpty() ? List.of() : List.of(online.get(RandomSource.create().nextInt(online.size())));
            default -> online.stream().filter(p -> p.getScoreboardName().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
