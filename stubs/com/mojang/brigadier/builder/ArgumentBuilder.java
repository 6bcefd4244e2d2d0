// Stand-in for Brigadier's ArgumentBuilder: collects a node's children, requirement and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    /** type is null for a literal. */
    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    protected abstract T getThis();

    /** Builds the child now; changes made to its builder later are not seen. */
    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child.build());
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public CommandNode<S> build() {
        CommandNode<S> node = new CommandNode<>(name, type, requirement, command);
        children.forEach(node::addChild);
        return node;
    }
}
