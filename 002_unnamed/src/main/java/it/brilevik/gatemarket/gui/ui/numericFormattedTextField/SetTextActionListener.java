/*
 * Copies a plain text field's content into a TPFormattedTextField when the action fires. The value
 * goes through the target's setText, so it is reformatted for display.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class SetTextActionListener implements ActionListener {
	final TPFormattedTextField tpnumericFormattedTextField;

	final JTextField sampleTextField;

	SetTextActionListener(TPFormattedTextField tpnumericFormattedTextField,
			JTextField sampleTextField) {
		this.tpnumericFormattedTextField = tpnumericFormattedTextField;
		this.sampleTextField = sampleTextField;
	}

	public void actionPerformed(ActionEvent e) {
		tpnumericFormattedTextField.setText(sampleTextField.getText());
	}
}
