/*
 * Pairs a text field or an editable combo box with two arrow buttons that step its number up or
 * down by amounts read from separate delta fields, capped at an optional maximum. The arrow
 * buttons and the listeners placed on the editor receive this spinner, and handleKey maps the step
 * keys to increment() and decrement(). Those read the editor text, compute the step and write the
 * result back through setDisplayValue, which also sets the tooltip and tells the single registered
 * listener of changes. An empty editor starts from a reference field's number, and non-numeric
 * text gets a bracketed counter instead.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.laf.themes.ArrowButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ArrowNumericSpinner extends JPanel {
	boolean bFirstClick;
	private SpinnerListener listener;
	/**
	 * Button size used when a constructor is given a null preferred size.
	 */
	private Dimension btPreferredsize = new Dimension(19, 19);
	/**
	 * Upper cap for stepped values and typed digits; no lower bound is kept.
	 */
	private double max = Double.MAX_VALUE;
	JButton upButton, downButton;
	/**
	 * Exactly one of textField and comboField is set, chosen by the constructor; the code tests
	 * textField for null to pick its path.
	 */
	private JTextField textField;
	/**
	 * Delta fields are read as text at every step, so changing their text changes the step size at
	 * once.
	 */
	private JTextField decDelta;
	private JTextField incDelta;
	private JTextField txtReference;
	private JComboBox comboField;
	/**
	 * TYPE_INT or TYPE_DOUBLE: decides how the deltas are parsed and how addDelta and
	 * subtractDelta print their results.
	 */
	private int type;
	public static final int TYPE_INT = 0;
	public static final int TYPE_DOUBLE = 1;
	public static final int HORIZONTAL_ALIGN = 0;
	public static final int VERTICAL_ALIGN = 1;
	private int listenerType;
	public static int PRICE = 1;
	public static int DISPLAY_SYZE = 2;
	public static int SIZE = 3;
	/**
	 * Receives the key and wheel listeners: the text field itself or the combo's editor component.
	 */
	private Component editorComponent;

	public static String END_NN_VALUE = "]";

	public static String START_NN_VALUE = "[";

	public static String SEP_NN_VALUE = " ";

	public static String PLUS_VALUE = "+";
	
	/**
	 * Chosen once when the class loads: fixed key codes when Constants.useArrowKeys() is true, the
	 * keypad plus and minus otherwise.
	 */
	private static int INCR_CHAR = Constants.useArrowKeys() ? 38 : KeyEvent.VK_ADD;
	private static int DEC_CHAR = Constants.useArrowKeys() ? 40 : KeyEvent.VK_SUBTRACT;
	

	public ArrowNumericSpinner(JComboBox comboField, JTextField txtDelta,
			JTextField txtReference, int type, int alignment,
			Dimension preferredSize) {
		this.comboField = comboField;
		// Must be set before initialize, which attaches listeners to it. The one delta field
		// serves both directions.
		this.editorComponent = comboField.getEditor().getEditorComponent();
		initialize(txtDelta, txtDelta, txtReference, type, alignment,
			preferredSize);

	}

	public void setMaxValue(double max) {
		this.max = max;
	}

	/**
	 * Focuses whichever editor this spinner drives, and skips the request when that editor already
	 * has focus.
	 */
	final void requestFocusField() {
		if (textField != null) {
			if (!textField.hasFocus()) {
				textField.requestFocus();
			}
		} else {
			if (!comboField.hasFocus()) {
				comboField.requestFocus();
			}
		}
	}


	/**
	 * costruisce lo spinner assegnando il valore testuale dell'incremento
	 * usato sia in discesa che in salita, e il valore testuale di riferimento
	 * da usare quando il field è vuoto
	 */
	public ArrowNumericSpinner(JTextField textField,
			String textFieldDecDeltaString, String textFieldReferenceString,
			int type, int alignment, Dimension preferredSize) {
		// The delta and reference strings are wrapped in JTextFields that are never placed on
		// screen, so those values stay as given.
		this(textField, new JTextField(textFieldDecDeltaString), new JTextField(
			textFieldReferenceString), type, alignment, preferredSize);

	}

	public ArrowNumericSpinner(JTextField textField, JTextField txtDecDelta,
			JTextField txtReference, int type, int alignment,
			Dimension preferredSize) {
		// The same delta field is used for both directions.
		this(textField, txtDecDelta, txtDecDelta, txtReference, type, alignment,
			preferredSize);
	}

	/**
	 * costruisce lo spinner assegnando i due fields dei due incrementi in
	 * discesa e salita, e il field di default da usare quando il field per ora
	 * è vuoto
	 */
	public ArrowNumericSpinner(JTextField textField,
			JTextField txtDecDelta, JTextField txtIncDelta,
			JTextField txtReference, int type, int alignment,
			Dimension preferredSize) {
		this.textField = textField;
		this.editorComponent = textField;
		initialize(txtDecDelta, txtIncDelta, txtReference, type, alignment,
			preferredSize);

	}
	
	/**
	 * Shared set-up for all constructors. The first delta argument becomes the decrement delta and
	 * the second the increment delta.
	 */
	private void initialize(JTextField txtDelta, JTextField txtDecreaseDelta,
			JTextField txtReference, int type, int alignment,
			Dimension preferredSize) {
		this.decDelta = txtDelta;
		this.incDelta = txtDecreaseDelta;
		this.txtReference = txtReference;
		this.type = type;
		editorComponent.addKeyListener(new SpinnerKeyListener(this));
		editorComponent.addMouseWheelListener(new SpinnerMouseWheelListener(this));
		// Any alignment other than VERTICAL_ALIGN gives the horizontal layout.
		boolean isVertical = alignment == VERTICAL_ALIGN;
		if (isVertical) {
			setLayout(new GridLayout(2, 1, 0, 1));
		} else {
			setLayout(new GridLayout(1, 2, 1, 0));
		}

		// Arrows point up and down when stacked, right and left when side by side.
		upButton = new ArrowButton(isVertical ? SwingConstants.NORTH
			: SwingConstants.EAST);
		downButton = new ArrowButton(isVertical ? SwingConstants.SOUTH
			: SwingConstants.WEST);

		if (preferredSize == null) {
			preferredSize = btPreferredsize;
		}
		upButton.setPreferredSize(preferredSize);
		downButton.setPreferredSize(preferredSize);

		// GridLayout fills cells in add order, so this order puts up above down, or down to the
		// left of up.
		if (isVertical) {
			add(upButton);
			add(downButton);
		} else {
			add(downButton);
			add(upButton);
		}

		// Each button gets an action listener and a mouse listener, both handed this spinner.
		upButton.addActionListener(new SpinnerUpActionListener(this));
		upButton.addMouseListener(new SpinnerUpMouseListener(this));

		downButton.addActionListener(new SpinnerDownActionListener(this));
		downButton.addMouseListener(new SpinnerDownMouseListener(this));
	}

	/**
	 * A step key whose button is disabled is ignored and left unconsumed. Otherwise a step key
	 * steps the value and is consumed, and every key then reaches the max check below.
	 */
	final void handleKey(KeyEvent e) {
		int keyCode = e.getKeyCode();
		Object componentValue = null;
		String displayedStringValue = "";
		
		if (keyCode == INCR_CHAR) {// incremento
			if (!upButton.isEnabled()) return;
			increment();
			e.consume();
		} else if (keyCode == DEC_CHAR) {// decremento
			if (!downButton.isEnabled()) return;
			decrement();
			e.consume();
		}
			
		try {
			if (!(editorComponent instanceof JTextField)) {
				return;
			}
			displayedStringValue = ((JTextField) editorComponent).getText();
			// The keystroke is treated as its character appended to the current text. With max 100
			// and text "50", typing '0' gives 500, so the key is consumed; "10" plus '0' gives
			// 100, which is allowed. Unparsable text and editors that are not JTextFields let the
			// key through.
			double newValue = Double.parseDouble(displayedStringValue + e.getKeyChar());
			if (newValue > max) {
				e.consume();
				return;
			} else {
				return;
			}
		} catch (NumberFormatException ex) {
			// swallow
		}
	}
	
	/** Call this method to enable/disable arrow buttons */
	public void setButtonsEnabled(boolean enabled) {
		downButton.setEnabled(enabled);
		upButton.setEnabled(enabled);
	}

	/**
	 * Order of fallbacks: empty text starts from the reference, non-numeric text gets the bracket
	 * counter (or the reference when that fails), and only a number is stepped by the increment
	 * delta.
	 */
	final void increment() {
		String displayedStringValue = "";
		double displayedDoubleValue = 0;
		displayedStringValue = getValue();		
		if (displayedStringValue.length() == 0) {
			applyReference(true);
			return;
		}
		try {
			displayedDoubleValue = Double
				.parseDouble(displayedStringValue);
		} catch (NumberFormatException ex) {			
			if (!applyCounterSuffix(displayedStringValue, true)) {
				applyReference(true);
			}
			return;
		}		
		double delta = getIncDelta();
		// -1 marks an unreadable delta, so delta text of exactly -1 also ends here without a
		// change.
		if (delta == -1) {// parsing exception
			return;
		}
		double result = computeStep(displayedDoubleValue, delta, true);
		// The NumberFormatter2 result is used only when it went up; otherwise addDelta does plain
		// addition, e.g. a zero delta on "7" with TYPE_INT writes "7" back.
		if (result > displayedDoubleValue) {
			setDoubleValue(result);
		} else {
			addDelta(displayedDoubleValue, delta);
		}

	}


	/**
	 * Keeps a bracketed counter after non-numeric text: "ABC" goes up to "ABC [+1]", then "ABC
	 * [+2]"; going down from "ABC [+1]" returns to "ABC". Returns false when the bracketed part
	 * can't be read as a counter, true otherwise.
	 */
	private boolean applyCounterSuffix(String displayedStringValue, boolean inc) {
		StringBuilder sb = new StringBuilder();
		int indexOfStart = displayedStringValue.indexOf(START_NN_VALUE);
		int counter = 0;
		if (indexOfStart != -1) {
			int indexOfEnd = displayedStringValue.indexOf(END_NN_VALUE, indexOfStart);
			// A bracket at position 0 has no text before it and an unclosed bracket is not a
			// counter; both are rejected.
			if (indexOfStart == 0 || indexOfEnd == -1) {
				return false;
			}
			String counterStr = displayedStringValue.substring(indexOfStart + 1,
				indexOfEnd);
			// Text up to and including the first '+' is dropped, so "+3" reads as 3, while "-2" is
			// parsed as it stands.
			int p = counterStr.indexOf(PLUS_VALUE);
			if (p != -1) {
				counterStr = counterStr.substring(p + 1);
			}
			try {
				counter = Integer.parseInt(counterStr);
			} catch (NumberFormatException ex) {
				return false;
			}
			// Keeps only the text before the single separator character that precedes '[';
			// anything after ']' is dropped too, so "ABC [+1] x" becomes "ABC" before counting.
			displayedStringValue = displayedStringValue.substring(0,
				indexOfStart - 1);
		}
		if (inc) {
			counter++;
		} else {
			counter--;
		}
		// A counter that reaches zero leaves the bare text; negatives print without a plus, as
		// "ABC [-1]".
		if (counter != 0) {
			if (counter > 0) {
				displayedStringValue = sb.append(displayedStringValue)
				.append(SEP_NN_VALUE).append(START_NN_VALUE).append(
					PLUS_VALUE).append(counter)
				.append(END_NN_VALUE).toString();
			} else {
				displayedStringValue = sb.append(displayedStringValue)
				.append(SEP_NN_VALUE).append(START_NN_VALUE).append(
					counter).append(END_NN_VALUE).toString();
			}
		}
		// The new text is also the tooltip. Returns true even when only the bare text is written
		// back.
		setDisplayValue(displayedStringValue, displayedStringValue);
		return true;
	}

	/**
	 * Does nothing until setListener supplies a listener; the stored listenerType goes with every
	 * value.
	 */
	private void notifyListener(String value) {
		if (listener == null) {
			return;
		}
		listener.onValueChanged(listenerType, value);
	}

	/**
	 * calcola la variazione di valore doubleValue di |delta| in salita o in
	 * discesa (passando up a true o false)
	 * 
	 */
	private double computeStep(double doubleValue, double delta,
			boolean up) {
		// Arithmetic goes through NumberFormatter2; callers check which way the result moved and
		// fall back to plain arithmetic when it did not move as expected.
		if (up) {
			return it.brilevik.gatemarket.gui.util.NumberFormatter2.add(
				doubleValue, delta);
		} else {
			return it.brilevik.gatemarket.gui.util.NumberFormatter2.subtract(
				doubleValue, delta);
		}
	}

	private String getValue() {
		String result = "";
		if (textField != null) {
			result = textField.getText();
		} else {
			// An enabled combo first commits the text typed in its editor as the selection, so the
			// typed text is what gets stepped.
			if (comboField.isEnabled()) {
				comboField.setSelectedItem(((JTextField) comboField
					.getEditor().getEditorComponent()).getText());
			}
			result = comboField.getSelectedItem().toString();
		}
		return result;
	}

	private void addDelta(double displayedDecIntValue, double delta) {
		// Cap at max: with max 100, 98 plus 5 shows 100.
		if ((displayedDecIntValue + delta) > max) {
			displayedDecIntValue = max;
			delta = 0;
		}
		if (type == TYPE_INT) {
			// TYPE_INT truncates toward zero through the long cast; TYPE_DOUBLE is formatted by
			// setDoubleValue.
			String parsedValue = String
				.valueOf((long) (displayedDecIntValue + delta));
			setDisplayValue(parsedValue, parsedValue);
		} else {
			setDoubleValue(displayedDecIntValue + delta);
		}
	}

	/**
	 * Caps at max before formatting with NumberFormatter2; it handles every TYPE_DOUBLE result,
	 * every NumberFormatter2 step and every reference start, whatever the type.
	 */
	private void setDoubleValue(double result) {
		if (result > max) {
			result = max;
		}
		String parsedValue = it.brilevik.gatemarket.gui.util.NumberFormatter2
			.format(result);
		setDisplayValue(parsedValue, parsedValue);
	}

	/**
	 * TYPE_INT parses with Integer.parseInt, so "1.5" or an empty field becomes -1, the unreadable
	 * marker that callers check.
	 */
	private double getIncDelta() {
		double delta = 0;
		String deltaString = incDelta.getText();
		try {
			if (type == TYPE_DOUBLE) {
				delta = Double.parseDouble(deltaString);
			} else {
				delta = Integer.parseInt(deltaString);
			}
		} catch (NumberFormatException ex) {
			delta = -1;
		}
		return delta;
	}

	/**
	 * Same parsing as getIncDelta, on the decrement field.
	 */
	private double getDecDelta() {
		double delta = 0;
		String deltaString = decDelta.getText();
		try {
			if (type == TYPE_DOUBLE) {
				delta = Double.parseDouble(deltaString);
			} else {
				delta = Integer.parseInt(deltaString);
			}
		} catch (NumberFormatException ex) {
			delta = -1;
		}
		return delta;
	}

	final void decrement() {
		String displayedStringValue = "";
		double displayedDoubleValue = 0;
		displayedStringValue = getValue();
		if (displayedStringValue.length() == 0) {
			applyReference(false);
			return;
		}
		try {
			displayedDoubleValue = Double
				.parseDouble(displayedStringValue);
		} catch (NumberFormatException ex) {
			// When the counter cannot be applied, decrementing clears the editor while the tooltip
			// keeps the old text.
			if (!applyCounterSuffix(displayedStringValue, false)) {
				setDisplayValue("", displayedStringValue);	
			}
			return;
		}
		double delta = getDecDelta();
		if (delta == -1) {
			return;
		}
		double result = computeStep(displayedDoubleValue, delta, false);
		// There is no floor: "3" minus 5 gives -2.
		if (result < displayedDoubleValue) {
			setDoubleValue(result);
		} else {
			subtractDelta(displayedDoubleValue, delta);
		}
	}

	/**
	 * Writes the value and tooltip to the active editor and notifies when the old text was null,
	 * empty or different; an empty old value notifies even when the new one is also empty.
	 */
	private void setDisplayValue(String value, String assignToTooltip) {

		if (textField != null) {
			String oldStringValue = textField.getText();
			textField.setText(value);
			textField.setToolTipText(assignToTooltip);
			if (oldStringValue == null 
				|| oldStringValue.length() == 0 
				|| !oldStringValue.equals(value)) {
				notifyListener(value);
			}
		} else {
			// The combo path reads the previous selection as a String.
			String oldStringValue = (String) comboField.getSelectedItem();
			comboField.setSelectedItem(value);
			comboField.setToolTipText(assignToTooltip);
			if (oldStringValue == null
				|| oldStringValue.length() == 0
				|| !oldStringValue.equals(value)) {
				notifyListener(value);
			}
		}
	}

	/**
	 * Reference "100" with increment delta "5" gives 105, formatted and capped by setDoubleValue.
	 * An unreadable reference, an unreadable delta or a zero delta leaves the editor unchanged.
	 */
	private void applyReference(boolean up) {
		double referenceValue = 0;
		String deltaString = txtReference.getText();
		try {
			referenceValue = Double.parseDouble(deltaString);
		} catch (NumberFormatException ex) {
			return;
		}

		double delta = up ? getIncDelta() : getDecDelta();
		if (delta == -1) {// parsing exception
			return;
		}
		if (delta == 0) {
			return;
		}
		setDoubleValue(computeStep(referenceValue, delta, up));
	}

	/**
	 * Plain subtraction with no bound; TYPE_INT truncates toward zero, so 2.5 minus 1 shows "1".
	 */
	private void subtractDelta(double displayedDecIntValue, double delta) {
		displayedDecIntValue -= delta;
		if (type == TYPE_INT) {
			String parsedValue = String.valueOf((long) displayedDecIntValue);
			setDisplayValue(parsedValue, parsedValue);
		} else {
			setDoubleValue(displayedDecIntValue);
		}
	}

	/**
	 * Only one listener is kept; a second call replaces the first.
	 */
	public void setListener(int listenerType, SpinnerListener listener) {
		this.listener = listener;
		this.listenerType = listenerType;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Also switches both arrow buttons; the editor itself is not touched.
		super.setEnabled(enabled);
		upButton.setEnabled(enabled);
		downButton.setEnabled(enabled);
	}

}
