package net.minecraft;

/** Stand-in for the game's text colour (host), not the real class: a 24-bit RGB value. */
public record class_5251(int rgb) {
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }
}
