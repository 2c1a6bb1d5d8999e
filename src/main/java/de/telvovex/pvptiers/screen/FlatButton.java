/*
 * Renders a flat rectangular button whose label and selected state come from suppliers. Both are
 * read again on every render, so the button can change without being recreated. The background
 * depends on field_22763, the selected state and hover. A selected button gets a bottom bar in its
 * accent colour, and a hovered one gets an outline when field_22763 is set. A click runs the given
 * action.
 */
package de.telvovex.pvptiers.screen;

import de.telvovex.pvptiers.L;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/** Flat button: accent underline when selected, outline on hover. */
public class FlatButton extends class_339 {
    private final Supplier<class_2561> label;
    private final Runnable action;
    private final BooleanSupplier selected;
    private final int accent;

    public FlatButton(int x, int y, int w, int h, Supplier<class_2561> label, Runnable action,
                      BooleanSupplier selected, int accent) {
        // The label supplier is called once here to set the widget's starting message.
        super(x, y, w, h, label.get());
        this.label = label;
        this.action = action;
        this.selected = selected;
        this.accent = accent;
    }

    public static FlatButton simple(int x, int y, int w, int h, String text, Runnable action) {
        // The text goes through L.t on each render. The button is never selected, so its accent
        // underline never shows.
        return new FlatButton(x, y, w, h, () -> class_2561.method_43470(L.t(text)), action, () -> false, Theme.ACCENT);
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        boolean sel = selected.getAsBoolean();
        int x = method_46426();
        int y = method_46427();
        int w = method_25368();
        int h = method_25364();
        // When field_22763 is false, the locked colours apply whatever the selected and hover
        // state.
        int bg = !field_22763 ? Theme.CARD_LOCKED
                : (sel ? Theme.CARD_SELECTED : (method_49606() ? Theme.CARD_HOVER : Theme.CARD));
        g.method_25294(x, y, x + w, y + h, bg);
        if (sel) {
            g.method_25294(x, y + h - 2, x + w, y + h, accent);
        } else if (method_49606() && field_22763) {
            g.method_73198(x, y, w, h, Theme.OUTLINE_HOVER);
        }
        class_2561 text = label.get();
        // The widget message is updated to the text being drawn, so it matches the current label.
        method_25355(text);
        class_310 mc = class_310.method_1551();
        int color = !field_22763 ? Theme.TEXT_DIM : (sel || method_49606() ? Theme.TEXT : Theme.TEXT_SOFT);
        // (h - 8) / 2 centres the 8-pixel text vertically: for h = 20 the text starts 6 pixels
        // down.
        g.method_27534(mc.field_1772, text, x + w / 2, y + (h - 8) / 2, color);
    }

    @Override
    public void method_25348(class_11909 event, boolean doubleClick) {
        action.run();
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
