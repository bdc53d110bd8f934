package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's PlayerEntity (class_1657): what it holds and the chat it received. */
public class class_1657 extends class_1309 {
    public class_1799 mainHandStack = new class_1799(null);
    public class_1799 offHandStack = new class_1799(null);
    /** Every chat line sent to this player, in order. */
    public final List<String> chat = new ArrayList<>();

    public class_1657(double x, double y, double z) {
        super(x, y, z);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? mainHandStack : offHandStack;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
    }
}
