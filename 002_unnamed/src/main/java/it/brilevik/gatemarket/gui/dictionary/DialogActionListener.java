/*
 * Forwards each action event it receives to DateChooserDialog.sendSelection, ignoring the event's
 * details.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
	final DateChooserDialog dialog;
	
	DialogActionListener(DateChooserDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
    	dialog.sendSelection();
    }
}
