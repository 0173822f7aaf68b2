// Stand-in for Brigadier's class of this name.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record DoubleArgumentType(double minimum, double maximum) implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg(double minimum, double maximum) { return new DoubleArgumentType(minimum, maximum); }
    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    public Double parse(String word) throws CommandSyntaxException {
        double value;
        // This accepts forms like "1e3" that Brigadier's reader rejects, since it takes only
        // digits, '.' and '-'.
        try { value = Double.parseDouble(word); } catch (NumberFormatException e) { throw new CommandSyntaxException("Expected double"); }
        if (!(value >= minimum)) throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw new CommandSyntaxException("Double must not be more than " + maximum + ", found " + value);
        return value;
    }
}
