package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.Caret;

/**
 Text field for numeric input with locale dependent grouping and decimal
 separators and optional K/M/G accelerator keys.
 */
public class NumericTextField extends JTextField {

	public NumericTextField() {
		// The English format parses the input independent of the locale; the default locale format
		// is used for display.
		this((DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH), (DecimalFormat) NumberFormat.getInstance());
	}

	private NumericTextField(DecimalFormat engDecFormat, DecimalFormat decimalFormatInstance) {
		this.engDecFormat = engDecFormat;
		engDecimalSeparator =
				this.engDecFormat.getDecimalFormatSymbols().getDecimalSeparator();

		this.decimalFormatInstance = decimalFormatInstance;
		// No forced fraction digits, so whole values show as "1,000", not "1,000.00".
		this.decimalFormatInstance.setMinimumFractionDigits(0);
		groupingSeparator =
				this.decimalFormatInstance.getDecimalFormatSymbols().getGroupingSeparator();
		decimalSeparator =
				this.decimalFormatInstance.getDecimalFormatSymbols().getDecimalSeparator();
		this.decimalFormatInstance.setDecimalSeparatorAlwaysShown(false);

		// -1 means no limit on fraction digits; no setter is shown here.
		maximumFractionDigits = -1;

		// Accelerator is ON by default
		bAccelerator = true;

		setHorizontalAlignment(RIGHT);

		addKeyListener(new NumericKeyListener(this));
	}

	/**
	 Represents a 'Kilo' (&quot;K&quot;, 1^03)
	 */
	private static final long KILO = 1000L;

	/**
	 Represents a 'Mega' (&quot;M&quot;, 1^06)

	 */
	private static final long MEG = 1000000L;

	/**
	 Represents a 'Giga' (&quot;G&quot;, 1^09)
	 */
	private static final long GIGA = 1000000000L;

	/**
	 * English format used to validate locale independent values.
	 */
	protected DecimalFormat engDecFormat;

	/**
	 *  DEFINITION OF THE LOCALE DECIMAL SEPARATOR. The parser recognizes only
	 *  the US specification, so a conversion is required here
	 */
	protected char engDecimalSeparator;

	/**
	 * Locale dependent format used to display the value.
	 */
	protected DecimalFormat decimalFormatInstance;

	/**
	 * Locale dependent decimal separator.
	 */
	protected char decimalSeparator;


	/**
	 * Locale dependent grouping separator.
	 */
	protected char groupingSeparator;

	/**
	 * Whether the K/M/G accelerator keys are enabled.
	 */
	protected boolean bAccelerator;

	/**
	 * The visible text, including grouping separators.
	 *
	 * @return the text as displayed
	 */
	private String getRawText() {
		return super.getText();
	}

	/**
	 * Get value locale independent.
	 *
	 * @return The value
	 */
	public String getText() {
		// Grouping separators are stripped and the locale decimal separator becomes '.', so
		// "1.234,5" reads as "1234.5" in an Italian locale.
		return ( (getRawText().replaceAll("["+groupingSeparator+"]","")) 
				.replace(decimalSeparator, engDecimalSeparator ));
	}

	/**
	 * Set tooltip text locale dependent (when parameter is locale independent).
	 *
	 * @param engValue ToolTip text locale independent.
	 */
	public void setToolTipText(String engValue) {
		try {
			engDecFormat.parse(engValue);
			super.setToolTipText(scaleValue(engValue.replace(engDecimalSeparator,
					decimalSeparator),
					1,
					decimalFormatInstance));
		} catch (ParseException | NullPointerException pe) {
			super.setToolTipText("");
		}
	}

	/**
	 * The parameter's engValue is in the English format, so the locale dependent
	 * decimal separator is used to display the value.
	 *
	 * @param engValue The numeric value with the English format
	 */
	public void setValue(String engValue) {
		try {
			// Parsing only validates; on failure or null the field is cleared.
			engDecFormat.parse(engValue);
			setText(scaleValue(engValue.replace(engDecimalSeparator,
					decimalSeparator),
					1,
					decimalFormatInstance));
		} catch (ParseException | NullPointerException pe) {
			setText("");
		}
	}

	/**
	 * Maximum number of fraction digits, -1 for no limit.
	 */
	protected int maximumFractionDigits;

	/**
	 * Enables or disables the K/M/G accelerator keys.
	 *
	 * @param accelerator true to enable the accelerator keys
	 */
	public void setAccelerator(boolean accelerator) {
		bAccelerator = accelerator;
	}


	/**
	 * Reformats the text after a digit, decimal separator, delete or backspace key.
	 *
	 * @param e the key event
	 */
	protected void handleDigitKey(KeyEvent e) {
		// A typed '.' is always mapped to the locale decimal separator.
		if (e.getKeyChar() == '.')
			e.setKeyChar(decimalSeparator);

		if (0 != e.getModifiers())
			return;

		char key = e.getKeyChar();
		int keyCode = e.getKeyCode();

		// Digits [0-9] or Comma/Decimal Separator...
		if (Character.isDigit(key) || key == decimalSeparator ||
				keyCode == KeyEvent.VK_DELETE ||
				keyCode == KeyEvent.VK_DECIMAL ||
				keyCode == KeyEvent.VK_BACK_SPACE) {
			String text = getRawText();
			// A trailing decimal separator is not reformatted, since the format would drop it
			// while the user still types the fraction.
			if (text.length() > 0 &&
					text.charAt(text.length() - 1) != decimalSeparator) {
				Caret caret = this.getCaret();
				// Keeps the caret's distance from the end of the text, because reformatting can
				// add or remove grouping separators to its left.
				int eolDisp = text.length() - caret.getDot();
				text = scaleValue(text, 1, decimalFormatInstance);
				this.setText(text);
				caret.setDot(text.length() - eolDisp);
			}
		}
	}

	/** Extends the selection over a grouping separator on backspace or delete.
	 * @param e the key event
	 */
	protected void handleDeleteKey(KeyEvent e) {
		if (e.getKeyChar() == '.')
			e.setKeyChar(decimalSeparator);

		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			String text = getRawText();
			Caret caret = this.getCaret();
			int dot = caret.getDot();
			if (dot > 0) {
				if (text.charAt(dot - 1) == groupingSeparator) {
					// Extends the selection over the separator and the digit before it, so
					// backspace deletes a digit rather than only the separator.
					caret.moveDot(dot - 2);
				}
			}
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			JTextField field = (JTextField) e.getSource();
			String text = getRawText();
			Caret caret = (Caret) field.getCaret();
			int dot = caret.getDot();
			if (text.length() > 0 && text.length() != dot) {
				if (text.charAt(dot) == groupingSeparator) {
					// Extends the selection over the separator and the digit after it, so delete
					// removes a digit rather than only the separator.
					caret.moveDot(dot + 2);
				}
			}
		}
	} // handleDeleteKey...

	/**
	 * Filters typed keys: limits the fraction digits and applies the accelerator keys.
	 * @param e the key event
	 */
	protected void handleFractionKey(KeyEvent e) {
		if (e.getKeyChar() == '.')
			e.setKeyChar(decimalSeparator);

		char c = e.getKeyChar();
		String text = getRawText();

		// If a character '.' or ',' was typed,
		if (c == decimalSeparator && maximumFractionDigits == 0) {
			consumeKey(e);
		} else if (isAfterDecimal((JTextField) e.getSource(), text) &&
				getFractionPart(text, decimalSeparator).length() >
				maximumFractionDigits && maximumFractionDigits != -1 &&
				c != '\b' && c != '\n') {
			consumeKey(e);
		} else if (c == decimalSeparator && text.indexOf(decimalSeparator) != -1) {
			consumeKey(e);
		} else if (c == '1' || c == '2' || c == '3' || c == '4' || c == '5' ||
				c == '6' || c == '7' || c == '8' || c == '9' || c == '0' ||
				c == decimalSeparator || c == '\n' || c == '\b' ||
				e.isActionKey()) {
			// accepted keys pass through
		} else {
			// If the Accelerator is NOT enabled..., gulp down the extraneous keys.
			if (bAccelerator == false) {
				consumeKey(e);
				return;
			}

			// '*' acts like 'K' and multiplies by 1000.
			if (c == 'K' || c == 'k' || c == '*') {
				setText(scaleValue(text, KILO, decimalFormatInstance));
			} else if (c == 'M' || c == 'm') {
				setText(scaleValue(text, MEG, decimalFormatInstance));
			} else if (c == 'G' || c == 'g') {
				setText(scaleValue(text, GIGA, decimalFormatInstance));
			}
			// The accelerator letter itself is consumed, so it never reaches the text.
			consumeKey(e);
			return;
		}
	}

	private boolean isAfterDecimal(JTextField field, String text) {
		int decimal = text.indexOf(decimalSeparator);

		if (decimal == -1) {
			return false;
		}

		Caret caret = field.getCaret();

		return (caret.getDot() > decimal);
	}

	private void consumeKey(KeyEvent e) {
		e.consume();
	}

	private String getIntegerPart(String value, char sep) {
		int decimal = value.indexOf(sep);

		return value.substring(0, (decimal != -1) ? decimal : value.length());
	}

	private String getFractionPart(String value, char sep) {
		int decimal = value.indexOf(sep);

		return value.substring(((decimal != -1) ? decimal : value.length()));
	}

	private String scaleValue(String value, long factor, DecimalFormat f) {
		try {
			char sep = f.getDecimalFormatSymbols().getDecimalSeparator();

			return scaleValue(getIntegerPart(value, sep),
					getFractionPart(value, sep),
					factor,
					f);
		} catch (ParseException pe) {
			// Unparsable text, such as an empty field, becomes just the factor; 'K' on an empty
			// field gives "1,000".
			return f.format(factor);
		}
	}

	private String scaleValue(String wholeValue, String fraction, long factor,
			DecimalFormat f)
					throws ParseException {
		// The fraction keeps its separator, so the limit + 1 characters are kept; with a limit of
		// 0 the separator is dropped too.
		if (maximumFractionDigits != -1 &&
				fraction.length() > maximumFractionDigits + 1) {
			fraction =
					fraction.substring(0,
							maximumFractionDigits +
							((maximumFractionDigits == 0) ? 0 : 1));
		}

		if (factor != 1 && fraction.length() > 1) {
			// A value with a fraction is scaled as a whole; "1.5" with 'K' gives "1,500".
			BigDecimal number = new BigDecimal(f.parse(wholeValue + fraction).toString());
			return f.format(number.multiply(BigDecimal.valueOf(factor)));
		}

		long whole = f.parse(wholeValue).longValue();
		// Without a fraction only the whole part is scaled. A long overflows on very large
		// values.
		long scaled = whole * factor;
		String returnValue = f.format(scaled);
		returnValue += fraction;

		return returnValue;
	}
}
