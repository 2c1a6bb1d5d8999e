/*
 * Checks the announcement of the own tier against lastOwnTier in config. After every play run, the
 * config must hold the current HT3. A rise from LT3 posts two chat lines, and a drop from HT1
 * posts none. The second test gives no local list and runs with a set username and UUID. It
 * expects the stored tier to be left as it is, with no chat.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TierWatcherTest {
    @TempDir
    Path dir;

    private List<String> play(Path game, String lastTier) throws Exception {
        Launcher.tierList(game, "{\"players\": {\"Player\": {\"tier\": \"HT3\"}}}");
        Files.writeString(game.resolve("config/pvptiers.json"), "{\"checkUpdates\": false, \"lastOwnTier\": \"" + lastTier + "\"}");
        // The chat lines must come after the tab line, that is, after the 1500 ms wait and the
        // last tick.
        String out = Launcher.play(game, "wait 2000\ntick 99\ntab\nwait 1500\ntick", "--lang", "en_us");
        assertTrue(Files.readString(game.resolve("config/pvptiers.json")).contains("\"lastOwnTier\": \"HT3\""));
        return out.lines().filter(l -> l.startsWith("[tab]") || l.startsWith("[chat]")).toList();
    }

    @Test
    void announcesOnlyAHigherTierAfterFiveSeconds() throws Exception {
        assertEquals(List.of("[tab] [HT3] Player \ue001", "[chat] [Prime Tiers] New tier! You are now [HT3]",
                "[chat] Newly unlocked: 7 cosmetics - Press K to equip them."), play(dir, "LT3"));
        // A fresh subdirectory gives a separate game dir.
        assertEquals(List.of("[tab] [HT3] Player \ue001"), play(Files.createDirectory(dir.resolve("drop")), "HT1"));
    }

    @Test
    void comparesOnlyOnceTheExternalListsHaveAnswered() throws Exception {
        // JonasPvP is LT2 on the online list and LT3 on the external lists, which win.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pvptiers.json"), "{\"checkUpdates\": false, \"lastOwnTier\": \"LT3\"}");
        // The tick 100 runs come after two waits of 2000 ms, and no chat may appear in between.
        String out = Launcher.play(dir, "wait 2000\ntick 100\nwait 2000\ntick 100", "--lang", "en_us",
                "--username", "JonasPvP", "--uuid", "4bbaef6d-0c0b-4a93-96ff-6991edc961d6");
        assertFalse(out.contains("[chat]"), out);
        assertTrue(Files.readString(dir.resolve("config/pvptiers.json")).contains("\"lastOwnTier\": \"LT3\""));
    }
}
