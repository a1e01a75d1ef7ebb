/*
 * Handles the filter panel's refresh button. It refreshes the table, then passes the selected ABI
 * code as "member" and the selected market id as "marketId" to applyFilters.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

class RefreshActionListener implements ActionListener {
	
	final ExpiryExerciseFilterPanel panel;

	RefreshActionListener(ExpiryExerciseFilterPanel aPanel) {
		panel = aPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The refresh runs before the filters are applied.
		panel.toolPanel.refreshTable();
		Map<String, String> map = new HashMap<String, String>(2);
		map.put( "member", (String)panel.abiCodeComboBox.getSelectedItem() );
		map.put( "marketId", panel.getMarketId() );
		panel.toolPanel.applyFilters( map );
	}

}
