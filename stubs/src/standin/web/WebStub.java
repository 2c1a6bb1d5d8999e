package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the web services the mod calls, not the real ones: Mojang's profile and session
 * APIs, the tier lists MCTiers, PvPTiers and SubTiers, GitHub's contents API, and the mod's own
 * website and presence server. One HTTPS server on 127.0.0.1 answers them all by the request's host
 * name, from the JSON files of a data folder and from state kept in memory.
 */
public final class WebStub {
    /** Stand-in host names of the mod's own services (the run's links file points at them). */
    public static final String SITE_HOST = "pvptiers-site.test", PRESENCE_HOST = "pvptiers-presence.test";
    /** System properties naming the PKCS12 keystore with the server's certificate, and its password. */
    public static final String KEYSTORE_PROPERTY = "standin.web.keystore", PASSWORD_PROPERTY = "standin.web.password";
    public static final String DEFAULT_KEYSTORE = "target/standin-tls/server.p12", DEFAULT_PASSWORD = "standin";
    /** The file the GitHub stand-in holds in its one repository. */
    public static final String FILE = "tiers.json";
    /** The access token the launcher's session holds: this prefix and the profile's UUID without dashes. */
    public static final String ACCESS_TOKEN_PREFIX = "standin-access-";

    /** A join that the session stand-in accepted. {@code profile} is the UUID without dashes. */
    private record Join(String profile, String serverId) {}

    private record Player(String name, String id, JsonObject lists) {}

    private record Reply(int status, String body, String type) {
        static Reply json(int status, JsonElement body) { return new Reply(status, body.toString(), "application/json; charset=utf-8"); }
    }

    /** Tier list hosts: the data's list key and the path prefix before the UUID. */
    private static final Map<String, String[]> LISTS = Map.of(
            "mctiers.net", new String[] {"mctiers", "/api/v2/profile/"},
            "pvptiers.com", new String[] {"pvptiers", "/api/profile/"},
            "subtiers.net", new String[] {"subtiers", "/api/v2/profile/"});
    /** Points per tier, HT1 first (tier 1 pos 0, tier 1 pos 1, tier 2 pos 0, ...). */
    private static final int[] POINTS = {60, 45, 30, 20, 10, 6, 4, 3, 2, 1};
    private static final List<String> PROFILE_KEYS = List.of("cape", "hat", "glasses", "aura", "pet", "wings", "trail", "name", "motion");

    private final HttpsServer server;
    private final ExecutorService pool = Executors.newVirtualThreadPerTaskExecutor();
    private final boolean log = Boolean.getBoolean("standin.web.log");
    private final Map<String, Player> byName = new HashMap<>(), byId = new HashMap<>();
    private final Path data;
    private final String repo, token;
    private final List<Join> joins = new ArrayList<>();
    private final Set<String> usedJoins = new HashSet<>();
    private final Set<String> users = new TreeSet<>();
    private final Map<String, JsonObject> profiles = new TreeMap<>();
    private byte[] tiers;
    private String sha;

    private WebStub(Path data, HttpsServer server) throws IOException {
        this.server = server;
        this.data = data;
        for (JsonElement e : read(data, "players.json").getAsJsonArray("players")) {
            JsonObject o = e.getAsJsonObject();
            Player p = new Player(o.get("name").getAsString(), compact(o.get("uuid").getAsString()),
                    o.has("lists") ? o.getAsJsonObject("lists") : new JsonObject());
            byName.put(p.name().toLowerCase(Locale.ROOT), p);
            byId.put(p.id(), p);
        }
        JsonObject github = read(data, "github.json");
        repo = github.get("repo").getAsString();
        token = github.get("token").getAsString();
        tiers = Files.readAllBytes(data.resolve(FILE));
        sha = blobSha(tiers);
        JsonObject presence = read(data, "presence.json");
        for (JsonElement e : presence.getAsJsonArray("users")) users.add(compact(e.getAsString()));
        for (var e : presence.getAsJsonObject("profiles").entrySet()) {
            profiles.put(compact(e.getKey()), e.getValue().getAsJsonObject());
            users.add(compact(e.getKey()));
        }
    }

    /** Starts the server on 127.0.0.1:port with the keystore named by {@link #KEYSTORE_PROPERTY}. */
    public static WebStub start(Path dataDir, int port) throws IOException {
        return start(dataDir, port, Path.of(System.getProperty(KEYSTORE_PROPERTY, DEFAULT_KEYSTORE)));
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the given PKCS12 keystore. */
    public static WebStub start(Path dataDir, int port, Path keystore) throws IOException {
        char[] password = System.getProperty(PASSWORD_PROPERTY, DEFAULT_PASSWORD).toCharArray();
        SSLContext tls;
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException("keystore " + keystore + ": " + e.getMessage(), e);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        WebStub stub = new WebStub(dataDir, server);
        server.setExecutor(stub.pool);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The tiers.json the GitHub stand-in holds now. */
    public synchronized String tiersJson() { return new String(tiers, StandardCharsets.UTF_8); }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply r;
            try {
                r = answer(host, method, path, body, ex.getRequestHeaders().getFirst("Authorization"));
            } catch (RuntimeException e) {
                // Malformed JSON or a field of the wrong type in the request body.
                r = error(400, "message", "Bad request: " + e.getMessage());
            }
            if (log) System.err.println("[web] " + method + " " + host + path + " -> " + r.status());
            byte[] out = r.body() == null ? new byte[0] : r.body().getBytes(StandardCharsets.UTF_8);
            if (r.type() != null) ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.status() == 204 ? -1 : out.length);
            if (r.status() != 204) ex.getResponseBody().write(out);
        }
    }

    private synchronized Reply answer(String host, String method, String path, String body, String auth) throws IOException {
        String[] list = LISTS.get(host);
        if (list != null) return tierList(list[0], list[1], method, path);
        return switch (host) {
            case "api.mojang.com" -> mojang(method, path);
            case "sessionserver.mojang.com" -> join(method, path, body);
            case "api.github.com" -> github(method, path, body, auth);
            case SITE_HOST -> site(method, path);
            case PRESENCE_HOST -> presence(method, path, body);
            default -> error(404, "message", "Unknown host " + host);
        };
    }

    /** Mojang: GET /users/profiles/minecraft/NAME gives the id without dashes and the name as spelled there. */
    private Reply mojang(String method, String path) {
        String prefix = "/users/profiles/minecraft/";
        if (!path.startsWith(prefix)) return error(404, "errorMessage", "Not found");
        if (!method.equals("GET")) return error(405, "errorMessage", "Method not allowed");
        String name = path.substring(prefix.length());
        Player p = byName.get(name.toLowerCase(Locale.ROOT));
        if (p == null) return error(404, "errorMessage", "Couldn't find any profile with name " + name);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id());
        o.addProperty("name", p.name());
        return Reply.json(200, o);
    }

    /** Session server: POST /session/minecraft/join with accessToken, selectedProfile and serverId. */
    private Reply join(String method, String path, String body) {
        if (!path.equals("/session/minecraft/join")) return error(404, "errorMessage", "Not found");
        if (!method.equals("POST")) return error(405, "errorMessage", "Method not allowed");
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        String accessToken = str(o, "accessToken"), profile = compact(str(o, "selectedProfile")), serverId = str(o, "serverId");
        if (profile == null || serverId.isBlank()) return error(400, "errorMessage", "Missing profile or serverId.");
        if (!accessToken.equals(ACCESS_TOKEN_PREFIX + profile)) return error(403, "errorMessage", "Invalid token.");
        joins.add(new Join(profile, serverId));
        return new Reply(204, null, null);
    }

    /** A tier list: GET prefix + UUID gives the player's rankings on that list and their points. */
    private Reply tierList(String list, String prefix, String method, String path) {
        if (!path.startsWith(prefix)) return error(404, "error", "Not found");
        if (!method.equals("GET")) return error(405, "error", "Method not allowed");
        Player p = byId.get(compact(path.substring(prefix.length())));
        if (p == null || !p.lists().has(list)) return error(404, "error", "Player not found");
        JsonObject rankings = new JsonObject();
        int points = 0;
        for (var e : p.lists().getAsJsonObject(list).entrySet()) {
            JsonObject in = e.getValue().getAsJsonObject(), r = new JsonObject();
            int tier = in.get("tier").getAsInt(), pos = in.get("pos").getAsInt();
            r.addProperty("tier", tier);
            r.addProperty("pos", pos);
            r.addProperty("retired", in.has("retired") && in.get("retired").getAsBoolean());
            rankings.add(e.getKey(), r);
            if (tier >= 1 && tier <= 5 && (pos == 0 || pos == 1)) points += POINTS[(tier - 1) * 2 + pos];
        }
        JsonObject o = new JsonObject();
        o.addProperty("uuid", p.id());
        o.addProperty("name", p.name());
        o.add("rankings", rankings);
        o.addProperty("points", points);
        return Reply.json(200, o);
    }

    /** GitHub contents API for the one held file: GET gives sha and base64 content, PUT replaces it if the sha is current. */
    private Reply github(String method, String path, String body, String auth) {
        String given = auth == null ? null : auth.replaceFirst("^(?i)(Bearer|token)\\s+", "").trim();
        if ((given != null && !given.equals(token)) || (given == null && !method.equals("GET")))
            return error(401, "message", "Bad credentials");
        if (!path.equalsIgnoreCase("/repos/" + repo + "/contents/" + FILE)) return error(404, "message", "Not Found");
        if (method.equals("GET")) {
            JsonObject o = meta();
            o.addProperty("encoding", "base64");
            // GitHub wraps the base64 content in lines of 60 characters.
            o.addProperty("content", Base64.getMimeEncoder(60, new byte[] {'\n'}).encodeToString(tiers) + "\n");
            return Reply.json(200, o);
        }
        if (!method.equals("PUT")) return error(405, "message", "Method not allowed");
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        String message = str(o, "message"), content = str(o, "content"), oldSha = str(o, "sha");
        if (message.isBlank() || !o.has("content")) return error(422, "message", "Invalid request: message and content are required.");
        if (oldSha.isBlank()) return error(422, "message", "Invalid request: \"sha\" wasn't supplied.");
        if (!oldSha.equals(sha)) return error(409, "message", FILE + " does not match " + oldSha);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return error(422, "message", "content is not valid Base64");
        }
        tiers = bytes;
        sha = blobSha(bytes);
        JsonObject commit = new JsonObject();
        commit.addProperty("sha", sha1(("commit " + oldSha + " " + sha + " " + message).getBytes(StandardCharsets.UTF_8)));
        commit.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("content", meta());
        out.add("commit", commit);
        return Reply.json(200, out);
    }

    private JsonObject meta() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "file");
        o.addProperty("name", FILE);
        o.addProperty("path", FILE);
        o.addProperty("sha", sha);
        o.addProperty("size", tiers.length);
        return o;
    }

    /**
     * The mod's website: version.json of the data folder as it is on disk (404 while it is missing), and the tier
     * data, which is the file the GitHub stand-in holds now.
     */
    private Reply site(String method, String path) throws IOException {
        if (!method.equals("GET")) return error(405, "message", "Method not allowed");
        if (path.equals("/download/version.json")) {
            Path file = data.resolve("version.json");
            if (!Files.isRegularFile(file)) return error(404, "message", "Not found");
            return new Reply(200, Files.readString(file, StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
        if (path.equals("/" + FILE)) return new Reply(200, new String(tiers, StandardCharsets.UTF_8), "application/json; charset=utf-8");
        return error(404, "message", "Not found");
    }

    /** The presence server: /hello and /profile (POST) add a user, /users (GET) lists users and profiles. */
    private Reply presence(String method, String path, String body) {
        if (path.equals("/users")) {
            if (!method.equals("GET")) return error(405, "error", "Method not allowed");
            JsonArray list = new JsonArray();
            users.forEach(list::add);
            JsonObject map = new JsonObject();
            profiles.forEach(map::add);
            JsonObject o = new JsonObject();
            o.add("users", list);
            o.add("profiles", map);
            return Reply.json(200, o);
        }
        if (!path.equals("/hello") && !path.equals("/profile")) return error(404, "error", "Not found");
        if (!method.equals("POST")) return error(405, "error", "Method not allowed");
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        String id = compact(str(o, "uuid"));
        if (id == null) return error(400, "error", "Missing or malformed uuid");
        if (path.equals("/profile")) {
            // Kept only if the session stand-in recorded a join of this profile with this serverId, used once.
            String serverId = str(o, "serverId");
            boolean joined = joins.stream().anyMatch(j -> j.profile().equals(id) && j.serverId().equals(serverId));
            if (!o.has("c") || !o.get("c").isJsonObject()) return error(400, "error", "Missing profile c");
            if (serverId.isBlank() || !joined || !usedJoins.add(serverId)) return error(403, "error", "Session not verified");
            JsonObject in = o.getAsJsonObject("c"), kept = new JsonObject();
            for (String k : PROFILE_KEYS) kept.addProperty(k, str(in, k));
            profiles.put(id, kept);
        }
        users.add(id);
        return new Reply(204, null, null);
    }

    private static Reply error(int status, String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(key, message);
        return Reply.json(status, o);
    }

    private static JsonObject read(Path data, String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    /** A UUID as 32 lower-case hex digits without dashes, or null if it is not one. */
    static String compact(String uuid) {
        String s = uuid == null ? "" : uuid.replace("-", "").toLowerCase(Locale.ROOT);
        return s.matches("[0-9a-f]{32}") ? s : null;
    }

    /** Git's blob id of the content, as GitHub reports it as the file's sha. */
    private static String blobSha(byte[] content) {
        byte[] head = ("blob " + content.length + "\0").getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[head.length + content.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(content, 0, all, head.length, content.length);
        return sha1(all);
    }

    private static String sha1(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
