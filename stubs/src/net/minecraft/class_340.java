package net.minecraft;

/** Stand-in for the game's debug overlay (host), not the real class: shown or not (F3). */
public class class_340 {
    private boolean shown;

    public boolean method_53536() {
        return shown;
    }

    /** Host side: shows or hides it. */
    public void toggle() {
        shown = !shown;
    }
}
