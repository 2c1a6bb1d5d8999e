package net.minecraft;

/**
 * Stand-in for the game's clickable widget (host), not the real class: a box with a message that is clicked with
 * the left button while active, visible and under the cursor.
 */
public abstract class class_339 {
    private int x, y;
    protected int field_22758, field_22759;
    private class_2561 message;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean field_22762;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Was the cursor over it when last drawn? */
    public boolean method_49606() {
        return field_22762;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** Draws it when visible, noting whether the cursor is over it. */
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = inside(mouseX, mouseY);
        method_48579(g, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 g, int mouseX, int mouseY, float delta);

    private boolean inside(double mx, double my) {
        return mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && inside(mouseX, mouseY);
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!field_22763 || !field_22764 || click.method_74245() != 0 || !inside(click.comp_4798(), click.comp_4799()))
            return false;
        method_25348(click, doubled);
        return true;
    }

    /** Called when it is clicked. */
    public void method_25348(class_11909 click, boolean doubled) {
    }

    public boolean method_25406(class_11909 click) {
        return click.method_74245() == 0;
    }

    public boolean method_25403(class_11909 click, double dx, double dy) {
        return click.method_74245() == 0;
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean method_25404(class_11908 input) {
        return false;
    }

    public boolean method_25400(class_11905 input) {
        return false;
    }

    protected abstract void method_47399(class_6382 builder);

    /** Adds the message and usage hints to a narration; nothing is narrated here. */
    protected void method_37021(class_6382 builder) {
    }
}
