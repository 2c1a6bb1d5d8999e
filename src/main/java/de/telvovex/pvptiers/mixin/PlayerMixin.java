/*
 * Passes the text returned by method_5476 through TierDisplay.decorate when the player is a
 * class_742. Other players and null results come back unchanged.
 */
package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.TierDisplay;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerMixin {

    @Inject(method = "method_5476", at = @At("RETURN"), cancellable = true)
    private void pvptiers$addTier(CallbackInfoReturnable<class_2561> cir) {
        // The cast through Object lets the instanceof check compile, since the mixin class is not
        // declared as a class_742.
        Object self = this;
        if (self instanceof class_742 player) {
            class_2561 original = cir.getReturnValue();
            if (original == null) return;
            cir.setReturnValue(TierDisplay.decorate(player, original));
        }
    }
}
