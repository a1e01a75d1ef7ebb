/*
 * Adds plus and minus buttons to a text field or an editable combo's editor. Buttons, step keys,
 * the wheel and mouse releases on the editor all call increment or decrement, which read the text,
 * add or subtract the step parsed from deltaLabel, clamp upward results to max and write back
 * through setDisplayValue. setDisplayValue fires the listener only on a real change. Non-numeric
 * text instead gets a bracketed counter such as "[+2]", and empty text starts from the reference
 * field. bFirstClick is shared state that the mouse listeners set to swallow the click that
 * focuses the editor.
 */
package unnamed;

import javax.swing.border.BevelBorder;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.util.NumberFormatter2;

// --------------------------------------------------------------------------
// SpinnerField adds +/- buttons that step the value of a text field or an
// editable combo box.
public class SpinnerField extends JPanel{

	/**
	 * Set when a press lands on an editor without focus, or by any drag. The next release then
	 * only clears it instead of stepping.
	 */
	boolean bFirstClick;

	private SpinnerListener listener;

	// style constans
	private Dimension btPreferredsize = new Dimension(19, 19);
	/**
	 * Vertical alignment uses the 10-point font, horizontal the 12-point one.
	 */
	private Font btHorFont = new Font("Dialog", Font.PLAIN, 12);
	private Font btVerFont = new Font("Dialog", Font.PLAIN, 10);
	/**
	 * Upper bound applied when stepping up and when checking typed characters; there is no lower
	 * bound.
	 */
	private double max = Double.MAX_VALUE;

	JButton upButton;
	JButton downButton;
	private JTextField textField;
	/**
	 * Holds the step size, parsed again on every step by readDelta.
	 */
	private JTextField deltaLabel;
	/**
	 * Its number is the starting point when the editor is empty.
	 */
	private JTextField txtReference;
	private JComboBox comboField;
	/**
	 * TYPE_DOUBLE parses the step as a double and anything else as an int; TYPE_INT also makes
	 * applyDelta and subtractDelta write whole numbers.
	 */
	private int type;
	public final static int TYPE_INT = 0;
	public final static int TYPE_DOUBLE = 1;
	public final static int HORIZONTAL_ALIGN = 0;
	public final static int VERTICAL_ALIGN = 1;
	/**
	 * Passed back unchanged as the first argument of onValueChanged.
	 */
	private int listenerType;
	public static int PRICE = 1;
	public static int DISPLAY_SYZE = 2;
	public static int SIZE = 3;
	/**
	 * The text field or the combo's editor component; every key, mouse and wheel listener is
	 * attached to it.
	 */
	Component editorComponent;
	/**
	 * These four strings build the counter suffix that stepText puts on non-numeric text, as in
	 * "ABC [+2]" or "ABC [-1]".
	 */
	public static String END_NN_VALUE = "]";
	public static String START_NN_VALUE = "[";
	public static String SEP_NN_VALUE = " ";
	public static String PLUS_VALUE = "+";

	// keys that step the value: numpad +/- or the up/down arrows
	private static int INCR_CHAR = Constants.useArrowKeys() == false ? KeyEvent.VK_ADD : KeyEvent.VK_UP;
	/**
	 * Both key codes are fixed once, when the class initialises.
	 */
	private static int DEC_CHAR = Constants.useArrowKeys() == false ? KeyEvent.VK_SUBTRACT : KeyEvent.VK_DOWN;

	/**
	 * The delta and reference strings are wrapped in new text fields that are never added to the
	 * panel, so they only supply values.
	 */
	public SpinnerField(JTextField textField, String delta, String referenceText, int type, int alignment,
			Dimension btPreferredsize){
		this(textField, new JTextField(delta), new JTextField(referenceText), type, alignment, btPreferredsize);
	}

	// --------------------------------------------------------------------------
	public SpinnerField(
			JTextField textField,
			JTextField deltaLabel,
			JTextField referenceField,
			int type, int alignment,
			Dimension btPreferredsize){
		this.textField = textField;
		// Must be set before buildSpinner, which attaches the listeners to it.
		this.editorComponent = textField;
		buildSpinner(deltaLabel, referenceField, type, alignment, btPreferredsize);
	}

	public SpinnerField(JComboBox comboField, JTextField deltaLabel, JTextField txtReference, int type, int alignment,
			Dimension btPreferredsize){
		this.comboField = comboField;
		// Listeners go on the combo's editor component, where typing happens, rather than on the
		// combo.
		this.editorComponent = this.comboField.getEditor().getEditorComponent();
		buildSpinner(deltaLabel, txtReference, type, alignment, btPreferredsize);
	}

	public void setMaxValue(double max){
		this.max = max;
	}

	// --------------------------------------------------------------------------
	private void buildSpinner(JTextField deltaLabel, JTextField referenceField, int type, int alignment,
			Dimension btPreferredsize){
		this.deltaLabel = deltaLabel;
		this.txtReference = referenceField;
		this.type = type;

		editorComponent.addMouseMotionListener(new MouseDragListener(this));

		// this key listener look for keystrokes
		editorComponent.addKeyListener(new KeyStepListener(this));

		editorComponent.addMouseListener(new MouseStepListener(this));

		editorComponent.addMouseWheelListener(new WheelStepListener(this));

		setLayout(new GridBagLayout());

		upButton = new JButton(PLUS_VALUE);
		// The buttons never take focus, so typing stays in the editor; their press listeners move
		// focus there explicitly.
		upButton.setFocusable(false);
		upButton.setFocusPainted(false);
		upButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		downButton = new JButton("-");
		downButton.setFocusable(false);
		downButton.setFocusPainted(false);
		downButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		upButton.setPreferredSize(this.btPreferredsize);
		downButton.setPreferredSize(this.btPreferredsize);
		Font font = this.btVerFont;
		if(alignment == HORIZONTAL_ALIGN){
			font = this.btHorFont;
		}
		downButton.setFont(font);
		upButton.setFont(font);
		// A null size falls back to the 19 by 19 default, and the two calls below override the
		// sizes set above.
		if(btPreferredsize == null){
			btPreferredsize = this.btPreferredsize;
		}
		upButton.setPreferredSize(btPreferredsize);
		downButton.setPreferredSize(btPreferredsize);
		addToGrid(upButton, 0, 0, GridBagConstraints.WEST);
		// Horizontal puts minus to the right of plus in row 0; vertical puts it below plus in
		// column 0.
		if(alignment == HORIZONTAL_ALIGN){
			addToGrid(downButton, 1, 0, GridBagConstraints.WEST);
		}else{
			addToGrid(downButton, 0, 1, GridBagConstraints.WEST);
		}
		upButton.addActionListener(new SpinnerUpListener(this));
		upButton.addMouseListener(new FocusOnPressListener(this));

		downButton.addActionListener(new SpinnerDownListener(this));
		downButton.addMouseListener(new DownFocusOnPressListener(this));
	}

	final void focusEditor(){
		// For a combo, focus is requested on the combo itself, not its editor component.
		if(textField != null){
			if(!(textField.hasFocus())){
				textField.requestFocus();
			}
		}else{
			if(!(comboField.hasFocus())){
				comboField.requestFocus();
			}
		}
	}

	// --------------------------------------------------------------------------
	final void handleKeyPress(KeyEvent e){
		int keyCode = e.getKeyCode();
		// A step key steps and consumes the event; with the matching button disabled the method
		// returns at once, skipping the max check too.
		if(keyCode == INCR_CHAR){
			if(!(upButton.isEnabled())){
				return;
			}
			increment();
			e.consume();
		}else if(keyCode == DEC_CHAR){
			if(!(downButton.isEnabled())){
				return;
			}
			decrement();
			e.consume();
		}
		// For every other key that gets here, the key's character is appended to the end of the
		// current text and parsed: with max 100, text "50" and '0', 500 exceeds max and the event
		// is consumed. Unparseable results, including keys with no character, are ignored.
		try{
			Double value = null;
			if(!(editorComponent instanceof JTextField)){
				return;
			}
			value = Double.parseDouble(((JTextField) editorComponent).getText() + e.getKeyChar());
			if(value > max){
				e.consume();
			}
		}catch(NumberFormatException ex){}
	}

	public void setButtonsEnabled(boolean isEnabled){
		// Blocks stepping without changing the panel's own enabled state.
		downButton.setEnabled(isEnabled);
		upButton.setEnabled(isEnabled);
	}

	private String getValue(){
		String value = "";
		if(textField != null){
			value = textField.getText();
		}else{
			// While enabled, the typed editor text is committed as the selected item first, so a
			// step uses what the user typed.
			if(comboField.isEnabled()){
				comboField.setSelectedItem(
						((JTextField) comboField.getEditor().getEditorComponent()).getText());
			}
			value = comboField.getSelectedItem().toString();
		}
		return value;
	}

	// --------------------------------------------------------------------------
	final void increment(){
		double delta = 0.;
		double value = 0.;
		String currValue = "";
		currValue = getValue();
		// An empty editor starts from the reference value instead.
		if(currValue.equals("")){
			applyReference(true);
			return;
		}
		double dValue;
		try{
			dValue = Double.parseDouble(currValue);
		}catch(NumberFormatException nfe){
			// Non-numeric text gets its bracket counter stepped; if that fails, the reference
			// value is used.
			if(!(stepText(currValue, true))){
				applyReference(true);
			}
			return;
		}
		delta = readDelta();
		// -1 is readDelta's failure marker, so the step is dropped.
		if(delta == -1){
			return;
		}
		// When the helper's sum is larger than the current value it is written, clamped to max;
		// otherwise applyDelta adds the plain delta.
		if(stepValue(dValue, delta, true) > dValue){
			setNumericValue(stepValue(dValue, delta, true));
		}else{
			applyDelta(dValue, delta);
		}
	}

	// --------------------------------------------------------------------------
	private boolean stepText(String text, boolean isIncrement){
		int step = 0;
		StringBuffer stepText = new StringBuffer();
		// Trace for "ABC [+2]": '[' is at 4 and ']' at 7, the inner "+2" becomes 2, and the base
		// becomes "ABC" because the separator before '[' is cut. Incrementing then writes "ABC
		// [+3]".
		int stepIndex = text.indexOf(START_NN_VALUE);

		if(stepIndex != -1){
			int endIndex = text.indexOf(END_NN_VALUE, stepIndex);
			// Text that starts with the bracket or lacks a closing one is rejected, and the caller
			// falls back.
			if(stepIndex == 0 || endIndex == -1){
				return false;
			}
			String sStep = text.substring(stepIndex + 1, endIndex);
			// Note that this can be not exausting...
			int plusIndex = sStep.indexOf(PLUS_VALUE);
			// Only what follows the plus sign is parsed; a minus sign stays in place and parses as
			// a negative count.
			if(plusIndex != -1){
				sStep = sStep.substring(plusIndex + 1);
			}
			try{
				step = Integer.parseInt(sStep);
			}catch(NumberFormatException ex){
				return false;
			}
			text = text.substring(0, stepIndex - 1);
		}
		if(isIncrement){
			step++;
		}else{
			step--;
		}
		// Reaching zero drops the suffix, so decrementing "ABC [+1]" yields plain "ABC". Text with
		// no suffix steps to "ABC [+1]" or "ABC [-1]".
		if(step != 0){
			if(step > 0){
				text = stepText.append(text).append(SEP_NN_VALUE).append(START_NN_VALUE).append(PLUS_VALUE).append(step)
						.append(END_NN_VALUE).toString();
			}else{
				text = stepText.append(text).append(SEP_NN_VALUE).append(START_NN_VALUE).append(step).append(END_NN_VALUE)
						.toString();
			}
		}
		// Both the shown value and the tooltip get the new text.
		setDisplayValue(text, text);

		return true;
	}

	private void fireValueChanged(String value){
		if(listener == null){
			return;
		}
		listener.onValueChanged(listenerType, value);

	}

	private void setNumericValue(double value){
		// Every numeric write is clamped to max before formatting.
		if(value > max){
			value = max;
		}
		String strVal = NumberFormatter2.format(value);
		setDisplayValue(strVal, strVal);
	}

	private void setDisplayValue(String value, String text){
		if(textField != null){
			String oldValue = textField.getText();
			textField.setText(value);
			textField.setToolTipText(text);
			// Listeners hear only real changes: rewriting the same non-empty text fires nothing,
			// while replacing an empty or null value always fires.
			if((oldValue == null) || (oldValue.length() == 0) || !oldValue.equals(value)){
				fireValueChanged(value);
			}
		}else{
			// The combo's selected item must be a String or null for this cast.
			String oldValue = (String) comboField.getSelectedItem();
			comboField.setSelectedItem(value);
			comboField.setToolTipText(text);
			if((oldValue == null) || (oldValue.length() == 0) || !oldValue.equals(value)){
				fireValueChanged(value);
			}
		}

	}

	private double readDelta(){
		double delta = 0.;
		String currValue = "";
		currValue = deltaLabel.getText();
		try{
			if(type == TYPE_DOUBLE){
				delta = Double.parseDouble(currValue);
			}else{
				delta = Integer.parseInt(currValue);
			}
		}catch(NumberFormatException nfe){
			// A parse failure returns -1, so a step of exactly -1 also stops the step; for an int
			// type a step like "1.5" fails as well.
			return -1;
		}
		return delta;
	}

	private void applyDelta(double origin, double delta){
		// Clamps to max: origin 7, delta 2 and max 8 write 8 instead of 9.
		if((origin + delta) > max){
			origin = max;
			delta = 0.;
		}
		if(type == TYPE_INT){
			// The long cast truncates, so 7.9 is written as "7".
			String integer = (long) (origin + delta) + "";
			setDisplayValue(integer, integer);
		}else{
			setNumericValue(origin + delta);
		}
	}

	// --------------------------------------------------------------------------
	final void decrement(){
		double delta = 0.;
		double value = 0.;
		String currValue = "";
		currValue = getValue();
		if(currValue.equals("")){
			applyReference(false);
			return;
		}
		double dValue;
		try{
			dValue = Double.parseDouble(currValue);
		}catch(NumberFormatException nfe){
			// Unlike increment, a non-numeric value whose counter cannot be stepped is cleared,
			// keeping the old text only in the tooltip.
			if(!(stepText(currValue, false))){
				setDisplayValue("", currValue);
			}
			return;
		}
		delta = readDelta();
		if(delta == -1){
			return;
		}
		// Mirrors increment: the helper's difference is used when it is smaller than the current
		// value, otherwise subtractDelta.
		if((stepValue(dValue, delta, false)) < dValue){
			setNumericValue(stepValue(dValue, delta, false));
		}else{
			subtractDelta(dValue, delta);
		}
	}

	private double stepValue(double value, double delta, boolean isIncrement){
		// The arithmetic is delegated to the helper's add and subtract.
		if(isIncrement){
			return NumberFormatter2.add(value, delta);
		}else{
			return NumberFormatter2.subtract(value, delta);
		}
	}

	private void subtractDelta(double origin, double delta){
		// No max clamp and no lower bound apply here; TYPE_INT again truncates with a long cast.
		if(type == TYPE_INT){
			String integer = (long) (origin - delta) + "";
			setDisplayValue(integer, integer);
		}else{
			setNumericValue(origin - delta);
		}
	}

	/**
	 * Used when the editor is empty: the reference number stepped by delta through stepValue is
	 * written, clamped to max. An unparseable reference or step, or a zero step, leaves the editor
	 * empty.
	 */
	private void applyReference(boolean isIncrement){
		double currValue = 0.;
		double delta = 0.;
		try{
			currValue = Double.parseDouble(txtReference.getText());
		}catch(NumberFormatException nfe){
			return;
		}
		delta = readDelta();
		if(delta == -1){
			return;
		}
		if(delta == 0){
			return;
		}
		setNumericValue(stepValue(currValue, delta, isIncrement));
	}

	// Helper to set GridBag Constraints
	public void addToGrid(Component c, int x, int y, int align){
		GridBagConstraints constraints = new GridBagConstraints();
		// Equal weights make every cell share extra space alike, and each component gets 2 pixels
		// of left inset.
		constraints.weightx = 100.;
		constraints.weighty = 100.;
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = align;
		constraints.insets = new Insets(0, 2, 0, 0);
		add(c, constraints);
	}

	public void setListener(int type, SpinnerListener listener){
		// Only one listener is kept; a new call replaces the previous listener and its type.
		this.listener = listener;
		listenerType = type;
	}

	@Override
	public void setEnabled(boolean enabled){
		// The buttons follow the panel state, and every step path checks a button's enabled flag,
		// so disabling also stops key, wheel and mouse stepping.
		super.setEnabled(enabled);
		upButton.setEnabled(enabled);
		downButton.setEnabled(enabled);
	}

}
