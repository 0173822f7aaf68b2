// Stand-in for Brigadier's class of this name.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) { this.source = source; }

    public S getSource() { return source; }
    public <V> V getArgument(String name, Class<V> type) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A wrong type throws ClassCastException here, where Brigadier throws
        // IllegalArgumentException.
        return type.cast(arguments.get(name));
    }
    public void putArgument(String name, Object value) { arguments.put(name, value); }
}
