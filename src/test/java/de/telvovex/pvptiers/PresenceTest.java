package de.telvovex.pvptiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Stream;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PresenceTest {
    @TempDir
    Path dir;

    /** GET /users from the presence stand-in the running launcher serves. */
    private static String users() throws Exception {
        // TLS to the local port with a 1 s read timeout. It throws while nothing listens, which
        // the poll loop ignores.
        try (Socket s = SSLSocketFactory.getDefault().createSocket("127.0.0.1", 443)) {
            s.setSoTimeout(1000);
            // HTTP/1.0 lets the server close the connection after answering, so readAllBytes ends.
            s.getOutputStream().write("GET /users HTTP/1.0\r\nHost: pvptiers-presence.test\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Gives "" when no label holds the name.
     */
    private static String label(String out, String name) {
        return out.lines().filter(l -> l.startsWith("[label] ") && l.contains(" " + name + " "))
                .map(l -> l.replaceFirst(" at .*", "")).findFirst().orElse("");
    }

    @Test
    void profileIsSentFiveSecondsAfterEquippingAndJoinedUsersShowTheirs() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Seeds lastPresence with today's date and sets a fixed lastProfileSig before the run.
        Files.writeString(dir.resolve("config/pvptiers.json"), "{\"checkUpdates\": false, \"lastPresence\": \""
                + LocalDate.now() + "\", \"lastProfileSig\": \"||||||||\"}");
        // A one-element array lets the polling lambda store the latest answer that holds "users".
        String[] last = {""};
        // Polls every 200 ms. An interrupt during the sleep ends the thread.
        Thread poll = Thread.ofPlatform().daemon().start(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(200);
                    String u = users();
                    if (u.contains("\"users\"")) last[0] = u;
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // not up yet, or gone
                }
            }
        });
        // After the menu click and key 256, the waits add up to over six seconds, which covers the
        // five-second push delay.
        String out = Launcher.play(dir, """
                join LenaSky 510ff194-21f7-4325-af1f-3e6e24421b5e
                tick
                wait 2000
                render
                /primetiers
                tick
                click 300 190
                key 256
                tick
                wait 1100
                tick
                wait 5100
                tick
                wait 2500""", "--uuid", "11111111-2222-3333-4444-555555555555", "--lang", "en_us");
        // Taken before the second run, whose server answers change last[0].
        String pushed = last[0];
        // A refused sign-in: the use is still reported through /hello, without a profile.
        Path refused = Files.createDirectories(dir.resolve("refused"));
        Launcher.play(refused, "tick\nwait 2500", "--uuid", "66666666-7777-8888-9999-000000000000", "--token", "wrong");
        poll.interrupt();
        poll.join();
        assertTrue(Files.readString(refused.resolve("stderr.txt")).contains("Mojang-Anmeldung fuer das Profil fehlgeschlagen (HTTP 403)"));
        // The refused UUID, without dashes, must appear in the list but not as a profile key
        // followed by a colon.
        assertTrue(last[0].contains("\"66666666777788889999000000000000\"") && !last[0].contains("\"66666666777788889999000000000000\":"),
                last[0]);
        assertEquals("[label] \ue000 [TESTER] [HT3] LenaSky \ue001", label(out, "LenaSky"));
        List<String> lena = PlayerCosmeticsTest.drawn(out, "LenaSky");
        assertEquals(List.of("[item] pvptiers:headwear [hat_sakura, ]", "[item] pvptiers:pet [pet_sakura]"),
                lena.stream().filter(l -> l.startsWith("[item] pvptiers:headwear") || l.startsWith("[item] pvptiers:pet")).toList());
        // The cape name after sakura_ varies, so only the prefix is checked.
        assertTrue(lena.contains("[item] pvptiers:aura [aura_ht3_0]") && lena.getLast().startsWith("[cape] pvptiers:textures/cape/sakura_"),
                lena::toString);
        // The own profile is keyed by the UUID without dashes, and here it holds cape_starter and
        // an empty hat.
        assertTrue(pushed.contains("\"11111111222233334444555555555555\":{\"cape\":\"cape_starter\",\"hat\":\"\""), pushed);
    }

    @Test
    void usersListGivesIconsAndOnlyTheProfilesUnlockedCosmetics() throws Exception {
        Path data = Files.createDirectories(dir.resolve("data")), game = Files.createDirectories(dir.resolve("game"));
        // Copies the prepared data files before presence.json is replaced.
        try (Stream<Path> files = Files.list(Path.of("stubs/data"))) {
            for (Path f : files.toList()) Files.copy(f, data.resolve(f.getFileName()));
        }
        // Lists one user by dashed UUID and keys profiles without dashes. It includes an
        // upper-case cape id, an object as hat and a number as trail.
        Files.writeString(data.resolve("presence.json"), """
                {"users": ["aaaaaaaa-0000-0000-0000-000000000001"], "profiles": {
                 "aaaaaaaa000000000000000000000002": {"cape": "CAPE_SAKURA", "hat": {"x": 1}},
                 "aaaaaaaa000000000000000000000003": {"cape": "cape_lt5", "pet": "pet_sakura", "trail": 5}}}""");
        Launcher.tierList(game, """
                {"players": {"Ann": {"tier": "LT4", "cape": "cape_lt5"},
                 "Ben": {"tier": "LT3", "cape": "cape_lt3", "wings": "wings_lt5"}}}""");
        String out = Launcher.play(game, """
                join Ann aaaaaaaa-0000-0000-0000-000000000001
                join Ben aaaaaaaa-0000-0000-0000-000000000002
                join Cid aaaaaaaa-0000-0000-0000-000000000003
                join Dan aaaaaaaa-0000-0000-0000-000000000004
                tick
                wait 2000
                render""", "--data", data.toString(), "--lang", "en_us");
        // The first three get ICON whether they are listed or only profiled. Only the fourth, with
        // neither, has a bare label.
        assertEquals(List.of("[label] \ue000 [LT4] Ann \ue001", "[label] \ue000 [LT3] Ben \ue001", "[label] \ue000 Cid \ue001",
                "[label] Dan"), Stream.of("Ann", "Ben", "Cid", "Dan").map(n -> label(out, n)).toList());
        // The first player draws only his tier-list cape.
        assertEquals(List.of("[cape] pvptiers:textures/cape/lt5.png"), PlayerCosmeticsTest.drawn(out, "Ann"));
        List<String> ben = PlayerCosmeticsTest.drawn(out, "Ben");
        // The second player's profile cape replaces his tier-list cape, and his tier-list wings
        // are not drawn.
        assertTrue(ben.size() == 1 && ben.get(0).startsWith("[cape] pvptiers:textures/cape/sakura_"), ben::toString);
        // The third player's profile cape_lt5 is not drawn, only the pet.
        assertEquals(List.of("[item] pvptiers:pet [pet_sakura]"), PlayerCosmeticsTest.drawn(out, "Cid"));
    }
}
