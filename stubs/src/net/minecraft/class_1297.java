package net.minecraft;

import java.util.UUID;

/** Stand-in for the game's entity (host), not the real class: position, facing, flags and a UUID. */
public abstract class class_1297 {
    public final UUID uuid;
    /** Position now and one tick ago (field_6014 / field_5969 are the previous x and z). */
    public double x, y, z, field_6014, prevY, field_5969;
    /** Head yaw and pitch in degrees. */
    public float yaw, pitch;
    /** Ticks lived. */
    public int age;
    public boolean onGround = true, sneaking, invisible;
    /** Host side: how far the entity moves each tick. */
    public double moveX, moveY, moveZ;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    /** The entity's own name. */
    public abstract class_2561 method_5477();

    /** The name shown on its name tag. */
    public class_2561 method_5476() {
        return method_5477();
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public float method_36454() {
        return yaw;
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean method_18276() {
        return sneaking;
    }

    public boolean method_5767() {
        return invisible;
    }

    /** Squared distance to another entity. */
    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float eyeHeight() {
        return sneaking ? 1.27f : 1.62f;
    }

    /** Eye position. */
    public class_243 method_33571() {
        return new class_243(x, y + eyeHeight(), z);
    }

    /** Bounding box: 0.6 wide, 1.8 high (1.5 when sneaking), standing on the position. */
    public class_238 method_5829() {
        double h = sneaking ? 1.5 : 1.8;
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + h, z + 0.3);
    }

    /** Host side: moves the entity; the previous position stays until the next tick. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Host side: one tick passes; the current position becomes the previous one, then the entity moves. */
    public void tick() {
        field_6014 = x;
        prevY = y;
        field_5969 = z;
        setPos(x + moveX, y + moveY, z + moveZ);
        age++;
    }
}
