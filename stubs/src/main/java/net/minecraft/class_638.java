package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ClientWorld (class_638): the entities in it, by id. */
public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new HashMap<>();

    public void add(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
    }

    public void remove(class_1297 entity) {
        entities.remove(entity.method_5628());
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }
}
