package net.fabricmc.fabric.impl.client.command;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import standin.Out;

/** Stand-in host side, not a real Fabric class: the source the launcher passes to client commands; chat goes to {@link Out}. */
public final class ChatCommandSource implements FabricClientCommandSource {
    @Override
    public void sendFeedback(class_2561 message) {
        Out.line("chat", message.getString());
    }

    @Override
    public void sendError(class_2561 message) {
        Out.line("chat", message.getString());
    }

    @Override
    public class_310 getClient() {
        return class_310.method_1551();
    }
}
