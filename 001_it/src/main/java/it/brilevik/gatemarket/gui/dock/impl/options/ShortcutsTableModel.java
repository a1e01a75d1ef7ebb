/*
 * Table model for the shortcut list in which only the second column is editable. It offers a bulk
 * clear that fires a single deletion event.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import javax.swing.table.DefaultTableModel;

class ShortcutsTableModel extends DefaultTableModel {
    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == 1)
            return true;
        else
            return false;
    }
    
    public void clearRows() {
        int countRimossi = dataVector.size();
        if (countRimossi == 0)
            return;
        dataVector.removeAllElements();
        // The event covers the old rows; for example, five rows give indices 0 to 4.
        fireTableRowsDeleted(0, countRimossi - 1);
    }
}
