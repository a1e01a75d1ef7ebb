/*
 * Refresh-button handler returned by MarketAccountPanel.createRefreshListener. Each press asks the
 * panel's toolPanel to refresh its table. It reads the panel's package-visible fields directly, so
 * it must stay in the panel's package.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener del bottone di refresh
class ResetListener implements ActionListener{
	
	final MarketAccountPanel panel;
	
	ResetListener(MarketAccountPanel panel){
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e){

		panel.toolPanel.refreshTable();

		String accType = "";
		
		if(panel.accTypeComboBox.getSelectedItem() != null) {
			if(panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.toolPanel.getToolId(), "HOUSE")))
				accType = "P";
			else if(panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.toolPanel.getToolId(), "CLIENT")))
				accType = "C";
			else
				accType = "";
		}
		else
			accType = "";
	}
}
