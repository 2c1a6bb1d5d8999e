package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in for the game's matrix stack (host), not the real class: a stack of JOML matrices. */
public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    /** Push: a copy of the top. */
    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    /** Pop; the bottom matrix stays. */
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("pose stack is empty");
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    public void method_22904(double x, double y, double z) {
        stack.peek().translate((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    /** Host side: the current (top) matrix. */
    public Matrix4f matrix() {
        return stack.peek();
    }
}
