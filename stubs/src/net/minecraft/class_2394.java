package net.minecraft;

/** Stand-in for the game's particle effect (host), not the real interface. */
public interface class_2394 {
    /** The particle's type. */
    class_2396<?> method_10295();
}
