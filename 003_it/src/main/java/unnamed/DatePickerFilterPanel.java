/*
 * Builds a date-range filter panel that uses calendar pop-up pickers in place of year and month
 * lists, plus a today checkbox and an is-null / is-not-null choice. It fills the component fields
 * held by NullableDateRangePanel, lays them out and wires the Picker, IsNull, IsNotNull and Today
 * listeners. A bound's picker is enabled only when the flag it is given is true, "is not null" is
 * selected and that bound's checkbox is ticked. getDates widens a less date to the end of its day
 * and a great date to its start.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

import org.jdesktop.swingx.JXDatePicker;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class DatePickerFilterPanel extends NullableDateRangePanel {

  public DatePickerFilterPanel(ContainerSettings containerSettings, TextSettings
                               textSettings, String key,
                               ValueChangeListener tabListener) {
    super(containerSettings, textSettings, key, tabListener);

  }

  /**
   * jPanel6 gets three rows: the active checkbox, then today with the null choice, then the
   * bordered jPanel2 with the less row above the great row.
   */
  protected void initComponents() {
    isNotNull = new JRadioButton("Is not null", true);
    isNull = new JRadioButton("Is null");
    // The group lets only one of the two buttons be selected at a time, and "is not null" starts
    // selected.
    ButtonGroup gr = new ButtonGroup();
    gr.add(isNotNull);
    gr.add(isNull);

    jPanel6 = new JPanel();
    activeCheckBox = new JCheckBox();
    jPanel2 = new JPanel();
    lessCheckBox = new JCheckBox();
    greatCheckBox = new JCheckBox();

    setLayout(new FlowLayout(FlowLayout.LEFT));
    isNotNull.setFont(containerSettings.getFont());

    isNull.setFont(containerSettings.getFont());

    jPanel6.setLayout(new GridBagLayout());

    activeCheckBox.setFont(containerSettings.getFont());
    activeCheckBox.setText(textSettings.getActive());
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    jPanel6.add(activeCheckBox, gridBagConstraints1);
    today=new JCheckBox(textSettings.getDatetimeToday());

    today.setFont(containerSettings.getFont());

    today.addItemListener(new TodayItemListener(this));
    JPanel p1=new JPanel(new FlowLayout(FlowLayout.LEFT,0,5));
    p1.add(today);
    // A 50-pixel gap separates the today checkbox from the null choice.
    p1.add(Box.createHorizontalStrut(50));
    p1.add(isNull);
    p1.add(isNotNull);

    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 1;
    gridBagConstraints10.anchor = GridBagConstraints.WEST;
    jPanel6.add(p1, gridBagConstraints10);

    activeCheckBox.addActionListener(new PickerActiveListener(this));

    jPanel2.setLayout(new GridBagLayout());

    jPanel2.setBorder(new EtchedBorder());
    lessCheckBox.setFont(containerSettings.getFont());

    lessCheckBox.setText(textSettings.getLess());
    java.awt.GridBagConstraints gridBagConstraints9 = new
        java.awt.GridBagConstraints();
    gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(lessCheckBox, gridBagConstraints9);
    JXDatePicker datePicker;
    datePicker = new JXDatePicker();
    datePicker.setSize(new Dimension(100, 20));
    // The text field is read-only, so a date can come only from the pop-up or from setDate.
    datePicker.getEditor().setEditable(false);
    GridBagConstraints gridBagDatePickerConstraints = new GridBagConstraints();
    gridBagDatePickerConstraints.anchor = GridBagConstraints.WEST;
    jPanel2.add(datePicker, gridBagDatePickerConstraints);
    lessDate = datePicker;
    // Dates are shown as a four-digit year, month and day, separated by slashes.
    lessDate.setFormats(new DateFormat[]
        {   new SimpleDateFormat("yyyy/MM/dd")}
        );

    datePicker = new JXDatePicker();
    datePicker.setSize(new Dimension(100, 20));
    datePicker.getEditor().setEditable(false);
    gridBagDatePickerConstraints = new GridBagConstraints();
    // Column 1 of row 1 puts the great picker beside greatCheckBox, which is added below at column
    // 0 of the same row.
    gridBagDatePickerConstraints.gridx = 1;
    gridBagDatePickerConstraints.gridy = 1;
    gridBagDatePickerConstraints.anchor = GridBagConstraints.WEST;
    jPanel2.add(datePicker, gridBagDatePickerConstraints);
    greatDate = datePicker;
    greatDate.setFormats(new DateFormat[]
        {new SimpleDateFormat("yyyy/MM/dd")}      );

    greatCheckBox.setFont(containerSettings.getFont());

    greatCheckBox.setText(textSettings.getGreat());
    java.awt.GridBagConstraints gridBagConstraints71 = new
        java.awt.GridBagConstraints();
    gridBagConstraints71.gridx = 0;
    gridBagConstraints71.gridy = 1;
    gridBagConstraints71.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(greatCheckBox, gridBagConstraints71);

    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 0;
    gridBagConstraints12.gridy = 2;
    gridBagConstraints12.anchor = GridBagConstraints.WEST;
    jPanel6.add(jPanel2, gridBagConstraints12);
    add(jPanel6);

    // Both bound checkboxes start unticked, and the bound and null-choice listeners are attached
    // only after this initial state is set.
    setActive(false);
    greatCheckBox.setSelected(false);
    lessCheckBox.setSelected(false);
    lessCheckBox.addActionListener(new PickerLessListener(this));
    greatCheckBox.addActionListener(new PickerGreatListener(this));
    isNull.addItemListener(new IsNullItemListener(this));
    isNotNull.addItemListener(new IsNotNullItemListener(this));

  }

  /**
   * Example: a true flag while "is null" is selected still leaves the great picker disabled, as
   * does a true flag with greatCheckBox unticked.
   */
  protected void setGreatEnabled(boolean activo) {
    activo=activo&&isNotNull.isSelected();
    if ( (!greatCheckBox.isSelected()) && activo) {
      activo = false;
    }
    greatDate.setEnabled(activo);
  }

  /**
   * Same rule as setGreatEnabled, applied to the less picker.
   */
  protected void setLessEnabled(boolean activo) {
    activo=activo&&isNotNull.isSelected();

    if ( (!lessCheckBox.isSelected()) && activo) {
      activo = false;
    }
    lessDate.setEnabled(activo);
  }

  /**
   * A non-null date ticks its bound and loads the picker; a null date disables the picker and
   * unticks its bound. The null choice is applied last, so any item listener it triggers works on
   * the checkbox states just set.
   */
  public void setDates(boolean isNull,Date lowerDate, Date upperDate) {
    if (lowerDate != null) {
      lessCheckBox.setSelected(true);
      setLessEnabled(isActive());
      GregorianCalendar gregorianCalendar = new GregorianCalendar(
          containerSettings.getLocale());
      gregorianCalendar.setTime(lowerDate);
      // The picker keeps the full date; getDates moves its time of day later.
      lessDate.setDate(lowerDate);
    } else {
      setLessEnabled(false);
      lessCheckBox.setSelected(false);
    }
    if (upperDate != null) {
      greatCheckBox.setSelected(true);
      setGreatEnabled(isActive());
      GregorianCalendar gregorianCalendar = new GregorianCalendar(
          containerSettings.getLocale());
      gregorianCalendar.setTime(upperDate);
      greatDate.setDate(upperDate);
    } else {
      setGreatEnabled(false);
      greatCheckBox.setSelected(false);
    }
    this.isNull.setSelected(isNull);
  }

  /**
   *
   * @return Date[]
   */
  public Date[] getDates() {
    // Returns [less bound, great bound]. A bound is null when unticked or empty; otherwise a
    // picked day becomes 23:59:59 of that day for less and 00:00:00 of that day for great.
    Date dates[] = new Date[2];
    Date lowerDate = null;
    Date upperDate = null;
    // A ticked bound with no date in its picker gives no bound.
    if (lessCheckBox.isSelected() && lessDate.getDate() != null) {
      Date lessDateA = lessDate.getDate();
      GregorianCalendar calendar = new GregorianCalendar(containerSettings.
          getLocale());
      calendar.setTime(lessDateA);
      calendar.set(Calendar.HOUR_OF_DAY, 23);
      calendar.set(Calendar.MINUTE, 59);
      calendar.set(Calendar.SECOND, 59);
      lowerDate = calendar.getTime();

    }
    if (greatCheckBox.isSelected() && greatDate.getDate() != null) {
      Date greatDateA = greatDate.getDate();
      GregorianCalendar calendar = new GregorianCalendar(containerSettings.
          getLocale());
      calendar.setTime(greatDateA);
      calendar.set(Calendar.HOUR_OF_DAY, 00);
      calendar.set(Calendar.MINUTE, 00);
      calendar.set(Calendar.SECOND, 00);
      upperDate = calendar.getTime();
    }
    dates[0] = lowerDate;
    dates[1] = upperDate;
    return dates;
  }
}
