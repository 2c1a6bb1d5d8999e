package net.minecraft;

/** Stand-in for the game's feature renderer context (host), not the real interface: gives layers the model. */
public interface class_3883<S, M> {
    M method_4038();
}
