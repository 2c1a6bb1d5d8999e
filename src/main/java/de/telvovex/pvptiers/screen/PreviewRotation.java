package de.telvovex.pvptiers.screen;

/**
 * Shared preview state: the dragged yaw and whether a preview is active.
 */
public final class PreviewRotation {
    /**
     * Plain static fields, so every screen reads and changes the same values.
     */
    public static float yaw;
    public static boolean active;

    private PreviewRotation() {}
}
