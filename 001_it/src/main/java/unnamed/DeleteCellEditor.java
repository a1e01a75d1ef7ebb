package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * The delete column's editor: a click on a cell stops the edit at once, and the editor's listeners
 * delete the row. The cell shows the delete renderer meanwhile.
 */
class DeleteCellEditor extends AbstractCellEditor implements TableCellEditor, Runnable {
    final DeleteIconRenderer renderer;

    DeleteCellEditor(DeleteIconRenderer renderer) {
        this.renderer = renderer;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // stopped once the click has selected the row
        SwingUtilities.invokeLater(this);
        return renderer.getTableCellRendererComponent(table, value, true, true, row, column);
    }

    public void run() {
        stopCellEditing();
    }

    public Object getCellEditorValue() {
        return "";
    }
}
