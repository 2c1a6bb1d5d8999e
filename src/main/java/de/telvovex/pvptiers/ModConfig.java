/*
 * Holds every mod setting in one shared instance that is stored as pretty-printed JSON in
 * pvptiers.json in the Fabric config directory. load should run first: it replaces the instance
 * with the file's contents when they can be read, otherwise it keeps the defaults and logs a
 * warning. It then always calls save, which creates the file or rewrites it. Because Gson builds
 * the object through the no-argument constructor, fields absent from the file keep their initial
 * values. Code that changes a setting through get() must call save to keep it.
 */
package de.telvovex.pvptiers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Persistente Mod-Einstellungen (config/pvptiers.json). */
public class ModConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("pvptiers.json");

	public String dataUrl = ""; // eigene Tier-Datenquelle; leer = Standard
	public boolean showTiers = true;
	public boolean showOwnCosmetics = true;   // Kosmetika am eigenen Charakter
	public boolean showOthersCosmetics = true; // Kosmetika anderer Spieler
	public boolean checkUpdates = true;
	public boolean hdAuras = true;
	public boolean showLogo = true;
	public String nameStyle = ""; // animierter Schriftzug, leer = Aus
	public String nameMotion = ""; // Bewegung des Nametags, leer = Aus
	public boolean tabTiers = true; // Tier-Badges im Tab
	public boolean userIcon = true;
	public boolean hudFps = true;
	public boolean hudCps = true;
	public boolean hudPing = false;
	public boolean hudCombo = true;
	public boolean hudReach = false;
	public boolean hudCoords = false;
	public boolean hudKeystrokes = false;
	public boolean hudArmor = true;
	public boolean hudRight = false;
	public boolean fpsBoost = false;
	public boolean pingBoost = false;
	/** Originalwerte vor dem Boost — Basis für die Wiederherstellung. */
	public java.util.Map<String, String> boostBackup = new java.util.HashMap<>();
	/** HUD-Positionen je Element. */
	public java.util.Map<String, float[]> hudPos = new java.util.HashMap<>();
	public String lastOwnTier = ""; // z. B. "HT3" oder leer
	public String lastPresence = "";
	public String lastProfileSig = "";
	public String tierSource = "ALL"; // ALL, MCTIERS, PVPTIERS, SUBTIERS
	// Gewählte Kosmetika; leer = keins.
	public String cape = "";
	public String hat = "";
	public String glasses = "";
	public String pet = "";
	public String wings = "";
	public String trail = "";
	public String aura = "";

	/**
	 * This starts as a defaults object, and load only assigns a non-null result, so get() never
	 * returns null.
	 */
	private static ModConfig instance = new ModConfig();

	public static ModConfig get() {
		return instance;
	}

	public static void load() {
		try {
			if (Files.exists(FILE)) {
				var loaded = GSON.fromJson(Files.readString(FILE, StandardCharsets.UTF_8), ModConfig.class);
				// An empty file or a bare JSON null parses to null and leaves the current instance
				// in place.
				if (loaded != null) instance = loaded;
			}
		} catch (Exception e) {
			PvPTiersClient.LOGGER.warn("Konnte pvptiers.json nicht lesen, nutze Standardwerte", e);
		}
		// save runs even after a read failure, so an unreadable file is overwritten with the
		// values now held.
		save();
	}

	public static void save() {
		try {
			// Creates the config directory when it does not exist yet.
			Files.createDirectories(FILE.getParent());
			Files.writeString(FILE, GSON.toJson(instance), StandardCharsets.UTF_8);
		} catch (Exception e) {
			PvPTiersClient.LOGGER.warn("Konnte pvptiers.json nicht speichern", e);
		}
	}

	/** GitHub-Token (wird nur lokal gespeichert, nie teilen). */
	public String githubToken = "";
	/** GitHub-Repo-Override. */
	public String githubRepo = "";

	public String effectiveRepo() {
		// A JSON null or a blank value falls back to the built-in repo. Anything else is trimmed,
		// so " owner/repo " becomes "owner/repo".
		return githubRepo == null || githubRepo.isBlank() ? Links.GITHUB_REPO : githubRepo.trim();
	}

	public String effectiveDataUrl() {
		// This uses the same null and blank rule as effectiveRepo, which is what lets an empty
		// dataUrl mean the default source.
		return dataUrl == null || dataUrl.isBlank() ? Links.DATA_URL : dataUrl.trim();
	}
}
