package unnamed;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a slice row's size as its type formats it, right aligned. */
class SizeCellRenderer extends DefaultTableCellRenderer {
    private final TypeDefinition type;

    SizeCellRenderer(TypeDefinition type) {
        this.type = type;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value == null || value.toString().length() == 0 ? "" : type.formatValue(value));
    }
}
