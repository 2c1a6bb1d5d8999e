package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint (host), not the real interface. */
public interface ClientModInitializer {
    /** Called once by the launcher after the mixins are set up. */
    void onInitializeClient();
}
