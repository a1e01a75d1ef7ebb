package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

class TableCallbacks implements TableEditorListener {
    final EditableTablePanel owner;

    TableCallbacks(final EditableTablePanel scroller) {
        owner = scroller;
    }

    public void modeChanged(final int mode) {
    }

    public void rowsSelected(final int[] indices) {
    }

    public void editingStarted() {
    }

    public void editingFinished() {
    }

    public Object[] getDefaultRowValues() {
        // A new row starts with a single null cell.
        return new String[] { null };
    }

    public void editorInstalled(final TableCellEditor tableCellEditor) {
        // Editing starts on a later event-queue pass, after the editor has been installed.
        SwingUtilities.invokeLater(new StartEditingTask(this, tableCellEditor));
    }

    /**
     * Every row change (update, add or remove) marks the owner's data as changed.
     */
    public void rowsUpdated(final int[] rowKeys, final Object[][] cellValues) {

        owner.dataChanged();
    }

    public void rowsAdded() {
        owner.dataChanged();
    }

    public void rowsRemoved() {
        owner.dataChanged();
    }
}
