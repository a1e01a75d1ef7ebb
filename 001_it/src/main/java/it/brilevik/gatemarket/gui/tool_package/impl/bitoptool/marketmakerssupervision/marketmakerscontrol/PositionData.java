package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

/** The market makers control table: its rows are read, never edited. */
public class PositionData extends GTable {

	public PositionData(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
