package net.minecraft;

/** Stand-in for the game's key input (host), not the real record: GLFW key code, scancode and modifier bits. */
public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
    /** Is Control (modifier bit 2) held? */
    public boolean method_74239() {
        return (comp_4797 & 2) != 0;
    }
}
