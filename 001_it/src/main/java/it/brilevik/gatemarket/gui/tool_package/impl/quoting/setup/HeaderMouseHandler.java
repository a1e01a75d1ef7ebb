package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A sub-type chosen in the data source panel: the data sources of the type and sub-type are offered.
 */
class HeaderMouseHandler implements ItemListener {

	final DataSourceSetupPanel panel;

	HeaderMouseHandler(DataSourceSetupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)
			panel.filterDataSources((String) panel.cmbType.getSelectedItem(), (String) e.getItem());
		else if (panel.cmbSubType.getSelectedItem() == null)
			panel.filterDataSources(null, null);
	}
}
