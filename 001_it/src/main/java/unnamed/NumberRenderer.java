package unnamed;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a number right-aligned in the format of the default locale; other values as their text.
 */
public class NumberRenderer extends DefaultTableCellRenderer {
    private final NumberFormat format = NumberFormat.getInstance();

    public NumberRenderer() {
        setHorizontalAlignment(RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
