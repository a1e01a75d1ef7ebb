/*
 * Swing panel for editing one date-range filter: an active checkbox, a today checkbox, a null /
 * not-null radio pair, and two bound rows, less and great, each with a checkbox, a date picker and
 * hour, minute and second fields with spinners. getDates merges each ticked row's picked date with
 * its time fields; setValues and setDates go the other way and split dates back into the fields.
 * Which controls are enabled depends on active, today, the null mode and each row's checkbox, and
 * is recomputed by setActive, setLessEnabled and setGreatEnabled. Every setActive reports the
 * state to the ValueChangeListener under the panel's key.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import org.jdesktop.swingx.JXDatePicker;

public class NullableDateRangePanel extends JPanel{

    /**
     * Both radios share one ButtonGroup, so one is selected at a time; not-null starts selected,
     * so getNullMode starts false.
     */
    protected JRadioButton isNotNull;
    protected JRadioButton isNull;
    
    
    /**
     * Its state is what isActive returns; setActive and applyActive set it from code, and
     * ActiveActionListener reacts to clicks on it.
     */
    protected JCheckBox activeCheckBox;
    /**
     * getDates reads a bound only while its checkbox is ticked, and the row's controls can only be
     * enabled while it is ticked.
     */
    protected JCheckBox lessCheckBox;
    protected JCheckBox greatCheckBox;

    
    /**
     * jPanel6 stacks the active checkbox, the today and null-mode row, and jPanel2; jPanel2 holds
     * the less row above the great row.
     */
    protected JPanel jPanel2;
    protected JPanel jPanel6;
    

    /**
     * The pickers supply the day; the hour, minute and second come from the text fields below.
     */
    protected JXDatePicker lessDate;
    protected JXDatePicker greatDate;

    /**
     * Each holds a plain integer that getDates passes to Integer.parseInt; all start as "0", so an
     * untouched row means 00:00:00 of the picked day.
     */
    protected JTextField lessHour;
    protected JTextField lessMinute;
    protected JTextField lessSecond;
    protected JTextField greatHour;
    protected JTextField greatMinute;
    protected JTextField greatSecond;

        
    protected JLabel lessHLabel;
    protected JLabel lessMLabel;
    protected JLabel lessSLabel;
    protected JLabel greatHLabel;
    protected JLabel greatMLabel;
    protected JLabel greatSLabel;

    /**
     * One spinner per time field, each built around that field; hour spinners are capped at 23,
     * minute and second spinners at 59.
     */
    protected SpinnerField lessHbp;
    protected SpinnerField lessMbp;
    protected SpinnerField lessSbp;
    protected SpinnerField greatHbp;
    protected SpinnerField greatMbp;
    protected SpinnerField greatSbp;
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;
    /**
     * Identifies this panel to tabListener in every valueChanged call made by applyActive.
     */
    protected String key;
    protected ValueChangeListener tabListener;
    
    /**
     * Settings and listener are stored before initComponents, because it reads fonts and texts
     * from the settings and its closing setActive(false) already calls tabListener.
     */
    public NullableDateRangePanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener tabListener) {
        this.containerSettings=containerSettings;
        this.textSettings=textSettings;
        this.key = key;
        this.tabListener = tabListener;
        initComponents();
    }


    /**
     * Builds and lays out every control, then puts the panel into the inactive state. today must
     * exist before setActive(false) runs, since setActive enables or disables it through
     * setTodayEnabled.
     */
    protected void initComponents() {

        isNotNull = new JRadioButton(textSettings.getNotNull(),true);
        isNull = new JRadioButton(textSettings.getNull());
        ButtonGroup g = new ButtonGroup();
        g.add(isNotNull);
        g.add(isNull);
        jPanel6 = new JPanel();
        activeCheckBox = new JCheckBox();
        jPanel2 = new JPanel();
        lessCheckBox = new JCheckBox();
        lessHour = new JTextField();
        lessMinute = new JTextField();
        lessSecond = new JTextField();
        greatCheckBox = new JCheckBox();
        greatHour = new JTextField();
        greatMinute = new JTextField();
        greatSecond = new JTextField();

        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        isNotNull.setFont(containerSettings.getFont());
        isNull.setFont(containerSettings.getFont());
        
        jPanel6.setLayout(new GridBagLayout());

        activeCheckBox.setFont(containerSettings.getFont());
        activeCheckBox.setText(textSettings.getActive());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel6.add(activeCheckBox, gridBagConstraints1);

        this.today = new JCheckBox(textSettings.getDatetimeToday());
        today.setFont(containerSettings.getFont());
        // The listener is attached before anything changes today, and nothing in this setup
        // changes it, so only later ticks and setValues fire it.
        today.addItemListener( new TodayItemListener2(this));
        
        // aggiungo il is null e isnotnull
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,0,5));
        p.add(today);
        p.add(Box.createHorizontalStrut(50));
        p.add(this.isNull);
        p.add(this.isNotNull);
        
        GridBagConstraints c1date = new GridBagConstraints();
        c1date.gridx = 0;
        c1date.gridy = 1;
        c1date.anchor = GridBagConstraints.WEST;
        jPanel6.add(p, c1date);
        
        activeCheckBox.addActionListener(new ActiveActionListener(this));

        // The less row uses default relative constraints and so fills columns 0 to 10 of grid row
        // 0 in the order added; the great row gives explicit columns to land in the same columns
        // of row 1.
        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBorder(new EtchedBorder());
        lessCheckBox.setFont(containerSettings.getFont());
        lessCheckBox.setText(textSettings.getLess());
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessCheckBox, gridBagConstraints1);

        JXDatePicker d1 = new JXDatePicker();
        // Read-only editor, so the date cannot be typed; setDates sets it through setDate.
        d1.getEditor().setEditable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(d1,gridBagConstraints1);
        lessDate = d1;

        this.lessHLabel = new JLabel();
        this.lessHLabel.setFont(containerSettings.getFont());
        this.lessHLabel.setText(textSettings.getHh());
        gridBagConstraints1 = new GridBagConstraints();
        // 10 pixels before and 3 after each unit label separate it from the previous spinner and
        // from its own field.
        gridBagConstraints1.insets = new Insets(0,10,0,3);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(this.lessHLabel, gridBagConstraints1);
        
        Dimension d2date = new Dimension(40, 20);
        

        this.lessHour.setMinimumSize(d2date);
        this.lessHour.setPreferredSize(d2date);
        this.lessHour.setText("0");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.lessHour, gridBagConstraints1);
        

        // The same delta and reference fields are shared by all six spinners.
        JTextField deltaField = new JTextField();
        deltaField.setText("1");

        // Neither deltaField nor referenceField is added to any container, so they are not shown.
        JTextField referenceField = new JTextField();
        referenceField.setText("0");
        
        Dimension d3date = new Dimension(17, 10);
        
        this.lessHbp = new SpinnerField(this.lessHour,deltaField,referenceField,0,1,d3date);
        this.lessHbp.setMaxValue(23);

        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.lessHbp, gridBagConstraints1);

        this.lessMLabel = new JLabel();
        this.lessMLabel.setFont(containerSettings.getFont());
        this.lessMLabel.setText(textSettings.getMm());
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0,10,0,3);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(this.lessMLabel, gridBagConstraints1);

        
        this.lessMinute.setFont(containerSettings.getFont());
        this.lessMinute.setMinimumSize(d2date);
        this.lessMinute.setPreferredSize(d2date);
        this.lessMinute.setText("0");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.lessMinute, gridBagConstraints1);

        this.lessMbp = new SpinnerField(this.lessMinute,deltaField,referenceField,0,1,d3date);
        this.lessMbp.setMaxValue(59);

        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.lessMbp, gridBagConstraints1);

        this.lessSLabel = new JLabel();
        this.lessSLabel.setFont(containerSettings.getFont());
        this.lessSLabel.setText(textSettings.getSs());
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0,10,0,3);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(this.lessSLabel, gridBagConstraints1);

        this.lessSecond.setFont(containerSettings.getFont());
        this.lessSecond.setMinimumSize(d2date);
        this.lessSecond.setPreferredSize(d2date);
        this.lessSecond.setText("0");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.lessSecond, gridBagConstraints1);

        this.lessSbp = new SpinnerField(this.lessSecond,deltaField,referenceField,0,1,d3date);
        this.lessSbp.setMaxValue(59);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.lessSbp, gridBagConstraints1);

        // d1 is reused for the great picker; it goes to column 1 of row 1 even though the great
        // checkbox, added after it, takes column 0.
        d1 = new JXDatePicker();
        d1.getEditor().setEditable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(d1,gridBagConstraints1);
        
        greatDate = d1;

        greatCheckBox.setFont(containerSettings.getFont());
        greatCheckBox.setText(textSettings.getGreat());
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatCheckBox, gridBagConstraints1);

        
        this.greatHLabel = new JLabel();
        this.greatHLabel.setFont(containerSettings.getFont());
        this.greatHLabel.setText(textSettings.getHh());
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0,10,0,3);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(this.greatHLabel, gridBagConstraints1);

        
        this.greatHour.setMinimumSize(d2date);
        this.greatHour.setPreferredSize(d2date);
        this.greatHour.setText("0");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.greatHour, gridBagConstraints1);

        this.greatHbp = new SpinnerField(this.greatHour,deltaField,referenceField,0,1,d3date);
        this.greatHbp.setMaxValue(23);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.greatHbp, gridBagConstraints1);
        
        this.greatMLabel = new JLabel();
        this.greatMLabel.setFont(containerSettings.getFont());
        this.greatMLabel.setText(textSettings.getMm());
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0,10,0,3);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(this.greatMLabel, gridBagConstraints1);


        
        this.greatMinute.setMinimumSize(d2date);
        this.greatMinute.setPreferredSize(d2date);
        this.greatMinute.setFont(containerSettings.getFont());
        this.greatMinute.setText("0");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.greatMinute, gridBagConstraints1);

        this.greatMbp = new SpinnerField(this.greatMinute,deltaField,referenceField,0,1,d3date);
        this.greatMbp.setMaxValue(59);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.greatMbp, gridBagConstraints1);
        
        this.greatSLabel = new JLabel();
        this.greatSLabel.setFont(containerSettings.getFont());
        this.greatSLabel.setText(textSettings.getSs());
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0,10,0,3);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(this.greatSLabel, gridBagConstraints1);

        this.greatSecond.setMinimumSize(d2date);
        this.greatSecond.setPreferredSize(d2date);
        this.greatSecond.setFont(containerSettings.getFont());
        this.greatSecond.setText("0");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.greatSecond, gridBagConstraints1);

        this.greatSbp = new SpinnerField(this.greatSecond,deltaField,referenceField,0,1,d3date);
        this.greatSbp.setMaxValue(59);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 10;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel2.add(this.greatSbp, gridBagConstraints1);

        // jPanel2 goes to row 2 of jPanel6, below the today and null-mode row.
        c1date = new GridBagConstraints();
        c1date.gridx = 0;
        c1date.gridy = 2;
        c1date.anchor = GridBagConstraints.WEST;
        jPanel6.add(jPanel2,c1date);

        this.add(jPanel6);
        
        // Starts inactive. This already calls tabListener.valueChanged(key, false) during
        // construction, and with both bound checkboxes still unticked it leaves both rows' pickers
        // and time fields disabled, while the two bound checkboxes end up enabled because today is
        // unticked and not-null is selected.
        setActive(false);

        lessCheckBox.setSelected(false);
        greatCheckBox.setSelected(false);
        

        // Check and radio listeners are added last, so the selections made above do not reach
        // them.
        lessCheckBox.addActionListener(new LessCheckListener4(this));
        
        greatCheckBox.addActionListener(new GreatCheckListener4(this));

        this.isNull.addItemListener(new IsNullItemListener(this));
        this.isNotNull.addItemListener(new IsNotNullItemListener(this));
    }





    
    /**
     * today, null and not-null follow active directly; the bound rows and their checkboxes instead
     * follow today1, true when today exists and is unticked, further gated by not-null and each
     * row's checkbox. Example: active true, today unticked, not-null chosen, less ticked, great
     * unticked gives the less row enabled, the great row disabled and both checkboxes enabled.
     * With today ticked every bound control and both checkboxes are disabled, whatever active is.
     */
    public void setActive(boolean active) {
        boolean today1 = this.today!=null && !this.today.isSelected();
        this.setTodayEnabled(active);
        
        this.setNotNullEnabled(active);
        this.setNullEnabled(active);
        
        
        // Ticks or unticks the active checkbox and notifies tabListener, even when the state has
        // not changed.
        applyActive(active);
        
        this.setGreatEnabled(today1);
        this.setLessEnabled(today1);
        
        // The bound checkboxes are enabled only when today is unticked and not-null is selected.
        lessCheckBox.setEnabled(today1 && isNotNull.isSelected());
        greatCheckBox.setEnabled(today1 && isNotNull.isSelected());
    }
    

    protected void setTodayEnabled(boolean enabled){
        this.today.setEnabled(enabled);
    }
    protected void setNullEnabled(boolean enabled){
        this.isNull.setEnabled(enabled);
    }
    protected void setNotNullEnabled(boolean enabled){
        this.isNotNull.setEnabled(enabled);
    }    
    
    




    
    /**
     * Only sets the checkbox and notifies tabListener; it does not update the other controls,
     * which setActive does. JCheckBox.setSelected fires no ActionEvent, so ActiveActionListener is
     * not triggered and setActive is not re-entered.
     */
    public void applyActive(boolean active) {
        activeCheckBox.setSelected(active);
        tabListener.valueChanged(this.key, active);
    }
    
    /**
     * Enables or disables all ten great-row controls together. The row is enabled only when
     * enabled is true, not-null is selected and the great checkbox is ticked; the check below only
     * clears enable when the box is unticked. Example: enabled true, not-null selected, box
     * unticked gives false.
     */
    protected void setGreatEnabled(boolean enabled) {
        boolean enable = enabled && isNotNull.isSelected();
        if(!greatCheckBox.isSelected()){
            if(enable) enable = false;
        }

        greatDate.setEnabled(enable);
        greatHbp.setEnabled(enable);
        greatHLabel.setEnabled(enable);
        greatHour.setEnabled(enable);
        greatMbp.setEnabled(enable);
        greatMinute.setEnabled(enable);
        greatMLabel.setEnabled(enable);
        greatSbp.setEnabled(enable);
        greatSecond.setEnabled(enable);
        greatSLabel.setEnabled(enable);
    }

    /**
     * Same rule as setGreatEnabled for the less row: enabled, not-null selected and less checkbox
     * ticked.
     */
    protected void setLessEnabled(boolean enabled) {
        
        boolean enable = enabled && isNotNull.isSelected();
        if(!lessCheckBox.isSelected()){
            if(enable) enable = false;
        }

        lessDate.setEnabled(enable);
        lessHbp.setEnabled(enable);
        lessHLabel.setEnabled(enable);
        lessHour.setEnabled(enable);
        lessMbp.setEnabled(enable);
        lessMinute.setEnabled(enable);
        lessMLabel.setEnabled(enable);
        lessSbp.setEnabled(enable);
        lessSecond.setEnabled(enable);
        lessSLabel.setEnabled(enable);

        
    }

    /**
     * Loads one value per row. A non-null date ticks its checkbox, re-evaluates the row's
     * enablement from isActive, and is split with a calendar in the settings' locale into the
     * picker and the hour, minute and second fields, e.g. 14:05:09 gives "14", "5", "9". A null
     * date disables and unticks the row but leaves its picker and fields as they were. The
     * null-mode radio is set last.
     */
    public void setDates(boolean isNull, Date lessValue, Date greatValue) {
        if(lessValue!=null){
            lessCheckBox.setSelected(true);
            this.setLessEnabled(isActive());


            GregorianCalendar c = new GregorianCalendar(this.containerSettings.getLocale());
            c.setTime(lessValue);
            int h = c.get(GregorianCalendar.HOUR_OF_DAY);
            int m = c.get(GregorianCalendar.MINUTE);
            int s = c.get(GregorianCalendar.SECOND);
            
            lessDate.setDate(lessValue);
            lessHour.setText(Integer.toString(h));
            lessMinute.setText(Integer.toString(m));
            lessSecond.setText(Integer.toString(s));
        }else{
            this.setLessEnabled(false);
            lessCheckBox.setSelected(false);
        }

        if(greatValue!=null){
            greatCheckBox.setSelected(true);
            this.setGreatEnabled(isActive());


            GregorianCalendar c = new GregorianCalendar(this.containerSettings.getLocale());
            c.setTime(greatValue);
            int h = c.get(GregorianCalendar.HOUR_OF_DAY);
            int m = c.get(GregorianCalendar.MINUTE);
            int s = c.get(GregorianCalendar.SECOND);
            
            greatDate.setDate(greatValue);
            greatHour.setText(Integer.toString(h));
            greatMinute.setText(Integer.toString(m));
            greatSecond.setText(Integer.toString(s));
        }else{
            this.setGreatEnabled(false);
            greatCheckBox.setSelected(false);
        }
        
        (isNull ? this.isNull : isNotNull).setSelected(true);
    }


    /**
     * Reads the isNull radio; autoboxing makes the result a non-null Boolean.
     */
    public Boolean getNullMode() {
        return isNull.isSelected();
    }
    
    
    /**
     * A bound is null unless its checkbox is ticked. If a time field is not an integer, parseInt
     * throws NumberFormatException. If no date has been picked, that bound is null.
     */
    public Date[] getDates() {
        // Index 0 is built from the less row and index 1 from the great row, the same order
        // setDates and DateRangeFilter2 use.
        Date[] d = new Date[2];

        Date min = null;
        Date max = null;
        if(lessCheckBox.isSelected() && lessDate.getDate()!=null){
            Date date = lessDate.getDate();
            
            GregorianCalendar c = new GregorianCalendar(this.containerSettings.getLocale());
            c.setTime(date);
            // Only hour, minute and second are replaced, so the day and the picked date's
            // milliseconds are kept. The calendar is lenient by default, so out-of-range text
            // rolls over: hour 25 on a picked day gives 01:00 of the next day.
            c.set(GregorianCalendar.HOUR_OF_DAY,Integer.parseInt(lessHour.getText()));
            c.set(GregorianCalendar.MINUTE,Integer.parseInt(lessMinute.getText()));
            c.set(GregorianCalendar.SECOND,Integer.parseInt(lessSecond.getText()));
            
            min = c.getTime();
            
        }

        if(greatCheckBox.isSelected() && greatDate.getDate()!=null){
            Date date = greatDate.getDate();
            
            GregorianCalendar c = new GregorianCalendar(this.containerSettings.getLocale());
            c.setTime(date);
            c.set(GregorianCalendar.HOUR_OF_DAY,Integer.parseInt(greatHour.getText()));
            c.set(GregorianCalendar.MINUTE,Integer.parseInt(greatMinute.getText()));
            c.set(GregorianCalendar.SECOND,Integer.parseInt(greatSecond.getText()));
            
            max = c.getTime();
            
        }

        d[0] = min;
        d[1] = max;
        
        return d;
    }


    /**
     * Reports only the active checkbox, whatever the bound rows contain.
     */
    public boolean isActive() {
        return activeCheckBox.isSelected();
    }

    /**
     * The argument must be an Object[] in the setValues layout; anything else throws
     * ClassCastException.
     */
    public void applyValue(Object o) {
        setValues((Object[])o);
    }

    /**
     * Takes the layout [less date, great date, comparator, column name, null mode, today]; indexes
     * 2 and 3 are ignored here. The null mode is read only when the array has five or more
     * entries, today only when it has exactly six; an array of four gives not-null without today.
     */
    public void setValues(Object[] o) {
        
        Date lessValue = (Date)o[0];
        Date greatValue = (Date)o[1];
        boolean isNull = false;
        if(o.length>=5) 
            isNull = ((Boolean)o[4]).booleanValue();
        
        boolean isToday = false;
        if(o.length!=6){
           isToday = false;
        }else
           isToday=(((Boolean)o[5]).booleanValue());
        
        // With today set the dates are ignored: the radio is chosen and today ticked, and if that
        // changes today, TodayItemListener2 loads the current day's bounds. If today is already
        // ticked, setSelected fires no ItemEvent and the bounds are not reloaded. Otherwise
        // setDates loads the dates and today is left as it is.
        if(isToday){
            (isNull ? this.isNull : isNotNull).setSelected(true);
            this.today.setSelected(isToday);
        }else
           this.setDates(isNull, lessValue, greatValue);
    }

    /**
     * Created in initComponents; TodayItemListener2 reads it directly.
     */
    protected JCheckBox today;
    
    public boolean isToday(){
        return this.today.isSelected();
    }
    
}
