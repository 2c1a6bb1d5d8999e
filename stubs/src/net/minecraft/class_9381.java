package net.minecraft;

/** Stand-in for the game's tinted particle (host), not the real class: a type and an ARGB colour. */
public class class_9381 implements class_2394 {
    private final class_2396<class_9381> type;
    public final int color;

    private class_9381(class_2396<class_9381> type, int color) {
        this.type = type;
        this.color = color;
    }

    public static class_9381 method_58256(class_2396<class_9381> type, int argb) {
        return new class_9381(type, argb);
    }

    @Override
    public class_2396<?> method_10295() {
        return type;
    }
}
