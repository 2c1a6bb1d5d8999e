/*
 * Puts tier decorations around the text returned for each player entry, once that text is built.
 * It reads the player's tier from TierData and whether they use the mod from PresenceTracker. A
 * tier badge and a space go before the unchanged original text. When the user icon is enabled, a
 * space and the icon go after it. If the setting is off or neither decoration applies, the
 * original return value stays as it is.
 */
package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.ModConfig;
import de.telvovex.pvptiers.NameStyle;
import de.telvovex.pvptiers.PresenceTracker;
import de.telvovex.pvptiers.Tier;
import de.telvovex.pvptiers.TierData;
import de.telvovex.pvptiers.TierDisplay;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Tier badge left of every name in the player list (tab). */
@Mixin(class_355.class)
public abstract class PlayerTabOverlayMixin {

    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void pvptiers$tabTier(class_640 playerInfo, CallbackInfoReturnable<class_2561> callback) {
        ModConfig cfg = ModConfig.get();
        // Without a profile there is no id or name to look up, so the entry keeps its original
        // text.
        if (!cfg.tabTiers || playerInfo == null || playerInfo.method_2966() == null) return;

        UUID id = playerInfo.method_2966().id();
        String name = playerInfo.method_2966().name();
        Tier tier = TierData.tierFor(id, name);
        boolean user = cfg.userIcon && PresenceTracker.uses(id);
        // Leaving here when nothing would be added avoids building a new component that only wraps
        // the original.
        if (tier == null && !user) return;

        // Parts are appended in a fixed order: badge, space, original text, space, icon. For
        // example, a player with a tier who does not use the mod gets "badge Name", with nothing
        // after the name.
        class_5250 out = class_2561.method_43473();
        if (tier != null) {
            out.method_10852(TierDisplay.tierBadge(tier)).method_10852(class_2561.method_43470(" "));
        }
        out.method_10852(callback.getReturnValue());
        if (user) {
            out.method_10852(class_2561.method_43470(" ")).method_10852(NameStyle.userIcon());
        }
        // The built component replaces the method's result, so later code sees the decorated text.
        callback.setReturnValue(out);
    }
}
