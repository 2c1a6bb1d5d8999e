/*
 * Runs one session that turns on five HUD parts, equips armour, lands two hits and takes one. It
 * then opens the HUD editor to drag, scale, switch off and reset parts. The output is split at
 * each Kiraflow name-tag label, so frames[1] to frames[4] are the render frames in script order.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudPartsTest {
    @TempDir
    Path dir;

    @Test
    void showsThePartsAndTheEditorMovesScalesTogglesAndResets() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pvptiers.json"), """
                {"hudPing": true, "hudReach": true, "hudCoords": true, "hudKeystrokes": true, "hudArmor": true}""");
        String[] frames = Launcher.play(dir, """
                join Kiraflow
                equip head minecraft:diamond_helmet 1 100
                equip feet minecraft:arrow 5
                attack Kiraflow
                attack Kiraflow
                render
                hurt
                tick
                render
                /primetiers
                tick
                click 630 145
                click 351 272
                drag 10 8 300 100
                scroll 300 100 1
                click 10 22 1
                render 300 100
                click 459 262
                render""", "--lang", "en_us").split("\\[label] Kiraflow ");
        // The FPS reading at 30,6 is left out of the exact comparison, while its label is still
        // checked.
        List<String> hud = frames[1].lines().filter(l -> l.startsWith("[text]") && !l.startsWith("[text] 30,6 ")).toList();
        // Two attacks give combo 2 and reach 3.19. The diamond helmet with 100 damage shows 263
        // left, out of 363. The five arrows show 5 next to the icon and x5 beside it.
        assertEquals(List.of("[text] 8,6 FPS", "[text] 8,20 CPS", "[text] 30,20 0 | 0", "[text] 8,34 Ping",
                "[text] 36,34 20 ms", "[text] 8,48 Combo", "[text] 42,48 2", "[text] 8,62 Reach", "[text] 42,62 3.19",
                "[text] 8,76 XYZ", "[text] 30,76 0 0 0", "[text] 815,404 W", "[text] 793,426 A", "[text] 815,426 S",
                "[text] 837,426 D", "[text] 792,444 LMB", "[text] 793,454 0 CPS", "[text] 825,444 RMB",
                "[text] 826,454 0 CPS", "[text] 821,199 263", "[text] 813,258 5", "[text] 821,253 x5"), hud);
        assertTrue(frames[1].contains("[item] 802,195 minecraft:diamond_helmet []") && frames[1].contains("[item] 802,249 minecraft:arrow []"));
        // Being hit resets the combo.
        assertTrue(frames[2].contains("[text] 42,48 0\n"), frames[2]);
        // In the editor frame, after the drag to 300,100, the FPS part is drawn at 298,98. One
        // scroll notch up shows 110%, and the right click at 10,22 turns CPS off.
        for (String s : List.of("[text] 298,98 FPS", "[text] 294,84 FPS  110%", "[text] 25,20 off"))
            assertTrue(frames[3].contains(s), s);
        // After reset, FPS is back at 8,6, but CPS stays off.
        assertTrue(frames[4].contains("[text] 8,6 FPS") && frames[4].contains("[text] 25,20 off"));
        String cfg = Files.readString(dir.resolve("config/pvptiers.json"));
        // Reset empties hudPos but keeps the CPS toggle.
        assertTrue(cfg.contains("\"hudCps\": false") && cfg.contains("\"hudPos\": {}"), cfg);
    }
}
