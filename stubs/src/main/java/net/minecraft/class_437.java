package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen (class_437): a size and the buttons added to it. */
public abstract class class_437 {
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;
    /** textRenderer. */
    public class_327 field_22793;
    /** The children that method_37063 added, in order. */
    public final List<Object> children = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    /** init. */
    protected void method_25426() {
    }

    /** Sizes the screen and runs its init again, as opening it does. */
    void init(class_310 client, int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        children.clear();
        method_25426();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        for (Object child : children) {
            if (child instanceof class_4185 button) {
                button.render(context, field_22793);
            }
        }
    }

    protected <T> T method_37063(T child) {
        children.add(child);
        return child;
    }
}
