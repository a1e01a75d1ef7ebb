/*
 * A package-private, final number-formatted text field built from a NumberFormatter2, whose
 * setText override only delegates to the superclass.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

final class ConstrainedTextField extends TPFormattedTextField {
		
		ConstrainedTextField(NumberFormatter2 formatter) {
			super(formatter);
		}
		
		@Override
		public void setText(String t) {
			super.setText(t);
		}
	}
