package net.minecraft;

/** Stand-in for the game's data component types (host), not the real class: those the mod sets. */
public final class class_9334 {
    /** The item model to draw the stack with. */
    public static final class_9331<class_2960> field_54199 = new class_9331<>("item_model");
    /** Custom model data: floats, flags, strings and colours the model reads. */
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data");

    private class_9334() {
    }
}
