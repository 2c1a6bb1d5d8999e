/*
 * Checks in-process how Boost changes options, where PvpHud places parts on screen, how
 * HudEditScreen snaps drags and steps the scale, and how the armour part is drawn. client()
 * deletes options.txt and replaces hudPos before building a fresh client over the shared test dir,
 * so each test starts from default options. Drawing goes to Out.stream, which one test swaps so it
 * can capture the lines.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import de.telvovex.pvptiers.PvpHud.Part;
import de.telvovex.pvptiers.screen.HudEditScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import standin.Out;

class HudRulesTest {
    static final Path GAME = Path.of("target", "test-game");

    static {
        FabricLoader.setGameDir(GAME);
    }

    /**
     * hudPos entries are the x and y fraction of the screen followed by the scale, as screenPos
     * below shows.
     */
    static class_310 client(float[] keys) throws Exception {
        Files.deleteIfExists(GAME.resolve("options.txt"));
        ModConfig.get().hudPos = new HashMap<>(Map.of("keys", keys, "armor", new float[]{0, 0, 1}));
        return new class_310(GAME);
    }

    /**
     * Reads the five options Boost touches, in the order the assertions list them.
     */
    static List<Object> opts(class_315 o) {
        return List.of(o.method_42503().method_41753(), o.method_42510().method_41753(), o.method_42517().method_41753(),
                o.method_75333().method_41753(), o.method_42528().method_41753());
    }

    @Test
    void boostsOnlyLowerCapsAndRestoreWhatTheyChanged() throws Exception {
        class_315 o = client(new float[0]).field_1690;
        ModConfig c = ModConfig.get();
        c.fpsBoost = c.pingBoost = false;
        c.boostBackup = null;
        // The first three options start below their boosted values, 8, 20 and 0.5.
        o.method_42503().method_41748(8);
        o.method_42510().method_41748(20);
        o.method_42517().method_41748(0.5);
        // The FPS boost changes only the fourth and fifth options.
        Boost.setFps(true);
        assertEquals(List.of(8, 20, 0.5, 3, class_4063.field_18162), opts(o));
        // The ping boost lowers 8 and 20 to 6 and 5, and 0.5 stays untouched by both boosts.
        Boost.setPing(true);
        assertEquals(List.of(6, 5, 0.5, 3, class_4063.field_18162), opts(o));
        // Turning a boost off restores only what it changed. FPS off brings back 10 and
        // field_18164 while 6 and 5 remain, then ping off restores 8 and 20 and leaves the backup
        // empty.
        Boost.setFps(false);
        assertEquals(List.of(6, 5, 0.5, 10, class_4063.field_18164), opts(o));
        Boost.setPing(false);
        assertEquals(List.of(8, 20, 0.5, 10, class_4063.field_18164), opts(o));
        assertTrue(c.boostBackup.isEmpty());
    }

    @Test
    void partsStayOnScreen() throws Exception {
        class_310 mc = client(new float[]{0.99f, 0.99f, 1});
        // 0.99×854 is 845, which is pulled back to 854−64=790. 0.99×480 is 475, which becomes
        // 480−78=402, keeping the 64×78 part fully on screen.
        assertArrayEquals(new int[]{790, 402, 64, 78}, PvpHud.screenPos(Part.KEYS, mc, 854, 480));
        ModConfig.get().hudPos.put("keys", new float[]{-0.5f, -0.5f, 2});
        // Negative fractions clamp to 0, and scale 2 doubles the size to 128×156.
        assertArrayEquals(new int[]{0, 0, 128, 156}, PvpHud.screenPos(Part.KEYS, mc, 854, 480));
        ModConfig.get().hudPos.put("keys", new float[]{0.5f, 0.5f, 2.5f});
        // At scale 2.5 the part is 160×195, larger than a 100×100 screen, so it is pinned at 0,0.
        assertArrayEquals(new int[]{0, 0, 160, 195}, PvpHud.screenPos(Part.KEYS, mc, 100, 100));
        ModConfig.get().hudPos.put("keys", new float[]{0.5f});
        // A short array falls back to the default place and scale: 786+64=850 and 398+78=476,
        // which is 4 px in from the bottom-right corner.
        assertArrayEquals(new int[]{786, 398, 64, 78}, PvpHud.screenPos(Part.KEYS, mc, 854, 480));
    }

    @Test
    void editorSnapsClampsAndLimitsTheScale() throws Exception {
        // The part sits at 100,100. Pressing at 110,110 grabs it 10 px in, so a drag to m+10 asks
        // for top-left m.
        class_310 mc = client(new float[]{100 / 854f, 100 / 480f, 1});
        HudEditScreen s = new HudEditScreen(null);
        s.method_25423(mc, 854, 480);
        s.method_25402(new class_11909(110, 110, 0), false);
        // 5,5 snaps to the 2 px margin, while 6 stays 6. y 403 becomes 480−78−2=400. 398,198 snaps
        // to the centre, (854−64)/2=395 and (480−78)/2=201. 791 becomes 854−64−2=788. A point far
        // outside is clamped to 0,402 with no margin.
        int[][] moves = {{5, 5, 2, 2}, {6, 403, 6, 400}, {398, 198, 395, 201}, {791, 100, 788, 100}, {-50, 600, 0, 402}};
        for (int[] m : moves) {
            s.method_25403(new class_11909(m[0] + 10, m[1] + 10, 0), 0, 0);
            float[] p = ModConfig.get().hudPos.get("keys");
            assertArrayEquals(new int[]{m[2], m[3]}, new int[]{Math.round(p[0] * 854), Math.round(p[1] * 480)});
        }
        s.method_25406(new class_11909(0, 0, 0));
        ModConfig.get().hudPos.put("keys", new float[]{100 / 854f, 100 / 480f, 1});
        // Steps are 0.1 and add up from scale 1. One notch up gives 1.1. Twenty more would give
        // 3.1 but cap at 2.5, and thirty down would give −0.5 but floor at 0.5.
        float[] want = {1.1f, 2.5f, 0.5f};
        int[] notches = {1, 20, -30};
        for (int i = 0; i < 3; i++) {
            for (int n = 0; n < Math.abs(notches[i]); n++) s.method_25401(101, 101, 0, Math.signum(notches[i]));
            assertEquals(want[i], ModConfig.get().hudPos.get("keys")[2]);
        }
    }

    @Test
    void armourShowsDurabilityLeftAndCountsInFixedRows() throws Exception {
        class_310 mc = client(new float[0]);
        ModConfig.get().hudPos.put("armor", new float[]{0, 0, 1});
        // The helmet's max is 100 and its damage is 30, so 70 is shown as left.
        mc.field_1724 = new class_746(new class_638(1), new GameProfile(UUID.randomUUID(), "P"));
        class_1799 helmet = new class_1799(new class_1792(class_2960.method_60655("minecraft", "helmet"), 100));
        helmet.damage = 30;
        mc.field_1724.equip(class_1304.field_6169, helmet);
        mc.field_1724.equip(class_1304.field_6166, new class_1799(new class_1792(class_2960.method_60655("minecraft", "arrow"), 0), 5));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = Out.stream;
        Out.stream = new PrintStream(out, true);
        try {
            // Out.stream is restored in finally, so output from later tests still reaches the
            // normal stream.
            PvpHud.drawPart(new class_332(mc), mc, Part.ARMOR, 854, 480, false);
        } finally {
            Out.stream = old;
        }
        // The head slot is drawn at y 0 and feet at y 54, so each slot keeps its own row even when
        // chest and legs are empty.
        assertEquals(List.of("[item] 0,0 minecraft:helmet []", "[text] 19,4 70", "[item] 0,54 minecraft:arrow []",
                "[text] 11,63 5", "[text] 19,58 x5"), out.toString().lines().toList());
    }
}
