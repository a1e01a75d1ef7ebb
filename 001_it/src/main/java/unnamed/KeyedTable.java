package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/** The authorization service tool's table model: rows keyed by the key column the tool names. */
public class KeyedTable extends KeyedTableModel {

    public KeyedTable(String keyColumn) {
        super(keyColumn);
    }
}
