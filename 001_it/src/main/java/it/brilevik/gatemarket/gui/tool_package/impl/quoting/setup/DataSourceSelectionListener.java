/*
 * Forwards data source combo box changes to SetupPanel, applying the selected DataSource together
 * with the settings looked up for it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DataSourceSelectionListener implements ItemListener {
	final SetupPanel setupPanel;	
	
	DataSourceSelectionListener(SetupPanel sp) {
		setupPanel = sp;

	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			DataSource source = (DataSource) ie.getItem();				
			setupPanel.applyDataSource(source, setupPanel.getDataSourceSettings(source));
		} 
		else {
			// A JComboBox fires DESELECTED for the old item before SELECTED for the new one, so a
			// switch first applies null.
			setupPanel.applyDataSource(null, setupPanel.getDataSourceSettings(null));

		}
	}
	
}
