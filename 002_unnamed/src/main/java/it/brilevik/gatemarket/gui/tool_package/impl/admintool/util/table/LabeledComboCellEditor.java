package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * The combo editor of a tool's capability (read-only) level: the levels show with the wordings of
 * the tool whose name labels the editor.
 */
public class LabeledComboCellEditor extends ComboBoxCellEditor {

    private final String label;

    public LabeledComboCellEditor(JComboBox box, String label) {
        super(box);
        this.label = label;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox box = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if (value instanceof CapabilityValue) {
            box.setRenderer(((CapabilityValue) value).getRenderer(label));
        }
        return box;
    }
}
