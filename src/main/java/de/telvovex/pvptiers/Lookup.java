/*
 * Looks up a player's tier rankings and posts them to the chat, with the network work done off the
 * calling thread. run posts a "searching" message right away. A background task then resolves the
 * name to a UUID through the Mojang API and fetches each of the three sources by appending that
 * UUID to the source URL. Each successful JSON body becomes at most one chat line through source.
 * The header and the lines are sent only after every fetch has finished. say hands every message
 * to the client thread, so it can be called from any thread.
 */
package de.telvovex.pvptiers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

/**
 * Holt die Tier-Daten eines Spielers live von MCTiers, PvPTiers und SubTiers
 * und schreibt sie in den Chat.
 */
public final class Lookup {
	private Lookup() {
	}

	/**
	 * One client is shared by all lookups. It limits connecting to 8 seconds, and get adds a
	 * 10-second limit to each request.
	 */
	private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();

	public static void run(String name) {
		say(class_2561.method_43470(L.t("Suche Tiers von ") + name + " ...").method_27692(class_124.field_1080));
		// runAsync uses the common fork-join pool, so the blocking HTTP calls never hold up the
		// caller.
		CompletableFuture.runAsync(() -> {
			try {
				String uuid = uuidOf(name);
				// uuidOf returns null on any non-200 answer or on a body without an id.
				if (uuid == null) {
					say(class_2561.method_43470(L.t("Spieler nicht gefunden: ") + name).method_27692(class_124.field_1061));
					return;
				}
				var lines = new ArrayList<class_5250>();
				for (var s : new ExternalTiers.Source[]{ExternalTiers.Source.MCTIERS, ExternalTiers.Source.PVPTIERS, ExternalTiers.Source.SUBTIERS}) {
					String body = get(s.url + uuid);
					// A source that does not answer 200 is skipped silently rather than failing
					// the lookup.
					if (body == null) continue;
					var line = source(s.label, body);
					if (line != null) lines.add(line);
				}
				var head = class_2561.method_43470("\u2501\u2501 ").method_27692(class_124.field_1063)
					.method_10852(class_2561.method_43470("Prime Tiers").method_27695(class_124.field_1065, class_124.field_1067))
					.method_10852(class_2561.method_43470(" \u00b7 " + name).method_27692(class_124.field_1068))
					.method_10852(class_2561.method_43470(" \u2501\u2501").method_27692(class_124.field_1063));
				say(head);
				// The header is always shown, so this note makes an empty result visible.
				if (lines.isEmpty())
					say(class_2561.method_43470(L.t("Bei MCTiers, PvPTiers und SubTiers nicht gelistet.")).method_27692(class_124.field_1080));
				for (var l : lines) say(l);
			} catch (Exception e) {
				// Any network or JSON exception aborts the whole lookup. Lines collected before
				// the failure are then not shown, because the header and lines are only sent after
				// the loop.
				say(class_2561.method_43470(L.t("Fehler: ") + e.getMessage()).method_27692(class_124.field_1061));
			}
		});
	}

	/** Eine Quelle → Zeile: "LABEL: Modus Tier, Modus Tier  Punkte". */
	private static class_5250 source(String label, String json) {
		// Malformed JSON throws here, and run's catch reports it.
		JsonElement root = JsonParser.parseString(json);
		if (!root.isJsonObject()) return null;
		JsonObject o = root.getAsJsonObject();
		if (!o.has("rankings") || !o.get("rankings").isJsonObject()) return null;
		var out = class_2561.method_43470(label + ": ").method_27692(class_124.field_1054);
		int n = 0;
		for (var m : o.getAsJsonObject("rankings").entrySet()) {
			if (!m.getValue().isJsonObject()) continue;
			JsonObject r = m.getValue().getAsJsonObject();
			if (!r.has("tier") || !r.has("pos") || r.get("tier").isJsonNull() || r.get("pos").isJsonNull()) continue;
			// A pos of 0 becomes HT and any other pos becomes LT. For example, pos 0 with tier 3
			// gives "HT3", and pos 1 with tier 2 gives "LT2". A null from Tier.parse skips the
			// entry.
			Tier tier = Tier.parse((r.get("pos").getAsInt() == 0 ? "HT" : "LT") + r.get("tier").getAsInt());
			if (tier == null) continue;
			boolean retired = r.has("retired") && !r.get("retired").isJsonNull() && r.get("retired").getAsBoolean();
			// n counts only the shown entries, so the comma goes before the second and later ones.
			if (n++ > 0) out.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1063));
			out.method_10852(class_2561.method_43470(mode(m.getKey()) + " ").method_27692(class_124.field_1068))
				.method_10852(TierDisplay.tierBadge(tier));
			if (retired) out.method_10852(class_2561.method_43470(" (" + L.t("zurückgezogen") + ")").method_27692(class_124.field_1080));
		}
		// Returning null keeps run from adding a line that holds only the label.
		if (n == 0) return null;
		if (o.has("points") && !o.get("points").isJsonNull())
			out.method_10852(class_2561.method_43470("  " + o.get("points").getAsInt() + " " + L.t("Punkte")).method_27692(class_124.field_1080));
		return out;
	}

	/** Freundlichere Anzeige der Server/Modus-Bezeichnungen. */
	private static String mode(String key) {
		// Known keys are matched ignoring case, so "neth_pot" becomes "NethPot". Any other key
		// only has its first letter raised, so "sword" becomes "Sword". An empty key stays empty.
		return switch (key.toLowerCase(Locale.ROOT)) {
			case "nethop", "neth_pot", "nethpot" -> "NethPot";
			case "smp" -> "SMP";
			case "uhc" -> "UHC";
			case "diasmp", "dia_smp" -> "DiaSMP";
			default -> key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
		};
	}

	/** Name → UUID über die Mojang-API. */
	private static String uuidOf(String name) throws Exception {
		String body = get("https://api.mojang.com/users/profiles/minecraft/" + URLEncoder.encode(name, StandardCharsets.UTF_8));
		if (body == null) return null;
		// This throws when the 200 body is not a JSON object.
		JsonObject o = JsonParser.parseString(body).getAsJsonObject();
		return o.has("id") ? o.get("id").getAsString() : null;
	}

	/** GET: bei Status 200 der Body, sonst null. */
	private static String get(String url) throws Exception {
		var r = HTTP.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10))
			.header("User-Agent", "PrimeTiers/" + Links.MOD_VERSION).GET().build(), HttpResponse.BodyHandlers.ofString());
		// Timeouts and I/O errors are not caught here; they reach run's catch.
		return r.statusCode() == 200 ? r.body() : null;
	}

	private static void say(class_2561 c) {
		var mc = class_310.method_1551();
		// execute schedules the message on the client thread. It is dropped if field_1724 is null
		// at that moment.
		mc.execute(() -> {
			if (mc.field_1724 != null) mc.field_1724.method_7353(c, false);
		});
	}
}
