package net.minecraft;

/** Stand-in for the game's mouse button input (host), not the real record: the button and its modifier bits. */
public record class_11910(int comp_4801, int comp_4797) {
}
