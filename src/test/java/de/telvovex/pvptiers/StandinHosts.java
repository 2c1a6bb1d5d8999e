package de.telvovex.pvptiers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.net.spi.InetAddressResolver;
import java.net.spi.InetAddressResolverProvider;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Resolves the names in stubs/hosts to 127.0.0.1 for in-process tests, whatever the JVM looked up before. */
public final class StandinHosts extends InetAddressResolverProvider {
    @Override
    public InetAddressResolver get(Configuration c) {
        Set<String> names;
        try (Stream<String> lines = Files.lines(Path.of("stubs/hosts"))) {
            names = lines.filter(l -> !l.startsWith("#")).flatMap(l -> Arrays.stream(l.trim().split("\\s+")).skip(1))
                    .collect(Collectors.toSet());
        } catch (Exception e) {
            names = Set.of();
        }
        Set<String> known = names;
        InetAddressResolver sys = c.builtinResolver();
        return new InetAddressResolver() {
            public Stream<InetAddress> lookupByName(String host, LookupPolicy p) throws UnknownHostException {
                return known.contains(host) ? Stream.of(InetAddress.getByAddress(host, new byte[]{127, 0, 0, 1})) : sys.lookupByName(host, p);
            }

            public String lookupByAddress(byte[] a) throws UnknownHostException {
                return sys.lookupByAddress(a);
            }
        };
    }

    @Override
    public String name() {
        return "standin hosts";
    }
}
