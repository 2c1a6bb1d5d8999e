/*
 * Keeps an in-memory table of per-player tier, rank and cosmetic IDs and answers per-player
 * queries from it. reload fills the table from the local config file and then an optional online
 * list. Lookups go through raw, which tries the lowercased UUID, then the lowercased name. For
 * players with a PresenceTracker profile, raw overlays that profile's cosmetic IDs onto the list
 * entry and caches the merge per UUID until the table or the presence version changes. get turns
 * the IDs into Cosmetic objects via Cosmetics.getUnlocked, using the local player's config choices
 * and any preview item, and resolveTier lets ExternalTiers override the list tier.
 */
package de.telvovex.pvptiers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.telvovex.pvptiers.cosmetic.Cosmetic;
import de.telvovex.pvptiers.cosmetic.Cosmetics;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Auflösung von {@code Name/UUID → Tier + Cosmetic-IDs} gegen eine einfache JSON:
 * <pre>
 * { "players": {
 *     "STEVE": { "tier": "HT1", "rank": "ADMIN", "cape": "..." },
 *     "ALEX":  { "tier": "LT3", "cape": "..." }
 * } }
 * </pre>
 * Der Wrapper {@code "players"} ist optional. Schlüssel sind case-insensitive.
 */
public final class TierData {

    /** Rohdaten aus der JSON (IDs unaufgelöst). */
    private record Raw(Tier tier, boolean admin, String cape, String hat, String glasses, String aura,
                       String pet, String wings, String trail, Rank rank, String nameStyle, String motion) {}

    /** Aufgelöste Cosmetics eines Spielers (jederzeit frisch gegen {@link Cosmetics} geprüft). */
    public record Entry(Tier tier, boolean admin, Cosmetic cape, Cosmetic hat, Cosmetic glasses,
                        Cosmetic aura, Cosmetic pet, Cosmetic wings, Cosmetic trail) {
        /**
         * Shared result for a player with no data and no resolved tier: every slot is null and
         * admin is false.
         */
        public static final Entry EMPTY = new Entry(null, false, null, null, null, null, null, null, null);
    }

    /**
     * Read on each reload before the online list; parseInto writes both into the same map, so
     * online entries overwrite local ones with the same lowercased key.
     */
    private static final Path LOCAL_FILE = FabricLoader.getInstance().getConfigDir().resolve("pvptiers-data.json");
    /**
     * One client shared by all reloads; redirects are followed so a moved list URL still answers,
     * and the 8 s connect timeout bounds how long a reload thread waits for a connection.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(8))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * Replaced as a whole, never changed in place: reload and applyLocal build a new map and
     * publish an immutable copy, and raw's merge cache detects a new list by comparing this
     * reference.
     */
    private static volatile Map<String, Raw> entries = Map.of();
    /**
     * Last load result, set at the end of each reload; holds the not-yet-loaded text until the
     * first reload finishes.
     */
    private static volatile String status = "Noch nicht geladen";

    private TierData() {}

    public static String status() {
        return L.t(status);
    }

    /** Lädt lokale Datei und ggf. Online-Liste neu. Immer im Hintergrund. */
    public static CompletableFuture<Void> reload() {
        // Runs on the common ForkJoin pool, so file and network I/O never block the caller; the
        // future completes after entries and status are published.
        return CompletableFuture.runAsync(() -> {
            Map<String, Raw> result = new HashMap<>();
            int local = 0, remote = 0;
            // A broken or unreadable local file is only logged; local stays 0 and the online list
            // is still tried.
            try {
                if (Files.exists(LOCAL_FILE)) {
                    local = parseInto(Files.readString(LOCAL_FILE, StandardCharsets.UTF_8), result);
                }
            } catch (Exception e) {
                PvPTiersClient.LOGGER.warn("Lokale Tier-Datei fehlerhaft", e);
            }

            // A blank URL means local-only mode, which the status text below reports differently
            // from a failed download.
            String url = ModConfig.get().effectiveDataUrl();
            String error = null;
            if (!url.isBlank()) {
                try {
                    // no-cache asks caches along the way for a fresh copy, so edits to the online
                    // list show up on the next reload.
                    HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                            .timeout(Duration.ofSeconds(10))
                            .header("User-Agent", "PrimeTiers-Mod")
                            .header("Cache-Control", "no-cache").GET().build();
                    HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
                    // Only status 200 is parsed; any other code, e.g. 404, becomes the error "HTTP
                    // 404", while the local entries already collected are still published.
                    if (res.statusCode() == 200) {
                        remote = parseInto(res.body(), result);
                    } else {
                        error = "HTTP " + res.statusCode();
                    }
                } catch (Exception e) {
                    // Only the exception's simple class name reaches the status, e.g.
                    // HttpTimeoutException after the 10 s request timeout.
                    error = e.getClass().getSimpleName();
                    PvPTiersClient.LOGGER.warn("Tier-Liste konnte nicht geladen werden: {}", url, e);
                }
            }
            // Published even when the download failed, so the previous list is replaced by the
            // local entries alone rather than kept.
            entries = Map.copyOf(result);
            if (url.isBlank()) {
                status = L.t("Lokale Liste: ") + local + L.t(" Spieler (kein Online-Link gesetzt)");
            } else if (error == null) {
                // result.size() counts distinct keys, so a player in both sources counts once,
                // e.g. 3 local plus 4 online with 1 shared key gives 6.
                status = L.t("Liste geladen: ") + result.size() + L.t(" Spieler");
            } else {
                status = L.t("Online-Liste nicht erreichbar (") + error + ")";
            }
            // local and remote are per-source entry counts, so their sum can exceed the total in
            // the status.
            PvPTiersClient.LOGGER.info("[Prime Tiers] {} (lokal {}, online {})", status, local, remote);
        });
    }

    /**
     * Returns the number of object-valued player entries read; other values are skipped and not
     * counted. Entries overwrite existing keys in out. Invalid JSON or a non-object root throws,
     * and reload catches that.
     */
    private static int parseInto(String json, Map<String, Raw> out) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // Accepts both a {"players": {...}} wrapper and a bare map of keys to player objects.
        JsonObject players = root.has("players") ? root.getAsJsonObject("players") : root;
        int count = 0;
        for (Map.Entry<String, JsonElement> e : players.entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            JsonObject o = e.getValue().getAsJsonObject();
            // admin is derived from rank so the two fields agree; the JSON field "name" feeds
            // nameStyle.
            out.put(key(e.getKey()), new Raw(
                    Tier.parse(str(o, "tier")),
                    Rank.parse(str(o, "rank")) == Rank.ADMIN,
                    str(o, "cape"), str(o, "hat"), str(o, "glasses"),
                    str(o, "aura"), str(o, "pet"), str(o, "wings"), str(o, "trail"),
                    Rank.parse(str(o, "rank")),
                    str(o, "name"), str(o, "motion")));
            count++;
        }
        return count;
    }

    private static String str(JsonObject o, String k) {
        // Returns a primitive's string form, so numbers and booleans also come back as text;
        // missing keys, JSON null, objects and arrays give null.
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static String key(String nameOrUuid) {
        // Key normalisation for storing and looking up: " Steve " and "STEVE" both become "steve";
        // Locale.ROOT makes the lowercasing independent of the system language.
        return nameOrUuid.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * A UUID key wins over a name key, so a UUID entry still matches after a name change, while a
     * name entry matches whoever currently has that name.
     */
    private static Raw rawList(UUID uuid, String name) {
        Raw r = entries.get(key(uuid.toString()));
        if (r == null) r = entries.get(key(name));
        return r;
    }

    // Zusammengeführt (Liste + Presence) pro Spieler gecacht. MERGED wird beim
    // Wechsel von entries (neue Liste geladen) oder PresenceTracker.version()
    // geleert.
    private static final Map<UUID, Raw> MERGED = new ConcurrentHashMap<>();
    /**
     * Identity of the entries map and the presence version that MERGED was built from; when either
     * differs from the current value, raw clears the cache.
     */
    private static Object mergedFor;
    private static int mergedVersion = -1;

    /** Gemerkte Liste plus Live-Empfang überlagert. */
    private static Raw raw(UUID uuid, String name) {
        // Players without a presence profile bypass the cache and read the list directly.
        PresenceTracker.Profile p = PresenceTracker.profile(uuid);
        if (p == null) return rawList(uuid, name);
        // Comparing by reference works because entries is only ever replaced, never changed in
        // place.
        if (mergedFor != entries || mergedVersion != PresenceTracker.version()) {
            MERGED.clear();
            mergedFor = entries;
            mergedVersion = PresenceTracker.version();
        }
        // Tier, admin and rank come from the list, while all cosmetic IDs, name style and motion
        // come only from the profile, so list cosmetics are dropped for such players. The name
        // used for the list lookup is the one from the first call per UUID until the cache is
        // cleared.
        return MERGED.computeIfAbsent(uuid, u -> {
            Raw r = rawList(u, name);
            return new Raw(r == null ? null : r.tier(), r != null && r.admin(),
                    blank(p.cape()), blank(p.hat()), blank(p.glasses()),
                    blank(p.aura()), blank(p.pet()), blank(p.wings()), blank(p.trail()),
                    r == null ? Rank.USER : r.rank(),
                    blank(p.nameStyle()), blank(p.motion()));
        });
    }

    /**
     * Turns empty or whitespace-only IDs into null, meaning no cosmetic in that slot.
     */
    private static String blank(String s) { return s == null || s.isBlank() ? null : s; }

    /** Ist dies der eigene Spieler? */
    private static boolean isSelf(class_1657 player) {
        class_310 mc = class_310.method_1551();
        // False while there is no local player.
        return mc.field_1724 != null && mc.field_1724.method_5667().equals(player.method_5667());
    }

    /**
     * Builds the render-ready Entry: takes the IDs from raw, replaces them with the config
     * selection for the local player, then resolves every ID through Cosmetics.getUnlocked with
     * the resolved tier and admin flag.
     */
    public static Entry get(class_1657 player) {
        Raw r = raw(player.method_5667(), player.method_5477().getString());
        // Can be non-null even when r is null, because ExternalTiers is checked first.
        Tier tier = resolveTier(player.method_5667(), r);
        boolean admin = r != null && r.admin();
        String cape = r == null ? null : r.cape();
        String hat = r == null ? null : r.hat();
        String glasses = r == null ? null : r.glasses();
        String aura = r == null ? null : r.aura();
        String pet = r == null ? null : r.pet();
        String wings = r == null ? null : r.wings();
        String trail = r == null ? null : r.trail();

        // Der eigene Spieler trägt immer, was er in seiner Config ausgewählt hat.
        if (isSelf(player)) {
            // Only the cosmetic choices come from the config; tier and admin still come from the
            // data and drive the unlock check.
            ModConfig cfg = ModConfig.get();
            cape = cfg.cape; hat = cfg.hat; glasses = cfg.glasses;
            aura = cfg.aura; pet = cfg.pet; wings = cfg.wings; trail = cfg.trail;

            // Vorschau: das anprobierte Cosmetic ersetzt den passenden Slot.
            Cosmetic tryOn = Preview.current();
            // A try-on item goes through withTryOn, where it is shown in its slot without the
            // unlock check while the other slots are still checked.
            if (tryOn != null) {
                switch (tryOn.type()) {
                    case CAPE -> cape = tryOn.id();
                    case HAT -> hat = tryOn.id();
                    case GLASSES -> glasses = tryOn.id();
                    case AURA -> aura = tryOn.id();
                    case PET -> pet = tryOn.id();
                    case WINGS -> wings = tryOn.id();
                    case TRAIL -> trail = tryOn.id();
                    // A type outside the seven slots changes no ID, and pick then matches no slot,
                    // so that preview is not shown.
                    default -> { }
                }
                return withTryOn(tier, admin, cape, hat, glasses, aura, pet, wings, trail, tryOn);
            }
        }

        // Spieler ohne hinterlegte Daten: keine Cosmetics auf fremde Skins zeichnen, ein externer Tier bleibt.
        if (r == null && !isSelf(player))
            return tier == null ? Entry.EMPTY : new Entry(tier, false, null, null, null, null, null, null, null);

        // Each slot passes its ID, slot type, tier and admin flag to Cosmetics.getUnlocked.
        return new Entry(tier, admin,
                Cosmetics.getUnlocked(cape, Cosmetic.Type.CAPE, tier, admin),
                Cosmetics.getUnlocked(hat, Cosmetic.Type.HAT, tier, admin),
                Cosmetics.getUnlocked(glasses, Cosmetic.Type.GLASSES, tier, admin),
                Cosmetics.getUnlocked(aura, Cosmetic.Type.AURA, tier, admin),
                Cosmetics.getUnlocked(pet, Cosmetic.Type.PET, tier, admin),
                Cosmetics.getUnlocked(wings, Cosmetic.Type.WINGS, tier, admin),
                Cosmetics.getUnlocked(trail, Cosmetic.Type.TRAIL, tier, admin));
    }

    /** Setzt das Vorschau-Cosmetic ein und behält ansonsten den angelegten Satz. */
    private static Entry withTryOn(Tier tier, boolean admin, String cape, String hat, String glasses,
                                   String aura, String pet, String wings, String trail, Cosmetic tryOn) {
        return new Entry(tier, admin,
                pick(cape, Cosmetic.Type.CAPE, tier, admin, tryOn),
                pick(hat, Cosmetic.Type.HAT, tier, admin, tryOn),
                pick(glasses, Cosmetic.Type.GLASSES, tier, admin, tryOn),
                pick(aura, Cosmetic.Type.AURA, tier, admin, tryOn),
                pick(pet, Cosmetic.Type.PET, tier, admin, tryOn),
                pick(wings, Cosmetic.Type.WINGS, tier, admin, tryOn),
                pick(trail, Cosmetic.Type.TRAIL, tier, admin, tryOn));
    }

    /**
     * Returns the previewed cosmetic for its own slot without an unlock check; every other slot
     * goes through getUnlocked.
     */
    private static Cosmetic pick(String id, Cosmetic.Type type, Tier tier, boolean admin, Cosmetic tryOn) {
        return tryOn.type() == type ? tryOn : Cosmetics.getUnlocked(id, type, tier, admin);
    }

    /** Übernimmt einen Eintrag sofort im Speicher. */
    public static void applyLocal(String name, Tier tier, boolean admin) {
        // Copy-on-write, so readers on other threads see either the old or the new map; tier null
        // with admin false removes the name's entry.
        Map<String, Raw> copy = new HashMap<>(entries);
        Raw old = copy.get(key(name));
        if (tier == null && !admin) {
            copy.remove(key(name));
        } else {
            // Setting admin forces ADMIN; clearing it keeps an earlier non-admin rank and turns an
            // earlier ADMIN into USER.
            Rank rank = admin ? Rank.ADMIN
                    : (old != null && old.rank() != Rank.ADMIN ? old.rank() : Rank.USER);
            // Cosmetic IDs, name style and motion are kept; only tier, admin and rank change. The
            // key is the name only, so a UUID-keyed entry for the same player still wins in
            // rawList.
            copy.put(key(name), old == null
                    ? new Raw(tier, admin, null, null, null, null, null, null, null, rank, null, null)
                    : new Raw(tier, admin, old.cape(), old.hat(), old.glasses(),
                              old.aura(), old.pet(), old.wings(), old.trail(), rank, old.nameStyle(), old.motion()));
        }
        // The next reload rebuilds entries only from the file and the online list, so this change
        // lasts until then.
        entries = Map.copyOf(copy);
    }

    /** Alle in der Liste bekannten Schlüssel (Namen oder UUIDs, kleingeschrieben). */
    public static Set<String> knownKeys() { return entries.keySet(); }

    /** Tier für einen Namen direkt aus der Liste – ohne Spielerobjekt. */
    public static Tier tierOf(String name) {
        // Reads the list only, by name key: no UUID lookup, presence overlay or external tier.
        Raw r = entries.get(key(name));
        return r == null ? null : r.tier();
    }

    public static boolean adminOf(String name) {
        // Same name-key-only lookup as tierOf; unlisted names give false.
        Raw r = entries.get(key(name));
        return r != null && r.admin();
    }

    /**
     * Goes through raw, so even with a presence profile the rank comes from the list, and USER
     * without list data.
     */
    public static Rank rank(class_1657 player) {
        Raw r = raw(player.method_5667(), player.method_5477().getString());
        return r == null ? Rank.USER : r.rank();
    }

    /** Eigener Spieler, oder Daten aus Liste, Presence oder externer Quelle vorhanden? */
    public static boolean listed(class_1657 player) {
        // An external tier alone is enough to count as listed, although get then returns no
        // cosmetics for that player.
        return isSelf(player) || raw(player.method_5667(), player.method_5477().getString()) != null
                || ExternalTiers.tier(player.method_5667()) != null;
    }

    /** Namensstil: eigener aus der Config, sonst aus den Daten (ohne Daten AUS). */
    public static NameStyle nameStyle(class_1657 player) {
        if (isSelf(player)) return NameStyle.parse(ModConfig.get().nameStyle);
        Raw r = raw(player.method_5667(), player.method_5477().getString());
        // NameStyle.parse receives null when the data has no "name" field.
        return r == null ? NameStyle.OFF : NameStyle.parse(r.nameStyle());
    }

    /** Namensbewegung: eigene aus der Config, sonst aus den Daten (ohne Daten AUS). */
    public static NameMotion nameMotion(class_1657 player) {
        if (isSelf(player)) return NameMotion.parse(ModConfig.get().nameMotion);
        Raw r = raw(player.method_5667(), player.method_5477().getString());
        return r == null ? NameMotion.OFF : NameMotion.parse(r.motion());
    }

    public static Tier tierFor(UUID uuid, String name) {
        // A null name is replaced by an empty string because key() calls trim() on it.
        return resolveTier(uuid, raw(uuid, name == null ? "" : name));
    }

    public static Tier tierOf(class_1657 player) {
        return resolveTier(player.method_5667(), raw(player.method_5667(), player.method_5477().getString()));
    }

    /** Sind Cosmetics an diesem Spieler sichtbar (eigener Toggle für sich selbst)? */
    public static boolean cosmeticsVisible(class_1657 player) {
        ModConfig cfg = ModConfig.get();
        // A plain config toggle; it does not look at whether the player has any data.
        return isSelf(player) ? cfg.showOwnCosmetics : cfg.showOthersCosmetics;
    }

    public static boolean ownAdmin() {
        class_310 mc = class_310.method_1551();
        // False without a local player; otherwise it is the admin flag from the list data found by
        // that player's UUID or name.
        if (mc.field_1724 == null) return false;
        Raw r = raw(mc.field_1724.method_5667(), mc.field_1724.method_5477().getString());
        return r != null && r.admin();
    }

    /** Aktuelles Tier des eigenen Spielers (für die Level-Up-Erkennung). */
    public static Tier ownTier() {
        class_310 mc = class_310.method_1551();
        // Null without a local player, which TierWatcher treats as nothing to compare.
        if (mc.field_1724 == null) return null;
        Raw r = raw(mc.field_1724.method_5667(), mc.field_1724.method_5477().getString());
        return resolveTier(mc.field_1724.method_5667(), r);
    }

    /** Externer Tier gewinnt, danach die Liste. */
    private static Tier resolveTier(UUID uuid, Raw r) {
        // An external tier overrides any list tier, including one set by applyLocal; e.g. list HT1
        // with external LT3 yields LT3.
        Tier external = ExternalTiers.tier(uuid);
        if (external != null) return external;
        return r == null ? null : r.tier();
    }
}
