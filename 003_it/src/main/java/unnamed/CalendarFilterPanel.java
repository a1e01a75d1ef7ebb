/*
 * Builds a month-based date filter panel with an active checkbox, a "less" row and a "great" row;
 * each row has its own checkbox, year list and month list. setDates and setValues load bounds into
 * the lists. getDates turns the selections back into Dates: the less bound is the last second of
 * its month, the great bound the first moment of its month. CalendarActiveListener,
 * CalendarLessListener and CalendarGreatListener keep enabling in step, so a row's lists are
 * usable only while the panel is active and that row's checkbox is ticked. Every change of the
 * active state is reported to the ValueChangeListener under the panel's key.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class CalendarFilterPanel extends JPanel {
  /**
   * Package-private so the listener classes in this package can read these checkboxes.
   */
  JCheckBox activeCheckBox;
  JCheckBox lessCheckBox;
  JCheckBox greatCheckBox;

  private JPanel jPanel2;
  private JPanel jPanel6;
  private JLabel lessYLabel;
  private JLabel lessMLabel;
  private JLabel greatYLabel;
  private JLabel greatMLabel;
  private JComboBox lessYearBox;
  private JComboBox lessMonthBox;
  private JComboBox greatYearBox;
  private JComboBox greatMonthBox;
  private ContainerSettings containerSettings;
  private TextSettings textSettings;
  /**
   * Sent with each active-state change so the listener can tell which panel reported it.
   */
  private String key;
  /**
   * Model for both month lists, so a list's selected index equals the Calendar.MONTH value, with 0
   * for January and 11 for December.
   */
  private Object months[] = {
                            "January", "February", "March", "April", "May",
                            "June", "July",
                            "August", "September", "October", "November",
                            "December"};
  private ValueChangeListener tabListener;


  public CalendarFilterPanel(ContainerSettings containerSettings, TextSettings
                             textSettings, String key,ValueChangeListener tabListener) {
    this.containerSettings = containerSettings;
    this.textSettings = textSettings;
    this.key = key;
    this.tabListener = tabListener;
    initComponents();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */

  private void initComponents() {
    jPanel6 = new JPanel();
    activeCheckBox = new JCheckBox();
    jPanel2 = new JPanel();
    lessCheckBox = new JCheckBox();
    greatCheckBox = new JCheckBox();

    setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel6.setLayout(new java.awt.GridBagLayout());

    activeCheckBox.setFont(containerSettings.getFont());
    activeCheckBox.setText(textSettings.getActive());
    java.awt.GridBagConstraints gridBagConstraints1 = new
        java.awt.GridBagConstraints();
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    jPanel6.add(activeCheckBox, gridBagConstraints1);
    activeCheckBox.addActionListener(new CalendarActiveListener(this));

    jPanel2.setLayout(new java.awt.GridBagLayout());

    jPanel2.setBorder(new javax.swing.border.EtchedBorder());
    lessCheckBox.setFont(containerSettings.getFont());

    lessCheckBox.setText(textSettings.getLess());
    java.awt.GridBagConstraints gridBagConstraints9 = new
        java.awt.GridBagConstraints();
    gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(lessCheckBox, gridBagConstraints9);

    lessYLabel = new JLabel();
    lessYLabel.setFont(containerSettings.getFont());

    lessYLabel.setText(textSettings.getYyyy());
    java.awt.GridBagConstraints gridBagConstraints18 = new
        java.awt.GridBagConstraints();
    gridBagConstraints18.insets = new java.awt.Insets(0, 10, 0, 3);
    gridBagConstraints18.anchor = java.awt.GridBagConstraints.EAST;
    jPanel2.add(lessYLabel, gridBagConstraints18);

    java.awt.GridBagConstraints gridBagConstraints17 = new
        java.awt.GridBagConstraints();
    gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;

    lessYearBox = new JComboBox();
    // Both year lists cover 20 years starting at the current one. Years before this year cannot be
    // chosen from the list, but setDates adds a year that is missing from it.
    Calendar calendar = Calendar.getInstance();
    // With a current year of Y each list holds the strings Y through Y+19, which getDates parses
    // back with Integer.valueOf.
    int yearPrev = calendar.get(Calendar.YEAR);
    for (int year = 0; year < 20; year++) {
      lessYearBox.addItem(String.valueOf(yearPrev + year));
    }
    java.awt.GridBagConstraints gridBagConstraints14 = new
        java.awt.GridBagConstraints();
    gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(lessYearBox, gridBagConstraints14);

    lessMLabel = new JLabel();
    lessMLabel.setFont(containerSettings.getFont());

    lessMLabel.setText(textSettings.getMonth());
    java.awt.GridBagConstraints gridBagConstraints19 = new
        java.awt.GridBagConstraints();
    gridBagConstraints19.insets = new java.awt.Insets(0, 10, 0, 3);
    gridBagConstraints19.anchor = java.awt.GridBagConstraints.EAST;
    jPanel2.add(lessMLabel, gridBagConstraints19);

    lessMonthBox = new JComboBox(months);
    java.awt.GridBagConstraints gridBagConstraints13 = new
        java.awt.GridBagConstraints();
    gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(lessMonthBox, gridBagConstraints13);

    greatCheckBox.setFont(containerSettings.getFont());

    greatCheckBox.setText(textSettings.getGreat());
    java.awt.GridBagConstraints gridBagConstraints71 = new
        java.awt.GridBagConstraints();
    // gridx 0 with gridy 1 starts a second row, so the great controls sit under the less controls;
    // the later great items set only gridy and fall into the following columns of that row.
    gridBagConstraints71.gridx = 0;
    gridBagConstraints71.gridy = 1;
    gridBagConstraints71.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(greatCheckBox, gridBagConstraints71);

    greatYLabel = new JLabel();
    greatYLabel.setFont(containerSettings.getFont());

    greatYLabel.setText(textSettings.getYyyy());
    java.awt.GridBagConstraints gridBagConstraints21 = new
        java.awt.GridBagConstraints();
    gridBagConstraints21.gridy = 1;
    gridBagConstraints21.insets = new java.awt.Insets(0, 10, 0, 3);
    gridBagConstraints21.anchor = java.awt.GridBagConstraints.EAST;
    jPanel2.add(greatYLabel, gridBagConstraints21);

    greatYearBox = new JComboBox();
    for (int year = 0; year < 20; year++) {
      greatYearBox.addItem(String.valueOf(yearPrev + year));
    }
    java.awt.GridBagConstraints gridBagConstraints16 = new
        java.awt.GridBagConstraints();
    gridBagConstraints16.gridy = 1;
    gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(greatYearBox, gridBagConstraints16);

    greatMLabel = new JLabel();
    greatMLabel.setFont(containerSettings.getFont());

    greatMLabel.setText(textSettings.getMonth());
    java.awt.GridBagConstraints gridBagConstraints23 = new
        java.awt.GridBagConstraints();
    gridBagConstraints23.gridy = 1;
    gridBagConstraints23.insets = new java.awt.Insets(0, 10, 0, 3);
    gridBagConstraints23.anchor = java.awt.GridBagConstraints.EAST;
    jPanel2.add(greatMLabel, gridBagConstraints23);

    greatMonthBox = new JComboBox(months);
    java.awt.GridBagConstraints gridBagConstraints15 = new
        java.awt.GridBagConstraints();
    gridBagConstraints15.gridy = 1;
    gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(greatMonthBox, gridBagConstraints15);

    java.awt.GridBagConstraints gridBagConstraints12 = new
        java.awt.GridBagConstraints();
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 1;
    gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
    // Places the bordered bounds panel in the row under the active checkbox.
    jPanel6.add(jPanel2, gridBagConstraints12);

    add(jPanel6);

    // Starting inactive already calls tabListener.valueChanged(key, false), so the listener passed
    // in receives a call before this constructor returns.
    setActive(false);
    greatCheckBox.setSelected(false);
    lessCheckBox.setSelected(false);
    lessCheckBox.addActionListener(new CalendarLessListener(this));
    greatCheckBox.addActionListener(new CalendarGreatListener(this));
  }

  /**
   * Ticks or clears the active box and reports it, then enables each row's lists only where that
   * row's checkbox is also ticked; the two row checkboxes follow the active state alone.
   */
  public void setActive(boolean activo) {
    updateActive(activo);
    updateGreatControls(activo);
    updateLessControls(activo);
    lessCheckBox.setEnabled(activo);
    greatCheckBox.setEnabled(activo);
  }

  /**
   * setSelected on a JCheckBox fires no ActionEvent, so this does not re-enter
   * CalendarActiveListener; the listener is told on every call, even when the state did not
   * change.
   */
  public void updateActive(boolean activo) {
    activeCheckBox.setSelected(activo);
    tabListener.valueChanged(key,activo);
  }

  /**
   * The flag is only an upper limit, and the controls are enabled when it is true and
   * greatCheckBox is ticked. Example: flag true with the box unticked leaves the year list, month
   * list and labels disabled; flag false disables them whatever the box shows.
   */
  final void updateGreatControls(boolean activo) {
    if ( (!greatCheckBox.isSelected()) && activo) {
      activo = false;
    }
    greatYearBox.setEnabled(activo);
    greatYLabel.setEnabled(activo);
    greatMonthBox.setEnabled(activo);
    greatMLabel.setEnabled(activo);
  }

  /**
   * Same rule as updateGreatControls, applied to the less row.
   */
  final void updateLessControls(boolean activo) {
    if ( (!lessCheckBox.isSelected()) && activo) {
      activo = false;
    }
    lessYearBox.setEnabled(activo);
    lessYLabel.setEnabled(activo);
    lessMonthBox.setEnabled(activo);
    lessMLabel.setEnabled(activo);
  }

  /**
   * A null date clears that row's checkbox and disables its lists. A non-null date ticks the
   * checkbox and shows its year and month, read with the container's locale; the day and time of
   * day are dropped because the lists hold only year and month.
   */
  public void setDates(Date lowerDate, Date upperDate) {
    int year, month;
    if (lowerDate != null) {
      // The checkbox is ticked before the controls are updated, so the update sees the new
      // state; the controls are enabled only while the panel is active.
      lessCheckBox.setSelected(true);
      updateLessControls(isActive());
      GregorianCalendar gregorianCalendar = new GregorianCalendar(
          containerSettings.getLocale());
      gregorianCalendar.setTime(lowerDate);
      year = gregorianCalendar.get(Calendar.YEAR);
      month = gregorianCalendar.get(Calendar.MONTH);
      // Adds the year to the list when it is missing, so a date before the current year still
      // shows.
      selectYear(lessYearBox, year);
      // Calendar.MONTH is 0-based, matching the index into months.
      lessMonthBox.setSelectedIndex(month);
    } else {
      // With a false flag updateLessControls ignores the checkbox, so the controls are disabled
      // whatever order these two calls run in.
      updateLessControls(false);
      lessCheckBox.setSelected(false);
    }
    if (upperDate != null) {
      greatCheckBox.setSelected(true);
      updateGreatControls(isActive());
      GregorianCalendar gregorianCalendar = new GregorianCalendar(
          containerSettings.getLocale());
      gregorianCalendar.setTime(upperDate);
      year = gregorianCalendar.get(Calendar.YEAR);
      month = gregorianCalendar.get(Calendar.MONTH);
      selectYear(greatYearBox, year);
      greatMonthBox.setSelectedIndex(month);
    } else {
      updateGreatControls(false);
      greatCheckBox.setSelected(false);
    }
  }

  /**
   * Returns [less bound, great bound], with null for a row whose checkbox is unticked; the lists
   * are read even when the panel is inactive.
   */
  public Date[] getDates() {
    Date dates[] = new Date[2];
    Date lowerDate = null;
    Date upperDate = null;
    if (lessCheckBox.isSelected()) {
      Calendar calendar = Calendar.getInstance(containerSettings.getLocale());
      // Year items are always decimal strings, from the initial loop or from selectYear, so this
      // parse succeeds.
      int year = Integer.valueOf(lessYearBox.getSelectedItem().toString()).
          intValue();
      int month = lessMonthBox.getSelectedIndex();
      int day = DateUtils.daysInMonth(month, year);
      // The less bound is the last second of the chosen month: the day comes from
      // DateUtils.daysInMonth(month, year) and the time is 23:59:59.
      calendar.set(year, month, day, 23, 59, 59);
      lowerDate = calendar.getTime();
    }
    if (greatCheckBox.isSelected()) {
      Calendar calendar = Calendar.getInstance(containerSettings.getLocale());
      int year = Integer.valueOf(greatYearBox.getSelectedItem().toString()).
          intValue();
      int month = greatMonthBox.getSelectedIndex();
      // The great bound is the first day of the chosen month at 00:00:00.000. For example, index 2
      // gives midnight at the start of March 1 of the chosen year.
      calendar.set(year, month, 1, 00, 00, 00);
      calendar.set(Calendar.MILLISECOND, 0);
      upperDate = calendar.getTime();
    }
    dates[0] = lowerDate;
    dates[1] = upperDate;
    return dates;
  }

  /**
   * A non-editable JComboBox leaves its selection unchanged when asked for an absent item, and the
   * equals check detects that case. A missing year goes first if it is earlier than the first
   * item, otherwise last. Example: with items Y..Y+19, year Y-3 is inserted at index 0 and year
   * Y+25 after Y+19.
   */
  private void selectYear(JComboBox yearBox, int year) {
    String item = String.valueOf(year);
    yearBox.setSelectedItem(item);
    if (!item.equals(yearBox.getSelectedItem())) {
      int first = Integer.parseInt(yearBox.getItemAt(0).toString());
      yearBox.insertItemAt(item, year < first ? 0 : yearBox.getItemCount());
      yearBox.setSelectedItem(item);
    }
  }

  /**
   * Reads the checkbox directly, so the result reflects user clicks and setActive alike.
   */
  public boolean isActive() {
    return activeCheckBox.isSelected();
  }

  /**
   * Expects [0] the less date and [1] the great date, each a Date or null; any other element type
   * throws ClassCastException.
   */
  public void setValues(Object[] object) {
    Date lowerBound = (Date)object[0];
    Date upperBound = (Date)object[1];
    setDates(lowerBound, upperBound);
  }

  /**
   * Same as setValues for a value passed as a plain Object, which must be an Object[].
   */
  public void applyValue(Object object){
    setValues((Object[])object);

  }
}
