package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Panel with '+' and '-' buttons that step the number in a text field or an editable combo box.
 * Clicks, keys, drags and the wheel on the editor also step the value. Results are limited to max,
 * and the listener is told whenever the displayed text changes.
 */
public class NumericSpinner extends JPanel {

	/**
	 * Set when a press lands on an unfocused editor, or during a drag, so that the following
	 * release does not step the value.
	 */
	boolean bFirstClick;

	private ValueListener2 listener;

	private Dimension btPreferredsize = new Dimension(19, 19);

	private Font btHorFont = new Font("Dialog", Font.PLAIN, 12);

	private Font btVerFont = new Font("Dialog", Font.PLAIN, 10);

	double max = Double.MAX_VALUE;

	JButton upButton;

	JButton downButton;

	private JTextField textField;

	private JTextField deltaLabel;

	private JTextField txtReference;

	private JComboBox comboField;

	private int type;

	public static final int TYPE_INT = 0;

	public static final int TYPE_DOUBLE = 1;

	public static final int HORIZONTAL_ALIGN = 0;

	public static final int VERTICAL_ALIGN = 1;

	private int listenerType;

	public static int PRICE = 1;

	public static int DISPLAY_SYZE = 2;

	public static int SIZE = 3;

	Component editorComponent;

	// markers of a bracketed step offset, e.g. "text [+2]"
	public static String END_NN_VALUE = "]";

	public static String START_NN_VALUE = "[";

	public static String SEP_NN_VALUE = " ";

	public static String PLUS_VALUE = "+";

	public NumericSpinner(JComboBox textField, JTextField txtDelta, JTextField txtReference,
			int type, int orientation, Dimension preferredSize) {
		this.comboField = textField;
		// The cast assumes the combo editor is a component; getValue further assumes it is a
		// JTextField.
		editorComponent = this.comboField.getEditor().getEditorComponent();
		setup(txtDelta, txtReference, type, orientation, preferredSize);
	}

	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * Gives the text field, or else the combo box, the focus if it does not have it yet.
	 */
	final void requestEditorFocus() {
		if (textField != null) {
			if (!textField.hasFocus()) {
				textField.requestFocus();
			}
		} else if (!comboField.hasFocus()) {
			comboField.requestFocus();
		}
	}

	public NumericSpinner(JTextField textField, String delta, String textReference, int type,
			int orientation, Dimension preferredSize) {
		this(textField, new JTextField(delta), new JTextField(textReference), type, orientation,
				preferredSize);
	}

	public NumericSpinner(JTextField field, JTextField delta, JTextField reference, int type,
			int orientation, Dimension preferredSize) {
		this.textField = field;
		editorComponent = textField;
		setup(delta, reference, type, orientation, preferredSize);
	}

	/**
	 * Registers the editor listeners and builds the '+' and '-' buttons.
	 * 
	 * @param delta
	 * @param reference
	 * @param type
	 * @param orientation
	 * @param preferredSize
	 */
	private void setup(JTextField delta, JTextField reference, int type, int orientation,
			Dimension preferredSize) {
		this.deltaLabel = delta;
		this.txtReference = reference;
		this.type = type;
		editorComponent.addMouseMotionListener(new DragTracker(this));
		editorComponent.addKeyListener(new KeyTypedHandler(this));
		editorComponent.addMouseListener(new ClickHandler(this));
		editorComponent.addMouseWheelListener(new WheelHandler(this));

		setLayout(new GridBagLayout());

		// increments buttons
		upButton = new JButton(PLUS_VALUE);
		upButton.setFocusable(false);
		upButton.setFocusPainted(false);
		upButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		downButton = new JButton("-");
		downButton.setFocusable(false);
		downButton.setFocusPainted(false);
		downButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		upButton.setPreferredSize(btPreferredsize);
		downButton.setPreferredSize(btPreferredsize);
		Font fontPrice = btVerFont;
		if (orientation == HORIZONTAL_ALIGN) {
			fontPrice = btHorFont;
		}
		downButton.setFont(fontPrice);
		upButton.setFont(fontPrice);
		if (preferredSize == null) {
			preferredSize = btPreferredsize;
		}
		upButton.setPreferredSize(preferredSize);
		downButton.setPreferredSize(preferredSize);

		addToGrid(upButton, 0, 0, GridBagConstraints.WEST);
		if (orientation == HORIZONTAL_ALIGN) {
			addToGrid(downButton, 1, 0, GridBagConstraints.WEST);
		} else {
			addToGrid(downButton, 0, 1, GridBagConstraints.WEST);
		}

		upButton.addActionListener(new UpButtonAction(this));
		upButton.addMouseListener(new UpButtonFocus(this));
		downButton.addActionListener(new DownButtonAction(this));
		downButton.addMouseListener(new DownButtonFocus(this));
	}

	/**
	 * enable/disable all buttons
	 * 
	 * @param enabled
	 */
	public void setButtonsEnabled(boolean enabled) {
		downButton.setEnabled(enabled);
		upButton.setEnabled(enabled);
	}

	/**
	 * what to do when user clicks on the '+' button
	 * 
	 */
	final void incrementValue() {

		String currentValue = "";
		// The order is: empty text starts from the reference value; non-numeric text steps its
		// bracketed offset; a negative number restarts from the reference value; otherwise the
		// value moves by the delta.
		currentValue = getValue();

		double value = 0;
		double delta = 0;
		double nextValue = 0;

		if (currentValue.equals("")) {
			// no value entered yet -> try to set the reference value
			applyReferenceStep(true);
		} else {
			try {
				value = Double.parseDouble(currentValue);
			} catch (NumberFormatException ex) {
				if (!stepBracketedValue(currentValue, true)) {
					applyReferenceStep(true);
				}
				return;
			}

			if (value < 0) {
				applyReferenceStep(true);
			} else {
				// read the delta value
				delta = readDeltaValue();
				// A delta of -1 is the invalid-input sentinel, so a real delta of -1 is also
				// ignored.
				if (delta == -1) {
					return;
				}

				// compute and apply next value
				nextValue = computeNextValue(value, delta, true);

				// If rounding does not move the value up, the delta is added directly instead.
				if (nextValue > value) {
					applyDoubleValue(nextValue);
				} else {
					applyValue(value, delta);
				}
			}
		}
	}

	/**
	 * Steps the bracketed offset of a non-numeric value, e.g. "text" -> "text [+1]".
	 * 
	 * @param currentValue
	 * @param up
	 * @return false when the bracketed part can't be read as an offset, true otherwise
	 */
	private boolean stepBracketedValue(String currentValue, boolean up) {
		// Needs a "]" after "[" and at least one character before "["; a malformed value returns
		// false. Stepping to 0 drops the brackets, so "text [+1]" stepped down becomes "text".
		StringBuffer sb = new StringBuffer();
		// read and strip an existing [n] part
		int idx = currentValue.indexOf(START_NN_VALUE);
		int value = 0;

		if (idx != -1) {
			int endIdx = currentValue.indexOf(END_NN_VALUE, idx);
			if (idx == 0 || endIdx == -1) {
				return false;
			}
			String newValue = currentValue.substring(idx + 1, endIdx);
			int plusIdx = newValue.indexOf(PLUS_VALUE);
			if (plusIdx != -1) {
				// forget +
				newValue = newValue.substring(plusIdx + 1);
			}
			try {
				value = Integer.parseInt(newValue);
			} catch (NumberFormatException ex) {
				return false;
			}
			// forget [n] part
			currentValue = currentValue.substring(0, idx - 1);
		}

		if (up) {
			value++;
		} else {
			value--;
		}

		if (value != 0) {
			if (value > 0) {
				currentValue = sb.append(currentValue).append(SEP_NN_VALUE).append(
						START_NN_VALUE).append(PLUS_VALUE).append(value).append(END_NN_VALUE)
						.toString();
			} else {
				currentValue = sb.append(currentValue).append(SEP_NN_VALUE).append(START_NN_VALUE)
						.append(value).append(END_NN_VALUE).toString();
			}
		}

		setDisplayText(currentValue, currentValue);
		return true;
	}

	private void notifyListener(String value) {
		if (listener == null) {
			return;
		}
		listener.valueChanged(listenerType, value);
	}

	/**
	 * Computes the next value for the value setting control given the current value, the delta and the increment
	 * direction.
	 * 
	 * @param value
	 *            The current value of the spinner
	 * @param delta
	 *            The increase/decrease step
	 * @param increment
	 *            True if the value must be increased, false if decreased
	 * @return The next value of the spinner
	 */
	private double computeNextValue(double value, double delta, boolean increment) {
		if (increment) {
			return DecimalRounding.roundUp(value, delta);
		} else {
			return DecimalRounding.roundDown(value, delta);
		}
	}

	private String getValue() {
		String currentValue = "";

		if (textField != null) {
			currentValue = textField.getText();
		} else {
			// Commits the typed editor text before reading, so an unconfirmed edit is what gets
			// stepped.
			if (comboField.isEnabled()) {
				// take over the text typed into the editor as selected item
				comboField.setSelectedItem(((JTextField) comboField.getEditor()
						.getEditorComponent()).getText());
			}
			currentValue = comboField.getSelectedItem().toString();
		}
		return currentValue;
	}

	/**
	 * apply the value
	 * 
	 * @param value
	 * @param delta
	 */
	private void applyValue(double value, double delta) {
		// When value + delta exceeds max, the result is max itself. TYPE_INT truncates toward zero
		// via long.
		if ((value + delta) > max) {
			value = max;
			delta = 0;
		}
		String newValue = "";
		if (type == TYPE_INT) {
			newValue = "" + ((long) (value + delta));
			setDisplayText(newValue, newValue);
		} else {
			applyDoubleValue(value + delta);
		}
	}

	private void applyDoubleValue(double value) {
		if (value > max) {
			value = max;
		}
		String newValue = DecimalRounding.format(value);
		setDisplayText(newValue, newValue);
	}

	/**
	 * read delta value
	 * 
	 * @return the delta, or -1 if it is not a valid number
	 */
	private double readDeltaValue() {
		double delta;
		String deltaText = deltaLabel.getText();
		try {
			if (type == TYPE_DOUBLE) {
				delta = Double.parseDouble(deltaText);
			} else {
				delta = Integer.parseInt(deltaText);
			}
		} catch (NumberFormatException ex) {
			return -1;
		}
		return delta;
	}

	/**
	 * what to do when the user clicks on the '-' button
	 */
	final void decrementValue() {
		double value = 0;
		double delta = 0;
		double nextValue = 0;
		String currentValue = "";
		currentValue = getValue();

		if (currentValue.equals("")) {
			// no value entered yet
			// -> try to set the reference value
			applyReferenceStep(false);
		} else {
			try {
				value = Double.parseDouble(currentValue);
			} catch (NumberFormatException ex) {
				if (!stepBracketedValue(currentValue, false)) {
					setDisplayText("", currentValue);
				}
				return;
			}

			if (value < 0) {
				applyReferenceStep(false);
			} else {
				// read the delta value
				delta = readDeltaValue();
				if (delta == -1) {
					return;
				}
				// compute and apply the next value
				nextValue = computeNextValue(value, delta, false);
				if (nextValue < value) {
					applyDoubleValue(nextValue);
				} else {
					// Rounding did not go down, so the delta is subtracted directly.
					applyMinusDelta(value, delta);
				}
			}
		}
	}

	private void setDisplayText(String newValue, String toolTip) {
		String currentDisplay;
		if (textField != null) {
			currentDisplay = textField.getText();
			textField.setText(newValue);
			textField.setToolTipText(toolTip);
			// Notifies only on a real change, or when the previous text was null or empty.
			if ((currentDisplay == null) || (currentDisplay.length() == 0)
					|| (!currentDisplay.equals(newValue))) {
				notifyListener(newValue);
			}
		} else {
			currentDisplay = (String) comboField.getSelectedItem();
			comboField.setSelectedItem(newValue);
			comboField.setToolTipText(toolTip);
			if ((currentDisplay == null) || (currentDisplay.length() == 0)
					|| (!currentDisplay.equals(newValue))) {
				notifyListener(newValue);
			}
		}
	}

	/**
	 * Steps from the reference value and applies the result.
	 */
	private void applyReferenceStep(boolean increase) {
		double value;
		try {
			value = Double.parseDouble(txtReference.getText());
		} catch (NumberFormatException exfmt) {
			// reference value is not valid
			return;
		}

		// get delta
		double delta = readDeltaValue();
		if (delta == -1) {
			return;
		}
		// A zero delta would not move the value, so nothing is applied.
		if (delta == 0) {
			return;
		}

		applyDoubleValue(computeNextValue(value, delta, increase));
	}

	/**
	 * @param value
	 * @param delta
	 */
	private void applyMinusDelta(double value, double delta) {
		double newValue = value - delta;
		String sNewValue = "";

		// A result of 0 or less is not shown; the reference value stepped up is shown instead.
		if ((newValue <= 0) || (value <= 0)) {
			applyReferenceStep(true);
		} else {
			if (type == TYPE_INT) {
				sNewValue = "" + ((long) newValue);
				setDisplayText(sNewValue, sNewValue);
			} else {
				applyDoubleValue(newValue);
			}
		}
	}

	/**
	 * adding objects to this panel
	 * 
	 * @param component
	 * @param x
	 * @param y
	 * @param anshor
	 */
	public void addToGrid(Component component, int x, int y, int anshor) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Equal weights split spare space evenly; the 2-pixel left inset separates the buttons.
		gridBagConstraints.weightx = 100;
		gridBagConstraints.weighty = 100;
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.anchor = anshor;
		gridBagConstraints.insets = new Insets(0, 2, 0, 0);
		add(component, gridBagConstraints);
	}

	/**
	 * Sets the listener notified whenever the displayed value changes.
	 * 
	 * @param listener
	 */
	public void setListener(int type, ValueListener2 listener) {
		this.listener = listener;
		this.listenerType = type;
	}

	public void setEnabled(boolean bEnable) {
		super.setEnabled(bEnable);

		upButton.setEnabled(bEnable);
		downButton.setEnabled(bEnable);

	}

}
