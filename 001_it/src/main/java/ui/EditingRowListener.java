/*
 * Edits rows of a KeyValueTable in the value column and reports the started editor to the
 * listener.
 */
package ui;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.util.ToolIdentifier;

class EditingRowListener extends MetaKeyValueTable {
    EditingRowListener(KeyValueTable keyValueTable,MetaTypePanel panel,JTable table,TableEditorListener editorListener,ToolIdentifier identifier,boolean enabled) {
        super(panel,table,editorListener,identifier,enabled);
        this.keyValueTable=keyValueTable;
    }

    @Override
    public void editRow(int row) {
        // The listener is notified only when editCellAt succeeds. The editor handed over is the
        // one for column 1, the value column.
        if(keyValueTable.editCellAt(row,1)) {
            listener.editingStarted(keyValueTable.getCellEditor(row,1));
        }
    }

    final KeyValueTable keyValueTable;
}
