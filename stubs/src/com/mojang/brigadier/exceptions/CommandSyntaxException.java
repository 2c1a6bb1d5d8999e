package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's parse error (host library), not the real class. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
