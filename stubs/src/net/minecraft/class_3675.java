package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's input util (host), not the real class: keys by type and GLFW code, with names. */
public final class class_3675 {
    /** The "not bound" key. */
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    private class_3675() {}

    /** The key a key input stands for. */
    public static class_306 method_15985(class_11908 input) {
        return class_307.field_1668.method_1447(input.comp_4795());
    }

    /** Key types: keyboard key codes, scancodes, mouse buttons. */
    public enum class_307 {
        field_1668("key.keyboard"), field_1671("scancode"), field_1672("key.mouse");

        final String prefix;

        class_307(String prefix) {
            this.prefix = prefix;
        }

        /** The key of this type with that code. */
        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    /** A key: type and code, named like the game (id {@code key.keyboard.k}, name {@code K}). */
    public record class_306(class_307 type, int code) {
        private static final Map<Integer, String[]> KEYS = new HashMap<>();

        static {
            for (char c = 'A'; c <= 'Z'; c++) key(c, String.valueOf(c).toLowerCase(), String.valueOf(c));
            for (char c = '0'; c <= '9'; c++) key(c, String.valueOf(c), String.valueOf(c));
            String[] named = {"32 space Space", "39 apostrophe '", "44 comma ,", "45 minus -", "46 period .",
                    "47 slash /", "59 semicolon ;", "61 equal =", "91 left.bracket [", "92 backslash \\",
                    "93 right.bracket ]", "96 grave.accent `", "256 escape Escape", "257 enter Enter", "258 tab Tab",
                    "259 backspace Backspace", "260 insert Insert", "261 delete Delete", "262 right Right_Arrow",
                    "263 left Left_Arrow", "264 down Down_Arrow", "265 up Up_Arrow", "266 page.up Page_Up",
                    "267 page.down Page_Down", "268 home Home", "269 end End", "280 caps.lock Caps_Lock",
                    "340 left.shift Left_Shift", "341 left.control Left_Control", "342 left.alt Left_Alt",
                    "344 right.shift Right_Shift", "345 right.control Right_Control", "346 right.alt Right_Alt"};
            for (String line : named) {
                String[] p = line.split(" ");
                key(Integer.parseInt(p[0]), p[1], p[2].replace('_', ' '));
            }
            for (int i = 1; i <= 25; i++) key(289 + i, "f" + i, "F" + i);
            for (int i = 0; i <= 9; i++) key(320 + i, "keypad." + i, "Keypad " + i);
        }

        private static void key(int code, String id, String name) {
            KEYS.put(code, new String[]{id, name});
        }

        /** The key's id, e.g. {@code key.keyboard.k} or {@code key.mouse.left}. */
        public String method_1441() {
            if (type == class_307.field_1672)
                return "key.mouse." + (code == 0 ? "left" : code == 1 ? "right" : code == 2 ? "middle" : code + 1);
            if (type == class_307.field_1671) return "scancode." + code;
            String[] known = KEYS.get(code);
            return "key.keyboard." + (known != null ? known[0] : "unknown");
        }

        /** The key's shown name, e.g. "K", "Escape", "Left Button"; "Not Bound" for the unknown key. */
        public class_2561 method_27445() {
            String name;
            if (type == class_307.field_1672) {
                name = code == 0 ? "Left Button" : code == 1 ? "Right Button" : code == 2 ? "Middle Button" : "Button " + (code + 1);
            } else {
                String[] known = type == class_307.field_1668 ? KEYS.get(code) : null;
                name = known != null ? known[1] : code == -1 ? "Not Bound" : "Key " + code;
            }
            return class_2561.method_43470(name);
        }

        /** Parses an id written by {@link #method_1441}; unknown ids give the unknown key. */
        public static class_306 parse(String id) {
            if (id.startsWith("key.mouse.")) {
                String rest = id.substring(10);
                int code = switch (rest) {
                    case "left" -> 0;
                    case "right" -> 1;
                    case "middle" -> 2;
                    default -> rest.matches("\\d+") ? Integer.parseInt(rest) - 1 : -1;
                };
                return code < 0 ? field_16237 : class_307.field_1672.method_1447(code);
            }
            if (id.startsWith("scancode.")) return class_307.field_1671.method_1447(Integer.parseInt(id.substring(9)));
            for (var e : KEYS.entrySet()) {
                if (id.equals("key.keyboard." + e.getValue()[0])) return class_307.field_1668.method_1447(e.getKey());
            }
            return field_16237;
        }
    }
}
