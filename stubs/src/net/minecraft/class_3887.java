package net.minecraft;

/** Stand-in for the game's feature renderer (host), not the real class: one layer drawn over a model. */
public abstract class class_3887<S, M> {
    private final class_3883<S, M> context;

    protected class_3887(class_3883<S, M> context) {
        this.context = context;
    }

    public M method_4038() {
        return context.method_4038();
    }

    /** Draws the layer for one state. */
    public abstract void method_4199(class_4587 pose, class_11659 queue, int light, S state, float yRot, float xRot);
}
