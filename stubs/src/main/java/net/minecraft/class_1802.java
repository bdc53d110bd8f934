package net.minecraft;

/** Stand-in for Minecraft's Items (class_1802): the two items the mod looks for. */
public final class class_1802 {
    /** MACE. */
    public static final class_1792 field_49814 = new class_1792();
    /** SHIELD. */
    public static final class_1792 field_8255 = new class_1792();
}
