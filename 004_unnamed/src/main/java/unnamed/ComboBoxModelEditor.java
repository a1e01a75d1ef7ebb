/*
 * Combo box used as a table cell editor: editing starts by selecting the cell's value, and the
 * edited value is the item selected when editing stops.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

public class ComboBoxModelEditor extends BaseComboBox {
    public ComboBoxModelEditor(ComboBoxModel combo) {
        super(combo);

        if (!(combo instanceof DefaultComboBoxModel)) {
            setModel(combo);
        }
    }

    @Override
    public Object getCellEditorValue() {
        return getSelectedItem(); 
    }

    @Override
    public Component getTableCellEditorComponent(
        JTable table, Object value,
        boolean isSelected, int row, int column
    ) {
        // A null value keeps the previous selection.
        if (value != null) {
            setSelectedItem(value);
        }

        return this;
    }
}
