package net.minecraft;

import java.util.UUID;

/** Stand-in for the game's avatar (a living entity drawn with a player model; host), not the real class. */
public abstract class class_11890 extends class_1309 {
    protected class_11890(UUID uuid) {
        super(uuid);
    }
}
