package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/** Stand-in for the game's text component (host), not the real interface: a content string, a style and siblings. */
public interface class_2561 {
    /** The component's own content, without siblings. */
    String content();

    class_2583 method_10866();

    /** The appended components. */
    List<class_2561> method_10855();

    /** A mutable copy with its own sibling list. */
    class_5250 method_27661();

    /** The plain text of the whole tree. */
    default String getString() {
        StringBuilder out = new StringBuilder(content());
        for (class_2561 sibling : method_10855()) out.append(sibling.getString());
        return out.toString();
    }

    /**
     * Host side: the styled runs of the whole tree, each {@code "text"} and its style ({@link class_2583#describe}),
     * joined by {@code " | "}; a private-use character is written as a backslash, {@code u} and four hex digits.
     */
    default String styleRuns() {
        List<String[]> runs = new ArrayList<>();
        runs(this, class_2583.field_24360, runs);
        StringJoiner out = new StringJoiner(" | ");
        for (String[] run : runs) {
            StringBuilder text = new StringBuilder();
            for (char c : run[0].toCharArray())
                text.append(c >= 0xE000 && c <= 0xF8FF ? String.format("\\u%04X", (int) c) : String.valueOf(c));
            out.add(("\"" + text + "\" " + run[1]).strip());
        }
        return out.toString();
    }

    /** Adds the runs of a text under its parent's style, joining a piece to the run before it when the style is the same. */
    private static void runs(class_2561 text, class_2583 parent, List<String[]> out) {
        class_2583 style = text.method_10866().method_27702(parent);
        String described = style.describe();
        if (!text.content().isEmpty()) {
            if (!out.isEmpty() && out.getLast()[1].equals(described)) out.getLast()[0] += text.content();
            else out.add(new String[] {text.content(), described});
        }
        for (class_2561 sibling : text.method_10855()) runs(sibling, style, out);
    }

    /** A literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** An empty text. */
    static class_5250 method_43473() {
        return new class_5250("");
    }
}
