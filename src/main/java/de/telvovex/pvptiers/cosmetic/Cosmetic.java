package de.telvovex.pvptiers.cosmetic;

import de.telvovex.pvptiers.L;
import de.telvovex.pvptiers.Tier;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2394;

/**
 * name() and set() shadow the record accessors and return the stored value passed through L.t, not
 * the raw field.
 */
public record Cosmetic(String id, Type type, Tier tier, String key, String name, String set,
                       int color, List<AuraLayer> layers, Supplier<class_2394> trail,
                       int frames, boolean admin) {

    public enum Type {
        CAPE("Capes"), HAT("Hüte"), GLASSES("Brillen"), AURA("Auren"), PET("Pets"), WINGS("Flügel"), TRAIL("Spuren");

        private final String deTitle;
        public final String title;

        /**
         * Both fields get the same argument. title() passes it through L.t, while the public title
         * field stays raw.
         */
        Type(String title) {
            this.deTitle = title;
            this.title = title;
        }

        public String title() {
            return L.t(deTitle);
        }
    }

    /** Animation style of a particle layer, see {@link AuraRenderer}. */
    public enum Style {CLOUD, RING, SPIRAL, HELIX, ORBIT, HALO, RAIN, RISE, VORTEX, FEET, BURST, STEPS, STREAK}

    /** One particle layer of an aura cosmetic; multiple layers stack into combo styles. */
    public record AuraLayer(Style style, Supplier<class_2394> particle, int every) {
    }

    public String name() {
        return L.t(name);
    }

    public String set() {
        // A null set passes through as null without calling L.t.
        return set == null ? null : L.t(set);
    }

    /** Member of a set. Single cosmetics have set == null. */
    public boolean isSet() {
        return set != null;
    }

    /** Set member that isn't flagged as admin. */
    public boolean free() {
        // Single cosmetics and admin-flagged set members are never free.
        return set != null && !admin;
    }
}
