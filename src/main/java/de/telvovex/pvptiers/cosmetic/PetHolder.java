package de.telvovex.pvptiers.cosmetic;

import net.minecraft.class_10444;

/** Per-player cosmetic state attached to the render state and read by renderers/layers. */
public interface PetHolder {
    class_10444 pvptiers$pet();
    class_10444 pvptiers$wings();
    /**
     * AuraSpriteLayer reads index 0 first to decide whether any icon is drawn.
     */
    class_10444[] pvptiers$aura();
    /** Effect sprites: glow, ring, wisp, spark. */
    class_10444[] pvptiers$auraFx();
    boolean pvptiers$gui();
    void pvptiers$setGui(boolean gui);
    /** Aura shape of this player's equipped cosmetic: negative for none. */
    int pvptiers$auraMode();
    /**
     * AuraSpriteLayer maps 0 to ring, 1 to rain, 2 to double, 4 to cascade and any other
     * non-negative value to orbit.
     */
    void pvptiers$setAuraMode(int mode);
    int pvptiers$nameMotion();
    void pvptiers$setNameMotion(int motion);
}
