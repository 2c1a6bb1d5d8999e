package net.minecraft;

/** Stand-in for the game's camera perspective (host), not the real enum: first person, third person back, front. */
public enum class_5498 {
    field_26664, field_26665, field_26666;

    public boolean method_31034() {
        return this == field_26664;
    }

    /** The next perspective in the cycle. */
    public class_5498 method_31036() {
        return values()[(ordinal() + 1) % values().length];
    }
}
