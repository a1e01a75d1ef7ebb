/*
 * Swing panel for editing an optional numeric range filter: an "active" checkbox sits above a
 * bordered grid whose two rows each hold a bound checkbox, a right-aligned text field and a
 * NumericSpinner, one row for the "less" bound and one for the "great" bound. A bound's field and
 * spinner are enabled only while both the active checkbox and that bound's checkbox are selected.
 * Values go in through setValues or the generic setValue/setValueArray and come out of getValues
 * as a two-element array, with null for an unchecked bound. Each call to setActive or updateActive
 * reports the active state to the listener under the panel's key.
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

public class RangeFilterPanel extends ConfigurablePanel
{

    /**
     * The listener must be non-null before initComponents runs, because building the panel ends in
     * setActive(false), which already notifies it.
     */
    public RangeFilterPanel(ContainerSettings cntSet, TextSettings txt,
	    String key, ValueChangeListener2 tabListener)
    {
	super();
	containerSettings = cntSet;
	textSettings = txt;
	this.key = key;
	this.tabListener = tabListener;
	initComponents();
    }

    private void initComponents()
    {
	jPanel6 = new JPanel();
	activeCheckBox = new JCheckBox();
	jPanel2 = new JPanel();
	lessCheckBox = new JCheckBox();
	less = new JTextField();
	// txtPreferredSize is read here only once, so reassigning the public field after construction
	// does not resize either text field.
	less.setPreferredSize(txtPreferredSize);
	less.setHorizontalAlignment(JTextField.RIGHT);

	greatCheckBox = new JCheckBox();
	great = new JTextField();
	great.setHorizontalAlignment(JTextField.RIGHT);
	great.setPreferredSize(txtPreferredSize);

	setLayout(new FlowLayout(FlowLayout.LEFT));

	jPanel6.setLayout(new GridBagLayout());

	activeCheckBox.setFont(containerSettings.getFont());
	activeCheckBox.setText(textSettings.getActive());
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	jPanel6.add(activeCheckBox, gridBagConstraints);
	activeCheckBox.addActionListener(new ActiveCheckBoxListener(this));

	jPanel2.setLayout(new GridBagLayout());
	jPanel2.setBorder(new EtchedBorder());
	lessCheckBox.setFont(containerSettings.getFont());
	lessCheckBox.setText(textSettings.getLess());
	GridBagConstraints gb = new GridBagConstraints();
	gb.anchor = GridBagConstraints.WEST;
	jPanel2.add(lessCheckBox, gb);

	// With default constraints each add lands in the next column of row 0, giving checkbox, field
	// and spinner from left to right; the great row below uses explicit grid positions in row 1
	// instead.
	GridBagConstraints gc = new GridBagConstraints();
	gc.anchor = GridBagConstraints.WEST;
	jPanel2.add(less, gc);
	// Both spinners are built from these same two text fields.
	JTextField spinnerModelText1 = new JTextField();
	spinnerModelText1.setText("0.0");
	JTextField spinnerModelText2 = new JTextField();
	spinnerModelText2.setText("0.1");
	Dimension spinnerSize = new Dimension(17, 10);
	lessSpinner =new NumericSpinner(less,spinnerModelText2,spinnerModelText1,1,1,spinnerSize);
	GridBagConstraints gc2 = new GridBagConstraints();
	gc2.anchor = GridBagConstraints.WEST;
	jPanel2.add(lessSpinner, gc2);

	greatCheckBox.setFont(containerSettings.getFont());
	greatCheckBox.setText(textSettings.getGreat());
	GridBagConstraints gc3 = new GridBagConstraints();
	gc3.gridx = 0;
	gc3.gridy = 1;
	gc3.anchor = GridBagConstraints.WEST;
	jPanel2.add(greatCheckBox, gc3);
	GridBagConstraints gc4 = new GridBagConstraints();
	gc4.gridx = 1;
	gc4.gridy = 1;
	gc4.anchor = GridBagConstraints.WEST;
	jPanel2.add(great, gc4);
	greatSpinner =new NumericSpinner(great,spinnerModelText2,spinnerModelText1,1,1,spinnerSize);
	GridBagConstraints gc5 = new GridBagConstraints();
	gc5.gridx = 2;
	gc5.gridy = 1;
	gc5.anchor = GridBagConstraints.WEST;
	jPanel2.add(greatSpinner, gc5);

	GridBagConstraints gc1 = new GridBagConstraints();
	gc1.gridx = 0;
	gc1.gridy = 1;
	gc1.anchor = GridBagConstraints.WEST;
	jPanel6.add(jPanel2, gc1);
	add(jPanel6);
	// This unselects the active checkbox, disables both rows and notifies the listener with false,
	// all before the bound checkbox listeners are attached below.
	setActive(false);

	greatCheckBox.setSelected(false);
	lessCheckBox.setSelected(false);
	lessCheckBox.addActionListener(new LessCheckBoxListener(this));
	greatCheckBox.addActionListener(new GreatCheckBoxListener(this));

    }

    @Override
    public void setActive(boolean active)
    {
	updateActive(active);
	updateGreatEnabled(active);
	updateLessEnabled(active);
	lessCheckBox.setEnabled(active);
	greatCheckBox.setEnabled(active);
    }

    public void updateActive(boolean active)
    {
	activeCheckBox.setSelected(active);
	tabListener.onValueChanged(key, active);
    }

    final void updateGreatEnabled(boolean active)
    {
	// Example: with active true but greatCheckBox unselected, the field and spinner still end up
	// disabled.
	if (!greatCheckBox.isSelected())
	    active = false;
	great.setEnabled(active);
	greatSpinner.setEnabled(active);
    }

    final void updateLessEnabled(boolean active)
    {
	if (!lessCheckBox.isSelected())
	    active = false;
	less.setEnabled(active);
	lessSpinner.setEnabled(active);
    }

    public void setValues(Double less, Double great)
    {
	// A null bound maps to 0 here, but that value is written to the field only when the bound is
	// present.
	double lessV = less == null ? 0 : less.doubleValue();
	double greatV = great == null ? 0 : great.doubleValue();

	if (less != null)
	{
	    // The checkbox is selected before enabling, so updateLessEnabled sees the new selection;
	    // the field is enabled only while the whole filter is active.
	    lessCheckBox.setSelected(true);
	    updateLessEnabled(isActive());
	    this.less.setText(Double.toString(lessV));
	}
	else
	{
	    updateLessEnabled(false);
	    lessCheckBox.setSelected(false);
	}

	if (great != null)
	{
	    greatCheckBox.setSelected(true);
	    updateGreatEnabled(isActive());
	    this.great.setText(Double.toString(greatV));
	}
	else
	{
	    updateGreatEnabled(false);
	    greatCheckBox.setSelected(false);
	}

    }

    public Double[] getValues()
    {
	Double[] ret = new Double[2];
	Double less = null;
	Double great = null;

	if (lessCheckBox.isSelected())
	{
	    double lessV = 0;
	    try
	    {
		// Example: a checked "less" field reading "abc" yields 0.0, while an unchecked bound stays
		// null whatever its text.
		lessV = Double.parseDouble(this.less.getText());
	    }
	    catch (NumberFormatException ex)
	    {
		// unparsable input falls back to 0
	    }
	    less = new Double(lessV);
	}
	if (greatCheckBox.isSelected())
	{
	    double greatV = 0;
	    try
	    {
		greatV = Double.parseDouble(this.great.getText());
	    }
	    catch (NumberFormatException ex)
	    {
		// unparsable input falls back to 0
	    }

	    great = new Double(greatV);
	}
	// Index 0 holds the less bound and index 1 the great bound, the same order setValueArray
	// expects.
	ret[0] = less;
	ret[1] = great;
	return ret;
    }

    @Override
    public boolean isActive()
    {
	return activeCheckBox.isSelected();
    }

    @Override
    public void setValueArray(Object[] lessGreat)
    {
	// The array needs at least two elements, each a Double or null; anything else fails with a
	// cast or index exception.
	setValues((Double) lessGreat[0], (Double) lessGreat[1]);
    }

    @Override
    public void setValue(Object value)
    {
	setValueArray((Object[]) value);
    }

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
    public Dimension txtPreferredSize = new Dimension(82, 20);
    private String key;
    private ValueChangeListener2 tabListener;
}
