package net.minecraft;

/** Stand-in for the game's avatar (player) render state (host), not the real class. */
public class class_10055 extends class_10042 {
    /** Id of the drawn entity (from its UUID). */
    public int field_53528;
    /** Flying with an elytra (fast wing flaps). */
    public boolean field_53411;
    /** Skin textures, cape included. */
    public class_8685 skin;
    /** Whether the cape is drawn. */
    public boolean showCape;
}
