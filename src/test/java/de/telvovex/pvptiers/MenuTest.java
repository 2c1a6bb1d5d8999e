/*
 * Plays menu sessions for the cosmetics grid, the settings tab and the copy button, and checks
 * Cosmetics' unlock rules in-process. Each session runs in its own temp dir. The output is split
 * at name-tag labels so that each piece after the first holds one rendered frame. The saved config
 * is parsed back to check what was persisted.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.telvovex.pvptiers.cosmetic.Cosmetic;
import de.telvovex.pvptiers.cosmetic.Cosmetics;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    Path gameDir;

    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/pvptiers.json"))).getAsJsonObject();
    }

    /**
     * Reads the first preview body yaw in a frame, and fails with the frame's text when none is
     * drawn.
     */
    private static float yaw(String frame) {
        Matcher m = Pattern.compile("\\[entity] body yaw (-?[\\d.]+)").matcher(frame);
        assertTrue(m.find(), frame);
        return Float.parseFloat(m.group(1));
    }

    @Test
    void cosmeticGridTriesOnEquipsTakesOffLocksScrollsAndTurnsThePreview() throws Exception {
        // The own player is LT3, so LT3 cosmetics are unlocked and HT3 ones are locked.
        Launcher.tierList(gameDir, "{\"players\": {\"Player\": {\"tier\": \"LT3\"}}}");
        String out = Launcher.play(gameDir, """
                /primetiers
                tick
                wait 2000
                render 300 200
                render 300 200
                render 0 0
                click 300 200
                render 0 0
                click 300 200
                render 0 0
                click 340 335
                click 660 200
                scroll 400 200 -1
                render 0 0
                click 300 200
                render 0 0
                drag 190 200 240 200
                render 0 0""", "--lang", "en_us");
        String[] f = out.split("\\[label]");
        // Eight renders give nine pieces, since the text before the first label is piece 0.
        assertEquals(9, f.length, out);
        // With the mouse over a cell, the first frame shows no cape yet. The try-on shows from the
        // second hovered frame on.
        assertFalse(f[1].contains("[cape]"), f[1]);
        // The cape being tried on shows on the menu's figure.
        assertTrue(f[2].substring(f[2].indexOf("[entity]")).contains("[cape] pvptiers:textures/cape/starter_"), f[2]);
        // The tried-on cape is still drawn once the mouse has left the grid.
        assertTrue(f[3].contains("[cape] pvptiers:textures/cape/starter_"), f[3]);
        // The first click equips the Starter Cape and the second click takes it off again, after
        // which it shows as FREE.
        assertTrue(f[4].contains("[text] 288,233 Active") && f[4].contains("Starter Cape equipped"), f[4]);
        assertTrue(f[5].contains("[text] 294,233 FREE") && f[5].contains("Starter Cape removed"), f[5]);
        // One scroll notch down shows page 2/2 with the Diamond Cape.
        assertTrue(f[6].contains("[text] 270,222 Diamond Cape") && f[6].contains("scroll  2/2"), f[6]);
        // Clicking a locked cell shows the tier it needs instead of equipping it.
        assertTrue(f[7].contains("Locked: you need at least HT 3"), f[7]);
        // Dragging 50 px to the right turns the preview by −110 degrees, which is 2.2 degrees per
        // pixel.
        assertEquals(yaw(f[7]) - 110, yaw(f[8]), 0.01);
        // A non-admin sees no Admin control.
        assertFalse(out.contains(",332 Admin"), out);
        assertEquals("cape_lt3", config().get("cape").getAsString());
    }

    @Test
    void settingsTabSwitchesRebindsAndOpensTheWebsite() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // Three cosmetics are worn at the start so the run can prove that every slot ends empty.
        Files.writeString(gameDir.resolve("config/pvptiers.json"), "{\"cape\": \"cape_starter\", \"hat\": \"hat_lt5\", \"trail\": \"trail_neon\"}");
        StringBuilder script = new StringBuilder("/primetiers\ntick\nclick 668 145\n");
        // Four rows, y 165 to 231 in steps of 22, are each clicked in both columns.
        for (int y = 165; y <= 231; y += 22) script.append("click 300 ").append(y).append("\nclick 600 ").append(y).append('\n');
        String out = Launcher.play(gameDir, script + """
                click 300 257
                click 600 257
                click 300 279
                click 600 279
                key 259
                click 600 279
                key 256
                render 0 0
                click 600 279
                key 74
                render 0 0
                click 300 305
                click 600 305
                click 600 279
                click 630 145
                key 65""", "--lang", "en_us");
        String[] f = out.split("\\[label]");
        // The first key capture ends in Cancelled, and only the command is left as the menu key.
        assertTrue(f[1].contains("Menu key: /primetiers") && f[1].contains("Cancelled"), f[1]);
        // The second capture takes key 74, which then shows as J.
        assertTrue(f[2].contains("[text] 566,280 Menu key: J"), f[2]);
        assertTrue(out.contains("[open] https://pvptiers-site.test/"), out);
        JsonObject c = config();
        // Every toggle clicked in the sequence ends up false.
        for (String k : new String[]{"showTiers", "tabTiers", "userIcon", "showLogo", "showOwnCosmetics", "showOthersCosmetics", "hdAuras", "checkUpdates"})
            assertFalse(c.get(k).getAsBoolean(), k);
        // Clicking cycles the choice settings, which end at MCTIERS, RAINBOW and SHAKE.
        assertEquals("MCTIERS", c.get("tierSource").getAsString());
        assertEquals("RAINBOW", c.get("nameStyle").getAsString());
        assertEquals("SHAKE", c.get("nameMotion").getAsString());
        // The seeded cape, hat and trail are cleared too, so every slot is empty.
        for (String k : new String[]{"cape", "hat", "glasses", "aura", "pet", "wings", "trail"})
            assertEquals("", c.get(k).getAsString(), k);
        // The rebind is also saved in options.txt under the menu key's name.
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("key_key.pvptiers.menu:key.keyboard.j\n"));
    }

    @Test
    void copiesTheOwnEntry() throws Exception {
        Launcher.tierList(gameDir, "{\"players\": {\"Player\": {\"tier\": \"LT3\"}}}");
        Files.writeString(gameDir.resolve("config/pvptiers.json"), "{\"cape\": \"cape_lt3\", \"pet\": \"pet_starter\"}");
        // Clicking 640 360 copies the own entry as a JSON fragment. It holds the list tier and
        // each cosmetic slot from the config, and slots that are not set are empty strings.
        String out = Launcher.play(gameDir, "/primetiers\ntick\nwait 2000\nclick 640 360\nrender 0 0", "--lang", "en_us");
        assertTrue(out.contains("\n[clipboard] \"Player\": { \"tier\": \"LT3\", \"cape\": \"cape_lt3\", \"hat\": \"\", \"glasses\": \"\","
                + " \"aura\": \"\", \"pet\": \"pet_starter\", \"wings\": \"\", \"trail\": \"\" }\n"), out);
        // The copy also draws a confirmation note.
        assertTrue(out.contains("Entry copied"), out);
    }

    @Test
    void unlockRulesAndLookup() {
        Cosmetic adminCape = Cosmetics.get("cape_admin", Cosmetic.Type.CAPE), free = Cosmetics.get("cape_starter", Cosmetic.Type.CAPE);
        // Lookup trims and ignores case, and the returned id is in lower case.
        Cosmetic lt3 = Cosmetics.get(" CAPE_LT3 ", Cosmetic.Type.CAPE), ht3 = Cosmetics.get("cape_ht3", Cosmetic.Type.CAPE);
        // A null cosmetic is never unlocked, even for an HT1 admin, since the third argument is
        // the admin flag.
        assertFalse(Cosmetics.isUnlocked(null, Tier.HT1, true));
        // Admins unlock admin cosmetics with no tier, but HT1 without admin does not.
        assertTrue(Cosmetics.isUnlocked(adminCape, null, true));
        assertFalse(Cosmetics.isUnlocked(adminCape, Tier.HT1, false));
        // Free cosmetics need neither tier nor admin, and admins unlock tier cosmetics with no
        // tier.
        assertTrue(Cosmetics.isUnlocked(free, null, false));
        assertTrue(Cosmetics.isUnlocked(ht3, null, true));
        // Otherwise the player's tier must be at least the cosmetic's: LT3 opens LT3 but not HT3,
        // and no tier opens neither.
        assertTrue(Cosmetics.isUnlocked(lt3, Tier.LT3, false));
        assertFalse(Cosmetics.isUnlocked(ht3, Tier.LT3, false));
        assertFalse(Cosmetics.isUnlocked(lt3, null, false));
        assertEquals("cape_lt3", lt3.id());
        // An id of another type, an unknown id, a blank id or null all give null.
        assertNull(Cosmetics.get("hat_lt3", Cosmetic.Type.CAPE));
        assertNull(Cosmetics.get("cape_nope", Cosmetic.Type.CAPE));
        assertNull(Cosmetics.get("  ", Cosmetic.Type.CAPE));
        assertNull(Cosmetics.get(null, Cosmetic.Type.CAPE));
    }
}
