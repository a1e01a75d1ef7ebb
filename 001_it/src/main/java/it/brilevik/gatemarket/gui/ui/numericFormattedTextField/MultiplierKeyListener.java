/*
 * Key listener that scales a TPFormattedTextField's value when a multiplier key is typed: k, K or
 * * by 1000, m or M by a million, g or G by a billion. The text is parsed and formatted again with
 * the field's server format.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

class MultiplierKeyListener extends KeyAdapter {

	final TPFormattedTextField field;

	MultiplierKeyListener( TPFormattedTextField field ){
		this.field = field;
	}

	@Override
	public void keyTyped( KeyEvent ke ){
		char kt = ke.getKeyChar();
		if (kt == 'K' || kt == 'k' || kt == '*' ) {
			multiply (1000L );
		} else if (kt == 'M' || kt == 'm' ) {
			multiply(1000000L );
		} else if (kt == 'G' || kt == 'g' ) {
			multiply(1000000000L );
		}
	}


	private void multiply( long factor) {
		String text = field.getText();
		// An empty text becomes the factor itself, so typing k in an empty field gives "1000".
		if ( text == null || text.length() == 0 ){
			field.setText( String.valueOf( factor ) );
		} else {
			multiplyAndSetText( text, factor);
		}
	}

	private void multiplyAndSetText( String text, long factor ) {
		try {
			// The product is computed as a double, so "2.5" with m gives 2500000. If parsing
			// fails, the stack trace is printed and the text stays unchanged.
			double d = field.serverFormatt.parse( text ).doubleValue();
			d *= factor;
			Double product = new Double(d);
			field.setText ( field.serverFormatt.format( product ) );
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
