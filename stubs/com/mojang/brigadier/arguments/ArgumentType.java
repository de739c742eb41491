// Stand-in for Brigadier's ArgumentType: parses one space-separated word of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    default void listSuggestions(CommandContext<?> context, SuggestionsBuilder builder) {
    }
}
