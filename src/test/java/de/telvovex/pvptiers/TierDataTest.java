/*
 * Loads a local data file through TierData and checks name lookup that ignores case and a trailing
 * space. It also checks tier text with a space ("ht 1"), the admin flag, skipping a non-object
 * entry, and the status text. The static block points FabricLoader at target/test-game before any
 * call.
 */
package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class TierDataTest {
    static {
        FabricLoader.setGameDir(Path.of("target", "test-game"));
    }

    @Test
    void readsTheLocalList() throws Exception {
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("pvptiers-data.json"), """
                {"players": {"Steve ": {"tier": "ht 1", "rank": "admin"}, "Alex": {"tier": "LT3"}, "Bad": 3}}""");
        // join waits for the reload before the lookups run.
        TierData.reload().join();
        assertEquals(Tier.HT1, TierData.tierOf("STEVE"));
        assertEquals(Tier.LT3, TierData.tierOf("alex"));
        assertNull(TierData.tierOf("Bad"));
        assertTrue(TierData.adminOf("steve"));
        assertFalse(TierData.adminOf("Alex"));
        assertEquals("Local list: 2 players (no online link set)", TierData.status());
    }
}
