package net.minecraft;

/** Stand-in for Minecraft's Vec3d (class_243). */
public class class_243 {
    private final double x;
    /** y. */
    public final double field_1351;
    private final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.field_1351 = y;
        this.z = z;
    }

    /** normalize: the zero vector stays zero. */
    public class_243 method_1029() {
        double length = Math.sqrt(method_1026(this));
        // Only an exact zero length stays zero; Minecraft also returns zero for very short
        // vectors.
        return length == 0.0D ? this : new class_243(x / length, field_1351 / length, z / length);
    }

    public class_243 method_1020(class_243 other) {
        return new class_243(x - other.x, field_1351 - other.field_1351, z - other.z);
    }

    public double method_1026(class_243 other) {
        return x * other.x + field_1351 * other.field_1351 + z * other.z;
    }
}
