package net.minecraft;

/** Stand-in for the game's simple option (host), not the real class: a named value of one fixed type. */
public final class class_7172<T> {
    private final String key;
    private final T defaultValue;
    private T value;

    public class_7172(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T method_41753() {
        return value;
    }

    /** Sets the value; a value of another type than the default's is refused. */
    public void method_41748(T value) {
        if (value == null || value.getClass() != defaultValue.getClass())
            throw new IllegalArgumentException("Option " + key + " takes " + defaultValue.getClass().getSimpleName() + ", not " + value);
        this.value = value;
    }

    /** Host side: the key used in options.txt. */
    public String key() {
        return key;
    }

    /** Host side: sets the value from its options.txt text; text that does not parse is ignored. */
    @SuppressWarnings("unchecked")
    void parse(String text) {
        Object parsed = null;
        try {
            if (defaultValue instanceof Boolean) parsed = text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
            else if (defaultValue instanceof Integer) parsed = Integer.parseInt(text);
            else if (defaultValue instanceof Double) parsed = Double.parseDouble(text);
            else if (defaultValue instanceof Enum<?> e) {
                for (Object constant : e.getDeclaringClass().getEnumConstants()) if (constant.toString().equals(text)) parsed = constant;
            }
        } catch (NumberFormatException ignored) { }
        if (parsed != null) value = (T) parsed;
    }
}
