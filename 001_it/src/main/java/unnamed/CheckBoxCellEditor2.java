/*
 * Text-field editor for a keyed table that declines to edit rows whose call or put flag is null.
 * It sends each non-null value it returns to the option chain tool, keyed by the row it recorded
 * when editing began. Editing must start through getTableCellEditorComponent before
 * getCellEditorValue is read.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class CheckBoxCellEditor2 extends DefaultCellEditor {

    private String col;
    private OptionChainTool optionsDataComponent;
    private boolean call;
    private Object rowKey;

    public CheckBoxCellEditor2(JTextField checkBox, String col, OptionChainTool optionsDataComponent, boolean call) {
        super(checkBox);
        this.col = col;
        this.optionsDataComponent = optionsDataComponent;
        this.call = call;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        GTable gtable = (GTable) table;
        // The row key is stored so that getCellEditorValue can report the edit against this row
        // after the table has let go of the view index.
        rowKey = gtable.getRowController().convertRowViewToRowKey(row);
        // The flag column is "cRow" for a call and "pRow" for a put. A null flag returns no
        // editor, so the row can't be edited.
        if ((Boolean) ((KeyedTableModel) gtable.getModel()).getValueAt(rowKey, call ? "cRow" : "pRow") == null) {
            return null;
        }
        return super.getTableCellEditorComponent(table, value,
                isSelected, row, column);
    }

    public Object getCellEditorValue() {
        Object returnValue = super.getCellEditorValue();
        if (returnValue != null) {
            // A null editor value is not forwarded. The tool receives the value's string form
            // together with the key, column and call/put side.
            optionsDataComponent.updateCell(returnValue.toString(), rowKey, col, call);
        }
        return returnValue;
    }

    /**
     * Clears the references held by this editor
     */
    public void destroy() {
        col = null;
        rowKey = null;
        optionsDataComponent = null;
    }
}
