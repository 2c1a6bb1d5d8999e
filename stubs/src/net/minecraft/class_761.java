package net.minecraft;

/** Stand-in for the game's world renderer (host), not the real class: counts reloads. */
public class class_761 {
    /** How often the world's render data was rebuilt. */
    public int reloads;

    /** Rebuilds the world's render data (after video options change). */
    public void method_3279() {
        reloads++;
    }
}
