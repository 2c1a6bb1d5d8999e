package net.minecraft;

/** Stand-in for the game's render tick counter (host), not the real class; the mod only passes it on. */
public class class_9779 {
}
