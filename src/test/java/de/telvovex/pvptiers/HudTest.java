/*
 * Checks the CPS readout. Three left clicks and one right click show "3 | 1", and after a wait of
 * more than one second both counts are 0 again. A click made while the menu is open, before key
 * 256 closes it, leaves the third reading at "0 | 0".
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest {
    @TempDir
    Path gameDir;

    @Test
    void countsClicksWithoutAScreenForOneSecond() throws Exception {
        String out = Launcher.play(gameDir, """
                click 100 100
                click 100 100
                click 100 100
                click 100 100 1
                render
                wait 1100
                render
                /primetiers
                tick
                click 100 100
                key 256
                render""");
        List<String> cps = out.lines().filter(l -> l.startsWith("[text] 30,20 ")).toList();
        assertEquals(List.of("[text] 30,20 3 | 1", "[text] 30,20 0 | 0", "[text] 30,20 0 | 0"), cps);
    }
}
