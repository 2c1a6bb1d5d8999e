/*
 * Colour constants in ARGB, where the top byte is alpha: OVERLAY's 0x88 is about half transparent,
 * PANEL's 0xF0 is nearly opaque, and the rest are fully opaque. CosmeticCard, FlatButton and
 * HudEditScreen take their colours from here.
 */
package de.telvovex.pvptiers.screen;

/** Flat dark colour palette for the mod's screens. */
public final class Theme {
    public static final int OVERLAY = 0x88000000;
    public static final int PANEL = 0xF0101318;
    public static final int PANEL_BORDER = 0xFF2A2F3A;
    public static final int HEADER = 0xFF161A22;
    public static final int SIDEBAR = 0xFF13161D;
    public static final int CARD = 0xFF1C212B;
    public static final int CARD_HOVER = 0xFF262C38;
    public static final int CARD_SELECTED = 0xFF2B2416;
    public static final int CARD_LOCKED = 0xFF15181E;
    public static final int OUTLINE_HOVER = 0xFF4A5366;
    public static final int ACCENT = 0xFFF2B705;
    public static final int GREEN = 0xFF3CCF4E;
    public static final int RED = 0xFFE5484D;
    public static final int TEXT = 0xFFFFFFFF;
    public static final int TEXT_SOFT = 0xFFC9CED8;
    public static final int TEXT_DIM = 0xFF6B7280;

    private Theme() {}
}
