package net.minecraft;

/** Stand-in for the game's particle type (host), not the real class: a named type. */
public class class_2396<T extends class_2394> {
    private final String id;

    public class_2396(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
