package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315). */
public class class_315 {
    /** hudHidden: the HUD is hidden with F1. */
    public boolean field_1842;
}
