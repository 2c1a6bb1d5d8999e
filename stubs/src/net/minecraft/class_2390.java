package net.minecraft;

/** Stand-in for the game's dust particle (host), not the real class: a colour and a size. */
public class class_2390 implements class_2394 {
    public static final class_2396<class_2390> TYPE = new class_2396<>("dust");
    public final int color;
    public final float size;

    public class_2390(int color, float size) {
        this.color = color;
        this.size = size;
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }
}
