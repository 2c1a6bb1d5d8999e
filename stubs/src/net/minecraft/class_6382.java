package net.minecraft;

/** Stand-in for the game's narration builder (host), not the real interface; nothing is narrated here. */
public interface class_6382 {}
