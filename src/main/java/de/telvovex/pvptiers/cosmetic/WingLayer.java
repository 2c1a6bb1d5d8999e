/*
 * Draws the same wings model twice as a mirrored pair, flapping on a sine of field_53328 at rate
 * 0.5 when field_53411 is set and 0.12 otherwise. Both copies share one flap phase, so they beat
 * together. Each copy gets its own method_22903 and method_22909 bracket and is drawn at a fixed
 * light of 0xF000F0 rather than the light argument.
 */
package de.telvovex.pvptiers.cosmetic;

import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_7833;

public class WingLayer extends class_3887<class_10055, class_591> {

    public WingLayer(class_3883<class_10055, class_591> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 pose, class_11659 collector, int light,
                            class_10055 state, float yRot, float xRot) {
        class_10444 wings = ((PetHolder) state).pvptiers$wings();
        if (wings.method_65606() || state.field_53333) {
            return;
        }
        float t = state.field_53328;
        float speed = state.field_53411 ? 0.5f : 0.12f;
        // The sweep moves between 10 and 46 degrees, and the lift of up to 6 degrees rises and
        // falls in step with it.
        float flap = (float) Math.sin(t * speed) * 18f;
        float sweep = 28f + flap;
        float lift = (float) Math.sin(t * speed) * 6f;
        // Side 0 sits at x 0.06 and turns by minus the sweep; side 1 sits at -0.06, turns by 180
        // plus the sweep and takes the opposite lift, which mirrors it.
        for (int side = 0; side < 2; side++) {
            pose.method_22903();
            pose.method_46416(side == 0 ? 0.06f : -0.06f, 0.32f, 0.20f);
            // This offset is applied after the base offset, so it shifts both wings up and back
            // together.
            if (state.field_53410) pose.method_46416(0, 0.1f, 0.12f);
            pose.method_22907(class_7833.field_40716.rotationDegrees(side == 0 ? -sweep : 180 + sweep));
            pose.method_22907(class_7833.field_40718.rotationDegrees(side == 0 ? -lift : lift));
            pose.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
            pose.method_22905(0.62f, 0.62f, 0.62f);
            wings.method_65604(pose, collector, 0xF000F0, class_4608.field_21444, state.field_61821);
            pose.method_22909();
        }
    }
}
