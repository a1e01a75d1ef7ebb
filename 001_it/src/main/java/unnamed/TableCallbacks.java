/*
 * Table editor callbacks for an EditableTablePanel: deleting, removing or moving rows marks the
 * panel's data as changed, and starting an edit defers StartEditingTask to the event thread.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

class TableCallbacks implements TableEditorListener {
    final EditableTablePanel owner;

    TableCallbacks(final EditableTablePanel scroller) {
        owner = scroller;
    }

    public void rowEdited(final int mode) {
    }

    public void rowsSelected(final int[] indices) {
    }

    public void beforeAdd() {
    }

    public void afterAdd() {
    }

    public Object[] newRowValues() {
        // Each new row starts from a one-element array holding null.
        return new String[] { null };
    }

    public void editingStarted(final TableCellEditor tableCellEditor) {
        SwingUtilities.invokeLater(new StartEditingTask(this, tableCellEditor));
    }

    public void rowsDeleted(final int[] rowKeys, final Object[][] cellValues) {

        owner.dataChanged();
    }

    public void rowsRemoved() {
        owner.dataChanged();
    }

    public void rowsMoved() {
        owner.dataChanged();
    }
}
