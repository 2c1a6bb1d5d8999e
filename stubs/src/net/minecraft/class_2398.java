/*
 * Every particle type here is named by its own field name, unlike the game's registry, which gives
 * each particle type a namespaced resource identifier.
 */
package net.minecraft;

/** Stand-in for the game's particle type registry (host), not the real class: each type is named after its field. */
public final class class_2398 {
    public static final class_2400 field_11202 = new class_2400("field_11202");
    public static final class_2400 field_11207 = new class_2400("field_11207");
    public static final class_2400 field_11211 = new class_2400("field_11211");
    public static final class_2400 field_11214 = new class_2400("field_11214");
    public static final class_2400 field_11220 = new class_2400("field_11220");
    public static final class_2400 field_11230 = new class_2400("field_11230");
    public static final class_2400 field_11239 = new class_2400("field_11239");
    public static final class_2400 field_11240 = new class_2400("field_11240");
    public static final class_2400 field_11248 = new class_2400("field_11248");
    public static final class_2400 field_11249 = new class_2400("field_11249");
    public static final class_2400 field_11251 = new class_2400("field_11251");
    public static final class_2400 field_18306 = new class_2400("field_18306");
    public static final class_2400 field_22246 = new class_2400("field_22246");
    public static final class_2400 field_23114 = new class_2400("field_23114");
    public static final class_2400 field_23190 = new class_2400("field_23190");
    public static final class_2400 field_27783 = new class_2400("field_27783");
    public static final class_2400 field_28013 = new class_2400("field_28013");
    public static final class_2400 field_28479 = new class_2400("field_28479");
    public static final class_2400 field_29642 = new class_2400("field_29642");
    public static final class_2400 field_29643 = new class_2400("field_29643");
    public static final class_2400 field_29644 = new class_2400("field_29644");
    public static final class_2400 field_38002 = new class_2400("field_38002");
    public static final class_2400 field_43379 = new class_2400("field_43379");
    public static final class_2400 field_46763 = new class_2400("field_46763");
    public static final class_2400 field_50252 = new class_2400("field_50252");
    /** Tinted leaves: its particles carry a colour (class_9381). */
    public static final class_2396<class_9381> field_55880 = new class_2396<>("field_55880");

    private class_2398() {
    }
}
