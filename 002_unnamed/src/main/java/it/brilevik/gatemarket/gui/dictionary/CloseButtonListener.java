/*
 * Closes the owning DictionaryDialog only when handleAction(0) returns true, so a false result
 * keeps it open.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {

	final DictionaryDialog dictionaryDialog;
	
	CloseButtonListener(DictionaryDialog dictionaryDialog) {
		this.dictionaryDialog = dictionaryDialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.dictionaryDialog.handleAction(0)) {
				this.dictionaryDialog.close();
		} 
	} 
}
