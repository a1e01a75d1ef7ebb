/*
 * A JTextField for numbers that shows values in a viewing format while getText hands back a server
 * format without grouping. initFormat runs first in every constructor: it reads both formats'
 * separators, installs a NumericDocumentFilter and select-all-on-focus. Outgoing text flows
 * through getPaddedText and convertViewingToEng, while setText and setValue format incoming values
 * for display. Optional min/max bounds, a negative flag, multiplier keys and a table of
 * non-numeric words widen what is accepted. Value-change listeners are notified through
 * fireValueChanged after the tooltip and alignment are refreshed.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.TextUtils;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.NumberUtils;

public class TPFormattedTextField extends JTextField {

	private static final long KILO = 1000L;
	private static final long MEGA = 1000000L;
	private static final long GIGA = 1000000000L;

	/**
	 * setMaxDigits can lower this limit but never raise it above 15.
	 */
	protected int MAX_DIGITS = 15;
	private static final int MAX_FRACTION_DIGITS = 6;
	final Toolkit tk = Toolkit.getDefaultToolkit();
	NumberFormatter2 viewingFormat;
	/**
	 * Parses and formats server-format text and is taken from the viewing format's
	 * inputLocaleParser. initFormat turns its grouping off and sets zero minimum fraction digits.
	 */
	DecimalFormat serverFormatt;
	protected char chViewingDecimalSeparator;
	protected String strViewingDecimalSeparator;
	protected char chViewingGroupingSeparator;
	public char chServerDecimalSeparator;
	public String strServerDecimalSeparator;
	int maxFractionDigits;
	private java.util.ArrayList valueChangedListeners;
	/**
	 * Table of accepted non-numeric words, keyed by their upper-case form. It stays null until
	 * setMatchItems or addMatchItem creates it, and findMatches returns null while it is null.
	 */
	MatchingTable tst;
	public MultiplierKeyListener keyAccListener = new MultiplierKeyListener(
			this);
	/**
	 * Set by enableKeyAccelerators; the static enableKeyAcceleratorsIn walk only touches fields
	 * where this is already true.
	 */
	boolean isSizeType = false;
	public boolean isSizeType() {
		return isSizeType;
	}

	public void setMaxDigits(int max) {
		if (max > 15)
			max = 15;
		MAX_DIGITS = max;
	}

	public TPFormattedTextField(NumberFormatter2 viewingFormat) {
		initFormat(viewingFormat);
	}

	public TPFormattedTextField(int columns, NumberFormatter2 viewingFormat) {

		initFormat(viewingFormat);
		if (columns >= 0) {
			this.setColumns(columns);
		}
	}

	public TPFormattedTextField(String text, NumberFormatter2 viewingFormat) {

		initFormat(viewingFormat);
		if (text != null) {
			this.setText(text);
		}
	}

	public TPFormattedTextField(String text, int columns,
			NumberFormatter2 viewingFormat) {
		initFormat(viewingFormat);
		if (columns >= 0) {
			this.setColumns(columns);
		}
		if (text != null) {
			this.setText(text);
		}
	}

	/**
	 * Gives the viewing and server formats the same maximum, so converting between them keeps the
	 * shown decimals; both formats must already exist.
	 */
	public void setMaximumFractionDigits(int maxFractionDigits) {
		this.maxFractionDigits = maxFractionDigits;
		viewingFormat.setMaximumFractionDigits(this.maxFractionDigits);
		serverFormatt.setMaximumFractionDigits(this.maxFractionDigits);
	}

	/**
	 * The limit falls back to 6 when the reference is empty, zero, or fails to parse as a Double,
	 * for instance when it uses a comma. Otherwise it is the larger of the two
	 * NumberUtils.decimalsAfter counts, one for the reference and one for the current server text.
	 */
	public void computeFractionDigits(String viewingRef) {
		int maxDecimals = MAX_FRACTION_DIGITS;

		try {

			Double d = new Double(viewingRef == null || viewingRef.length() == 0 ? "0"
					: viewingRef);
			if (d.doubleValue() != 0) {
				int localDecimals = NumberUtils.decimalsAfter(viewingRef,
						chServerDecimalSeparator);
				int selfDecimals = NumberUtils.decimalsAfter(getText(),
						chServerDecimalSeparator);
				maxDecimals = Math.max(localDecimals, selfDecimals);
			}
		} catch (Exception e) {
		}
		this.setMaximumFractionDigits(maxDecimals);
	}

	public void adjustFractionDigits(String viewingRef) {
		computeFractionDigits(viewingRef);
	}

	/**
	 * Splits the displayed text at the last viewing decimal separator. With ',' as that separator,
	 * "1.234,56" gives "56"; text without a separator gives an empty string.
	 */
	final String getFractionPart() {
		String txt = super.getText();
		int i = txt.lastIndexOf(strViewingDecimalSeparator);
		if (i == -1) {
			return "";
		} else {
			return txt.substring(i + 1);
		}
	}

	/**
	 * A leading minus is discounted only when negatives are allowed. With '.' as separator,
	 * "-123.45" gives 3 then and 4 otherwise; a lone "-" gives 0 when negatives are allowed.
	 */
	final int countIntegerDigits(String txt, char chDecimalSeparator) {
		if (txt == null)
			return 0;
		if (negativeValue && txt.equals("-"))
			return 0;
		int i = txt.indexOf(chDecimalSeparator);
		if (i == -1)
			if (negativeValue && txt.startsWith("-")) {
				return txt.length() - 1;
			} else {
				return txt.length();
			}
		String intPart = txt.substring(0, i);
		if (negativeValue && txt.startsWith("-")) {
			return intPart.length() - 1;
		} else {
			return intPart.length();
		}
	}

	final String getIntegerPart() {
		// Works on server-format text from getText, unlike getFractionPart, which reads the
		// display.
		String txt = this.getText();
		if (txt == null)
			return "";
		// Searches for the server separator in server-format text; a text with no separator is
		// all integer part.
		int i = txt.indexOf(chServerDecimalSeparator);
		if (i == -1) {
			return txt;
		} else {
			return txt.substring(0, i);
		}
	}

	private void initFormat(NumberFormatter2 viewingFormat) {
		valueChangedListeners = new java.util.ArrayList();
		this.viewingFormat = viewingFormat;

		this.viewingFormat.setCheckSignificantFractionDigits(false);
		// Send the values to the controller with the decimal separator matching
		// its format.
		chViewingDecimalSeparator = this.viewingFormat.getDecimalSeparator();
		strViewingDecimalSeparator = String
				.valueOf(chViewingDecimalSeparator);
		chViewingGroupingSeparator = this.viewingFormat.getGroupingSeparator();
		serverFormatt = this.viewingFormat.inputLocaleParser;
		chServerDecimalSeparator = ((DecimalFormat) serverFormatt)
				.getDecimalFormatSymbols().getDecimalSeparator();
		strServerDecimalSeparator = String.valueOf(chServerDecimalSeparator);
		// Must follow the serverFormatt assignment, because setMaximumFractionDigits writes to
		// both formats; both start at 6 fraction digits.
		this.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
		serverFormatt.setGroupingUsed(false);
		serverFormatt.setMinimumFractionDigits(0);

		setHorizontalAlignment(JTextField.RIGHT);

		// the following filter is responsible to disallow bad data inserted
		((AbstractDocument) getDocument())
				.setDocumentFilter(new NumericDocumentFilter(this));

		initFocusListener();
	}

	/**
	 * Protected so a subclass can replace the select-all focus behavior.
	 */
	protected void initFocusListener() {
		this.addFocusListener(new SelectAllOnFocusListener(this));
	}

	/**
	 * Return the text in server format
	 */
	public String getText() {

		return getEngineText();
	}

	/**
	 * Pads the display text, parses it with the viewing format and reformats it with the server
	 * format; convertViewingToEng handles non-numeric text.
	 */
	private String getEngineText() {
		return convertViewingToEng(getPaddedText());
	}

	/**
	 * text may be in ENG or ITA format, depending on the in controller format!!
	 */
	public void setText(String text) {
		// Null or empty input clears the field. Other text is reformatted by the viewing format
		// before it reaches the document, where the NumericDocumentFilter also sees it.
		if (text == null || text.length() == 0) {
			super.setText("");
		} else {
			if (viewingFormat != null)
				super.setText(viewingFormat.format(text));
			else
				super.setText(text);
		}
	}

	/**
	 * Formats the tip the way setText would, and applies it only when the result equals the
	 * current padded display; a tip for any other value is dropped. Errors are printed and
	 * ignored.
	 */
	public void setToolTipText(String tipText2B) {

		try {
			String tipText = "";
			if (tipText2B == null || tipText2B.length() == 0) {
				tipText = "";
			} else {
				if (viewingFormat != null)
					tipText = viewingFormat.format(tipText2B);
				else
					tipText = tipText2B;
			}
			if (tipText != null && tipText.equals(getPaddedText())) {

				applyToolTipText(tipText);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyToolTipText(String tipText) {
		super.setToolTipText(tipText);
	}

	/**
	 * Empty input gives an empty string. When the viewing format cannot parse the text, it is kept
	 * as is if it matches the word table, or if it is a lone minus while negatives are allowed.
	 * Anything else is logged and comes back as an empty string.
	 */
	protected String convertViewingToEng(String txt) {
		String engText = "";
		try {
			if (txt != null && txt.length() != 0) {
				Object value = null;
				value = viewingFormat.parseObject(txt);
				engText = serverFormatt.format(value);
			}
		} catch (Exception e) {
			// txt doesn't represent a number
			if (findMatches(txt) != null) {
				engText = txt;
			} else if (negativeValue && txt.equals("-")) {
				engText = txt;
			} else {
				System.err.println("convertViewingToEngText -> " + txt);
			}
		}
		return engText;
	}

	/**
	 * With '.' as viewing separator, ".5" becomes "0.5" and "3." becomes "3.0", so half-typed
	 * numbers still parse. A lone "." becomes "0." because the leading check wins.
	 */
	public String getPaddedText() {
		String txt = super.getText();
		if (txt.startsWith(strViewingDecimalSeparator)) {
			txt = '0' + txt;
		} else if (txt.endsWith(strViewingDecimalSeparator)) {
			txt = txt + '0';
		}
		return txt;
	}

	public void enableKeyAccelerators(boolean enable) {
		isSizeType = true;
		// Removing first keeps the listener from being registered twice when this is called
		// repeatedly with true.
		this.removeKeyListener(keyAccListener);

		if (enable) {
			this.addKeyListener(keyAccListener);
		}
	}

	/**
	 * Refreshes the tooltip and alignment before any listener runs. Each listener gets empty
	 * strings in place of nulls, together with the stored previous values.
	 */
	final void fireValueChanged(String newValFormatted, String newValEng) {
		setToolTipText(newValFormatted);
		setAlign(newValFormatted);
		for (int i = 0, ni = valueChangedListeners.size(); i < ni; i++) {
			((ValueChangeListener) valueChangedListeners.get(i)).valueChanged(
					this,//
					newValFormatted == null ? "" : newValFormatted,//
					newValEng == null ? "" : newValEng,//
					oldUnformattedValue == null ? "" : oldUnformattedValue,//
					oldFormattedValue == null ? "" : oldFormattedValue//
			);

		}
	}

	/**
	 * Numbers and empty text align right. Only text that fails to parse but has entries in the
	 * word table aligns left.
	 */
	private void setAlign(String newValFormatted) {
		if (newValFormatted == null || newValFormatted.length() == 0) {
			setHorizontalAlignment(JTextField.RIGHT);
		} else if (isValidNumber(newValFormatted)) {
			setHorizontalAlignment(JTextField.RIGHT);
		} else {
			String[] matches = findMatches(newValFormatted);
			if (matches == null || matches.length == 0) {
				setHorizontalAlignment(JTextField.RIGHT);
			} else {
				setHorizontalAlignment(JTextField.LEFT);
			}
		}
	}

	/**
	 * Counts every character after the first separator: "12.345" with '.' gives 3, and no
	 * separator gives 0.
	 */
	public static int countFractionDigits(String engText, char DECIMAL_SEPARATOR) {
		int idx = engText.indexOf(DECIMAL_SEPARATOR);
		if (idx == -1)
			return 0;
		return engText.substring(idx + 1).length();
	}

	public void addValueChangedListener(ValueChangeListener l) {
		valueChangedListeners.add(l);
	}

	/**
	 * Text that cannot be parsed counts as not negative.
	 */
	public boolean isNegative(String txt) {
		if (txt == null || txt.length() == 0)
			return false;
		Number value = 0;
		try {
			value = (Number) viewingFormat.parseObject(txt);
		} catch (ParseException e) {
			return false;
		}

		return value.doubleValue() < 0;
	}

	/**
	 * Null or empty text counts as a valid number.
	 */
	public boolean isValidNumber(String txt) {
		if (txt == null || txt.length() == 0)
			return true;
		try {
			viewingFormat.parseObject(txt);
		} catch (ParseException e) {
			return false;
		}
		return true;
	}

	/**
	 * Cuts the text from one character before a '[', so "ABC [x]" is looked up as "ABC". The
	 * lookup uses upper case, and the raw result is split on MatchingTable.SEPARATOR.
	 */
	public String[] findMatches(String newValFormatted) {
		if (tst == null)
			return null;
		int idx = newValFormatted.indexOf('[');
		if (idx != -1) {
			newValFormatted = newValFormatted.substring(0, idx - 1);
		}
		String sValuesRaw = (String) tst.getMatchingValues(newValFormatted
				.toUpperCase());
		if (sValuesRaw == null || sValuesRaw.length() == 0)
			return null;
		String[] sValues = TextUtils.splitByChar(sValuesRaw, MatchingTable.SEPARATOR);
		return sValues;
	}

	/**
	 * Replaces the whole table. Every element must be a String; null or empty entries are skipped
	 * by addMatchItem.
	 */
	public void setMatchItems(java.util.ArrayList v) {
		tst = null;
		tst = new MatchingTable();
		for (int i = 0, li = v.size(); i < li; i++) {
			String itemToAdd = (String) v.get(i);
			this.addMatchItem(itemToAdd);
		}
	}

	/**
	 * Stores the item under its upper-case key with its original spelling as the value. A
	 * DuplicateKeyException from the table is swallowed.
	 */
	public void addMatchItem(String itemToAdd) {
		try {
			if (itemToAdd == null || itemToAdd.length() == 0)
				return;
			if (tst == null) {
				tst = new MatchingTable();
			}
			String item = (String) tst.get(itemToAdd);
			if (item == null) {
				tst
						.put(itemToAdd.toUpperCase(), itemToAdd);
			}
		} catch (DuplicateKeyException e) {
		}
	}

	public void removeValueChangedListener(ValueChangeListener l) {
		valueChangedListeners.remove(l);
	}

	/**
	 * null clears the field. Otherwise the number is written in server format and passed through
	 * setText. Without a server format, an English format with no grouping and 6 decimals is used,
	 * and any failure falls back to the number's toString.
	 */
	public void setValue(Number newValue) {
		if (newValue == null) {
			setText("");
			return;
		}
		try {
			if (serverFormatt != null) {
				setText(serverFormatt.format(newValue));
			} else {
				NumberFormat voidFormat = (NumberFormat) DecimalFormat
						.getInstance(Locale.ENGLISH);
				voidFormat.setGroupingUsed(false);
				voidFormat.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
				setText(voidFormat.format(newValue));
			}
		} catch (Exception e) {
			e.printStackTrace();
			setText(newValue.toString());
		}
	}

	private static int countDigits(String txt) {
		if (txt == null || txt.length() == 0)
			return 0;
		int digitsCount = 0;
		for (int i = 0; i < txt.length(); i++) {
			if (Character.isDigit(txt.charAt(i))) {
				digitsCount++;
			}
		}
		return digitsCount;
	}

	public void setSelectionStart(int selectionStart) {
		super.setSelectionStart(selectionStart);
	}

	/**
	 * An end equal to the server text's length is moved to the padded display length, so a
	 * selection to the end covers the whole shown text. For example, server "1234.5" has 6
	 * characters while the display "1.234,5" has 7.
	 */
	public void setSelectionEnd(int selectionEnd) {
		if (getText().length() == selectionEnd) {
			selectionEnd = getPaddedText().length();
		}
		super.setSelectionEnd(selectionEnd);
	}

	/**
	 * Walks containers recursively and treats every component that is not a field as a Container.
	 * It only switches fields where enableKeyAccelerators was called before, since that call is
	 * what sets isSizeType.
	 */
	public static void enableKeyAcceleratorsIn(Container contPanel,
			boolean enable) {

		Component[] cc = contPanel.getComponents();
		for (int i = 0; i < cc.length; i++) {

			enableKeyAcceleratorsOn(cc[i], enable);
		}
	}

	private static void enableKeyAcceleratorsOn(Component c, boolean enable) {
		if (c instanceof TPFormattedTextField) {
			TPFormattedTextField tpFormFld = (TPFormattedTextField) c;
			if (tpFormFld.isSizeType()) {
				tpFormFld.enableKeyAccelerators(enable);
			}
		} else {
			enableKeyAcceleratorsIn((Container) c, enable);
		}
	}

	/**
	 * Round-trips each field's server text through setText and setToolTipText, so every field in
	 * the tree is redisplayed with its current formats.
	 */
	public static void refreshFields(Container contPanel) {

		Component[] cc = contPanel.getComponents();
		for (int i = 0; i < cc.length; i++) {

			refreshField(cc[i]);
		}
	}

	private static void refreshField(Component c) {
		if (c instanceof TPFormattedTextField) {
			TPFormattedTextField tpFormFld = (TPFormattedTextField) c;

			String txt = tpFormFld.getText();
			tpFormFld.setText(txt);
			tpFormFld.setToolTipText(txt);

		} else {
			refreshFields((Container) c);
		}
	}

	/**
	 * Demo window: a field using the format from SubNumberQuantity(2, 20), with negatives allowed
	 * and the max raised to Integer.MAX_VALUE, plus buttons that print its texts and copy a sample
	 * text into it.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		JPanel panel = new JPanel(new BorderLayout());
		SubNumberQuantity quantityRange = new SubNumberQuantity(new Integer(2),
				new Integer(20));
		NumberFormatter2 quantityFormat = (NumberFormatter2) quantityRange.getFormat();
		final TPFormattedTextField fld = new TPFormattedTextField(
				quantityFormat);
		fld.setNegativeAllowed(true);
		fld.setMax(new Integer(Integer.MAX_VALUE));
		fld.setColumns(20);
		JPanel beanPanel = new JPanel();
		beanPanel.add(fld);
		panel.add(beanPanel, BorderLayout.CENTER);

		JButton listnerButton = new JButton("TEST");
		listnerButton.addActionListener(new DebugPrintActionListener(fld));

		final JTextField sampleTextField = new JTextField();
		sampleTextField.setColumns(20);
		beanPanel.add(sampleTextField);

		JButton setTextButton = new JButton("setText");
		setTextButton.addActionListener(new SetTextActionListener(fld,
				sampleTextField));
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(listnerButton);
		buttonPanel.add(setTextButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
	}

	private Number max;

	private Number min;

	/**
	 * When true, a leading minus and a lone "-" are accepted by the helpers here as partial input.
	 */
	boolean negativeValue = false;

	public void setNegativeAllowed(boolean isNegativeAllowed) {
		this.negativeValue = isNegativeAllowed;
	}

	/**
	 * Changing a bound clears the field if its current value falls outside the new range.
	 */
	public void setMin(Number min) {
		this.min = min;
		if (!isWithinRange(getText()))
			setText("");
	}

	public Number getMin() {
		return min;
	}

	public void setMax(Number max) {
		this.max = max;
		if (!isWithinRange(getText()))
			setText("");
	}

	public Number getMax() {
		return max;
	}

	/**
	 * true is the given ENG text is within the range defined by the user.
	 */
	boolean isWithinRange(String txtEng) {
		if (txtEng == null || txtEng.length() == 0)
			return true;
		if (negativeValue && txtEng.equals("-"))
			return true;
		Number minTmp = getMin();
		Number maxTmp = getMax();

		if (minTmp == null && maxTmp == null)
			return true;

		Double val = null;
		try {
			val = new Double(serverFormatt.parse(txtEng).doubleValue());
			if ((minTmp == null || Double.compare(val.doubleValue(), minTmp
					.doubleValue()) >= 0)
					&& (maxTmp == null || Double.compare(val.doubleValue(),
							maxTmp.doubleValue()) <= 0)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Previous values handed to listeners by fireValueChanged; both start as empty strings.
	 */
	String oldUnformattedValue = "";
	String oldFormattedValue = "";
}
