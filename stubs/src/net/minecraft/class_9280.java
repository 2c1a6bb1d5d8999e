package net.minecraft;

import java.util.List;

/** Stand-in for the game's custom model data (host), not the real class. */
public record class_9280(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
}
