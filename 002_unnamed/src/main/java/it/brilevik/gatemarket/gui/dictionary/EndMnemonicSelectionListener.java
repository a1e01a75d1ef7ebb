/*
 * When an end-mnemonic item is selected and the dialog is not locked, this clears the vanilla to
 * its wildcard and the start date to null, then validates the item against the end-mnemonic combo
 * and end date field. The lock is held throughout, so the item events these changes fire are
 * ignored by the other listeners; deselection events are ignored entirely.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EndMnemonicSelectionListener implements ItemListener {
	final DateChooserDialog dialog;
	
	EndMnemonicSelectionListener(DateChooserDialog dialog) {
		this.dialog=dialog;
	}
		
    @Override
    public void itemStateChanged(ItemEvent e) {
    	if (e.getStateChange() == ItemEvent.SELECTED ) { 
	    	if (dialog.lock)
	    		return;
    		dialog.lock=true;
    		dialog.jComboBox_PlainVanilla.setSelectedItem(DateChooserController.wildcardPlainVanilla);
			dialog.jComboBox_StartDate.setDate(null);			
    		dialog.validateInput(e.getItem(), dialog.jComboBox_EndMnemonicDate, dialog.jComboBox_EndDate);  
	    	dialog.lock=false;
	    }	    	
    }
}
