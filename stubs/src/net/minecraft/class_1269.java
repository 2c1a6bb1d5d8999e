package net.minecraft;

/** Stand-in for the game's action result (host), not the real type. */
public enum class_1269 {
    /** Nothing was done; the next handler and the game's own handling go on. */
    field_5811,
    /** Handled: the game's own handling stops. */
    SUCCESS,
    /** Refused: the game's own handling stops. */
    FAIL
}
