package de.telvovex.pvptiers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in launcher (as stubs/play does, with the stand-in web services, the hosts file and
 * the run's links) on a script of action lines, in a game dir of the test's own, and returns what it
 * printed.
 */
final class Launcher {
    private Launcher() {}

    static String play(Path gameDir, String script, String... args) throws IOException, InterruptedException {
        Path root = Path.of("").toAbsolutePath();
        List<String> cmd = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstandin.root=" + root,
                "-Djdk.net.hosts.file=" + root.resolve("stubs/hosts"),
                "-Dstandin.web.keystore=" + root.resolve("target/standin-tls/server.p12"),
                "-Djavax.net.ssl.trustStore=" + root.resolve("target/standin-tls/trust.p12"),
                "-Djavax.net.ssl.trustStorePassword=standin",
                "-cp", root.resolve("stubs/links") + File.pathSeparator + System.getProperty("java.class.path"),
                "standin.Play", "--game-dir", gameDir.toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectError(gameDir.resolve("stderr.txt").toFile()).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write((script + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        if (p.exitValue() != 0) {
            throw new IllegalStateException("launcher failed: " + Files.readString(gameDir.resolve("stderr.txt")));
        }
        return out;
    }

    /** Writes the local tier list of the game dir. */
    static void tierList(Path gameDir, String json) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/pvptiers-data.json"), json);
    }
}
