/*
 * Prints both the displayed text of one TPFormattedTextField, padded where it starts or ends with
 * a decimal separator, and its server-format text each time the action fires.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DebugPrintActionListener implements ActionListener {
	final TPFormattedTextField tpnumericFormattedTextField;

	DebugPrintActionListener(TPFormattedTextField tpnumericFormattedTextField) {
		this.tpnumericFormattedTextField = tpnumericFormattedTextField;
	}

	public void actionPerformed(ActionEvent e) {
		String ftext = tpnumericFormattedTextField.getPaddedText();
		String text = tpnumericFormattedTextField.getText();
		System.out.println("Formatted Txt: " + ftext + " Text: " + text);
	}
}
