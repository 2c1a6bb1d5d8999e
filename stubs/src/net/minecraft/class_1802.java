package net.minecraft;

/** Stand-in for the game's item registry (host), not the real class: the items the mod names. */
public final class class_1802 {
    public static final class_1792 field_8407 = new class_1792(class_2960.method_60655("minecraft", "field_8407"), 0);

    private class_1802() {
    }
}
