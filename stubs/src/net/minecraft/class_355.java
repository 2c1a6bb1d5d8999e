package net.minecraft;

import standin.Out;

/** Stand-in for the game's tab list overlay (host), not the real class: names the connection's players. */
public class class_355 {
    private final class_310 client;

    public class_355(class_310 client) {
        this.client = client;
    }

    /** The name shown for an entry: the player's name. */
    public class_2561 method_1918(class_640 entry) {
        class_2561 name = class_2561.method_43470(entry.method_2966().name());
        return name;
    }

    /** Host side: prints {@code [tab] <shown name>} and its {@code [style]} for every entry. */
    public void print() {
        class_634 connection = client.method_1562();
        if (connection == null) return;
        for (class_640 entry : connection.method_2880()) {
            class_2561 name = method_1918(entry);
            Out.line("tab", name.getString());
            Out.line("style", name.styleRuns());
        }
    }
}
