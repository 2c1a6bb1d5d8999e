package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's argument type (host library), not the real interface: parses one word. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
