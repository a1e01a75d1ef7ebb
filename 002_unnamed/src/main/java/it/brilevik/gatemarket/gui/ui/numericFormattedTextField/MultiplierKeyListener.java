/*
 * Turns typed letters into scale factors on one TPFormattedTextField: G or g multiplies the
 * current value by a billion, M or m by a million, and K, k or * by a thousand. An empty field is
 * filled with the factor itself instead. Other keys are ignored here.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

/**
 * Moltiplica con * K,k M,m G,g
 * 
 */
class MultiplierKeyListener extends KeyAdapter {

	final TPFormattedTextField tpnumericFormattedTextField;

	MultiplierKeyListener(TPFormattedTextField tpnumericFormattedTextField) {
		this.tpnumericFormattedTextField = tpnumericFormattedTextField;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		switch (c) {
		case 'G':
		case 'g':
			applyMultiplier(1000000000L);
			break;
		case 'M':
		case 'm':
			applyMultiplier(1000000L);
			break;
		case 'K':
		case 'k':
		case '*':
			applyMultiplier(1000L);
			break;
		}
	}

	private void applyMultiplier(long mel) {
		String currentText = tpnumericFormattedTextField.getText();
		if (currentText == null || currentText.length() == 0) {
			this.tpnumericFormattedTextField.setText(String.valueOf(mel));
		} else {
			multiplyText(currentText, mel);
		}
	}

	/**
	 * Parses with the field's server format and formats the product back with it. For example, 2.5
	 * with k gives 2500, since that format has grouping off and no minimum fraction digits.
	 * Unparsable text is left unchanged.
	 */
	private void multiplyText(String currentText, long mel) {
		Number n;
		try {
			n = (Number) this.tpnumericFormattedTextField.serverFormatt
					.parse(currentText);
			double d = n.doubleValue();
			d *= mel;
			n = new Double(d);
			String newText = this.tpnumericFormattedTextField.serverFormatt
					.format(n);
			this.tpnumericFormattedTextField.setText(newText);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

	}

}
