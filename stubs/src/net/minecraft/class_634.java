package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the game's play connection (host), not the real class: the server's list of players. */
public class class_634 {
    private final Map<UUID, class_640> entries = new LinkedHashMap<>();

    /** The entry for that player, or null. */
    public synchronized class_640 method_2871(UUID id) {
        return entries.get(id);
    }

    /** Every entry, in the order the players joined. */
    public synchronized Collection<class_640> method_2880() {
        return new ArrayList<>(entries.values());
    }

    /** Host side: a player joins (or is updated). */
    public synchronized void add(class_640 entry) {
        entries.put(entry.method_2966().id(), entry);
    }

    /** Host side: a player leaves. */
    public synchronized void remove(UUID id) {
        entries.remove(id);
    }
}
