package net.minecraft;

/** Stand-in for the game's text renderer (host), not the real class: a fixed 6 px per character. */
public class class_327 {
    /** Width in GUI pixels. */
    public int method_1727(String text) {
        return 6 * text.codePointCount(0, text.length());
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }
}
