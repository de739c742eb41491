// Stand-in for Brigadier's CommandDispatcher: walks the registered nodes word by word, runs the
// command of the node where the input ends, and completes a partial input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Input is split on single spaces, so each node takes exactly one word. Brigadier reads
        // the input with a StringReader, and there an argument type may take quoted text or
        // several words.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> path = walk(words, words.length, arguments);
        Command<S> command = path.isEmpty() ? null : path.get(path.size() - 1).getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** The completions of the input's last word, after the words before it are parsed. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // This takes the raw input and throws when a word before the last fails to parse.
        // Brigadier's getCompletionSuggestions takes the ParseResults from parse and does not
        // throw.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> path = walk(words, words.length - 1, arguments);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
        for (ArgumentBuilder<S, ?> child : path.isEmpty() ? roots : path.get(path.size() - 1).getArguments()) {
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                if (provider != null) provider.getSuggestions(context, builder);
                else argument.getType().listSuggestions(context, builder);
            }
        }
        return builder.buildFuture();
    }

    /** The nodes that take the first count words, one each; a literal is tried before an argument. */
    private List<ArgumentBuilder<S, ?>> walk(String[] words, int count, Map<String, Object> arguments) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> path = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            List<ArgumentBuilder<S, ?>> children = path.isEmpty() ? roots : path.get(path.size() - 1).getArguments();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(words[i])) next = child;
            }
            for (ArgumentBuilder<S, ?> child : children) {
                if (next != null) break;
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(words[i]));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException((children.isEmpty() ? "Incorrect argument for command: " : "Unknown or incomplete command: ")
                    + String.join(" ", words));
            }
            path.add(next);
        }
        return path;
    }
}
