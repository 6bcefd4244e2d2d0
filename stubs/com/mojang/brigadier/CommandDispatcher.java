// Stand-in for Brigadier's CommandDispatcher: parses and dispatches commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT = "Incorrect argument for command";

    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    /** Adds a top-level command; one of the same name is replaced. */
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /**
     * Parses the input (without the leading slash) against the nodes visible to the source and runs
     * the command of the node where it ends, returning that command's result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        return parse.command().run(new CommandContext<>(source, parse.arguments()));
    }

    private record Parse<S>(Command<S> command, Map<String, Object> arguments) {
    }

    /**
     * Words are separated by single spaces. A literal child naming the next word wins; otherwise
     * the argument children are tried in order and the first that parses and leads to a command
     * is taken. When none does, the first failure is thrown.
     */
    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw error(UNKNOWN, reader);
            }
            return new Parse<>(node.getCommand(), arguments);
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw error(INCORRECT, reader);
            }
            reader.skip();
        }
        if (!reader.canRead() || reader.peek() == ' ') {
            throw error(UNKNOWN, reader);
        }
        int start = reader.getCursor();
        String rest = reader.getRemaining();
        String word = rest.indexOf(' ') < 0 ? rest : rest.substring(0, rest.indexOf(' '));
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.canUse(source) && child.getName().equals(word)) {
                reader.setCursor(start + word.length());
                return parse(child, reader, source, arguments);
            }
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> attempt = new LinkedHashMap<>(arguments);
            try {
                attempt.put(child.getName(), child.getType().parse(reader));
            } catch (CommandSyntaxException e) {
                failure = failure != null ? failure : error(e.getMessage(), reader);
                continue;
            }
            try {
                return parse(child, reader, source, attempt);
            } catch (CommandSyntaxException e) {
                failure = failure != null ? failure : e;
            }
        }
        reader.setCursor(start);
        throw failure != null ? failure : error(node.getType() != null ? INCORRECT : UNKNOWN, reader);
    }

    private static CommandSyntaxException error(String message, StringReader reader) {
        int cursor = reader.getCursor();
        String before = reader.getString().substring(Math.max(0, cursor - 10), cursor);
        return new CommandSyntaxException(message + " at position " + cursor + ": "
                + (cursor > 10 ? "..." : "") + before + "<--[HERE]");
    }
}
