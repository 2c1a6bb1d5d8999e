package net.minecraft;

/** Stand-in for the game's item render state (host), not the real class: the model and custom model data to draw. */
public class class_10444 {
    private class_2960 model;
    private class_9280 data;

    /** Clears the state. */
    public void method_65605() {
        model = null;
        data = null;
    }

    /** Whether there is nothing to draw. */
    public boolean method_65606() {
        return model == null;
    }

    /** Submits the item to the queue at the pose's current transform. */
    public void method_65604(class_4587 pose, class_11659 queue, int light, int overlay, int outlineColor) {
        if (!method_65606()) queue.submitItem(pose, this, light, overlay, outlineColor);
    }

    /** Host side: fills the state (used by the item model manager). */
    public void fill(class_2960 model, class_9280 data) {
        this.model = model;
        this.data = data;
    }

    /** Host side: {@code <model id> <custom model data strings>} as the {@code [item]} lines show it. */
    public String describe() {
        return class_1799.describe(model, data);
    }
}
