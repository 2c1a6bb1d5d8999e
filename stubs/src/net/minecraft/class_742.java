package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's client-side player (host), not the real class: adds skin textures. */
public class class_742 extends class_1657 {
    /** Host side: the cape the player's own skin data carries (null for none). */
    public class_12079.class_12081 cape;
    /** Host side: "slim" or "wide" arms. */
    public String model;

    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
        model = (profile.id().hashCode() & 1) == 0 ? "wide" : "slim";
    }

    /** The skin textures: a body texture named after the player, the cape if any, no elytra. */
    public class_8685 method_52814() {
        class_2960 id = class_2960.method_60655("minecraft", "skins/" + method_5667());
        class_2960 path = class_2960.method_60655("minecraft", "textures/skins/" + method_5667() + ".png");
        return new class_8685(new class_12079.class_10726(id, path), cape, null, model, true);
    }
}
