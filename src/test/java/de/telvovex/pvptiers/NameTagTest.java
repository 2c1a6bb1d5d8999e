/*
 * Runs the scripted launcher against one fixed tier list and checks the text lines it prints. The
 * label lines carry LOGO, rank, tier badge and ICON, the style line colours the own name, and the
 * tab list shows the badges. Under name motion, the position and scale of each tag is checked.
 * Each launcher test calls play, which writes the data and config into the temp game dir, joins
 * four players beside the own one and then runs the given script. The last test calls NameMotion's
 * typedLength and byId directly, without the launcher.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NameTagTest {
    /**
     * Expected text around a label. In the data below, LOGO is missing only for the player with no
     * entry, and ICON is present only for the own player and the one joined with a UUID.
     */
    static final String LOGO = "\ue000 ", ICON = " \ue001";
    @TempDir
    Path dir;

    /**
     * config is spliced right after "checkUpdates": false, so it must be empty or start with a
     * comma. The script runs after one tick and a 2000 ms wait that follow the joins.
     */
    private String play(String config, String script) throws Exception {
        Launcher.tierList(dir, """
                {"players": {"Player": {"tier": "HT3", "rank": "vip", "name": "rainbow", "motion": "bounce"},
                 "Bob": {"tier": "LT2", "rank": "mod", "name": "fire", "motion": "pulse"},
                 "Gil": {"tier": "LT5", "motion": "glitch"}}}""");
        Files.writeString(dir.resolve("config/pvptiers.json"), "{\"checkUpdates\": false" + config + "}");
        return Launcher.play(dir, "join Bob\njoin Kiraflow 4dfd257e-c48a-4705-b149-ab0be4268cff\njoin Nobody\njoin Gil\n"
                + "tick\nwait 2000\n" + script, "--lang", "en_us");
    }

    /**
     * Removing the " at ..." tail drops the position, so "[label] X at 0.00,2.30,0.00 scale 1.00"
     * is compared as "[label] X".
     */
    private static List<String> tagged(String out, String tag) {
        return out.lines().filter(l -> l.startsWith(tag)).map(l -> l.replaceFirst(" at .*", "")).toList();
    }

    @Test
    void nameTagsShowLogoRankTierAndUserIcon() throws Exception {
        String out = play(", \"nameStyle\": \"gold\"", "render");
        assertEquals(List.of("[label] " + LOGO + "[VIP] [HT3] Player" + ICON, "[label] " + LOGO + "[MOD] [LT2] Bob",
                "[label] " + LOGO + "[ADMIN] [HT1] Kiraflow" + ICON, "[label] Nobody", "[label] " + LOGO + "[LT5] Gil"),
                tagged(out, "[label] "));
        // The own gold style: the name's letters bold in a wave of colours, beside the badges' colours and the icon font.
        String own = tagged(out, "[style] ").get(0);
        // After the cyan bold HT3 badge and the grey closing bracket, group 1 takes one or more
        // bold runs of word characters, each with its own colour. The line must then end with the
        // icon, printed as the escaped text, in white with font pvptiers:icons.
        Matcher m = Pattern.compile("\"HT3\" #55ffff bold \\| \"]\" #555555 \\| \" \" \\| ((\"\\w+\" #[0-9a-f]{6} bold \\| )+)"
                + "\" \" \\| \"\\\\uE001\" #ffffff font pvptiers:icons$").matcher(own);
        assertTrue(m.find(), own);
        // At least two distinct colours among the name runs. A single colour on every letter would
        // fail here.
        assertTrue(Pattern.compile("#[0-9a-f]{6}").matcher(m.group(1)).results().map(MatchResult::group).distinct().count() > 1, own);
    }

    @Test
    void tabListShowsTierBadges() throws Exception {
        String out = play("", "tab");
        assertEquals(List.of("[tab] [HT3] Player" + ICON, "[tab] [LT2] Bob", "[tab] [HT1] Kiraflow" + ICON,
                "[tab] Nobody", "[tab] [LT5] Gil"), tagged(out, "[tab] "));
    }

    @Test
    void nameMotionMovesOrScalesTheTag() throws Exception {
        // Three renders 150 ms apart, so a moving tag should show more than one pose.
        String out = play(", \"nameMotion\": \"quake\"", "render\nwait 150\nrender\nwait 150\nrender");
        Set<String> self = new TreeSet<>(), bob = new TreeSet<>(), still = new TreeSet<>();
        for (String l : out.lines().filter(l -> l.startsWith("[label] ")).toList()) {
            // Keeps the text after " at ", the position followed by "scale".
            String at = l.substring(l.indexOf(" at ") + 4);
            (l.contains(" Player ") ? self : l.contains(" Bob ") ? bob : still).add(at);
        }
        // The own tag must leave the rest pose at least once in the three renders.
        assertTrue(self.stream().anyMatch(a -> !a.equals("0.00,2.30,0.00 scale 1.00")), self::toString);
        // The second joined player's tag must show some scale other than 1.00.
        assertTrue(bob.stream().anyMatch(a -> !a.endsWith("scale 1.00")), bob::toString);
        // Every other label, across all three renders, gives exactly one pose.
        assertEquals(Set.of("2.00,2.30,3.00 scale 1.00"), still);
    }

    @Test
    void typedLengthAndMotionIds() {
        for (int len : new int[] {1, 5, 16}) {
            Set<Integer> seen = new TreeSet<>();
            // 1920, 2400 and 3720 seeds for lengths 1, 5 and 16.
            for (int seed = 0; seed < len * 120 + 1800; seed++) seen.add(NameMotion.typedLength(len, seed));
            // Exactly len distinct results, and the next line checks that they include 1 and len.
            assertEquals(len, seen.size(), "len " + len + ": " + seen);
            assertTrue(seen.contains(1) && seen.contains(len), seen::toString);
        }
        // A zero length gives 0, here with seed 7.
        assertEquals(0, NameMotion.typedLength(0, 7));
        for (NameMotion m : NameMotion.values()) assertEquals(m, NameMotion.byId(m.ordinal()));
        // Ids just below and just above the valid range both fall back to OFF.
        assertEquals(NameMotion.OFF, NameMotion.byId(-1));
        assertEquals(NameMotion.OFF, NameMotion.byId(NameMotion.values().length));
    }
}
