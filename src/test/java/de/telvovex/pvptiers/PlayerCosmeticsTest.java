/*
 * Checks which cosmetic item and cape lines follow each player's label, and which particle counts
 * a scripted run prints. It also tests the pet layer's placement directly, with a minimal render
 * state. play writes a tier list that gives the second player his own cape and wings, equips the
 * own player through config, and runs the script. drawn groups the output lines by the label they
 * follow and is also used by PresenceTest.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.telvovex.pvptiers.cosmetic.Cosmetics;
import de.telvovex.pvptiers.cosmetic.PetHolder;
import de.telvovex.pvptiers.cosmetic.PetLayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerCosmeticsTest {
    @TempDir
    Path dir;

    private String play(String config, String script) throws Exception {
        Launcher.tierList(dir, """
                {"players": {"Player": {"tier": "HT3"}, "Bob": {"tier": "LT2", "cape": "cape_ht4", "wings": "wings_feuer"}}}""");
        // A comma already follows checkUpdates, so config must add at least one member.
        Files.writeString(dir.resolve("config/pvptiers.json"), "{\"checkUpdates\": false, " + config + "}");
        return Launcher.play(dir, script, "--lang", "en_us");
    }

    /** The [item] and [cape] lines drawn after the name tag of that player. */
    static List<String> drawn(String out, String name) {
        List<String> r = new ArrayList<>();
        // True while the lines read belong to the wanted player's label.
        boolean in = false;
        for (String l : out.lines().toList()) {
            // Each label line opens or closes the section, by whether it holds the name with a
            // space on each side. Style lines leave the state unchanged, and any other line that
            // is not an item or cape line closes the section.
            if (l.startsWith("[label] ")) in = l.contains(" " + name + " ");
            else if (l.startsWith("[style] ")) continue;
            else if (!l.startsWith("[item] ") && !l.startsWith("[cape] ")) in = false;
            else if (in) r.add(l.replaceAll("pet_(\\w+?)(_b|_c)?\\]", "pet_$1]"));
        }
        return r;
    }

    @Test
    void equippedCosmeticsAreDrawnOnPlayers() throws Exception {
        String out = play("""
                "cape": "cape_lt5", "hat": "hat_ht1", "glasses": "glasses_lt5", "pet": "pet_sakura",
                "wings": "wings_starter", "aura": "aura_lt5\"""", "join Bob\njoin Nobody\ntick\nwait 2000\nrender");
        List<String> self = drawn(out, "Player");
        // Wings give two item lines and the cape comes last. Aura lines are filtered out and
        // checked on the next line.
        assertEquals(List.of("[item] pvptiers:headwear [, glasses_lt5]", "[item] pvptiers:pet [pet_sakura]",
                "[item] pvptiers:wings [wings_starter]", "[item] pvptiers:wings [wings_starter]",
                "[cape] pvptiers:textures/cape/lt5.png"), self.stream().filter(l -> !l.contains(":aura")).toList());
        assertTrue(self.contains("[item] pvptiers:aura [aura_lt5_0]"), self::toString);
        // The second player's cosmetics come only from his tier-list entry.
        assertEquals(List.of("[item] pvptiers:wings [wings_feuer]", "[item] pvptiers:wings [wings_feuer]",
                "[cape] pvptiers:textures/cape/ht4.png"), drawn(out, "Bob"));
        // A player with no entry draws nothing after his label.
        assertEquals(List.of(), drawn(out, "Nobody"));
    }

    @Test
    void cosmeticParticlesSpawnInThirdPerson() throws Exception {
        String out = play("""
                "cape": "cape_feuer", "pet": "pet_tiefsee", "wings": "wings_starter", "aura": "aura_lt5",
                "trail": "trail_wasser\"""", "wait 2000\ntick 30\nrender\nkey 294\ntick 30\nrender\nmove me 0.5 0 0\ntick 30\nrender");
        // Three renders: the first gives no particle lines, the second gives this set after key
        // 294, and the third, after "move me", gives the set on the next line.
        List<String> standing = List.of("[particles] dust 20", "[particles] field_11207 5", "[particles] field_27783 6",
                "[particles] field_28479 4", "[particles] field_29642 10");
        // Moving adds one more kind, with a count of 90. The other counts match the standing set.
        List<String> moving = List.of("[particles] dust 20", "[particles] field_11207 5", "[particles] field_18306 90",
                "[particles] field_27783 6", "[particles] field_28479 4", "[particles] field_29642 10");
        // Compares order as well as counts across both renders.
        assertEquals(Stream.concat(standing.stream(), moving.stream()).toList(),
                out.lines().filter(l -> l.startsWith("[particles] ")).toList());
    }

    /** A render state with a pet, as AvatarRenderStateMixin gives the game's one. */
    static class PetState extends class_10055 implements PetHolder {
        /**
         * The one item state this holder carries. The other accessors give null, false, -1 or 0,
         * so the layer has only the pet to draw.
         */
        final class_10444 pet = new class_10444();
        public class_10444 pvptiers$pet() { return pet; }
        public class_10444 pvptiers$wings() { return null; }
        public class_10444[] pvptiers$aura() { return null; }
        public class_10444[] pvptiers$auraFx() { return null; }
        public boolean pvptiers$gui() { return false; }
        public void pvptiers$setGui(boolean gui) {}
        public int pvptiers$auraMode() { return -1; }
        public void pvptiers$setAuraMode(int mode) {}
        public int pvptiers$nameMotion() { return 0; }
        public void pvptiers$setNameMotion(int motion) {}
    }

    @Test
    void petSettlesBesideTheShoulderAfterAFrameGap() {
        PetState state = new PetState();
        state.pet.fill(Cosmetics.id("pet"), null);
        Vector3f at = new Vector3f();
        // Records the translation of the pose at each submitItem. After the second render, at
        // holds the last pet position.
        class_11659 queue = new class_11659() {
            @Override
            public void submitItem(class_4587 pose, class_10444 item, int light, int overlay, int outlineColor) {
                pose.matrix().getTranslation(at);
            }
        };
        // The layer is built with a supplier that gives null.
        PetLayer layer = new PetLayer(() -> null);
        // The first render sets the pet's starting point with the owner at rest.
        layer.method_4199(new class_4587(), queue, 0, state, 0, 0);
        // Twelve ticks later the owner has walked three blocks; the spring has long pulled the pet back.
        state.field_53325 = 3;
        state.field_53328 = 12;
        layer.method_4199(new class_4587(), queue, 0, state, 0, 0);
        // The expected place is -0.75 on x and 0.15 on z, within 0.01, relative to the owner's
        // pose.
        assertEquals(-0.75f, at.x, 0.01f);
        assertEquals(0.15f, at.z, 0.01f);
    }
}
