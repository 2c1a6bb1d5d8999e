/*
 * Ten tiers ordered from highest (HT1) to lowest (LT5), each with a chat format color and an ARGB
 * color. Ordinal drives every comparison, so reordering the constants changes which tiers unlock
 * what. parse turns text into a tier, and unlocked treats a null player tier as locked.
 */
package de.telvovex.pvptiers;

import java.util.Locale;

import net.minecraft.class_124;

public enum Tier {
    HT1(class_124.field_1065, 0xFFF2B705),
    LT1(class_124.field_1054, 0xFFFFE066),
    HT2(class_124.field_1068, 0xFFE8ECF2),
    LT2(class_124.field_1080, 0xFF9AA3AD),
    HT3(class_124.field_1075, 0xFF2FB9D6),
    LT3(class_124.field_1062, 0xFF1D8F9A),
    HT4(class_124.field_1060, 0xFF22C35A),
    LT4(class_124.field_1077, 0xFF2F8F2F),
    HT5(class_124.field_1076, 0xFFB06AE8),
    LT5(class_124.field_1064, 0xFF8A8A8A);

    public final class_124 color;
    public final int argb;

    Tier(class_124 color, int argb) {
        this.color = color;
        this.argb = argb;
    }

    /** True if this tier is at least as high as {@code required} (lower ordinal = higher tier). */
    public boolean atLeast(Tier required) {
        // E.g. LT2 (ordinal 3) against HT3 (ordinal 4) gives 3 <= 4, so it is true.
        return ordinal() <= required.ordinal();
    }

    /** "HT1" -> "HT 1" */
    public String pretty() {
        // Every constant name is three characters, so this splits after the two-letter prefix.
        return name().substring(0, 2) + " " + name().charAt(2);
    }

    public static boolean unlocked(Tier playerTier, Tier required) {
        return playerTier != null && playerTier.atLeast(required);
    }

    public static Tier parse(String name) {
        if (name == null) return null;
        // Spaces are removed and case is ignored, so "ht 1" matches HT1; any other text gives
        // null.
        String n = name.replace(" ", "").toUpperCase(Locale.ROOT);
        for (Tier t : values()) if (t.name().equals(n)) return t;
        return null;
    }
}
