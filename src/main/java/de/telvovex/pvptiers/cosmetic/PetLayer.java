/*
 * Draws a pet model beside the player that trails behind movement on a damped spring, lags behind
 * body turns, glances around when idle, dozes after long stillness and now and then does a short
 * hop and spin. Motion state is kept per key in a static map, so the same player in the world and
 * in the GUI preview animate separately. Each method_4199 call advances that state by the time
 * elapsed since the previous call for the same key, then builds the pose and passes it to
 * pet.method_65604. Once the map holds more than 64 entries it is cleared, which restarts every
 * pet from rest.
 */
package de.telvovex.pvptiers.cosmetic;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_7833;

public class PetLayer extends class_3887<class_10055, class_591> {

    /**
     * Keys are built in method_4199 as field_53528 times two, plus one in the GUI preview; for
     * example 5 becomes 10 in the world and 11 in the preview.
     */
    private static final Map<Integer, Motion> MOTION = new HashMap<>();

    /**
     * Simulation state for one key; a NaN lastT means it has never been updated, so the first
     * frame uses dt 0 and no movement, and a NaN body means the heading still has to be seeded.
     */
    private static final class Motion {
        double lastX, lastY, lastZ;
        float lastT = Float.NaN;
        /**
         * Offset of the pet from its rest point in world axes, kept at length 0.55 or less after
         * each update, and its velocity.
         */
        float offX, offY, offZ;
        float velX, velY, velZ;
        float body = Float.NaN;
        float look, lookTarget, headTilt, headTiltTarget, nextLook;
        /**
         * Time spent without moving: above 600 it lengthens the pauses between glances, and above
         * 900 the pet dozes.
         */
        float idle;
        /**
         * A happyStart of -999 keeps the hop phase outside 0 to 1 until the first hop, which is
         * due 400 to 999 time units in.
         */
        float happyStart = -999.0f, nextHappy;
        final Random rnd;

        Motion(int seed) {
            // Seeding from the key gives the same random sequence again after the map has been
            // cleared.
            rnd = new Random(seed * 31L + 7);
            nextHappy = 400 + rnd.nextInt(600);
        }
    }

    public PetLayer(class_3883<class_10055, class_591> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 pose, class_11659 collector, int light,
                            class_10055 state, float yRot, float xRot) {
        class_10444 pet = ((PetHolder) state).pvptiers$pet();
        // Returning here also leaves the motion state untouched, so a long gap before the next
        // draw trips the dt reset below.
        if (pet.method_65606() || state.field_53333) {
            return;
        }
        boolean gui = ((PetHolder) state).pvptiers$gui();
        float t = state.field_53328;
        if (MOTION.size() > 64) MOTION.clear();
        Motion m = MOTION.computeIfAbsent(state.field_53528 * 2 + (gui ? 1 : 0), Motion::new);
        float dt = Float.isNaN(m.lastT) ? 0 : t - m.lastT;
        // Time running backwards, or a gap over 20, resets the spring and heading so that the pet
        // does not fling across the screen.
        if (dt < 0 || dt > 20) {
            dt = 0;
            m.velX = m.velY = m.velZ = 0;
            m.offX = m.offY = m.offZ = 0;
            m.body = Float.NaN;
        }
        double moveX = Float.isNaN(m.lastT) ? 0 : state.field_53325 - m.lastX;
        double moveY = Float.isNaN(m.lastT) ? 0 : state.field_53326 - m.lastY;
        double moveZ = Float.isNaN(m.lastT) ? 0 : state.field_53327 - m.lastZ;
        // A jump whose absolute axis moves sum past 8 counts as no movement; for example, moves of
        // 5, 0 and 4 sum to 9 and are dropped.
        if (Math.abs(moveX) + Math.abs(moveY) + Math.abs(moveZ) > 8) moveX = moveY = moveZ = 0;
        m.lastX = state.field_53325;
        m.lastY = state.field_53326;
        m.lastZ = state.field_53327;
        m.lastT = t;
        // The positions are recorded first, so the preview keeps its last-seen values while the
        // pet itself never drifts there.
        if (gui) moveX = moveY = moveZ = 0;
        // Moving the player by d moves the pet's offset by minus d, so the pet lags behind and the
        // spring pulls it back.
        m.offX -= (float) moveX;
        m.offY -= (float) moveY;
        m.offZ -= (float) moveZ;
        // Explicit Euler steps of at most 0.25 keep the spring stable. For example, dt 1.1 gives 5
        // steps of 0.22, and the largest dt, 20, gives 80 steps.
        int steps = Math.min(80, (int) Math.ceil(dt / 0.25f));
        float stepDt = steps == 0 ? 0 : dt / steps;
        for (int i = 0; i < steps; i++) {
            // Acceleration is minus stiffness times offset minus damping times velocity, with
            // vertical stiffness 1.3 times as strong; velocity is updated before the offset uses
            // it.
            float stiffness = 1.14f, damping = 1.7f;
            m.velX += (-stiffness * m.offX - damping * m.velX) * stepDt;
            m.velY += (-stiffness * 1.3f * m.offY - damping * m.velY) * stepDt;
            m.velZ += (-stiffness * m.offZ - damping * m.velZ) * stepDt;
            m.offX += m.velX * stepDt;
            m.offY += m.velY * stepDt;
            m.offZ += m.velZ * stepDt;
        }
        float len = (float) Math.sqrt(m.offX * m.offX + m.offY * m.offY + m.offZ * m.offZ);
        // Only the length is capped and velocity is kept; for example, an offset of (0.6, 0, 0.8)
        // with length 1.0 is scaled to (0.33, 0, 0.44).
        if (len > 0.55f) {
            float scale = 0.55f / len;
            m.offX *= scale;
            m.offY *= scale;
            m.offZ *= scale;
        }
        if (Float.isNaN(m.body)) m.body = state.field_53446;
        float turn = wrap(state.field_53446 - m.body);
        // Closes the fraction 1 - exp(-0.18 dt) of the turn, so the rate does not depend on frame
        // rate; dt 1 closes about 16.5 percent.
        m.body += turn * (1 - (float) Math.exp(-0.18f * dt));
        // The lag of the smoothed heading, capped at 40 degrees, swings the pet's base position
        // around the player and turns its look.
        float swing = Math.max(-40, Math.min(40, wrap(m.body - state.field_53446)));
        float speed = dt > 0 ? (float) Math.sqrt(moveX * moveX + moveZ * moveZ) / dt : 0;
        boolean moving = speed > 0.03f || state.field_53451 > 0.15f;
        m.idle = moving ? 0 : m.idle + dt;
        if (moving) {
            m.lookTarget = -swing * 0.8f + yRot * 0.4f;
            m.headTiltTarget = 0;
            m.nextLook = t + 20;
        } else if (t >= m.nextLook) {
            float r = m.rnd.nextFloat();
            if (r < 0.25f) {
                m.lookTarget = 75 + m.rnd.nextFloat() * 20;
                m.headTiltTarget = (m.rnd.nextBoolean() ? 1 : -1) * (6 + m.rnd.nextFloat() * 8);
            } else if (r < 0.45f) {
                m.lookTarget = yRot * 0.7f;
                m.headTiltTarget = 0;
            } else {
                m.lookTarget = -70 + m.rnd.nextFloat() * 140;
                m.headTiltTarget = m.rnd.nextFloat() < 0.3f ? (m.rnd.nextBoolean() ? 1 : -1) * 10f : 0;
            }
            m.nextLook = t + 35 + m.rnd.nextFloat() * (m.idle > 600 ? 160 : 90);
        }
        float lookRate = moving ? 0.22f : 0.12f;
        // wrap makes the look take the shorter way round, while tilt eases linearly toward its
        // target without wrapping.
        m.look += wrap(m.lookTarget - m.look) * (1 - (float) Math.exp(-lookRate * dt));
        m.headTilt += (m.headTiltTarget - m.headTilt) * (1 - (float) Math.exp(-0.1f * dt));
        // Dozing halves the bob rate, scales its size by 0.74, slows and deepens breathing, and
        // raises the pet by 0.08.
        boolean dozing = m.idle > 900;
        float calm = dozing ? 0.35f : 1f;
        float bob = (float) Math.sin(t * (dozing ? 0.06f : 0.12f)) * 0.055f * (0.6f + 0.4f * calm);
        float step = moving ? Math.abs((float) Math.sin(state.field_53450 * 0.6662f)) * 0.07f
                * Math.min(1f, state.field_53451 * 1.5f) : 0;
        // A hop starts only while awake and still, and the next is scheduled 500 to 1399 later.
        if (!moving && !dozing && t > m.nextHappy) {
            m.happyStart = t;
            m.nextHappy = t + 500 + m.rnd.nextInt(900);
        }
        float happy = 0;
        float happySpin = 0;
        // hp runs from 0 to 1 over 26 time units: the height bounces twice while fading to 60
        // percent, and the spin swings up to 25 degrees each way.
        float hp = (t - m.happyStart) / 26f;
        if (hp >= 0 && hp < 1) {
            happy = Math.abs((float) Math.sin(hp * Math.PI * 2)) * 0.14f * (1 - hp * 0.4f);
            happySpin = (float) Math.sin(hp * Math.PI * 2) * 25f;
        }
        // The x and z axes are scaled by breathe and y by its inverse, so the pet stretches wide
        // as it flattens.
        float breathe = 1f + (float) Math.sin(t * (dozing ? 0.1f : 0.2f)) * (dozing ? 0.04f : 0.025f);
        // Turns the world offset into the body frame; the lean is 55 degrees per unit of offset,
        // capped at 25, so mz 0.3 leans 16.5 degrees.
        float angle = (float) Math.toRadians(180 - state.field_53446);
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float lx = m.offX * cos - m.offZ * sin;
        float lz = m.offX * sin + m.offZ * cos;
        float mx = -lx, my = -m.offY, mz = lz;
        float leanForward = Math.max(-25, Math.min(25, mz * 55));
        float leanSide = Math.max(-25, Math.min(25, -mx * 55));
        // The rest point sits to one side, rises to -0.2 when field_53410 is set, and is rotated
        // around the player by swing.
        float baseX = -0.75f;
        float baseY = state.field_53410 ? -0.2f : -0.45f;
        float baseZ = 0.15f;
        float sr = (float) Math.toRadians(swing);
        float px = baseX * (float) Math.cos(sr) - baseZ * (float) Math.sin(sr);
        float pz = baseX * (float) Math.sin(sr) + baseZ * (float) Math.cos(sr);
        // Every transform is opened by method_22903 and closed by method_22909 below, so none of
        // it reaches later layers.
        pose.method_22903();
        pose.method_46416(px + mx, baseY + my + bob - step - happy + (dozing ? 0.08f : 0f), pz + mz);
        pose.method_22907(class_7833.field_40718.rotationDegrees(180 + leanSide + m.headTilt));
        pose.method_22907(class_7833.field_40714.rotationDegrees(leanForward));
        pose.method_22907(class_7833.field_40716.rotationDegrees(m.look + happySpin));
        pose.method_22905(0.55f * breathe, 0.55f / breathe, 0.55f * breathe);
        pet.method_65604(pose, collector, light, class_4608.field_21444, state.field_61821);
        pose.method_22909();
    }

    /**
     * Maps any angle into -180 up to but not including 180; 270 gives -90 and -190 gives 170.
     */
    private static float wrap(float deg) {
        deg %= 360;
        if (deg >= 180) deg -= 360;
        if (deg < -180) deg += 360;
        return deg;
    }
}
