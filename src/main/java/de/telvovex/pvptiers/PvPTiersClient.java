/*
 * Client entry point that loads config and tier data, starts the update check, registers the HUD,
 * a rebindable menu key, an end-of-tick handler, two chat commands and extra player render layers.
 * The tick handler is the shared loop: it opens the menu for key presses, opens it once when a
 * command has set openMenuNextTick, initializes Boost once field_1690 exists, counts ticks to
 * reload tier data, posts the update notice and passes each tick to the aura, HUD, presence and
 * tier watchers. Commands only set the flag, so the menu itself always opens inside that handler.
 */
package de.telvovex.pvptiers;

import com.mojang.brigadier.arguments.StringArgumentType;

import de.telvovex.pvptiers.cosmetic.AuraRenderer;
import de.telvovex.pvptiers.cosmetic.AuraSpriteLayer;
import de.telvovex.pvptiers.cosmetic.PetLayer;
import de.telvovex.pvptiers.cosmetic.WingLayer;
import de.telvovex.pvptiers.screen.PvPTiersScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PvPTiersClient implements ClientModInitializer {
    public static final String MOD_ID = "pvptiers";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Eigene Tastenbelegungs-Kategorie. */
    public static final class_304.class_11900 KEY_CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"));

    /** Menü-Taste, frei belegbar; Standard ist K. */
    private static class_304 openMenuKey;

    /** Die Menü-Taste. */
    public static class_304 menuKey() { return openMenuKey; }

    /** Name der Menü-Taste, oder {@code /primetiers}, wenn keine belegt ist. */
    public static String menuKeyName() {
        // Gives the key's display text, and falls back to the command name when openMenuKey is
        // still null or method_1415 returns true.
        return openMenuKey != null && !openMenuKey.method_1415()
                ? openMenuKey.method_16007().getString()
                : "/primetiers";
    }
    /** Menü im nächsten Tick öffnen, angefordert über /primetiers. */
    private static boolean openMenuNextTick;

    /** Tick-Zähler für den automatischen Neuabruf der Daten. */
    private static int reloadTimer;

    /** Ob Boost schon initialisiert wurde. */
    private static boolean boostInit;

    @Override
    public void onInitializeClient() {
        ModConfig.load();
        TierData.reload();
        UpdateChecker.check();
        PvpHud.register();

        // 75 is the GLFW key code for K, which becomes the default that players can rebind.
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pvptiers.menu", class_3675.class_307.field_1668, 75, KEY_CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true, opening a new screen each pass and handing it
            // the current screen field_1755.
            while (openMenuKey.method_1436()) {
                client.method_1507(new PvPTiersScreen(client.field_1755));
            }
            // Vom Befehl /primetiers angefordert.
            if (openMenuNextTick) {
                openMenuNextTick = false;
                // Unlike the key path, the command path passes null instead of the current screen.
                client.method_1507(new PvPTiersScreen(null));
            }
            // Boost erst initialisieren, wenn die Optionen geladen sind.
            if (!boostInit && client.field_1690 != null) {
                // The flag is set before Boost.init, so init is attempted at most once, even if it
                // throws.
                boostInit = true;
                Boost.init(client);
            }
            // Daten alle 5 Minuten neu laden, mit Boost.ping() alle 20 Minuten.
            if (++reloadTimer >= 60 * 20 * (Boost.ping() ? 20 : 5)) {
                reloadTimer = 0;
                TierData.reload();
            }
            // Update-Hinweis im Chat.
            if (client.field_1724 != null && UpdateChecker.shouldAnnounce()) {
                // Sends on every tick where shouldAnnounce() is true and a player exists; the
                // version and key name are joined between separately translated text pieces.
                client.field_1724.method_7353(
                        class_2561.method_43470("[Prime Tiers] ").method_27692(class_124.field_1065)
                                .method_10852(class_2561.method_43470(L.t("Update ") + UpdateChecker.latestVersion()
                                        + L.t(" verfügbar! Drücke ") + menuKeyName()
                                        + L.t(" und klicke auf \"Update\"."))
                                .method_27692(class_124.field_1060)),
                        false);
            }
            // These four tick calls run after the menu, Boost and reload checks on every client
            // tick, in this order.
            AuraRenderer.tick(client);
            PvpHud.tick(client);
            // Nutzerliste laden und die Nutzung melden.
            PresenceTracker.tick(client);
            TierWatcher.tick(client);
        });

        // /primetiers und /pvptiers öffnen beide das Menü.
        for (String cmd : new String[]{"primetiers", "pvptiers"}) ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal(cmd)
                        .executes(ctx -> {
                            // Only sets the flag; the tick handler opens the menu at the end of
                            // the next client tick.
                            openMenuNextTick = true;
                            return 1;
                        })
                        // „/primetiers lookup" allein zeigt die Bedienungsanleitung, statt still nichts zu tun.
                        .then(ClientCommandManager.literal("lookup").executes(ctx -> {
                            // A bare lookup with no name argument lands here and shows the usage
                            // text.
                            ctx.getSource().sendFeedback(class_2561.method_43470(
                                    L.t("Benutzung: /primetiers lookup <Name>")));
                            return 1;
                        }).then(ClientCommandManager.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    Lookup.run(StringArgumentType.getString(ctx, "name"));
                                    return 1;
                                })))
                        .then(ClientCommandManager.literal("reload")
                                .executes(ctx -> {
                                    // Feedback waits for the reload future, and client.execute
                                    // hands it back to the client thread before TierData.status()
                                    // is read.
                                    TierData.reload().thenRun(() -> ctx.getSource().getClient().execute(() ->
                                            ctx.getSource().sendFeedback(class_2561.method_43470("[Prime Tiers] " + TierData.status()))));
                                    return 1;
                                }))
        ));

        // Haustier-, Flügel- und Aura-Ebenen an die Spieler-Renderer hängen.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            // Only player renderers (class_1007) get the pet, wing and aura layers, and every
            // other living entity renderer is left unchanged.
            if (entityRenderer instanceof class_1007<?> player) {
                registrationHelper.register(new PetLayer(player));
                registrationHelper.register(new WingLayer(player));
                registrationHelper.register(new AuraSpriteLayer(player));
            }
        });

        LOGGER.info("Prime Tiers {} geladen", Links.MOD_VERSION);
    }
}
