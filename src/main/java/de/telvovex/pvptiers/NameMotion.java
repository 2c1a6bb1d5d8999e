package de.telvovex.pvptiers;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

/**
 * Animationen für den Nametag: entweder wird der Tag selbst bewegt
 * ({@link #pose}) oder der Text verformt ({@link #text}).
 */
public enum NameMotion {
	OFF("Aus"),
	SHAKE("Schütteln"),
	QUAKE("Erdbeben"),
	BOUNCE("Hüpfen"),
	FLOAT("Schweben"),
	JUMP("Springen"),
	PULSE("Pulsieren"),
	HEARTBEAT("Herzschlag"),
	GLITCH("Glitch"),
	TYPE("Schreibmaschine");

	public final String label;

	NameMotion(String label) {
		this.label = label;
	}

	public static NameMotion parse(String s) {
		if (s == null || s.isBlank()) return OFF;
		try {
			return NameMotion.valueOf(s.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return OFF;
		}
	}

	public static NameMotion byId(int id) {
		// Zero, negative and out-of-range ids all give OFF.
		return id > 0 && id < values().length ? values()[id] : OFF;
	}

	/** Zyklus für einen Tastendruck. */
	public NameMotion next() {
		// After TYPE the cycle wraps back to OFF.
		return values()[(ordinal() + 1) % values().length];
	}

	public String display() {
		return L.t(label);
	}

	/** Verschiebt oder skaliert die Pose des Nametags je nach Stil. */
	public void pose(class_4587 pose, class_243 attachment, int seed) {
		// The low 8 bits of seed shift the phase by up to 255/37 ≈ 6.9 s, so players do not move
		// in step.
		double t = System.currentTimeMillis() / 1000.0 + (seed & 0xFF) / 37.0; // Spieler versetzen sich
		switch (this) {
			case SHAKE -> pose.method_22904(jitter(t, 1) * 0.035, jitter(t, 2) * 0.035, jitter(t, 3) * 0.035);
			case QUAKE -> pose.method_22904(jitter(t, 4) * 0.09, jitter(t, 5) * 0.06, jitter(t, 6) * 0.09);
			case BOUNCE -> pose.method_22904(0, Math.abs(Math.sin(t * 5)) * 0.16, 0);
			case FLOAT -> pose.method_22904(0, Math.sin(t * 1.8) * 0.09, 0);
			case JUMP -> { // hoch, Pause, hoch, Pause ...
				// p runs from 0 to 1 over the first 0.45 s of each 2.2 s cycle. 4p(1-p) is a
				// parabola peaking at 1 when p = 0.5, so the tag rises at most 0.35. It stays
				// still for the rest of the cycle.
				double p = (t % 2.2) / 0.45;
				if (p < 1) pose.method_22904(0, 4 * p * (1 - p) * 0.35, 0);
			}
			case PULSE -> scaleAround(pose, attachment, (float) (1 + Math.sin(t * 4) * 0.12));
			case HEARTBEAT -> { // zweifaches Aufpumpen
				double p = t % 1.2;
				// These are two Gaussian beats, at 0 s and at 0.22 s with 70 % strength, in every
				// 1.2 s. The scale peaks at 1.18.
				double beat = Math.max(bump(p, 0.0), bump(p, 0.22) * 0.7);
				scaleAround(pose, attachment, (float) (1 + beat * 0.18));
			}
			default -> {
			}
		}
	}

	/** Ob der Stil den Tag selbst bewegt — Glitch und Schreibmaschine wirken auf den Text. */
	public boolean movesTag() {
		return this != OFF && this != GLITCH && this != TYPE;
	}

	/** Verformt den Text selbst (Glitch). */
	public class_5250 text(class_5250 name, String plain, int seed) {
		long now = System.currentTimeMillis() + (seed & 0xFFFF);
		if (this == GLITCH) {
			// Alle 90 ms wandern die verfremdeten Zeichen weiter.
			long slot = now / 90;
			boolean glitchNow = (now % 1800) < 260; // alle 1.8 s glitcht es für ~0.26 s
			if (!glitchNow) return name;
			var out = class_2561.method_43473();
			// Math.max(1, ...) avoids a modulo by zero for an empty name. floorMod keeps bad in
			// [0, length) even for a negative seed. The second glitched character wraps around:
			// with length 5 and bad 4, it is index 1.
			int bad = Math.floorMod(slot * 31 + seed, Math.max(1, plain.length()));
			for (int i = 0; i < plain.length(); i++) {
				var ch = class_2561.method_43470(String.valueOf(plain.charAt(i)));
				if (i == bad || i == (bad + 2) % Math.max(1, plain.length()))
					ch.method_27695(class_124.field_1051, class_124.field_1075);
				else
					ch.method_27696(name.method_10866());
				out.method_10852(ch);
			}
			return out;
		}
		return name;
	}

	/** Für die Schreibmaschine: wie viele Zeichen gerade sichtbar sind. */
	public static int typedLength(int len, int seed) {
		long now = System.currentTimeMillis() + (seed & 0xFFFF);
		// Each character takes 120 ms, then a 1800 ms pause. For a length of 5, the cycle is 2400
		// ms. At least one character is visible, except when len is 0.
		long cycle = (long) len * 120 + 1800; // tippen + Pause
		return (int) Math.min(len, (now % cycle) / 120 + 1);
	}

	public static boolean cursorOn() {
		return (System.currentTimeMillis() / 250) % 2 == 0;
	}

	private static void scaleAround(class_4587 pose, class_243 point, float scale) {
		if (point == null) {
			pose.method_22905(scale, scale, scale);
			return;
		}
		// Um den Ankerpunkt skalieren — der Tag "pumpt" statt zu springen.
		pose.method_22904(point.field_1352, point.field_1351, point.field_1350);
		pose.method_22905(scale, scale, scale);
		pose.method_22904(-point.field_1352, -point.field_1351, -point.field_1350);
	}

	private static double bump(double p, double at) {
		// This is a Gaussian pulse with a width of 0.08 s. It is 1 at `at` and under 0.02 two
		// widths away.
		double d = (p - at) / 0.08;
		return Math.exp(-d * d);
	}

	/** Deterministisch "zufällig" über die Zeit — kein RNG-Zustand im Render-Thread. */
	private static double jitter(double t, int salt) {
		// The value stays constant for 40 ms, then jumps to a new one.
		long step = (long) (t * 25); // 25 Hz — hektisches Schütteln
		long h = step * 0x9E3779B97F4A7C15L + salt * 0xC2B2AE3D27D4EB4FL;
		h ^= h >>> 29;
		h *= 0xBF58476D1CE4E5B9L;
		h ^= h >>> 32;
		// The 16 bits run from 0 to 65535, which maps to -1.0 to 1.0.
		return ((h & 0xFFFF) / 32767.5) - 1.0; // -1..1
	}
}
