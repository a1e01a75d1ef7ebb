package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A data source chosen in the data source panel: the quotes' values of it are shown and the panel's
 * listeners told (null once none is chosen).
 */
class DataSourceChoiceListener implements ItemListener {

	final DataSourceSetupPanel panel;

	DataSourceChoiceListener(DataSourceSetupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		DataSource ds = e.getStateChange() == ItemEvent.SELECTED ? (DataSource) e.getItem() : panel.getSelectedDataSource();
		if (e.getStateChange() == ItemEvent.SELECTED || ds == null) {
			panel.populateTable(ds);
			panel.notifyListeners(ds);
		}
	}
}
