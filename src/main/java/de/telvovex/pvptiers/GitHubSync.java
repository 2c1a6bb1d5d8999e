/*
 * Edits one player's entry in tiers.json in a GitHub repository through the contents API. apply
 * checks token and repository, then on a background thread reads the file with its sha and decodes
 * it. It changes or removes the one player and writes the whole file back along with that sha.
 * GitHub rejects the write with 409 if the file changed in between, so a concurrent edit is not
 * overwritten. Every outcome is reported as text through the done callback, and set carries the
 * rule that null fields stay untouched while empty strings delete.
 */
package de.telvovex.pvptiers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Spieler-Verwaltung per GitHub-API: liest tiers.json aktuell, ändert EINEN
 * Spieler und committet mit der gelesenen sha (Compare-And-Swap).
 * Braucht einen Token mit Schreibrechten auf den Repository-Inhalt.
 */
public final class GitHubSync {
    private GitHubSync() {}

    private static final String FILE = "tiers.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10)).build();

    /**
     * Null string fields and a null admin leave the stored values untouched, and an empty string
     * removes the field. With remove set, only player is used.
     */
    public record Change(String player, String tier, Boolean admin, String cape, String hat, String glasses,
                         String aura, String pet, String wings, String trail, boolean remove) {}

    /** Führt die Änderung asynchron aus; done erhält den Erfolgs- oder Fehlertext. */
    public static void apply(Change change, Consumer<String> done) {
        ModConfig cfg = ModConfig.get();
        String token = cfg.githubToken == null ? "" : cfg.githubToken.trim();
        String repo = cfg.effectiveRepo();
        // These two checks call done on the caller's thread; every later result arrives from the
        // async task's thread.
        if (token.isEmpty()) { done.accept("Kein GitHub-Token eingetragen"); return; }
        if (repo.isEmpty()) { done.accept("Kein GitHub-Repository eingetragen"); return; }
        CompletableFuture.runAsync(() -> {
            try {
                String url = "https://api.github.com/repos/" + repo + "/contents/" + FILE;
                HttpResponse<String> get = HTTP.send(base(url, token).GET().build(), HttpResponse.BodyHandlers.ofString());
                if (get.statusCode() != 200) {
                    done.accept(get.statusCode() == 401 ? "Token ungültig (401)" : L.t("GitHub-Fehler beim Lesen: HTTP ") + get.statusCode());
                    return;
                }
                JsonObject meta = JsonParser.parseString(get.body()).getAsJsonObject();
                String sha = meta.get("sha").getAsString();
                // The MIME decoder tolerates the line breaks inside the returned base64 content.
                String content = new String(Base64.getMimeDecoder().decode(meta.get("content").getAsString()),
                        StandardCharsets.UTF_8);
                JsonObject root = JsonParser.parseString(content).getAsJsonObject();
                if (!root.has("players")) root.add("players", new JsonObject());
                JsonObject players = root.getAsJsonObject("players");

                String existingKey = null;
                // Names match regardless of case. If several keys match, the last one in iteration
                // order is used.
                for (String k : players.keySet()) if (k.equalsIgnoreCase(change.player())) existingKey = k;

                String message;
                if (change.remove()) {
                    if (existingKey != null) players.remove(existingKey);
                    message = "Prime Tiers: " + change.player() + " entfernt";
                } else {
                    JsonObject p = existingKey != null ? players.getAsJsonObject(existingKey) : new JsonObject();
                    // A case-only rename moves the existing object, with all its fields, to the
                    // new spelling. For example, a stored "Steve" edited as "steve" ends up under
                    // "steve".
                    if (existingKey != null && !existingKey.equals(change.player())) players.remove(existingKey);
                    set(p, "tier", change.tier());
                    // false stores "", which set turns into removing rank.
                    if (change.admin() != null) set(p, "rank", change.admin() ? "admin" : "");
                    set(p, "cape", change.cape());
                    set(p, "hat", change.hat());
                    set(p, "glasses", change.glasses());
                    set(p, "aura", change.aura());
                    set(p, "pet", change.pet());
                    set(p, "wings", change.wings());
                    set(p, "trail", change.trail());
                    // Replaces any entry with exactly this key.
                    players.add(change.player(), p);
                    message = "Prime Tiers: " + change.player() + (change.tier() != null ? " -> " + change.tier() : " aktualisiert");
                }

                JsonObject body = new JsonObject();
                body.addProperty("message", message);
                // The whole document is re-serialized, so the formatting of the committed file
                // comes from GSON and not from the original text.
                body.addProperty("content", Base64.getEncoder().encodeToString(
                        GSON.toJson(root).getBytes(StandardCharsets.UTF_8)));
                // The sha read above makes the write conditional on the file being unchanged since
                // the read.
                body.addProperty("sha", sha);
                HttpResponse<String> put = HTTP.send(base(url, token).PUT(
                        HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                        HttpResponse.BodyHandlers.ofString());
                if (put.statusCode() == 200 || put.statusCode() == 201) {
                    done.accept("Gespeichert! Website aktualisiert sich in ca. 1 Minute.");
                } else if (put.statusCode() == 409) {
                    // 409 means the sha no longer matches. Saving again repeats the whole
                    // read-modify-write with fresh data.
                    done.accept("Gleichzeitige Änderung - bitte nochmal speichern");
                } else {
                    done.accept(L.t("GitHub-Fehler beim Speichern: HTTP ") + put.statusCode());
                }
            } catch (Exception e) {
                PvPTiersClient.LOGGER.warn("GitHub-Speichern fehlgeschlagen", e);
                // Missing fields, bad JSON and network failures all end here. The user sees only
                // the exception's class name; the full trace goes to the log.
                done.accept(L.t("Fehler: ") + e.getClass().getSimpleName());
            }
        });
    }

    /** Nicht auf null gesetzte Felder übernehmen ("" löscht das Feld). */
    private static void set(JsonObject p, String key, String value) {
        if (value == null) return;
        if (value.isEmpty()) p.remove(key); else p.addProperty(key, value);
    }

    private static HttpRequest.Builder base(String url, String token) {
        return HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(15))
                .header("Authorization", "Bearer " + token)
                .header("Accept", "application/vnd.github+json")
                .header("X-GitHub-Api-Version", "2022-11-28")
                .header("User-Agent", "PrimeTiers-Mod");
    }
}
