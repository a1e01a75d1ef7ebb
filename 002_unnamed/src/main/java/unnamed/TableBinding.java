package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

// Struttura di appoggio per le tabelle divise in pagine
class TableBinding {
	private GTable table;
	private TableColumnConfig data;
	public TableBinding(GTable t, TableColumnConfig d) {
		table = t;
		data = d;
	}
	public GTable getTable() {
		return table;
	}
	public TableColumnConfig getData() {
		return data;
	}
}
