/*
 * Selects the whole content of one TPFormattedTextField each time it gains focus, so typing
 * replaces the old value; losing focus does nothing.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Seleziona tutto il testo del campo al focus gained.
 * 
 */
class SelectAllOnFocusListener implements FocusListener {

	final TPFormattedTextField tpnumericFormattedTextField;

	SelectAllOnFocusListener(TPFormattedTextField tpnumericFormattedTextField) {
		this.tpnumericFormattedTextField = tpnumericFormattedTextField;
	}

	public void focusGained(FocusEvent e) {
		tpnumericFormattedTextField.selectAll();
	}

	public void focusLost(FocusEvent e) {
	}

}
