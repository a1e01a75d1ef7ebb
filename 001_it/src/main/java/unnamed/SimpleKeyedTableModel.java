package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Map;

/**
 * A keyed table model that holds at most a number of rows: a row added beyond them drops the
 * oldest (the first).
 */
public class SimpleKeyedTableModel extends KeyedTableModel {

    private final int maxRows;

    public SimpleKeyedTableModel(String key, int maxRows) {
        super(key);
        this.maxRows = maxRows;
    }

    public Object addRow(Map data) {
        Object key = super.addRow(data);
        if (getRowCount() > maxRows)
            removeRow(0, getRowCount() - maxRows - 1);
        return key;
    }
}
