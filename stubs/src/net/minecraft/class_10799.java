package net.minecraft;

/** Stand-in for the game's render pipelines (host), not the real class: named pipelines, no GPU state. */
public final class class_10799 {
    /** Textured GUI quads. */
    public static final Pipeline field_56883 = new Pipeline("pipeline/gui_textured");

    private class_10799() {}

    /** A render pipeline, known by name. */
    public record Pipeline(String name) {}
}
