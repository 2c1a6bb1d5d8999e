package net.minecraft;

/** Stand-in for the game's living-entity render state (host), not the real class. */
public class class_10042 extends class_10017 {
    /** Body yaw in degrees. */
    public float field_53446;
    /** Limb swing phase and amplitude. */
    public float field_53450, field_53451;
    /** In the sneaking pose. */
    public boolean field_53410;
    /** The item worn on the head. */
    public final class_10444 field_53467 = new class_10444();
    /** The head block worn instead of an item (null for none). */
    public Object field_55315;
}
