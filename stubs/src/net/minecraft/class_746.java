package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's local player (host), not the real class. */
public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
