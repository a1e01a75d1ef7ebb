/*
 * Closes the OptionDialog, hiding it and its parent's glass pane, when the embedded option pane's
 * value changes to a real choice while the dialog is visible.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ValueChangeListener implements PropertyChangeListener {
	final Window window;
	final OptionDialog dialog;
	
	ValueChangeListener(OptionDialog d, Window parent) {
		dialog=d;
		window=parent;
	}
	
    @Override
    public void propertyChange(PropertyChangeEvent e) {
		// Null and UNINITIALIZED_VALUE are excluded, so the reset that DialogShownListener makes
		// on each show does not close the dialog it just opened.
		if (dialog.isVisible()
    	&& (e.getSource() == dialog.optionPane)
    	&& (e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY))
    	&& (e.getNewValue() != null)
    	&& (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
    		dialog.close(window);
    	}		
	}	
	
}
