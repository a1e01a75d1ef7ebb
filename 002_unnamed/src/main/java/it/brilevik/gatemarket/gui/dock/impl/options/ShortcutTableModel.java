/*
 * Table model for the shortcut table in which only column 1, the shortcut, is editable and all
 * rows can be removed in one step.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.table.DefaultTableModel;

class ShortcutTableModel extends DefaultTableModel {
    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == 1) {
            return true;
        }
        return false;
    }
    
    //removes all rows and fires a single rows-deleted event
    public void clearRows() {
        int size = dataVector.size();

        // An empty model returns early because a deletion event from 0 to -1 would name no valid
        // range; with five rows the event covers 0 to 4.
        if (size == 0) {
        	return;
        }

        dataVector.removeAllElements();
        
        fireTableRowsDeleted(0, size - 1);
    }
}
