package net.minecraft;

/** Stand-in for the game's item display context (host), not the real enum: the contexts the mod uses. */
public enum class_811 {
    /** Plain item in the world with no special placement. */
    field_4319,
    /** Worn on the head. */
    field_4316
}
