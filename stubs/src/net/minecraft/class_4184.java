package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for the game's camera (host), not the real class: it looks straight ahead. */
public class class_4184 {
    /** The camera's rotation. */
    public Quaternionf method_23767() {
        return new Quaternionf();
    }
}
