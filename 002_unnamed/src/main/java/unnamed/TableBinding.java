package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;

// Struttura di appoggio per le tabelle divise in pagine
class TableBinding {
	private ConfigurableTable table;
	private TableColumnConfig data;
	public TableBinding(ConfigurableTable t, TableColumnConfig d) {
		table = t;
		data = d;
	}
	public ConfigurableTable getTable() {
		return table;
	}
	public TableColumnConfig getData() {
		return data;
	}
}
