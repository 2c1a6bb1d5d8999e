package net.minecraft;

import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for the game's render command queue (host), not the real class: prints what is submitted. */
public class class_11659 {
    /** Host side: a name tag label; prints {@code [label] <text> at x,y,z scale s} from the pose, then its {@code [style]}. */
    public void submitLabel(class_4587 pose, class_2561 text) {
        Matrix4f m = pose.matrix();
        Vector3f at = m.getTranslation(new Vector3f());
        Vector3f scale = m.getScale(new Vector3f());
        standin.Out.line("label", String.format(Locale.ROOT, "%s at %.2f,%.2f,%.2f scale %.2f",
                text.getString(), at.x, at.y, at.z, scale.y));
        standin.Out.line("style", text.styleRuns());
    }

    /** Host side: an item; prints {@code [item] <model id> <custom model data strings>}. */
    public void submitItem(class_4587 pose, class_10444 item, int light, int overlay, int outlineColor) {
        standin.Out.line("item", item.describe());
    }
}
