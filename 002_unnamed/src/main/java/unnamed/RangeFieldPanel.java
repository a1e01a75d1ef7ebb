/*
 * Edits an optional integer range. An active check box gates two rows, less and great, each made
 * of a check box, a text field and a NumericSpinner. A row's field and spinner are enabled only
 * when the panel is active and that row's box is checked. setGreatEnabled and setLessEnabled
 * enforce this; setActive and the three listener classes call them. setValues and getValues
 * convert between that state and two Integers, with null meaning the row is unchecked. Every
 * change of the active flag is reported to tabListener under key.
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

public class RangeFieldPanel extends JPanel
{

    /**
     * Package-private so that ActiveCheckListener3, LessCheckListener3 and GreatCheckListener3 can
     * read the boxes' states.
     */
    JCheckBox activeCheckBox;
    JCheckBox lessCheckBox;
    JCheckBox greatCheckBox;
    private JPanel jPanel2;
    private JPanel jPanel6;
    private JTextField less;
    private JTextField great;
    private NumericSpinner lessbp;
    private NumericSpinner greatbp;
    private ContainerSettings containerSettings;
    private TextSettings textSettings;

    /**
     * Preferred size for both bound fields. It is read once, by initComponents during
     * construction.
     */
    public Dimension txtPreferredSize = new Dimension(82,20);
    private String key;
    private ValueChangeListener tabListener;

    public RangeFieldPanel( ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener tabListener)
    {
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        this.key = key;
        this.tabListener = tabListener;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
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
        activeCheckBox.addActionListener(new ActiveCheckListener3(this));

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new EtchedBorder());
        lessCheckBox.setFont(containerSettings.getFont());
        lessCheckBox.setText(textSettings.getLess());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessCheckBox, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        jPanel2.add(less, gridBagConstraints2);
        JTextField lbplus = new JTextField();
        lbplus.setText("1");
        JTextField lbminus = new JTextField();
        lbminus.setText("0");

        Dimension bDimension = new Dimension(17,10);
        // Both spinners get the same lbplus and lbminus fields, the same 0 and 1 arguments and the
        // same 17x10 size. Each differs only in the text field it drives.
        lessbp = new NumericSpinner(less, lbplus, lbminus,0,1,bDimension);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessbp, gridBagConstraints5);


        greatCheckBox.setFont(containerSettings.getFont());
        greatCheckBox.setText(textSettings.getGreat());
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatCheckBox, gridBagConstraints3);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        jPanel2.add(great, gridBagConstraints4);

        greatbp = new NumericSpinner(great, lbplus, lbminus,0,1,bDimension);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatbp, gridBagConstraints6);

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        jPanel6.add(jPanel2, gridBagConstraints14);


        add(jPanel6);

        // Starts inactive with both rows unchecked. This already calls tabListener.valueChanged,
        // so the listener passed to the constructor must be ready to receive calls during
        // construction.
        setActive(false);
        greatCheckBox.setSelected(false);
        lessCheckBox.setSelected(false);
        // Attached after the initial setSelected calls; programmatic setSelected fires no
        // ActionEvent in any case.
        lessCheckBox.addActionListener(new LessCheckListener3(this));
        greatCheckBox.addActionListener(new GreatCheckListener3(this));
    }

    /**
     * updateActive runs first, so the active box and tabListener are updated before the rows. When
     * the panel is deactivated, the row boxes keep their checked state, so reactivating restores
     * the same enabled rows.
     */
    public void setActive(boolean active)
    {
        updateActive(active);

        setGreatEnabled(active);
        setLessEnabled(active);

        lessCheckBox.setEnabled(active);
        greatCheckBox.setEnabled(active);

    }

    /**
     * Ticks or unticks the box and reports to tabListener without touching the rows. setSelected
     * fires no ActionEvent, so ActiveCheckListener3 is not re-entered.
     */
    public void updateActive(boolean active)
    {
        activeCheckBox.setSelected(active);
        tabListener.valueChanged(key, active);
    }

    /**
     * Effective state is enabled AND greatCheckBox checked. For example, setActive(true) with the
     * box unchecked still leaves the great field and spinner disabled.
     */
    final void setGreatEnabled(boolean enabled)
    {
        if (!greatCheckBox.isSelected())
        {
            if (enabled)
            {
                enabled = false;
            }
        }
        great.setEnabled(enabled);
        greatbp.setEnabled(enabled);
    }

    /**
     * Same rule as setGreatEnabled, applied to the less field and its spinner.
     */
    final void setLessEnabled(boolean enabled)
    {
        if (!lessCheckBox.isSelected())
        {
            if (enabled)
            {
                enabled = false;
            }
        }
        less.setEnabled(enabled);
        lessbp.setEnabled(enabled);
    }

    /**
     * A non-null bound checks its row and writes the number, but its field is enabled only if the
     * panel is active. Example: setValues(5, null) on an active panel enables less showing "5",
     * and leaves great disabled and unchecked.
     */
    public void setValues(Integer min, Integer max)
    {
        int m = min == null ? 0 : min.intValue();
        int ma = max == null ? 0 : max.intValue();

        if (min != null)
        {
            // The box must be checked before setLessEnabled runs, because that method disables the
            // field while the box is unchecked.
            lessCheckBox.setSelected(true);
            setLessEnabled(isActive());
            less.setText(Integer.toString(m));
        }
        else
        {
            // For a null bound the field's old text is kept; getValues ignores it because the row
            // is unchecked.
            setLessEnabled(false);
            lessCheckBox.setSelected(false);
        }
        if (max != null)
        {
            greatCheckBox.setSelected(true);
            setGreatEnabled(isActive());
            great.setText(Integer.toString(ma));
        }
        else
        {
            setGreatEnabled(false);
            greatCheckBox.setSelected(false);
        }
    }

    /**
     * Returns {less, great}; a slot is null when its row is unchecked, whether or not the panel is
     * active. Text that is empty or not a plain integer, such as "abc" or " 5", reads as 0.
     */
    public Integer[] getValues()
    {
        Integer[] result = new Integer[2];

        Integer min = null;
        Integer max = null;

        if (lessCheckBox.isSelected())
        {
            int i = 0;

            try
            {
                i = Integer.parseInt(less.getText());
            }
            catch (NumberFormatException x)
            {
                //do nothing
            }

            min = new Integer(i);
        }

        if (greatCheckBox.isSelected())
        {
            int i = 0;

            try
            {
                i = Integer.parseInt(great.getText());
            }
            catch (NumberFormatException x)
            {
                //do nothing
            }

            max = new Integer(i);
        }

        result[0] = min;
        result[1] = max;

        return result;
    }

    public boolean isActive()
    {
        return activeCheckBox.isSelected();
    }
}
