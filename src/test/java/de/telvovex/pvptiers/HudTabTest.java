/*
 * Runs two launcher sessions on the same game dir. The first turns ping display and both boosts on
 * through the menu's HUD tab, and the second turns both boosts off. After each run, options.txt is
 * read back to check the six options the boosts change and restore.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTabTest {
    static final List<String> KEYS = List.of("renderDistance", "simulationDistance", "entityDistanceScaling",
            "weatherRadius", "renderClouds", "maxFps");
    @TempDir
    Path dir;

    List<String> options() throws Exception {
        // Each line splits at its first colon into key and value, so any colons in the value are
        // kept.
        Map<String, String> m = Files.readAllLines(dir.resolve("options.txt")).stream()
                .collect(Collectors.toMap(l -> l.split(":")[0], l -> l.split(":", 2)[1]));
        return KEYS.stream().map(m::get).toList();
    }

    @Test
    void togglesPartsAndBoostsThenRestoresTheOptions() throws Exception {
        // Only these three options are seeded, and the rest start from the launcher's defaults.
        Files.writeString(dir.resolve("options.txt"), "renderDistance:16\nsimulationDistance:8\nentityDistanceScaling:0.5\n");
        String hudTab = "/primetiers\ntick\nclick 630 145\n";
        String out = Launcher.play(dir, hudTab + "click 348 202\nclick 333 298\nclick 554 298\nrender", "--lang", "en_us");
        for (String s : List.of("Ping: On", "Edit HUD", "All on", "All off", "FPS boost: On", "Ping boost: On", "[text] 8,34 Ping"))
            assertTrue(out.contains(s), s);
        assertTrue(Files.readString(dir.resolve("config/pvptiers.json")).contains("\"hudPing\": true"));
        // Boosted values: 16→6 and 8→5, while 0.5 is kept, and the others become 3, false and 260.
        assertEquals(List.of("6", "5", "0.5", "3", "false", "260"), options());
        out = Launcher.play(dir, hudTab + "click 333 298\nclick 554 298\nrender", "--lang", "en_us");
        assertTrue(out.contains("FPS boost: Off") && out.contains("Ping boost: Off"));
        // The second run restores 16 and 8 and sets back 10, true and 120, while 0.5 never
        // changed.
        assertEquals(List.of("16", "8", "0.5", "10", "true", "120"), options());
    }
}
