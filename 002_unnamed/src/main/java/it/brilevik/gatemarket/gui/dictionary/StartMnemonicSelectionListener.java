/*
 * When a start-mnemonic item is selected and the dialog is not locked, this clears the vanilla to
 * its wildcard and the end date to null, then validates the item against the start-mnemonic combo
 * and start date field. The lock is held throughout, so the item events these changes fire are
 * ignored by the other listeners.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StartMnemonicSelectionListener implements ItemListener {
	final DateChooserDialog dialog;
	
	StartMnemonicSelectionListener(DateChooserDialog dialog) {
		this.dialog=dialog;
	}
		
    @Override
    public void itemStateChanged(ItemEvent e) {
    	if (e.getStateChange() == ItemEvent.SELECTED ) { 
	    	if (dialog.lock)
	    		return;
    		dialog.lock=true;
    		dialog.jComboBox_PlainVanilla.setSelectedItem(DateChooserController.wildcardPlainVanilla);
			dialog.jComboBox_EndDate.setDate(null);
    		dialog.validateInput(e.getItem(), dialog.jComboBox_StartMnemonicDate, dialog.jComboBox_StartDate);
	    	dialog.lock=false;
	    }	    	
    }
}
