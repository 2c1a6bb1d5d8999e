/*
 * Applies two combinable sets of client option values, an FPS set and a ping set, and undoes them
 * again. The static blocks pair each option key with an accessor on the options object (OPTS) and
 * with its target value (FPS, PING). apply builds one target map from the enabled sets and records
 * each original value in the persisted boostBackup before overwriting it. restore writes those
 * originals back and empties the backup. refresh, reached from either setter, always runs restore
 * before apply, so the backup never holds values written by a boost.
 */
package de.telvovex.pvptiers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_6597;
import net.minecraft.class_7172;

/**
 * FPS- und Ping-Boosts. Zwei Schalter, die sich kombinieren lassen.
 * Es werden die ursprünglichen Werte gesichert, bevor etwas geändert
 * wird, und beim Umschalten wiederhergestellt.
 */
public final class Boost {

    /**
     * Insertion order is kept, so apply visits the options in the order listed below.
     */
    private static final Map<String, Object> FPS = new LinkedHashMap<>();
    private static final Map<String, Object> PING = new LinkedHashMap<>();

    /**
     * Pairs an option key with a function that reads that option's instance from the options
     * object.
     */
    private record Opt(String name, Function<class_315, class_7172<?>> get) {}

    /**
     * Keys here must match those in FPS and PING; a key with no accessor is skipped by both apply
     * and restore.
     */
    private static final Map<String, Opt> OPTS = new HashMap<>();
    static {
        opt("clouds", o -> o.method_42528());
        opt("particles", o -> o.method_42475());
        opt("shadows", o -> o.method_42435());
        opt("ao", o -> o.method_41792());
        opt("biomeBlend", o -> o.method_41805());
        opt("vignette", o -> o.method_75335());
        opt("transparency", o -> o.method_75337());
        opt("leaves", o -> o.method_75334());
        opt("fadeIn", o -> o.method_76253());
        opt("weather", o -> o.method_75333());
        opt("vsync", o -> o.method_42433());
        opt("fpsLimit", o -> o.method_42524());
        opt("render", o -> o.method_42503());
        opt("simulation", o -> o.method_42510());
        opt("entityDist", o -> o.method_42517());
        opt("chunkUpdates", o -> o.method_41798());
        opt("blur", o -> o.method_57702());
    }

    private static void opt(String name, Function<class_315, class_7172<?>> g) {
        OPTS.put(name, new Opt(name, g));
    }

    static {
        // FPS: Grafik abspecken
        FPS.put("clouds", class_4063.field_18162);
        FPS.put("particles", class_4066.field_18198);
        FPS.put("shadows", false);
        FPS.put("ao", false);
        FPS.put("biomeBlend", 0);
        FPS.put("vignette", false);
        FPS.put("transparency", false);
        FPS.put("leaves", false);
        FPS.put("fadeIn", 0.0);
        // weather is cap-only, so an integer value already at or below 3 is left unchanged.
        FPS.put("weather", 3);
        FPS.put("vsync", false);
        FPS.put("fpsLimit", 260);
        FPS.put("render", 12);
        // A Double, like fadeIn; PING has no entityDist, so no minimum is taken for it.
        FPS.put("entityDist", 0.75);
        FPS.put("blur", 0);
        // Ping: Sichtweite + Tick-Last senken
        PING.put("render", 6);
        PING.put("simulation", 5);
        PING.put("vsync", false);
        PING.put("fpsLimit", 260);
        PING.put("chunkUpdates", class_6597.field_34788);
    }

    private Boost() {
    }

    /**
     * Runs only once the options object exists. It applies without restoring first, so putIfAbsent
     * in apply keeps any original still stored in the saved backup.
     */
    public static void init(class_310 client) {
        if (client.field_1690 == null) return;
        ModConfig cfg = ModConfig.get();
        if (cfg.fpsBoost || cfg.pingBoost) apply(client);
    }

    /**
     * The flag is stored before refresh, because apply reads it back from ModConfig.
     */
    public static void setFps(boolean on) {
        ModConfig.get().fpsBoost = on;
        refresh();
    }

    public static void setPing(boolean on) {
        ModConfig.get().pingBoost = on;
        refresh();
    }

    public static boolean fps() {
        return ModConfig.get().fpsBoost;
    }

    public static boolean ping() {
        return ModConfig.get().pingBoost;
    }

    // === Core-Logik ===

    // Optionen, die nur nach unten begrenzt, nie angehoben werden
    private static boolean capOnly(String k) {
        return switch (k) {
            case "render", "simulation", "entityDist", "weather" -> true;
            default -> false;
        };
    }

    /**
     * restore must come first, so the backup again holds the user's values before apply records
     * new ones. The config is saved next, which persists both the flags and the backup.
     */
    private static void refresh() {
        class_310 mc = class_310.method_1551();
        restore(mc);
        apply(mc);
        ModConfig.save();
        mc.field_1690.method_1640();
        // Runs only when both field_1769 and field_1687 are non-null.
        if (mc.field_1769 != null && mc.field_1687 != null) mc.field_1769.method_3279();
    }

    private static void apply(class_310 mc) {
        ModConfig cfg = ModConfig.get();
        if (cfg.boostBackup == null) cfg.boostBackup = new HashMap<>();

        // Ziel-Map: FPS-Werte, dann Ping-Werte darüber (bei Obergrenzen gewinnt der kleinere Wert)
        Map<String, Object> want = new LinkedHashMap<>();
        // If both boosts are on, ping values override FPS values, except for cap-only integers.
        // For example, render is 12 from FPS and 6 from PING, so min(12, 6) gives 6. fpsLimit is
        // 260 in both and is not cap-only, so the ping value is simply written.
        if (cfg.fpsBoost) want.putAll(FPS);
        if (cfg.pingBoost) {
            for (var e : PING.entrySet()) {
                Object old = want.get(e.getKey());
                if (old instanceof Integer oi && e.getValue() instanceof Integer pi
                        && capOnly(e.getKey())) want.put(e.getKey(), Math.min(oi, pi));
                else want.put(e.getKey(), e.getValue());
            }
        }

        for (var e : want.entrySet()) {
            Opt o = OPTS.get(e.getKey());
            if (o == null) continue;
            class_7172<?> inst = o.get().apply(mc.field_1690);
            Object cur = inst.method_41753();
            Object tgt = e.getValue();
            // Example: with render currently 4 and a target of 6, 4 <= 6, so nothing changes and
            // nothing is backed up. With render at 16 the option is set to 6.
            if (capOnly(e.getKey())) {
                if (cur instanceof Integer ci && tgt instanceof Integer ti && ci <= ti) continue;
                if (cur instanceof Double cd && tgt instanceof Double td && cd <= td) continue;
            }
            if (cur.equals(tgt)) continue;
            // Only changed options are backed up. Enums are stored by name() so parse can rebuild
            // them with Enum.valueOf, and other values are stored as their string form.
            // putIfAbsent keeps the first original if apply runs twice without a restore.
            cfg.boostBackup.putIfAbsent(e.getKey(), String.valueOf(cur instanceof Enum<?> en ? en.name() : cur));
            set(inst, tgt);
        }
    }

    private static void restore(class_310 mc) {
        ModConfig cfg = ModConfig.get();
        if (cfg.boostBackup == null || cfg.boostBackup.isEmpty()) return;
        for (var e : cfg.boostBackup.entrySet()) {
            Opt o = OPTS.get(e.getKey());
            if (o == null) continue;
            class_7172<?> inst = o.get().apply(mc.field_1690);
            // The option's current value serves as a type sample for converting the stored string
            // back. If conversion fails, the option is left as it is.
            Object val = parse(inst.method_41753(), e.getValue());
            if (val != null) set(inst, val);
        }
        // Cleared even when some entries could not be restored, so the next apply starts a fresh
        // backup.
        cfg.boostBackup.clear();
    }

    /**
     * Returns null for unparsable text or for any sample type other than Integer, Double, Boolean
     * or Enum. For example, sample 8 with "12" gives Integer 12.
     */
    private static Object parse(Object sample, String s) {
        try {
            if (sample instanceof Integer) return Integer.parseInt(s);
            if (sample instanceof Double) return Double.parseDouble(s);
            if (sample instanceof Boolean) return Boolean.parseBoolean(s);
            if (sample instanceof Enum<?> en) return Enum.valueOf(en.getDeclaringClass(), s);
        } catch (Exception ignored) { }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void set(class_7172 inst, Object v) {
        // A rejected value is only logged, so the loops in apply and restore go on with the next
        // option.
        try { inst.method_41748(v); } catch (Exception e) { PvPTiersClient.LOGGER.warn("Boost: Option konnte nicht gesetzt werden", e); }
    }
}
