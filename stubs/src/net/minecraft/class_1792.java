package net.minecraft;

/** Stand-in for the game's item (host), not the real class: an id, its default model and its durability. */
public class class_1792 {
    private final class_2960 id;
    private final int maxDamage;

    public class_1792(class_2960 id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }

    public class_2960 id() {
        return id;
    }

    public int maxDamage() {
        return maxDamage;
    }
}
