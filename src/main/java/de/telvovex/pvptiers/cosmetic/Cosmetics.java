/*
 * Builds a fixed catalog of cosmetics when the class loads and answers lookups and per-frame
 * rendering questions about it. The static block registers seven cosmetics per tier from parallel
 * arrays indexed like TIERS, then seven per themed set from SETS plus an appended admin set, all
 * through add into an id map and a per-type list. The query methods normalize ids, check the type,
 * and apply admin and tier unlock rules. The runtime methods derive animation frames and colors
 * from the wall clock and lazily build render objects, caching them in HashMaps under string keys
 * made from cosmetic ids or keys.
 */
package de.telvovex.pvptiers.cosmetic;

import de.telvovex.pvptiers.Tier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_12079;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_9280;
import net.minecraft.class_9334;
import net.minecraft.class_9381;

public final class Cosmetics {

    public static final String MOD_ID = "pvptiers";
    public static final int CAPE_SCALE = 4;

    /**
     * Each animated cape frame is shown for 100 ms, so a 16-frame cape loops every 1.6 s and a
     * 12-frame cape every 1.2 s.
     */
    private static final int CAPE_FRAME_MS = 100;

    /**
     * Keyed by the lowercase id. A duplicate id would replace the entry here but be appended again
     * in BY_TYPE, so count() and ofType() would then disagree; the tier keys and set keys never
     * overlap, so the catalog has no duplicates.
     */
    private static final Map<String, Cosmetic> BY_ID = new HashMap<>();
    /**
     * Each list keeps registration order: the ten tier entries of a type first, in TIERS order,
     * then the set entries in SETS order, with admin last.
     */
    private static final Map<Cosmetic.Type, List<Cosmetic>> BY_TYPE = new HashMap<>();
    /**
     * Keyed by cosmetic id; each array holds one texture object per frame and is filled once by
     * capeTexture.
     */
    private static final Map<String, class_12079.class_12081[]> CAPE_TEXTURES = new HashMap<>();
    private static final Map<String, class_1799> HEADWEAR = new HashMap<>();
    private static final Map<String, class_1799> PETS = new HashMap<>();
    private static final Map<String, class_1799> WINGS = new HashMap<>();

    /**
     * Ordered lowest to highest. Position i here is also the index into every ten-entry name,
     * color, frame and effect table in the static block, so those tables must stay the same length
     * and order.
     */
    private static final Tier[] TIERS = {
            Tier.LT5, Tier.HT5, Tier.LT4, Tier.HT4, Tier.LT3,
            Tier.HT3, Tier.LT2, Tier.HT2, Tier.LT1, Tier.HT1
    };

    // key, name, unlock tier, primary color
    private record SetDef(String key, String name, Tier tier, int color) {
    }

    /**
     * The colors are ARGB with full alpha. The admin set is not listed here; the static block
     * appends it to a copy of this array.
     */
    private static final SetDef[] SETS = {
            new SetDef("starter", "Starter", Tier.LT5, 0xFF4AA3FF),
            new SetDef("regenbogen", "Regenbogen", Tier.LT5, 0xFFFF9F1C),
            new SetDef("natur", "Natur", Tier.LT5, 0xFF6CC04A),
            new SetDef("weihnachten", "Weihnachten", Tier.LT5, 0xFFD62828),
            new SetDef("erde", "Erde", Tier.HT5, 0xFF8B5A2B),
            new SetDef("halloween", "Halloween", Tier.HT5, 0xFFFF8C1A),
            new SetDef("wind", "Wind", Tier.LT4, 0xFFCFE8F0),
            new SetDef("wasser", "Wasser", Tier.HT4, 0xFF1E88E5),
            new SetDef("eis", "Eis", Tier.LT3, 0xFFBFEFFF),
            new SetDef("feuer", "Feuer", Tier.HT3, 0xFFFF4500),
            new SetDef("blitz", "Blitz", Tier.LT2, 0xFFFFE94D),
            new SetDef("schatten", "Schatten", Tier.HT2, 0xFF8E44FF),
            new SetDef("licht", "Licht", Tier.LT1, 0xFFFFF4C2),
            new SetDef("galaxie", "Galaxie", Tier.HT1, 0xFF6A3FB5),
            new SetDef("lava", "Lava", Tier.LT5, 0xFFFF5A1F),
            new SetDef("kristall", "Kristall", Tier.LT5, 0xFFFF7AC8),
            new SetDef("tiefsee", "Tiefsee", Tier.LT5, 0xFF2EC4D6),
            new SetDef("sakura", "Sakura", Tier.LT5, 0xFFFFB7D5),
            new SetDef("neon", "Neon", Tier.LT5, 0xFF00F0FF),
            new SetDef("drache", "Drache", Tier.LT5, 0xFF2F8F3F)
    };

    private Cosmetics() {
    }

    // ----------------------------- catalog -----------------------------

    static {
        String[] capeNames = {"Anfänger-Cape", "Amethyst-Cape", "Waldläufer-Cape", "Smaragd-Cape",
                "Ozean-Cape", "Diamant-Cape", "Silber-Cape", "Ritter-Cape", "Gold-Cape", "Königs-Cape"};
        // The first four tiers get static capes (one frame, texture path without a frame suffix);
        // the higher tiers are animated with 12 or 16 frames.
        int[] capeFrames = {1, 1, 1, 1, 12, 12, 12, 16, 16, 16};
        int[] capeColors = {0xFF6B6B6B, 0xFF7A3FB0, 0xFF2F6B2F, 0xFF22A34A, 0xFF1D6F7A,
                0xFF2FB9D6, 0xFF9AA3AD, 0xFFE8ECF2, 0xFFD9AB20, 0xFFF2B705};
        // A supplier returning null stands for no particle. The first six tiers have none. The
        // same list also feeds the pet and wings entries of each tier.
        List<Supplier<class_2394>> capeTrails = List.of(
                () -> null, () -> null, () -> null, () -> null, () -> null, () -> null,
                () -> dust(0xFFFFFF, 0.6f),
                () -> class_2398.field_29644,
                () -> dust(0xFFD23F, 0.7f),
                () -> class_2398.field_27783);

        String[] hatNames = {"Wollmütze", "Basecap", "Stirnband", "Zylinder", "Wikingerhelm",
                "Teufelshörner", "Heiligenschein", "Diadem", "Lorbeerkranz", "Königskrone"};
        int[] hatColors = {0xFF7D7D7D, 0xFF9B4DD6, 0xFF1F6B2A, 0xFF3CCF4E, 0xFFC8C8C8,
                0xFFD62828, 0xFFFFE066, 0xFF2F6FE0, 0xFFF2B705, 0xFFF2B705};

        String[] glassNames = {"Nerdbrille", "Runde Brille", "Sportbrille", "Smaragd-Brille",
                "Taucherbrille", "Diamant-Brille", "Monokel", "Cyber-Visor", "Pilotenbrille", "Königsbrille"};
        int[] glassColors = {0xFF9FC6E8, 0xFFFF8FB8, 0xFFB6FF3B, 0xFF22C35A, 0xFF7FE6FF,
                0xFF5FF0FF, 0xFFD6DDE6, 0xFF2F6FE0, 0xFFF2B705, 0xFFD62828};

        String[] auraNames = {"Anfänger-Aura", "Hexenkessel", "Bogenschützen-Aura", "Glücksklee",
                "Meeres-Aura", "Diamant-Aura", "Schmiede-Aura", "Maschinen-Aura", "Goldrausch", "Champion-Aura"};
        int[] auraColors = {0xFFA8A8A8, 0xFFB06AE8, 0xFFFFB7D5, 0xFF22C35A, 0xFFBFEFFF,
                0xFF45D6F0, 0xFFE6EDF5, 0xFF7FD3FF, 0xFFFFD23F, 0xFFFF7A1A};

        String[] petNames = {"Küken", "Schleimi", "Frosch", "Smaragdkäfer", "Fisch",
                "Diamant-Golem", "Eule", "Mini-Roboter", "Goldhamster", "Mini-Drache"};
        int[] petColors = {0xFFFFE066, 0xFF9B4DD6, 0xFF3CCF4E, 0xFF22C35A, 0xFF45D6F0,
                0xFF5FF0FF, 0xFFD6DDE6, 0xFF2F6FE0, 0xFFFFD23F, 0xFFF2B705};

        String[] wingNames = {"Papierflügel", "Amethystflügel", "Blattflügel", "Smaragdflügel",
                "Möwenflügel", "Diamantflügel", "Engelsflügel", "Ritterflügel", "Goldflügel", "Königsflügel"};
        String[] trailNames = {"Staubspur", "Funkenspur", "Blütenspur", "Smaragdspur", "Frostspur",
                "Seelenspur", "Sternenspur", "Blitzspur", "Goldspur", "Königsspur"};

        // One particle per tier, wrapped by trailLayers into the STEPS and STREAK layers of the
        // tier's trail cosmetic.
        List<Supplier<class_2394>> tierTrail = List.of(
                () -> dust(0xA8A8A8, 0.9f),
                () -> class_2398.field_11249,
                () -> class_2398.field_43379,
                () -> dust(0x22C35A, 1.0f),
                () -> class_2398.field_28013,
                () -> class_2398.field_22246,
                () -> class_2398.field_11207,
                () -> class_2398.field_29644,
                () -> dust(0xFFD23F, 1.0f),
                () -> class_2398.field_11240
        );
        // One layer list per tier; the int in each l(...) call is passed on as the layer's every
        // value. Only the last tier (HT1) has more than one layer, with three.
        List<List<Cosmetic.AuraLayer>> tierAuras = List.of(
                List.of(l(Cosmetic.Style.CLOUD, () -> dust(0xA8A8A8, 0.8f), 3)),
                List.of(l(Cosmetic.Style.CLOUD, () -> class_2398.field_11249, 3)),
                List.of(l(Cosmetic.Style.CLOUD, () -> class_2398.field_43379, 3)),
                List.of(l(Cosmetic.Style.RING, () -> dust(0x22C35A, 1.0f), 4)),
                List.of(l(Cosmetic.Style.SPIRAL, () -> class_2398.field_28013, 2)),
                List.of(l(Cosmetic.Style.RING, () -> class_2398.field_22246, 4)),
                List.of(l(Cosmetic.Style.HELIX, () -> class_2398.field_11207, 2)),
                List.of(l(Cosmetic.Style.ORBIT, () -> class_2398.field_29644, 2)),
                List.of(l(Cosmetic.Style.HELIX, () -> dust(0xFFD23F, 1.0f), 2)),
                List.of(l(Cosmetic.Style.RING, () -> class_2398.field_11240, 4),
                        l(Cosmetic.Style.HALO, () -> dust(0xFFD23F, 0.7f), 3),
                        l(Cosmetic.Style.BURST, () -> class_2398.field_11220, 10))
        );

        // Registers seven cosmetics per tier (cape, hat, glasses, aura, pet, wings, trail), giving
        // 70 entries with ids such as "cape_lt5" or "trail_ht1".
        for (int i = 0; i < TIERS.length; i++) {
            Tier t = TIERS[i];
            String k = key(t);
            // Tier entries pass null where set entries pass the set's display name. They pass
            // false where set entries pass the admin flag.
            add(new Cosmetic("cape_" + k, Cosmetic.Type.CAPE, t, k, capeNames[i], null, capeColors[i], List.of(),
                    capeTrails.get(i), capeFrames[i], false));
            add(new Cosmetic("hat_" + k, Cosmetic.Type.HAT, t, k, hatNames[i], null, hatColors[i], List.of(),
                    () -> null, 1, false));
            add(new Cosmetic("glasses_" + k, Cosmetic.Type.GLASSES, t, k, glassNames[i], null, glassColors[i],
                    List.of(), () -> null, 1, false));
            add(new Cosmetic("aura_" + k, Cosmetic.Type.AURA, t, k, auraNames[i], null, auraColors[i], tierAuras.get(i),
                    () -> null, 1, false));
            add(new Cosmetic("pet_" + k, Cosmetic.Type.PET, t, k, petNames[i], null, petColors[i], List.of(),
                    capeTrails.get(i), 1, false));
            // Wings reuse the cape color of the same tier rather than a color table of their own.
            add(new Cosmetic("wings_" + k, Cosmetic.Type.WINGS, t, k, wingNames[i], null, capeColors[i], List.of(),
                    capeTrails.get(i), 1, false));
            add(new Cosmetic("trail_" + k, Cosmetic.Type.TRAIL, t, k, trailNames[i], null, auraColors[i],
                    trailLayers(tierTrail.get(i)), () -> null, 1, false));
        }

        // Each array must list names in the order cape, hat, glasses, aura, pet, wings, trail,
        // because the loop below reads n[0] to n[6] in that order. A set key missing here makes n
        // null and the loop throws. Map.ofEntries also rejects duplicate keys.
        Map<String, String[]> names = Map.ofEntries(
                Map.entry("starter", new String[]{"Starter-Cape", "Starter-Cap", "Sonnenbrille", "Funkenregen", "Bienchen", "Starterflügel", "Funkenpfad"}),
                Map.entry("regenbogen", new String[]{"Regenbogen-Cape", "Regenbogen-Mütze", "Regenbogenbrille", "Regenbogen-Aura", "Mini-Einhorn", "Regenbogenflügel", "Regenbogenspur"}),
                Map.entry("natur", new String[]{"Natur-Cape", "Blumenkranz", "Blattbrille", "Blätterwirbel", "Schildkröte", "Schmetterlingsflügel", "Blätterpfad"}),
                Map.entry("weihnachten", new String[]{"Weihnachts-Cape", "Weihnachtsmütze", "Festtagsbrille", "Schneegestöber", "Schneemann", "Festtagsflügel", "Schneespur"}),
                Map.entry("erde", new String[]{"Erd-Cape", "Felsenhelm", "Steinbrille", "Erdbeben", "Steingolem", "Steinflügel", "Staubpfad"}),
                Map.entry("halloween", new String[]{"Halloween-Cape", "Hexenhut", "Kürbismaske", "Geisterstunde", "Geist", "Fledermausflügel", "Geisterspur"}),
                Map.entry("wind", new String[]{"Wind-Cape", "Propellermütze", "Fliegerbrille", "Wirbelwind", "Vogel", "Sturmflügel", "Windspur"}),
                Map.entry("wasser", new String[]{"Wasser-Cape", "Wellenkrone", "Schwimmbrille", "Wasserstrudel", "Qualle", "Wasserflügel", "Pfützenspur"}),
                Map.entry("eis", new String[]{"Eis-Cape", "Eiskristallkrone", "Frost-Visor", "Eissturm", "Pinguin", "Eisflügel", "Eisspur"}),
                Map.entry("feuer", new String[]{"Feuer-Cape", "Flammenkrone", "Flammenbrille", "Feuersturm", "Feuergeist", "Feuerflügel", "Feuerspur"}),
                Map.entry("blitz", new String[]{"Blitz-Cape", "Blitzhörner", "Blitzbrille", "Gewitter", "Gewitterwolke", "Blitzflügel", "Donnerspur"}),
                Map.entry("schatten", new String[]{"Schatten-Cape", "Schattenkapuze", "Schattenmaske", "Schattennebel", "Fledermaus", "Schattenflügel", "Schattenspur"}),
                Map.entry("licht", new String[]{"Licht-Cape", "Strahlenkranz", "Sternenbrille", "Lichtstrahlen", "Lichtgeist", "Lichtflügel", "Lichtspur"}),
                Map.entry("galaxie", new String[]{"Galaxie-Cape", "Planetenring", "Galaxie-Brille", "Sternennebel", "UFO", "Galaxieflügel", "Sternenpfad"}),
                Map.entry("admin", new String[]{"Admin-Cape", "Admin-Krone", "Admin-Shades", "Admin-Aura", "Admin-Drache", "Admin-Flügel", "Admin-Spur"}),
                Map.entry("lava", new String[]{"Lava-Cape", "Magmakrone", "Magmabrille", "Magmasturm", "Magmaschleim", "Lavaflügel", "Lavaspur"}),
                Map.entry("kristall", new String[]{"Kristall-Cape", "Kristalldiadem", "Prismabrille", "Prismaglanz", "Kristallwesen", "Kristallflügel", "Kristallspur"}),
                Map.entry("tiefsee", new String[]{"Tiefsee-Cape", "Korallenkrone", "Anglerfisch-Visor", "Tiefseeleuchten", "Anglerfisch", "Tiefseeflügel", "Blasenspur"}),
                Map.entry("sakura", new String[]{"Sakura-Cape", "Kirschblütenkranz", "Sakura-Brille", "Blütenregen", "Sakura-Fuchs", "Sakuraflügel", "Blütenpfad"}),
                Map.entry("neon", new String[]{"Neon-Cape", "Neon-Cap", "Neon-Shades", "Neonwirbel", "Neon-Würfel", "Neonflügel", "Neonspur"}),
                Map.entry("drache", new String[]{"Drachen-Cape", "Drachenhörner", "Drachenmaske", "Drachenfeuer", "Babydrache", "Drachenflügel", "Drachenspur"})
        );
        // One particle supplier per set key, used for the set's cape, pet, wings and trail.
        // Map.get yields null for a key that is absent here, and that null is passed straight into
        // the Cosmetic.
        Map<String, Supplier<class_2394>> trails = Map.ofEntries(
                Map.entry("starter", () -> class_2398.field_29642),
                Map.entry("regenbogen", Cosmetics::rainbowDust),
                Map.entry("natur", () -> leaves(0xFF6CC04A)),
                Map.entry("weihnachten", () -> class_2398.field_28013),
                Map.entry("erde", () -> dust(0x8B5A2B, 0.8f)),
                Map.entry("halloween", () -> dust(0xFF8C1A, 0.7f)),
                Map.entry("wind", () -> dust(0xFFFFFF, 0.5f)),
                Map.entry("wasser", () -> class_2398.field_18306),
                Map.entry("eis", () -> class_2398.field_28013),
                Map.entry("feuer", () -> class_2398.field_27783),
                Map.entry("blitz", () -> class_2398.field_29644),
                Map.entry("schatten", () -> class_2398.field_11251),
                Map.entry("licht", () -> class_2398.field_11207),
                Map.entry("galaxie", () -> class_2398.field_23190),
                Map.entry("admin", () -> dust(0xE53935, 0.8f)),
                Map.entry("lava", () -> dust(0xFF5A1F, 0.9f)),
                Map.entry("kristall", () -> dust(0xFF7AC8, 0.8f)),
                Map.entry("tiefsee", () -> class_2398.field_28479),
                Map.entry("sakura", () -> class_2398.field_43379),
                Map.entry("neon", Cosmetics::neonDust),
                Map.entry("drache", () -> dust(0x2F8F3F, 0.9f))
        );
        // Layer lists per set key, used only by the set's aura cosmetic. Sets list two to four
        // layers.
        Map<String, List<Cosmetic.AuraLayer>> auras = Map.ofEntries(
                Map.entry("starter", List.of(l(Cosmetic.Style.CLOUD, () -> class_2398.field_29642, 4),
                        l(Cosmetic.Style.HALO, () -> dust(0xFFFFFF, 0.6f), 4))),
                Map.entry("regenbogen", List.of(l(Cosmetic.Style.RING, Cosmetics::rainbowDust, 2),
                        l(Cosmetic.Style.HELIX, Cosmetics::rainbowDust, 2))),
                Map.entry("natur", List.of(l(Cosmetic.Style.HELIX, () -> leaves(0xFF6CC04A), 3),
                        l(Cosmetic.Style.CLOUD, () -> class_2398.field_11211, 6))),
                Map.entry("weihnachten", List.of(l(Cosmetic.Style.RAIN, () -> class_2398.field_28013, 2),
                        l(Cosmetic.Style.RING, () -> dust(0xD62828, 1.0f), 4),
                        l(Cosmetic.Style.ORBIT, () -> dust(0x0B6623, 1.0f), 3))),
                Map.entry("erde", List.of(l(Cosmetic.Style.FEET, () -> class_2398.field_46763, 8),
                        l(Cosmetic.Style.RISE, () -> dust(0x8B5A2B, 1.0f), 3),
                        l(Cosmetic.Style.CLOUD, () -> dust(0x5D7A2E, 0.8f), 5))),
                Map.entry("halloween", List.of(l(Cosmetic.Style.ORBIT, () -> class_2398.field_23114, 4),
                        l(Cosmetic.Style.CLOUD, () -> dust(0xFF8C1A, 1.0f), 3),
                        l(Cosmetic.Style.BURST, () -> class_2398.field_11249, 12))),
                Map.entry("wind", List.of(l(Cosmetic.Style.VORTEX, () -> dust(0xEEF6FF, 0.8f), 1),
                        l(Cosmetic.Style.FEET, () -> class_2398.field_50252, 25))),
                Map.entry("wasser", List.of(l(Cosmetic.Style.SPIRAL, () -> dust(0x1E88E5, 1.0f), 1),
                        l(Cosmetic.Style.RAIN, () -> class_2398.field_18306, 3),
                        l(Cosmetic.Style.FEET, () -> class_2398.field_11202, 4))),
                Map.entry("eis", List.of(l(Cosmetic.Style.SPIRAL, () -> class_2398.field_28013, 1),
                        l(Cosmetic.Style.RING, () -> dust(0xBFEFFF, 1.0f), 4),
                        l(Cosmetic.Style.BURST, () -> class_2398.field_11230, 15))),
                Map.entry("feuer", List.of(l(Cosmetic.Style.RING, () -> class_2398.field_11240, 3),
                        l(Cosmetic.Style.RISE, () -> class_2398.field_27783, 2),
                        l(Cosmetic.Style.FEET, () -> class_2398.field_11239, 12))),
                Map.entry("blitz", List.of(l(Cosmetic.Style.ORBIT, () -> class_2398.field_29644, 1),
                        l(Cosmetic.Style.HALO, () -> dust(0xFFE94D, 0.8f), 3),
                        l(Cosmetic.Style.BURST, () -> class_2398.field_29643, 14))),
                Map.entry("schatten", List.of(l(Cosmetic.Style.VORTEX, () -> dust(0x3A1F5C, 1.2f), 1),
                        l(Cosmetic.Style.CLOUD, () -> class_2398.field_11251, 2),
                        l(Cosmetic.Style.BURST, () -> class_2398.field_38002, 16))),
                Map.entry("licht", List.of(l(Cosmetic.Style.HELIX, () -> class_2398.field_11207, 2),
                        l(Cosmetic.Style.HALO, () -> dust(0xFFF4C2, 0.9f), 2),
                        l(Cosmetic.Style.RISE, () -> class_2398.field_28479, 6))),
                Map.entry("galaxie", List.of(l(Cosmetic.Style.ORBIT, () -> class_2398.field_23190, 1),
                        l(Cosmetic.Style.HALO, () -> class_2398.field_11207, 4),
                        l(Cosmetic.Style.CLOUD, () -> class_2398.field_11214, 2))),
                Map.entry("admin", List.of(l(Cosmetic.Style.ORBIT, () -> dust(0xE53935, 1.2f), 1),
                        l(Cosmetic.Style.VORTEX, () -> dust(0x111111, 1.0f), 1),
                        l(Cosmetic.Style.HALO, () -> class_2398.field_29644, 3),
                        l(Cosmetic.Style.BURST, () -> class_2398.field_11248, 20))),
                Map.entry("lava", List.of(l(Cosmetic.Style.RING, () -> class_2398.field_11240, 2),
                        l(Cosmetic.Style.VORTEX, () -> dust(0xFF5A1F, 1.1f), 1),
                        l(Cosmetic.Style.FEET, () -> class_2398.field_11239, 8))),
                Map.entry("kristall", List.of(l(Cosmetic.Style.HELIX, () -> dust(0xFF7AC8, 1.0f), 1),
                        l(Cosmetic.Style.CLOUD, () -> class_2398.field_11207, 3),
                        l(Cosmetic.Style.BURST, () -> class_2398.field_11248, 20))),
                Map.entry("tiefsee", List.of(l(Cosmetic.Style.SPIRAL, () -> dust(0x2EC4D6, 1.0f), 1),
                        l(Cosmetic.Style.RISE, () -> class_2398.field_28479, 3),
                        l(Cosmetic.Style.RING, () -> dust(0x08243A, 1.2f), 3))),
                Map.entry("sakura", List.of(l(Cosmetic.Style.RAIN, () -> class_2398.field_43379, 1),
                        l(Cosmetic.Style.HELIX, () -> dust(0xFFB7D5, 1.0f), 2))),
                Map.entry("neon", List.of(l(Cosmetic.Style.ORBIT, Cosmetics::neonDust, 1),
                        l(Cosmetic.Style.VORTEX, Cosmetics::neonDust, 1),
                        l(Cosmetic.Style.HALO, () -> class_2398.field_11207, 4))),
                Map.entry("drache", List.of(l(Cosmetic.Style.RING, () -> dust(0x2F8F3F, 1.2f), 2),
                        l(Cosmetic.Style.RISE, () -> class_2398.field_11240, 3),
                        l(Cosmetic.Style.BURST, () -> dust(0xF2D16B, 1.0f), 10)))
        );

        // Copied into an ArrayList because the List.of view of SETS is immutable and the admin set
        // still has to be appended.
        List<SetDef> sets = new ArrayList<>(List.of(SETS));
        // Admin-Set: nur für Admins freigeschaltet
        sets.add(new SetDef("admin", "Admin", Tier.LT5, 0xFFE53935));

        // Registers 21 sets times seven types, 147 entries. Together with the 70 tier entries,
        // count() returns 217.
        for (SetDef s : sets) {
            String[] n = names.get(s.key());
            // The admin flag is derived only from the key "admin". isUnlocked then hides all seven
            // admin cosmetics from non-admin players, even though the set's tier is LT5.
            boolean admin = s.key().equals("admin");
            // All set capes are registered with 16 frames, so capeTextureId always uses the
            // "_<frame>" suffixed paths for them.
            add(new Cosmetic("cape_" + s.key(), Cosmetic.Type.CAPE, s.tier(), s.key(), n[0], s.name(), s.color(),
                    List.of(), trails.get(s.key()), 16, admin));
            add(new Cosmetic("hat_" + s.key(), Cosmetic.Type.HAT, s.tier(), s.key(), n[1], s.name(), s.color(),
                    List.of(), () -> null, 1, admin));
            add(new Cosmetic("glasses_" + s.key(), Cosmetic.Type.GLASSES, s.tier(), s.key(), n[2], s.name(), s.color(),
                    List.of(), () -> null, 1, admin));
            add(new Cosmetic("aura_" + s.key(), Cosmetic.Type.AURA, s.tier(), s.key(), n[3], s.name(), s.color(),
                    auras.get(s.key()), () -> null, 1, admin));
            add(new Cosmetic("pet_" + s.key(), Cosmetic.Type.PET, s.tier(), s.key(), n[4], s.name(), s.color(),
                    List.of(), trails.get(s.key()), 1, admin));
            add(new Cosmetic("wings_" + s.key(), Cosmetic.Type.WINGS, s.tier(), s.key(), n[5], s.name(), s.color(),
                    List.of(), trails.get(s.key()), 1, admin));
            add(new Cosmetic("trail_" + s.key(), Cosmetic.Type.TRAIL, s.tier(), s.key(), n[6], s.name(), s.color(),
                    trailLayers(trails.get(s.key())), () -> null, 1, admin));
        }
    }

    /**
     * These fields are declared after the static block, so they are assigned only after the
     * catalog is built. That is fine only because the block stores suppliers such as
     * Cosmetics::rainbowDust without calling them. Calling one during the block would read RAINBOW
     * while it is still null.
     */
    private static final int[] RAINBOW = {0xFF3B3B, 0xFF9F1C, 0xFFE14D, 0x3DDC63, 0x3A86FF, 0x9B5DE5};
    private static final Map<String, class_1799> AURA_SPRITES = new HashMap<>();
    private static final Map<String, class_1799> AURA_FX = new HashMap<>();
    /**
     * auraFx indexes this array directly, so its kind argument must be 0 to 3.
     */
    public static final String[] AURA_FX_KINDS = {"glow", "ring", "wisp", "spark"};

    /**
     * Short factory used by the catalog tables; every sets the layer's every value.
     */
    private static Cosmetic.AuraLayer l(Cosmetic.Style s, Supplier<class_2394> p, int every) {
        return new Cosmetic.AuraLayer(s, p, every);
    }

    /**
     * Takes RGB without an alpha byte plus a particle size, e.g. dust(0xFFD23F, 1.0f).
     */
    private static class_2394 dust(int rgb, float size) {
        return new class_2390(rgb, size);
    }

    /**
     * Picks a new color every 120 ms and repeats every 720 ms. Example: at 1000 ms, 1000 / 120 = 8
     * and 8 % 6 = 2, which gives 0xFFE14D.
     */
    private static class_2394 rainbowDust() {
        int i = (int) ((System.currentTimeMillis() / 120) % RAINBOW.length);
        return dust(RAINBOW[i], 1.0f);
    }

    /**
     * Every trail, tier or set, gets the same two layers with every = 1 and the same particle
     * supplier.
     */
    private static List<Cosmetic.AuraLayer> trailLayers(Supplier<class_2394> p) {
        return List.of(l(Cosmetic.Style.STEPS, p, 1), l(Cosmetic.Style.STREAK, p, 1));
    }

    private static class_2394 neonDust() {
        // Alternates between the two colors every 200 ms. It is called per particle, so the color
        // depends on when the supplier is invoked.
        return dust(System.currentTimeMillis() / 200 % 2 == 0 ? 0x00F0FF : 0xFF2BD6, 1.0f);
    }

    // Eingefärbte Blatt-Partikel
    private static class_2394 leaves(int argb) {
        // Unlike dust, this takes ARGB; the natur entries pass 0xFF6CC04A with full alpha.
        return class_9381.method_58256(class_2398.field_55880, argb);
    }

    private static String key(Tier t) {
        // Locale.ROOT keeps the lowercasing independent of the default locale, so Tier LT5 always
        // becomes "lt5", the key used in ids, texture paths and the switch cases below.
        return t.name().toLowerCase(Locale.ROOT);
    }

    private static void add(Cosmetic c) {
        BY_ID.put(c.id(), c);
        // computeIfAbsent creates the per-type list the first time a type is seen.
        BY_TYPE.computeIfAbsent(c.type(), k -> new ArrayList<>()).add(c);
    }

    // ----------------------------- queries -----------------------------

    public static List<Cosmetic> ofType(Cosmetic.Type type) {
        // Returns a read-only view of the live list, or an empty list for a type with no entries;
        // callers cannot add to the catalog through it.
        return Collections.unmodifiableList(BY_TYPE.getOrDefault(type, List.of()));
    }

    public static int count() {
        return BY_ID.size();
    }

    /**
     * Blank or null ids return null without a lookup.
     */
    public static Cosmetic get(String id, Cosmetic.Type type) {
        if (id == null || id.isBlank()) return null;
        // Input is trimmed and lowercased, so " Cape_LT5 " finds "cape_lt5".
        Cosmetic c = BY_ID.get(id.trim().toLowerCase(Locale.ROOT));
        // A known id with the wrong type also returns null, e.g. get("hat_lt5",
        // Cosmetic.Type.CAPE).
        return c != null && c.type() == type ? c : null;
    }

    /**
     * @param playerTier deren Tier (für Tier-Freischaltung)
     * @param playerAdmin true = Admin: ALLES aktivierbar
     */
    public static boolean isUnlocked(Cosmetic c, Tier playerTier, boolean playerAdmin) {
        // The checks run in a fixed order: an admin player passes before the admin-only flag is
        // checked, so admins can use admin sets. The free check comes before the tier check, so
        // free items skip the tier rule.
        if (c == null) return false;
        if (playerAdmin) return true;   // Admin: alles
        if (c.admin()) return false;    // Admin-Sets nur für Admins
        if (c.free()) return true;      // gratis für jeden
        return Tier.unlocked(playerTier, c.tier());
    }

    /**
     * Combines get and isUnlocked: null if the id is unknown, of another type, or locked for this
     * player.
     */
    public static Cosmetic getUnlocked(String id, Cosmetic.Type type, Tier playerTier, boolean playerAdmin) {
        Cosmetic c = get(id, type);
        return isUnlocked(c, playerTier, playerAdmin) ? c : null;
    }

    public static class_2960 id(String path) {
        // Builds resource locations in the "pvptiers" namespace from a path such as
        // "textures/cape/lt5.png".
        return class_2960.method_60655(MOD_ID, path);
    }

    // ----------------------------- runtime -----------------------------

    public static int currentFrame(Cosmetic cape) {
        // Frames come from the wall clock rather than a per-player counter, so all wearers of a
        // cape show the same frame. Example: 16 frames at 12345 ms gives 12345 / 100 = 123, and
        // 123 % 16 = 11.
        if (cape.frames() <= 1) return 0;
        return (int) ((System.currentTimeMillis() / CAPE_FRAME_MS) % cape.frames());
    }

    public static class_2960 capeTextureId(Cosmetic cape, int frame) {
        // Single-frame capes use "textures/cape/<key>.png", while animated ones use a frame suffix
        // such as "textures/cape/ht1_3.png".
        if (cape.frames() <= 1) return id("textures/cape/" + cape.key() + ".png");
        return id("textures/cape/" + cape.key() + "_" + frame + ".png");
    }

    // Texturen je Frame werden einmal pro Cape angelegt und zwischengespeichert
    public static class_12079.class_12081 capeTexture(Cosmetic cape) {
        // The array length is at least one, so a cape with 0 frames still gets one texture.
        // currentFrame returns 0 for frames <= 1, so the index below always stays within the
        // array.
        class_12079.class_12081[] frames = CAPE_TEXTURES.computeIfAbsent(cape.id(), k -> {
            class_12079.class_12081[] arr = new class_12079.class_12081[Math.max(1, cape.frames())];
            for (int i = 0; i < arr.length; i++) {
                // Each frame gets its own id "cape/<key>/<i>", paired with the frame's texture
                // path from capeTextureId.
                arr[i] = new class_12079.class_10726(id("cape/" + cape.key() + "/" + i), capeTextureId(cape, i));
            }
            return arr;
        });
        return frames[currentFrame(cape)];
    }

    // ----------------------------- wearables -----------------------------
    // Wearables sind Items mit eigenem Item-Model; die Cosmetic-IDs stecken
    // als Strings in den Custom-Model-Daten.

    public static class_1799 headwear(Cosmetic hat, Cosmetic glasses) {
        // A missing hat or missing glasses becomes an empty string, so each hat/glasses
        // combination gets its own cached object, e.g. "hat_ht1|" or "|" when neither is worn.
        String h = hat == null ? "" : hat.id();
        String g = glasses == null ? "" : glasses.id();
        return HEADWEAR.computeIfAbsent(h + "|" + g, k -> {
            class_1799 s = new class_1799(class_1802.field_8407);
            s.method_57379(class_9334.field_54199, id("headwear"));
            // The hat and glasses ids are stored in that order in the third list, and the model
            // side reads them from there.
            s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(h, g), List.of()));
            return s;
        });
    }

    public static class_1799 petStack(Cosmetic pet) {
        return petStack(pet, "");
    }

    public static class_1799 petStack(Cosmetic pet, String frame) {
        // The frame suffix is appended to the id, so "pet_ht1" plus "_b" caches and stores
        // "pet_ht1_b". Each pet therefore has at most three cached objects, one per value of
        // petFrame.
        String key = pet.id() + frame;
        return PETS.computeIfAbsent(key, k -> {
            class_1799 s = new class_1799(class_1802.field_8407);
            s.method_57379(class_9334.field_54199, id("pet"));
            s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(key), List.of()));
            return s;
        });
    }

    // Alle 3,4 s kurz "_c" (170 ms), sonst Wechsel zwischen "_b" und Grundbild alle 300 ms
    public static String petFrame() {
        // Example: at 6850 ms, 6850 % 3400 = 50 < 170, so the result is "_c". At 1000 ms, 1000 %
        // 3400 is not below 170, and 1000 / 300 = 3 is odd, so the result is "_b".
        long now = System.currentTimeMillis();
        if (now % 3400 < 170) return "_c";
        return now / 300 % 2 == 1 ? "_b" : "";
    }

    // ----------------------------- aura fx models -----------------------------

    public static class_1799 auraSprite(Cosmetic aura, int i) {
        // The cache key uses aura.key(), not the id, e.g. "aura_feuer_2". Every distinct i adds
        // another cached entry.
        String key = "aura_" + aura.key() + "_" + i;
        return AURA_SPRITES.computeIfAbsent(key, k -> {
            class_1799 s = new class_1799(class_1802.field_8407);
            s.method_57379(class_9334.field_54199, id("aura"));
            s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(key), List.of()));
            return s;
        });
    }

    // kind indiziert AURA_FX_KINDS, rgb wird als Farbe im Model mitgegeben
    public static class_1799 auraFx(int kind, int rgb) {
        // A kind outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
        String name = AURA_FX_KINDS[kind];
        // Alpha is masked off before caching, so colors that differ only in alpha share one entry.
        // toHexString drops leading zeros (0x00F0FF gives "glow#f0ff"), which still maps each
        // color to one key.
        return AURA_FX.computeIfAbsent(name + "#" + Integer.toHexString(rgb & 0xFFFFFF), k -> {
            class_1799 s = new class_1799(class_1802.field_8407);
            s.method_57379(class_9334.field_54199, id("aura_fx"));
            s.method_57379(class_9334.field_49637,
                    new class_9280(List.of(), List.of(), List.of(name), List.of(rgb & 0xFFFFFF)));
            return s;
        });
    }

    /** Standard-Glow-Farbe je Aura (animiert bei Regenbogen) */
    public static int auraGlowColor(Cosmetic aura) {
        long now = System.currentTimeMillis();
        // The keys are matched in lowercase as produced by key(); the tier key "lt5" shares the
        // starter color.
        int rgb = switch (aura.key()) {
            case "regenbogen" -> {
                // The hue runs once around every 6 s and is rounded to 36 steps, so the color
                // changes about every 167 ms. Example: 3000 ms gives h = 0.5, and 18 / 36 = 0.5.
                float h = (now % 6000L) / 6000f;
                yield class_3532.method_15369(Math.round(h * 36) / 36f, 0.85f, 1.0f) & 0xFFFFFF;
            }
            // Switches between the two neon colors every 700 ms, slower than neonDust's 200 ms.
            case "neon" -> now / 700 % 2 == 0 ? 0x00F0FF : 0xFF2BD6;
            case "schatten" -> 0x8A4DFF;
            case "admin" -> 0xFF2A2A;
            case "starter", "lt5" -> 0xFFF6D8;
            // Default uses the cosmetic's own color without its alpha byte.
            default -> aura.color() & 0xFFFFFF;
        };
        // Every branch, including the fixed colors, is passed through brighten before it is
        // returned.
        return brighten(rgb);
    }

    /** Spark-Farbe = Farbe halb mit Weiß gemischt */
    public static int auraSparkColor(int rgb) {
        // Averages each channel with 255. Example: 0xFF4500 gives r 255, g (69 + 255) / 2 = 162
        // and b 127, which is 0xFFA27F.
        int r = (rgb >> 16 & 0xFF), g = (rgb >> 8 & 0xFF), b = (rgb & 0xFF);
        return (r + 255) / 2 << 16 | (g + 255) / 2 << 8 | (b + 255) / 2;
    }

    // Skaliert auf volle Helligkeit und mischt danach 1/8 Weiß dazu
    private static int brighten(int rgb) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        // Math.max(1, ...) avoids division by zero for black; 0x000000 stays zero when scaled and
        // then becomes 0x1F1F1F after the white mix.
        int max = Math.max(1, Math.max(r, Math.max(g, b)));
        float f = 255f / max;
        r = Math.min(255, Math.round(r * f));
        g = Math.min(255, Math.round(g * f));
        b = Math.min(255, Math.round(b * f));
        // Example with 0x8A4DFF: the max is 255, so f = 1. Then r becomes 138 + 117 / 8 = 152 and
        // g becomes 77 + 178 / 8 = 99, with b staying 255, which gives 0x9863FF.
        r += (255 - r) / 8;
        g += (255 - g) / 8;
        b += (255 - b) / 8;
        return r << 16 | g << 8 | b;
    }

    // Darstellungsmodus (0-4) je Aura-Key
    public static int auraMode(Cosmetic aura) {
        // Set keys and tier keys are mixed in the cases. Any key not listed, such as "wind",
        // "wasser", "schatten" or "lt3", falls to mode 3, which has no explicit case.
        return switch (aura.key()) {
            case "feuer", "lava", "drache", "starter", "tiefsee", "lt1", "lt5" -> 0;
            case "eis", "weihnachten", "natur", "sakura", "lt4", "ht3" -> 1;
            case "blitz", "galaxie", "kristall", "neon", "halloween", "erde",
                 "ht5", "ht4", "ht2" -> 2;
            case "licht", "admin", "ht1", "lt2" -> 4;
            default -> 3;
        };
    }

    // ----------------------------- cosmetic wings -----------------------------

    public static class_1799 wingsStack(Cosmetic wings) {
        // Cached per wings id; the same id string is stored in the third list that the model
        // reads.
        return WINGS.computeIfAbsent(wings.id(), k -> {
            class_1799 s = new class_1799(class_1802.field_8407);
            s.method_57379(class_9334.field_54199, id("wings"));
            s.method_57379(class_9334.field_49637,
                    new class_9280(List.of(), List.of(), List.of(wings.id()), List.of()));
            return s;
        });
    }

}
