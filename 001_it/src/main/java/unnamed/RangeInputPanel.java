/*
 * Edits an optional numeric range: an active checkbox and, below it, two bounds, less and great,
 * each with its own checkbox, text field and NumericSpinner. A bound's field and spinner are
 * enabled only while the panel is active and that bound's checkbox is ticked. setRange and
 * getRange exchange the bounds as two Integers, with null meaning the bound is unticked.
 * updateActive reports each activation to the listener under the panel's key.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class RangeInputPanel extends ConfigurablePanel {

	JCheckBox activeCheckBox;
	JCheckBox lessCheckBox;
	JCheckBox greatCheckBox;
	private JPanel jPanel2;
	private JPanel jPanel6;
	private JTextField less;
	private JTextField great;

	private NumericSpinner lessSpinner;
	private NumericSpinner greatSpinner;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	/**
	 * Both text fields receive this same Dimension instance as their preferred size during
	 * construction.
	 */
	public Dimension txtPreferredSize = new Dimension(82, 20);
	private String key;
	/**
	 * This is called during construction, because initComponents ends with setActive(false), so
	 * the listener must be non-null and ready before the panel is built.
	 */
	private ValueChangeListener2 tabListener;

	public RangeInputPanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener2 listener) {
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.key = key;
		this.tabListener = listener;
		initComponents();
	}

	private void initComponents() {
		jPanel6 = new JPanel();
		activeCheckBox = new JCheckBox();
		jPanel2 = new JPanel();
		lessCheckBox = new JCheckBox();
		less = new JTextField();
		less.setPreferredSize(txtPreferredSize);
		greatCheckBox = new JCheckBox();
		great = new JTextField();
		great.setPreferredSize(txtPreferredSize);

		setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel6.setLayout(new GridBagLayout());

		activeCheckBox.setFont(containerSettings.getFont());
		activeCheckBox.setText(textSettings.getActive());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel6.add(activeCheckBox, gridBagConstraints);

		activeCheckBox.addActionListener(new ActiveToggleListener2(this));

		jPanel2.setLayout(new GridBagLayout());
		jPanel2.setBorder(new EtchedBorder());
		lessCheckBox.setFont(containerSettings.getFont());
		lessCheckBox.setText(textSettings.getLess());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessCheckBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(less, gridBagConstraints);
		// The same two helper fields and Dimension are passed to both spinners.
		JTextField txt1 = new JTextField();
		txt1.setText("1");
		JTextField txt2 = new JTextField();
		txt2.setText("0");
		Dimension dim = new Dimension(17, 10);
		lessSpinner = new NumericSpinner(less, txt1, txt2, 0, 1, dim);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(lessSpinner, gridBagConstraints);
		greatCheckBox.setFont(containerSettings.getFont());
		greatCheckBox.setText(textSettings.getGreat());
		gridBagConstraints = new GridBagConstraints();
		// The less row is placed relatively on the first row; the great row is fixed to row 1,
		// columns 0 to 2.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatCheckBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(great, gridBagConstraints);
		greatSpinner = new NumericSpinner(great, txt1, txt2, 0, 1, dim);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(greatSpinner, gridBagConstraints);

		// The bounds box goes on row 1 of jPanel6, under the active checkbox.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel6.add(jPanel2, gridBagConstraints);

		add(jPanel6);
		// Starts inactive with both bounds unticked, which already notifies tabListener with
		// false; the bound toggle listeners are attached only afterwards.
		setActive(false);
		greatCheckBox.setSelected(false);
		lessCheckBox.setSelected(false);
		lessCheckBox.addActionListener(new LessToggleListener(this));

		greatCheckBox.addActionListener(new GreatToggleListener(this));

	}

	@Override
	public void setActive(boolean enable) {
		this.updateActive(enable);
		enableGreat(enable);
		enableLess(enable);
		lessCheckBox.setEnabled(enable);
		greatCheckBox.setEnabled(enable);
	}

	public void updateActive(boolean enable) {
		activeCheckBox.setSelected(enable);
		tabListener.onValueChanged(key, enable);

	}

	/**
	 * This can only narrow the request: enableGreat(true) with the checkbox unticked disables the
	 * field and spinner, and false always disables them.
	 */
	final void enableGreat(boolean enable) {

		if (!greatCheckBox.isSelected() && enable) {
			enable = false;
		}
		great.setEnabled(enable);
		greatSpinner.setEnabled(enable);
	}

	final void enableLess(boolean enable) {

		if (!lessCheckBox.isSelected() && enable) {
			enable = false;
		}
		less.setEnabled(enable);
		lessSpinner.setEnabled(enable);
	}

	/**
	 * A null bound unticks its checkbox and disables its controls, and a non-null one is ticked
	 * and written to its field. For example, setRange(5, null) shows 5 in less and clears the
	 * great tick but leaves the great field's old text.
	 */
	public void setRange(Integer less, Integer great) {
		int lessInt = less == null ? 0 : less.intValue();
		int greatInt = great == null ? 0 : great.intValue();

		if (less != null) {
			// The checkbox is selected first, so the field's state follows it and the panel's
			// activation here.
			lessCheckBox.setSelected(true);
			enableLess(isActive());
			this.less.setText(Integer.toString(lessInt));
		} else {
			enableLess(false);
			lessCheckBox.setSelected(false);
		}

		if (great != null) {
			greatCheckBox.setSelected(true);
			enableGreat(isActive());
			this.great.setText(Integer.toString(greatInt));
		} else {
			enableGreat(false);
			greatCheckBox.setSelected(false);
		}
	}

	/**
	 * Returns {less, great}, with null for an unticked bound; the text is read even while the
	 * panel is inactive or the field is disabled.
	 */
	public Integer[] getRange() {

		Integer less = null;
		Integer great = null;
		Integer[] ranges = new Integer[2];
		if (lessCheckBox.isSelected()) {
			int l = 0;

			try {
				l = Integer.parseInt(this.less.getText());
			} catch (NumberFormatException e) {
				// unparsable text counts as 0
			}
			less = new Integer(l);
		}

		if (greatCheckBox.isSelected()) {
			int gr = 0;
			try {
				gr = Integer.parseInt(this.great.getText());
			} catch (NumberFormatException e) {
				// unparsable text counts as 0
			}
			great = new Integer(gr);
		}
		ranges[0] = less;
		ranges[1] = great;
		return ranges;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ConfigurablePanel#isActive()
	 */
	@Override
	public boolean isActive() {
		return activeCheckBox.isSelected();
	}

	@Override
	public void setValues(Object[] vValue) {
		// Expects at least two entries, each an Integer or null; other types throw
		// ClassCastException, and fewer entries throw ArrayIndexOutOfBoundsException.
		setRange((Integer) vValue[0], (Integer) vValue[1]);
	}

	@Override
	public void setValue(Object vValue) {
		// vValue must be an Object[] laid out as setValues expects.
		setValues((Object[]) vValue);
	}

}
