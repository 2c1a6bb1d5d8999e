package net.minecraft;

/** Stand-in for the game's entity render state (host), not the real class: what one frame draws of an entity. */
public class class_10017 {
    /** Interpolated position. */
    public double field_53325, field_53326, field_53327;
    /** Age in ticks plus the partial tick. */
    public float field_53328;
    /** Invisible: nothing but the name tag is drawn. */
    public boolean field_53333;
    /** Outline colour (0 for none). */
    public int field_61821;
    /** Where the name tag sits, relative to the position (null: no tag). */
    public class_243 field_53338;
    /** The name tag text (null: no tag). */
    public class_2561 nameTag;
}
