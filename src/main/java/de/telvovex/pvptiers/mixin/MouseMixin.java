package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.PvpHud;

import net.minecraft.class_11910;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Feeds the HUD's CPS counter from the mouse's button handler. */
@Mixin(class_312.class)
public abstract class MouseMixin {

    /**
     * Action 1 is a press; releases are not counted. PvpHud.click itself ignores presses while a
     * screen is open.
     */
    @Inject(method = "method_1601(JLnet/minecraft/class_11910;I)V", at = @At("HEAD"))
    private void pvptiers$click(long window, class_11910 input, int action, CallbackInfo ci) {
        if (action == 1) PvpHud.click(input.comp_4801());
    }
}
