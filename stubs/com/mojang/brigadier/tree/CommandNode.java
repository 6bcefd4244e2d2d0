// Stand-in for Brigadier's CommandNode: one literal or argument node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    /** type is null for a literal; command is null where the input may not end. */
    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** A node whose requirement fails is invisible to that source. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public List<CommandNode<S>> getChildren() {
        return children;
    }

    /** Children keep the order they were added in; one of the same name is replaced. */
    public void addChild(CommandNode<S> child) {
        children.removeIf(existing -> existing.name.equals(child.name));
        children.add(child);
    }
}
