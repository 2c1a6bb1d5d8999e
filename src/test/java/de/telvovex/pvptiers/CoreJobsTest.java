/*
 * Plays whole sessions through Launcher.play to check start-up, the menu commands and key, player
 * lookup, list reloads, the update notice, tier display by source, presence cosmetics and menu
 * language. Each test gets its own temp game dir. Files are seeded before launch where needed,
 * either a config through config() or a tier list through Launcher.tierList. Output lines are then
 * picked by prefix with lines(), so the assertions compare ordered sequences of one kind of line.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreJobsTest {
    @TempDir
    Path dir;

    /**
     * Keeps the matching lines in output order, so tests can assert the exact order of events as
     * well as their presence.
     */
    private static List<String> lines(String out, String prefix) {
        return out.lines().filter(l -> l.startsWith(prefix)).toList();
    }

    /**
     * The temp dir starts empty, so the config folder has to be created before the file can be
     * written.
     */
    private void config(String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pvptiers.json"), json);
    }

    @Test
    void startUpLoadsConfigAndRegistersHudAndLayers() throws Exception {
        // Only wings and pet are given. The rewritten file must still hold them and also the
        // missing defaults, such as hudFps true.
        config("{\"wings\": \"wings_starter\", \"pet\": \"pet_starter\"}");
        String out = Launcher.play(dir, "render", "--lang", "en_us");
        String cfg = Files.readString(dir.resolve("config/pvptiers.json"));
        assertTrue(cfg.contains("\"wings\": \"wings_starter\"") && cfg.contains("\"hudFps\": true"), cfg);
        assertTrue(out.contains("[text] 8,6 FPS\n"), out);
        assertTrue(out.contains("[item] pvptiers:pet [pet_starter"), out);
        // Exactly two lines name the starter wings item in the output.
        assertEquals(2, lines(out, "[item] pvptiers:wings [wings_starter]").size(), out);
    }

    @Test
    void commandsAndMenuKeyOpenTheMenu() throws Exception {
        // Both command names open the menu and key 256 closes it. Key 75 opens it again without a
        // command, which gives the five screen lines in this order.
        String out = Launcher.play(dir, "/primetiers\ntick\nkey 256\n/pvptiers\ntick\nkey 256\nkey 75\ntick", "--lang", "en_us");
        assertEquals(List.of("[screen] PvPTiersScreen", "[screen] none", "[screen] PvPTiersScreen", "[screen] none",
                "[screen] PvPTiersScreen"), lines(out, "[screen]"));
    }

    @Test
    void lookupListsTiersPerListOrSaysWhy() throws Exception {
        // Runs in de_de, so the lookup messages below are the German texts.
        String out = Launcher.play(dir, """
                /primetiers lookup JonasPvP
                wait 2500
                /primetiers lookup Nobody123
                wait 2000
                /primetiers lookup""", "--lang", "de_de");
        // A known name prints a header and then one line per list, with retired ranks marked and
        // the points. An unknown name prints a not-found line, and a missing name prints the usage
        // line.
        assertEquals(List.of("[chat] Suche Tiers von JonasPvP ...", "[chat] \u2501\u2501 Prime Tiers \u00b7 JonasPvP \u2501\u2501",
                "[chat] MCTiers: SMP [LT3], Axe [LT2] (zurückgezogen)  26 Punkte", "[chat] SubTiers: Minecart [LT4]  3 Punkte",
                "[chat] Suche Tiers von Nobody123 ...", "[chat] Spieler nicht gefunden: Nobody123",
                "[chat] Benutzung: /primetiers lookup <Name>"), lines(out, "[chat]"));
    }

    @Test
    void reloadCommandPrintsTheListStatus() throws Exception {
        String out = Launcher.play(dir, "/primetiers reload\nwait 2000", "--lang", "en_us");
        // The "List" prefix leaves out other Prime Tiers chat lines, such as the update notice.
        assertEquals(List.of("[chat] [Prime Tiers] List loaded: 4 players"), lines(out, "[chat] [Prime Tiers] List"));
    }

    @Test
    void listMergesLocalAndOnlineAndReloadsEveryFiveMinutes() throws Exception {
        // With the external source off, only list tiers reach the tab.
        config("{\"tierSource\": \"OFF\"}");
        // MaxNoTier is HT1 here, yet the expected tab shows LT3, so for a name that is on both
        // lists the online entry wins.
        Launcher.tierList(dir, "{\"Bob\": {\"tier\": \"LT5\"}, \"MaxNoTier\": {\"tier\": \"HT1\"}}");
        // Runs beside the launcher and polls its stderr every 20 ms until the local load is
        // logged. Only then does it rewrite the file with Bob at HT2, so only a later reload can
        // pick that up.
        var edit = CompletableFuture.runAsync(() -> {
            try {
                Path log = dir.resolve("stderr.txt");
                while (!Files.exists(log) || !Files.readString(log).contains("(lokal ")) Thread.sleep(20);
                Launcher.tierList(dir, "{\"Bob\": {\"tier\": \"HT2\"}}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // After tick 5900 the tab still shows LT5. The next tick 100 reaches 6000 ticks, which is
        // 300 s at 20 ticks per second, and only then does Bob show HT2.
        String out = Launcher.play(dir, """
                join Bob
                join MaxNoTier
                wait 2500
                tab
                tick 5900
                wait 1500
                tab
                tick 100
                wait 1500
                tab""", "--lang", "en_us");
        // join rethrows any failure of the background edit, so a broken file write fails the test.
        edit.join();
        // Lines for the own player, Player, are dropped so that only the two joined names are
        // compared.
        assertEquals(List.of("[tab] [LT5] Bob", "[tab] [LT3] MaxNoTier", "[tab] [LT5] Bob", "[tab] [LT3] MaxNoTier",
                "[tab] [HT2] Bob", "[tab] [LT3] MaxNoTier"), lines(out, "[tab] ").stream().filter(l -> !l.contains("Player")).toList());
    }

    @Test
    void updateIsAnnouncedOnceAndTheButtonOpensTheDownload() throws Exception {
        // The two ticks after the wait must still give a single notice. The click at 160 360 in
        // the menu hits the update button, which prints the open line.
        String out = Launcher.play(dir, "wait 2000\ntick\ntick\n/primetiers\ntick\nclick 160 360\ntick", "--lang", "en_us");
        assertEquals(List.of("[chat] [Prime Tiers] Update 1.1.0 available! Press K and click \"Update\"."), lines(out, "[chat]"));
        assertEquals(List.of("[open] https://pvptiers-site.test/"), lines(out, "[open]"));
    }

    @Test
    void externalTierShowsOnNameTagAndTabByChosenSource() throws Exception {
        // JonasPvP is on the lists with VIP and is also known to the external source. Clicking at
        // 300 260 in the More tab changes the tier source, and each change moves the shown tier,
        // LT3, then LT2, then LT4.
        String out = Launcher.play(dir, """
                join JonasPvP 4bbaef6d-0c0b-4a93-96ff-6991edc961d6
                join OldGuard c714fe80-4a2d-4608-b62e-ea886fae70e6
                tab
                wait 2500
                tab
                render
                /primetiers
                tick
                click 668 141
                click 300 260
                click 300 260
                key 256
                tab
                render
                /primetiers
                tick
                click 300 260
                key 256
                tab
                render""", "--lang", "en_us");
        List<String> seen = out.lines().filter(l -> l.contains("JonasPvP") && !l.startsWith("[style]")).skip(1)
                .map(l -> l.replaceFirst(" at .*", "").replace("\uE000", "")).toList();
        assertEquals(List.of("[tab] [LT3] JonasPvP", "[label]  [VIP] [LT3] JonasPvP",
                "[tab] [LT2] JonasPvP", "[label]  [VIP] [LT2] JonasPvP", "[tab] [LT4] JonasPvP", "[label]  [VIP] [LT4] JonasPvP"), seen);
        // On no list, known only to mctiers: the external tier alone gives the badge.
        assertEquals(List.of("[tab] [HT2] OldGuard", "[label]  [HT2] OldGuard"), out.lines()
                .filter(l -> l.contains("OldGuard") && !l.startsWith("[style]")).skip(1).limit(2)
                .map(l -> l.replaceFirst(" at .*", "").replace("\uE000", "")).toList());
    }

    @Test
    void presenceCosmeticsOverlayTheListEntry() throws Exception {
        // External tiers are off, so LenaSky's HT3 and cosmetics come from list and presence data
        // alone.
        config("{\"tierSource\": \"OFF\"}");
        String out = Launcher.play(dir, "join LenaSky 510ff194-21f7-4325-af1f-3e6e24421b5e\ntick\nwait 2500\nrender", "--lang", "en_us");
        assertTrue(out.contains(" [TESTER] [HT3] LenaSky ") && out.contains("[item] pvptiers:headwear [hat_sakura")
                && out.contains("[item] pvptiers:pet [pet_sakura") && out.contains("[cape] pvptiers:textures/cape/sakura_"), out);
        // The sakura cape from presence replaces the HT3 tier cape, which must not be drawn at
        // all.
        assertFalse(out.contains("cape/ht3_"), out);
    }

    @Test
    void menuTextsFollowTheGameLanguage() throws Exception {
        String script = "/primetiers\ntick\nrender";
        // The same script runs twice in the same dir, once per language.
        String en = Launcher.play(dir, script, "--lang", "en_us"), de = Launcher.play(dir, script, "--lang", "de_de");
        // The tab label at 668,141 is matched together with its newline, so a longer text that
        // starts the same way cannot pass.
        assertTrue(en.contains("[text] 668,141 More\n") && en.contains(" Reload list\n") && en.contains(" No tier yet\n"), en);
        assertTrue(de.contains("[text] 668,141 Mehr\n") && de.contains(" Liste neu laden\n") && de.contains(" Noch kein Tier\n"), de);
    }
}
