/*
 * Builds a date-time range filter: an active checkbox, a today checkbox, null and not-null radio
 * buttons, and two bound rows, "less" and "great". Each bound row has a checkbox, a calendar
 * field, and hour, minute and second fields driven by arrow spinners. setActive and the
 * setLessEnabled/setGreatEnabled pair decide which widgets are enabled from the active flag, the
 * today box, the radio choice and each row's checkbox. setValues and setObjects load a stored
 * state into the widgets, and getDates reads both bounds back by joining each calendar date with
 * its typed time. Every change of the active flag is reported to tabListener under key.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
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

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class DateTimeFilterPanel extends ConfigurablePanel {

    /**
     * One ButtonGroup holds this pair. isNotNull starts selected, and the bound rows can only be
     * enabled while it stays selected.
     */
    protected JRadioButton isNotNull;
    protected JRadioButton isNull;
    /**
     * Backs isActive(). It is changed through setActiveValue, which also notifies tabListener.
     */
    protected JCheckBox activeCheckBox;
    /**
     * Each row checkbox switches its bound on. getDates reads a bound only while its checkbox is
     * selected, and the row's fields are enabled only while it is checked.
     */
    protected JCheckBox lessCheckBox;
    protected JCheckBox greatCheckBox;
    /**
     * jPanel2 holds the two bound rows inside an etched border. jPanel6 is the outer grid that
     * holds the active box, the today/radio line and jPanel2.
     */
    protected JPanel jPanel2;
    protected JPanel jPanel6;
    /**
     * Supply the date part of each bound; the time of day comes from the hour, minute and second
     * text fields.
     */
    protected CalendarField lessDate;
    protected CalendarField greatDate;
    /**
     * Plain text fields holding whole numbers. Their spinners step them within range, and getDates
     * parses them with Integer.parseInt.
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
     * Each spinner is bound to the matching text field and gets its own ceiling in initComponents:
     * 23 for hours, 59 for minutes and seconds.
     */
    protected ArrowNumericSpinner lessHbp;
    protected ArrowNumericSpinner lessMbp;
    protected ArrowNumericSpinner lessSbp;
    protected ArrowNumericSpinner greatHbp;
    protected ArrowNumericSpinner greatMbp;
    protected ArrowNumericSpinner greatSbp;
    /**
     * Gives the font for the labels, checkboxes and most text fields, and the locale for the
     * calendars used in setValues and getDates.
     */
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;
    /**
     * tabListener receives (key, active) on every setActiveValue call, including the one made
     * while the panel is built.
     */
    protected String key;
    protected ValueChangeListener2 tabListener;
    /**
     * When selected, setActive disables both bound rows. setObjects can select it from a settings
     * array.
     */
    protected JCheckBox today;

    public DateTimeFilterPanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener2 tabListener) {
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        this.key = key;
        this.tabListener = tabListener;
        // tabListener is assigned before this call because the build ends with setActive, which
        // notifies it.
        initComponents();
    }

    protected void initComponents() {
        isNotNull = new JRadioButton(textSettings.getNotNull(), true);
        isNull = new JRadioButton(textSettings.getNull());
        // Grouping makes the two radios mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(isNotNull);
        group.add(isNull);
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

        isNotNull.setFont(containerSettings.getFont());
        isNull.setFont(containerSettings.getFont());
        jPanel6.setLayout(new GridBagLayout());

        activeCheckBox.setFont(containerSettings.getFont());
        activeCheckBox.setText(textSettings.getActive());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        jPanel6.add(activeCheckBox, gridBagConstraints);

        today = new JCheckBox(textSettings.getDatetimeToday());
        today.setFont(containerSettings.getFont());
        today.addItemListener(new DateTimeFilterTodayListener(this));
        // Row 1 of the outer grid: the today box, a fixed 50-pixel strut, then the null and
        // not-null radios, packed left with no horizontal gap and a 5-pixel vertical gap.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        p.add(today);
        p.add(Box.createHorizontalStrut(50));
        p.add(isNull);
        p.add(isNotNull);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel6.add(p, gridBagConstraints);

        activeCheckBox.addActionListener(new DateTimeFilterActiveListener(this));

        jPanel2.setLayout(new GridBagLayout());

        // Bound grid: row 0 is the less bound and row 1 the great bound.
        jPanel2.setBorder(new EtchedBorder());

        lessCheckBox.setFont(containerSettings.getFont());
        lessCheckBox.setText(textSettings.getLess());
        // The less row sets no gridx or gridy, so each widget goes right after the previous one:
        // the checkbox in column 0, the date in 1, then the hour label, field and spinner in 2 to
        // 4, the minute trio in 5 to 7 and the second trio in 8 to 10. The great row later names
        // these same columns explicitly so the two rows line up.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessCheckBox, gridBagConstraints);

        // Both calendar fields share this one style object.
        CalendarStyle cs = new CalendarStyle();
        cs.months = 3;
        cs.displayMode = 2;
        cs.hasShadow = true;
        CalendarField cf = new CalendarField();
        cf.setStyle(cs);

        cf.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(cf, gridBagConstraints);
        lessDate = cf;

        lessHLabel = new JLabel();
        lessHLabel.setFont(containerSettings.getFont());
        lessHLabel.setText(textSettings.getHh());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel2.add(lessHLabel, gridBagConstraints);
        // All six time fields share this 40 by 20 pixel size.
        Dimension d = new Dimension(40, 20);
        lessHour.setMinimumSize(d);
        lessHour.setPreferredSize(d);
        lessHour.setText("0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessHour, gridBagConstraints);


        // These two fields are never added to the panel. The same pair, holding 1 and 0, is passed
        // to all six spinners, and each spinner's own ceiling is then set with setMaxValue.
        final JTextField max = new JTextField();
        max.setText("1");
        final JTextField min = new JTextField();
        min.setText("0");
        // This 17 by 10 pixel dimension is passed to all six spinners.
        Dimension bd = new Dimension(17, 10);
        lessHbp = new ArrowNumericSpinner(
                lessHour,
                max,
                min, 0, 1, bd);
        // Hours stop at 23; the minute and second spinners below stop at 59.
        lessHbp.setMaxValue(23.0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessHbp, gridBagConstraints);

        lessMLabel = new JLabel();
        lessMLabel.setFont(containerSettings.getFont());
        lessMLabel.setText(textSettings.getMm());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel2.add(lessMLabel, gridBagConstraints);

        lessMinute.setFont(containerSettings.getFont());
        lessMinute.setMinimumSize(d);
        lessMinute.setPreferredSize(d);
        lessMinute.setText("0");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        jPanel2.add(lessMinute, gridBagConstraints);

        lessMbp = new ArrowNumericSpinner(
                lessMinute,
                max,
                min, 0, 1, bd);
        lessMbp.setMaxValue(59.0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessMbp, gridBagConstraints);

        lessSLabel = new JLabel();
        lessSLabel.setFont(containerSettings.getFont());
        lessSLabel.setText(textSettings.getSs());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel2.add(lessSLabel, gridBagConstraints);

        lessSecond.setFont(containerSettings.getFont());
        lessSecond.setMinimumSize(d);
        lessSecond.setPreferredSize(d);
        lessSecond.setText("0");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessSecond, gridBagConstraints);

        lessSbp = new ArrowNumericSpinner(
                lessSecond,
                max,
                min, 0, 1, bd);
        lessSbp.setMaxValue(59.0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(lessSbp, gridBagConstraints);

        // The great row's calendar is placed explicitly at column 1, row 1, and is added before
        // its checkbox. With explicit positions the add order does not matter.
        cf = new CalendarField();
        cf.setStyle(cs);
        cf.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(cf, gridBagConstraints);
        greatDate = cf;

        greatCheckBox.setFont(containerSettings.getFont());
        greatCheckBox.setText(textSettings.getGreat());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        jPanel2.add(greatCheckBox, gridBagConstraints);

        greatHLabel = new JLabel();
        greatHLabel.setFont(containerSettings.getFont());
        greatHLabel.setText(textSettings.getHh());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 10, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel2.add(greatHLabel, gridBagConstraints);
        greatHour.setMinimumSize(d);
        greatHour.setPreferredSize(d);
        greatHour.setText("0");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatHour, gridBagConstraints);

        // Great row spinners reuse the shared max/min pair and take the same ceilings as the less
        // row.
        greatHbp = new ArrowNumericSpinner(
                greatHour,
                max,
                min, 0, 1, bd);
        greatHbp.setMaxValue(23.0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatHbp, gridBagConstraints);

        greatMLabel = new JLabel();
        greatMLabel.setFont(containerSettings.getFont());
        greatMLabel.setText(textSettings.getMm());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 10, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel2.add(greatMLabel, gridBagConstraints);

        greatMinute.setMinimumSize(d);
        greatMinute.setPreferredSize(d);
        greatMinute.setFont(containerSettings.getFont());
        greatMinute.setText("0");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatMinute, gridBagConstraints);

        greatMbp = new ArrowNumericSpinner(
                greatMinute,
                max,
                min, 0, 1, bd);
        greatMbp.setMaxValue(59.0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatMbp, gridBagConstraints);

        greatSLabel = new JLabel();
        greatSLabel.setFont(containerSettings.getFont());
        greatSLabel.setText(textSettings.getSs());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 10, 0, 3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel2.add(greatSLabel, gridBagConstraints);

        greatSecond.setMinimumSize(d);
        greatSecond.setPreferredSize(d);
        greatSecond.setFont(containerSettings.getFont());
        greatSecond.setText("0");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatSecond, gridBagConstraints);

        greatSbp = new ArrowNumericSpinner(
                greatSecond,
                max,
                min, 0, 1, bd);
        greatSbp.setMaxValue(59.0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(greatSbp, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Row 2 of the outer grid holds the whole bound grid.
        jPanel6.add(jPanel2, gridBagConstraints);

        this.add(jPanel6);
        // The panel starts inactive with both bounds unchecked, and this call sends false to
        // tabListener. The less, great and radio listeners are attached only afterwards, so they
        // never see these initial settings.
        setActive(false);
        greatCheckBox.setSelected(false);
        lessCheckBox.setSelected(false);
        lessCheckBox.addActionListener(new DateTimeFilterLessListener(this));
        greatCheckBox.addActionListener(new DateTimeFilterGreatListener(this));
        isNull.addItemListener(new DateTimeFilterIsNullListener(this));
        isNotNull.addItemListener(new DateTimeFilterIsNotNullListener(this));
    }

    /**
     * Worked cases: with active true, today unchecked and not-null selected, enableLg is true, so
     * both row checkboxes are enabled and each row's fields follow their own checkbox. With active
     * true and today checked, today and the radios are enabled but both rows are fully disabled.
     * With active false, everything but the active box is disabled. The flag itself is recorded
     * through setActiveValue.
     */
    @Override
    public void setActive(boolean active) {
        // the date range is only editable while "today" is not selected
        boolean enableLg = active && today != null && !today.isSelected();
        setTodayEnabled(active);
        setIsNotNullEnabled(active);
        setIsNullEnabled(active);
        setActiveValue(active);
        setGreatEnabled(enableLg);
        setLessEnabled(enableLg);
        // With null chosen, the row checkboxes stay disabled as well as their fields.
        lessCheckBox.setEnabled(enableLg && isNotNull.isSelected());
        greatCheckBox.setEnabled(enableLg && isNotNull.isSelected());
    }

    protected void setTodayEnabled(boolean active) {
        today.setEnabled(active);
    }

    protected void setIsNullEnabled(boolean active) {
        isNull.setEnabled(active);
    }

    protected void setIsNotNullEnabled(boolean active) {
        isNotNull.setEnabled(active);
    }

    /**
     * Does not redo the enabling done in setActive, and notifies tabListener even when the value
     * is unchanged.
     */
    public void setActiveValue(boolean active) {
        activeCheckBox.setSelected(active);
        tabListener.onValueChanged(key, active);
    }

    /**
     * The fields end up enabled only when all three hold: enable is true, not-null is selected and
     * greatCheckBox is checked. The empty branch keeps enableC and the else branch clears it.
     * Example: enable true, not-null selected and the box unchecked gives false. The checkbox
     * itself is not touched here.
     */
    protected void setGreatEnabled(boolean enable) {
        boolean enableC = enable && isNotNull.isSelected();
        if (greatCheckBox.isSelected() || !enableC) {
        } else {
            enableC = false;
        }

        this.greatDate.setEnabled(enableC);
        this.greatHbp.setEnabled(enableC);
        this.greatHLabel.setEnabled(enableC);
        this.greatHour.setEnabled(enableC);
        this.greatMbp.setEnabled(enableC);
        this.greatMinute.setEnabled(enableC);
        this.greatMLabel.setEnabled(enableC);
        this.greatSbp.setEnabled(enableC);
        this.greatSecond.setEnabled(enableC);
        this.greatSLabel.setEnabled(enableC);
    }

    /**
     * Same rule as setGreatEnabled for the less row: enabled only when enable is true, not-null is
     * selected and lessCheckBox is checked.
     */
    protected void setLessEnabled(boolean enable) {
        boolean enableC = enable && isNotNull.isSelected();
        if (lessCheckBox.isSelected() || !enableC) {
        } else {
            enableC = false;
        }

        this.lessDate.setEnabled(enableC);
        this.lessHbp.setEnabled(enableC);
        this.lessHLabel.setEnabled(enableC);
        this.lessHour.setEnabled(enableC);
        this.lessMbp.setEnabled(enableC);
        this.lessMinute.setEnabled(enableC);
        this.lessMLabel.setEnabled(enableC);
        this.lessSbp.setEnabled(enableC);
        this.lessSecond.setEnabled(enableC);
        this.lessSLabel.setEnabled(enableC);
    }

    /**
     * A non-null bound checks its row and enables it as far as isActive() and the current radio
     * allow. It then splits the date into the calendar field plus hour, minute and second text,
     * using the container locale and the default time zone; 14:05:09 gives "14", "5" and "9", with
     * no zero padding. A null bound disables and unchecks its row but leaves the old texts in
     * place. The radio is set last, so the enable calls above use the radio choice from before
     * this call.
     */
    public void setValues(boolean isNull, Date less, Date great) {
        if (less != null) {
            lessCheckBox.setSelected(true);
            setLessEnabled(isActive());
            GregorianCalendar gc = new GregorianCalendar(containerSettings.getLocale());
            gc.setTime(less);
            int h = gc.get(GregorianCalendar.HOUR_OF_DAY);
            int m = gc.get(GregorianCalendar.MINUTE);
            int s = gc.get(GregorianCalendar.SECOND);
            lessDate.setDate(less);
            lessHour.setText(Integer.toString(h));
            lessMinute.setText(Integer.toString(m));
            lessSecond.setText(Integer.toString(s));
        } else {
            // Disabled before unchecking. With enable false the row is disabled whatever the
            // checkbox says.
            setLessEnabled(false);
            lessCheckBox.setSelected(false);
        }

        if (great != null) {
            greatCheckBox.setSelected(true);
            setGreatEnabled(isActive());
            GregorianCalendar gc = new GregorianCalendar(containerSettings.getLocale());
            gc.setTime(great);
            int h = gc.get(GregorianCalendar.HOUR_OF_DAY);
            int m = gc.get(GregorianCalendar.MINUTE);
            int s = gc.get(GregorianCalendar.SECOND);
            greatDate.setDate(great);
            greatHour.setText(Integer.toString(h));
            greatMinute.setText(Integer.toString(m));
            greatSecond.setText(Integer.toString(s));
        } else {
            setGreatEnabled(false);
            greatCheckBox.setSelected(false);
        }
        (isNull ? this.isNull : isNotNull).setSelected(true);
    }

    /**
     * Boxed copy of the null radio's state, taken from the primitive isSelected, so it is never
     * null.
     */
    public Boolean isNullSelected() {
        return isNull.isSelected();
    }

    /**
     * Returns {less, great}. An entry is null when its row is unchecked, when the calendar has no
     * value, or when reading it throws ParseException, which is only printed. Otherwise the
     * calendar's date is kept and its hour, minute and second come from the text fields, so a date
     * with fields 23, 59 and 59 gives that day at 23:59:59. Milliseconds stay as the calendar gave
     * them. The active flag, the today box and the radios are not consulted.
     */
    public Date[] getDates() {
        Date[] result = new Date[2];
        Date less = null;
        Date great = null;
        if (lessCheckBox.isSelected()) {
            try {
                less = lessDate.getValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (less != null) {
                GregorianCalendar gc = new GregorianCalendar(containerSettings.getLocale());
                gc.setTime(less);
                // Integer.parseInt needs whole-number text. A Calendar is lenient by default, so
                // an hour of 24 would roll into the next day.
                gc.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(lessHour.getText()));
                gc.set(GregorianCalendar.MINUTE, Integer.parseInt(lessMinute.getText()));
                gc.set(GregorianCalendar.SECOND, Integer.parseInt(lessSecond.getText()));
                less = gc.getTime();
            }
        }
        if (greatCheckBox.isSelected()) {
            try {
                great = greatDate.getValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (great != null) {
                GregorianCalendar gc = new GregorianCalendar(containerSettings.getLocale());
                gc.setTime(great);
                gc.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(greatHour.getText()));
                gc.set(GregorianCalendar.MINUTE, Integer.parseInt(greatMinute.getText()));
                gc.set(GregorianCalendar.SECOND, Integer.parseInt(greatSecond.getText()));
                great = gc.getTime();
            }
        }
        result[0] = less;
        result[1] = great;
        return result;
    }

    @Override
    public boolean isActive() {
        return activeCheckBox.isSelected();
    }

    /**
     * Expects an Object[] laid out as setObjects reads it; any other type fails the cast.
     */
    @Override
    public void applySettings(Object value) {
        setObjects((Object[]) value);
    }

    /**
     * The array needs at least two elements, and [0] and [1] may be null. The null flag is read
     * only at five or more elements and the today flag only at exactly six; when read, they must
     * be non-null Booleans. [2] and [3] are never read. Example: six elements with [4] FALSE and
     * [5] TRUE select not-null and today and leave the bounds untouched. Two elements load both
     * dates with not-null selected. A false today flag does not clear a today box that is already
     * checked.
     */
    @Override
    public void setObjects(Object[] value) {
        Date less = (Date) value[0];
        Date great = (Date) value[1];
        // index 4 holds the null flag, index 5 the "today" flag
        boolean isNull = value.length >= 5 ? (Boolean) value[4] : false;
        boolean today = (value.length == 6 ? (Boolean) value[5] : false);
        // When the today flag is set, the date entries are ignored.
        if (today) {
            (isNull ? this.isNull : isNotNull).setSelected(true);
            this.today.setSelected(today);
        } else {
            setValues(isNull, less, great);
        }
    }

    public boolean isTodaySelected() {
        return today.isSelected();
    }
}
