package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A type chosen in the data source panel: its sub-types are offered.
 */
class RowDataModel implements ItemListener {

	final DataSourceSetupPanel panel;

	RowDataModel(DataSourceSetupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)
			panel.updateSubTypes((String) e.getItem());
		else if (panel.cmbType.getSelectedItem() == null)
			panel.updateSubTypes(null);
	}
}
