package net.minecraft;

/**
 * Stand-in for the game's player (avatar) renderer (host), not the real class. A frame fills a class_10055 from the
 * avatar (method_62604), submits the name tag (method_4213), then runs the feature layers; the render command
 * queue prints what is submitted.
 */
public class class_1007<T extends class_11890> extends class_922<T, class_10055, class_591> {
    /** Packed light of a fully lit spot. */
    public static final int FULL_LIGHT = 15728880;
    private final class_10442 itemModels = new class_10442();
    /** Host side: also show the local player's own name tag (the game hides it). */
    public boolean showOwnNameTag;

    public class_1007() {
        this(false);
    }

    public class_1007(boolean slim) {
        super(new class_591(slim));
        // Built-in layer: the item worn on the head.
        method_4046(new class_3887<>(this) {
            @Override
            public void method_4199(class_4587 pose, class_11659 queue, int light, class_10055 state, float yRot,
                                    float xRot) {
                if (state.field_53333 || state.field_53467.method_65606()) return;
                pose.method_22903();
                pose.method_46416(0, 0.25f, 0);
                state.field_53467.method_65604(pose, queue, light, class_4608.field_21444, state.field_61821);
                pose.method_22909();
            }
        });
    }

    /** Fills the state from the avatar at the given partial tick. */
    public void method_62604(class_11890 avatar, class_10055 state, float partialTick) {
        state.field_53325 = lerp(partialTick, avatar.field_6014, avatar.x);
        state.field_53326 = lerp(partialTick, avatar.prevY, avatar.y);
        state.field_53327 = lerp(partialTick, avatar.field_5969, avatar.z);
        state.field_53328 = avatar.age + partialTick;
        state.field_53333 = avatar.method_5767();
        state.field_61821 = 0;
        state.field_53446 = avatar.field_6283;
        state.field_53450 = avatar.limbSwing;
        state.field_53451 = avatar.limbSwingAmount;
        state.field_53410 = avatar.method_18276();
        state.field_53411 = false;
        state.field_53528 = avatar.method_5667().hashCode();
        state.field_55315 = null;
        itemModels.method_65597(state.field_53467, avatar.method_6118(class_1304.field_6169), class_811.field_4316, avatar);
        boolean tag = !avatar.method_5767() && (showOwnNameTag || !(avatar instanceof class_746));
        state.nameTag = tag ? avatar.method_5476() : null;
        state.field_53338 = state.nameTag == null ? null : new class_243(0, (avatar.method_18276() ? 1.5 : 1.8) + 0.5, 0);
        state.skin = avatar instanceof class_742 player ? player.method_52814() : null;
        state.showCape = !state.field_53333 && state.skin != null && state.skin.comp_1627() != null;
    }

    /** Submits the name tag label at the state's attachment point. */
    public void method_4213(class_10055 state, class_4587 pose, class_11659 queue, class_12075 camera) {
        if (state.nameTag == null || state.field_53338 == null) return;
        pose.method_22903();
        pose.method_22904(state.field_53338.field_1352, state.field_53338.field_1351, state.field_53338.field_1350);
        queue.submitLabel(pose, state.nameTag);
        pose.method_22909();
    }

    /** Host side: a new state filled by method_62604. */
    public class_10055 createState(class_11890 avatar, float partialTick) {
        class_10055 state = new class_10055();
        method_62604(avatar, state, partialTick);
        return state;
    }

    /** Host side: draws one avatar in the world (state, name tag, layers, cape). */
    public void render(class_11890 avatar, float partialTick) {
        class_10055 state = createState(avatar, partialTick);
        class_4587 pose = new class_4587();
        pose.method_22904(state.field_53325, state.field_53326, state.field_53327);
        submit(state, pose, new class_11659());
    }

    /**
     * Host side: draws a filled state at the pose (the entity's origin): the name tag if any, then every layer in
     * the body's frame, then prints {@code [cape] <texture id>} when a cape shows.
     */
    public void submit(class_10055 state, class_4587 pose, class_11659 queue) {
        if (state.nameTag != null) method_4213(state, pose, queue, new class_12075());
        pose.method_22903();
        pose.method_22907(class_7833.field_40716.rotationDegrees(180 - state.field_53446));
        pose.method_22905(-1, -1, 1);
        pose.method_46416(0, -1.5f, 0);
        for (class_3887<class_10055, class_591> layer : features()) {
            layer.method_4199(pose, queue, FULL_LIGHT, state, 0, 0);
        }
        pose.method_22909();
        if (state.showCape) standin.Out.line("cape", String.valueOf(state.skin.comp_1627().texturePath()));
    }

    private static double lerp(float delta, double from, double to) {
        return from + (to - from) * delta;
    }
}
