package de.telvovex.pvptiers;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * A player's rank with an optional badge.
 */
public enum Rank {
    USER("User", null, class_124.field_1080),
    VIP("VIP", "VIP", class_124.field_1065),
    TESTER("Tester", "TESTER", class_124.field_1075),
    MOD("Moderator", "MOD", class_124.field_1078),
    ADMIN("Admin", "ADMIN", class_124.field_1061);

    public final String label;
    public final String badge;        // tag printed in [brackets]; null = no tag (USER)
    public final class_124 color;

    Rank(String label, String badge, class_124 color) {
        this.label = label;
        this.badge = badge;
        this.color = color;
    }

    /** Parses a rank string (case-insensitive, accepts a few aliases). Unknown → {@link #USER}. */
    public static Rank parse(String s) {
        // Null or blank input gives USER. Trimming plus Locale.ROOT lowercasing makes " Admin "
        // match. "owner" maps to ADMIN.
        if (s == null || s.isBlank()) return USER;
        return switch (s.trim().toLowerCase(Locale.ROOT)) {
            case "admin", "owner" -> ADMIN;
            case "mod", "moderator" -> MOD;
            case "tester" -> TESTER;
            case "vip" -> VIP;
            default -> USER;
        };
    }

    /** {@code [ADMIN]} etc. — {@code null} when this rank has no badge. */
    public class_5250 badgeComponent() {
        // USER has no badge, so callers must handle a null result.
        if (badge == null) return null;
        return class_2561.method_43470("[").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470(badge).method_27695(color, class_124.field_1067))
                .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1063));
    }
}
