package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (class_3966). */
public class class_3966 {
}
