package unnamed;

/**
 * A table cell value that keeps the value it had when it was loaded, so an edited cell can be told
 * from an unchanged one (the authorization service tool's tables send only edited cells).
 */
public class ModifiableRow {

    private Object value;
    private final Object original;

    public ModifiableRow(Object value, Object original) {
        this.value = value;
        this.original = original;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isModified() {
        return value == null ? original != null : !value.equals(original);
    }

    @Override
    public String toString() {
        return value != null ? value.toString() : "";
    }
}
