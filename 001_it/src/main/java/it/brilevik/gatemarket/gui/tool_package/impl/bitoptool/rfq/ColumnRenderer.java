package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

/** The RFQ table: read only, its rows in the order of their time (RfqTimeColumn). */
public class ColumnRenderer extends GTable {

	public ColumnRenderer(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}

	@Override
	protected RowController3 createDefaultRowController() {
		return new RfqTimeColumn(this, this);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
