package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for the game's camera (host), not the real class: a yaw and a pitch. */
public class class_4184 {
    private float yaw, pitch;

    /** The camera's rotation. */
    public Quaternionf method_23767() {
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
    }
}
