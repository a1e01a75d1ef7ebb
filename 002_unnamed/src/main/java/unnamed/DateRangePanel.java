package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 Panel used to represent a date filter for a totalizer column.
 */
public class DateRangePanel
extends JPanel {

    /** Check for activating this filter panel. */
    protected JCheckBox activeCheckBox;
    /** Checkbox for enabling the "less" bound in the filter. */
    protected JCheckBox lessCheckBox;
    /** Checkbox for enabling the "great" bound in the filter. */
    protected JCheckBox greatCheckBox;
    /** Panel that contains the bound subcomponents. */
    protected JPanel jPanel2;
    /** Panel containing activeCheckBox and jPanel2. */
    protected JPanel jPanel6;
    /** "Less" bound of the filter. */
    protected CalendarField lessDate;
    /** "Great" bound of the filter. */
    protected CalendarField greatDate;
    /** Hour of the "less" bound date. */
    protected JTextField lessHour;
    /** Minute of the "less" bound date. */
    protected JTextField lessMinute;
    /** Second of the "less" bound date. */
    protected JTextField lessSecond;
    /** Hour of the "great" bound date. */
    protected JTextField greatHour;
    /** Minute of the "great" bound date. */
    protected JTextField greatMinute;
    /** Second of the "great" bound date. */
    protected JTextField greatSecond;
    /** Label of lessHour text field. */
    protected JLabel lessHLabel;
    /** Label of lessMinute text field. */
    protected JLabel lessMLabel;
    /** Label of lessSecond text field. */
    protected JLabel lessSLabel;
    /** Label of greatHour text field. */
    protected JLabel greatHLabel;
    /** Label of greatMinute text field. */
    protected JLabel greatMLabel;
    /** Label of greatSecond text field. */
    protected JLabel greatSLabel;
    /** Numeric spinner for lessHour. */
    protected NumericSpinner lessHbp;
    /** Numeric spinner for lessMinute. */
    protected NumericSpinner lessMbp;
    /** Numeric spinner for lessSecond. */
    protected NumericSpinner lessSbp;
    /** Numeric spinner for greatHour. */
    protected NumericSpinner greatHbp;
    /** Numeric spinner for greatMinute. */
    protected NumericSpinner greatMbp;
    /** Numeric spinner for greatSecond. */
    protected NumericSpinner greatSbp;
    /** <code>ContainerSettings</code> for this panel. */
    protected ContainerSettings containerSettings;
    /** <code>TextSettings</code> for this panel. */
    protected TextSettings textSettings;
    /** Key of the FilterPanel that contains this DateRangePanel. */
    protected String key;
    /**
       Listener of FilterPanel that contains this
       DateRangePanel.
    */
    protected ValueChangeListener tabListener;

    /**
       Creates a new DateRangePanel.
       @param containerSettings <code>ContainerSettings</code> for this
       panel. This argument cannot be <code>null</code>.
       @param textSource <code>TextSettings</code> for this totalizer.
       This argument cannot be <code>null</code>.
       @param key Key of the FilterPanel that contains this
       DateRangePanel.
       @param tabListener Listener of FilterPanel that contains this
       DateRangePanel.
    */
    public DateRangePanel(
        ContainerSettings containerSettings,
        TextSettings textSource,
        String key,
        ValueChangeListener tabListener) {
        this.containerSettings = containerSettings;
        this.textSettings = textSource;
        this.key = key;
        this.tabListener = tabListener;
        initComponents();
    }

    /**
       This method is called from within the constructor to initialize
       the form.
    */
    protected void initComponents() {
        // Layout: jPanel6 holds the active checkbox and, under it, jPanel2 with the two bound
        // rows. The "less" row fills row 0 in order, and the "great" row uses explicit columns 0
        // to 10 on row 1.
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

        setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel6.setLayout(new GridBagLayout());

        activeCheckBox.setFont(containerSettings.getFont());
        activeCheckBox.setText(textSettings.getActive());
        GridBagConstraints consGBL1 = new GridBagConstraints();

        consGBL1.anchor = GridBagConstraints.WEST;

        jPanel6.add(activeCheckBox, consGBL1);

        activeCheckBox.addActionListener(
            new ActiveToggleListener(
                this));

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new EtchedBorder());
        lessCheckBox.setFont(containerSettings.getFont());
        lessCheckBox.setText(textSettings.getLess());
        GridBagConstraints consGBL2 = new GridBagConstraints();

        consGBL2.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessCheckBox, consGBL2);

        // One calendar style is shared by both date boxes, so changing it affects both.
        CalendarStyle CSdate1 = new CalendarStyle();
        CSdate1.displayMode = 3;
        CSdate1.weekStyle = 2;
        CSdate1.hasShadow = true;
        CalendarField c1 = new CalendarField();

        c1.setStyle(CSdate1);
        // The dates cannot be typed in; they are chosen only through the calendar popup.
        c1.setEditable(false);
        GridBagConstraints consGBL3 = new GridBagConstraints();

        consGBL3.anchor = GridBagConstraints.WEST;

        jPanel2.add(c1, consGBL3);
        lessDate = c1;

        lessHLabel = new JLabel();

        lessHLabel.setFont(containerSettings.getFont());
        lessHLabel.setText(textSettings.getHh());
        GridBagConstraints consGBL4 = new GridBagConstraints();

        consGBL4.insets = new Insets(0, 10, 0, 3);
        consGBL4.anchor = GridBagConstraints.EAST;

        jPanel2.add(lessHLabel, consGBL4);

        // The 40x20 size is reused for all six hour, minute and second fields.
        Dimension d1 = new Dimension(40, 20);
        lessHour.setMinimumSize(d1);
        lessHour.setPreferredSize(d1);
        lessHour.setText("0");

        GridBagConstraints consGBL5 = new GridBagConstraints();

        consGBL5.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessHour, consGBL5);

        // tinc and tdec are single shared instances passed to all six spinners.
        JTextField tinc = new JTextField();
        tinc.setText("1");
        JTextField tdec = new JTextField();
        tdec.setText("0");
        Dimension spinbutDim = new Dimension(17, 10);
        lessHbp = new NumericSpinner(lessHour, tinc, tdec, 0, 1,
             spinbutDim);
        // The hour runs from 0 to 23; minutes and seconds stop at 59.
        lessHbp.setMax((double) 23);

        GridBagConstraints consGBL6 = new GridBagConstraints();

        consGBL6.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessHbp, consGBL6);

        lessMLabel = new JLabel();

        lessMLabel.setFont(containerSettings.getFont());
        lessMLabel.setText(textSettings.getMm());
        GridBagConstraints consGBL7 = new GridBagConstraints();

        consGBL7.insets = new Insets(0, 10, 0, 3);
        consGBL7.anchor = GridBagConstraints.EAST;

        jPanel2.add(lessMLabel, consGBL7);

        lessMinute.setFont(containerSettings.getFont());
        lessMinute.setMinimumSize(d1);
        lessMinute.setPreferredSize(d1);
        lessMinute.setText("0");

        GridBagConstraints consGBL8 = new GridBagConstraints();

        consGBL8.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessMinute, consGBL8);

        lessMbp = new NumericSpinner(lessMinute, tinc, tdec, 0, 1,
             spinbutDim);

        lessMbp.setMax((double) 59);

        GridBagConstraints consGBL9 = new GridBagConstraints();

        consGBL9.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessMbp, consGBL9);

        lessSLabel = new JLabel();

        lessSLabel.setFont(containerSettings.getFont());
        lessSLabel.setText(textSettings.getSs());
        GridBagConstraints consGBL10 = new GridBagConstraints();

        consGBL10.insets = new Insets(0, 10, 0, 3);
        consGBL10.anchor = GridBagConstraints.EAST;

        jPanel2.add(lessSLabel, consGBL10);

        lessSecond.setFont(containerSettings.getFont());
        lessSecond.setMinimumSize(d1);
        lessSecond.setPreferredSize(d1);
        lessSecond.setText("0");

        GridBagConstraints consGBL11 = new GridBagConstraints();

        consGBL11.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessSecond, consGBL11);

        lessSbp = new NumericSpinner(lessSecond, tinc, tdec, 0, 1,
             spinbutDim);

        lessSbp.setMax((double) 59);

        GridBagConstraints consGBL12 = new GridBagConstraints();

        consGBL12.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessSbp, consGBL12);

        CalendarField c2 = new CalendarField();
        c2.setStyle(CSdate1);
        c2.setEditable(false);
        GridBagConstraints consGBL13 = new GridBagConstraints();

        consGBL13.gridx = 1;
        consGBL13.gridy = 1;
        consGBL13.anchor = GridBagConstraints.WEST;

        jPanel2.add(c2, consGBL13);
        greatDate = c2;

        greatCheckBox.setFont(containerSettings.getFont());
        greatCheckBox.setText(textSettings.getGreat());
        GridBagConstraints consGBL14 = new GridBagConstraints();

        consGBL14.gridx = 0;
        consGBL14.gridy = 1;
        consGBL14.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatCheckBox, consGBL14);

        greatHLabel = new JLabel();

        greatHLabel.setFont(containerSettings.getFont());
        greatHLabel.setText(textSettings.getHh());
        GridBagConstraints consGBL15 = new GridBagConstraints();

        consGBL15.gridx = 2;
        consGBL15.gridy = 1;
        consGBL15.insets = new Insets(0, 10, 0, 3);
        consGBL15.anchor = GridBagConstraints.EAST;

        jPanel2.add(greatHLabel, consGBL15);

        greatHour.setMinimumSize(d1);
        greatHour.setPreferredSize(d1);
        greatHour.setText("0");

        GridBagConstraints consGBL16 = new GridBagConstraints();

        consGBL16.gridx = 3;
        consGBL16.gridy = 1;
        consGBL16.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatHour, consGBL16);

        greatHbp = new NumericSpinner(greatHour, tinc, tdec, 0, 1,
             spinbutDim);
        greatHbp.setMax((double) 23);

        GridBagConstraints consGBL17 = new GridBagConstraints();

        consGBL17.gridx = 4;
        consGBL17.gridy = 1;
        consGBL17.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatHbp, consGBL17);

        greatMLabel = new JLabel();

        greatMLabel.setFont(containerSettings.getFont());
        greatMLabel.setText(textSettings.getMm());
        GridBagConstraints consGBL18 = new GridBagConstraints();

        consGBL18.gridx = 5;
        consGBL18.gridy = 1;
        consGBL18.insets = new Insets(0, 10, 0, 3);
        consGBL18.anchor = GridBagConstraints.EAST;

        jPanel2.add(greatMLabel, consGBL18);

        greatMinute.setMinimumSize(d1);
        greatMinute.setPreferredSize(d1);
        greatMinute.setFont(containerSettings.getFont());
        greatMinute.setText("0");

        GridBagConstraints consGBL19 = new GridBagConstraints();

        consGBL19.gridx = 6;
        consGBL19.gridy = 1;
        consGBL19.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatMinute, consGBL19);

        greatMbp = new NumericSpinner(greatMinute, tinc, tdec, 0, 1,
             spinbutDim);
        greatMbp.setMax((double) 59);

        GridBagConstraints consGBL20 = new GridBagConstraints();

        consGBL20.gridx = 7;
        consGBL20.gridy = 1;
        consGBL20.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatMbp, consGBL20);

        greatSLabel = new JLabel();

        greatSLabel.setFont(containerSettings.getFont());
        greatSLabel.setText(textSettings.getSs());
        GridBagConstraints consGBL21 = new GridBagConstraints();

        consGBL21.gridx = 8;
        consGBL21.gridy = 1;
        consGBL21.insets = new Insets(0, 10, 0, 3);
        consGBL21.anchor = GridBagConstraints.EAST;

        jPanel2.add(greatSLabel, consGBL21);

        greatSecond.setMinimumSize(d1);
        greatSecond.setPreferredSize(d1);
        greatSecond.setFont(containerSettings.getFont());
        greatSecond.setText("0");

        GridBagConstraints consGBL22 = new GridBagConstraints();

        consGBL22.gridx = 9;
        consGBL22.gridy = 1;
        consGBL22.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatSecond, consGBL22);

        greatSbp = new NumericSpinner(greatSecond, tinc, tdec, 0, 1,
             spinbutDim);
        greatSbp.setMax((double) 59);

        GridBagConstraints consGBL23 = new GridBagConstraints();

        consGBL23.gridx = 10;
        consGBL23.gridy = 1;
        consGBL23.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatSbp, consGBL23);

        GridBagConstraints consGBL24 = new GridBagConstraints();

        consGBL24.gridx = 0;
        consGBL24.gridy = 1;
        consGBL24.anchor = GridBagConstraints.WEST;

        jPanel6.add(jPanel2, consGBL24);

        add(jPanel6);

        // The panel starts inactive, which also notifies tabListener that this key is false.
        setActive(false);

        greatCheckBox.setSelected(false);

        lessCheckBox.setSelected(false);

        // The checkbox listeners are attached after the initial state is set, so setup does not
        // trigger them.
        lessCheckBox.addActionListener(new LessCheckListener(this));

        greatCheckBox.addActionListener(new GreatCheckListener(this));
    }

    /**
       Sets this panel active.
       @param b Boolean <code>true</code> whether this panel is active;
       <code>false</code> otherwise.
    */
    public void setActive(boolean b) {
        // setActiveState fires tabListener every time, even when the value has not changed.
        setActiveState(b);
        setGreatEnabled(b);
        setLessEnabled(b);
        lessCheckBox.setEnabled(b);
        greatCheckBox.setEnabled(b);
    }

    /**
       Sets this panel active only from the state (separated from the
       components).
       @param b Boolean <code>true</code> whether this panel is active;
       <code>false</code> otherwise.
    */
    public void setActiveState(boolean b) {
        activeCheckBox.setSelected(b);
        tabListener.valueChanged(key, b);
    }

    /**
       Enables/disables the "great" bound subcomponent.
       @param b Boolean <code>true</code> whether the subcomponent have to
       be enabled; <code>false</code> otherwise.
    */
    protected void setGreatEnabled(boolean b) {
        // A cleared bound checkbox keeps its components disabled whatever b is.
        if (!(greatCheckBox.isSelected())) {
            b = false;
        }

        greatDate.setEnabled(b);

        greatHbp.setEnabled(b);

        greatHLabel.setEnabled(b);

        greatHour.setEnabled(b);

        greatMbp.setEnabled(b);

        greatMinute.setEnabled(b);

        greatMLabel.setEnabled(b);

        greatSbp.setEnabled(b);

        greatSecond.setEnabled(b);

        greatSLabel.setEnabled(b);

    }

    /**
       Enables/disables the "less" bound subcomponent.
       @param b Boolean <code>true</code> whether the subcomponent have to be
       enabled; <code>false</code> otherwise.
    */
    protected void setLessEnabled(boolean b) {
        if (!(lessCheckBox.isSelected())) {
            b = false;
        }

        lessDate.setEnabled(b);

        lessHbp.setEnabled(b);

        lessHLabel.setEnabled(b);

        lessHour.setEnabled(b);

        lessMbp.setEnabled(b);

        lessMinute.setEnabled(b);

        lessMLabel.setEnabled(b);

        lessSbp.setEnabled(b);

        lessSecond.setEnabled(b);

        lessSLabel.setEnabled(b);
    }

    /**
       Sets the <code>Date</code>s represented by this panel.
       @param d0 "Less" bound.
       @param d1 "Great" bound.
    */
    public void setDates(Date d0, Date d1) {
        if (d0 != null) {
            lessCheckBox.setSelected(true);
            setLessEnabled(isActive());
            // The hour, minute and second are taken in the calendar for the settings locale, using
            // the default time zone.
            GregorianCalendar hourGC = new
                 GregorianCalendar(containerSettings.getLocale());

            hourGC.setTime(d0);
            int hour = hourGC.get(Calendar.HOUR_OF_DAY);
            int min = hourGC.get(Calendar.MINUTE);
            int sec = hourGC.get(Calendar.SECOND);

            lessDate.setDate(d0);

            lessHour.setText(Integer.toString(hour));

            lessMinute.setText(Integer.toString(min));

            lessSecond.setText(Integer.toString(sec));
        }
        else{
            setLessEnabled(false);
            lessCheckBox.setSelected(false);
        }

        if (d1 != null) {
            greatCheckBox.setSelected(true);
            setGreatEnabled(isActive());
            GregorianCalendar hourGC = new
                 GregorianCalendar(containerSettings.getLocale());

            hourGC.setTime(d1);
            int hour = hourGC.get(Calendar.HOUR_OF_DAY);
            int min = hourGC.get(Calendar.MINUTE);
            int sec = hourGC.get(Calendar.SECOND);

            greatDate.setDate(d1);

            greatHour.setText(Integer.toString(hour));

            greatMinute.setText(Integer.toString(min));

            greatSecond.setText(Integer.toString(sec));
        }
        else{
            setGreatEnabled(false);
            greatCheckBox.setSelected(false);
        }
    }

    /**
       Gets the <code>Date</code>s filtered by this panel.
       @return An array of two elements: the first
       element is the <code>Date</code> of the "less" bound;
       the second element is the <code>Date</code> of the "great"
       bound.
    */
    public Date[] getDates() {
        Date[] ds = new Date[2];
        Date gD = null;
        Date lD = null;

        // Only selected bounds are built; an unselected bound stays null.
        if (lessCheckBox.isSelected()) {
            try{
                lD = lessDate.getValue();
            }
            catch (ParseException pe) {
                // If parsing fails, lD stays null and setTime below then throws.
                pe.printStackTrace();
            }

            GregorianCalendar hourGC = new
                 GregorianCalendar(containerSettings.getLocale());

            hourGC.setTime(lD);
            // The text fields must hold integers, or parseInt throws NumberFormatException.
            hourGC.set(Calendar.HOUR_OF_DAY,
             Integer.parseInt(lessHour.getText()));

            hourGC.set(Calendar.MINUTE,
             Integer.parseInt(lessMinute.getText()));

            hourGC.set(Calendar.SECOND,
             Integer.parseInt(lessSecond.getText()));

            lD = hourGC.getTime();
        }

        if (greatCheckBox.isSelected()) {
            try{
                gD = greatDate.getValue();
            }
            catch (ParseException pe) {
                pe.printStackTrace();
            }

            GregorianCalendar hourGC = new
                 GregorianCalendar(containerSettings.getLocale());

            hourGC.setTime(gD);
            hourGC.set(Calendar.HOUR_OF_DAY, Integer.parseInt(greatHour.
                    getText()));
            hourGC.set(Calendar.MINUTE,
             Integer.parseInt(greatMinute.getText()));
            hourGC.set(Calendar.SECOND,
             Integer.parseInt(greatSecond.getText()));
            gD = hourGC.getTime();
        }

        ds[0] = lD;
        ds[1] = gD;
        return ds;
    }

    /**
       Checks if this panel in active (i.e. enabled).<code>true</code> if it
       checks otherwise <code>false</code>.
    */
    public boolean isActive() {
        return activeCheckBox.isSelected();
    }
}
