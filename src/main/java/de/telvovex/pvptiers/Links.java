/*
 * Loads the mod's central links and identifiers once, on first use of the class, from the
 * classpath resource pvptiers-links.properties, and exposes them as constant strings. Each value
 * passes through clean. An absent key, an unreplaced ${...} placeholder, or a missing or
 * unreadable file therefore leaves the constant as an empty string rather than null.
 */
package de.telvovex.pvptiers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Liest die zentralen Links aus pvptiers-links.properties.
 */
public final class Links {
    private Links() {}

    public static final String DATA_URL;
    public static final String MODRINTH_SLUG;
    public static final String WEBSITE_URL;
    public static final String MOD_VERSION;
    public static final String GITHUB_REPO;
    public static final String CURSEFORGE_URL;
    public static final String PRESENCE_URL;

    static {
        Properties p = new Properties();
        try (InputStream in = Links.class.getResourceAsStream("/pvptiers-links.properties")) {
            // getResourceAsStream returns null for a missing resource instead of throwing, so that
            // case skips loading without a log entry. The UTF-8 reader keeps non-ASCII characters
            // that Properties.load on a raw stream would read as ISO-8859-1.
            if (in != null) p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            PvPTiersClient.LOGGER.warn("pvptiers-links.properties fehlt", e);
        }
        DATA_URL = clean(p.getProperty("data_url"));
        MODRINTH_SLUG = clean(p.getProperty("modrinth_slug"));
        WEBSITE_URL = clean(p.getProperty("website_url"));
        MOD_VERSION = clean(p.getProperty("mod_version"));
        GITHUB_REPO = clean(p.getProperty("github_repo"));
        CURSEFORGE_URL = clean(p.getProperty("curseforge_url"));
        PRESENCE_URL = clean(p.getProperty("presence_url"));
    }

    /** Platzhalter wie ${xyz} (nicht ersetzt) = nicht konfiguriert → leer. */
    private static String clean(String s) {
        // "${data_url}" gives "", and "abc " gives "abc".
        return (s == null || s.startsWith("${")) ? "" : s.trim();
    }
}
