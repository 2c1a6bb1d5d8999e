/*
 * Adds storage to each class_10055 render state for the pet, wings, aura and aura effect item
 * states, along with the GUI flag, aura mode and name motion. AvatarRendererMixin fills these
 * after each state update, and PetLayer, WingLayer and NameTagMotionMixin read them back while
 * drawing. The fields are final, so the same objects are reused and refilled in place every frame.
 */
package de.telvovex.pvptiers.mixin;

import de.telvovex.pvptiers.cosmetic.PetHolder;

import net.minecraft.class_10055;
import net.minecraft.class_10444;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10055.class)
public abstract class AvatarRenderStateMixin implements PetHolder {

    @Unique
    private final class_10444 pvptiers$petState = new class_10444();

    @Unique
    private final class_10444 pvptiers$wingsState = new class_10444();

    /**
     * Three slots, filled by index from Cosmetics.auraSprite.
     */
    @Unique
    private final class_10444[] pvptiers$auraStates = {
            new class_10444(), new class_10444(), new class_10444()};

    /**
     * Four slots; AvatarRendererMixin gives index 3 a spark colour and indices 0 to 2 the glow
     * colour.
     */
    @Unique
    private final class_10444[] pvptiers$auraFxStates = {
            new class_10444(), new class_10444(), new class_10444(), new class_10444()};

    /**
     * Copied from AuraSpriteLayer.guiPreview at each fill; PetLayer uses it to keep a separate
     * motion key for the preview.
     */
    @Unique
    private boolean pvptiers$guiValue;

    /**
     * The -1 start value is the same one AvatarRendererMixin writes back when no aura is set.
     */
    @Unique
    private int pvptiers$auraModeValue = -1;

    @Unique
    private int pvptiers$nameMotionValue;

    @Override
    public class_10444[] pvptiers$auraFx() {
        // The array itself is returned, so callers fill its elements in place.
        return pvptiers$auraFxStates;
    }

    @Override
    public boolean pvptiers$gui() {
        return pvptiers$guiValue;
    }

    @Override
    public void pvptiers$setGui(boolean gui) {
        pvptiers$guiValue = gui;
    }

    @Override
    public int pvptiers$nameMotion() {
        return pvptiers$nameMotionValue;
    }

    @Override
    public void pvptiers$setNameMotion(int motion) {
        pvptiers$nameMotionValue = motion;
    }

    @Override
    public class_10444[] pvptiers$aura() {
        return pvptiers$auraStates;
    }

    @Override
    public int pvptiers$auraMode() {
        return pvptiers$auraModeValue;
    }

    @Override
    public void pvptiers$setAuraMode(int mode) {
        pvptiers$auraModeValue = mode;
    }

    @Override
    public class_10444 pvptiers$pet() {
        return pvptiers$petState;
    }

    @Override
    public class_10444 pvptiers$wings() {
        return pvptiers$wingsState;
    }
}
