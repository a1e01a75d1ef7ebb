/*
 * Swing panel for a minimum/maximum integer filter. An active box switches the whole panel, and
 * two rows handle the bounds: "less" for the maximum and "great" for the minimum, each with a
 * check box, a text field and a SpinnerField. A row's field is enabled only when the panel is
 * active and that row's box is ticked, and the small listener classes keep this true on every
 * click. setValues loads bounds into the rows and getValues reads them back, with null for an
 * unticked row; each active-state change is reported to tabListener under the panel's key.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class RangePanel extends AbstractFilterPanel
{
    private ContainerSettings containerSettings;
    private TextSettings textSettings;

    // Components
    JCheckBox activeCheckBox;
    /**
     * Ticked means the maximum bound is used.
     */
    JCheckBox lessCheckBox;
    /**
     * Ticked means the minimum bound is used.
     */
    JCheckBox greatCheckBox;
    private JPanel jPanel2;
    private JPanel jPanel6;
    private JTextField less;
    private JTextField great;
    private SpinnerField lessbp;
    private SpinnerField greatbp;
    /**
     * A single size object is shared as the preferred size of both text fields.
     */
    public Dimension txtPreferredSize=new Dimension(82,20);
    private String key;
    private ChangeCallback tabListener;

    public RangePanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ChangeCallback tabListener)
    {
        this.containerSettings=containerSettings;
        this.textSettings=textSettings;
        this.key=key;
        this.tabListener=tabListener;
        initComponents();
    }

    private void initComponents()
    {
        jPanel6=new JPanel();
        activeCheckBox=new JCheckBox();
        jPanel2=new JPanel();
        lessCheckBox=new JCheckBox();
        less=new JTextField();
        less.setPreferredSize(txtPreferredSize);
        greatCheckBox=new JCheckBox();
        great=new JTextField();
        great.setPreferredSize(txtPreferredSize);


        setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel6.setLayout(new GridBagLayout());

        activeCheckBox.setFont(containerSettings.getFont());
        activeCheckBox.setText(textSettings.getActiveLabel());

        GridBagConstraints gbc=new GridBagConstraints();
        gbc.anchor=gbc.WEST;
        jPanel6.add(activeCheckBox,gbc);

    activeCheckBox.addActionListener(new ActiveCheckListener3(this));

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new EtchedBorder());
        lessCheckBox.setFont(containerSettings.getFont());
        lessCheckBox.setText(textSettings.getLessLabel());

        GridBagConstraints gridBagConstraints3=new GridBagConstraints();
        gridBagConstraints3.anchor=gridBagConstraints3.WEST;
        jPanel2.add(lessCheckBox,gridBagConstraints3);

        GridBagConstraints lesstf=new GridBagConstraints();
        lesstf.anchor=lesstf.WEST;
        jPanel2.add(less,lesstf);

        // Both spinners receive these same two fields.
        JTextField top=new JTextField();
        top.setText("1");
        JTextField bottom=new JTextField();
        bottom.setText("0");
        Dimension minSize=new Dimension(17,10);
        lessbp=new SpinnerField(less,top,bottom,0,1,minSize);

        GridBagConstraints bpc=new GridBagConstraints();
        bpc.anchor=bpc.WEST;
        jPanel2.add(lessbp,bpc);

        greatCheckBox.setFont(containerSettings.getFont());
        greatCheckBox.setText(textSettings.getGreatLabel());

        GridBagConstraints gbc2=new GridBagConstraints();
        gbc2.gridx=0;
        gbc2.gridy=1;
        gbc2.anchor=gbc2.WEST;
        jPanel2.add(greatCheckBox,gbc2);

        GridBagConstraints greattf=new GridBagConstraints();
        greattf.gridx=1;
        greattf.gridy=1;
        greattf.anchor=greattf.WEST;
        jPanel2.add(great,greattf);
        greatbp=new SpinnerField(great,top,bottom,0,1,minSize);
        GridBagConstraints greatbpc=new GridBagConstraints();
        greatbpc.gridx=2;
        greatbpc.gridy=1;
        greatbpc.anchor=greatbpc.WEST;
        jPanel2.add(greatbp,greatbpc);
        GridBagConstraints gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=gridBagConstraints.WEST;

        jPanel6.add(jPanel2,gridBagConstraints);

        add(jPanel6);
        // The panel starts inactive. This call already reaches tabListener.notifyValue, so the
        // callback must be usable during construction.
        setActive(false);
        greatCheckBox.setSelected(false);
        lessCheckBox.setSelected(false);

        lessCheckBox.addActionListener(new LessCheckListener3(this));
        greatCheckBox.addActionListener(new GreatCheckListener3(this));
    }

    /**
     * Updates the active box and the callback first, then the rows. The row boxes simply follow b,
     * while each field also needs its own box ticked.
     */
    @Override
    public void setActive(boolean b)
    {
        updateActiveCheck(b);
        setGreatEnabled(b);
        setLessEnabled(b);
        lessCheckBox.setEnabled(b);
        greatCheckBox.setEnabled(b);
    }
    /**
     * Setting the box in code fires no action event, so the callback is notified here directly.
     */
    public void updateActiveCheck(boolean b)
    {
        activeCheckBox.setSelected(b);
        tabListener.notifyValue(key,b);
    }

    /**
     * The field and spinner are enabled only when b is true and the box is ticked; for example, b
     * true with the box unticked disables them.
     */
    final void setGreatEnabled(boolean b)
    {
        if(!greatCheckBox.isSelected())
        {
            if(b)
                b=false;
        }
        great.setEnabled(b);
        greatbp.setEnabled(b);
    }

    /**
     * Applies the same rule as setGreatEnabled to the maximum row.
     */
    final void setLessEnabled(boolean b)
    {
        if(!lessCheckBox.isSelected())
        {
            if(b)
                b=false;
        }
        less.setEnabled(b);
        lessbp.setEnabled(b);
    }

    /**
     * max fills the less row and min the great row. A null bound disables and unticks its row but
     * leaves the old text in the field. Example: setValues(10, null) on an active panel ticks
     * less, enables it with text 10, and unticks the great row.
     */
    public void setValues(Integer max, Integer min)
    {
        int maxval=max==null?0:max.intValue();
        int minval=min==null?0:min.intValue();
        // set initial components' status
        if(max!=null)
        {
            // The box is ticked first, so the field follows the panel's active state.
            lessCheckBox.setSelected(true);
            setLessEnabled(isActive());
            less.setText(Integer.toString(maxval));
        }
        else
        {

            setLessEnabled(false);
            lessCheckBox.setSelected(false);
        }

        if(min!=null)
        {
            greatCheckBox.setSelected(true);
            setGreatEnabled(isActive());
            great.setText(Integer.toString(minval));
        }
        else
        {

            setGreatEnabled(false);
            greatCheckBox.setSelected(false);
        }
    }

    /**
     * This method provides values in which an element on 0 index corresponds to a max value and element on 1 index to a min
     */
    public Integer[] getValues()
    {
        Integer[] ret=new Integer[2];
        Integer max=null;
        Integer min=null;
        // An unticked row gives null, and a ticked row whose text is not an integer gives 0, so
        // "abc" becomes max 0. Values are read whether or not the panel is active.
        if(lessCheckBox.isSelected())
        {
            int less=0;
            try
            {
                less=Integer.parseInt(this.less.getText());
            }
            catch(NumberFormatException e)
            {
            }
            max=new Integer(less);
        }
        if(greatCheckBox.isSelected())
        {
            int great=0;
            try
            {
                great=Integer.parseInt(this.great.getText());
            }
            catch(NumberFormatException e)
            {
            }
            min=new Integer(great);
        }
        ret[0]=max;
        ret[1]=min;
        return ret;
    }

    @Override
    public boolean isActive()
    {
        return activeCheckBox.isSelected();
    }

    @Override
    public void setValues(Object[] values)
    {
        // Only the first two slots are read; a third slot, such as the key, is ignored.
        Integer max=(Integer)values[0];
        Integer min=(Integer)values[1];
        setValues(max,min);
    }

    @Override
    public void applyValue(Object v)
    {
        // Expects the same Object[] shape as setValues.
        setValues((Object[])v);
    }
}
