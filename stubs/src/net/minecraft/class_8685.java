package net.minecraft;

/**
 * Stand-in for the game's skin textures (host), not the real record: body texture, cape, elytra (null for none),
 * arm model ("wide" or "slim") and whether the textures are signed.
 */
public record class_8685(class_12079.class_12081 comp_1626, class_12079.class_12081 comp_1627,
                         class_12079.class_12081 comp_1628, String comp_1629, boolean comp_1630) {
}
