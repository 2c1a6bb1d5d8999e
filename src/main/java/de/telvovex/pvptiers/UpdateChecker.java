package de.telvovex.pvptiers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/** Prüft per `version.json` auf der Website (frisch, ohne Cache) auf eine neuere Version. Tut nichts, wenn die Prüfung aus ist. */
public final class UpdateChecker {
    private UpdateChecker() {}

    public static final String MC_VERSION = "1.21.11"; // gewählte Minecraft-Ziel-Version

    private static volatile String latestVersion; // null = nichts Neueres gefunden
    private static volatile String latestUrl;
    private static volatile boolean announced;

    public static boolean updateAvailable() { return latestVersion != null; }
    public static String latestVersion() { return latestVersion; }
    public static String latestUrl() { return latestUrl; }

    /** Meldet einen Update-Hinweis höchstens einmal pro Spielstart (für den Chat). */
    public static boolean shouldAnnounce() {
        if (!updateAvailable() || announced) return false;
        announced = true;
        return true;
    }

    public static void check() {
        String site = Links.WEBSITE_URL;
        if (site.isBlank() || !ModConfig.get().checkUpdates) return;
        // Guarantees exactly one slash before "download/".
        final String base = site.endsWith("/") ? site : site + "/";
        CompletableFuture.runAsync(() -> {
            try {
                // Die version.json liegt unter /download/. Der Zeitstempel umgeht Caches.
                HttpRequest req = HttpRequest.newBuilder(URI.create(base + "download/version.json?t=" + System.currentTimeMillis()))
                        .timeout(Duration.ofSeconds(10)).header("User-Agent", "PrimeTiers-Mod/" + Links.MOD_VERSION).GET().build();
                HttpResponse<String> res = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
                if (res.statusCode() != 200) return;
                JsonObject v = JsonParser.parseString(res.body()).getAsJsonObject();
                // A non-200 status, missing "version" or an equal or older version leaves
                // latestVersion null, so no update is reported.
                String best = v.has("version") ? v.get("version").getAsString() : null;
                if (best != null && compare(best, Links.MOD_VERSION) > 0) {
                    latestVersion = best;
                    // Falls back to the website when no separate download link is set.
                    latestUrl = Links.CURSEFORGE_URL.isBlank() ? base : Links.CURSEFORGE_URL;
                    PvPTiersClient.LOGGER.info("[Prime Tiers] Update verfuegbar: {} -> {}", Links.MOD_VERSION, best);
                }
            } catch (Exception e) {
                // Prüfung ist optional – Fehler nur im Debug-Log.
                PvPTiersClient.LOGGER.debug("Update-Pruefung fehlgeschlagen", e);
            }
        });
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** -1 wenn a < b, +1 wenn a > b, 0 gleich (vergleicht numerische Segmente wie 1.5.2 vs 1.5.10). */
    static int compare(String a, String b) {
        // Splits on non-digits: "1.5.10" gives [1,5,10]. A leading non-digit gives an empty first
        // segment, read as 0. Missing segments are 0, so "1.5" equals "1.5.0" and "1.5-beta"
        // equals "1.5". For example, 1.5.2 against 1.5.10 compares 2 with 10 and returns -1. A
        // digit run beyond int range throws NumberFormatException.
        String[] pa = a.split("[^0-9]+"), pb = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }
}
