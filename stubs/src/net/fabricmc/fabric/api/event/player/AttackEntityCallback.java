package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_638;

/**
 * Stand-in for Fabric API's attack callback (host), not the real interface. The first result other
 * than pass (field_5811) wins; hand and hit result are not modelled.
 */
@FunctionalInterface
public interface AttackEntityCallback {
    /** Fired by the launcher when the local player hits an entity. */
    Event<AttackEntityCallback> EVENT = new Event<>(listeners -> (player, world, hand, entity, hitResult) -> {
        for (AttackEntityCallback listener : listeners) {
            class_1269 result = listener.interact(player, world, hand, entity, hitResult);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_638 world, Object hand, class_1297 entity, Object hitResult);
}
