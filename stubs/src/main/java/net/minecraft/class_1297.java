package net.minecraft;

/** Stand-in for Minecraft's Entity (class_1297): an id, a position and how it moves. */
public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    public double x;
    public double y;
    public double z;
    public double eyeHeight = 1.62D;
    public class_243 velocity = new class_243(0.0D, 0.0D, 0.0D);
    public class_243 lookDirection = new class_243(0.0D, 0.0D, 1.0D);
    public boolean onGround = true;
    /** fallDistance. */
    public double field_6017;

    public class_1297(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_5628() {
        return id;
    }

    public double method_23317() {
        return x;
    }

    public double method_23320() {
        return y + eyeHeight;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_5720() {
        return lookDirection;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public boolean method_24828() {
        return onGround;
    }

    /**
     * Always true here; Minecraft's Entity stays alive until it is removed.
     */
    public boolean method_5805() {
        return true;
    }
}
