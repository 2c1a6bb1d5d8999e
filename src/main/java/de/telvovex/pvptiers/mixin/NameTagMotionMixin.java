/*
 * Moves a player's name tag by wrapping method_4213 in an extra pose level that NameMotion.pose
 * transforms, using field_53338 and field_53528. The motion comes from the id stored by
 * AvatarRendererMixin, and when that motion does not move the tag, nothing is pushed. The pushed
 * counter lets the RETURN injection call method_22909 only when the HEAD injection called
 * method_22903.
 */
package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.NameMotion;
import de.telvovex.pvptiers.cosmetic.PetHolder;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class NameTagMotionMixin {

    @Unique
    private int pvptiers$pushed;

    @Inject(method = "method_4213(Lnet/minecraft/class_10055;Lnet/minecraft/class_4587;"
            + "Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At("HEAD"))
    private void pvptiers$motionStart(class_10055 state, class_4587 pose, class_11659 collector,
                                      class_12075 camera, CallbackInfo ci) {
        // The id defaults to 0, which AvatarRendererMixin writes for players whose tiers are not
        // shown.
        NameMotion motion = NameMotion.byId(((PetHolder) state).pvptiers$nameMotion());
        if (!motion.movesTag()) return;
        pose.method_22903();
        // The counter is kept per renderer instance and records one push still waiting to be
        // matched at return.
        pvptiers$pushed++;
        motion.pose(pose, state.field_53338, state.field_53528);
    }

    @Inject(method = "method_4213(Lnet/minecraft/class_10055;Lnet/minecraft/class_4587;"
            + "Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At("RETURN"))
    private void pvptiers$motionEnd(class_10055 state, class_4587 pose, class_11659 collector,
                                    class_12075 camera, CallbackInfo ci) {
        // When no push happened the counter stays at 0, so the pose is not popped one level too
        // far.
        if (pvptiers$pushed > 0) {
            pvptiers$pushed--;
            pose.method_22909();
        }
    }
}
