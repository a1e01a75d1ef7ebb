/*
 * Edits a number format: two text fields set the minimum and maximum fraction digits, a check box
 * switches grouping, and two labels preview pi and a large integer. Key releases and clicks reach
 * onMinDecimalChanged, onMaxDecimalChanged and onGroupingChanged through small listener classes.
 * Each one updates the panel's own NumberFormat, sets changed, refreshes a preview and fires a
 * named property change. applyFormat loads a format by filling the controls and calling those same
 * handlers, and getValue returns a clone. init must run first because it builds every control the
 * handlers use.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NumberFormatPanel extends ChooserBase {
	/**
	 * Shows the fraction-digit limits: with the default maximum of 2 it displays 3.14.
	 */
	final static private double PI_SAMPLE = 3.14159265358979323846d;

	/**
	 * Shows grouping: with grouping on and comma separators it reads 125,654,852.
	 */
	final static private long LARGE_SAMPLE = 125654852L;

	private JLabel maxPreview, groupingPreview;

	private NumberFormat numberFormat;

	private JPanel controlPanel, previewPanel;

	final private static String NUMBER_FORMAT_KEY = "FORMAT_NUMBER"; //$NON-NLS-1$

	private static final String MAX_DECIMAL_KEY = "MAX_DECIMAL_PLACES"; //$NON-NLS-1$

	private static final String DECIMAL_SEPARATOR_KEY = "DECIMAL_SEPARATOR"; //$NON-NLS-1$

	private static final String MIN_DECIMAL_KEY = "MIN_DECIMAL_PLACES"; //$NON-NLS-1$

	private JTextField maxDecimal, minDecimal;

	private JCheckBox useGrouping;

	public NumberFormatPanel() {
		super(Messages2.translate(NUMBER_FORMAT_KEY));
		// Unlike DateFormatPanel, init fires no handler, so this stays false until the user edits
		// a control or applyFormat runs.
		this.changed = false;
		init();
	}

	public void addPropertyListener(PropertyChangeListener l) {
		// One listener receives all three property names that the handlers fire.
		addPropertyChangeListener("MaxDecimalPlaces", l); //$NON-NLS-1$
		addPropertyChangeListener("MinDecimalPlaces", l); //$NON-NLS-1$
		addPropertyChangeListener("GroupingUsed", l); //$NON-NLS-1$
	}

	private void init() {
		maxPreview = new JLabel();
		maxPreview.setPreferredSize(new Dimension(500, 26));
		groupingPreview = new JLabel();
		groupingPreview.setPreferredSize(new Dimension(500, 26));
		// The default-locale format starts at 0 to 2 fraction digits with no grouping, matching
		// the "0" and "2" fields and the unticked box below.
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setGroupingUsed(false);
		maxPreview.setText(numberFormat.format(PI_SAMPLE));
		groupingPreview.setText(numberFormat.format(LARGE_SAMPLE));
		controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controlPanel.add(new JLabel(Messages2.translate(MAX_DECIMAL_KEY) + '\t'));
		maxDecimal = new JTextField("2"); //$NON-NLS-1$
		maxDecimal.addKeyListener(new MaxDecimalKeyListener(this));
		maxDecimal.setPreferredSize(new Dimension(100, 24));
		controlPanel.add(maxDecimal);
		Component strut = Box.createHorizontalStrut(200);
		controlPanel.add (strut);
		controlPanel.add(new JLabel(Messages2.translate(MIN_DECIMAL_KEY) + '\t'));
		minDecimal = new JTextField("0"); //$NON-NLS-1$
		minDecimal.addKeyListener(new MinDecimalKeyListener(this));
		minDecimal.setPreferredSize(new Dimension(100, 24));
		controlPanel.add(minDecimal);
		strut = Box.createHorizontalStrut(200);
		controlPanel.add(strut);
		useGrouping = new JCheckBox(Messages2
			.translate(DECIMAL_SEPARATOR_KEY));
		useGrouping.setSelected(false);
		controlPanel.add(useGrouping);
		useGrouping.addActionListener(new GroupingActionListener(this));
		previewPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		previewPanel.add(maxPreview);
		previewPanel.add(groupingPreview);
	}

	final void onGroupingChanged(ActionEvent e) {
		// The event source must be a JCheckBox; the event's source is cast to read its state.
		boolean value = ((JCheckBox) e.getSource()).isSelected();
		boolean oldValue = numberFormat.isGroupingUsed();
		numberFormat.setGroupingUsed(value);
		changed = true;
		groupingPreview.setText(numberFormat.format(LARGE_SAMPLE));
		firePropertyChange("GroupingUsed", Boolean.valueOf(oldValue), Boolean //$NON-NLS-1$
			.valueOf(value));
	}

	final void onMaxDecimalChanged(KeyEvent e) {
		String value = ((JTextField) e.getSource()).getText();
		int intValue = 0;
		try
		{
			// Rules: text that is not a number or is negative becomes 2, and anything above 10
			// becomes 10. So "15" gives 10 and "" or "-1" give 2, while the field keeps the typed
			// text.
			intValue = Integer.parseInt(value);
		}
		catch (NumberFormatException nfe)
		{
			intValue = 2;
		}
		if (intValue < 0) {
			intValue = 2;
		}
		if (intValue > 10) {
			intValue = 10;
		}
		int oldValue = numberFormat.getMaximumFractionDigits();
		// NumberFormat also lowers the minimum when the new maximum is below it.
		numberFormat.setMaximumFractionDigits(intValue);
		changed = true;
		maxPreview.setText(numberFormat.format(PI_SAMPLE));
		firePropertyChange("MaxDecimalPlaces", new Integer(oldValue), //$NON-NLS-1$
			new Integer(intValue));
	}

	final void onMinDecimalChanged(KeyEvent e) {
		String value = ((JTextField) e.getSource()).getText();
		int intValue = 0;
		try
		{
			// Text that is not a number or is negative becomes 0, and anything above 10 becomes
			// 10.
			intValue = Integer.parseInt(value);
		}
		catch (NumberFormatException nfe)
		{
			intValue = 0;
		}
		if (intValue < 0) {
			intValue = 0;
		}
		if (intValue > 10) {
			intValue = 10;
		}
		int oldValue = numberFormat.getMinimumFractionDigits();
		// NumberFormat also raises the maximum when the new minimum is above it: minimum 4 with
		// maximum 2 gives 4 and 4, so the pi preview reads 3.1416.
		numberFormat.setMinimumFractionDigits(intValue);
		changed = true;
		maxPreview.setText(numberFormat.format(PI_SAMPLE));
		firePropertyChange("MinDecimalPlaces", new Integer(oldValue), //$NON-NLS-1$
			new Integer(intValue));
	}

	public JComponent getComponent() {
		return controlPanel;
	}

	public JComponent getSecondaryComponent() {
		return previewPanel;
	}

	public Object getValue() {
		// A clone, so changes made by the caller leave the panel's format untouched.
		return numberFormat.clone();
	}

	/**
	 * Null loads 0, 2 and no grouping. The minimum is set before the maximum; each value goes into
	 * its text field and then through its handler. The handlers re-parse the text, so loaded
	 * values are clamped as typed ones are: a maximum of 12 becomes 10.
	 */
	public void applyFormat(NumberFormat format) {
		int minFracDigits = 0;
		int maxFracDigits = 2;
		boolean grouping = false;
		if (format != null) {
			minFracDigits = format.getMinimumFractionDigits();
			maxFracDigits = format.getMaximumFractionDigits();
			grouping = format.isGroupingUsed();
		} else {
			minFracDigits = 0;
			maxFracDigits = 2;
			grouping =false;
		}
		numberFormat.setMinimumFractionDigits(minFracDigits);
		minDecimal.setText(String.valueOf(minFracDigits));
		// A synthetic KeyEvent whose source is the field, so the handler reads the new text,
		// refreshes the preview and fires the change.
		onMinDecimalChanged(new KeyEvent(minDecimal, 0, 0l, 0, 0, '\0', 0));
		numberFormat.setMaximumFractionDigits(maxFracDigits);
		maxDecimal.setText(String.valueOf(maxFracDigits));
		onMaxDecimalChanged(new KeyEvent(maxDecimal, 0, 0l, 0, 0, '\0', 0));
		// doClick toggles the box back to the wanted state and fires the change
		useGrouping.setSelected(!grouping);
		useGrouping.doClick();
	}

	public boolean isChanged() {
		return changed;
	}

	public void setValue(Object f) {
		// A value that is not a NumberFormat throws ClassCastException; null loads the defaults.
		applyFormat((NumberFormat) f);
	}
}
