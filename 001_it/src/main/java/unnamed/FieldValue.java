package unnamed;

/**
 * A field's value together with the text it is shown with.
 */
public class FieldValue {

    private final Object value;
    private final String text;

    public FieldValue(Object value, String text) {
        this.value = value;
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return text;
    }
}
