/*
 * Reports subtype selections to SetupPanel, pairing the newly selected subtype with the type
 * currently shown in cmbType.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SubTypeSelectionListener implements ItemListener {
	final SetupPanel setupPanel;		
	SubTypeSelectionListener(SetupPanel sp) {
		setupPanel = sp;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			String selectedClass = (String)setupPanel.cmbType.getSelectedItem();
			String selectedType = (String)ie.getItem();
			setupPanel.subTypeSelected(selectedClass, selectedType);
		} else {
			// On deselection, the subtype is cleared only when the combo box now holds no item or
			// a blank one.
			Object obSel = setupPanel.cmbSubType.getSelectedItem();
			if (obSel == null || ((String) obSel).trim().isEmpty()){
				setupPanel.subTypeSelected(null, null);
			}
		}
	}
}
