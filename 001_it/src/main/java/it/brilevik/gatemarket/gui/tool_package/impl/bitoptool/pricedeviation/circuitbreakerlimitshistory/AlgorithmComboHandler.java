package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

/** The limits history table: its rows are read, never edited. */
public class AlgorithmComboHandler extends GTable {

	public AlgorithmComboHandler(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
