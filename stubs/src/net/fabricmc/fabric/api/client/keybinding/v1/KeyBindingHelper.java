package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's key binding helper (host), not the real class. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    /** The binding already joined the game's registry when it was made; returns it. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return keyBinding;
    }
}
