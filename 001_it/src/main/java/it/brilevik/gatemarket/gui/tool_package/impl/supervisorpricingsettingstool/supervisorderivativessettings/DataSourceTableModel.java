package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import javax.swing.table.TableModel;

import unnamed.EditableColumnTable;
import unnamed.TextSettings;

/** The table of the underlying panel and of the volatilities panels: their settings columns are edited in place. */
public class DataSourceTableModel extends EditableColumnTable {

	public DataSourceTableModel(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}
}
