package net.minecraft;

import standin.Out;

/**
 * Stand-in for the game's keyboard handler (host), not the real class: sends keys and typed characters to the open
 * screen, or without a screen to the key bindings and the F1/F3/F5 toggles; holds the clipboard.
 */
public class class_309 {
    private final class_310 client;
    private String clipboard = "";

    public class_309(class_310 client) {
        this.client = client;
    }

    /** Puts text on the clipboard (prints {@code [clipboard] <text>}). */
    public void method_1455(String text) {
        clipboard = text;
        Out.line("clipboard", text);
    }

    public String method_1460() {
        return clipboard;
    }

    /** Host side: a key event; action 1 press, 2 repeat, 0 release. */
    public void onKey(int key, int action, int modifiers) {
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action != 0) screen.method_25404(new class_11908(key, 0, modifiers));
            else class_304.setKeyPressed(key, false);
            return;
        }
        class_304.setKeyPressed(key, action != 0);
        if (action != 1) return;
        class_304.onKeyPressed(key);
        switch (key) {
            case 290 -> client.field_1690.field_1842 = !client.field_1690.field_1842;
            case 292 -> client.method_53526().toggle();
            case 294 -> client.field_1690.method_31043(client.field_1690.method_31044().method_31036());
            default -> { }
        }
    }

    /** Host side: a typed character, sent to the open screen. */
    public void onChar(int codepoint, int modifiers) {
        if (client.field_1755 != null) client.field_1755.method_25400(new class_11905(codepoint, modifiers));
    }
}
