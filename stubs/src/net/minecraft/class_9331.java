package net.minecraft;

/** Stand-in for the game's data component type (host), not the real class: a named key for values of T. */
public final class class_9331<T> {
    private final String id;

    public class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
