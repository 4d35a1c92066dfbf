// Host stand-in.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.*;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    final List<ArgumentBuilder<S>> children = new ArrayList<>();
    Command<S> command;
    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }
    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
    boolean accepts(String word, CommandContext<S> context) {
        if (type == null) return word.equals(name);
        context.arguments().put(name, type.parse(word));
        return true;
    }
}