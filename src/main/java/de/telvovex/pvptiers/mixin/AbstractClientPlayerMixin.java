/*
 * Swaps the cape texture into the class_8685 returned by method_52814 for players whose cosmetics
 * are visible and who have a cape. The other four components of the returned value are copied
 * unchanged, and in every other case, including a null result, the original value is left in
 * place.
 */
package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.TierData;
import de.telvovex.pvptiers.cosmetic.Cosmetic;
import de.telvovex.pvptiers.cosmetic.Cosmetics;

import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public abstract class AbstractClientPlayerMixin {

    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void pvptiers$cape(CallbackInfoReturnable<class_8685> cir) {
        class_742 self = (class_742) (Object) this;
        if (!TierData.cosmeticsVisible(self)) return;
        Cosmetic cape = TierData.get(self).cape();
        if (cape == null) return;
        class_8685 skin = cir.getReturnValue();
        if (skin == null) return;
        // Only the second constructor argument changes; components one, three, four and five come
        // from the original value.
        cir.setReturnValue(new class_8685(skin.comp_1626(), Cosmetics.capeTexture(cape),
                skin.comp_1628(), skin.comp_1629(), skin.comp_1630()));
    }
}
