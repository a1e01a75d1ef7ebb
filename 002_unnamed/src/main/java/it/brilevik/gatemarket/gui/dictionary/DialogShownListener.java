/*
 * Resets the option pane's value to UNINITIALIZED_VALUE each time the OptionDialog is shown.
 * Because of this, picking the same button as last time is still a property change, which
 * ValueChangeListener needs in order to close the dialog.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

class DialogShownListener extends ComponentAdapter {
	final OptionDialog dialog;
	
	DialogShownListener(OptionDialog d) {
		dialog=d;
	}
		
    @Override
    public void componentShown(ComponentEvent e) {
    	dialog.optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
    }
}
