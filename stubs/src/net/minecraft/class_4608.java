package net.minecraft;

/** Stand-in for the game's overlay texture (host), not the real class. */
public final class class_4608 {
    /** The packed overlay of an unhurt, unflashing model. */
    public static final int field_21444 = 0;

    private class_4608() {
    }
}
