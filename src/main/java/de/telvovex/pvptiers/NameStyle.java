package de.telvovex.pvptiers;

import java.awt.Color;
import java.util.Locale;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Animierte Farbstile für den Namen. Jedes Zeichen bekommt eine eigene,
 * über die Zeit wandernde Farbe.
 */
public enum NameStyle {
	OFF("Aus"),
	RAINBOW("Regenbogen"),
	FIRE("Feuer"),
	ICE("Eis"),
	GOLD("Gold-Glanz"),
	NEON("Neon"),
	GALAXY("Galaxie"),
	TOXIC("Gift"),
	SAKURA("Sakura"),
	SHADOW("Schatten");

	public final String label;

	NameStyle(String label) {
		this.label = label;
	}

	public static NameStyle parse(String s) {
		if (s == null || s.isBlank()) return OFF;
		try {
			return NameStyle.valueOf(s.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return OFF;
		}
	}

	/** Nächster Stil im Zyklus (für Tastendruck). */
	public NameStyle next() {
		return values()[(ordinal() + 1) % values().length];
	}

	public String display() {
		return L.t(label);
	}

	/** Schriftart "pvptiers:icons" mit den eigenen Icons. */
	private static final class_11719 ICONS =
		new class_11719.class_11721(class_2960.method_60655("pvptiers", "icons"));

	/** Logo aus dem Icon-Atlas (U+E000). */
	public static class_5250 logo() {
		return class_2561.method_43470("\ue000")
			.method_27696(class_2583.field_24360.method_27704(ICONS).method_36139(0xFFFFFF));
	}

	/** User-Icon aus dem Icon-Atlas (U+E001). */
	public static class_5250 userIcon() {
		return class_2561.method_43470("\ue001")
			.method_27696(class_2583.field_24360.method_27704(ICONS).method_36139(0xFFFFFF));
	}

	/** Baut den animierten Schriftzug. */
	public class_5250 animate(String text) {
		// OFF returns the plain text without any style.
		if (this == OFF) return class_2561.method_43470(text);
		var out = class_2561.method_43473();
		double t = System.currentTimeMillis() / 1000.0;
		for (int i = 0; i < text.length(); i++) {
			// Welle über die Zeichen + fortlaufende Zeit → wanderndes Farb-Pulsieren.
			double p = t * 0.8 - i * 0.12;
			out.method_10852(class_2561.method_43470(String.valueOf(text.charAt(i))).method_27696(class_2583.field_24360
				.method_27703(class_5251.method_27717(color(p, i, t)))
				.method_10982(this == GOLD || this == NEON)));
		}
		return out;
	}

	/** Farb-Kurve je Stil: p ist die Phase aus Zeit und Zeichenposition. */
	private int color(double p, int i, double t) {
		double w = (Math.sin(p * Math.PI * 2) + 1) / 2; // 0..1 pulsierend
		return switch (this) {
			// (p % 1 + 1) % 1 keeps the hue in [0, 1) even for a negative p. The mask drops the
			// alpha byte that HSBtoRGB sets.
			case RAINBOW -> Color.HSBtoRGB((float) (p % 1 + 1) % 1f, 0.75f, 1f) & 0xFFFFFF;
			case FIRE -> mix(0xFF2A00, 0xFFD23F, w);
			case ICE -> mix(0x5CC8FF, 0xFFFFFF, w);
			// Cubing w keeps the colour dark most of the time. For example, w = 0.5 only blends
			// 0.125 toward the highlight.
			case GOLD -> mix(0xC8860B, 0xFFF3B0, Math.pow(w, 3)); // selten heller Glanzpunkt
			case NEON -> mix(0x00F0FF, 0xFF2BD6, w);
			case GALAXY -> mix(0x5B2A9E, 0x9FD3FF, w);
			case TOXIC -> mix(0x3DDC63, 0xD4FF3A, w);
			case SAKURA -> mix(0xFF8FB8, 0xFFF0F6, w);
			case SHADOW -> mix(0x3A1F5C, 0xB65CFF, w);
			default -> 0xFFFFFF;
		};
	}

	private static int mix(int from, int to, double t) {
		// This is linear interpolation per channel, truncated toward zero. For example, green in
		// mix(0xFF2A00, 0xFFD23F, 0.5) is 42 + 168·0.5 = 126.
		int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
		int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
		int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
		return (r << 16) | (g << 8) | b;
	}
}
