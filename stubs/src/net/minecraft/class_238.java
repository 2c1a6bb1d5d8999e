package net.minecraft;

/** Stand-in for the game's axis-aligned box (host), not the real class. */
public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    /** Squared distance from a point to the box (0 inside). */
    public double method_49271(class_243 p) {
        double dx = Math.max(Math.max(minX - p.field_1352, 0), p.field_1352 - maxX);
        double dy = Math.max(Math.max(minY - p.field_1351, 0), p.field_1351 - maxY);
        double dz = Math.max(Math.max(minZ - p.field_1350, 0), p.field_1350 - maxZ);
        return dx * dx + dy * dy + dz * dz;
    }
}
