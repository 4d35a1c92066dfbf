// Host stand-in: a literal, or a one-word string argument.
package com.mojang.brigadier;

import java.util.*;
import java.util.function.ToIntFunction;

/**
 * One class serves both node kinds, chosen by the flag; Brigadier has separate literal and
 * argument builders.
 */
public class ArgumentBuilder<S> {
    private final String name;
    private final boolean argument;
    final List<ArgumentBuilder<S>> children = new ArrayList<>();
    ToIntFunction<CommandContext<S>> command;
    public ArgumentBuilder(String name, boolean argument) { this.name = name; this.argument = argument; }
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { children.add(child); return this; }
    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) { this.command = command; return this; }
    boolean accepts(String word, CommandContext<S> context) {
        if (argument) context.arguments().put(name, word);
        return argument || word.equals(name);
    }
}
