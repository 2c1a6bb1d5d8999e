package standin.game;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.impl.client.command.ChatCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_11910;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import standin.Out;
import standin.web.WebStub;

/**
 * Stand-in host: the game client's main loop as the launcher plays it (not the real client). It
 * creates the client, starts the mod's client entrypoints, fires the registration callbacks, joins a
 * world with the local player, then runs one action a line (see README).
 */
public final class Host {
    private Host() {}

    private static class_310 client;
    private static class_638 world;
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static final FabricClientCommandSource SOURCE = new ChatCommandSource();

    public static void run(Map<String, String> opts, List<String> entrypoints, BufferedReader in) throws Exception {
        Path gameDir = Path.of(opts.getOrDefault("game-dir", ".")).toAbsolutePath().normalize();
        FabricLoader.setGameDir(gameDir);
        String name = opts.getOrDefault("username", "Player");
        UUID uuid = opts.containsKey("uuid") ? UUID.fromString(opts.get("uuid")) : offlineUuid(name);

        client = new class_310(gameDir);
        if (opts.containsKey("lang")) client.field_1690.field_1883 = opts.get("lang");
        client.setSession(new class_320(name, uuid,
                opts.getOrDefault("token", WebStub.ACCESS_TOKEN_PREFIX + uuid.toString().replace("-", ""))));
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint, true, Host.class.getClassLoader())
                    .getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        // Bindings made by the mod take their saved keys.
        client.field_1690.method_1636();
        dispatcher = new CommandDispatcher<>();
        // The command registry access is passed as null here, whereas Fabric API hands
        // registration callbacks the game's registry access, so any callback that reads it gets
        // null.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        class_1007<?> renderer = new class_1007<>();
        renderer.showOwnNameTag = true;
        client.playerRenderer = renderer;
        // The entity type and the renderer factory context are passed as null here, whereas Fabric
        // API passes the player entity type and the game's context to feature registration
        // callbacks.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(null, renderer,
                new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper(renderer), null);

        // Join a world with the local player.
        world = new class_638(uuid.getLeastSignificantBits());
        client.connection = new class_634();
        class_746 player = new class_746(world, new GameProfile(uuid, name));
        world.addPlayer(player);
        client.field_1687 = world;
        client.field_1724 = player;
        // The local player's latency is fixed at 20 ms, and `join` fixes it at 40 ms for other
        // players. In the game, the server reports these values and they change over time.
        client.connection.add(new class_640(player.getGameProfile(), 20));

        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            try {
                act(line);
            } catch (CommandSyntaxException e) {
                Out.line("chat", e.getMessage());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.err.println("Cannot run '" + line + "': " + e);
            }
        }
    }

    /** One action line. */
    private static void act(String line) throws Exception {
        if (line.startsWith("/")) {
            dispatcher.execute(line.substring(1), SOURCE);
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "key" -> {
                int code = Integer.parseInt(a[1]);
                client.field_1774.onKey(code, 1, 0);
                client.field_1774.onKey(code, 0, 0);
            }
            case "click" -> {
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                client.field_1729.onCursorPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                client.field_1729.method_1601(0L, new class_11910(button, 0), 1);
                client.field_1729.method_1601(0L, new class_11910(button, 0), 0);
            }
            case "drag" -> {
                int button = a.length > 5 ? Integer.parseInt(a[5]) : 0;
                client.field_1729.onCursorPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                client.field_1729.method_1601(0L, new class_11910(button, 0), 1);
                client.field_1729.onCursorPos(Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                client.field_1729.method_1601(0L, new class_11910(button, 0), 0);
            }
            case "scroll" -> {
                client.field_1729.onCursorPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                client.field_1729.onScroll(Double.parseDouble(a[3]));
            }
            case "type" -> line.substring(line.indexOf(' ') + 1).codePoints().forEach(c -> client.field_1774.onChar(c, 0));
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    client.runTasks();
                    world.tick();
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "wait" -> {
                Thread.sleep(Long.parseLong(a[1]));
                client.runTasks();
            }
            case "render" -> render(a);
            case "join" -> {
                UUID id = a.length > 2 ? UUID.fromString(a[2]) : offlineUuid(a[1]);
                class_742 other = new class_742(world, new GameProfile(id, a[1]));
                other.setPos(client.field_1724.x + 2, client.field_1724.y, client.field_1724.z + 3);
                world.addPlayer(other);
                client.connection.add(new class_640(other.getGameProfile(), 40));
            }
            case "attack" -> {
                class_742 target = world.player(a[1]);
                if (target == null) throw new IllegalArgumentException("no player " + a[1]);
                // The hand and the hit result are passed as null here, whereas Fabric API gives
                // attack callbacks the main hand and the entity hit result. A callback that reads
                // either one gets null.
                class_1269 result = AttackEntityCallback.EVENT.invoker().interact(client.field_1724, world, null, target, null);
                if (result != class_1269.FAIL) target.hurt();
            }
            case "move" -> {
                class_742 p = a[1].equals("me") ? client.field_1724 : world.player(a[1]);
                if (p == null) throw new IllegalArgumentException("no player " + a[1]);
                p.moveX = Double.parseDouble(a[2]);
                p.moveY = Double.parseDouble(a[3]);
                p.moveZ = Double.parseDouble(a[4]);
            }
            case "hurt" -> client.field_1724.hurt();
            case "equip" -> {
                class_1304 slot = switch (a[1]) {
                    case "head" -> class_1304.field_6169;
                    case "chest" -> class_1304.field_6174;
                    case "legs" -> class_1304.field_6172;
                    case "feet" -> class_1304.field_6166;
                    case "mainhand" -> class_1304.field_6173;
                    default -> throw new IllegalArgumentException("no slot " + a[1]);
                };
                String[] id = a[2].split(":", 2);
                class_1799 stack = new class_1799(class_1802.item(class_2960.method_60655(id[0], id[1])),
                        a.length > 3 ? Integer.parseInt(a[3]) : 1);
                if (a.length > 4) {
                    if (!stack.method_7963()) throw new IllegalArgumentException(a[2] + " takes no damage");
                    stack.damage = Integer.parseInt(a[4]);
                }
                client.field_1724.equip(slot, stack);
            }
            case "tab" -> client.tabList.print();
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    /** One frame: the players in the world, the HUD, then the open screen. */
    private static void render(String[] a) {
        if (a.length > 2) client.field_1729.onCursorPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
        int mouseX = (int) client.field_1729.x, mouseY = (int) client.field_1729.y;
        client.countFrame();
        for (class_742 p : world.method_18456()) client.playerRenderer.render(p, 1.0f);
        world.printParticles();
        class_332 g = new class_332(client);
        if (!client.field_1690.field_1842) HudElementRegistry.renderAll(g, new class_9779());
        if (client.field_1755 != null) client.field_1755.method_25394(g, mouseX, mouseY, 1.0f);
    }

    /** The UUID the game gives an offline player of that name. */
    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
