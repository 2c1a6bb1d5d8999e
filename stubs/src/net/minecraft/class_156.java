package net.minecraft;

import standin.Out;

/** Stand-in for the game's util (host), not the real class: the operating system helper. */
public final class class_156 {
    private static final class_158 OS = new class_158();

    private class_156() {}

    public static class_158 method_668() {
        return OS;
    }

    /** Opens URLs in the browser; here it prints {@code [open] <url>}. */
    public static final class class_158 {
        public void method_670(String url) {
            Out.line("open", url);
        }
    }
}
