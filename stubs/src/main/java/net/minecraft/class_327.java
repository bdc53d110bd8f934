package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (class_327): a font of 6 pixels a character. */
public class class_327 {
    public int method_1727(String text) {
        return 6 * text.length();
    }
}
