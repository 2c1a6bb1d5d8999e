/*
 * Refills the cosmetic parts of a class_10055 after method_62604 has run for an avatar. Every
 * stored item state, flag, mode and motion is reset first, so avatars that are not class_742, or
 * that have no cosmetics, are left with nothing to draw. For players it then fills the name
 * motion, pet, aura sprites and effects, wings and headwear according to ModConfig and TierData.
 */
package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.ModConfig;
import de.telvovex.pvptiers.TierData;
import de.telvovex.pvptiers.cosmetic.AuraSpriteLayer;
import de.telvovex.pvptiers.cosmetic.Cosmetics;
import de.telvovex.pvptiers.cosmetic.PetHolder;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_10444;
import net.minecraft.class_11890;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class AvatarRendererMixin {

    @Inject(method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V", at = @At("TAIL"))
    private void pvptiers$fillCosmetics(class_11890 avatar, class_10055 state, float partialTick, CallbackInfo ci) {
        class_10444 petState = ((PetHolder) state).pvptiers$pet();
        class_10444 wingsState = ((PetHolder) state).pvptiers$wings();
        // Render state objects are reused between frames, so without this reset the previous
        // avatar's items could still be drawn.
        petState.method_65605();
        wingsState.method_65605();
        PetHolder holder = (PetHolder) state;
        for (class_10444 s : holder.pvptiers$aura()) {
            s.method_65605();
        }
        for (class_10444 s : holder.pvptiers$auraFx()) {
            s.method_65605();
        }
        // Set inside method_2486 by InventoryScreenMixin, so only states filled during that call
        // are marked as GUI.
        holder.pvptiers$setGui(AuraSpriteLayer.guiPreview);
        holder.pvptiers$setAuraMode(-1);
        holder.pvptiers$setNameMotion(0);
        if (!(avatar instanceof class_742 player)) return;
        if (ModConfig.get().showTiers && TierData.listed(player)) {
            // The ordinal is stored, and NameTagMotionMixin turns it back into a value with
            // NameMotion.byId.
            holder.pvptiers$setNameMotion(TierData.nameMotion(player).ordinal());
        }
        if (TierData.cosmeticsVisible(player)) {
            TierData.Entry entry = TierData.get(player);
            if (entry.pet() != null) {
                // The stack depends on Cosmetics.petFrame(), so it is looked up again at every
                // fill.
                class_310.method_1551().method_65386().method_65597(petState,
                        Cosmetics.petStack(entry.pet(), Cosmetics.petFrame()), class_811.field_4319, player);
            }
            // The aura mode is set only on this path; when hdAuras is off it stays at -1.
            if (entry.aura() != null && ModConfig.get().hdAuras) {
                class_10444[] aura = holder.pvptiers$aura();
                for (int i = 0; i < aura.length; i++) {
                    class_310.method_1551().method_65386().method_65597(aura[i],
                            Cosmetics.auraSprite(entry.aura(), i), class_811.field_4319, player);
                }
                holder.pvptiers$setAuraMode(Cosmetics.auraMode(entry.aura()));
                int glow = Cosmetics.auraGlowColor(entry.aura());
                class_10444[] fx = holder.pvptiers$auraFx();
                for (int i = 0; i < fx.length; i++) {
                    // Index 3 gets a spark colour derived from the glow colour, and the other
                    // indices get the glow colour itself.
                    int col = i == 3 ? Cosmetics.auraSparkColor(glow) : glow;
                    class_310.method_1551().method_65386().method_65597(fx[i],
                            Cosmetics.auraFx(i, col), class_811.field_4319, player);
                }
            }
            if (entry.wings() != null) {
                class_310.method_1551().method_65386().method_65597(wingsState,
                        Cosmetics.wingsStack(entry.wings()), class_811.field_4319, player);
            }
        }
        // Headwear fills field_53467 only while it is empty and field_55315 is null, so what the
        // game already put there takes precedence.
        if (state.field_53467.method_65606() && state.field_55315 == null) {
            if (!TierData.cosmeticsVisible(player)) return;
            TierData.Entry e = TierData.get(player);
            if (e.hat() == null && e.glasses() == null) return;
            class_310.method_1551().method_65386().method_65597(state.field_53467,
                    Cosmetics.headwear(e.hat(), e.glasses()), class_811.field_4316, player);
        }
    }
}
