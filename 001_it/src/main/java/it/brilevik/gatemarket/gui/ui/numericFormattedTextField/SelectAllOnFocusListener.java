/*
 * Focus listener that selects a TPFormattedTextField's whole text each time it gains focus; losing
 * focus does nothing.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllOnFocusListener implements FocusListener {

	final TPFormattedTextField fs;

	SelectAllOnFocusListener( TPFormattedTextField _fs ){
		this.fs = _fs;
	}

	public void focusGained( FocusEvent fe ){
		this.fs.selectAll();
	}

	public void focusLost( FocusEvent fe ){
		;
	}

}
