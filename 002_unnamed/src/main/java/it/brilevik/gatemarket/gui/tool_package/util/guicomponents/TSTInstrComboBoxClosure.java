/*
 * Combo UI for an AutoCompleteComboBox that replaces the standard popup with an AutoCompletePopup
 * built from the owner and the installed combo, and names that combo as the popup's accessible
 * parent.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox.CustomComboUI;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboPopup;

import javax.swing.plaf.basic.ComboPopup;

class TSTInstrComboBoxClosure extends CustomComboUI {
	final AutoCompleteComboBox owner;
	
	
	TSTInstrComboBoxClosure(AutoCompleteComboBox owner) {
		super(owner);
		this.owner = owner;
	}

	protected ComboPopup createPopup(){
		MatchingComboPopup popup = new AutoCompletePopup(owner,comboBox);
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
	}
	

}
