/*
 * Tracks client-side combat stats (click timestamps, combo count, last reach) in static fields and
 * draws a configurable set of HUD boxes from them. register hooks the HUD render callback and an
 * attack listener, while click and tick must be called from elsewhere on each mouse press and
 * client tick to keep CPS and combo current. Each Part reports its config flag, unscaled size and
 * default placement. pos and screenPos turn the stored normalized {x, y, scale} into clamped pixel
 * bounds, and drawPart draws one part there for both render and the editor screen.
 */
package de.telvovex.pvptiers;

import de.telvovex.pvptiers.screen.HudEditScreen;

import java.util.ArrayDeque;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_9779;

/**
 * PvP HUD. Each part (FPS, CPS, Ping, Combo, Reichweite, XYZ, Keystrokes, Armor) can be
 * toggled and freely repositioned (and scaled) in the HudEditScreen — the positions live
 * in {@link ModConfig#hudPos} in normalized screen space.
 */
public final class PvpHud {
    private PvpHud() {
    }

    // CPS tracking ------------------------------------------------------------
    private static final ArrayDeque<Long> LEFT = new ArrayDeque<>();
    /**
     * Press times in ms, oldest first, because click always appends the current time; cps trims
     * old entries only when it is read.
     */
    private static final ArrayDeque<Long> RIGHT = new ArrayDeque<>();
    // Combo -------------------------------------------------------------------
    private static int combo;
    /**
     * Time of the last counted hit; a gap of more than 3000 ms restarts the combo at 1, and tick
     * clears it after 3000 ms without a hit.
     */
    private static long lastHit;
    // Reach -------------------------------------------------------------------
    private static double lastReach = -1;
    /**
     * info shows lastReach only while it is under 5000 ms old; the initial -1 means no hit has
     * been measured yet.
     */
    private static long lastReachTime;
    /**
     * field_6235 as seen on the previous tick, so tick can detect a rise between ticks.
     */
    private static int lastHurtTime;

    /**
     * ARGB colors: BG is the translucent box background, and BG_ON is the fill for a pressed key
     * or button.
     */
    private static final int BG = 0x90000000;
    private static final int BG_ON = 0xC0F2B705;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int GOLD = 0xFFFFD84A;

    public static void register() {
        HudElementRegistry.addLast(class_2960.method_60655("pvptiers", "pvp_hud"), PvpHud::render);
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            class_310 mc = class_310.method_1551();
            // Counts only attacks by mc.field_1724 on class_1309 entities, and only when
            // level.method_8608() holds.
            if (level.method_8608() && entity instanceof class_1309 && player == mc.field_1724) {
                long now = System.currentTimeMillis();
                // E.g. hits at 0, 1000 and 2500 ms give combo 1, 2, 3; a next hit at 6000 ms (3500
                // ms gap) starts over at 1.
                combo = (now - lastHit > 3000) ? 1 : combo + 1;
                lastHit = now;
                class_243 eye = player.method_33571();
                // Stored with its timestamp so the REACH part can show it for the next 5 seconds.
                lastReach = Math.sqrt(entity.method_5829().method_49271(eye));
                lastReachTime = now;
            }
            return class_1269.field_5811;
        });
    }

    /** Records a mouse button press for CPS counting; ignored while a screen is open. */
    public static void click(int button) {
        if (class_310.method_1551().field_1755 != null) return;
        long now = System.currentTimeMillis();
        // Only buttons 0 and 1 are counted; other buttons are dropped.
        if (button == 0) LEFT.addLast(now);
        else if (button == 1) RIGHT.addLast(now);
    }

    /**
     * Returns early without a player and then leaves lastHurtTime untouched.
     */
    public static void tick(class_310 mc) {
        var player = mc.field_1724;
        if (player == null) return;
        // Any rise in field_6235 since the previous tick resets the combo.
        if (player.field_6235 > lastHurtTime) combo = 0;
        lastHurtTime = player.field_6235;
        // Uses the same 3000 ms window as the attack listener, so the HUD drops to 0 instead of
        // keeping a stale count.
        if (combo > 0 && System.currentTimeMillis() - lastHit > 3000) combo = 0;
    }

    /**
     * Sliding one-second window: drops timestamps older than now - 1000 from the front and returns
     * what is left. E.g. clicks at 100, 600 and 1200 read at 1500 give cut 500, leaving 2.
     */
    private static int cps(ArrayDeque<Long> clicks) {
        long cut = System.currentTimeMillis() - 1000;
        while (!clicks.isEmpty() && clicks.peekFirst() < cut) clicks.pollFirst();
        return clicks.size();
    }

    // --- Part metadata ----------------------------------------------------------------------------

    public enum Part {
        FPS("fps", "FPS"),
        CPS("cps", "CPS"),
        PING("ping", "Ping"),
        COMBO("combo", "Combo-Zähler"),
        REACH("reach", "Reichweite"),
        COORDS("coords", "Koordinaten"),
        KEYS("keys", "Keystrokes"),
        ARMOR("armor", "Rüstung & Waffe");

        /**
         * Key into ModConfig.hudPos for this part's stored position.
         */
        public final String id;
        private final String deName;

        Part(String id, String deName) {
            this.id = id;
            this.deName = deName;
        }

        public String display() {
            return L.t(deName);
        }

        /** Whether this part is enabled in the config. */
        public boolean enabled(ModConfig c) {
            return switch (this) {
                case FPS -> c.hudFps;
                case CPS -> c.hudCps;
                case PING -> c.hudPing;
                case COMBO -> c.hudCombo;
                case REACH -> c.hudReach;
                case COORDS -> c.hudCoords;
                case KEYS -> c.hudKeystrokes;
                case ARMOR -> c.hudArmor;
            };
        }

        /**
         * Flips the matching flag on the given config in place; nothing is saved here.
         */
        public void toggle(ModConfig c) {
            switch (this) {
                case FPS -> c.hudFps = !c.hudFps;
                case CPS -> c.hudCps = !c.hudCps;
                case PING -> c.hudPing = !c.hudPing;
                case COMBO -> c.hudCombo = !c.hudCombo;
                case REACH -> c.hudReach = !c.hudReach;
                case COORDS -> c.hudCoords = !c.hudCoords;
                case KEYS -> c.hudKeystrokes = !c.hudKeystrokes;
                case ARMOR -> c.hudArmor = !c.hudArmor;
            }
        }

        /**
         * KEYS and ARMOR have fixed widths. Text parts are measured on every call as 4 px left pad
         * + label + 4 px gap + value + 4 px right pad, so the box grows when the value text does,
         * e.g. FPS going from 99 to 100.
         */
        public int width(class_310 mc) {
            return switch (this) {
                case KEYS -> 64;
                case ARMOR -> 48;
                default -> {
                    var st = info(this, mc);
                    yield mc.field_1772.method_1727(st[0]) + 4 + mc.field_1772.method_1727(st[1]) + 8;
                }
            };
        }

        /**
         * Unscaled heights: KEYS matches drawKeys' 78 px layout, ARMOR is five 18 px slot rows,
         * and text boxes are 12.
         */
        public int height() {
            return switch (this) {
                case KEYS -> 78;
                case ARMOR -> 90;
                default -> 12;
            };
        }

        /** Default position (scale 1; text parts stacked at the top-left) when the user hasn't placed this part yet. */
        public float[] defaultPos(int sw, int sh) {
            return switch (this) {
                case KEYS -> new float[]{(sw - 64 - 4) / (float) sw, (sh - height() - 4) / (float) sh, 1f};
                case ARMOR -> new float[]{(sw - 48 - 4) / (float) sw, (sh / 2f - height() / 2f) / (float) sh, 1f};
                default -> new float[]{4f / sw, (4f + ordinal() * 14) / sh, 1f};
            };
        }
    }

    /** Anchor position {@code {x, y, scale}} in normalized screen space. */
    public static float[] pos(Part part, int sw, int sh) {
        // A stored entry needs at least three values; a missing map, missing entry or shorter
        // array falls back to defaultPos.
        var map = ModConfig.get().hudPos;
        float[] p = map == null ? null : map.get(part.id);
        if (p != null && p.length >= 3) return p;
        return part.defaultPos(sw, sh);
    }

    /** On-screen bounds {@code {x, y, w, h}} of a part (already scaled). */
    public static int[] screenPos(Part part, class_310 mc, int sw, int sh) {
        // Scales the unscaled size, converts the anchor to pixels, then clamps the box onto the
        // screen. E.g. sw = 400, x = 0.95, KEYS at scale 1.5: w = 96, x = 380, clamped to 304. If
        // w exceeds sw, min goes negative and max pins x to 0.
        float[] p = pos(part, sw, sh);
        float s = p[2];
        int w = Math.round(part.width(mc) * s);
        int h = Math.round(part.height() * s);
        int x = Math.round(p[0] * sw);
        int y = Math.round(p[1] * sh);
        x = Math.max(0, Math.min(sw - w, x));
        y = Math.max(0, Math.min(sh - h, y));
        return new int[]{x, y, w, h};
    }

    /**
     * Returns {label, value} for the text parts. Both width and drawPart call it, so each value is
     * computed twice per frame.
     */
    private static String[] info(Part part, class_310 mc) {
        return switch (part) {
            case FPS -> new String[]{"FPS", String.valueOf(mc.method_47599())};
            // Reading cps here also trims both click deques.
            case CPS -> new String[]{"CPS", cps(LEFT) + " | " + cps(RIGHT)};
            case PING -> {
                // Shows "-" when method_1562() or the player is missing, or when there is no entry
                // for the player's method_5667().
                class_640 info = mc.method_1562() != null && mc.field_1724 != null
                        ? mc.method_1562().method_2871(mc.field_1724.method_5667()) : null;
                yield new String[]{"Ping", info == null ? "-" : info.method_2959() + " ms"};
            }
            case COMBO -> new String[]{"Combo", String.valueOf(combo)};
            case REACH -> {
                // Locale.ROOT keeps a dot separator, e.g. 3.14159 becomes "3.14"; stale or unset
                // reach shows "-".
                boolean fresh = lastReach >= 0 && System.currentTimeMillis() - lastReachTime < 5000;
                yield new String[]{L.t("Reichweite"),
                        fresh ? String.format(Locale.ROOT, "%.2f", lastReach) : "-"};
            }
            case COORDS -> new String[]{"XYZ", mc.field_1724 == null ? "-"
                    : mc.field_1724.method_31477() + " " + mc.field_1724.method_31478() + " " + mc.field_1724.method_31479()};
            // KEYS and ARMOR reach this branch only via info, and drawPart never calls info for
            // them.
            default -> new String[]{"", ""};
        };
    }

    // --- Rendering --------------------------------------------------------------------------------

    private static void render(class_332 g, class_9779 delta) {
        class_310 mc = class_310.method_1551();
        // Skips drawing without a player, or when field_1842 or method_53536() holds.
        if (mc.field_1724 == null || mc.field_1690.field_1842 || mc.method_53526().method_53536()) return;
        // Hide while the HUD editor is open.
        if (mc.field_1755 instanceof HudEditScreen) return;
        ModConfig cfg = ModConfig.get();
        int sw = g.method_51421(), sh = g.method_51443();
        // Parts draw in enum order, so later parts cover earlier ones where they overlap.
        for (Part part : Part.values()) {
            if (part.enabled(cfg)) drawPart(g, mc, part, sw, sh, false);
        }
    }

    /** Draws one part at its position & scale. {@code editor} marks empty armor slots. */
    public static void drawPart(class_332 g, class_310 mc, Part part, int sw, int sh, boolean editor) {
        // Translates to the clamped corner and then scales, so content drawn in unscaled
        // 0..width/height coordinates fills exactly the screenPos bounds. The push/pop pair keeps
        // the transform from reaching other HUD drawing.
        int[] r = screenPos(part, mc, sw, sh);
        float s = pos(part, sw, sh)[2];
        g.method_51448().pushMatrix();
        g.method_51448().translate(r[0], r[1]);
        g.method_51448().scale(s, s);
        switch (part) {
            case KEYS -> drawKeys(g, mc);
            case ARMOR -> drawArmor(g, mc, editor);
            default -> {
                var st = info(part, mc);
                class_327 f = mc.field_1772;
                int w = part.width(mc);
                g.method_25294(0, 0, w, 12, BG);
                g.method_51433(f, st[0], 4, 2, GOLD, true);
                g.method_51433(f, st[1], 4 + f.method_1727(st[0]) + 4, 2, TEXT, true);
            }
        }
        g.method_51448().popMatrix();
    }

    private static void drawKeys(class_332 g, class_310 mc) {
        class_327 f = mc.field_1772;
        // With k = 20 and gap = 2, full = 64. Rows start at 0 (W), 22 (A S D), 44 (mouse) and 66
        // (jump bar ending at 78), matching Part.width and height for KEYS.
        int k = 20, gap = 2, full = k * 3 + gap * 2;
        key(g, f, mc.field_1690.field_1894, k + gap, 0, k, k, "W");
        key(g, f, mc.field_1690.field_1913, 0, k + gap, k, k, "A");
        key(g, f, mc.field_1690.field_1881, k + gap, k + gap, k, k, "S");
        key(g, f, mc.field_1690.field_1849, (k + gap) * 2, k + gap, k, k, "D");
        int my = (k + gap) * 2;
        // (64 - 2) / 2 = 31, and the right box gets 64 - 31 - 2 = 31, so odd leftovers go to the
        // right box.
        int mw = (full - gap) / 2;
        box(g, f, 0, my, mw, k, mc.field_1729.method_1608(), "LMB", cps(LEFT) + " CPS");
        box(g, f, mw + gap, my, full - mw - gap, k, mc.field_1729.method_1609(), "RMB", cps(RIGHT) + " CPS");
        int sy = my + k + gap;
        boolean jump = mc.field_1690.field_1903.method_1434();
        g.method_25294(0, sy, full, sy + 12, jump ? BG_ON : BG);
        // A 24 px bar centered in the jump row, drawn black when pressed so it stays visible on
        // BG_ON.
        g.method_25294(full / 2 - 12, sy + 5, full / 2 + 12, sy + 7, jump ? 0xFF000000 : TEXT);
    }

    private static void drawArmor(class_332 g, class_310 mc, boolean editor) {
        class_327 f = mc.field_1772;
        // Slots are drawn top to bottom in this order, one per 18 px row.
        class_1304[] slots = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172,
                class_1304.field_6166, class_1304.field_6173};
        int y = 0;
        for (class_1304 slot : slots) {
            class_1799 st = mc.field_1724 == null ? class_1799.field_8037 : mc.field_1724.method_6118(slot);
            // Empty slots still advance a row so every item keeps a fixed position; the faint
            // square marks them only in the editor.
            if (st.method_7960()) {
                if (editor) g.method_25294(0, y, 16, y + 16, 0x50FFFFFF);
                y += 18;
                continue;
            }
            g.method_51427(st, 0, y);
            g.method_51431(f, st, 0, y);
            if (st.method_7963()) {
                // Remaining durability sets the color: above 50% green, above 20% gold, else red.
                // E.g. max 250 with 200 damage leaves 50, pct 0.2, which is red because the test
                // is strictly greater.
                int left = st.method_7936() - st.method_7919();
                float pct = (float) left / st.method_7936();
                int col = pct > 0.5f ? 0xFF55FF55 : pct > 0.2f ? GOLD : 0xFFFF5555;
                g.method_51433(f, String.valueOf(left), 19, y + 4, col, true);
            } else if (st.method_7947() > 1) {
                g.method_51433(f, "x" + st.method_7947(), 19, y + 4, TEXT, true);
            }
            y += 18;
        }
    }

    private static void key(class_332 g, class_327 f, class_304 k, int x, int y, int w, int h, String fallback) {
        // Uses the fallback letter when method_1415() holds; longer names are cut to 3 characters
        // so they fit a 20 px key.
        String label = k.method_1415() ? fallback : k.method_16007().getString();
        if (label.length() > 3) label = label.substring(0, 3);
        box(g, f, x, y, w, h, k.method_1434(), label, null);
    }

    private static void box(class_332 g, class_327 f, int x, int y, int w, int h, boolean down, String label, String sub) {
        g.method_25294(x, y, x + w, y + h, down ? BG_ON : BG);
        int col = down ? 0xFF000000 : TEXT;
        if (sub == null) {
            // Without a sub line the label is centered both ways, with 8 px as the text height.
            g.method_51433(f, label, x + (w - f.method_1727(label)) / 2, y + (h - 8) / 2, col, false);
        } else {
            g.method_51433(f, label, x + (w - f.method_1727(label)) / 2, y + 2, col, false);
            g.method_51448().pushMatrix();
            // The sub line is drawn at 60% scale around the box's horizontal center, 12 px below
            // its top, with its x offset by half its width to center it.
            g.method_51448().translate(x + w / 2f, y + 12);
            g.method_51448().scale(0.6f, 0.6f);
            g.method_51433(f, sub, -f.method_1727(sub) / 2, 0, col, false);
            g.method_51448().popMatrix();
        }
    }
}
