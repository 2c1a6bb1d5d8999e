package net.minecraft;

/** Stand-in for the game's chunk update priority (host), not the real enum: none, player affected, nearby (0, 1, 2). */
public enum class_6597 {
    field_34787, field_34788, field_34789;

    @Override
    public String toString() {
        return String.valueOf(ordinal());
    }
}
