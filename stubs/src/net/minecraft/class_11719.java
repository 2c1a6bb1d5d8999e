package net.minecraft;

/** Stand-in for the game's font description (host), not the real interface. */
public interface class_11719 {
    /** A font given by its resource id. */
    record class_11721(class_2960 id) implements class_11719 {}
}
