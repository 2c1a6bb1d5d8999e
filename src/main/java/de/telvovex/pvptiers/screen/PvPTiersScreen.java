/*
 * Builds a centered menu panel. Its sidebar shows a live, drag-rotatable player preview with the
 * player's tier and unlock count, and its top tabs switch between cosmetic grids, HUD toggles,
 * settings and an admin panel. method_25426 first lays out the panel geometry, then adds the close
 * button, the tab row, the active tab's widgets and the footer. Every build method and the render
 * and input handlers read the content-area fields it computes. Tab, group and scroll choices live
 * in static fields so they survive reopening, and changing them calls method_41843. Settings
 * changes are written to ModConfig and saved at once, while admin actions are applied to TierData
 * locally before GitHubSync sends them.
 */
package de.telvovex.pvptiers.screen;

import de.telvovex.pvptiers.Boost;
import de.telvovex.pvptiers.ExternalTiers;
import de.telvovex.pvptiers.GitHubSync;
import de.telvovex.pvptiers.L;
import de.telvovex.pvptiers.Links;
import de.telvovex.pvptiers.ModConfig;
import de.telvovex.pvptiers.NameMotion;
import de.telvovex.pvptiers.NameStyle;
import de.telvovex.pvptiers.Preview;
import de.telvovex.pvptiers.PvPTiersClient;
import de.telvovex.pvptiers.Tier;
import de.telvovex.pvptiers.TierData;
import de.telvovex.pvptiers.TierDisplay;
import de.telvovex.pvptiers.UpdateChecker;
import de.telvovex.pvptiers.cosmetic.Cosmetic;
import de.telvovex.pvptiers.cosmetic.Cosmetics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_490;

/**
 * Main menu: sidebar with a live player preview, top tabs, and a scrollable cosmetic grid per
 * cosmetic tab with a Free/Tier/Admin group toggle. Widgets are rebuilt each init for the active view.
 */
public class PvPTiersScreen extends class_437 {
    /**
     * Top-level tabs in display order. A non-null type makes the tab a cosmetic grid, while HUD,
     * SETTINGS and ADMIN carry null and get their own build methods. The ordinal also indexes the
     * static GROUP and SCROLL arrays.
     */
    private enum Tab {
        CAPES("Capes", Cosmetic.Type.CAPE),
        HATS("Hüte", Cosmetic.Type.HAT),
        GLASSES("Brillen", Cosmetic.Type.GLASSES),
        AURAS("Auren", Cosmetic.Type.AURA),
        PETS("Pets", Cosmetic.Type.PET),
        WINGS("Flügel", Cosmetic.Type.WINGS),
        TRAILS("Spuren", Cosmetic.Type.TRAIL),
        HUD("HUD", null),
        SETTINGS("Mehr", null), ADMIN("Admin", null);

        final String label;
        final Cosmetic.Type type;

        Tab(String label, Cosmetic.Type type) {
            this.label = label;
            this.type = type;
        }
    }

    /**
     * Filter for the cosmetic grid. Each cosmetic falls into exactly one group, and the admin flag
     * takes precedence over the free flag (see buildGrid).
     */
    private enum Group {
        FREE("Gratis"), TIER("Tier"), ADMIN("Admin");

        final String label;

        Group(String label) {
            this.label = label;
        }
    }

    /** Selected group per cosmetic tab, remembered for the session. */
    private static final Group[] GROUP = new Group[Tab.values().length];
    /** Last opened top-level tab, remembered for the session. */
    private static Tab lastTab = Tab.CAPES;
    /** Scroll position (grid row) per cosmetic tab, remembered for the session. */
    private static final int[] SCROLL = new int[Tab.values().length];
    /** Current tab's scrollable row range and viewport bounds, set by {@link #buildGrid}. */
    private int gridMaxScroll;
    private int gridTop;
    private int gridBottom;
    /** Player name the admin panel targets; kept across screen opens. */
    private static String adminTarget = "";

    /**
     * Screen that method_25419 switches back to.
     */
    private final class_437 parent;
    /**
     * Starts from the last tab opened in this session. method_25426 falls back to CAPES if that
     * tab is ADMIN and the player is no longer an admin.
     */
    private Tab tab = lastTab;

    /**
     * Panel geometry computed in method_25426 from the window size. The render, scroll and click
     * handlers read these values, so they only hold real values after the first layout.
     */
    private int px, py, pw, ph, sideW, contentX, contentY, contentW, contentH;
    /**
     * Short status message, drawn until the wall-clock millisecond time in noticeUntil; both are
     * set only through flash.
     */
    private String notice = "";
    private long noticeUntil;
    private String pageLabel = "";
    private class_342 nameBox;
    private int pageLabelX;
    /**
     * True while the menu-key button waits for a key press, which method_25404 then consumes.
     */
    private boolean waitingForKey;
    /**
     * Set by a left press inside the preview and cleared on left release. While it is set, drags
     * rotate the preview instead of reaching widgets.
     */
    private boolean rotatingPreview;

    public PvPTiersScreen(class_437 parent) {
        super(class_2561.method_43470("Prime Tiers"));
        this.parent = parent;
    }

    /**
     * Admin rights are read from TierData on every call, so a change in the loaded list shows up
     * at the next rebuild.
     */
    private static boolean admin() {
        return TierData.ownAdmin();
    }

    @Override
    protected void method_25426() {
        // Rechecks admin rights because the tab may have been restored from lastTab, which could
        // have been set while the player was still an admin.
        if (tab == Tab.ADMIN && !admin()) tab = Tab.CAPES;
        // The panel is at most 580 by 268 and keeps a 6-pixel margin on each side. For example, a
        // 427x240 window gives pw 415, ph 228, px 6 and py 6.
        pw = Math.min(field_22789 - 12, 580);
        ph = Math.min(field_22790 - 12, 268);
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2;
        // The sidebar is a quarter of the panel width, capped at 120; with pw 415 that is 103.
        sideW = Math.min(120, pw / 4);
        int header = 24, tabsH = 18, footer = 26;
        contentX = px + sideW + 8;
        contentW = px + pw - 8 - contentX;
        int tabsY = py + header + 6;
        contentY = tabsY + tabsH + 6;
        // Worked example with py 6, ph 228, px 6 and sideW 103: tabsY is 36, contentY is 60,
        // contentH is 6+228-26-60-4 = 144, contentX is 117 and contentW is 296.
        contentH = py + ph - footer - contentY - 4;

        // Cleared before building so that non-grid tabs leave it empty, and method_25394 then
        // skips the pager label.
        pageLabel = "";

        method_37063(FlatButton.simple(px + pw - 22, py + 4, 16, 16, "x", this::method_25419));

        // Top tabs, evenly spread across the content width (ADMIN only if permitted).
        List<Tab> tabs = new ArrayList<>(List.of(Tab.values()));
        if (!admin()) tabs.remove(Tab.ADMIN);
        // Splits contentW among the tabs with 2-pixel gaps. With 10 tabs and contentW 296, each
        // tab is (296-18)/10 = 27 pixels wide, and the remainder stays unused.
        int tw = (contentW - 2 * (tabs.size() - 1)) / tabs.size();
        for (int i = 0; i < tabs.size(); i++) {
            Tab entry = tabs.get(i);
            int accent = entry == Tab.ADMIN ? Theme.RED : Theme.ACCENT;
            // The label comes from a supplier, so it is evaluated at draw time. The third supplier
            // marks the button active while its tab is current, and the ADMIN tab uses the red
            // accent.
            method_37063(new FlatButton(contentX + i * (tw + 2), tabsY, tw, tabsH,
                    () -> entry == Tab.ADMIN ? class_2561.method_43470(L.t(entry.label)).method_27692(class_124.field_1061) : class_2561.method_43470(L.t(entry.label)), () -> switchTab(entry), () -> tab == entry, accent));
        }

        // Cosmetic tabs go to the default branch, which relies on HUD, SETTINGS and ADMIN being
        // the only tabs without a type.
        switch (tab) {
            case HUD -> buildHud();
            case SETTINGS -> buildSettings();
            case ADMIN -> buildAdmin();
            default -> buildGrid(tab);
        }

        // Footer.
        int fy = py + ph - footer + 3;
        // Both right-aligned footer buttons are 92 wide with a 4-pixel gap between them.
        int bw = 92;
        method_37063(FlatButton.simple(px + pw - 8 - bw, fy, bw, 20, "Eintrag kopieren", this::copyEntry));
        method_37063(FlatButton.simple(px + pw - 8 - bw * 2 - 4, fy, bw, 20, "Liste neu laden", () -> {
            flash("Lade Liste...");
            // The reload does not block. The status notice is replaced when the returned future
            // completes.
            TierData.reload().thenRun(() -> flash(TierData.status()));
        }));
        // The update button appears only when UpdateChecker reports an update. It spans the
        // sidebar width in the footer and opens latestUrl.
        if (UpdateChecker.updateAvailable()) {
            method_37063(new FlatButton(px + 8, fy, sideW - 8, 20, () -> class_2561.method_43470(L.t("Update ") + UpdateChecker.latestVersion() + "!").method_27692(class_124.field_1060), () -> class_156.method_668().method_670(UpdateChecker.latestUrl()), () -> true, Theme.GREEN));
        }
    }

    /**
     * Records the tab both on this instance and in the static lastTab, so a reopened menu starts
     * on it. It then calls method_41843 so widgets are built for the new tab.
     */
    private void switchTab(Tab t) {
        // A key prompt left open on the settings tab ends with it.
        waitingForKey = false;
        tab = t;
        lastTab = t;
        method_41843();
    }

    private void buildGrid(Tab t) {
        // An unset group defaults to FREE, and a remembered ADMIN choice drops to FREE once the
        // player has lost admin rights. The result is written back so the pager highlight matches
        // what is shown.
        Group g = GROUP[t.ordinal()] == null ? Group.FREE : GROUP[t.ordinal()];
        if (g == Group.ADMIN && !admin()) g = Group.FREE;
        GROUP[t.ordinal()] = g;

        List<Cosmetic> all = new ArrayList<>();
        for (Cosmetic c : Cosmetics.ofType(t.type)) {
            // A cosmetic marked both admin and free lands only in ADMIN; one that is neither lands
            // in TIER.
            Group cg = c.admin() ? Group.ADMIN : (c.free() ? Group.FREE : Group.TIER);
            if (cg == g) all.add(c);
        }

        int cols = 5, gap = 5;
        int pagerH = 18;
        // Five columns share the content width minus 6 pixels, which leaves room for the scrollbar
        // at the right edge. With contentW 296, each card is (296-6-20)/5 = 54 pixels wide.
        int cardW = (contentW - 6 - gap * (cols - 1)) / cols;
        int cardH = 84;
        // Visible rows fill the height above the pager, with each row taking cardH plus gap and
        // the last gap added back. With contentH 144 that is (144-18)/89 = 1 row, and the result
        // is never less than 1.
        int visRows = Math.max(1, (contentH - pagerH - gap + gap) / (cardH + gap));
        // Ceiling division of items by columns, so 12 items give 3 rows. An empty group still
        // counts as 1 row, which keeps gridMaxScroll at 0.
        int totalRows = Math.max(1, (all.size() + cols - 1) / cols);
        gridMaxScroll = Math.max(0, totalRows - visRows);
        // The stored scroll is clamped to the current range because the item count or the window
        // size may have shrunk since it was saved. For example, 3 rows with 1 visible allow scroll
        // values 0 to 2.
        int scroll = Math.max(0, Math.min(SCROLL[t.ordinal()], gridMaxScroll));
        SCROLL[t.ordinal()] = scroll;
        gridTop = contentY;
        // Bottom edge of the last visible card, used as the end of the scrollbar track.
        gridBottom = contentY + visRows * (cardH + gap) - gap;
        // Both subList bounds are capped at the list size, so the last page may be partial and an
        // empty list gives an empty view. Scroll 2 with 5 columns and 1 row shows items 10 to 14.
        List<Cosmetic> shown = all.subList(Math.min(all.size(), scroll * cols), Math.min(all.size(), scroll * cols + visRows * cols));
        for (int i = 0; i < shown.size(); i++) {
            Cosmetic c = shown.get(i);
            // Positions are taken from the index within the visible slice, so the first shown item
            // always sits at contentY whatever the scroll.
            int cardX = contentX + (i % cols) * (cardW + gap);
            int cardY = contentY + (i / cols) * (cardH + gap);
            // The card receives suppliers for own tier, admin state and equipped state, so it
            // reflects changes without a rebuild. Clicks go to toggle(Cosmetic).
            method_37063(new CosmeticCard(cardX, cardY, cardW, cardH, c,
                    TierData::ownTier, PvPTiersScreen::admin, () -> c.id().equals(selected(c.type())), this::toggle));
        }

        // Pager: group tabs (Free / Tier / Admin) under the grid.
        int pagerY = contentY + contentH - pagerH + 2;
        int pbh = pagerH - 2;
        List<Group> groups = new ArrayList<>(List.of(Group.FREE, Group.TIER));
        if (admin()) groups.add(Group.ADMIN);
        int groupX = contentX;
        int groupW = 52;
        for (Group group : groups) {
            int accent = group == Group.FREE ? Theme.GREEN : (group == Group.ADMIN ? Theme.RED : Theme.ACCENT);
            // Switching group resets that tab's scroll to the top, because the old row index
            // referred to a different list.
            method_37063(new FlatButton(groupX, pagerY, groupW, pbh, () -> class_2561.method_43470(L.t(group.label)), () -> {
                GROUP[t.ordinal()] = group;
                SCROLL[t.ordinal()] = 0;
                method_41843();
            }, () -> GROUP[t.ordinal()] == group, accent));
            groupX += groupW + 3;
        }
        // When scrolling is possible, the label shows the 1-based row position over all positions,
        // so scroll 0 of max 2 reads 1/3. Otherwise it shows the item count.
        pageLabel = gridMaxScroll > 0
                ? L.t("Mausrad: scrollen") + "  " + (scroll + 1) + "/" + (gridMaxScroll + 1)
                : all.size() + " " + L.t("Stück");
        // Right-aligned by subtracting the rendered text width from the right edge of the content
        // area.
        pageLabelX = contentX + contentW - field_22793.method_1727(pageLabel);
    }

    /**
     * Lays out two columns of config toggles, then cycling buttons for tier source, name style,
     * name motion and the menu key, then the unequip-all and website buttons.
     */
    private void buildSettings() {
        ModConfig cfg = ModConfig.get();
        // Two equal columns with a 4-pixel gutter. With contentW 296, each column is 146 wide and
        // the right column starts 150 pixels in.
        int half = (contentW - 4) / 2;
        int right = contentX + half + 4;
        int y = contentY;
        method_37063(toggle(contentX, y, half, "Tiers über Köpfen anzeigen", () -> cfg.showTiers, () -> cfg.showTiers = !cfg.showTiers));
        method_37063(toggle(right, y, half, "Tiers in der Tab-Liste", () -> cfg.tabTiers, () -> cfg.tabTiers = !cfg.tabTiers));
        y += 22;
        method_37063(toggle(contentX, y, half, "Symbol bei Prime-Tiers-Nutzern", () -> cfg.userIcon, () -> cfg.userIcon = !cfg.userIcon));
        method_37063(toggle(right, y, half, "Prime-Tiers-Logo vor Namen", () -> cfg.showLogo, () -> cfg.showLogo = !cfg.showLogo));
        y += 22;
        method_37063(toggle(contentX, y, half, "Eigene Cosmetics anzeigen", () -> cfg.showOwnCosmetics, () -> cfg.showOwnCosmetics = !cfg.showOwnCosmetics));
        method_37063(toggle(right, y, half, "Cosmetics anderer Spieler", () -> cfg.showOthersCosmetics, () -> cfg.showOthersCosmetics = !cfg.showOthersCosmetics));
        y += 22;
        method_37063(toggle(contentX, y, half, "HD-Auren", () -> cfg.hdAuras, () -> cfg.hdAuras = !cfg.hdAuras));
        method_37063(toggle(right, y, half, "Nach Updates suchen", () -> cfg.checkUpdates, () -> cfg.checkUpdates = !cfg.checkUpdates));
        y += 26;
        method_37063(new FlatButton(contentX, y, half, 20, () -> class_2561.method_43470(L.t("Tiers von: ")).method_10852(class_2561.method_43470(L.t(ExternalTiers.Source.parse(cfg.tierSource).label)).method_27692(class_124.field_1065)), () -> {
            // Parses the stored name, takes the next source and stores its name, so the config
            // keeps a plain string that parse can read back.
            cfg.tierSource = ExternalTiers.Source.parse(cfg.tierSource).next().name();
            ModConfig.save();
        }, () -> false, Theme.ACCENT));
        // The label shows the selected animation applied to that style's own display text, or a
        // red Aus when the style is OFF. It is rebuilt on every draw.
        method_37063(new FlatButton(right, y, half, 20, () -> class_2561.method_43470(L.t("Namensanimation: ")).method_10852(
                NameStyle.parse(cfg.nameStyle) == NameStyle.OFF ? class_2561.method_43470(L.t("Aus")).method_27692(class_124.field_1061)
                        : NameStyle.parse(cfg.nameStyle).animate(NameStyle.parse(cfg.nameStyle).display())), () -> {
            cfg.nameStyle = NameStyle.parse(cfg.nameStyle).next().name();
            ModConfig.save();
        }, () -> false, Theme.ACCENT));
        y += 22;
        method_37063(new FlatButton(contentX, y, half, 20, () -> class_2561.method_43470(L.t("Namensbewegung: ")).method_10852(
                NameMotion.parse(cfg.nameMotion) == NameMotion.OFF ? class_2561.method_43470(L.t("Aus")).method_27692(class_124.field_1061)
                        : class_2561.method_43470(NameMotion.parse(cfg.nameMotion).display()).method_27692(class_124.field_1075)), () -> {
            cfg.nameMotion = NameMotion.parse(cfg.nameMotion).next().name();
            ModConfig.save();
        }, () -> false, Theme.ACCENT));
        // Clicking flips waitingForKey. The next key press is then taken by method_25404 to rebind
        // the menu key, and leaving the tab clears the flag through switchTab.
        method_37063(new FlatButton(right, y, half, 20,
                () -> waitingForKey
                        ? class_2561.method_43470(L.t("> Taste drücken… <")).method_27692(class_124.field_1054)
                        : class_2561.method_43470(L.t("Menü-Taste: ")).method_10852(class_2561.method_43470(PvPTiersClient.menuKeyName()).method_27692(class_124.field_1065)),
                () -> waitingForKey = !waitingForKey, () -> waitingForKey, Theme.ACCENT));
        y += 26;
        // Sets all seven slots to an empty string, the same value toggle(Cosmetic) stores for an
        // unequipped slot.
        method_37063(FlatButton.simple(contentX, y, half, 20, "Alles ablegen", () -> {
            cfg.cape = "";
            cfg.hat = "";
            cfg.glasses = "";
            cfg.aura = "";
            cfg.pet = "";
            cfg.wings = "";
            cfg.trail = "";
            ModConfig.save();
            flash("Alle Cosmetics abgelegt");
        }));
        FlatButton website = FlatButton.simple(right, y, half, 20, "Website öffnen", () -> class_156.method_668().method_670(Links.WEBSITE_URL));
        website.field_22763 = !Links.WEBSITE_URL.isBlank();
        method_37063(website);
    }

    /**
     * Uses the same two-column layout as the settings tab but starts 12 pixels lower, leaving room
     * for the hint line that method_25394 draws at contentY.
     */
    private void buildHud() {
        ModConfig cfg = ModConfig.get();
        int half = (contentW - 4) / 2;
        int right = contentX + half + 4;
        int y = contentY + 12;
        method_37063(toggle(contentX, y, half, "FPS", () -> cfg.hudFps, () -> cfg.hudFps = !cfg.hudFps));
        method_37063(toggle(right, y, half, "CPS", () -> cfg.hudCps, () -> cfg.hudCps = !cfg.hudCps));
        y += 22;
        method_37063(toggle(contentX, y, half, "Ping", () -> cfg.hudPing, () -> cfg.hudPing = !cfg.hudPing));
        method_37063(toggle(right, y, half, "Combo-Zähler", () -> cfg.hudCombo, () -> cfg.hudCombo = !cfg.hudCombo));
        y += 22;
        method_37063(toggle(contentX, y, half, "Reichweite", () -> cfg.hudReach, () -> cfg.hudReach = !cfg.hudReach));
        method_37063(toggle(right, y, half, "Koordinaten", () -> cfg.hudCoords, () -> cfg.hudCoords = !cfg.hudCoords));
        y += 22;
        method_37063(toggle(contentX, y, half, "Keystrokes", () -> cfg.hudKeystrokes, () -> cfg.hudKeystrokes = !cfg.hudKeystrokes));
        method_37063(toggle(right, y, half, "Rüstung & Waffe", () -> cfg.hudArmor, () -> cfg.hudArmor = !cfg.hudArmor));
        y += 26;
        method_37063(new FlatButton(contentX, y, half, 20,
                () -> class_2561.method_43470(L.t("HUD bearbeiten")).method_27692(class_124.field_1065),
                () -> {
                    // Opens the HUD editor with this screen as its parent, and does nothing when
                    // field_22787 is null.
                    if (field_22787 != null) field_22787.method_1507(new HudEditScreen(this));
                },
                () -> false, Theme.ACCENT));
        // Alle an and Alle aus split the right column. With half 146, each is 71 wide with a
        // 4-pixel gap; the second width is computed from the remainder so odd widths still fill
        // the column.
        method_37063(FlatButton.simple(right, y, (half - 4) / 2, 20, "Alle an", () -> setHud(cfg, true)));
        method_37063(FlatButton.simple(right + (half - 4) / 2 + 4, y, half - (half - 4) / 2 - 4, 20,
                "Alle aus", () -> setHud(cfg, false)));

        y += 26;
        // The flash message reads cfg.fpsBoost after Boost.setFps has run, so it describes the
        // state after the change. This button does not call ModConfig.save itself.
        method_37063(boostButton(contentX, y, half, "FPS-Boost", () -> cfg.fpsBoost, () -> {
            Boost.setFps(!cfg.fpsBoost);
            flash(cfg.fpsBoost ? "FPS-Boost an: Grafik auf schnell gestellt" : "FPS-Boost aus: alte Grafik wiederhergestellt");
        }));
        method_37063(boostButton(right, y, half, "Ping-Boost", () -> cfg.pingBoost, () -> {
            Boost.setPing(!cfg.pingBoost);
            flash(cfg.pingBoost ? "Ping-Boost an: weniger Daten, weniger Lag-Spitzen" : "Ping-Boost aus: alte Einstellungen wiederhergestellt");
        }));
    }

    /**
     * Unlike toggle(...), the active supplier is the on state itself, so the button is highlighted
     * while the boost is on. Saving is left to the click action.
     */
    private FlatButton boostButton(int x, int y, int w, String label, BooleanSupplier on, Runnable toggle) {
        return new FlatButton(x, y, w, 20,
                () -> class_2561.method_43470(L.t(label) + ": ").method_10852(
                        on.getAsBoolean() ? class_2561.method_43470(L.t("An")).method_27692(class_124.field_1060)
                                : class_2561.method_43470(L.t("Aus")).method_27692(class_124.field_1061)),
                toggle, on, Theme.GREEN);
    }

    /**
     * Writes one value to all eight HUD flags, then saves once.
     */
    private void setHud(ModConfig cfg, boolean value) {
        cfg.hudArmor = value;
        cfg.hudKeystrokes = value;
        cfg.hudCoords = value;
        cfg.hudReach = value;
        cfg.hudCombo = value;
        cfg.hudPing = value;
        cfg.hudCps = value;
        cfg.hudFps = value;
        ModConfig.save();
    }

    /**
     * Builds the admin panel from top to bottom: the target name field with a self button, chips
     * for nearby players, a two-row tier grid, rank, delete and save-cosmetics actions, and the
     * token field. Every action reads the static adminTarget, which the name field, the self
     * button and the chips keep up to date.
     */
    private void buildAdmin() {
        ModConfig cfg = ModConfig.get();
        int x = contentX, y = contentY, w = contentW;
        nameBox = new class_342(field_22793, x, y + 10, w - 96, 18, class_2561.method_43470(L.t("Spielername")));
        nameBox.method_1880(16);
        nameBox.method_47404(class_2561.method_43470(L.t("Spielername")).method_27692(class_124.field_1063));
        nameBox.method_1852(adminTarget);
        // The callback stores the trimmed text, so leading or trailing spaces never reach TierData
        // lookups or sync changes.
        nameBox.method_1863(s -> adminTarget = s.trim());
        method_37063(nameBox);
        method_37063(FlatButton.simple(x + w - 92, y + 9, 92, 20, "Ich selbst", () -> {
            if (field_22787 == null || field_22787.field_1724 == null) return;
            adminTarget = field_22787.field_1724.method_5477().getString();
            nameBox.method_1852(adminTarget);
        }));
        // Quick-pick chips of the players currently loaded around you, so the most common action
        // ("fix someone I'm standing next to") needs no typing at all.
        y += 32;
        int cx = x;
        // Chips are laid out left to right, each as wide as its text plus 10 and capped at 70.
        // Layout stops at the first name that would overflow the row, so later players are dropped
        // rather than wrapped.
        if (field_22787 != null && field_22787.field_1687 != null) {
            for (class_1657 e : field_22787.field_1687.method_18456()) {
                String name = e.method_5477().getString();
                int bw = Math.min(70, field_22793.method_1727(name) + 10);
                if (cx + bw > x + w) break;
                method_37063(FlatButton.simple(cx, y, bw, 14, name, () -> {
                    adminTarget = name;
                    nameBox.method_1852(name);
                }));
                cx += bw + 3;
            }
        }
        y += 20;
        // Tier grid (2 rows).
        Tier[] order = {Tier.LT5, Tier.HT5, Tier.LT4, Tier.HT4, Tier.LT3, Tier.HT3, Tier.LT2, Tier.HT2, Tier.LT1, Tier.HT1};
        // Five buttons per row with 3-pixel gaps. With contentW 296, each is (296-12)/5 = 56 wide.
        int bw = (w - 4 * 3) / 5;
        for (int i = 0; i < order.length; i++) {
            Tier t = order[i];
            // A tier button is highlighted while it matches the target's tier in TierData, which
            // changes right away because saveTier applies locally first.
            method_37063(new FlatButton(x + (i % 5) * (bw + 3), y + (i / 5) * 20, bw, 18, () -> class_2561.method_43470(t.name()).method_27692(t.color), () -> saveTier(t), () -> t == TierData.tierOf(adminTarget), t.argb));
        }
        y += 42;
        // Three equal action buttons with 4-pixel gaps; with contentW 296, each is (296-8)/3 = 96
        // wide.
        int third = (w - 8) / 3;
        method_37063(new FlatButton(x, y, third, 18, () -> class_2561.method_43470(L.t(TierData.adminOf(adminTarget) ? "Admin entziehen" : "Zum Admin machen")).method_27692(class_124.field_1061), this::toggleAdminRank, () -> false, Theme.RED));
        method_37063(FlatButton.simple(x + third + 4, y, third, 18, "Eintrag löschen", () -> {
            if (adminTarget.isEmpty()) return;
            // Copies the target into a local, so later edits to adminTarget cannot change which
            // name the notice and the sync use.
            String name = adminTarget;
            // Clears the local entry at once, then sends a change whose last flag is true and
            // whose other fields are null. GitHubSync reports its progress through flash.
            TierData.applyLocal(name, null, false);
            flash(L.t("Lösche ") + name + "...");
            GitHubSync.apply(new GitHubSync.Change(name, null, null, null, null, null, null, null, null, null, true), this::flash);
        }));
        method_37063(FlatButton.simple(x + third * 2 + 8, y, third, 18, "Meine Cosmetics", () -> {
            if (field_22787 == null || field_22787.field_1724 == null) return;
            String name = field_22787.field_1724.method_5477().getString();
            flash("Speichere deine Cosmetics...");
            // Sends the local player's equipped slots from the config and leaves the tier and
            // admin fields null.
            GitHubSync.apply(new GitHubSync.Change(name, null, null, cfg.cape, cfg.hat,
                    cfg.glasses, cfg.aura, cfg.pet, cfg.wings, cfg.trail, false), this::flash);
        }));
        y += 30;
        class_342 tokenBox = new class_342(field_22793, x, y + 10, w, 16, class_2561.method_43470(L.t("GitHub-Token")));
        tokenBox.method_1880(200);
        tokenBox.method_47404(class_2561.method_43470(L.t("GitHub-Token hier einfügen (siehe EINRICHTUNG.md)")).method_27692(class_124.field_1063));
        // A null token is shown as empty text. Every edit stores the trimmed value and saves the
        // config immediately.
        tokenBox.method_1852(cfg.githubToken == null ? "" : cfg.githubToken);
        tokenBox.method_1863(s -> {
            cfg.githubToken = s.trim();
            ModConfig.save();
        });
        method_37063(tokenBox);
    }

    /**
     * Applies the tier locally and sends the change through {@link GitHubSync}.
     */
    private void saveTier(Tier t) {
        // An empty target is rejected before any local or remote change.
        if (adminTarget.isEmpty()) {
            flash("Erst einen Spielernamen eingeben");
            return;
        }
        String name = adminTarget;
        TierData.applyLocal(name, t, TierData.adminOf(name)); // optimistic, immediate visual feedback
        flash(L.t("Speichere ") + name + " = " + t.name() + "...");
        // Only the tier is set in the change and the admin field is null, while the local apply
        // keeps the target's current admin state.
        GitHubSync.apply(new GitHubSync.Change(name, t.name(), null, null, null, null, null, null, null, null, false), this::flash);
    }

    private void toggleAdminRank() {
        if (adminTarget.isEmpty()) {
            flash("Erst einen Spielernamen eingeben");
            return;
        }
        String name = adminTarget;
        // Flips the rank based on the locally known state and keeps the current tier in the local
        // apply, so only the admin flag changes.
        boolean setAdmin = !TierData.adminOf(name);
        TierData.applyLocal(name, TierData.tierOf(name), setAdmin);
        flash((setAdmin ? L.t("Mache ") + name + L.t(" zum Admin") : L.t("Entziehe ") + name + L.t(" Admin")) + "...");
        GitHubSync.apply(new GitHubSync.Change(name, null, setAdmin, null, null, null, null, null, null, null, false), this::flash);
    }

    /**
     * Every toggle saves the config right after flipping. Its active supplier always returns
     * false, so the on state is shown only by the An/Aus suffix.
     */
    private FlatButton toggle(int x, int y, int w, String label, BooleanSupplier on, Runnable flip) {
        return new FlatButton(x, y, w, 20,
                () -> class_2561.method_43470(L.t(label) + ": ").method_10852(
                        on.getAsBoolean() ? class_2561.method_43470(L.t("An")).method_27692(class_124.field_1060)
                                : class_2561.method_43470(L.t("Aus")).method_27692(class_124.field_1061)),
                () -> {
                    flip.run();
                    ModConfig.save();
                }, () -> false, Theme.ACCENT);
    }

    /**
     * Maps a cosmetic type to its config slot. As a switch expression with no default, it must
     * list every Cosmetic.Type constant.
     */
    private static String selected(Cosmetic.Type type) {
        ModConfig cfg = ModConfig.get();
        return switch (type) {
            case CAPE -> cfg.cape;
            case HAT -> cfg.hat;
            case GLASSES -> cfg.glasses;
            case AURA -> cfg.aura;
            case PET -> cfg.pet;
            case WINGS -> cfg.wings;
            case TRAIL -> cfg.trail;
        };
    }

    /**
     * Equips or unequips a cosmetic clicked in the grid. A locked item only produces a notice
     * naming the reason: admin-only, no tier at all, or the minimum tier required.
     */
    private void toggle(Cosmetic c) {
        Tier own = TierData.ownTier();
        if (!Cosmetics.isUnlocked(c, own, admin())) {
            flash(c.admin() ? "Nur für Admins" : own == null ? "Du hast noch keinen Tier - lass dich testen!"
                    : L.t("Gesperrt: du brauchst mindestens ") + c.tier().pretty());
            return;
        }
        ModConfig cfg = ModConfig.get();
        // Re-clicking the equipped item takes it off.
        boolean wasOn = c.id().equals(selected(c.type()));
        // An empty string marks the slot as empty. Each type has a single slot, so clicking
        // another item of the same type replaces the current one.
        String value = wasOn ? "" : c.id();
        switch (c.type()) {
            case CAPE -> cfg.cape = value;
            case HAT -> cfg.hat = value;
            case GLASSES -> cfg.glasses = value;
            case AURA -> cfg.aura = value;
            case PET -> cfg.pet = value;
            case WINGS -> cfg.wings = value;
            case TRAIL -> cfg.trail = value;
        }
        ModConfig.save();
        flash(wasOn ? c.name() + L.t(" abgelegt") : c.name() + L.t(" angelegt"));
    }

    /**
     * Builds a JSON-style entry keyed by the player name, with the tier and all seven slots, for
     * example "Name": { "tier": "LT5", "cape": "", ... }. A player without a tier is written as
     * LT5, and nothing happens outside a world.
     */
    private void copyEntry() {
        if (field_22787 == null || field_22787.field_1724 == null) return;
        ModConfig cfg = ModConfig.get();
        Tier own = TierData.ownTier();
        String entry = "\"" + field_22787.field_1724.method_5477().getString() + "\": { \"tier\": \""
                + (own == null ? "LT5" : own.name()) + "\", \"cape\": \"" + cfg.cape + "\", \"hat\": \"" + cfg.hat
                + "\", \"glasses\": \"" + cfg.glasses + "\", \"aura\": \"" + cfg.aura + "\", \"pet\": \"" + cfg.pet
                + "\", \"wings\": \"" + cfg.wings + "\", \"trail\": \"" + cfg.trail + "\" }";
        field_22787.field_1774.method_1455(entry);
        flash("Eintrag kopiert - an einen Admin schicken");
    }

    private void flash(String text) {
        notice = L.t(text);
        // The notice is shown for 4000 ms; a newer flash replaces the text and restarts the timer.
        noticeUntil = System.currentTimeMillis() + 4000;
    }

    private boolean inPreview(double mx, double my) {
        // Same rectangle as the preview box drawn in method_25420, so presses inside it start a
        // rotation instead of reaching widgets.
        return mx >= px + 8 && mx < px + sideW - 8 && my >= py + 32 && my < py + ph - 74;
    }

    /** Drag the preview to spin it; a double-click resets the rotation. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        int button = click.method_74245();
        double mx = click.comp_4798(), my = click.comp_4799();
        if (button == 0 && inPreview(mx, my)) {
            // A double-click resets the yaw but still starts a drag, so rotation can continue at
            // once.
            if (doubled) PreviewRotation.yaw = 0;
            rotatingPreview = true;
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double changeX, double changeY) {
        if (rotatingPreview) {
            // Turns 2.2 per pixel of horizontal drag, and the remainder keeps the value within
            // -360 to 360. For example, dragging 50 pixels right from yaw 0 gives -110.
            PreviewRotation.yaw = (PreviewRotation.yaw - (float) changeX * 2.2f) % 360;
            return true;
        }
        return super.method_25403(click, changeX, changeY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Only a left release ends a rotation; other buttons fall through to the default handling.
        if (rotatingPreview && click.method_74245() == 0) {
            rotatingPreview = false;
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mx, double my, double xo, double yo) {
        // Scroll the cosmetic grid when the cursor is over it.
        if (tab.type != null && gridMaxScroll > 0 && yo != 0
                && mx >= contentX && mx <= contentX + contentW
                && my >= contentY && my <= contentY + contentH) {
            int s = tab.ordinal();
            // Moves one row per wheel event regardless of its size. Negative yo moves to later
            // rows, and the result is clamped to 0..gridMaxScroll.
            int next = Math.max(0, Math.min(gridMaxScroll, SCROLL[s] + (yo < 0 ? 1 : -1)));
            // Rebuilds only when the row actually changes. The event is consumed either way, so
            // the wheel over the grid does nothing else.
            if (next != SCROLL[s]) {
                SCROLL[s] = next;
                method_41843();
            }
            return true;
        }
        return super.method_25401(mx, my, xo, yo);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        class_304 key = PvPTiersClient.menuKey();
        // While waiting, the next key press is consumed here and never reaches widgets or the
        // close check below.
        if (waitingForKey && key != null) {
            waitingForKey = false;
            // Escape (256) cancels, Backspace (259) unbinds the key.
            if (input.comp_4795() == 256) {
                flash("Abgebrochen");
                return true;
            }
            key.method_1422(input.comp_4795() == 259 ? class_3675.field_16237 : class_3675.method_15985(input));
            class_304.method_1426();
            if (field_22787 != null) field_22787.field_1690.method_1640();
            flash(L.t("Menü-Taste: ") + PvPTiersClient.menuKeyName());
            return true;
        }
        // The menu key also closes the menu, except while the focused element is a class_342. The
        // name and token fields are class_342, so typing into them does not close the screen.
        if (key != null && !key.method_1415() && key.method_1417(input) && !(method_25399() instanceof class_342)) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25420(g, mouseX, mouseY, delta);

        // Dim backdrop and panel frame.
        g.method_25294(0, 0, field_22789, field_22790, Theme.OVERLAY);
        g.method_25294(px - 1, py - 1, px + pw + 1, py + ph + 1, Theme.PANEL_BORDER);
        g.method_25294(px, py, px + pw, py + ph, Theme.PANEL);
        g.method_25294(px, py, px + pw, py + 24, Theme.HEADER);
        // The accent line under the header turns red on the ADMIN tab, matching that tab's button.
        g.method_25294(px, py + 24, px + pw, py + 25, tab == Tab.ADMIN ? Theme.RED : Theme.ACCENT);
        g.method_25294(px, py + 25, px + sideW, py + ph, Theme.SIDEBAR);

        // Live 3D character preview that follows the mouse.
        if (field_22787 != null && field_22787.field_1724 != null) {
            int cx1 = px + 8, cy1 = py + 32, cx2 = px + sideW - 8, cy2 = py + ph - 74;
            g.method_25294(cx1, cy1, cx2, cy2, 0xFF0D0F14);
            // PreviewRotation.active is true only during the preview call; the finally block
            // resets it even if that call throws.
            PreviewRotation.active = true;
            try {
                // The sixth argument is a third of the box height, at least 26. In the example
                // panel the box runs from 38 to 160, which gives 122/3 = 40.
                class_490.method_2486(g, cx1, cy1, cx2, cy2, Math.max(26, (cy2 - cy1) / 3),
                        0.0625f, mouseX, mouseY, field_22787.field_1724);
            } finally {
                PreviewRotation.active = false;
            }
            String drag = L.t("Ziehen zum Drehen");
            g.method_25303(field_22793, drag, (cx1 + cx2 - field_22793.method_1727(drag)) / 2, cy2 - 11, Theme.TEXT_DIM);
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        Preview.nextFrame();
        super.method_25394(g, mouseX, mouseY, delta);

        g.method_27535(field_22793, class_2561.method_43470("PRIME TIERS").method_27692(class_124.field_1067), px + 10, py + 8, Theme.ACCENT);
        if (!Links.MOD_VERSION.isBlank()) {
            // The version is placed 4 pixels after the width of the bold title, measured with the
            // same styled text.
            g.method_25303(field_22793, "v" + Links.MOD_VERSION, px + 14 + field_22793.method_27525(class_2561.method_43470("PRIME TIERS").method_27692(class_124.field_1067)), py + 8, Theme.TEXT_DIM);
        }

        // Sidebar info under the preview.
        Tier own = TierData.ownTier();
        boolean adminUser = admin();
        int cx = px + sideW / 2;

        // The sidebar text block starts 68 pixels above the panel bottom, just below the preview
        // box, which ends 74 pixels above it.
        int sy = py + ph - 68;
        String who = field_22787 != null && field_22787.field_1724 != null ? field_22787.field_1724.method_5477().getString() : L.t("Nicht in einer Welt");
        // The name is trimmed to the sidebar width minus 10 pixels; without a player, a
        // not-in-world text is shown instead.
        g.method_25300(field_22793, CosmeticCard.trim(field_22793, who, sideW - 10), cx, sy, Theme.TEXT);
        class_2561 ownBadge = own == null ? class_2561.method_43470(L.t("Noch kein Tier")).method_27692(class_124.field_1080)
                : TierDisplay.tierBadge(own);
        // Admins get the admin badge in front of their tier badge.
        if (adminUser) ownBadge = TierDisplay.adminBadge().method_27693(" ").method_10852(ownBadge);
        g.method_27534(field_22793, ownBadge, cx, sy + 12, Theme.TEXT);
        int owned = 0;
        int total = 0;
        // Counts unlock progress over all types, counting admin-only cosmetics only for admins.
        for (Cosmetic.Type t : Cosmetic.Type.values()) {
            for (Cosmetic c : Cosmetics.ofType(t)) {
                if (c.admin() && !adminUser) continue;
                total++;
                if (Cosmetics.isUnlocked(c, own, adminUser)) owned++;
            }
        }
        g.method_25300(field_22793, owned + " / " + total + " " + L.t("freigeschaltet"), cx, sy + 24, Theme.TEXT_DIM);
        int bx1 = px + 12;
        int bx2 = px + sideW - 12;
        int by = sy + 36;
        g.method_25294(bx1, by, bx2, by + 3, Theme.PANEL_BORDER);
        // The bar fill is proportional: 6 of 20 on a 79-pixel bar fills 79*6/20 = 23 pixels. It is
        // skipped when total is 0 to avoid dividing by zero.
        if (total > 0) g.method_25294(bx1, by, bx1 + (bx2 - bx1) * owned / total, by + 3, Theme.ACCENT);

        // Grid pagination label, right aligned in the pager row.
        if (tab.type != null && !pageLabel.isEmpty()) {
            g.method_25303(field_22793, pageLabel, pageLabelX, contentY + contentH - 12, Theme.TEXT_SOFT);
            if (gridMaxScroll > 0) { // slim scrollbar on the right edge of the grid
                int tx = contentX + contentW - 3;
                int trackH = gridBottom - gridTop;
                // The thumb is the track height divided by the number of scroll positions, at
                // least 14. For example, track 84 with max 2 gives a 28-pixel thumb at offsets 0,
                // 28 and 56; the division by gridMaxScroll is guarded by the check above.
                int thumbH = Math.max(14, trackH / (gridMaxScroll + 1));
                int thumbY = gridTop + (trackH - thumbH) * SCROLL[tab.ordinal()] / gridMaxScroll;
                g.method_25294(tx, gridTop, tx + 3, gridBottom, 0xFF22262F);
                g.method_25294(tx, thumbY, tx + 3, thumbY + thumbH, Theme.ACCENT);
            }
        }

        if (tab == Tab.SETTINGS) {
            // The status line sits 166 pixels below the content top, under the last settings row,
            // which ends at 160.
            int fy = contentY + 16 + 150;
            class_2561 listInfo = class_2561.method_43470(L.t("Tier-Liste:")).method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(" " + TierData.status()).method_27692(class_124.field_1068));
            g.method_27535(field_22793, listInfo, contentX, fy, Theme.TEXT);
        }

        if (tab == Tab.HUD) {
            g.method_27535(field_22793, class_2561.method_43470(L.t("PvP-HUD: mit \u201eHUD bearbeiten\u201c jede Info frei verschieben und vergr\u00f6\u00dfern")).method_27692(class_124.field_1080), contentX, contentY, Theme.TEXT);
        }

        if (tab == Tab.ADMIN) {
            g.method_27535(field_22793, class_2561.method_43470(L.t("Spieler bearbeiten")).method_27695(class_124.field_1061, class_124.field_1067), contentX, contentY, Theme.TEXT);
            Tier current = TierData.tierOf(adminTarget);
            // Empty when no target is entered; otherwise shows the target's tier from TierData and
            // marks admins.
            String info = adminTarget.isEmpty() ? ""
                    : L.t("Aktuell: ") + (current == null ? L.t("kein Tier") : current.name())
                    + (TierData.adminOf(adminTarget) ? " · Admin" : "");
            g.method_25303(field_22793, info, contentX + 110, contentY, Theme.TEXT_SOFT);
            // The label is drawn at offset 124, the same running y that buildAdmin reaches before
            // placing the token field 10 pixels lower.
            g.method_27535(field_22793, class_2561.method_43470(L.t("GitHub-Token (bleibt nur auf deinem PC)")).method_27692(class_124.field_1080), contentX, contentY + 124, Theme.TEXT);
        }

        // The notice disappears once the current time passes noticeUntil. It is trimmed to the
        // width between the content start and the footer buttons.
        String line = System.currentTimeMillis() < noticeUntil ? notice : "";
        if (!line.isEmpty()) {
            g.method_25303(field_22793, CosmeticCard.trim(field_22793, line, pw - sideW - 210), contentX, py + ph - 19, Theme.ACCENT);
        }

    }

    /**
     * Stops the preview when the menu closes.
     */
    @Override
    public void method_25432() {
        Preview.stop();
        super.method_25432();
    }

    @Override
    public void method_25419() {
        // Switches back to the parent screen. The x button and the menu key also close the menu
        // through this method.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
