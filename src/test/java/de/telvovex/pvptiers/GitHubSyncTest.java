/*
 * Calls GitHubSync.apply against a local web stub on port 443 that serves stubs/data. It checks a
 * partial save, two overlapping saves and a missing repository. apply hands its result message to
 * a callback, which completes a future the test waits on for at most 20 s.
 */
package de.telvovex.pvptiers;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.telvovex.pvptiers.GitHubSync.Change;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import standin.web.WebStub;

class GitHubSyncTest {
    /**
     * The save messages come back in German in this setup.
     */
    static final String SAVED = "Gespeichert! Website aktualisiert sich in ca. 1 Minute.";

    static {
        FabricLoader.setGameDir(Path.of("target", "test-game"));
    }

    /**
     * The Change fields left null are not touched by the save. The other arguments, including the
     * trailing flag, stay fixed.
     */
    static CompletableFuture<String> apply(String player, String tier, String cape, String glasses) {
        CompletableFuture<String> f = new CompletableFuture<>();
        GitHubSync.apply(new Change(player, tier, null, cape, null, glasses, null, null, null, null, false), f::complete);
        return f;
    }

    @Test
    void changesOnlyTheGivenFieldsAndReportsAConcurrentEdit() throws Exception {
        WebStub web = WebStub.start(Path.of("stubs/data"), 443);
        try {
            ModConfig.get().githubToken = " ghp_standin_token_0001 ";
            ModConfig.get().githubRepo = "primetiers-standin/tiers-data";
            // The empty cape removes the cape key, the null tier keeps HT1 and glasses g1 is
            // added. The entry stays under kiraflow, with no Kiraflow key.
            assertEquals(SAVED, apply("kiraflow", null, "", "g1").get(20, SECONDS));
            JsonObject players = JsonParser.parseString(web.tiersJson()).getAsJsonObject().getAsJsonObject("players");
            assertEquals(JsonParser.parseString("""
                    {"tier": "HT1", "rank": "admin", "hat": "hat_ht1", "aura": "aura_galaxie", "glasses": "g1"}"""),
                    players.get("kiraflow"));
            assertFalse(players.has("Kiraflow"));
            CompletableFuture<String> a, b;
            // Both saves start while the test holds the stub's lock, 400 ms apart. One must
            // succeed and the other must report a concurrent edit in either order, hence the Set.
            synchronized (web) {
                a = apply("LenaSky", "LT1", null, null);
                Thread.sleep(400);
                b = apply("LenaSky", "LT2", null, null);
                Thread.sleep(400);
            }
            assertEquals(Set.of(SAVED, "Gleichzeitige Änderung - bitte nochmal speichern"), Set.of(a.get(20, SECONDS), b.get(20, SECONDS)));
            // A repository the stub does not serve gives the read error with its HTTP status.
            ModConfig.get().githubRepo = "primetiers-standin/other-data";
            assertEquals("GitHub read error: HTTP 404", apply("LenaSky", "LT1", null, null).get(20, SECONDS));
        } finally {
            web.stop();
        }
    }
}
