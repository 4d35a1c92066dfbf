// Host stand-in.
package com.mojang.brigadier;

import java.util.*;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();
    public void register(ArgumentBuilder<S> root) { roots.add(root); }
    /**
     * Takes the first accepting child per word, in registration order, without backtracking, and
     * fails with IllegalArgumentException. Brigadier tries other branches and throws
     * CommandSyntaxException.
     */
    public int execute(String line, S source) {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        List<ArgumentBuilder<S>> nodes = roots;
        ArgumentBuilder<S> at = null;
        for (String word : line.trim().split("\\s+")) {
            at = nodes.stream().filter(n -> n.accepts(word, context)).findFirst().orElse(null);
            if (at == null) break;
            nodes = at.children;
        }
        if (at == null || at.command == null) throw new IllegalArgumentException("Unknown or incomplete command: " + line);
        return at.command.applyAsInt(context);
    }
}
