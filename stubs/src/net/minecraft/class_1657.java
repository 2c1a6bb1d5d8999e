package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's player (host), not the real class: a profile, chat lines for the local one. */
public class class_1657 extends class_11890 {
    private final GameProfile profile;
    public final class_638 world;
    public boolean spectator;

    public class_1657(class_638 world, GameProfile profile) {
        super(profile.id());
        this.world = world;
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    /** The name shown on the name tag: the plain name here (mods decorate it). */
    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470(profile.name());
    }

    public boolean method_7325() {
        return spectator;
    }

    /** Shows a message to this player: prints {@code [chat] <text>}; the action bar flag is ignored. */
    public void method_7353(class_2561 text, boolean overlay) {
        standin.Out.line("chat", text.getString());
    }
}
