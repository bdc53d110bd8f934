package net.minecraft;

/** Stand-in for Minecraft's LivingEntity (class_1309): health and a shield it can raise. */
public class class_1309 extends class_1297 {
    public float health = 20.0F;
    /** While true the entity holds up a shield. */
    public boolean blocking;

    public class_1309(double x, double y, double z) {
        super(x, y, z);
    }

    public boolean method_6039() {
        return blocking;
    }

    public class_1799 method_6030() {
        return new class_1799(blocking ? class_1802.field_8255 : null);
    }

    public float method_6032() {
        return health;
    }

    @Override
    public boolean method_5805() {
        return health > 0.0F;
    }
}
