package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for the game's text field (host), not the real class: editable text with a cursor and a length limit;
 * every change calls the change listener. Draws its text, or the placeholder when empty and not focused.
 */
public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private class_2561 placeholder;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) changed(text.substring(0, maxLength));
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    /** Replaces the text (cut to the limit), puts the cursor at the end and tells the listener. */
    public void method_1852(String value) {
        changed(value.length() > maxLength ? value.substring(0, maxLength) : value);
        cursor = text.length();
    }

    /** Inserts at the cursor as much as the limit allows. */
    public void method_1867(String value) {
        String fit = value.substring(0, Math.min(value.length(), Math.max(0, maxLength - text.length())));
        if (fit.isEmpty()) return;
        int at = cursor;
        changed(text.substring(0, at) + fit + text.substring(at));
        cursor = at + fit.length();
    }

    private void changed(String value) {
        text = value;
        cursor = Math.min(cursor, text.length());
        if (listener != null) listener.accept(text);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_25370() || !field_22763) return false;
        int c = input.codepoint();
        if (c < 32 || c == 127 || c == '\u00a7') return false;
        method_1867(input.method_74227());
        return true;
    }

    /** Backspace, Delete, arrows, Home, End and Ctrl+V (paste) edit the text while focused. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (!method_25370() || !field_22763) return false;
        switch (input.comp_4795()) {
            case 259 -> {
                if (cursor > 0) {
                    int at = cursor - 1;
                    changed(text.substring(0, at) + text.substring(cursor));
                    cursor = at;
                }
            }
            case 261 -> {
                if (cursor < text.length()) changed(text.substring(0, cursor) + text.substring(cursor + 1));
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            case 86 -> {
                if (!input.method_74239()) return false;
                method_1867(class_310.method_1551().field_1774.method_1460());
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        g.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        int textY = y + (field_22759 - 8) / 2;
        if (text.isEmpty() && !method_25370() && placeholder != null) {
            g.method_27535(font, placeholder, x + 4, textY, 0xFF707070);
        } else {
            g.method_25303(font, text, x + 4, textY, field_22763 ? 0xFFE0E0E0 : 0xFF707070);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
