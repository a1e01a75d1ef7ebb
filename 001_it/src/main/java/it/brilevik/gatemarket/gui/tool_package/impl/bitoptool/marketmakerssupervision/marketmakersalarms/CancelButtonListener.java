package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

/**
 * The alarms table: a read-only table of the alarm rows.
 */
public class CancelButtonListener extends GTable {

	public CancelButtonListener(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
