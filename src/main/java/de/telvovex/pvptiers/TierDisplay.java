/*
 * Builds the name text for listed players while tiers are shown. The text is the optional logo,
 * the rank badge, the tier badge, the name with its style and motion, and the optional user icon,
 * each followed or preceded by a space. The data comes from TierData; with showTiers off or an
 * unlisted player, the original component is returned unchanged.
 */
package de.telvovex.pvptiers;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Baut das dekorierte Namens-Component (Logo + Rang + Tier + Name). */
public final class TierDisplay {
    private TierDisplay() {}

    public static class_2561 decorate(class_1657 player, class_2561 original) {
        if (!ModConfig.get().showTiers) return original;
        // Nur gelistete Spieler werden dekoriert.
        if (!TierData.listed(player)) return original;
        // Only the tier of the entry is used here; rank, style and motion are read separately,
        // each through TierData's lookups.
        TierData.Entry e = TierData.get(player);
        Rank rank = TierData.rank(player);
        NameStyle style = TierData.nameStyle(player);
        class_5250 out = class_2561.method_43473();

        if (ModConfig.get().showLogo) {
            // Statisches Namenslogo vor dem Rang.
            out.method_10852(NameStyle.logo()).method_10852(class_2561.method_43470(" "));
        }
        // A null badge means this rank shows nothing, so no extra space is added.
        class_5250 badge = rank.badgeComponent();
        if (badge != null) out.method_10852(badge).method_10852(class_2561.method_43470(" "));
        if (e.tier() != null) out.method_10852(tierBadge(e.tier())).method_10852(class_2561.method_43470(" "));

        // Animation + Bewegung des Namens.
        NameMotion motion = TierData.nameMotion(player);
        // The UUID hash is the seed for the motion effects, so it stays the same for a given
        // player.
        int seed = player.method_5667().hashCode();
        String plain = original.getString();
        class_5250 name;
        if (motion == NameMotion.TYPE) {
            // Schreibeffekt: nur der bereits getippte Teil des Namens, danach der Cursor.
            int shown = NameMotion.typedLength(plain.length(), seed);
            // typedLength has to stay within 0..plain.length(), or substring throws.
            String part = plain.substring(0, shown);
            name = style != NameStyle.OFF
                    ? style.animate(part)
                    : class_2561.method_43470(part).method_27696(original.method_10866());
            // Until the whole name is typed, a cursor follows that shows "_" or a space depending
            // on cursorOn.
            if (shown < plain.length()) {
                name.method_10852(class_2561.method_43470(NameMotion.cursorOn() ? "_" : " ")
                        .method_27692(class_124.field_1080));
            }
        } else {
            // Without a style, the original component is used with its own formatting; GLITCH is
            // the only motion applied on top of it.
            name = style != NameStyle.OFF ? style.animate(plain) : original.method_27661();
            if (motion == NameMotion.GLITCH) name = motion.text(name, plain, seed);
        }
        out.method_10852(name);
        // Nutzer-Icon hinter dem Namen für erkannte Mod-Nutzer.
        if (ModConfig.get().userIcon && PresenceTracker.uses(player.method_5667())) {
            // Added only when the icon is enabled and PresenceTracker reports this UUID.
            out.method_10852(class_2561.method_43470(" ")).method_10852(NameStyle.userIcon());
        }
        return out;
    }

    public static class_5250 adminBadge() {
        return class_2561.method_43470("[").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470("ADMIN")
                        .method_27695(class_124.field_1061, class_124.field_1067))
                .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1063));
    }

    /**
     * Bracketed tier name, e.g. [HT1], in the tier's color; TierWatcher also uses it in its chat
     * message.
     */
    public static class_5250 tierBadge(Tier tier) {
        return class_2561.method_43470("[").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470(tier.name())
                        .method_27695(tier.color, class_124.field_1067))
                .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1063));
    }
}
