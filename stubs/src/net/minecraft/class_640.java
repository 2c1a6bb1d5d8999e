package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's tab list entry (host), not the real class: a player's profile and latency. */
public class class_640 {
    private final GameProfile profile;
    private int latency;

    public class_640(GameProfile profile, int latency) {
        this.profile = profile;
        this.latency = latency;
    }

    public GameProfile method_2966() {
        return profile;
    }

    /** Round-trip time in milliseconds. */
    public int method_2959() {
        return latency;
    }
}
