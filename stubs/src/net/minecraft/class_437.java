package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's screen (host), not the real class: a titled full-window GUI holding widgets. Input goes
 * to the widgets the way the game sends it: a click to the first widget that takes it (which gets focus), drags and
 * releases to the focused widget, scrolls to the widget under the cursor, keys and characters to the focused one.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets client, font and size, then builds the widgets afresh. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    /** Builds the widgets. */
    protected void method_25426() {
    }

    /** Clears the widgets and builds them again. */
    protected void method_41843() {
        children.clear();
        focused = null;
        dragging = false;
        method_25426();
    }

    /** Adds a widget that is drawn and gets input. */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public List<class_339> method_25396() {
        return children;
    }

    public class_339 method_25399() {
        return focused;
    }

    public void method_25395(class_339 child) {
        if (focused != null) focused.method_25365(false);
        focused = child;
        if (child != null) child.method_25365(true);
    }

    /** Draws the background, then every widget. */
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        method_25420(g, mouseX, mouseY, delta);
        for (class_339 child : List.copyOf(children)) child.method_25394(g, mouseX, mouseY, delta);
    }

    /** The game's blurred backdrop; nothing to record. */
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                method_25395(child);
                if (click.method_74245() == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && dragging) {
            dragging = false;
            if (focused != null) return focused.method_25406(click);
        }
        return false;
    }

    public boolean method_25403(class_11909 click, double dx, double dy) {
        return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, dx, dy);
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, scrollX, scrollY);
        }
        return false;
    }

    /** Escape closes the screen if it allows it; other keys go to the focused widget. */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    public boolean method_25422() {
        return true;
    }

    /** Closes this screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    /** Called when another screen replaces this one. */
    public void method_25432() {
    }
}
