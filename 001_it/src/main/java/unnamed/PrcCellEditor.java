package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The text editor of a split table's input cells (sizes, prices): the value typed is sent as a
 * request, and the cell shows it as requested until the answer comes.
 */
public class PrcCellEditor extends DefaultCellEditor implements RequestCellEditor {
    private final SplitTable table;
    private final Bindings bindings;
    private Object editingRowKey;
    private String editingColName;

    public PrcCellEditor(SplitTable table, Bindings bindings) {
        super(new JTextField());
        this.table = table;
        this.bindings = bindings;
        setClickCountToStart(2);
    }

    public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
        editingRowKey = table.getModel().getRowKey(table.getRowController().toModelRow(row));
        editingColName = String.valueOf(jTable.getColumnModel().getColumn(column).getIdentifier());
        Object requested = bindings.getRequestingValueFor(editingRowKey, editingColName);
        return super.getTableCellEditorComponent(jTable, requested != null ? requested : value, isSelected, row, column);
    }

    public boolean stopCellEditing() {
        return stopEditing(editingRowKey, editingColName, bindings, table.getModel(), this);
    }

    public boolean suxStopCellEditing() {
        return super.stopCellEditing();
    }

    public void suxCancelCellEditing() {
        super.cancelCellEditing();
    }

    /**
     * Ends the editing of the cell: an unchanged value is dropped, a value the bindings refuse
     * keeps the editing on, any other is sent as a request for the row's column. The table's
     * value changes only with the answer.
     */
    public static boolean stopEditing(Object rowKey, String colName, Bindings bindings, KeyedTableModel model,
            RequestCellEditor editor) {
        Object value = editor.getCellEditorValue();
        Object current = bindings.getRequestingValueFor(rowKey, colName);
        if (current == null) {
            current = model.getValueAt(rowKey, colName);
        }
        if (bindings.equalValues(current == null ? null : current.toString(), value == null ? null : value.toString())) {
            editor.suxCancelCellEditing();
            return true;
        }
        if (!bindings.chkMandatoryOk(colName, value, false)) {
            return false;
        }
        editor.suxCancelCellEditing();
        bindings.sendReq(rowKey, colName, value);
        return true;
    }
}
