/*
 * Lets the player move, resize and toggle each HUD part directly on screen. Positions are stored
 * in ModConfig.hudPos, keyed by part id, as screen-width and screen-height fractions plus a scale.
 * Left-dragging computes a new position with snapping and clamping. The wheel changes the scale,
 * right click toggles a part, and arrow keys nudge the hovered part by one pixel. Config is saved
 * after toggle, scale, nudge, reset and close, and at the end of a drag rather than during it.
 */
package de.telvovex.pvptiers.screen;

import de.telvovex.pvptiers.L;
import de.telvovex.pvptiers.ModConfig;
import de.telvovex.pvptiers.PvpHud;

import java.util.HashMap;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Drag the HUD panels on a dimmed in-game view. Right click = toggle, wheel = scale. */
public class HudEditScreen extends class_437 {
    /**
     * Scale limits used by the wheel, in steps of 0.1.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2.5f;
    /**
     * Snap distance in pixels: a position closer than this to an edge or the centre jumps to it.
     */
    private static final int SNAP = 4;

    private final class_437 parent;
    /**
     * Set on left press and cleared on left release. The grab offsets keep the cursor at the same
     * point inside the panel while it moves.
     */
    private PvpHud.Part dragging;
    private double grabX;
    private double grabY;
    private PvpHud.Part hovered;

    public HudEditScreen(class_437 parent) {
        super(class_2561.method_43470("HUD"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int bw = 90;
        // The buttons sit just below the screen centre and the help text just above it, at height
        // / 2 - 14.
        int y = field_22790 / 2 + 14;
        int cx = field_22789 / 2;
        method_37063(FlatButton.simple(cx - bw - 2, y, bw, 20, "Fertig", this::method_25419));
        method_37063(FlatButton.simple(cx + 2, y, bw, 20, "Zurücksetzen", () -> {
            // A null map means no positions are stored yet, so clearing is skipped. The save still
            // runs.
            if (ModConfig.get().hudPos != null) ModConfig.get().hudPos.clear();
            ModConfig.save();
        }));
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, 0x30000000);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        ModConfig cfg = ModConfig.get();

        // While dragging, the dragged part stays highlighted even if the cursor moves faster than
        // the panel.
        hovered = dragging != null ? dragging : partAt(mouseX, mouseY);

        if (dragging != null) {
            // Centre guide lines appear only during a drag, to match the centre snap.
            g.method_25294(field_22789 / 2, 0, field_22789 / 2 + 1, field_22790, 0x40FFFFFF);
            g.method_25294(0, field_22790 / 2, field_22789, field_22790 / 2 + 1, 0x40FFFFFF);
        }

        for (PvpHud.Part part : PvpHud.Part.values()) {
            boolean on = part.enabled(cfg);
            // Disabled parts are drawn too, then dimmed and marked, so they can still be found and
            // switched back on.
            PvpHud.drawPart(g, field_22787, part, field_22789, field_22790, true);
            int[] r = PvpHud.screenPos(part, field_22787, field_22789, field_22790);

            if (!on) {
                g.method_25294(r[0], r[1], r[0] + r[2], r[1] + r[3], 0xB0101010);
            }
            int outline = part == hovered ? Theme.ACCENT : (on ? 0x80FFFFFF : 0x50FF5555);
            g.method_73198(r[0] - 1, r[1] - 1, r[2] + 2, r[3] + 2, outline);

            if (!on) {
                String off = L.t("aus");
                g.method_51433(field_22793, off, r[0] + (r[2] - field_22793.method_1727(off)) / 2,
                        r[1] + (r[3] - 8) / 2, 0xFFFF6B6B, true);
            }
        }

        String[] help = {L.t("HUD bearbeiten"), L.t("Ziehen = verschieben  ·  Mausrad = Größe  ·  Rechtsklick = an/aus")};
        int y = field_22790 / 2 - 14;
        g.method_25300(field_22793, help[0], field_22789 / 2, y, Theme.ACCENT);
        g.method_25300(field_22793, help[1], field_22789 / 2, y + 12, 0xFFDDDDDD);

        if (hovered != null) {
            float scale = PvpHud.pos(hovered, field_22789, field_22790)[2];
            String tip = hovered.display() + "  " + Math.round(scale * 100) + "%";
            int[] r = PvpHud.screenPos(hovered, field_22787, field_22789, field_22790);
            // The tip goes above the panel if there are more than 14 pixels of room, otherwise
            // below it. Its x is clamped so it stays on screen.
            int ty = r[1] > 14 ? r[1] - 12 : r[1] + r[3] + 4;
            int tx = Math.max(2, Math.min(field_22789 - field_22793.method_1727(tip) - 2, r[0]));
            g.method_25294(tx - 2, ty - 2, tx + field_22793.method_1727(tip) + 2, ty + 10, 0xE0000000);
            g.method_51433(field_22793, tip, tx, ty, Theme.TEXT, false);
        }
    }

    /** Topmost panel under the cursor. */
    private PvpHud.Part partAt(double mx, double my) {
        PvpHud.Part found = null;
        for (PvpHud.Part part : PvpHud.Part.values()) {
            int[] r = PvpHud.screenPos(part, field_22787, field_22789, field_22790);
            // The loop keeps the last match, so where panels overlap, the part declared later in
            // Part wins.
            if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) found = part;
        }
        return found;
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Widgets such as the two buttons get the click first, so clicks on them never reach a
        // panel.
        if (super.method_25402(event, doubleClick)) return true;
        PvpHud.Part part = partAt(event.comp_4798(), event.comp_4799());
        if (part == null) return false;

        if (event.method_74245() == 1) {
            part.toggle(ModConfig.get());
            ModConfig.save();
            return true;
        }
        // Storing the offset from the panel's corner stops the panel jumping so that its corner
        // lands under the cursor.
        if (event.method_74245() == 0) {
            int[] r = PvpHud.screenPos(part, field_22787, field_22789, field_22790);
            dragging = part;
            grabX = event.comp_4798() - r[0];
            grabY = event.comp_4799() - r[1];
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        if (dragging == null) return super.method_25403(event, dx, dy);
        float[] p = PvpHud.pos(dragging, field_22789, field_22790);
        int[] r = PvpHud.screenPos(dragging, field_22787, field_22789, field_22790);
        // The order is grab offset, snap, then clamp to the screen. With width 400, a panel 60
        // wide and x = 169, the centre snap gives 200 - 30 = 170, which is stored as 0.425. The
        // scale is kept from the current position.
        double x = event.comp_4798() - grabX;
        double y = event.comp_4799() - grabY;
        x = snap(x, r[2], field_22789);
        y = snap(y, r[3], field_22790);
        x = Math.max(0, Math.min(field_22789 - r[2], x));
        y = Math.max(0, Math.min(field_22790 - r[3], y));
        store(dragging, (float) (x / field_22789), (float) (y / field_22790), p[2]);
        return true;
    }

    /** Magnetic edges and centre. */
    private static double snap(double v, int size, int total) {
        // Checks run in order: left edge with a 2-pixel margin, right edge with the same margin,
        // then the centre. The first match wins.
        if (Math.abs(v - 2) < SNAP) return 2;
        if (Math.abs(v + size - (total - 2)) < SNAP) return total - 2 - size;
        double center = total / 2.0 - size / 2.0;
        if (Math.abs(v - center) < SNAP) return center;
        return v;
    }

    @Override
    public boolean method_25406(class_11909 event) {
        if (dragging != null && event.method_74245() == 0) {
            dragging = null;
            // Saving happens only here, on release, not on every drag step.
            ModConfig.save();
            return true;
        }
        return super.method_25406(event);
    }

    @Override
    public boolean method_25401(double mx, double my, double scrollX, double scrollY) {
        PvpHud.Part part = partAt(mx, my);
        if (part != null && scrollY != 0) {
            float[] p = PvpHud.pos(part, field_22789, field_22790);
            float scale = p[2] + (scrollY > 0 ? 0.1f : -0.1f);
            // Rounding to one decimal stops float drift from repeated steps: 1.0 plus one notch up
            // becomes 1.1. At 2.5, further notches up leave it at 2.5.
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, Math.round(scale * 10) / 10f));
            store(part, p[0], p[1], scale);
            ModConfig.save();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        if (hovered != null) {
            int key = event.comp_4795();
            // These are GLFW key codes: 263 left, 262 right, 265 up, 264 down. A step of one pixel
            // becomes 1 / width or 1 / height as a fraction, and it is not clamped to the screen.
            int dx = key == 263 ? -1 : (key == 262 ? 1 : 0);
            int dy = key == 265 ? -1 : (key == 264 ? 1 : 0);
            if (dx != 0 || dy != 0) {
                float[] p = PvpHud.pos(hovered, field_22789, field_22790);
                store(hovered, p[0] + dx / (float) field_22789, p[1] + dy / (float) field_22790, p[2]);
                ModConfig.save();
                return true;
            }
        }
        return super.method_25404(event);
    }

    private static void store(PvpHud.Part part, float x, float y, float scale) {
        ModConfig cfg = ModConfig.get();
        // The map is created on first store. Each value is an array of x fraction, y fraction and
        // scale.
        if (cfg.hudPos == null) cfg.hudPos = new HashMap<>();
        cfg.hudPos.put(part.id, new float[]{x, y, scale});
    }

    public void method_25419() {
        // Saving before switching back means changes are not lost if the parent screen reads the
        // config.
        ModConfig.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
