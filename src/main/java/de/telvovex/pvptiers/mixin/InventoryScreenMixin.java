/*
 * Sets AuraSpriteLayer.guiPreview to true for the duration of method_2486, so render states filled
 * during that call are marked as GUI by AvatarRendererMixin. While PreviewRotation.active is set,
 * it also adds PreviewRotation.yaw to field_53446 on the state passed to method_70856, turning the
 * previewed entity. The HEAD and RETURN injections must stay paired: the flag is set to false at
 * return, not put back to an earlier value.
 */
package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.cosmetic.AuraSpriteLayer;
import de.telvovex.pvptiers.screen.PreviewRotation;

import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_490.class)
public abstract class InventoryScreenMixin {

    @Inject(method = "method_2486(Lnet/minecraft/class_332;IIIIIFFFLnet/minecraft/class_1309;)V",
            at = @At("HEAD"))
    private static void pvptiers$guiStart(class_332 g, int x1, int y1, int x2, int y2, int size, float yOffset,
                                          float mouseX, float mouseY, class_1309 entity, CallbackInfo ci) {
        AuraSpriteLayer.guiPreview = true;
    }

    @Inject(method = "method_2486(Lnet/minecraft/class_332;IIIIIFFFLnet/minecraft/class_1309;)V",
            at = @At("RETURN"))
    private static void pvptiers$guiEnd(class_332 g, int x1, int y1, int x2, int y2, int size, float yOffset,
                                        float mouseX, float mouseY, class_1309 entity, CallbackInfo ci) {
        AuraSpriteLayer.guiPreview = false;
    }

    @ModifyArg(method = "method_2486(Lnet/minecraft/class_332;IIIIIFFFLnet/minecraft/class_1309;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_70856(Lnet/minecraft/class_10017;"
                            + "FLorg/joml/Vector3f;Lorg/joml/Quaternionf;Lorg/joml/Quaternionf;IIII)V"),
            index = 0)
    private static class_10017 pvptiers$rotate(class_10017 state) {
        // Only class_10042 states carry field_53446; the state is changed in place, and the same
        // reference is passed on.
        if (PreviewRotation.active && state instanceof class_10042 living) {
            living.field_53446 += PreviewRotation.yaw;
        }
        return state;
    }
}
