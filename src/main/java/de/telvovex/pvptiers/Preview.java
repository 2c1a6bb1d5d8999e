package de.telvovex.pvptiers;

import de.telvovex.pvptiers.cosmetic.Cosmetic;

/**
 * Vorschau der Kosmetik unter dem Mauszeiger anstelle der getragenen.
 *
 * <p>Gezeigt wird der Treffer des vorigen Frames; liegt dort nichts, wird {@code null} gezeigt.</p>
 */
public final class Preview {
    /** Was im vorigen Frame unter dem Mauszeiger lag und jetzt gezeigt wird. */
    private static Cosmetic current;
    /** Was im laufenden Frame unter dem Mauszeiger liegt. */
    private static Cosmetic next;
    /** Ob die Vorschau läuft. */
    private static boolean active;

    private Preview() {}

    /** Merkt sich die Kachel unter dem Mauszeiger; {@code null} bedeutet: gerade nichts zum Anprobieren. */
    public static void hover(Cosmetic c) {
        // Only the last call in a frame counts.
        next = c;
    }

    /** Ein Frame vergeht: was der Mauszeiger in diesem Frame traf, wird ab jetzt gezeigt. */
    public static void nextFrame() {
        // One frame delay: a hover reported while frame N draws is shown from frame N+1. A frame
        // without a hover shows nothing.
        current = next;
        next = null;
        active = true;
    }

    /** Vorschau beenden: zurück zur getragenen Ausrüstung. */
    public static void stop() {
        current = null;
        next = null;
        active = false;
    }

    /** Die Kosmetik, die gerade <b>statt</b> der getragenen gerendert wird – oder {@code null}. */
    public static Cosmetic current() {
        // After stop() this stays null until the next nextFrame().
        return active ? current : null;
    }
}
