/*
 * Looks up a player's tier on three public ranking services and keeps the results per service in a
 * memory cache. best answers at once from the cache, even when the entry is stale, and starts a
 * background refresh when the entry is missing, older than 30 minutes, or marked failed and older
 * than 5 minutes. request queries the three services in turn on a virtual thread, and parse
 * reduces each response to one Best. PENDING keeps each UUID to one refresh at a time, and
 * PARALLEL lets at most four refreshes query the services at once.
 */
package de.telvovex.pvptiers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * Tier-Abgleich mit den öffentlichen Ranglisten-APIs MCTiers, PvPTiers und
 * SubTiers. Liefert den BESTEN (niedrigsten) Tier über alle drei Listen bzw.
 * den einer gewählten einzelnen Liste. Keine Keys nötig. Async mit
 * stale-while-revalidate.
 */
public final class ExternalTiers {

    /** Woher die Tiers verglichen/angezeigt werden. */
    public enum Source {
        /**
         * ALL and OFF have no URL; request only ever queries the three sources that have one.
         */
        ALL("Alle Tierlisten (bester Tier)", null),
        MCTIERS("MCTiers", "https://mctiers.net/api/v2/profile/"),
        PVPTIERS("PvPTiers", "https://pvptiers.com/api/profile/"),
        SUBTIERS("SubTiers", "https://subtiers.net/api/v2/profile/"),
        OFF("Nur Prime-Tiers-Liste", null);

        public final String label, url;

        Source(String label, String url) {
            this.label = label;
            this.url = url;
        }

        /**
         * Null, blank or unknown names fall back to ALL. Matching ignores case and surrounding
         * spaces, so " subtiers " gives SUBTIERS.
         */
        public static Source parse(String s) {
            try {
                return s == null || s.isBlank() ? ALL : valueOf(s.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return ALL;
            }
        }

        /**
         * Cycles in declaration order and wraps, so OFF.next() is ALL.
         */
        public Source next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** Bester Fund: Tier und der Spielmodus, in dem er erreicht wurde. */
    public record Best(Tier tier, String mode) {}

    /**
     * best holds one result per source that returned a ranking. time is when the lookup finished,
     * and failed is true when no source gave a usable answer.
     */
    private record Entry(Map<Source, Best> best, long time, boolean failed) {}

    private ExternalTiers() {}

    /**
     * Cache lifetimes in milliseconds: 30 minutes for a good entry, 5 minutes before a failed one
     * is retried.
     */
    private static final long FRESH = 30 * 60_000L;
    private static final long RETRY = 5 * 60_000L;
    private static final Map<UUID, Entry> CACHE = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> PENDING = new ConcurrentHashMap<>();
    private static final Semaphore PARALLEL = new Semaphore(4);
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(8))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /** Bester Tier gemäß gewählter Quelle, oder null. */
    public static Best best(UUID uuid) {
        Source src = Source.parse(ModConfig.get().tierSource);
        if (src == Source.OFF || uuid == null) return null;
        // Stale-while-revalidate: an outdated entry is still returned while request refreshes it
        // in the background. The first call for a UUID therefore returns null.
        Entry e = CACHE.get(uuid);
        long now = System.currentTimeMillis();
        if (e == null || now - e.time() > (e.failed() ? RETRY : FRESH)) request(uuid);
        if (e == null) return null;
        if (src != Source.ALL) return e.best().get(src);
        // With equal ordinals the first Best the map yields is kept, because the comparison is
        // strict.
        Best out = null; // "Alle": niedrigster Ordinal gewinnt
        for (Best b : e.best().values())
            if (b != null && (out == null || b.tier().ordinal() < out.tier().ordinal())) out = b;
        return out;
    }

    public static Tier tier(UUID uuid) {
        Best b = best(uuid);
        return b == null ? null : b.tier();
    }

    /** Ob für diese UUID schon eine Antwort vorliegt (mit abgeschalteten Listen immer). */
    public static boolean known(UUID uuid) {
        // A failed entry also counts as known, since only the key is checked.
        return Source.parse(ModConfig.get().tierSource) == Source.OFF || CACHE.containsKey(uuid);
    }

    /**
     * Only cached answers are dropped; lookups already running still store their results
     * afterwards.
     */
    public static void clear() {
        CACHE.clear();
    }

    private static void request(UUID uuid) {
        // putIfAbsent returns non-null when a lookup for this UUID is already running, so no
        // second one starts.
        if (PENDING.putIfAbsent(uuid, Boolean.TRUE) != null) return;
        Thread.ofVirtual().start(() -> {
            Map<Source, Best> found = new ConcurrentHashMap<>();
            boolean anyOk = false;
            try {
                PARALLEL.acquire();
                // The services are queried with the UUID in its 32-character form without dashes.
                String id = uuid.toString().replace("-", "");
                for (Source src : new Source[] { Source.MCTIERS, Source.PVPTIERS, Source.SUBTIERS }) {
                    try {
                        HttpResponse<String> res = HTTP.send(
                                HttpRequest.newBuilder(URI.create(src.url + id))
                                        .timeout(Duration.ofSeconds(10))
                                        .header("User-Agent", "PrimeTiers/" + Links.MOD_VERSION)
                                        .GET().build(),
                                HttpResponse.BodyHandlers.ofString());
                        if (res.statusCode() == 200) {
                            anyOk = true;
                            Best b = parse(res.body());
                            if (b != null) found.put(src, b);
                        } else if (res.statusCode() == 404) {
                            // A 404 means the player is not on that list. That still counts as an
                            // answer, so the entry is not marked failed.
                            anyOk = true; // auf dieser Liste unbekannt = gültige Antwort
                        } // andere Codes zählen nicht als Erfolg -> retry
                    } catch (Exception ignored) {}
                }
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return;
            } finally {
                PARALLEL.release();
                // Scheitert ALLES: failed-Marker -> retry nach RETRY, nicht 30 Min lang. Ein
                // schon bekannter Stand bleibt dabei erhalten.
                Entry old = CACHE.get(uuid);
                // If every source failed and an older result exists, its data is kept and only
                // time and the failed flag change. Example: all three requests time out, so anyOk
                // is false and the old map stays, with failed set to true; the next best call
                // after 5 minutes tries again.
                CACHE.put(uuid, new Entry(anyOk || old == null ? Map.copyOf(found) : old.best(),
                        System.currentTimeMillis(), !anyOk));
                // Removed last, after the cache write, so a new request only starts once the
                // result is visible.
                PENDING.remove(uuid);
            }
        });
    }

    // Alle APIs: { "rankings": { "<modus>": { "tier": 1-5, "pos": 0|1, retired } } }
    // tier 1 = Tier 1, pos 0 = High Tier.
    static Best parse(String body) {
        JsonElement root = JsonParser.parseString(body);
        if (!root.isJsonObject()) return null;
        JsonObject o = root.getAsJsonObject();
        if (!o.has("rankings") || !o.get("rankings").isJsonObject()) return null;
        Best live = null, retired = null;
        for (var entry : o.getAsJsonObject("rankings").entrySet()) {
            if (!entry.getValue().isJsonObject()) continue;
            JsonObject r = entry.getValue().getAsJsonObject();
            if (!r.has("tier") || !r.has("pos") || r.get("tier").isJsonNull() || r.get("pos").isJsonNull())
                continue;
            // Malformed values make getAsInt throw; in request that exception only skips that one
            // source.
            int num = r.get("tier").getAsInt(), pos = r.get("pos").getAsInt();
            if (num < 1 || num > 5) continue;
            // tier 2 with pos 1 gives "LT2", and tier 1 with pos 0 gives "HT1".
            Tier t = Tier.parse((pos == 0 ? "HT" : "LT") + num);
            if (t == null) continue;
            // Retired-Fund bleibt sichtbar, aktiver Fund hat aber Vorrang
            boolean isRetired = r.has("retired") && !r.get("retired").isJsonNull()
                    && r.get("retired").getAsBoolean();
            Best cand = new Best(t, entry.getKey());
            if (isRetired) {
                if (retired == null || t.ordinal() < retired.tier().ordinal()) retired = cand;
            } else if (live == null || t.ordinal() < live.tier().ordinal()) live = cand;
        }
        // Example: a retired HT1 and a live LT5 give LT5. A retired result is returned only when
        // there is no live one.
        return live != null ? live : retired;
    }
}
