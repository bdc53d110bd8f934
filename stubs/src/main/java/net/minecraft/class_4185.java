package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's ButtonWidget (class_4185): a label, a place, a tooltip and an action. */
public class class_4185 {
    private class_2561 message;
    private final Consumer<class_4185> onPress;
    public final class_7919 tooltip;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    private class_4185(Builder builder) {
        message = builder.message;
        onPress = builder.onPress;
        tooltip = builder.tooltip;
        x = builder.x;
        y = builder.y;
        width = builder.width;
        height = builder.height;
    }

    public static Builder method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new Builder(message, onPress);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void press() {
        onPress.accept(this);
    }

    void render(class_332 context, class_327 textRenderer) {
        context.method_25294(x, y, x + width, y + height, 0xFF555555);
        context.method_27534(textRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public static final class Builder {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        private class_7919 tooltip;
        private int x;
        private int y;
        /**
         * Without method_46434 the size stays 0 by 0; Minecraft's button builder defaults to 150
         * by 20.
         */
        private int width;
        private int height;

        private Builder(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
