/*
 * When an item is selected and the dialog is not locked, this switches the preview button off,
 * enables apply, and then resets both mnemonic combos to the wildcard and both date fields to
 * null.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ResetDatesListener implements ItemListener {
	final DateChooserDialog dialog;
	
	ResetDatesListener(DateChooserDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == ItemEvent.SELECTED ) {
	    	if (dialog.lock)
	    		return;
	    	
			dialog.updatePreviewButton(false);
			dialog.setApplyEnabled(true);
			// The lock covers only the four resets, so the mnemonic listeners skip the item events
			// those resets fire and do not change the vanilla combo again.
			dialog.lock=true;
			dialog.jComboBox_StartMnemonicDate.setSelectedItem(DateChooserController.wildcardMnemnonic);
			dialog.jComboBox_EndMnemonicDate.setSelectedItem(DateChooserController.wildcardMnemnonic);
			dialog.jComboBox_EndDate.setDate(null);
			dialog.jComboBox_StartDate.setDate(null);	    	
	    	dialog.lock=false;
	    }
	}	
}
