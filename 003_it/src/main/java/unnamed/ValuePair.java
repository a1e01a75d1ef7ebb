package unnamed;

/**
 * A cell's old value and the value that replaces it, as AbstractTableCellEditor.createValuePair
 * makes them; an editor handed such a pair edits its value.
 */
public class ValuePair {

    final Object oldValue;

    final Object value;

    ValuePair(Object oldValue, Object value) {
        this.oldValue = oldValue;
        this.value = value;
    }
}
