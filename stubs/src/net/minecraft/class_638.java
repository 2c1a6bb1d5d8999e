package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the game's client world (host), not the real class: players, a seeded random, particle counts. */
public class class_638 {
    private final List<class_742> players = new ArrayList<>();
    private final class_5819 random;
    private final Map<String, Integer> particles = new TreeMap<>();

    public class_638(long seed) {
        random = new class_5819(seed);
    }

    /** A client world: true. */
    public boolean method_8608() {
        return true;
    }

    /** The players in the world (read-only view). */
    public List<class_742> method_18456() {
        return Collections.unmodifiableList(players);
    }

    public class_5819 method_8409() {
        return random;
    }

    /** Adds a particle: here it is only counted by its type. */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.merge(particle.method_10295().id(), 1, Integer::sum);
    }

    /** Host side: a player enters the world. */
    public void addPlayer(class_742 player) {
        players.add(player);
    }

    /** Host side: one tick passes for every player (previous position, age, hurt time). */
    public void tick() {
        for (class_742 p : players) p.tick();
    }

    /** Host side: the player with that name, or null. */
    public class_742 player(String name) {
        for (class_742 p : players) if (p.getGameProfile().name().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Host side: prints {@code [particles] <type> <count>} per type (sorted by type) and resets the counts. */
    public void printParticles() {
        particles.forEach((type, count) -> standin.Out.line("particles", type + " " + count));
        particles.clear();
    }
}
