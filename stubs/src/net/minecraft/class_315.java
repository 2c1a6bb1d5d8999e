/*
 * Holds seventeen video options and five movement bindings, far fewer than the game's options,
 * which also carry the other controls and settings. The values go to and from options.txt as
 * name:value lines, and after loading, the key-to-bindings lookup is rebuilt so that rebound keys
 * take effect.
 */
package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's options (host), not the real class: video options with the game's usual defaults, the
 * language, the movement keys; kept in {@code <game dir>/options.txt} as {@code name:value} lines.
 */
public class class_315 {
    private final Path file;
    private final List<class_7172<?>> options = new ArrayList<>();
    private final class_7172<class_4063> clouds = option("renderClouds", class_4063.field_18164);
    private final class_7172<class_4066> particles = option("particles", class_4066.field_18197);
    private final class_7172<Boolean> entityShadows = option("entityShadows", true);
    private final class_7172<Boolean> ao = option("ao", true);
    private final class_7172<Integer> biomeBlendRadius = option("biomeBlendRadius", 2);
    private final class_7172<Boolean> vignette = option("vignette", true);
    private final class_7172<Boolean> improvedTransparency = option("improvedTransparency", false);
    private final class_7172<Boolean> cutoutLeaves = option("cutoutLeaves", true);
    private final class_7172<Double> chunkFadeIn = option("chunkSectionFadeInTime", 0.75);
    private final class_7172<Integer> weatherRadius = option("weatherRadius", 10);
    private final class_7172<Boolean> vsync = option("enableVsync", true);
    private final class_7172<Integer> maxFps = option("maxFps", 120);
    private final class_7172<Integer> viewDistance = option("renderDistance", 12);
    private final class_7172<Integer> simulationDistance = option("simulationDistance", 12);
    private final class_7172<Double> entityDistanceScaling = option("entityDistanceScaling", 1.0);
    private final class_7172<class_6597> chunkUpdates = option("prioritizeChunkUpdates", class_6597.field_34787);
    private final class_7172<Integer> menuBlur = option("menuBackgroundBlurriness", 5);

    public final class_304 field_1894 = movement("key.forward", 87);
    public final class_304 field_1913 = movement("key.left", 65);
    public final class_304 field_1881 = movement("key.back", 83);
    public final class_304 field_1849 = movement("key.right", 68);
    public final class_304 field_1903 = movement("key.jump", 32);
    /** The language code, e.g. en_us. */
    public String field_1883 = "en_us";
    /** The HUD is hidden (F1). */
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;

    /** Options of the game in that directory, read from its options.txt when present. */
    public class_315(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
        method_1636();
    }

    private <T> class_7172<T> option(String key, T defaultValue) {
        class_7172<T> option = new class_7172<>(key, defaultValue);
        options.add(option);
        return option;
    }

    private static class_304 movement(String id, int code) {
        return new class_304(id, class_3675.class_307.field_1668, code,
                class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "movement")));
    }

    public class_7172<class_4063> method_42528() { return clouds; }
    public class_7172<class_4066> method_42475() { return particles; }
    public class_7172<Boolean> method_42435() { return entityShadows; }
    public class_7172<Boolean> method_41792() { return ao; }
    public class_7172<Integer> method_41805() { return biomeBlendRadius; }
    public class_7172<Boolean> method_75335() { return vignette; }
    public class_7172<Boolean> method_75337() { return improvedTransparency; }
    public class_7172<Boolean> method_75334() { return cutoutLeaves; }
    public class_7172<Double> method_76253() { return chunkFadeIn; }
    public class_7172<Integer> method_75333() { return weatherRadius; }
    public class_7172<Boolean> method_42433() { return vsync; }
    public class_7172<Integer> method_42524() { return maxFps; }
    public class_7172<Integer> method_42503() { return viewDistance; }
    public class_7172<Integer> method_42510() { return simulationDistance; }
    public class_7172<Double> method_42517() { return entityDistanceScaling; }
    public class_7172<class_6597> method_41798() { return chunkUpdates; }
    public class_7172<Integer> method_57702() { return menuBlur; }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /**
     * Reads options.txt if it exists: the language, every option, and the keys of the bindings made so far
     * ({@code key_<binding id>:<key id>}). Unknown lines are skipped.
     */
    public void method_1636() {
        if (!Files.isRegularFile(file)) return;
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon), value = line.substring(colon + 1);
                if (name.equals("lang")) field_1883 = value;
                for (class_7172<?> option : options) if (option.key().equals(name)) option.parse(value);
                class_304 binding = name.startsWith("key_") ? class_304.byId(name.substring(4)) : null;
                if (binding != null) binding.method_1422(class_3675.class_306.parse(value));
            }
            class_304.method_1426();
        } catch (IOException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    /** Writes options.txt: language, every option, then every key binding. */
    public void method_1640() {
        List<String> lines = new ArrayList<>();
        lines.add("lang:" + field_1883);
        for (class_7172<?> option : options) lines.add(option.key() + ":" + option.method_41753());
        for (class_304 binding : class_304.all()) lines.add("key_" + binding.method_1431() + ":" + binding.method_1428());
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }
}
