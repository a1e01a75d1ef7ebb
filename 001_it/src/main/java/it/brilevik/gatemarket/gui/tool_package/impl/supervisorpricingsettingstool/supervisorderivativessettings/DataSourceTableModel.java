package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import javax.swing.table.TableModel;

import unnamed.EditableColumnTable;
import unnamed.TextSettings;

/** The underlying panel's table: its settings columns are edited in place. */
public class DataSourceTableModel extends EditableColumnTable {

	public DataSourceTableModel(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}
}
