/*
 * Spawns cosmetic particles around each player the level lists, once per call to tick, which also
 * advances a shared counter that every helper reads for cadence and animation phase. tick filters
 * each player by the config toggles, a squared-distance limit of 40*40, Boost.fps() and first
 * person. It then reads the player's TierData entry and sends aura and trail layers to spawn by
 * style, and wings, pet and cape to their own positioning helpers. The helpers only compute
 * offsets from the player's position and yaw and hand single particles to the level.
 */
package de.telvovex.pvptiers.cosmetic;

import de.telvovex.pvptiers.Boost;
import de.telvovex.pvptiers.ModConfig;
import de.telvovex.pvptiers.TierData;

import net.minecraft.class_1657;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_638;

/**
 * Spawns client-side cosmetic particles (aura, trail, wings, pet, cape) around players.
 * The local player's particles are skipped in first person. Cosmetics on other players
 * obey their own visibility setting and a distance limit, and are skipped entirely
 * under Boost.fps().
 */
public final class AuraRenderer {

    /**
     * Squared so it compares directly against method_5858 without a square root: 40*40 = 1600.
     */
    private static final double MAX_DIST_SQ = 40 * 40;

    /**
     * Shared counter read by spawn, petParticle and every cadence check such as tick % 3; it is
     * never reset.
     */
    private static int tick;

    private AuraRenderer() {}

    /**
     * Meant to run once per client tick, since every cadence value (every, 3, 5, 6, 7) counts
     * these calls. Returns before advancing tick when there is no level or local player, or when
     * method_1493 is true.
     */
    public static void tick(class_310 mc) {
        class_638 level = mc.field_1687;
        if (level == null || mc.field_1724 == null || mc.method_1493()) return;
        // Advanced before the player loop so all players in one call share the same tick, and thus
        // the same phase and cadence.
        tick++;
        ModConfig cfg = ModConfig.get();
        // One random source from the level serves every helper in this call.
        class_5819 rnd = level.method_8409();
        for (class_1657 p : level.method_18456()) {
            if (p.method_5767() || p.method_7325()) continue;
            boolean self = p == mc.field_1724;
            // self picks the toggle: showOwnCosmetics for the local player, showOthersCosmetics
            // for everyone else.
            if (self ? !cfg.showOwnCosmetics : !cfg.showOthersCosmetics) continue;
            // Only other players are distance-checked; the local player always passes here.
            if (!self && p.method_5858(mc.field_1724) > MAX_DIST_SQ) continue;
            // FPS Boost: skip other players entirely, spawn own cosmetics only every second tick.
            if (Boost.fps() && (!self || (tick & 1) == 1)) continue;
            // First person: the own cosmetics aren't visible, so spawn nothing.
            if (self && mc.field_1690.method_31044().method_31034()) continue;
            // Aura, trail, wings, pet and cape are checked independently, so one entry can produce
            // several effects in the same tick; a null slot only skips that cosmetic.
            TierData.Entry e = TierData.get(p);
            if (e.aura() != null) {
                for (Cosmetic.AuraLayer layer : e.aura().layers()) {
                    // A layer fires when tick is a multiple of every; zero or negative every is
                    // clamped to 1, meaning every tick. Example: every = 4 fires on ticks 4, 8,
                    // 12.
                    if (tick % Math.max(1, layer.every()) != 0) continue;
                    // A null particle skips just this layer; the remaining layers still run.
                    class_2394 particle = layer.particle().get();
                    if (particle != null) spawn(level, p, layer.style(), particle, rnd);
                }
            }
            if (e.trail() != null) {
                // Only while moving — the trail is a path, not a permanent halo.
                double dx = p.method_23317() - p.field_6014, dz = p.method_23321() - p.field_5969;
                // 0.0004 is 0.02 squared, so the trail shows once the player moves more than 0.02
                // horizontally per tick, or whenever method_24828 is false even without horizontal
                // motion.
                boolean moving = dx * dx + dz * dz > 0.0004 || !p.method_24828();
                if (moving) {
                    for (Cosmetic.AuraLayer layer : e.trail().layers()) {
                        if (tick % Math.max(1, layer.every()) != 0) continue;
                        class_2394 tp = layer.particle().get();
                        if (tp != null) spawn(level, p, layer.style(), tp, rnd);
                    }
                }
            }
            // Wings: sparkles drifting out behind the player, plus end-rod accents every sixth tick.
            if (e.wings() != null && tick % 3 == 0) {
                // A null wings particle skips only the sparkle; the accent below still spawns,
                // since every multiple of 6 also passes tick % 3.
                class_2394 wp = e.wings().trail().get();
                if (wp != null) wingSparkle(level, p, wp, rnd);
                if (tick % 6 == 0) wingSparkle(level, p, class_2398.field_11207, rnd);
            }
            // Pet: a steady particle beside the shoulder, with a gentle drift.
            if (e.pet() != null && tick % 7 == 0) {
                class_2394 pp = e.pet().trail().get();
                if (pp != null) petParticle(level, p, pp, rnd);
            }
            // Cape: a sparse trail from the back.
            if (e.cape() != null && tick % 5 == 0) {
                class_2394 t = e.cape().trail().get();
                if (t != null) capeTrail(level, p, t, rnd);
            }
        }
    }

    private static void wingSparkle(class_638 level, class_1657 p, class_2394 particle, class_5819 rnd) {
        // theta turns the local offset (lx sideways, lz backward) into world x/z. With field_6283
        // = 0, theta is 180 degrees, giving wx = -lx and wz = -lz.
        double theta = Math.toRadians(180.0 - p.field_6283);
        // Equal chance of either side, mirroring lx.
        double side = rnd.method_43056() ? 1 : -1;
        // lx magnitude is 0.35 to 1.15; lz spans 0.30 to 0.65.
        double lx = side * (0.35 + rnd.method_43058() * 0.80); // wide spread, longer pinions
        double lz = 0.30 + rnd.method_43058() * 0.35;          // sweep back behind the player
        double wx = lx * Math.cos(theta) + lz * Math.sin(theta);
        double wz = -lx * Math.sin(theta) + lz * Math.cos(theta);
        // Riding high on the back — upper torso/shoulder height.
        double y = p.method_23318() + (p.method_18276() ? 0.90 : 1.15) + rnd.method_43058() * 0.90;
        level.method_8406(particle, p.method_23317() + wx, y, p.method_23321() + wz, 0, 0.005, 0);
    }

    /** Pet particle floats just off the player's shoulder. */
    private static void petParticle(class_638 level, class_1657 p, class_2394 particle, class_5819 rnd) {
        // Same rotation as wingSparkle with a fixed offset; at field_6283 = 0 the pet lands at wx
        // = -0.75, wz = -0.15.
        double theta = Math.toRadians(180.0 - p.field_6283);
        double lx = 0.75; // player-local sideways offset to the shoulder
        double lz = 0.15;
        double wx = lx * Math.cos(theta) + lz * Math.sin(theta);
        double wz = -lx * Math.sin(theta) + lz * Math.cos(theta);
        // Bobs by ±0.06 on the shared tick; one full bob takes about 52 ticks (2π / 0.12).
        double y = p.method_23318() + (p.method_18276() ? 1.65 : 1.95) + Math.sin(tick * 0.12) * 0.06;
        // Jitter of ±0.15 horizontally and ±0.125 vertically keeps consecutive particles from
        // stacking.
        level.method_8406(particle, p.method_23317() + wx + (rnd.method_43058() - 0.5) * 0.3,
            y + (rnd.method_43058() - 0.5) * 0.25, p.method_23321() + wz + (rnd.method_43058() - 0.5) * 0.3,
            0, 0.01, 0);
    }

    /** Cape trail spawns at the back-center of the player, drifts slightly downward. */
    private static void capeTrail(class_638 level, class_1657 p, class_2394 particle, class_5819 rnd) {
        // Uses field_6283 directly rather than 180 minus it; at yaw 0 the back offset is (0,
        // -0.35).
        double yaw = Math.toRadians(p.field_6283);
        double bx = Math.sin(yaw) * 0.35; // toward the player's back
        double bz = -Math.cos(yaw) * 0.35;
        // side spans ±0.25 and is applied along (cos yaw, sin yaw), which is perpendicular to the
        // back offset, spreading particles across the back.
        double side = (rnd.method_43058() - 0.5) * 0.5;
        double sx = Math.cos(yaw) * side;
        double sz = Math.sin(yaw) * side;
        // Height 0.5 to 1.4 above the player's y.
        double y = p.method_23318() + 0.5 + rnd.method_43058() * 0.9;
        level.method_8406(particle, p.method_23317() + bx + sx, y, p.method_23321() + bz + sz,
            0, -0.01, 0);
    }

    /** Spawns one tick's worth of particles of the given style around the player. */
    private static void spawn(class_638 level, class_1657 p, Cosmetic.Style style, class_2394 particle, class_5819 rnd) {
        // Every case starts from the current position; RING, SPIRAL, HELIX, ORBIT, HALO and VORTEX
        // take their angle from the shared tick and so rotate steadily across calls, while the
        // other cases use the random source.
        double x = p.method_23317(), y = p.method_23318(), z = p.method_23321();
        // t advances 0.15 radians per tick, so a RING turns once in about 42 ticks (2π / 0.15).
        double t = tick * 0.15;
        switch (style) {
            case CLOUD -> {
                for (int i = 0; i < 2; i++) {
                    double a = rnd.method_43058() * Math.PI * 2.0;
                    double r = 0.4 + rnd.method_43058() * 0.3;
                    level.method_8406(particle, x + Math.cos(a) * r, y + 0.1 + rnd.method_43058() * 1.8,
                        z + Math.sin(a) * r, 0, 0.02, 0);
                }
            }
            case RING -> {
                for (int i = 0; i < 10; i++) {
                    // Ten points π/5 apart close a full circle of radius 0.7, rotated as a whole
                    // by t.
                    double a = t + i * Math.PI / 5.0;
                    level.method_8406(particle, x + Math.cos(a) * 0.7, y + 0.1, z + Math.sin(a) * 0.7, 0, 0.01, 0);
                }
            }
            case SPIRAL -> {
                // Height is a sawtooth over 40 ticks, from 0 up to 1.95, then back to 0; tick 20
                // gives h = 1.0.
                double h = tick % 40 / 40.0 * 2.0;
                double a = t * 2.0;
                level.method_8406(particle, x + Math.cos(a) * 0.6, y + h, z + Math.sin(a) * 0.6, 0, 0, 0);
            }
            case HELIX -> {
                for (int k = 0; k < 2; k++) {
                    // The two strands are 20 ticks (half a cycle) apart in height and π/2 apart in
                    // angle. Each point is mirrored through the player, so four particles spawn
                    // per call.
                    double h = (tick + k * 20) % 40 / 40.0 * 2.0;
                    double a = t * 2.0 + k * Math.PI / 2.0;
                    level.method_8406(particle, x + Math.cos(a) * 0.6, y + h, z + Math.sin(a) * 0.6, 0, 0, 0);
                    level.method_8406(particle, x - Math.cos(a) * 0.6, y + h, z - Math.sin(a) * 0.6, 0, 0, 0);
                }
            }
            case ORBIT -> {
                for (int i = 0; i < 4; i++) {
                    // Four particles 90° apart, each wobbling ±0.3 around height 1.0 with its own
                    // phase t + i.
                    double a = t * 1.5 + i * Math.PI / 2.0;
                    level.method_8406(particle, x + Math.cos(a) * 0.8, y + 1.0 + Math.sin(t + i) * 0.3,
                        z + Math.sin(a) * 0.8, 0, 0, 0);
                }
            }
            case HALO -> {
                // Negative angle spins opposite to RING; the two points sit diametrically opposite
                // at 2.25.
                double a = -t * 2.0;
                level.method_8406(particle, x + Math.cos(a) * 0.35, y + 2.25, z + Math.sin(a) * 0.35, 0, 0, 0);
                level.method_8406(particle, x - Math.cos(a) * 0.35, y + 2.25, z - Math.sin(a) * 0.35, 0, 0, 0);
            }
            case RAIN -> {
                double a = rnd.method_43058() * Math.PI * 2.0;
                // Radius is uniform in 0 to 0.8, so drops cluster toward the centre rather than
                // filling the disc evenly.
                double r = rnd.method_43058() * 0.8;
                level.method_8406(particle, x + Math.cos(a) * r, y + 2.6, z + Math.sin(a) * r, 0, -0.05, 0);
            }
            case RISE -> {
                double a = rnd.method_43058() * Math.PI * 2.0;
                level.method_8406(particle, x + Math.cos(a) * 0.45, y + 0.05, z + Math.sin(a) * 0.45, 0, 0.08, 0);
            }
            case VORTEX -> {
                // Radius widens with height.
                double h = tick % 30 / 30.0 * 2.2;
                // r grows from 0.3 at h = 0 to about 0.94 at the cycle's top (h = 29/30 * 2.2).
                double r = 0.3 + h * 0.3;
                double a = t * 4.0;
                level.method_8406(particle, x + Math.cos(a) * r, y + h, z + Math.sin(a) * r, 0, 0, 0);
                // Second particle at a + π, diametrically opposite the first.
                level.method_8406(particle, x + Math.cos(a + Math.PI) * r, y + h,
                    z + Math.sin(a + Math.PI) * r, 0, 0, 0);
            }
            case FEET -> {
                double a = rnd.method_43058() * Math.PI * 2.0;
                level.method_8406(particle, x + Math.cos(a) * 0.4, y + 0.05, z + Math.sin(a) * 0.4, 0, 0.02, 0);
            }
            case STEPS -> {
                for (int i = 0; i < 2; i++) {
                    level.method_8406(particle, x + (rnd.method_43058() - 0.5) * 0.4, y + 0.05,
                        z + (rnd.method_43058() - 0.5) * 0.4, 0, 0.01, 0);
                }
            }
            case STREAK -> {
                // Behind the player, based on head yaw.
                double yaw = Math.toRadians(p.method_36454());
                // Same back-offset formula as capeTrail but at 0.6, and driven by method_36454
                // instead of field_6283.
                double bx = Math.sin(yaw) * 0.6;
                double bz = -Math.cos(yaw) * 0.6;
                level.method_8406(particle, x + bx + (rnd.method_43058() - 0.5) * 0.3,
                    y + 0.2 + rnd.method_43058() * 0.6, z + bz + (rnd.method_43058() - 0.5) * 0.3, 0, 0, 0);
            }
            case BURST -> {
                for (int i = 0; i < 10; i++) {
                    // Ten directions 36° apart with up to 0.5 radians of jitter; all start at one
                    // point and spread only through the last three arguments.
                    double a = i * Math.PI / 5.0 + rnd.method_43058() * 0.5;
                    level.method_8406(particle, x, y + 1.0, z, Math.cos(a) * 0.12, 0.05, Math.sin(a) * 0.12);
                }
            }
            // All thirteen Style constants have cases; this branch only matters if a constant is
            // added.
            default -> {
            }
        }
    }
}
