/*
 * Holds a command source and its parsed arguments; unlike Brigadier, getArgument does not wrap
 * primitive classes such as int.class.
 */
package com.mojang.brigadier.context;

import java.util.Map;

/** Stand-in for Brigadier's command context (host library), not the real class: source and parsed arguments. */
public final class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is " + value.getClass().getName() + ", not " + type.getName());
        }
        return type.cast(value);
    }
}
