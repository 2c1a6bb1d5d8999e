/*
 * Draws one cosmetic as a card widget. It has a coloured top strip, an animated preview chosen by
 * cosmetic type, an optional set tag, the name and the tier line. Locked cards get a dimmed lock
 * overlay, and hovering shows a tooltip. Unlock and equipped state come from suppliers read on
 * every frame, so the card follows tier, admin and selection changes without being rebuilt. While
 * the card is hovered it also reports the cosmetic to Preview. A click hands the cosmetic to the
 * given consumer.
 */
package de.telvovex.pvptiers.screen;

import de.telvovex.pvptiers.L;
import de.telvovex.pvptiers.Preview;
import de.telvovex.pvptiers.Tier;
import de.telvovex.pvptiers.cosmetic.Cosmetic;
import de.telvovex.pvptiers.cosmetic.Cosmetics;

import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/** One cosmetic as a clickable card: preview, tier requirement, selection state. */
public class CosmeticCard extends class_339 {
    private final Cosmetic cosmetic;
    /**
     * Each of these suppliers is queried on every render, so it must be cheap and may return a
     * different value on each frame.
     */
    private final Supplier<Tier> playerTier;
    private final BooleanSupplier playerAdmin;
    private final BooleanSupplier equipped;
    private final Consumer<Cosmetic> onClick;

    public CosmeticCard(int x, int y, int w, int h, Cosmetic cosmetic,
                        Supplier<Tier> playerTier, BooleanSupplier playerAdmin,
                        BooleanSupplier equipped, Consumer<Cosmetic> onClick) {
        super(x, y, w, h, class_2561.method_43470(cosmetic.name()));
        this.cosmetic = cosmetic;
        this.playerTier = playerTier;
        this.playerAdmin = playerAdmin;
        this.equipped = equipped;
        this.onClick = onClick;
    }

    /**
     * Calls Cosmetics.isUnlocked with the current tier and admin flag, so the result can change
     * between frames.
     */
    private boolean unlocked() {
        return Cosmetics.isUnlocked(cosmetic, playerTier.get(), playerAdmin.getAsBoolean());
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        int x = method_46426();
        int y = method_46427();
        int w = method_25368();
        int h = method_25364();
        boolean open = unlocked();
        boolean on = equipped.getAsBoolean();

        // The selected colour takes priority over everything else, and the hover colour is used
        // only for unlocked cards.
        g.method_25294(x, y, x + w, y + h,
                on ? Theme.CARD_SELECTED : (method_49606() && open ? Theme.CARD_HOVER : Theme.CARD));
        // The 2-pixel top strip is red for admin cosmetics and green for free ones. Any other
        // cosmetic uses its tier's colour.
        g.method_25294(x, y, x + w, y + 2,
                cosmetic.admin() ? 0xFFE53935 : (cosmetic.free() ? 0xFF3DDC63 : cosmetic.tier().argb));

        // Icons sit relative to the card top: with y = 100, iconTop is 106 and iconMid, the centre
        // used by the scaled items, is 124.
        int cx = x + w / 2;
        int iconTop = y + 6;
        int iconMid = iconTop + 18;
        switch (cosmetic.type()) {
            case CAPE -> {
                int scale = Cosmetics.CAPE_SCALE;
                // The cape image starts at cx - 11 so that its 22-pixel width is centred. Its
                // texture sizes all scale with CAPE_SCALE.
                g.method_25302(class_10799.field_56883, Cosmetics.capeTextureId(cosmetic, Cosmetics.currentFrame(cosmetic)),
                        cx - 11, iconTop, scale, scale, 22, 35, 10 * scale, 16 * scale, 64 * scale, 32 * scale);
            }
            // Cosmetics.headwear takes the hat as the first argument and the glasses as the
            // second, so each case passes null for the other slot.
            case HAT -> bigItem(g, Cosmetics.headwear(cosmetic, null), cx, iconMid);
            case GLASSES -> bigItem(g, Cosmetics.headwear(null, cosmetic), cx, iconMid);
            case PET -> bigItem(g, Cosmetics.petStack(cosmetic, Cosmetics.petFrame()), cx, iconMid);
            case WINGS -> bigItem(g, Cosmetics.wingsStack(cosmetic), cx, iconMid);
            case TRAIL -> drawTrailIcon(g, cx, iconMid, cosmetic.color());
            case AURA -> { drawAuraIcon(g, cx, iconMid, cosmetic.color());
                // The sprite frame moves through 0, 1, 2 every 900 ms: at 2700 ms, 2700 / 900 = 3
                // and 3 % 3 = 0. The ring is drawn first, so the sprite sits on top of it.
                bigItem(g, Cosmetics.auraSprite(cosmetic, (int) ((System.currentTimeMillis() / 900L) % 3)), cx, iconMid); }
        }

        if (cosmetic.isSet()) {
            String tag = cosmetic.admin() ? "ADMIN" : cosmetic.set();
            int tw = font.method_1727(tag);
            // The tag is drawn only if it fits with a 4-pixel margin. A wider tag is left out
            // rather than clipped.
            if (tw < w - 4) {
                g.method_25294(x + w - tw - 4, y + 3, x + w - 1, y + 13, 0xC0000000);
                // OR-ing with 0xFF000000 forces full alpha, so a colour stored without an alpha
                // byte still shows.
                g.method_25303(font, tag, x + w - tw - 2, y + 4,
                        cosmetic.admin() ? 0xFFE53935 : (cosmetic.color() | 0xFF000000));
            }
        }

        // Six pixels are subtracted from the width so the trimmed name keeps a small gap to the
        // card edges.
        String name = trim(font, cosmetic.name(), w - 6);
        g.method_25300(font, name, cx, y + h - 22, open ? Theme.TEXT : Theme.TEXT_DIM);
        class_2561 tierText = cosmetic.admin() ? class_2561.method_43470("ADMIN").method_27692(class_124.field_1061)
                : cosmetic.free() ? class_2561.method_43470(L.t("GRATIS")).method_27692(class_124.field_1060)
                : class_2561.method_43470(cosmetic.tier().name()).method_27692(cosmetic.tier().color);
        // An equipped card shows the active label in place of the tier requirement, on the same
        // line.
        if (on) {
            g.method_27534(font, class_2561.method_43470(L.t("Aktiv")).method_27692(class_124.field_1060), cx, y + h - 11, Theme.TEXT);
        } else {
            g.method_27534(font, tierText, cx, y + h - 11, Theme.TEXT);
        }

        if (!open) {
            // The dim layer starts below the top strip and ends 24 pixels above the bottom, so the
            // name and tier lines stay readable.
            g.method_25294(x, y + 2, x + w, y + h - 24, 0xAA0B0D11);
            drawLock(g, cx, iconTop + 4);
            g.method_27534(font, class_2561.method_43470(cosmetic.admin() ? L.t("nur Admin")
                    : L.t("ab ") + cosmetic.tier().name()).method_27692(class_124.field_1080), cx, iconTop + 20, Theme.TEXT);
        }

        // An equipped card always gets the accent outline. Otherwise a hovered card gets the
        // normal hover outline if it is unlocked, or a dark red one if it is locked.
        if (on) g.method_73198(x, y, w, h, Theme.ACCENT);
        else if (method_49606()) g.method_73198(x, y, w, h, open ? Theme.OUTLINE_HOVER : 0xFF3A2020);

        if (method_49606()) {
            // This call is repeated on every frame while the card is hovered.
            Preview.hover(cosmetic);
            // The tooltip has four lines: name, type with optional set and tier, preview hint, and
            // then either the click action or the reason the card is locked.
            List<class_2561> tip = List.of(
                    class_2561.method_43470(cosmetic.name()).method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43470(cosmetic.type().title()
                            + (cosmetic.isSet() ? " · Set " + cosmetic.set() : "")
                            + (cosmetic.free() || cosmetic.admin() ? " · " : L.t(" · ab ")))
                            .method_27692(class_124.field_1080).method_10852(tierText),
                    class_2561.method_43470(L.t("Vorschau links an deiner Figur")).method_27692(class_124.field_1075),
                    open ? class_2561.method_43470(L.t(on ? "Klicken zum Ablegen" : "Klicken zum Anlegen")).method_27692(class_124.field_1054)
                            : class_2561.method_43470(cosmetic.admin() ? L.t("Gesperrt – nur für Admins")
                            : L.t("Gesperrt – du brauchst mindestens ") + cosmetic.tier().pretty())
                            .method_27692(class_124.field_1061));
            g.method_64038(font, tip, Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * The item is drawn at -8,-8 after translating to the centre and doubling the scale, so its
     * 16-pixel square becomes 32 pixels centred on (cx, cy). The push and pop keep the transform
     * from affecting later drawing.
     */
    private static void bigItem(class_332 g, class_1799 stack, int cx, int cy) {
        g.method_51448().pushMatrix();
        g.method_51448().translate(cx, cy);
        g.method_51448().scale(2.0f, 2.0f);
        g.method_51427(stack, -8, -8);
        g.method_51448().popMatrix();
    }

    /** Small animated trail preview. */
    private static void drawTrailIcon(class_332 g, int cx, int cy, int color) {
        // The animation advances one step every 180 ms. Five segments sit 7 pixels apart from cx -
        // 14, alternating between cy + 6 and cy.
        long t = System.currentTimeMillis() / 180L;
        for (int i = 0; i < 5; i++) {
            int x = cx - 14 + i * 7;
            int y = cy + 6 - i % 2 * 6;
            int alpha = 64 + (int) ((t + i) % 5) * 48;
            // The alpha values cycle through 64, 112, 160, 208 and 256. The min caps 256 at 255,
            // because 256 << 24 would overflow to an alpha of 0 and make the segment invisible.
            int c = (Math.min(255, alpha) << 24) | (color & 0xFFFFFF);
            g.method_25294(x, y, x + 4, y + 3, c);
            g.method_25294(x + 1, y - 2, x + 3, y, c);
        }
    }

    /** Animated ring preview. */
    private static void drawAuraIcon(class_332 g, int cx, int cy, int color) {
        // t makes one full turn every 4000 ms. The eight dots sit 45 degrees apart on an ellipse
        // 11 pixels wide and 6 pixels tall.
        double t = (System.currentTimeMillis() % 4000L) / 4000.0 * Math.PI * 2;
        for (int i = 0; i < 8; i++) {
            double a = t + i * Math.PI / 4;
            int px = cx + (int) Math.round(Math.cos(a) * 11);
            int py = cy + (int) Math.round(Math.sin(a) * 6);
            // The alpha rises with the index, from 96 + (int) 19.875 = 115 for i = 0 to 255 for i
            // = 7, so it never exceeds a byte.
            int alpha = 96 + (int) (159 * ((i + 1) / 8.0));
            int c = (alpha << 24) | (color & 0xFFFFFF);
            g.method_25294(px - 1, py - 1, px + 2, py + 2, c);
        }
        g.method_25294(cx - 2, cy - 10, cx + 2, cy + 10, 0x40FFFFFF);
    }

    private static void drawLock(class_332 g, int cx, int top) {
        // The lock is built from rectangles: a shackle bar and two legs, a 12 by 8 body, and a
        // keyhole cut out in the card colour.
        int c = 0xFF9AA3AD;
        g.method_25294(cx - 4, top, cx + 4, top + 1, c);
        g.method_25294(cx - 4, top, cx - 3, top + 5, c);
        g.method_25294(cx + 3, top, cx + 4, top + 5, c);
        g.method_25294(cx - 6, top + 5, cx + 6, top + 13, c);
        g.method_25294(cx - 1, top + 8, cx + 1, top + 11, Theme.CARD);
    }

    /**
     * If the text already fits, it is returned unchanged. Otherwise the last character is removed
     * until the text plus ".." fits, and ".." is then added. The loop stops at one character, so
     * with a very small maxW the result can still be wider than maxW.
     */
    static String trim(class_327 font, String s, int maxW) {
        if (font.method_1727(s) <= maxW) return s;
        while (s.length() > 1 && font.method_1727(s + "..") > maxW) s = s.substring(0, s.length() - 1);
        return s + "..";
    }

    @Override
    public void method_25348(class_11909 event, boolean doubleClick) {
        // There is no unlock check here: locked cosmetics are passed to the consumer too, and the
        // consumer decides what happens.
        onClick.accept(cosmetic);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
