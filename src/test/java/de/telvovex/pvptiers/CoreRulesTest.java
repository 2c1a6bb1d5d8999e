/*
 * Calls the mod's classes in-process to check tier and rank parsing, the tier store's key lookup
 * and local edits, the pick of an external best tier, version comparison and config loading. The
 * static block points FabricLoader's game dir at target/test-game before any test runs, so
 * ModConfig and TierData read and write their files there.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class CoreRulesTest {
    static {
        FabricLoader.setGameDir(Path.of("target", "test-game"));
    }

    /**
     * This UUID is written in the data file with upper-case hex.
     */
    private static final UUID JONAS = UUID.fromString("4bbaef6d-0c0b-4a93-96ff-6991edc961d6");

    @Test
    void tierParseAndRanking() {
        // Parsing ignores case and a space between letters and number, and only 1 to 5 are valid.
        // HT6, empty and null all give null.
        assertEquals(Tier.HT1, Tier.parse("ht 1"));
        assertEquals(Tier.LT5, Tier.parse("Lt5"));
        assertNull(Tier.parse("HT6"));
        assertNull(Tier.parse(""));
        assertNull(Tier.parse(null));
        // atLeast includes equal tiers, and HT ranks above LT of the same number: HT2 ≥ LT3, but
        // LT3 < HT3.
        assertTrue(Tier.HT2.atLeast(Tier.LT3));
        assertTrue(Tier.LT3.atLeast(Tier.LT3));
        assertFalse(Tier.LT3.atLeast(Tier.HT3));
        // With no tier, nothing is unlocked.
        assertFalse(Tier.unlocked(null, Tier.LT5));
    }

    @Test
    void rankParseWithAliases() {
        // Surrounding spaces and case are ignored, OWNER counts as ADMIN and moderator as MOD.
        // Unknown, blank and null fall back to USER.
        assertEquals(Rank.ADMIN, Rank.parse(" Admin "));
        assertEquals(Rank.ADMIN, Rank.parse("OWNER"));
        assertEquals(Rank.MOD, Rank.parse("moderator"));
        assertEquals(Rank.MOD, Rank.parse("mod"));
        assertEquals(Rank.TESTER, Rank.parse("Tester"));
        assertEquals(Rank.VIP, Rank.parse("vip"));
        assertEquals(Rank.USER, Rank.parse("king"));
        assertEquals(Rank.USER, Rank.parse(" "));
        assertEquals(Rank.USER, Rank.parse(null));
    }

    @Test
    void tierDataKeysUuidFirstAndApplyLocal() throws Exception {
        Files.createDirectories(FabricLoader.getInstance().getConfigDir());
        // JonasPvP has both a UUID entry with LT2 and a name entry with HT5, so the test can show
        // which key wins.
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("pvptiers-data.json"), """
                {"4BBAEF6D-0c0b-4a93-96ff-6991edc961d6": {"tier": "LT2"}, "JonasPvP": {"tier": "HT5"},
                 "Mia": {"tier": "LT1", "rank": "vip", "cape": "cape_lt1"}, "Boss": {"tier": "HT2", "rank": "owner"}}""");
        ModConfig.get().tierSource = "OFF";
        TierData.reload().join();
        // The UUID entry beats the name entry. A random UUID falls back to the name ignoring case,
        // and an unknown name gives null.
        assertEquals(Tier.LT2, TierData.tierFor(JONAS, "JonasPvP"));
        assertEquals(Tier.HT5, TierData.tierFor(UUID.randomUUID(), "JONASPVP"));
        assertNull(TierData.tierFor(UUID.randomUUID(), "nobody"));
        // The owner alias makes Boss an admin, with the name matched ignoring case.
        assertTrue(TierData.adminOf("boss"));

        // applyLocal sets the tier and the admin flag. Mia keeps VIP with her new tier, Boss loses
        // admin and drops to USER, and New gets a new admin entry. A null tier without admin
        // removes JonasPvP's name entry, while the UUID entry still gives LT2.
        TierData.applyLocal("MIA", Tier.HT1, false);
        TierData.applyLocal("Boss", Tier.HT2, false);
        TierData.applyLocal("New", null, true);
        TierData.applyLocal("JonasPvP", null, false);
        assertEquals(Tier.HT1, TierData.tierOf("mia"));
        assertEquals(Rank.VIP, TierData.rank(player("Mia")));
        assertFalse(TierData.adminOf("Boss"));
        assertEquals(Rank.USER, TierData.rank(player("Boss")));
        assertTrue(TierData.adminOf("new"));
        assertEquals(Rank.ADMIN, TierData.rank(player("New")));
        assertFalse(TierData.knownKeys().contains("jonaspvp"));
        assertEquals(Tier.LT2, TierData.tierFor(JONAS, "JonasPvP"));
    }

    /**
     * A random UUID means TierData.rank can only match the player by name.
     */
    private static class_1657 player(String name) {
        return new class_1657(new class_638(1), new GameProfile(UUID.randomUUID(), name));
    }

    @Test
    void externalTierPrefersActiveOverRetired() {
        // Position 0 maps to HT and position 1 to LT, so tier 2 at pos 1 is LT2. Active mace LT2
        // beats sword LT3, the retired axe HT1 loses to any active entry, and tier 6 and null are
        // ignored.
        var best = ExternalTiers.parse("""
                {"rankings": {"axe": {"tier": 1, "pos": 0, "retired": true}, "sword": {"tier": 3, "pos": 1},
                 "mace": {"tier": 2, "pos": 1}, "bad": {"tier": 6, "pos": 0}, "none": {"tier": null, "pos": 0}}}""");
        assertEquals(new ExternalTiers.Best(Tier.LT2, "mace"), best);
        // When every entry is retired they still count, and HT4 beats HT5.
        assertEquals(new ExternalTiers.Best(Tier.HT4, "axe"), ExternalTiers.parse("""
                {"rankings": {"axe": {"tier": 4, "pos": 0, "retired": true}, "uhc": {"tier": 5, "pos": 0, "retired": true}}}"""));
        // No rankings, no rankings key, or a root that is not an object all give null.
        assertNull(ExternalTiers.parse("{\"rankings\": {}}"));
        assertNull(ExternalTiers.parse("{\"points\": 3}"));
        assertNull(ExternalTiers.parse("[]"));
    }

    @Test
    void updateVersionsCompareBySegments() {
        // Segments compare as numbers, so 10 > 2. Missing segments count as zero, and a "-" suffix
        // is ignored.
        assertTrue(UpdateChecker.compare("1.5.10", "1.5.2") > 0);
        assertTrue(UpdateChecker.compare("1.0.0", "1.1.0") < 0);
        assertEquals(0, UpdateChecker.compare("1.5", "1.5.0"));
        assertEquals(0, UpdateChecker.compare("1.5-beta", "1.5"));
        assertTrue(UpdateChecker.compare("2", "1.9.9") > 0);
    }

    @Test
    void brokenConfigFileFallsBackToDefaultsAndIsRewritten() throws Exception {
        // The first file is only partial: its keys are kept, the missing ones take defaults, and
        // the file is rewritten with every key.
        Path file = FabricLoader.getInstance().getConfigDir().resolve("pvptiers.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"hudPing\": true, \"tierSource\": \"MCTIERS\"}");
        ModConfig.load();
        assertTrue(ModConfig.get().hudPing);
        assertTrue(ModConfig.get().hudFps);
        assertTrue(Files.readString(file).contains("\"checkUpdates\": true"));
        // The second file is malformed, yet the values asserted afterwards, MCTIERS and hudPing
        // true, match the ones read from the first file, and they are written back.
        Files.writeString(file, "{\"hudPing\": tru");
        ModConfig.load();
        assertEquals("MCTIERS", ModConfig.get().tierSource);
        var saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertTrue(saved.get("hudPing").getAsBoolean() && saved.get("showTiers").getAsBoolean());
    }
}
