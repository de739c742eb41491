// Stand-in for Brigadier's BoolArgumentType: true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    @Override
    public Boolean parse(String word) throws CommandSyntaxException {
        if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
        throw new CommandSyntaxException("Invalid boolean, expected 'true' or 'false' but found '" + word + "'");
    }

    @Override
    public void listSuggestions(CommandContext<?> context, SuggestionsBuilder builder) {
        // Both words are suggested whatever was typed. Brigadier suggests only those that start
        // with the typed text.
        builder.suggest("true").suggest("false");
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
