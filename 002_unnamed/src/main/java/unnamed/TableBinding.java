package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

// Struttura di appoggio per le tabelle divise in pagine
class TableBinding {
	private GTable table;
	private TableDescriptor data;
	public TableBinding(GTable t, TableDescriptor d) {
		table = t;
		data = d;
	}
	public GTable getTable() {
		return table;
	}
	public TableDescriptor getData() {
		return data;
	}
}
