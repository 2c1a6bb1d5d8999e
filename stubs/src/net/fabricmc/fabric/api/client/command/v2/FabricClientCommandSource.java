package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Stand-in for Fabric API's client command source (host), not the real interface. */
public interface FabricClientCommandSource {
    /** Adds a chat line. */
    void sendFeedback(class_2561 message);

    /** Adds an error chat line. */
    void sendError(class_2561 message);

    class_310 getClient();
}
