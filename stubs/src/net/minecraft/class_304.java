package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's key binding (host), not the real class: a named action bound to a key, counting presses.
 * Every binding made is registered by its id.
 */
public class class_304 {
    private static final Map<String, class_304> ALL = new LinkedHashMap<>();
    private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

    private final String id;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.boundKey = type.method_1447(code);
        synchronized (class_304.class) {
            // A later binding with the same id replaces the earlier one.
            ALL.put(id, this);
            method_1426();
        }
    }

    /** Consumes one counted press; false when none is left. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** Is the key held down? */
    public boolean method_1434() {
        return pressed;
    }

    public boolean method_1415() {
        return boundKey.equals(class_3675.field_16237);
    }

    /** The bound key's name, e.g. "K". */
    public class_2561 method_16007() {
        return boundKey.method_27445();
    }

    /** Rebinds; takes effect for presses after {@link #method_1426}. */
    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }

    /** Does the key input match the bound key? */
    public boolean method_1417(class_11908 input) {
        return input.comp_4795() == class_3675.field_16237.code()
                ? boundKey.type() == class_3675.class_307.field_1671 && boundKey.code() == input.comp_4796()
                : boundKey.type() == class_3675.class_307.field_1668 && boundKey.code() == input.comp_4795();
    }

    public String method_1431() {
        return id;
    }

    /** The bound key's id, e.g. {@code key.keyboard.k}. */
    public String method_1428() {
        return boundKey.method_1441();
    }

    /** Rebuilds the key-to-bindings lookup after rebinding. */
    public static synchronized void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL.values()) BY_KEY.computeIfAbsent(binding.boundKey, k -> new ArrayList<>()).add(binding);
    }

    /** Host side: every binding, in the order they were made. */
    public static synchronized Collection<class_304> all() {
        return Collections.unmodifiableCollection(new ArrayList<>(ALL.values()));
    }

    /** Host side: the binding with that id, or null. */
    public static synchronized class_304 byId(String id) {
        return ALL.get(id);
    }

    /** Host side: counts a press for every binding bound to that keyboard key code. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : bound(keyCode)) binding.timesPressed++;
    }

    /** Host side: marks every binding bound to that keyboard key code as held or released. */
    public static void setKeyPressed(int keyCode, boolean down) {
        for (class_304 binding : bound(keyCode)) binding.pressed = down;
    }

    private static synchronized List<class_304> bound(int keyCode) {
        return new ArrayList<>(BY_KEY.getOrDefault(class_3675.class_307.field_1668.method_1447(keyCode), List.of()));
    }

    /** A key binding category, known by id. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
