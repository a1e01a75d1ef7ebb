/*
 * A numeric field for FieldListDialog rows. Before text goes to the field's engine, grouping
 * commas and plus signs are removed. Displayed text is accepted only if, with its commas removed,
 * it parses as a BigDecimal.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.math.BigDecimal;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

@SuppressWarnings("serial")
class NumberTextField extends TPFormattedTextField {
    final FieldListDialog fieldListDialog;
	public NumberTextField (FieldListDialog fieldListDialog,NumberFormatter2 decimalNumberFormat){
    	super(decimalNumberFormat);
    	this.fieldListDialog = fieldListDialog;
    }
    
	@Override
	public void setMaxDigits(int maxDigits){
    	// Writes the inherited MAX_DIGITS limit directly.
    	MAX_DIGITS = maxDigits;
    }

	@Override
	protected String convertViewingToEngineText(String theString) {
		if ((theString==null) || theString.isEmpty()) {
			// Null or empty text passes through unchanged.
			return theString;
		}
		else {
			theString = theString.replaceAll(",", "");
			theString = theString.replaceAll("\\+", "");
			try {
				// Example: "+1,234.50" becomes "1234.50". Text that cannot be parsed is logged and
				// returned in its cleaned form.
				return (new BigDecimal(theString)).toString();
			} catch (Throwable t) {
				System.out.println("TransactionInputPanel: tpformattedtextfield unparsable number "+theString);
				return theString;
			}
		}
	}

	@Override
	public boolean isValidViewingText(String displayedText) {
		boolean out = true;
		try {
			// Null or empty text fails here, so it is reported as invalid.
			String numberText = displayedText.replaceAll(",", "");
			(new BigDecimal(numberText)).toString();
		} catch (Throwable t) {
			out = false;
		}
		return out;
	}
}
