package de.telvovex.pvptiers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;
import net.minecraft.class_320;

/**
 * Meldet die Nutzung des Mods beim Presence-Server und hält die Liste der bekannten Nutzer aus {@code /users}.
 * Für das Senden des eigenen Profils meldet sich der Mod zuvor bei Mojangs Session-Server an.
 */
public final class PresenceTracker {

    /** Das Aussehen eines Nutzers: getragene Kosmetiken sowie Namensstil und -bewegung. */
    public record Profile(String cape, String hat, String glasses, String aura,
                           String pet, String wings, String trail, String nameStyle, String motion) {}

    /**
     * One shared client for all requests. The 8 s limit covers only opening a connection; each
     * request sets its own overall timeout.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(8))
            .build();
    /**
     * SecureRandom keeps each push's serverId unpredictable. A new one is drawn on every push.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Öffentliche UUIDs der Prime-Tiers-Nutzer. Leer, solange die Liste noch nicht geladen ist. */
    private static volatile Set<String> users = Set.of();
    /** UUID → Aussehen der bekannten Nutzer. */
    private static volatile Map<String, Profile> profiles = Map.of();
    /** Wird bei jeder neuen Liste erhöht. */
    private static volatile int version;
    /**
     * Starts at 0, so the first tick that passes the guard in tick() fetches the list at once.
     */
    private static long nextFetch;
    /**
     * Throttles the config comparison in tick() to once per second.
     */
    private static long nextCheck;
    /** Seit wann sich der eigene Kosmetik-Stand geändert hat; gemeldet wird erst, wenn er einige Sekunden besteht. */
    private static long changedAt;
    /**
     * Time the last push started. Pushes are at least 60 s apart, whether or not the previous one
     * succeeded.
     */
    private static long lastPush;
    /**
     * True from the start of a push until its bookkeeping has run on the main thread. It is
     * cleared on failure too, so it never stays stuck.
     */
    private static volatile boolean pushing;
    private static String lastWorld = "";

    private PresenceTracker() {}

    /**
     * Removes one trailing slash so paths join as "/users" rather than "//users".
     */
    private static String base() {
        String u = Links.PRESENCE_URL;
        return u.endsWith("/") ? u.substring(0, u.length() - 1) : u;
    }

    /**
     * UUID in compact form, e.g. "123e4567-e89b-12d3-..." becomes "123e4567e89b12d3...". Entries
     * from /users are normalised the same way, so lookups match whether the server sends dashes or
     * not.
     */
    public static String key(UUID id) {
        return id.toString().replace("-", "").toLowerCase(Locale.ROOT);
    }

    /** Nutzt der Spieler mit dieser UUID den Mod? Der eigene Spieler immer, sonst laut geladener Liste. */
    public static boolean uses(UUID id) {
        class_310 mc = class_310.method_1551();
        // The own player counts even before any list has loaded.
        if (mc.field_1724 != null && mc.field_1724.method_5667().equals(id)) return true;
        return users.contains(key(id));
    }

    /** Aussehen eines bekannten Nutzers, oder {@code null}, wenn wir es noch nicht haben. */
    public static Profile profile(UUID id) {
        return profiles.get(key(id));
    }

    /** Ändert sich, sobald eine neue Liste ankommt. */
    public static int version() { return version; }

    /** Anzahl der bekannten Nutzer. */
    public static int count() { return users.size(); }

    /** Normalisierter Auszug der gesetzten Kosmetiken; derselbe Wert wird gespeichert und später verglichen. */
    private static String signature(ModConfig c) {
        // The field order is part of the stored value. Reordering or adding a field makes the
        // stored signature differ once, which triggers one push. Null and blank fields both become
        // "", so they compare equal.
        return String.join("|", norm(c.cape), norm(c.hat), norm(c.glasses), norm(c.aura),
                norm(c.pet), norm(c.wings), norm(c.trail), norm(c.nameStyle), norm(c.nameMotion));
    }

    private static String norm(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Runs every client tick. Without a presence URL or a player it does nothing.
     */
    public static void tick(class_310 mc) {
        if (Links.PRESENCE_URL.isBlank() || mc.field_1724 == null) return;
        long now = System.currentTimeMillis();

        // Bei einem Weltwechsel die Liste bald neu laden, statt erst nach zehn Minuten.
        String world = mc.method_1558() != null ? mc.method_1558().field_3761 : "local";
        if (!world.equals(lastWorld)) {
            lastWorld = world;
            // min() keeps an earlier scheduled fetch, e.g. the immediate one after a successful
            // push, from being pushed back to 2 s.
            nextFetch = Math.min(nextFetch, now + 2000);
        }

        if (now >= nextCheck) {
            nextCheck = now + 1000;
            ModConfig cfg = ModConfig.get();
            String sig = signature(cfg);
            // Local calendar date, so the daily report goes out at most once per local day. The
            // date is stored even when the push fails.
            String today = LocalDate.now().toString();
            boolean changed = !sig.equals(cfg.lastProfileSig);
            boolean daily = !today.equals(cfg.lastPresence);
            // Nach einer Änderung erst melden, wenn sie fünf Sekunden besteht.
            if (changed && changedAt == 0) changedAt = now;
            // If the config returns to the stored signature within five seconds, the timer resets
            // and nothing is sent.
            if (!changed) changedAt = 0;
            // Example: a change seen at t=10 000 ms counts as settled from t>15 000. With
            // one-second checks, the push starts around t=16 000.
            boolean settled = changed && (now - changedAt) > 5000;
            // A daily report is sent even when nothing changed. It then goes through /profile too,
            // not only /hello.
            if ((settled || daily) && !pushing && now - lastPush > 60_000) {
                lastPush = now;
                push(mc, sig, today);
            }
        }
        if (now >= nextFetch) {
            nextFetch = now + 600_000;
            fetch();
        }
    }

    /** Anmeldung bei Mojangs Session-Server, dann das Profil an {@code /profile}; klappt das nicht, nur {@code /hello}. */
    private static void push(class_310 mc, String sig, String today) {
        // Sitzungsinhalt auf dem Hauptthread lesen, der Rest läuft im Hintergrund.
        class_320 user = mc.method_1548();
        // Without a session or player nothing is sent. lastPush was already set, so the next
        // attempt waits 60 s.
        if (user == null || mc.field_1724 == null) return;
        // Config and session data are read here on the main thread; the background task only uses
        // these copies.
        ModConfig c = ModConfig.get();
        UUID id = user.method_44717();
        String name = user.method_1676();
        String token = user.method_1674();
        JsonObject cos = new JsonObject();
        cos.addProperty("cape", norm(c.cape));
        cos.addProperty("hat", norm(c.hat));
        cos.addProperty("glasses", norm(c.glasses));
        cos.addProperty("aura", norm(c.aura));
        cos.addProperty("pet", norm(c.pet));
        cos.addProperty("wings", norm(c.wings));
        cos.addProperty("trail", norm(c.trail));
        cos.addProperty("name", norm(c.nameStyle));
        cos.addProperty("motion", norm(c.nameMotion));
        // Set before the task starts, so the next check cannot start a second push.
        pushing = true;
        CompletableFuture.runAsync(() -> {
            boolean ok = false;
            try {
                // 16 random bytes give a 32-character hex serverId. The same value goes to the
                // session server and to /profile, so the two requests can be matched.
                byte[] b = new byte[16];
                RANDOM.nextBytes(b);
                String serverId = HexFormat.of().formatHex(b);
                JsonObject join = new JsonObject();
                join.addProperty("accessToken", token);
                join.addProperty("selectedProfile", key(id));
                join.addProperty("serverId", serverId);
                HttpResponse<Void> jr = HTTP.send(HttpRequest.newBuilder(URI.create(
                                "https://sessionserver.mojang.com/session/minecraft/join"))
                        .timeout(Duration.ofSeconds(10)).header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(join.toString())).build(),
                        HttpResponse.BodyHandlers.discarding());
                // Any 2xx status counts as a successful join.
                if (jr.statusCode() / 100 == 2) {
                    JsonObject body = new JsonObject();
                    body.addProperty("uuid", key(id));
                    body.addProperty("name", name);
                    body.addProperty("serverId", serverId);
                    body.addProperty("v", Links.MOD_VERSION);
                    body.add("c", cos);
                    HttpResponse<Void> pr = HTTP.send(HttpRequest.newBuilder(URI.create(base() + "/profile"))
                            .timeout(Duration.ofSeconds(15)).header("Content-Type", "application/json")
                            .header("User-Agent", "PrimeTiers-Mod/" + Links.MOD_VERSION)
                            .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                            HttpResponse.BodyHandlers.discarding());
                    ok = pr.statusCode() / 100 == 2;
                    if (!ok) PvPTiersClient.LOGGER.warn("[Prime Tiers] Profil nicht gespeichert (HTTP {})", pr.statusCode());
                } else {
                    PvPTiersClient.LOGGER.warn("[Prime Tiers] Mojang-Anmeldung fuer das Profil fehlgeschlagen (HTTP {})", jr.statusCode());
                }
                // If the join or the profile upload failed, usage is still reported via /hello.
                // Its status is ignored, and an exception from it ends in the catch below.
                if (!ok) hello(id, name);
            } catch (Exception e) {
                PvPTiersClient.LOGGER.warn("[Prime Tiers] Profil konnte nicht gesendet werden: {}", e.toString());
            }
            // Copies the result into an effectively final variable for the lambda.
            boolean saved = ok;
            // Bookkeeping runs on the main thread, where tick() reads the same fields and config.
            class_310.method_1551().execute(() -> {
                pushing = false;
                ModConfig cfg = ModConfig.get();
                cfg.lastPresence = today;
                // The signature is stored only on success, so a failed change is retried after the
                // 60 s gap. The date is stored regardless.
                if (saved) cfg.lastProfileSig = sig;
                ModConfig.save();
                // Nach erfolgreichem Speichern die Liste sofort neu laden.
                if (saved) nextFetch = 0;
            });
        });
    }

    /** Meldet nur die Nutzung, ohne Aussehen. */
    private static void hello(UUID id, String name) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("uuid", key(id));
        body.addProperty("name", name);
        body.addProperty("v", Links.MOD_VERSION);
        HTTP.send(HttpRequest.newBuilder(URI.create(base() + "/hello"))
                        .timeout(Duration.ofSeconds(10)).header("Content-Type", "application/json")
                        .header("User-Agent", "PrimeTiers-Mod/" + Links.MOD_VERSION)
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                HttpResponse.BodyHandlers.discarding());
    }

    /** Holt die Liste aus {@code /users} und ersetzt sie atomar. Fehler erhalten den letzten bekannten Stand. */
    private static void fetch() {
        HttpRequest req = HttpRequest.newBuilder(URI.create(base() + "/users"))
                .timeout(Duration.ofSeconds(10))
                .header("User-Agent", "PrimeTiers-Mod/" + Links.MOD_VERSION)
                .GET().build();
        HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString())
            .thenAccept(res -> {
                // On any other status, the old lists and version stay as they are.
                if (res.statusCode() != 200) return;
                JsonElement root = JsonParser.parseString(res.body());
                // Accepts a bare array or an object with "users". Parse errors or other shapes
                // throw, and exceptionally() swallows them, keeping the last state.
                JsonArray arr = root.isJsonArray()
                        ? root.getAsJsonArray()
                        : root.getAsJsonObject().getAsJsonArray("users");
                Set<String> set = new HashSet<>();
                for (JsonElement e : arr) set.add(e.getAsString().replace("-", "").toLowerCase(Locale.ROOT));
                // Optional liefert /users auch die Profile der Nutzer mit.
                Map<String, Profile> map = new HashMap<>();
                if (root.isJsonObject() && root.getAsJsonObject().has("profiles")) {
                    for (var e : root.getAsJsonObject().getAsJsonObject("profiles").entrySet()) {
                        // Profile entries that are not objects are skipped rather than failing the
                        // whole list.
                        if (!e.getValue().isJsonObject()) continue;
                        JsonObject o = e.getValue().getAsJsonObject();
                        map.put(e.getKey().replace("-", "").toLowerCase(Locale.ROOT),
                                new Profile(str(o, "cape"), str(o, "hat"), str(o, "glasses"), str(o, "aura"),
                                        str(o, "pet"), str(o, "wings"), str(o, "trail"),
                                        str(o, "name"), str(o, "motion")));
                    }
                }
                // Each field is replaced in a single write, so readers see either the old or the
                // new set, never a half-filled one.
                users = Set.copyOf(set);
                profiles = Map.copyOf(map);
                // Written after both lists, so a reader that sees the new version also sees the
                // new lists.
                version++;
            })
            .exceptionally(e -> null);
    }

    private static String str(JsonObject o, String k) {
        // Missing or non-primitive fields become "", never null.
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }
}
