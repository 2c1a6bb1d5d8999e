package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Stand-in for Fabric API's HUD element registry (host), not the real class: elements by id, drawn in order. */
public final class HudElementRegistry {
    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    /** Adds an element drawn after all others; an id may be used only once. */
    public static synchronized void addLast(class_2960 id, HudElement element) {
        if (ELEMENTS.containsKey(id)) throw new IllegalArgumentException("HUD element already registered: " + id);
        ELEMENTS.put(id, element);
    }

    /** Host side: the elements in drawing order. */
    public static synchronized List<HudElement> elements() {
        return List.copyOf(ELEMENTS.values());
    }

    /** Host side: draws every element in order. */
    public static void renderAll(class_332 context, class_9779 tickCounter) {
        for (HudElement element : elements()) element.render(context, tickCounter);
    }
}
