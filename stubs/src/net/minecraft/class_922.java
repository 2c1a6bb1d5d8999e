package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the game's living-entity renderer (host), not the real class: a model and its feature layers. */
public abstract class class_922<T extends class_1309, S extends class_10042, M> implements class_3883<S, M> {
    protected final M model;
    private final List<class_3887<S, M>> features = new ArrayList<>();

    protected class_922(M model) {
        this.model = model;
    }

    @Override
    public M method_4038() {
        return model;
    }

    /** Adds a layer. */
    public final boolean method_4046(class_3887<S, M> feature) {
        return features.add(feature);
    }

    /** Host side: the layers, in the order added. */
    public List<class_3887<S, M>> features() {
        return Collections.unmodifiableList(features);
    }
}
