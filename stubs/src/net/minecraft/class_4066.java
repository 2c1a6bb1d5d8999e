package net.minecraft;

/** Stand-in for the game's particle mode (host), not the real enum: all, decreased, minimal (options.txt 0, 1, 2). */
public enum class_4066 {
    field_18197, field_18198, field_18199;

    @Override
    public String toString() {
        return String.valueOf(ordinal());
    }
}
