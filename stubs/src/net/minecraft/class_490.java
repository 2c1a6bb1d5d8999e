package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in for the game's inventory screen (host), not the real class: only its entity preview. */
public class class_490 {
    private class_490() {}

    /**
     * Draws the entity in the box x1,y1 to x2,y2, turned toward the mouse: its body by up to about 30 degrees
     * sideways, the view by as much up or down.
     */
    public static void method_2486(class_332 g, int x1, int y1, int x2, int y2, int size, float yOffset,
                                  float mouseX, float mouseY, class_1309 entity) {
        float turnX = (float) Math.atan(((x1 + x2) / 2f - mouseX) / 40f);
        float turnY = (float) Math.atan(((y1 + y2) / 2f - mouseY) / 40f);
        class_310 client = class_310.method_1551();
        class_10042 state = entity instanceof class_11890 avatar && client.playerRenderer != null
                ? client.playerRenderer.createState(avatar, 1.0f) : new class_10042();
        state.field_53446 = entity.field_6283 + turnX * 20f;
        // The preview draws no name tag.
        state.nameTag = null;
        Quaternionf camera = new Quaternionf().rotateX(turnY * 20f * (float) (Math.PI / 180));
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI).mul(camera);
        Vector3f translation = new Vector3f(0, 1.0f + yOffset, 0);
        g.method_70856(state, size, translation, rotation, camera, x1, y1, x2, y2);
    }
}
