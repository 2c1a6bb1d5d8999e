package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the game's living entity (host), not the real class: body yaw, hurt time, equipment. */
public abstract class class_1309 extends class_1297 {
    /** Body yaw in degrees. */
    public float field_6283;
    /** Ticks left of the hurt animation; set to 10 when hurt. */
    public int field_6235;
    /** Limb swing phase and amplitude. */
    public float limbSwing, limbSwingAmount;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    protected class_1309(UUID uuid) {
        super(uuid);
    }

    /** The stack in a slot (empty if none). */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** Host side: puts a stack into a slot. */
    public void equip(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** Host side: the entity is hurt. */
    public void hurt() {
        field_6235 = 10;
    }

    @Override
    public void tick() {
        super.tick();
        if (field_6235 > 0) field_6235--;
    }
}
