/*
 * Draws a player's aura as sprites, taking every input from the render state cast to PetHolder:
 * the aura mode, the GUI flag, four effect sprites and the icon sprites. method_4199 draws nothing
 * when the mode is negative or field_53333 is set; otherwise it draws rings, glow, wisps and
 * sparks, each only when method_65606 is false for its sprite, then the icons. Every helper
 * derives positions and sizes from the time value field_53328, so each frame depends only on that
 * value. Each sprite's translate, rotate and scale sit between method_22903 and method_22909, so
 * they do not carry over to the next sprite.
 */
package de.telvovex.pvptiers.cosmetic;

import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_7833;

public class AuraSpriteLayer extends class_3887<class_10055, class_591> {

    /**
     * Passed as the light for every sprite draw, so the light argument given to method_4199 goes
     * unused.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int ICONS = 8;
    private static final int WISPS = 10;
    private static final int SPARKS = 8;

    public static boolean guiPreview;

    public AuraSpriteLayer(class_3883<class_10055, class_591> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 pose, class_11659 collector, int light, class_10055 state, float yRot, float xRot) {
        // The render state must implement PetHolder; otherwise this cast throws
        // ClassCastException.
        PetHolder holder = (PetHolder) state;
        int mode = holder.pvptiers$auraMode();
        // A negative mode means no aura, per PetHolder; field_53333 suppresses the effect sprites
        // as well as the icons.
        if (mode < 0 || state.field_53333) return;
        boolean gui = holder.pvptiers$gui();
        // Every speed below is a multiplier on t.
        float t = state.field_53328;

        // Effect sprites in draw order: rings, glow, wisps, sparks.
        class_10444[] fx = holder.pvptiers$auraFx();
        if (!fx[1].method_65606()) rings(pose, collector, state, fx[1], t);
        if (!fx[0].method_65606()) glow(pose, collector, state, fx[0], t, gui);
        if (!fx[2].method_65606()) wisps(pose, collector, state, fx[2], t, gui);
        if (!fx[3].method_65606()) sparks(pose, collector, state, fx[3], t, gui);

        class_10444[] sprites = holder.pvptiers$aura();
        // Only sprites[0] is tested here; icons checks each later slot itself.
        if (!sprites[0].method_65606()) icons(pose, collector, state, sprites, mode, t, gui);
    }

    /** Two counter-spinning ring halos; size breathes so they feel alive. */
    private static void rings(class_4587 pose, class_11659 collector, class_10055 state, class_10444 ring, float t) {
        // Both rings share a ±3.5% pulse with a period of about 79 units of t (2π / 0.08).
        float pulse = 1.0F + 0.035F * (float) Math.sin(t * 0.08F);
        for (int k = 0; k < 2; k++) {
            pose.method_22903();
            // The 0.005 height gap keeps the two flat quads from lying in exactly the same plane.
            pose.method_46416(0.0F, k == 0 ? 1.47F : 1.465F, 0.0F);
            // Spin around Y, then lay the ring flat.
            pose.method_22907(class_7833.field_40716.rotationDegrees(k == 0 ? t * 1.1F : -t * 1.8F));
            pose.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
            // Outer ring 1.75, inner 1.05, both scaled by the pulse; at the pulse peak the outer
            // ring is 1.75 * 1.035 ≈ 1.81.
            float s = (k == 0 ? 1.75F : 1.05F) * pulse;
            pose.method_22905(s, s, s);
            ring.method_65604(pose, collector, FULL_BRIGHT, class_4608.field_21444, state.field_61821);
            pose.method_22909();
        }
    }

    /** Three large billboarded glow sprites stacked along the body. */
    private static void glow(class_4587 pose, class_11659 collector, class_10055 state, class_10444 glow, float t, boolean gui) {
        // ys and sizes are parallel arrays and must keep the same length.
        float[] ys = {1.05F, 0.35F, -0.3F};
        float[] sizes = {1.55F, 1.80F, 1.35F};
        for (int i = 0; i < ys.length; i++) {
            // Each glow pulses ±7%, with a phase step of 1.7 per index so the three don't swell in
            // unison.
            float s = sizes[i] * (1.0F + 0.07F * (float) Math.sin(t * 0.09F + i * 1.7F));
            pose.method_22903();
            pose.method_46416(0.0F, ys[i], 0.0F);
            // The forward push comes after face, so it follows the sprite's facing; its sign flips
            // in the GUI, where face adds no camera rotation.
            face(pose, state, gui);
            pose.method_46416(0.0F, 0.0F, gui ? 0.45F : -0.45F); // hover in front of the player
            pose.method_22905(s, s, s);
            glow.method_65604(pose, collector, FULL_BRIGHT, class_4608.field_21444, state.field_61821);
            pose.method_22909();
        }
    }

    /** Many larger wisps rising through the whole silhouette in staggered lifecycles. */
    private static void wisps(class_4587 pose, class_11659 collector, class_10055 state, class_10444 wisp, float t, boolean gui) {
        for (int i = 0; i < WISPS; i++) {
            float seed = i / (float) WISPS;
            // p is each wisp's life progress in [0, 1), advancing 0.017 per unit of t and
            // staggered by seed * 1.37; at t = 0, wisp 5 starts at p = 0.685.
            float p = (t * 0.017F + seed * 1.37F) % 1.0F;
            float a = seed * 6.283F * 3.7F + t * 0.025F + p * 1.2F;
            float r = 0.52F + 0.12F * (float) Math.sin(seed * 17F) - p * 0.12F;
            // Fades in over the first seventh of life, then shrinks linearly to zero; p = 0.5
            // gives 0.36 * 0.5 = 0.18.
            float size = 0.36F * (1.0F - p) * Math.min(1.0F, p * 7.0F);
            if (size < 0.02F) continue;
            pose.method_22903();
            // Height runs from 1.45 at p = 0 to -0.70 at p = 1, while the radius narrows by up to
            // 0.12.
            pose.method_46416((float) Math.cos(a) * r, 1.45F - p * 2.15F, (float) Math.sin(a) * r);
            face(pose, state, gui);
            pose.method_22907(class_7833.field_40718.rotationDegrees((float) Math.sin(t * 0.15F + i) * 8.0F));
            // Stretched 1.25x vertically.
            pose.method_22905(size, size * 1.25F, size);
            wisp.method_65604(pose, collector, FULL_BRIGHT, class_4608.field_21444, state.field_61821);
            pose.method_22909();
        }
    }

    /** Sharp, drifting cross sparkles with their own spin and twinkle. */
    private static void sparks(class_4587 pose, class_11659 collector, class_10055 state, class_10444 spark, float t, boolean gui) {
        for (int i = 0; i < SPARKS; i++) {
            float seed = i / (float) SPARKS;
            float twinkle = (float) Math.sin(t * 0.22F + seed * 23F);
            // twinkle spans [-1, 1] but only its positive half enlarges the spark, so each spark
            // rests at 0.07 for half its cycle and peaks at 0.20.
            float size = 0.07F + 0.13F * Math.max(0F, twinkle);
            // Even-indexed sparks orbit one way at 0.035, odd ones the other way at 0.03.
            float a = seed * 6.283F + t * (i % 2 == 0 ? 0.035F : -0.03F);
            float r = 0.78F + 0.08F * (float) Math.sin(t * 0.05F + i * 2.1F);
            // Spread by index from 1.25 down to about -0.46 (seed 0.875), plus a ±0.08 bob.
            float y = 1.25F - seed * 1.95F + 0.08F * (float) Math.sin(t * 0.06F + i);
            pose.method_22903();
            pose.method_46416((float) Math.cos(a) * r, y, (float) Math.sin(a) * r);
            face(pose, state, gui);
            pose.method_22907(class_7833.field_40718.rotationDegrees(t * 3.0F + i * 40.0F));
            pose.method_22905(size, size, size);
            spark.method_65604(pose, collector, FULL_BRIGHT, class_4608.field_21444, state.field_61821);
            pose.method_22909();
        }
    }

    /**
     * Computes a position and size for each of the ICONS slots from mode, then draws that slot's
     * sprite. Mode 0 is ring, 1 rain, 2 double and 4 cascade; any other value, 3 included, takes
     * the default orbit.
     */
    private static void icons(class_4587 pose, class_11659 collector, class_10055 state, class_10444[] sprites, int mode, float t, boolean gui) {
        for (int i = 0; i < ICONS; i++) {
            float seed = i / (float) ICONS;
            float x, y, z, size;

            switch (mode) {
                case 0 -> { // ring: orbiting icons that rise through the silhouette
                    // p cycles every 1 / 0.012 ≈ 83 units of t, and seed staggers the eight icons
                    // evenly along that cycle.
                    float p = (t * 0.012F + seed) % 1.0F;
                    float a = seed * 6.283F * 3F + t * 0.04F;
                    float r = 0.60F + 0.10F * (float) Math.sin(seed * 20F);
                    x = (float) Math.cos(a) * r;
                    y = 1.45F - p * 2.10F;
                    z = (float) Math.sin(a) * r;
                    // Fades in over the first eighth of the cycle, then shrinks to 30% by its end.
                    size = 0.26F * (1.0F - p * 0.7F) * Math.min(1.0F, p * 8.0F);
                }
                case 1 -> { // rain: falling slowly along varied columns
                    float p = (t * 0.008F + seed) % 1.0F;
                    float a = seed * 6.283F * 2.3F;
                    float r = 0.55F + 0.25F * (float) Math.sin(seed * 13F);
                    x = (float) Math.cos(a) * r + (float) Math.sin(t * 0.05F + seed * 9F) * 0.12F;
                    y = -0.90F + p * 2.40F;
                    z = (float) Math.sin(a) * r;
                    // Trapezoid envelope: ramps up over the first 10% of p, holds, then ramps down
                    // over the last 10%; p = 0.05 and p = 0.95 both give 0.11.
                    size = 0.22F * (p < 0.1F ? p / 0.1F : p > 0.9F ? (1.0F - p) / 0.1F : 1.0F);
                }
                case 2 -> { // double: two interleaved counter-rotating rings
                    // Odd slots form the outer ring and even slots the inner one, four icons each,
                    // turning in opposite directions.
                    boolean ring2 = i % 2 == 1;
                    float a = seed * 6.283F + t * (ring2 ? -0.05F : 0.045F);
                    float r = ring2 ? 0.80F : 0.70F;
                    x = (float) Math.cos(a) * r;
                    // Height follows sin(a), tilting each ring; the opposite signs of the
                    // amplitudes tilt the two rings opposite ways.
                    y = (ring2 ? 0.35F : 0.75F) + (float) Math.sin(a) * (ring2 ? 0.25F : -0.2F);
                    z = (float) Math.sin(a) * r;
                    size = 0.22F + 0.04F * (float) Math.sin(t * 0.2F + i);
                }
                case 4 -> { // cascade: small halo of five icons plus rising icons
                    // Slots 0 to 4 form the halo at radius 0.34; slots 5 to 7 take the rising
                    // path.
                    if (i < 5) {
                        float a = (i / 5.0F) * 6.283F + t * 0.03F;
                        x = (float) Math.cos(a) * 0.34F;
                        y = -0.74F + (float) Math.sin(t * 0.1F) * 0.03F;
                        z = (float) Math.sin(a) * 0.34F;
                        size = 0.15F;
                    } else {
                        float p = (t * 0.010F + seed) % 1.0F;
                        // seed * 40 scatters the three risers' angles rather than spacing them
                        // evenly.
                        float a = seed * 40F + t * 0.03F;
                        x = (float) Math.cos(a) * 0.65F;
                        y = 1.40F - p * 2.00F;
                        z = (float) Math.sin(a) * 0.65F;
                        size = 0.20F * (1.0F - p * 0.6F) * Math.min(1.0F, p * 8.0F);
                    }
                }
                default -> { // orbit: icons circling the body while bobbing up and down
                    float a = seed * 6.283F * 2F + t * 0.09F;
                    // p oscillates in [0, 1] and drives both the radius (0.60 to 0.75) and the
                    // height (1.35 down to -0.55).
                    float p = (float) Math.sin(t * 0.03F + seed * 6.283F) * 0.5F + 0.5F;
                    float r = 0.60F + 0.15F * p;
                    x = (float) Math.cos(a) * r;
                    y = 1.35F - p * 1.90F;
                    z = (float) Math.sin(a) * r;
                    size = 0.22F;
                }
            }
            // Drops icons whose envelope is near zero, e.g. at the start of a rising cycle.
            if (size <= 0.01F) continue;
            // Sprites repeat modulo the array length; with three sprites, slots 0, 3 and 6 share
            // the first.
            class_10444 sprite = sprites[i % sprites.length];
            // Checked per slot, since the caller tested only sprites[0].
            if (sprite.method_65606()) continue;

            pose.method_22903();
            pose.method_46416(x, y, z);
            if (gui) {
                // Inventory preview: two crossed quads spinning around Y.
                pose.method_22907(class_7833.field_40718.rotationDegrees(180.0F));
                for (int cross = 0; cross < 2; cross++) {
                    pose.method_22903();
                    // cross * 90 sets the two quads at right angles; seed * 360 gives each icon
                    // its own starting spin.
                    pose.method_22907(class_7833.field_40716.rotationDegrees(t * 2.0F + seed * 360.0F + cross * 90.0F));
                    pose.method_22905(size, size, size);
                    sprite.method_65604(pose, collector, FULL_BRIGHT, class_4608.field_21444, state.field_61821);
                    pose.method_22909();
                }
            } else {
                face(pose, state, false);
                // Outside the GUI, a single camera-facing quad sways ±12°.
                pose.method_22907(class_7833.field_40718.rotationDegrees((float) Math.sin(t * 0.07F + i * 1.3F) * 12.0F));
                pose.method_22905(size, size, size);
                sprite.method_65604(pose, collector, FULL_BRIGHT, class_4608.field_21444, state.field_61821);
            }
            // Matches the push above; the GUI branch pops its inner pushes inside the loop, so the
            // stack stays balanced on both paths.
            pose.method_22909();
        }
    }

    /** Undoes the body rotation and, outside the GUI, turns the sprite toward the camera. */
    private static void face(class_4587 pose, class_10055 state, boolean gui) {
        // Both undo rotations must come before the camera rotation, or the camera quaternion would
        // be applied inside the body's rotated frame.
        pose.method_22907(class_7833.field_40718.rotationDegrees(-180.0F));
        pose.method_22907(class_7833.field_40716.rotationDegrees(-(180.0F - state.field_53446)));
        // The camera rotation is read through method_1551 on each call, not from state.
        if (!gui) pose.method_22907(class_310.method_1551().field_1773.method_19418().method_23767());
    }
}
