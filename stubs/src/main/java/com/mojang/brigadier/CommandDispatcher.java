// Stand-in for Brigadier's class of this name. Runs space-separated words down the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) { roots.add(command); return command; }

    public int execute(String input, S source) throws CommandSyntaxException {
        var context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = null;
        List<ArgumentBuilder<S, ?>> children = roots;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            // The first child that fits wins and an argument's parse error ends the search, unlike
            // Brigadier, which tries every fitting child, literals first.
            for (var child : children) if (child.getRequirement().test(source) && child.accepts(word, context)) { next = child; break; }
            if (next == null) throw new CommandSyntaxException(node == null || node.getArguments().isEmpty() ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
            node = next;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return node.getCommand().run(context);
    }
}
