/*
 * Runs one full game session in a separate launcher process to check the admin tab. The local list
 * makes the player named Player an admin. A rejected token and then an accepted one are entered,
 * four edits are saved, and a reload redraws the name tags. The test then searches the printed log
 * for drawn texts, the notes, the last chat frame and the token stored in the config file.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdminTabTest {
    @TempDir
    Path dir;

    @Test
    void savesThroughGitHubAndTheReloadedListShowsIt() throws Exception {
        // Giving the running player the admin rank in the local list is what makes the admin
        // controls appear in the menu.
        Launcher.tierList(dir, "{\"players\": {\"Player\": {\"rank\": \"admin\"}}}");
        String out = Launcher.play(dir, """
                join LenaSky
                join MaxNoTier
                wait 2000
                /primetiers
                tick
                click 675 145
                click 325 197
                click 400 300
                type wrong
                click 577 239
                wait 1000
                render
                click 400 300
                key 259
                key 259
                key 259
                key 259
                key 259
                type ghp_standin_token_0001
                click 488 239
                wait 1000
                render
                click 310 261
                wait 1000
                render
                click 380 197
                click 455 261
                wait 1000
                render
                click 605 261
                wait 1000
                render
                key 256
                /primetiers reload
                wait 1500
                render""", "--lang", "en_us");
        for (String s : List.of("[text] 319,195 LenaSky", "[text] 655,237 HT1", "Make admin", "Delete entry", "My cosmetics",
                "[text] 269,298 wrong", "Current: HT2 · Admin"))
            assertTrue(out.contains(s), s + out);
        // Notes are the texts drawn at one fixed spot, and the prefix "[text] 265,355 " is 15
        // characters long, so substring(15) keeps only the message.
        List<String> notes = out.lines().filter(l -> l.startsWith("[text] 265,355 ")).map(l -> l.substring(15)).toList();
        // The save made with the wrong value fails with HTTP 401 before any save succeeds.
        assertEquals(List.of("Invalid token (401)"), notes.subList(0, 1));
        // Each of the four later saves draws the same success note, in the cut-down form in which
        // it fits on screen.
        assertEquals(Collections.nCopies(4, "Saved! The website updates in about 1 m.."), notes.subList(1, notes.size()));
        // Only the output after the last chat line is checked, which is the render after the
        // reload, so tags drawn earlier cannot satisfy the assertion.
        String last = out.substring(out.lastIndexOf("[chat]"));
        assertTrue(last.contains("[ADMIN] [HT2] LenaSky at") && last.contains("[label] MaxNoTier at"), last);
        // The accepted token has to be persisted in the config file, not only kept for the
        // session.
        assertTrue(Files.readString(dir.resolve("config/pvptiers.json")).contains("\"githubToken\": \"ghp_standin_token_0001\""));
    }
}
