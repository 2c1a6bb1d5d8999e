package standin;

import java.io.PrintStream;

/**
 * Stand-in host: the launcher's output. Every stand-in that shows something (chat, screens, what a
 * frame draws, opened URLs, the clipboard, the tab list) prints one tagged line through here.
 */
public final class Out {
    private Out() {}

    /** Where the lines go; the launcher may point it elsewhere. */
    public static volatile PrintStream stream = System.out;

    /** Prints {@code [tag] text}. */
    public static void line(String tag, String text) {
        stream.println("[" + tag + "] " + text);
    }
}
