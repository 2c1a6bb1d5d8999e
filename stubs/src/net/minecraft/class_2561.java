package net.minecraft;

import java.util.List;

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

    /** A literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** An empty text. */
    static class_5250 method_43473() {
        return new class_5250("");
    }
}
