package net.minecraft;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;
import standin.Out;

/**
 * Stand-in for the game's GUI draw context (host), not the real class. It records what is drawn by printing one
 * line per call, at positions taken through its pose: {@code [text] x,y <string>}, {@code [item] x,y <model> <data>},
 * {@code [texture] <id> x,y}, {@code [entity] body yaw <degrees>} (then a player's {@code [item]} and {@code [cape]}
 * lines). Fills and outlines are not recorded.
 */
public class class_332 {
    private final class_310 client;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public class_332(class_310 client) {
        this.client = client;
    }

    public int method_51421() {
        return class_310.WIDTH;
    }

    public int method_51443() {
        return class_310.HEIGHT;
    }

    public Matrix3x2fStack method_51448() {
        return pose;
    }

    private String at(float x, float y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    /** Fills a rectangle between two corners. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** Draws a rectangle's 1 px outline. */
    public void method_73198(int x, int y, int width, int height, int color) {
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (!text.isEmpty()) Out.line("text", at(x, y) + " " + text);
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        method_51433(font, text, x, y, color, true);
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        method_51433(font, text.getString(), x, y, color, true);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    /** Draws a tooltip box beside the cursor, one line every 10 px. */
    public void method_64038(class_327 font, List<class_2561> lines, Optional<?> data, int x, int y) {
        for (int i = 0; i < lines.size(); i++) method_27535(font, lines.get(i), x + 12, y - 12 + i * 10, 0xFFFFFFFF);
    }

    /** Draws a part (region) of a texture scaled into width x height at x,y. */
    public void method_25302(class_10799.Pipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width,
                             int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        Out.line("texture", texture + " " + at(x, y));
    }

    /** Draws an item's 16 px icon. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) Out.line("item", at(x, y) + " " + stack.describe());
    }

    /** Draws an item's count (when above 1) at the icon's lower right. */
    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        if (stack.method_7947() <= 1) return;
        String count = String.valueOf(stack.method_7947());
        method_51433(font, count, x + 17 - font.method_1727(count), y + 9, 0xFFFFFFFF, true);
    }

    /** Draws an entity preview inside x1,y1 to x2,y2; a player's layers run on it as in a world frame. */
    public void method_70856(class_10017 state, float scale, Vector3f translation, Quaternionf rotation,
                             Quaternionf cameraRotation, int x1, int y1, int x2, int y2) {
        if (state instanceof class_10042 living)
            Out.line("entity", String.format(Locale.ROOT, "body yaw %.1f", living.field_53446));
        if (state instanceof class_10055 player && client.playerRenderer != null)
            client.playerRenderer.submit(player, new class_4587(), new class_11659());
    }
}
