package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3887;
import net.minecraft.class_922;

/** Stand-in for Fabric API's feature renderer registration callback (host), not the real interface. */
@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    /** Fired by the launcher once per living-entity renderer; entity type and context are not modelled. */
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(listeners -> (entityType, entityRenderer, helper, context) -> {
        for (LivingEntityFeatureRendererRegistrationCallback listener : listeners) {
            listener.registerRenderers(entityType, entityRenderer, helper, context);
        }
    });

    void registerRenderers(Object entityType, class_922<?, ?, ?> entityRenderer, RegistrationHelper registrationHelper, Object context);

    /** Adds feature renderers (layers) to one entity renderer. */
    final class RegistrationHelper {
        private final class_922<?, ?, ?> renderer;

        public RegistrationHelper(class_922<?, ?, ?> renderer) {
            this.renderer = renderer;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void register(class_3887<?, ?> featureRenderer) {
            ((class_922) renderer).method_4046(featureRenderer);
        }
    }
}
