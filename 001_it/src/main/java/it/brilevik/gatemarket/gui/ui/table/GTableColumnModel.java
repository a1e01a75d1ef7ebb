package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class GTableColumnModel extends DefaultTableColumnModel {

    @Override
    public TableColumn getColumn(int columnIndex) {
        // Out-of-range indices give null instead of throwing, so callers must check for null.
        try {
            return super.getColumn(columnIndex);
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    @Override
    public int getColumnIndex(Object identifier) {
        try {
            // An unknown identifier gives -1 instead of throwing an IllegalArgumentException.
            return super.getColumnIndex(identifier);
        } catch (IllegalArgumentException ex) {
            return -1;
        }
    }

}
