/*
 * Translates German interface text into English when the game language is not German. Every text
 * is written in German at the call site and passed through t. For a German language setting t
 * returns the text unchanged; otherwise it looks the text up in a fixed German-to-English map. The
 * map is filled once, during class initialization, by a series of put calls that each take
 * alternating German and English strings. Lookups match whole strings only, so the map also holds
 * fragments with their spaces, such as "Lösche " or " Spieler", which match only when looked up on
 * their own.
 */
package de.telvovex.pvptiers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_310;

/**
 * Kleiner Übersetzer Deutsch → Englisch für die Oberfläche.
 * Das Deutsche bleibt im Code; nur bei nicht-deutscher Spielsprache wird übersetzt.
 */
public final class L {
    /**
     * Private constructor keeps the class static-only; it holds no per-instance state, only the
     * shared map below.
     */
    private L() {}

    /**
     * Maps each German key to its English value. It is written only by put inside the static
     * initializer, and the JVM finishes that initializer before any thread can call t, so every
     * later read sees the complete map. Keys are exact and case-sensitive, including any leading
     * or trailing space, so "Aus" and "aus" are separate entries. A key added twice keeps the
     * later value: "Erdbeben" is put both among the name templates and among the item names, and
     * both times it maps to "Earthquake".
     */
    private static final Map<String, String> EN = new HashMap<>();

    /**
     * Takes a flat list of alternating German and English strings and stores each pair in EN, so
     * the initializer can list hundreds of pairs without a separate call for each one. A value
     * already stored under the same key is replaced. For example, " Admin" and " zum Admin" both
     * end up mapping to " admin".
     */
    private static void put(String... kv) {
        // The bound i + 1 < kv.length stops before a lone trailing element, so an odd count
        // silently drops the last string. With five arguments, the pairs at i = 0 and i = 2 are
        // stored, and then i = 4 fails the test because 5 < 5 is false. A single missing string in
        // the middle of a list shifts every later pair, so English values become keys and German
        // keys become values, and nothing reports the mistake.
        for (int i = 0; i + 1 < kv.length; i += 2) EN.put(kv[i], kv[i + 1]);
    }

    static {
        // Formen / Modi
        put("Capes", "Capes", "Hüte", "Hats", "Brillen", "Glasses",
            "Auren", "Auras", "Pets", "Pets", "Flügel", "Wings",
            "Spuren", "Trails", "Mehr", "More", "Admin", "Admin",
            "Gratis", "Free", "Tier", "Tier",
            "GRATIS", "FREE", "ADMIN", "ADMIN");
        // Buttons / Aktionen
        put("Eintrag kopieren", "Copy entry", "Liste neu laden", "Reload list",
            "Lade Liste...", "Loading list...",
            "Update ", "Update ",
            // Schalter in Optionen
            "Tiers über Köpfen anzeigen", "Show tiers above heads",
            "Tiers in der Tab-Liste", "Tiers in the tab list",
            "Symbol bei Prime-Tiers-Nutzern", "Icon for Prime Tiers users",
            "Eigene Cosmetics anzeigen", "Show my cosmetics",
            "Cosmetics anderer Spieler", "Other players' cosmetics",
            "Nach Updates suchen", "Check for updates",
            "HD-Auren (leuchtende Partikelbilder)", "HD auras (glowing particle images)",
            "Prime-Tiers-Logo vor Namen", "Prime Tiers logo before names",
            "Tiers von: ", "Tiers from: ", "Namensanimation: ", "Name animation: ",
            "Aus", "Off", "An", "On",
            "Alles ablegen", "Remove all", "Alle Cosmetics abgelegt", "All cosmetics removed",
            "> Taste drücken… <", "> Press a key… <",
            "Menü-Taste: ", "Menu key: ",
            // Seiten / Leiste
            "Website öffnen", "Open website", "Spielername", "Player name",
            "Ich selbst", "Myself", "Admin entziehen", "Remove admin",
            "Zum Admin machen", "Make admin", "Eintrag löschen", "Delete entry",
            "Lösche ", "Deleting ",
            "Meine Cosmetics", "My cosmetics", "Speichere deine Cosmetics...", "Saving your cosmetics...",
            // Hinweise / Statusmeldungen
            "GitHub-Token", "GitHub token",
            "GitHub-Token hier einfügen (siehe EINRICHTUNG.md)", "Paste GitHub token here (see EINRICHTUNG.md)",
            "Erst einen Spielernamen eingeben", "Enter a player name first",
            "Speichere ", "Saving ", "Mache ", "Making ", " zum Admin", " admin",
            "Entziehe ", "Removing ", " Admin", " admin", "Nur für Admins", "Admins only",
            "Du hast noch keinen Tier - lass dich testen!", "You don't have a tier yet - get tested!",
            "Gesperrt: du brauchst mindestens ", "Locked: you need at least ",
            " abgelegt", " removed", " angelegt", " equipped",
            "Eintrag kopiert - an einen Admin schicken", "Entry copied - send it to an admin",
            "Abgebrochen", "Cancelled", "Nicht in einer Welt", "Not in a world",
            "Noch kein Tier", "No tier yet", "Tier-Liste:", "Tier list:",
            "(kein Online-Link)", "(no online link)", "Spieler bearbeiten", "Edit player",
            "Aktuell: ", "Current: ", "kein Tier", "no tier",
            "GitHub-Token (bleibt nur auf deinem PC)", "GitHub token (stays on your PC only)",
            // Service-Tools (FPS/Ping-Boost)
            "FPS-Boost", "FPS boost", "Ping-Boost", "Ping boost",
            "FPS-Boost an: Grafik auf schnell gestellt", "FPS boost on: graphics set to fast",
            "FPS-Boost aus: alte Grafik wiederhergestellt", "FPS boost off: old graphics restored",
            "Ping-Boost an: weniger Daten, weniger Lag-Spitzen", "Ping boost on: less data, fewer lag spikes",
            "Ping-Boost aus: alte Einstellungen wiederhergestellt", "Ping boost off: old settings restored",
            // HUD-Editor
            "Fertig", "Done", "Zurücksetzen", "Reset", "HUD bearbeiten", "Edit HUD",
            "aus", "off",
            "Ziehen = verschieben  ·  Mausrad = Größe  ·  Rechtsklick = an/aus",
            "Drag = move  ·  Scroll = size  ·  Right-click = on/off",
            "PvP-HUD: mit \u201eHUD bearbeiten\u201c jede Info frei verschieben und vergrößern",
            "PvP HUD: use \u201cEdit HUD\u201d to move and resize every info",
            // Beschreibungen / Items / Kacheln / Vorschau usw.
            "Aktiv", "Active", "nur Admin", "admin only", "ab ", "from ",
            " · Set ", " · Set ", " · ab ", " · from ",
            "Vorschau links an deiner Figur", "Preview on your character (left)",
            "Klicken zum Ablegen", "Click to remove", "Klicken zum Anlegen", "Click to equip",
            "Gesperrt – nur für Admins", "Locked – admins only",
            "Gesperrt – du brauchst mindestens ", "Locked – you need at least ",
            "Anprobieren", "Try on", "HD-Auren", "HD auras",
            "Ziehen zum Drehen", "Drag to rotate", "Namensbewegung: ", "Name motion: ",
            "Mausrad: scrollen", "Mouse wheel: scroll",
            "Stück", "items", "freigeschaltet", "unlocked",
            // HUD-Kacheln
            "HUD", "HUD", "FPS", "FPS", "CPS", "CPS", "Ping", "Ping",
            "Combo-Zähler", "Combo counter", "Reichweite", "Reach",
            "Koordinaten", "Coordinates", "Keystrokes", "Keystrokes",
            "Rüstung & Waffe", "Armor & weapon", "Infos: ", "Info: ",
            "oben rechts", "top right", "oben links", "top left",
            "Alle an", "All on", "Alle aus", "All off",
            "PvP-HUD: wird im Spiel angezeigt, F1 blendet alles aus",
            "PvP HUD: shown in-game, F1 hides everything",
            // Namensvorlagen (Anzeige)
            "Schütteln", "Shake", "Erdbeben", "Earthquake", "Hüpfen", "Bounce",
            "Schweben", "Float", "Springen", "Jump", "Pulsieren", "Pulse",
            "Herzschlag", "Heartbeat", "Glitch", "Glitch",
            "Schreibmaschine", "Typewriter",
            // Gratis-Sets
            "Gratis-Sets", "Free sets"
        );
        // teils dynamische Bausteine
        put(" verfügbar! Drücke ", " available! Press ",
            " und klicke auf \"Update\".", " and click \"Update\".",
            "Noch nicht geladen", "Not loaded yet",
            "Lokale Tier-Datei fehlerhaft", "Local tier file is broken",
            "Lokale Liste: ", "Local list: ", " Spieler (kein Online-Link gesetzt)", " players (no online link set)",
            "Liste geladen: ", "List loaded: ", " Spieler", " players",
            "Online-Liste nicht erreichbar (", "Online list unreachable (",
            "Kein GitHub-Token eingetragen", "No GitHub token set",
            "Kein GitHub-Repository eingetragen", "No GitHub repository set",
            "Token ungültig (401)", "Invalid token (401)",
            "GitHub-Fehler beim Lesen: HTTP ", "GitHub read error: HTTP ",
            "Gespeichert! Website aktualisiert sich in ca. 1 Minute.", "Saved! The website updates in about 1 minute.",
            "Gleichzeitige Änderung - bitte nochmal speichern", "Changed at the same time - please save again",
            "GitHub-Fehler beim Speichern: HTTP ", "GitHub save error: HTTP ",
            "Fehler: ", "Error: ",
            "Alle Tierlisten (bester Tier)", "All tier lists (best tier)",
            "Nur Prime-Tiers-Liste", "Prime Tiers list only",
            "Spieler nicht gefunden: ", "Player not found: ",
            "Suche Tiers von ", "Looking up tiers of ",
            "Bei MCTiers, PvPTiers und SubTiers nicht gelistet.", "Not listed on MCTiers, PvPTiers or SubTiers.",
            "Bester Tier: ", "Best tier: ", "Nutzt Prime Tiers", "Uses Prime Tiers",
            "Punkte", "points",
            // Tier-Meldungen
            "Neuer Tier! ", "New tier! ", "Du bist jetzt ", "You are now ",
            "Neu freigeschaltet: ", "Newly unlocked: ",
            " Cosmetics", " cosmetics", "Drücke ", "Press ", " zum Anlegen.", " to equip them.",
            "Benutzung: /primetiers lookup <Name>", "Usage: /primetiers lookup <name>",
            "zurückgezogen", "retired", "Höchster Tier: ", "Peak tier: "
        );
        // Sammel-Kategorien (Picker-Überschriften)
        put("Regenbogen", "Rainbow", "Feuer", "Fire", "Eis", "Ice",
            "Gold-Glanz", "Gold Shine", "Neon", "Neon", "Galaxie", "Galaxy",
            "Gift", "Toxic", "Sakura", "Sakura", "Schatten", "Shadow");
        // This call only groups the category names; every put writes into the same map. Splitting
        // or merging these blocks changes nothing, as long as each call keeps an even number of
        // strings and its pairs stay in German-then-English order.
        put("Starter", "Starter", "Erde", "Earth", "Wasser", "Water", "Wind", "Wind",
            "Licht", "Light", "Natur", "Nature", "Blitz", "Lightning",
            "Lava", "Lava", "Kristall", "Crystal", "Tiefsee", "Deep Sea",
            "Drache", "Dragon", "Halloween", "Halloween", "Weihnachten", "Christmas");
        // Gegenstandsnamen
        put(
            "Admin-Aura", "Admin Aura", "Admin-Cape", "Admin Cape", "Admin-Drache", "Admin Dragon",
            "Admin-Flügel", "Admin Wings", "Admin-Krone", "Admin Crown", "Admin-Shades", "Admin Shades",
            "Admin-Spur", "Admin Trail", "Amethyst-Cape", "Amethyst Cape", "Amethystflügel", "Amethyst Wings",
            "Anfänger-Aura", "Beginner Aura", "Anfänger-Cape", "Beginner Cape", "Anglerfisch", "Anglerfish",
            "Anglerfisch-Visor", "Anglerfish Visor", "Babydrache", "Baby Dragon", "Basecap", "Baseball Cap",
            "Bienchen", "Bee", "Blasenspur", "Bubble Trail", "Blattbrille", "Leaf Glasses",
            "Blattflügel", "Leaf Wings", "Blitz-Cape", "Lightning Cape", "Blitzbrille", "Lightning Glasses",
            "Blitzflügel", "Lightning Wings", "Blitzhörner", "Lightning Horns", "Blitzspur", "Lightning Trail",
            "Blumenkranz", "Flower Crown", "Blätterpfad", "Leaf Path", "Blätterwirbel", "Leaf Swirl",
            "Blütenpfad", "Blossom Path", "Blütenregen", "Blossom Rain", "Blütenspur", "Blossom Trail",
            "Bogenschützen-Aura", "Archer Aura", "Champion-Aura", "Champion Aura",
            "Cyber-Visor", "Cyber Visor",
            "Diadem", "Diadem", "Diamant-Aura", "Diamond Aura", "Diamant-Brille", "Diamond Glasses",
            "Diamant-Cape", "Diamond Cape", "Diamant-Golem", "Diamond Golem", "Diamantflügel", "Diamond Wings",
            "Donnerspur", "Thunder Trail",
            "Drachen-Cape", "Dragon Cape", "Drachenfeuer", "Dragon Fire", "Drachenflügel", "Dragon Wings",
            "Drachenhörner", "Dragon Horns", "Drachenmaske", "Dragon Mask", "Drachenspur", "Dragon Trail",
            "Eis-Cape", "Ice Cape", "Eisflügel", "Ice Wings", "Eiskristallkrone", "Ice Crystal Crown",
            "Eisspur", "Ice Trail", "Eissturm", "Ice Storm", "Engelsflügel", "Angel Wings",
            "Erd-Cape", "Earth Cape", "Erdbeben", "Earthquake",
            "Eule", "Owl",
            "Felsenhelm", "Rock Helmet", "Festtagsbrille", "Holiday Glasses", "Festtagsflügel", "Holiday Wings",
            "Feuer-Cape", "Fire Cape", "Feuerflügel", "Fire Wings", "Feuergeist", "Fire Spirit",
            "Feuerspur", "Fire Trail", "Feuersturm", "Firestorm",
            "Fisch", "Fish",
            "Flammenbrille", "Flame Glasses", "Flammenkrone", "Flame Crown",
            "Fledermaus", "Bat", "Fledermausflügel", "Bat Wings",
            "Fliegerbrille", "Aviator Goggles",
            "Frosch", "Frog",
            "Frost-Visor", "Frost Visor", "Frostspur", "Frost Trail",
            "Funkenpfad", "Spark Path", "Funkenregen", "Spark Rain", "Funkenspur", "Spark Trail",
            "Galaxie-Brille", "Galaxy Glasses", "Galaxie-Cape", "Galaxy Cape", "Galaxieflügel", "Galaxy Wings",
            "Geist", "Ghost", "Geisterspur", "Ghost Trail", "Geisterstunde", "Witching Hour",
            "Gewitter", "Thunderstorm", "Gewitterwolke", "Storm Cloud",
            "Glücksklee", "Lucky Clover",
            "Gold-Cape", "Gold Cape", "Goldflügel", "Gold Wings", "Goldhamster", "Golden Hamster",
            "Goldrausch", "Gold Rush", "Goldspur", "Gold Trail",
            "Halloween-Cape", "Halloween Cape",
            "Heiligenschein", "Halo", "Hexenhut", "Witch Hat", "Hexenkessel", "Witch's Cauldron",
            "Kirschblütenkranz", "Cherry Blossom Crown", "Korallenkrone", "Coral Crown",
            "Kristall-Cape", "Crystal Cape", "Kristalldiadem", "Crystal Diadem", "Kristallflügel", "Crystal Wings",
            "Kristallspur", "Crystal Trail", "Kristallwesen", "Crystal Being",
            "Königs-Cape", "King's Cape", "Königsbrille", "King's Glasses", "Königsflügel", "King's Wings",
            "Königskrone", "King's Crown", "Königsspur", "King's Trail",
            "Küken", "Chick", "Kürbismaske", "Pumpkin Mask",
            "Lava-Cape", "Lava Cape", "Lavaflügel", "Lava Wings", "Lavaspur", "Lava Trail",
            "Licht-Cape", "Light Cape", "Lichtflügel", "Light Wings", "Lichtgeist", "Light Spirit",
            "Lichtspur", "Light Trail", "Lichtstrahlen", "Light Rays",
            "Lorbeerkranz", "Laurel Wreath",
            "Magmabrille", "Magma Glasses", "Magmakrone", "Magma Crown", "Magmaschleim", "Magma Slime",
            "Magmasturm", "Magma Storm",
            "Maschinen-Aura", "Machine Aura", "Meeres-Aura", "Ocean Aura",
            "Mini-Drache", "Mini Dragon", "Mini-Einhorn", "Mini Unicorn", "Mini-Roboter", "Mini Robot",
            "Monokel", "Monocle",
            "Möwenflügel", "Seagull Wings",
            "Natur-Cape", "Nature Cape", "Neon-Cap", "Neon Cap", "Neon-Cape", "Neon Cape",
            "Neon-Shades", "Neon Shades", "Neon-Würfel", "Neon Cube", "Neonflügel", "Neon Wings",
            "Neonspur", "Neon Trail", "Neonwirbel", "Neon Swirl",
            "Nerdbrille", "Nerd Glasses",
            "Ozean-Cape", "Ocean Cape",
            "Papierflügel", "Paper Wings", "Pfützenspur", "Puddle Trail",
            "Pilotenbrille", "Pilot Glasses", "Pinguin", "Penguin",
            "Planetenring", "Planet Ring", "Prismabrille", "Prism Glasses", "Prismaglanz", "Prism Shine",
            "Propellermütze", "Propeller Hat",
            "Qualle", "Jellyfish",
            "Regenbogen-Aura", "Rainbow Aura", "Regenbogen-Cape", "Rainbow Cape", "Regenbogen-Mütze", "Rainbow Beanie",
            "Regenbogenbrille", "Rainbow Glasses", "Regenbogenflügel", "Rainbow Wings",
            "Regenbogenspur", "Rainbow Trail",
            "Ritter-Cape", "Knight Cape", "Ritterflügel", "Knight Wings", "Runde Brille", "Round Glasses",
            "Sakura-Brille", "Sakura Glasses", "Sakura-Cape", "Sakura Cape", "Sakura-Fuchs", "Sakura Fox",
            "Sakuraflügel", "Sakura Wings",
            "Schatten-Cape", "Shadow Cape", "Schattenflügel", "Shadow Wings", "Schattenkapuze", "Shadow Hood",
            "Schattenmaske", "Shadow Mask", "Schattennebel", "Shadow Mist", "Schattenspur", "Shadow Trail",
            "Schildkröte", "Turtle", "Schleimi", "Slimey",
            "Schmetterlingsflügel", "Butterfly Wings", "Schmiede-Aura", "Forge Aura",
            "Schneegestöber", "Snow Flurry", "Schneemann", "Snowman", "Schneespur", "Snow Trail",
            "Schwimmbrille", "Swim Goggles", "Seelenspur", "Soul Trail",
            "Silber-Cape", "Silver Cape", "Smaragd-Brille", "Emerald Glasses", "Smaragd-Cape", "Emerald Cape",
            "Smaragdflügel", "Emerald Wings", "Smaragdkäfer", "Emerald Beetle", "Smaragdspur", "Emerald Trail",
            "Sonnenbrille", "Sunglasses", "Sportbrille", "Sport Glasses",
            "Starter-Cap", "Starter Cap", "Starter-Cape", "Starter Cape", "Starterflügel", "Starter Wings",
            "Staubpfad", "Dust Path", "Staubspur", "Dust Trail",
            "Steinbrille", "Stone Glasses", "Steinflügel", "Stone Wings", "Steingolem", "Stone Golem",
            "Sternenbrille", "Star Glasses", "Sternennebel", "Star Nebula", "Sternenpfad", "Star Path",
            "Sternenspur", "Star Trail",
            "Stirnband", "Headband", "Strahlenkranz", "Ray Crown", "Sturmflügel", "Storm Wings",
            "Taucherbrille", "Diving Goggles",
            "Teufelshörner", "Devil Horns",
            "Tiefsee-Cape", "Deep Sea Cape", "Tiefseeflügel", "Deep Sea Wings", "Tiefseeleuchten", "Deep Sea Glow",
            "UFO", "UFO",
            "Vogel", "Bird",
            "Waldläufer-Cape", "Ranger Cape", "Wasser-Cape", "Water Cape", "Wasserflügel", "Water Wings",
            "Wasserstrudel", "Whirlpool",
            "Weihnachts-Cape", "Christmas Cape", "Weihnachtsmütze", "Santa Hat",
            "Wellenkrone", "Wave Crown",
            "Wikingerhelm", "Viking Helmet",
            "Wind-Cape", "Wind Cape", "Windspur", "Wind Trail", "Wirbelwind", "Whirlwind",
            "Wollmütze", "Beanie", "Zylinder", "Top Hat"
        );
    }

    /** Ist die Spielsprache Deutsch? (locale beginnt mit "de") */
    public static boolean german() {
        // Any Throwable raised while reading the setting is caught here. The method never
        // propagates an error to t or its callers; a failure simply counts as a non-German
        // language.
        try {
            // Read on every call instead of being cached, so a change of the language setting
            // affects the very next string passed to t, with no restart and no refresh step.
            class_310 mc = class_310.method_1551();
            // Both objects in the chain are checked for null. If either is missing, lang stays
            // null, and the next line turns that into false, which means English. The value used
            // is field_1883 of field_1690, read as a string.
            String lang = (mc != null && mc.field_1690 != null) ? mc.field_1690.field_1883 : null;
            // A prefix check on the lower-cased value, so any setting beginning with "de" in any
            // letter case counts as German. For example, "de_de" and "DE_AT" both return true,
            // while "en_us" returns false. An empty string also returns false.
            return lang != null && lang.toLowerCase().startsWith("de");
        } catch (Throwable t) {
            // Returning false makes English the fallback whenever the language cannot be
            // determined, so t then uses the map rather than passing German through.
            return false;
        }
    }

    /** Übersetzt einen deutschen Gesamt-String per Lookup. */
    public static String t(String german) {
        // A null input is returned as null without touching the map. When german() is true the
        // input is returned unchanged, so German players see exactly the literal passed in. This
        // check calls german() on every invocation of t.
        if (german == null || german()) return german;
        // A missing key returns the input unchanged, so text that has no entry still shows, only
        // in German. With an English setting, "Hüte" gives "Hats" and "Aus" gives "Off", but "Aus
        // " with an extra trailing space finds no key and stays "Aus ".
        return EN.getOrDefault(german, german);
    }
}
