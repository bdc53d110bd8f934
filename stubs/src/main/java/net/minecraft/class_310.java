package net.minecraft;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): one client whose fields the stand-in game
 * and the tests set. No rendering, no networking.
 */
public final class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The player, null outside a world. */
    public class_746 field_1724;
    public class_638 field_1687;
    public class_315 field_1690;
    public class_327 field_1772;
    public class_1041 window = new class_1041(480, 270);
    /** The open screen, null when none is open. */
    public class_437 screen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Opens a screen, sized to the window, and runs its init; null closes the open one. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }
}
