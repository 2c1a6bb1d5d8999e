package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.mixin.MixinHost;
import standin.web.WebStub;

/**
 * Stand-in host: the launcher, playing the game client with Fabric Loader (not the real one). It
 * starts the stand-in web services, reads fabric.mod.json from the class path, applies the mixin
 * configs it lists, and hands over to {@code standin.game.Host}, loaded through the game class
 * loader, which starts the mod and reads one action a line from standard input.
 *
 * <p>{@code stubs/play [--username NAME] [--uuid UUID] [--token TOKEN] [--lang de_de|en_us] [--game-dir DIR] [--data DIR]}
 */
public final class Play {
    private Play() {}

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--")) throw new IllegalArgumentException("Unknown argument: " + args[i]);
            opts.put(args[i].substring(2), args[i + 1]);
        }
        Path root = Path.of(System.getProperty("standin.root", "."));
        WebStub web = WebStub.start(Path.of(opts.getOrDefault("data", root.resolve("stubs/data").toString())),
                Integer.getInteger("standin.port", 443));
        try {
            JsonObject mod;
            try (InputStream in = Play.class.getResourceAsStream("/fabric.mod.json")) {
                mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            List<String> configs = new ArrayList<>();
            for (JsonElement e : mod.getAsJsonArray("mixins")) configs.add(e.getAsString());
            List<String> entrypoints = new ArrayList<>();
            for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) entrypoints.add(e.getAsString());
            ClassLoader game = MixinHost.start(configs, Play.class.getClassLoader(), Play::gameClass);
            Thread.currentThread().setContextClassLoader(game);
            game.loadClass("standin.game.Host")
                    .getMethod("run", Map.class, List.class, BufferedReader.class)
                    .invoke(null, opts, entrypoints, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        } finally {
            web.stop();
        }
        System.exit(0);
    }

    /** The classes the game class loader loads itself: the game, Fabric, Mojang's libraries, the mod. */
    private static boolean gameClass(String name) {
        return name.startsWith("net.minecraft.") || name.startsWith("net.fabricmc.") || name.startsWith("com.mojang.")
                || name.startsWith("de.telvovex.") || name.startsWith("standin.game.");
    }
}
