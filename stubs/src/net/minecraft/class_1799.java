package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Stand-in for the game's item stack (host), not the real class: an item, a count, damage and data components. */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private final int count;
    /** Damage taken so far. */
    public int damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Sets a component and returns the value it had. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    /** Host side: a component's value, or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(class_9331<T> type) {
        return (T) components.get(type);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public boolean method_7963() {
        return !method_7960() && item.maxDamage() > 0;
    }

    public int method_7936() {
        return method_7960() ? 0 : item.maxDamage();
    }

    public int method_7919() {
        return damage;
    }

    /** Host side: the model id (the item model component, else the item's own id); null when empty. */
    public class_2960 modelId() {
        if (method_7960()) return null;
        class_2960 model = get(class_9334.field_54199);
        return model != null ? model : item.id();
    }

    /** Host side: the custom model data, or null. */
    public class_9280 modelData() {
        return get(class_9334.field_49637);
    }

    /** Host side: {@code <model id> <custom model data strings>}, e.g. the text of an {@code [item]} line. */
    public String describe() {
        return describe(modelId(), modelData());
    }

    /** Host side: {@code <model id> [strings]}, plus {@code #rrggbb} per colour when the data carries colours. */
    public static String describe(class_2960 model, class_9280 data) {
        if (data == null) return model + " []";
        String colors = data.colors().stream().map(c -> " #" + String.format("%06x", c & 0xFFFFFF))
                .collect(Collectors.joining());
        return model + " " + data.strings() + colors;
    }
}
