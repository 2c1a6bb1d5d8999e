package net.minecraft;

/** Stand-in for the game's cloud mode (host), not the real enum: off, fast, fancy (written as in options.txt). */
public enum class_4063 {
    field_18162("false"), field_18163("fast"), field_18164("true");

    private final String key;

    class_4063(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
