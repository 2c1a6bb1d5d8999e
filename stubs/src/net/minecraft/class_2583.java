package net.minecraft;

import java.util.StringJoiner;

/** Stand-in for the game's text style (host), not the real class: colour, font and formatting flags (null = unset). */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);
    private final class_5251 color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;
    private final class_11719 font;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                       Boolean obfuscated, class_11719 font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public class_2583 method_27704(class_11719 font) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    /** Applies a formatting: a colour replaces the colour, a modifier sets its flag, reset clears all. */
    public class_2583 method_27707(class_124 f) {
        if (f == class_124.field_1070) return field_24360;
        if (f.method_543()) return method_27703(class_5251.method_27717(f.rgb));
        return new class_2583(color, f == class_124.field_1067 ? Boolean.TRUE : bold,
                f == class_124.field_1056 ? Boolean.TRUE : italic, f == class_124.field_1073 ? Boolean.TRUE : underlined,
                f == class_124.field_1055 ? Boolean.TRUE : strikethrough,
                f == class_124.field_1051 ? Boolean.TRUE : obfuscated, font);
    }

    /** Host side: {@code #rrggbb}, {@code bold}, {@code obfuscated} and {@code font <id>} where set, space-separated. */
    public String describe() {
        StringJoiner out = new StringJoiner(" ");
        if (color != null) out.add(String.format("#%06x", color.rgb()));
        if (Boolean.TRUE.equals(bold)) out.add("bold");
        if (Boolean.TRUE.equals(obfuscated)) out.add("obfuscated");
        if (font instanceof class_11719.class_11721 id) out.add("font " + id.id());
        return out.toString();
    }

    /** This style with every unset part taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
    }
}
