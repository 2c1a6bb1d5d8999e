package net.minecraft;

/** Stand-in for the game's texture asset (host), not the real interface: an asset id. */
public interface class_12079 {
    class_2960 id();

    /** An asset with a texture file. */
    interface class_12081 extends class_12079 {
        class_2960 texturePath();
    }

    /** A plain asset: id and texture file. */
    record class_10726(class_2960 id, class_2960 texturePath) implements class_12081 {
    }
}
