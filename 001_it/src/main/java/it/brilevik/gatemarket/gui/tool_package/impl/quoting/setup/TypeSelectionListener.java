/*
 * Handles type combo box changes: selecting "Excel" in any letter case shows the mode combo box
 * and its label, while other types hide them; typeSelected then gets the new type.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TypeSelectionListener implements ItemListener {
	final SetupPanel setupPanel;		
	
	TypeSelectionListener(SetupPanel sp) {
		setupPanel = sp;
	}	

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			Object selectItem = setupPanel.cmbType.getSelectedItem();
			boolean isExcel =  selectItem != null && selectItem.toString().equalsIgnoreCase("Excel");
			setupPanel.jComboBox_ExcelMode.setVisible(isExcel);
			setupPanel.lbMode.setVisible(isExcel);
			String newValue = (String)ie.getItem();			
			setupPanel.typeSelected(newValue);		
		} 
		else {
			// Any deselection hides the mode controls and resets the mode to manual.
			// typeSelected(null) runs only if nothing is selected afterwards.
			setupPanel.jComboBox_ExcelMode.setVisible(false);
			setupPanel.lbMode.setVisible(false);
			setupPanel.jComboBox_ExcelMode.setSelectedItem(SetupPanel.manual);
			if (setupPanel.cmbType.getSelectedItem() == null) {
				setupPanel.typeSelected(null);
			}
			
		}
	}
	
}
