package net.minecraft;

/** Stand-in for the game's typed-character input (host), not the real record: a code point and modifier bits. */
public record class_11905(int codepoint, int modifiers) {
    /** The character as a string. */
    public String method_74227() {
        return Character.toString(codepoint);
    }
}
