package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's string argument (host library), not the real class: only single words. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    /** A word of the characters 0-9, A-Z, a-z, _, -, . and +. */
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty()) throw new CommandSyntaxException("Expected string");
        for (char c : word.toCharArray()) {
            boolean allowed = c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                    || c == '_' || c == '-' || c == '.' || c == '+';
            if (!allowed) throw new CommandSyntaxException("Invalid word: " + word);
        }
        return word;
    }
}
