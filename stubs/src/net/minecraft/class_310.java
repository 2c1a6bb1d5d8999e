package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import standin.Out;

/**
 * Stand-in for the game client (host), not the real class: options, text renderer, keyboard, mouse, session,
 * connection, the open screen, the local player and world, and a queue of tasks for the client thread.
 */
public class class_310 implements Executor {
    /** The GUI size in pixels. */
    public static final int WIDTH = 854, HEIGHT = 480;
    private static class_310 instance;

    public final Path gameDir;
    public final class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774;
    public final class_312 field_1729;
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_757 field_1773 = new class_757();
    public class_761 field_1769 = new class_761();
    /** Host side: the player renderer, set by the launcher. */
    public class_1007<?> playerRenderer;
    /** Host side: the connection while in a world (null otherwise). */
    public class_634 connection;
    /** Host side: the server joined (null in single player). */
    public class_642 serverEntry;
    /** Host side: the game is paused. */
    public boolean paused;
    /** Host side: the tab list overlay. */
    public final class_355 tabList = new class_355(this);
    private final class_10442 itemModels = new class_10442();
    private final class_340 debugHud = new class_340();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ArrayDeque<Long> frames = new ArrayDeque<>();
    private class_320 session;

    /** A client for that game directory; it becomes the instance {@link #method_1551} returns. */
    public class_310(Path gameDir) {
        this.gameDir = gameDir;
        this.field_1690 = new class_315(gameDir);
        this.field_1774 = new class_309(this);
        this.field_1729 = new class_312(this);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Host side: the signed-in session. */
    public void setSession(class_320 session) {
        this.session = session;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_634 method_1562() {
        return connection;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public boolean method_1493() {
        return paused;
    }

    public class_340 method_53526() {
        return debugHud;
    }

    public class_10442 method_65386() {
        return itemModels;
    }

    /** Frames drawn in the last second. */
    public synchronized int method_47599() {
        long cut = System.currentTimeMillis() - 1000;
        while (!frames.isEmpty() && frames.peekFirst() < cut) frames.pollFirst();
        return frames.size();
    }

    /** Host side: counts one drawn frame for {@link #method_47599}. */
    public synchronized void countFrame() {
        frames.addLast(System.currentTimeMillis());
    }

    /**
     * Opens a screen (null closes): the old one is told it is removed, the new one is initialised at the GUI size,
     * and {@code [screen] <name>} or {@code [screen] none} is printed.
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        Out.line("screen", screen == null ? "none" : screen.getClass().getSimpleName());
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    /** Queues a task for the client thread. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: runs the queued tasks, including those they queue. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
