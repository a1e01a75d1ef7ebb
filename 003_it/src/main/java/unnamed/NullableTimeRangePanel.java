/*
 * Builds a time-of-day range filter with an active checkbox, is null and is not null radio
 * buttons, and two rows of hour, minute and second fields with spinners, one row for a less bound
 * and one for a greater bound. initComponents creates the widgets and wires listeners that call
 * setLessEnabled and setGreatEnabled. Those setters enable a row only when its checkbox is checked
 * and is not null is selected. setDates and setValues load Dates into the fields and keep only the
 * time of day. getDates turns the fields back into Dates on the current day.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Filter panel for date types
 *
 */
public class NullableTimeRangePanel extends NullableDateRangePanel {
    /**
     * Constructor
     * @param containerSettings ContainerSettings
     * @param textSettings TextSettings
     * @param title the title for the border
     * @param ccb call back class
     */
    public NullableTimeRangePanel( ContainerSettings containerSettings,
                                 TextSettings textSettings,
                                 String title,
                                 ValueChangeListener ccb) {
        super(containerSettings, textSettings, title, ccb);
    }

    /**
     * @see NullableDateRangePanel#initComponents()
     */
    @Override
    protected void initComponents() {
        // Putting both radio buttons in one ButtonGroup makes them exclusive. Is not null starts
        // selected, so the range rows can be enabled once the panel is active.
        isNotNull = new JRadioButton("Is not null", true);
        isNull = new JRadioButton("Is null");
        ButtonGroup bgRangeFlags = new ButtonGroup();
        bgRangeFlags.add(isNotNull);
        bgRangeFlags.add(isNull);

        // jPanel6 stacks three rows in a GridBagLayout: the active checkbox at row 0, the radio
        // panel at row 1 and the range grid jPanel2 at row 2.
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

        this.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        isNotNull.setFont(containerSettings.getFont());
        isNull.setFont(containerSettings.getFont());

        jPanel6.setLayout(new java.awt.GridBagLayout());


        activeCheckBox.setFont(containerSettings.getFont()); // NOI18N
        activeCheckBox.setText(textSettings.getActive());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(activeCheckBox, gridBagConstraints);
        // The radio buttons get their own left-aligned FlowLayout panel, so they sit side by side
        // inside one grid cell.
        JPanel isNullpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        isNullpanel.add(isNull);
        isNullpanel.add(isNotNull);

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(isNullpanel, gridBagConstraints2);
        // Only the active checkbox's listener is added at this point. The range checkbox and radio
        // listeners are registered after setActive(false) and the checkbox resets at the end.
        activeCheckBox.addActionListener(new ActiveActionListener(this));

        // jPanel2 holds two rows, row 0 for the less bound and row 1 for the greater bound. Each
        // row has a checkbox, then a label, field and spinner for hours, minutes and seconds. Row
        // 0 constraints keep the default RELATIVE position, so each component goes to the right of
        // the previous one. Row 1 constraints set gridy to 1, and the great checkbox also sets
        // gridx to 0 to start that row.
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(new javax.swing.border.EtchedBorder());
        lessCheckBox.setFont(containerSettings.getFont()); // NOI18N
        lessCheckBox.setText(textSettings.getLess());
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(lessCheckBox, gridBagConstraints4);

        lessHLabel = new JLabel();
        lessHLabel.setFont(containerSettings.getFont());
        lessHLabel.setText(textSettings.getHh());
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        // These insets leave 10 pixels before each unit label and 3 pixels between the label and
        // its field.
        gridBagConstraints3.insets = new java.awt.Insets(0, 10, 0, 3);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(lessHLabel, gridBagConstraints3);

        // One 40 by 20 size serves as the minimum and preferred size of all six fields, and every
        // field starts at 0.
        java.awt.Dimension dialogSize = new java.awt.Dimension(40, 20);
        lessHour.setMinimumSize(dialogSize);
        lessHour.setPreferredSize(dialogSize);
        lessHour.setText("0");

        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(lessHour, gridBagConstraints5);

        // This single textInc and textDec pair, holding 1 and 0, is passed to all six
        // SpinnerFields, so they all share these two fields.
        JTextField textInc = new JTextField();
        JTextField textDec = new JTextField();
        textInc.setText("1");
        textDec.setText("0");

        // The maximums passed are 23 for the hour spinners and 59 for minutes and seconds. These
        // match the HOUR_OF_DAY, MINUTE and SECOND values that setDates reads and getDates sets.
        lessHbp = new SpinnerField(lessHour, textInc, textDec, 0, 1, new Dimension(17, 10));
        lessHbp.setMaxValue(23);
        GridBagConstraints gridBagConstraints34;
        gridBagConstraints34 = new java.awt.GridBagConstraints();
        gridBagConstraints34.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(lessHbp, gridBagConstraints34);

        lessMLabel = new JLabel();
        lessMLabel.setFont(containerSettings.getFont());
        lessMLabel.setText(textSettings.getMm());
        GridBagConstraints gridBagConstraints333;
        gridBagConstraints333 = new java.awt.GridBagConstraints();
        gridBagConstraints333.insets = new java.awt.Insets(0, 10, 0, 3);
        gridBagConstraints333.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(lessMLabel, gridBagConstraints333);

        lessMinute.setFont(containerSettings.getFont()); // NOI18N
        lessMinute.setMinimumSize(dialogSize);
        lessMinute.setPreferredSize(dialogSize);
        lessMinute.setText("0");

        GridBagConstraints gridBagConstraints555;
        gridBagConstraints555 = new java.awt.GridBagConstraints();
        gridBagConstraints555.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(lessMinute, gridBagConstraints555);
        lessMbp = new SpinnerField(lessMinute, textInc, textDec, 0, 1, new Dimension(17, 10));
        lessMbp.setMaxValue(59);
        GridBagConstraints gridBagConstraints345;
        gridBagConstraints345 = new java.awt.GridBagConstraints();
        gridBagConstraints345.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(lessMbp, gridBagConstraints345);

        lessSLabel = new JLabel();
        lessSLabel.setFont(containerSettings.getFont());
        lessSLabel.setText(textSettings.getSs());
        GridBagConstraints gridBagConstraints9333;
        gridBagConstraints9333 = new java.awt.GridBagConstraints();
        gridBagConstraints9333.insets = new java.awt.Insets(0, 10, 0, 3);
        gridBagConstraints9333.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(lessSLabel, gridBagConstraints9333);

        lessSecond.setFont(containerSettings.getFont()); // NOI18N
        lessSecond.setMinimumSize(dialogSize);
        lessSecond.setPreferredSize(dialogSize);
        lessSecond.setText("0");

        GridBagConstraints gridBagConstraints9555;
        gridBagConstraints9555 = new java.awt.GridBagConstraints();
        gridBagConstraints9555.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(lessSecond, gridBagConstraints9555);
        lessSbp = new SpinnerField(lessSecond, textInc, textDec, 0, 1, new Dimension(17, 10));
        lessSbp.setMaxValue(59);
        GridBagConstraints gridBagConstraints9345;
        gridBagConstraints9345 = new java.awt.GridBagConstraints();
        gridBagConstraints9345.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(lessSbp, gridBagConstraints9345);

        greatCheckBox.setFont(containerSettings.getFont()); // NOI18N
        greatCheckBox.setText(textSettings.getGreat());
        GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(greatCheckBox, gridBagConstraints6);

        greatHLabel = new JLabel();
        greatHLabel.setFont(containerSettings.getFont());
        greatHLabel.setText(textSettings.getHh());
        GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        // Each greater-row component sets gridy to 1 and leaves gridx RELATIVE, so it follows the
        // previous component in that row.
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.insets = new java.awt.Insets(0, 10, 0, 3);
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(greatHLabel, gridBagConstraints7);

        greatHour.setMinimumSize(dialogSize);
        greatHour.setPreferredSize(dialogSize);
        greatHour.setText("0");

        GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(greatHour, gridBagConstraints8);
        greatHbp = new SpinnerField(greatHour, textInc, textDec, 0, 1, new Dimension(17, 10));
        greatHbp.setMaxValue(23);
        GridBagConstraints gridBagConstraints784;
        gridBagConstraints784 = new java.awt.GridBagConstraints();
        gridBagConstraints784.gridy = 1;
        gridBagConstraints784.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(greatHbp, gridBagConstraints784);

        greatMLabel = new JLabel();
        greatMLabel.setFont(containerSettings.getFont());
        greatMLabel.setText(textSettings.getMm());
        GridBagConstraints gridBagConstraints833;
        gridBagConstraints833 = new java.awt.GridBagConstraints();
        gridBagConstraints833.gridy = 1;
        gridBagConstraints833.insets = new java.awt.Insets(0, 10, 0, 3);
        gridBagConstraints833.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(greatMLabel, gridBagConstraints833);

        greatMinute.setMinimumSize(dialogSize);
        greatMinute.setPreferredSize(dialogSize);
        greatMinute.setFont(containerSettings.getFont()); // NOI18N
        greatMinute.setText("0");

        GridBagConstraints gridBagConstraints8555;
        gridBagConstraints8555 = new java.awt.GridBagConstraints();
        gridBagConstraints8555.gridy = 1;
        gridBagConstraints8555.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(greatMinute, gridBagConstraints8555);
        greatMbp = new SpinnerField(greatMinute, textInc, textDec, 0, 1, new Dimension(17, 10));
        greatMbp.setMaxValue(59);
        GridBagConstraints gridBagConstraints8345;
        gridBagConstraints8345 = new java.awt.GridBagConstraints();
        gridBagConstraints8345.gridy = 1;
        gridBagConstraints8345.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(greatMbp, gridBagConstraints8345);

        greatSLabel = new JLabel();
        greatSLabel.setFont(containerSettings.getFont());
        greatSLabel.setText(textSettings.getSs());
        GridBagConstraints gridBagConstraints93333;
        gridBagConstraints93333 = new java.awt.GridBagConstraints();
        gridBagConstraints93333.gridy = 1;
        gridBagConstraints93333.insets = new java.awt.Insets(0, 10, 0, 3);
        gridBagConstraints93333.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(greatSLabel, gridBagConstraints93333);

        greatSecond.setMinimumSize(dialogSize);
        greatSecond.setPreferredSize(dialogSize);
        greatSecond.setFont(containerSettings.getFont()); // NOI18N
        greatSecond.setText("0");

        GridBagConstraints gridBagConstraints9555555;
        gridBagConstraints9555555 = new java.awt.GridBagConstraints();
        gridBagConstraints9555555.gridy = 1;
        gridBagConstraints9555555.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(greatSecond, gridBagConstraints9555555);
        greatSbp = new SpinnerField(greatSecond, textInc, textDec, 0, 1, new Dimension(17, 10));
        greatSbp.setMaxValue(59);
        GridBagConstraints gridBagConstraints93455;
        gridBagConstraints93455 = new java.awt.GridBagConstraints();
        gridBagConstraints93455.gridy = 1;
        gridBagConstraints93455.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(greatSbp, gridBagConstraints93455);


        // The range grid goes below the radio panel in jPanel6, at column 0, row 2.
        GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(jPanel2, gridBagConstraints9);

        this.add(jPanel6);

        // This runs once every widget exists and before the range checkbox and radio listeners are
        // registered. So the checkbox resets that follow happen with none of those listeners
        // attached.
        setActive(false);

        // if we are just turning on the tool....set both great/less checkboxes to default to false
        // then user must really think about what they want.
        // Default is set to 'isNotNull'.
        // Clicking the checkboxes will enable the dates widgets
        greatCheckBox.setSelected(false);
        lessCheckBox.setSelected(false);

        // The panel handed to these listeners is this one, so their calls reach the setLessEnabled
        // and setGreatEnabled overrides below.
        lessCheckBox.addActionListener(new LessCheckListener4(this));

        greatCheckBox.addActionListener(new GreatCheckListener4(this));


        // Unlike the row setters, these item listeners also enable or disable the less and great
        // checkboxes themselves.
        isNull.addItemListener(new IsNullItemListener2(this));

        isNotNull.addItemListener(new IsNotNullItemListener(this));

    }






    /**
     * @see NullableDateRangePanel#setTodayEnabled(boolean)
     */
    @Override
    protected void setTodayEnabled(boolean active) {
        // No today widget is created in this panel, so this override leaves every widget
        // unchanged.
        return;
    }

    /**
     * @see NullableDateRangePanel#setLessEnabled(boolean)
     */
    @Override
    protected void setLessEnabled(boolean active) {

        // A row is usable only when the panel is active, is not null is selected and the less
        // checkbox is checked. For example, active true with is not null selected but the checkbox
        // unchecked gives false.
        boolean enabled = active && isNotNull.isSelected();

        // disable if less button is not selected.
        if (lessCheckBox.isSelected() == false && enabled)
            enabled = false;

        // Only the nine widgets of the less row change. lessCheckBox keeps its own enabled state,
        // which the radio listeners control.
        lessHbp.setEnabled(enabled);
        lessHLabel.setEnabled(enabled);
        lessHour.setEnabled(enabled);
        lessMbp.setEnabled(enabled);
        lessMinute.setEnabled(enabled);
        lessMLabel.setEnabled(enabled);
        lessSbp.setEnabled(enabled);
        lessSecond.setEnabled(enabled);
        lessSLabel.setEnabled(enabled);

    }

    /**
     * @see NullableDateRangePanel#setGreatEnabled(boolean)
     */
    @Override
    protected void setGreatEnabled(boolean active) {

        // The greater row uses the same rule as setLessEnabled: active, is not null selected and
        // greatCheckBox checked must all hold.
        boolean enabled = active && isNotNull.isSelected();

        // disable if greater button is not selected
        if (greatCheckBox.isSelected() == false && enabled)
            enabled = false;

        greatHbp.setEnabled(enabled);
        greatHLabel.setEnabled(enabled);
        greatHour.setEnabled(enabled);
        greatMbp.setEnabled(enabled);
        greatMinute.setEnabled(enabled);
        greatMLabel.setEnabled(enabled);
        greatSbp.setEnabled(enabled);
        greatSecond.setEnabled(enabled);
        greatSLabel.setEnabled(enabled);

    }

    /**
     * @see NullableDateRangePanel#setDates(boolean, java.util.Date, java.util.Date)
     */
    @Override
    public void setDates(boolean lastHour, Date dLessDate, Date dGreatDate) {
        // The checkbox is checked before setLessEnabled runs because setLessEnabled reads it. In
        // the other order the row would stay disabled.
        if (dLessDate != null) {
            lessCheckBox.setSelected(true);
            setLessEnabled(isActive());
            // Only the time of day is kept. A Date at 09:30:15 on any day puts 9, 30 and 15 into
            // the fields, with no zero padding. The calendar uses containerSettings' locale and
            // the default time zone.
            java.util.GregorianCalendar ltime = new java.util.GregorianCalendar(containerSettings.getLocale());
            ltime.setTime(dLessDate);
            int hour =ltime.get(java.util.Calendar.HOUR_OF_DAY);
            int minute =ltime.get(java.util.Calendar.MINUTE);
            int second =ltime.get(java.util.Calendar.SECOND);
            lessHour.setText(Integer.toString(hour));
            lessMinute.setText(Integer.toString(minute));
            lessSecond.setText(Integer.toString(second));
        } else {
            // A null bound disables the row and unchecks its checkbox, so getDates returns null at
            // that index.
            setLessEnabled(false);
            lessCheckBox.setSelected(false);
        }
        // The greater bound goes through the same steps into the second row. After both bounds,
        // lastHour true selects is null and false selects is not null. That selection fires the
        // radio item listeners only when it changes which button is selected.
        if (dGreatDate != null) {
            greatCheckBox.setSelected(true);
            setGreatEnabled(isActive());
            java.util.GregorianCalendar gtime = new java.util.GregorianCalendar(containerSettings.getLocale());
            gtime.setTime(dGreatDate);
            int hour =gtime.get(java.util.Calendar.HOUR_OF_DAY);
            int minute =gtime.get(java.util.Calendar.MINUTE);
            int second =gtime.get(java.util.Calendar.SECOND);
            greatHour.setText(Integer.toString(hour));
            greatMinute.setText(Integer.toString(minute));
            greatSecond.setText(Integer.toString(second));
        } else {
            setGreatEnabled(false);
            greatCheckBox.setSelected(false);
        }

        (lastHour ? isNull : isNotNull).setSelected(true);

    }



    /**
     * @see NullableDateRangePanel#getDates()
     */
    @Override
    public Date[] getDates() {
        // Index 0 holds the less bound and index 1 the greater bound. Each stays null when its
        // checkbox is unchecked, and the radio buttons play no part here.
        Date retValues[] = new Date[2];
        Date lessDate = null;
        Date greatDate = null;

        if (lessCheckBox.isSelected()) {
            // The calendar starts at the current moment, so only the time of day comes from the
            // fields. For example, fields 14, 5 and 0 give today at 14:05:00.000.
            java.util.GregorianCalendar ltime = new java.util.GregorianCalendar(containerSettings.getLocale());
            // Integer.parseInt throws NumberFormatException for empty or non-numeric text. The
            // calendar is lenient by default, so out-of-range values roll over: minute 75 becomes
            // minute 15 of the next hour.
            ltime.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(lessHour.getText()));
            ltime.set(java.util.Calendar.MINUTE, Integer.parseInt(lessMinute.getText()));
            ltime.set(java.util.Calendar.SECOND, Integer.parseInt(lessSecond.getText()));
            ltime.set(java.util.Calendar.MILLISECOND, 0);
            lessDate = ltime.getTime();
        }
        if (greatCheckBox.isSelected()) {
            // The greater bound is built the same way from the second row's fields and goes to
            // index 1.
            java.util.GregorianCalendar gtime = new java.util.GregorianCalendar(containerSettings.getLocale());
            gtime.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(greatHour.getText()));
            gtime.set(java.util.Calendar.MINUTE, Integer.parseInt(greatMinute.getText()));
            gtime.set(java.util.Calendar.SECOND, Integer.parseInt(greatSecond.getText()));
            gtime.set(java.util.Calendar.MILLISECOND, 0);
            greatDate = gtime.getTime();
        }
        retValues[0] = lessDate;
        retValues[1] = greatDate;
        return retValues;
    }

    /**
     * @see NullableDateRangePanel#isToday()
     */
    @Override
    public boolean isToday() {
        // Returns true on every call, in line with getDates placing both bounds on the current
        // day.
        return true;
    }


    /**
     * @see NullableDateRangePanel#setValues(java.lang.Object[])
     */
    @Override
    public void setValues(Object[] values) {
        // values[0] and values[1] are cast to Date, so each must be a Date or null. The is null
        // flag comes from values[4] only when the array has at least five entries, so a two-entry
        // array selects is not null.
        Date lessDate = (Date)values[0];
        Date greatDate = (Date)values[1];
        setDates (values.length >= 5 && (Boolean)values[4] == true, lessDate,  greatDate);
    }

    /**
     * Mirrors IsNullItemListener2 for the is not null radio button. Because both buttons share one
     * group, both listeners fire with matching results.
     */
    static class IsNotNullItemListener implements java.awt.event.ItemListener {
        final NullableTimeRangePanel panel;

        IsNotNullItemListener(NullableTimeRangePanel panel) {
            this.panel = panel;
        }

        @Override
        public void itemStateChanged(java.awt.event.ItemEvent evt) {
            // A SELECTED event for is not null enables both rows and both range checkboxes, and a
            // DESELECTED event disables them. Nothing happens while the active checkbox is
            // unchecked.
            if (panel.activeCheckBox.isSelected()) {
                boolean isSelected = (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED);
                panel.setGreatEnabled(isSelected);
                panel.setLessEnabled(isSelected);
                panel.lessCheckBox.setEnabled(isSelected);
                panel.greatCheckBox.setEnabled(isSelected);
            }
        }
    }
}
