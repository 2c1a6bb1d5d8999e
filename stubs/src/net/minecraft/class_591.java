package net.minecraft;

/** Stand-in for the game's player model (host), not the real class: it has no parts here. */
public class class_591 {
    /** Slim arms. */
    public final boolean slim;

    public class_591(boolean slim) {
        this.slim = slim;
    }
}
