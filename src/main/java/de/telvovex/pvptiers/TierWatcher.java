/*
 * Checks the local player's resolved tier every 100 calls of tick, saves it as lastOwnTier in the
 * config, and on a rise sends a chat message with the new tier badge. It also counts the cosmetics
 * that the rise newly unlocks.
 */
package de.telvovex.pvptiers;

import de.telvovex.pvptiers.cosmetic.Cosmetic;
import de.telvovex.pvptiers.cosmetic.Cosmetics;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Jubelt dem eigenen Spieler zu, sobald er einen neuen Tier erreicht. */
public final class TierWatcher {
    private TierWatcher() {}

    /**
     * Counts calls to tick; it only advances while a local player exists.
     */
    private static int timer;

    public static void tick(class_310 mc) {
        if (mc.field_1724 == null) return;
        // At 20 ticks per second, 100 calls make the 5 s interval; the check runs on the 100th
        // call.
        if (++timer < 100) return; // 5 s
        timer = 0;
        Tier now = TierData.ownTier();
        // Without a known tier, or while the external lists have not answered yet, the stored
        // last tier is left as it is.
        if (now == null || !ExternalTiers.known(mc.field_1724.method_5667())) return;
        ModConfig cfg = ModConfig.get();
        Tier before = Tier.parse(cfg.lastOwnTier);
        // Any change, including a drop, is saved, so the next check compares against the latest
        // tier; the first known tier is stored without a message.
        if (now == before) return;
        cfg.lastOwnTier = now.name();
        ModConfig.save();

        // Nur Aufstiege melden.
        if (before == null || now.ordinal() >= before.ordinal()) return;

        // A lower ordinal counts as a higher tier: only now.ordinal() < before.ordinal() gets past
        // the return above.
        boolean admin = TierData.ownAdmin();
        int fresh = 0;
        for (Cosmetic.Type t : Cosmetic.Type.values()) {
            for (Cosmetic c : Cosmetics.ofType(t)) {
                // Counts cosmetics of every type that the new tier unlocks but the old one did
                // not, using the same admin flag for both checks.
                if (Cosmetics.isUnlocked(c, now, admin) && !Cosmetics.isUnlocked(c, before, admin)) fresh++;
            }
        }

        mc.field_1724.method_7353(class_2561.method_43470("[Prime Tiers] ").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(L.t("Neuer Tier! "))
                        .method_27695(class_124.field_1060, class_124.field_1067))
                .method_10852(class_2561.method_43470(L.t("Du bist jetzt ")).method_27692(class_124.field_1068))
                .method_10852(TierDisplay.tierBadge(now)), false);
        // The second line only appears if the rise unlocked something.
        if (fresh > 0) {
            mc.field_1724.method_7353(class_2561.method_43470(L.t("Neu freigeschaltet: ") + fresh + L.t(" Cosmetics")
                            + " - " + L.t("Drücke ") + PvPTiersClient.menuKeyName() + L.t(" zum Anlegen."))
                    .method_27692(class_124.field_1054), false);
        }
    }
}
