package net.minecraft;

/** Stand-in for the game's simple particle type (host), not the real class: a type that is its own particle. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(String id) {
        super(id);
    }

    @Override
    public class_2396<?> method_10295() {
        return this;
    }
}
