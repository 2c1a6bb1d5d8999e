package net.minecraft;

/**
 * Stand-in for the game's mouse handler (host), not the real class: the cursor in GUI pixels (scale 1), the button
 * states, and clicks, drags and scrolls sent to the open screen.
 */
public class class_312 {
    private final class_310 client;
    /** Host side: cursor position in GUI pixels. */
    public double x, y;
    private boolean leftDown, rightDown;
    private int activeButton = -1;
    private int lastButton = -1;
    private long lastClick;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** Button handler: action 1 press, 0 release. */
    public void method_1601(long window, class_11910 input, int action) {
        int button = input.comp_4801();
        boolean press = action == 1;
        if (button == 0) leftDown = press;
        else if (button == 1) rightDown = press;
        class_437 screen = client.field_1755;
        class_11909 click = new class_11909(x, y, button);
        if (press) {
            activeButton = button;
            long now = System.currentTimeMillis();
            boolean doubled = button == lastButton && now - lastClick < 250;
            lastButton = button;
            lastClick = now;
            if (screen != null) screen.method_25402(click, doubled);
        } else {
            if (button == activeButton) activeButton = -1;
            if (screen != null) screen.method_25406(click);
        }
    }

    /** Host side: the cursor moves; with a button held, the open screen gets a drag. */
    public void onCursorPos(double newX, double newY) {
        double dx = newX - x, dy = newY - y;
        x = newX;
        y = newY;
        class_437 screen = client.field_1755;
        if (screen != null && activeButton >= 0 && (dx != 0 || dy != 0))
            screen.method_25403(new class_11909(x, y, activeButton), dx, dy);
    }

    /** Host side: the wheel turns (positive up); sent to the open screen. */
    public void onScroll(double amount) {
        if (client.field_1755 != null) client.field_1755.method_25401(x, y, 0, amount);
    }

    /** Is the left button down? */
    public boolean method_1608() {
        return leftDown;
    }

    /** Is the right button down? */
    public boolean method_1609() {
        return rightDown;
    }
}
