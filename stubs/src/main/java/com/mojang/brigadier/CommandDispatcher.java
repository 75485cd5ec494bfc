// Plain stand-in for Brigadier's CommandDispatcher: parses a command line against the registered tree, runs it, and completes partial input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Registering a literal that is already present replaces its whole tree here, whereas
        // Brigadier merges the new children into the existing node.
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandContext<S> context = new CommandContext<>(source, arguments);
        ArgumentBuilder<S, ?> node = walk(new StringReader(input), source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command");
        }
        return node.getCommand().run(context);
    }

    public List<String> complete(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start);
        Map<String, Object> arguments = new HashMap<>();
        CommandContext<S> context = new CommandContext<>(source, arguments);
        List<ArgumentBuilder<S, ?>> children = new ArrayList<>(roots.values());
        if (start > 0) {
            try {
                children = walk(new StringReader(input.substring(0, start - 1)), source, arguments).getChildren();
            } catch (CommandSyntaxException e) {
                return List.of();
            }
        }
        Set<String> result = new LinkedHashSet<>();
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().startsWith(partial)) {
                    result.add(literal.getLiteral());
                }
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument
                    && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                try {
                    SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                    result.addAll(provider.getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException e) {
                    // a provider that cannot suggest here adds nothing
                }
            }
        }
        return new ArrayList<>(result);
    }

    private ArgumentBuilder<S, ?> walk(StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = roots.get(reader.readUnquotedString());
        if (node == null || !node.canUse(source)) {
            throw new CommandSyntaxException("Unknown command");
        }
        while (reader.canRead()) {
            reader.skip();
            node = step(node, reader, source, arguments);
        }
        return node;
    }

    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, StringReader reader, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)
                    && child.canUse(source)) {
                return child;
            }
        }
        CommandSyntaxException error = null;
        int candidates = 0;
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.canUse(source)) {
                candidates++;
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    // If a value parses but more text follows on the same word, this candidate is
                    // skipped and no error is recorded. A lone candidate then ends in the general
                    // message, whereas Brigadier records an expected-separator error for it.
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(argument.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        reader.setCursor(start);
        if (candidates == 1 && error != null) {
            throw error;
        }
        throw new CommandSyntaxException("Incorrect argument for command at position " + start + ": "
                + reader.getRemaining());
    }
}
