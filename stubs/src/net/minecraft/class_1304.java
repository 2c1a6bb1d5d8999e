package net.minecraft;

/** Stand-in for the game's equipment slot (host), not the real enum: the slots the mod reads. */
public enum class_1304 {
    /** Head, chest, legs, feet, a hand (in the order the HUD lists them). */
    field_6169, field_6174, field_6172, field_6166, field_6173
}
