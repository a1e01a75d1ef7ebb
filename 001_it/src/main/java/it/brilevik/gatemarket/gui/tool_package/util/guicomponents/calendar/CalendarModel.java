/*
 * Keeps the selected date and a six-row, seven-column month grid for a date picker, bounded by a
 * minimum and maximum date set in the constructor. setDate anchors firstDayCal on the first
 * visible day of the selected month. getValueAt derives every cell's date from firstDayCal, and
 * setDate uses it to find the selected cell's row and column. selectCell, addMonths, setTime and
 * the bound setters change this shared state, and each notifies the registered
 * DateSelectorListener objects with a numbered SelectionEvent.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Point;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CalendarModel {
  private Calendar todayCal;
  private Calendar selectedCal;
  private Point selectedCell;
  private int month, dayOfMonth;
  private Calendar firstDayCal;
  private Calendar date;
  protected Vector listeners = new Vector();
  private Calendar minC;
  private Calendar maxC;
  private int minDay, minMonth, minYear, maxDay, maxMonth, maxYear;
  private Toolkit tk;
  int offset;
  int firstDayOfWeek = Calendar.SUNDAY;

  public CalendarModel() {
    todayCal = Calendar.getInstance();
    todayCal.setTime(new Date());

    selectedCal = Calendar.getInstance();
    selectedCal.setTime(new Date());

    firstDayCal = Calendar.getInstance();

    minC = Calendar.getInstance();
    maxC = Calendar.getInstance();

    selectedCell = new Point(0, 0);

    tk = Toolkit.getDefaultToolkit();

    minC.set(2003, Calendar.JANUARY, 1, 0, 0, 0);
    minMonth = minC.get(Calendar.MONTH);
    minYear = minC.get(Calendar.YEAR);
    minDay = minC.get(Calendar.DATE);

    maxC.set(2099, Calendar.DECEMBER, 31, 23, 59, 59);
    maxMonth = maxC.get(Calendar.MONTH);
    maxYear = maxC.get(Calendar.YEAR);
    maxDay = maxC.get(Calendar.DATE);

    // Called last because it runs setDate, which compares against minC and maxC and positions
    // firstDayCal, so those must already be set.
    setFirstDayOfWeek(Calendar.SUNDAY);
  }

  /**
   * Values outside Calendar.SUNDAY to SATURDAY are ignored. If the current date lies outside the
   * bounds, setDate throws before changing anything and the exception is swallowed, so the grid
   * keeps its previous first day; event type 5 is still fired.
   */
  public void setFirstDayOfWeek(int firstDay) {
    if (firstDay < Calendar.SUNDAY || firstDay > Calendar.SATURDAY)
      return;

    firstDayOfWeek = firstDay;

    try {
      setDate(getDate());//recomputes the first visible day and the selected cell
    } catch (DateOutOfRangeException ex) {}

    fireEvent(new SelectionEvent(this, 5, selectedCal));
  }

  public int getFirstDayOfWeek() {
    return firstDayOfWeek;
  }

  /**
   * Moves to the day of the given date but keeps the hour, minute and second of the current
   * selection, then goes through setDate's range check.
   */
  protected void setDateKeepingTime(Date date) throws DateOutOfRangeException {
    int hour = selectedCal.get(Calendar.HOUR_OF_DAY);
    int minute = selectedCal.get(Calendar.MINUTE);
    int second = selectedCal.get(Calendar.SECOND);

    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);

    setDate(cal.getTime());
  }

  /**
   * Rejects a date whose day falls outside the bounds; compareDate ignores time of day, so any
   * time on the maximum day passes.
   */
  public void setDate(Date date) throws DateOutOfRangeException {
    if (compareDate(date, minC) < 0 || compareDate(date, maxC) > 0)
      throw new DateOutOfRangeException(date);

    selectedCal.setTime(date);
    long timeL = date.getTime();
    month = selectedCal.get(Calendar.MONTH);
    dayOfMonth = selectedCal.get(Calendar.DATE);
    firstDayCal.setTime(date);
    firstDayCal.set(Calendar.DAY_OF_MONTH, 1);

    int firstDay = firstDayCal.get(Calendar.DAY_OF_WEEK);

    // Days to step back from the 1st to the first visible day: with Sunday (1) as week start and
    // the 1st on a Wednesday (4), add is -3; with Monday (2) as start and the 1st on a Sunday (1),
    // add is 1, which becomes -6.
    int add = firstDayOfWeek - firstDay;

    if (add > 0)
      add -= 7;

    firstDayCal.add(Calendar.DATE, add);

    long firstTime = firstDayCal.getTime().getTime();
    // Whole days from the first visible day to the selected date, used as a flat cell index: the
    // 15th with add -3 gives 17, so y is 2 and x is 3.
    int x = new Double((timeL - firstTime) / (1000 * 60 * 60 * 24)).intValue();

    if (firstTime < 0 && timeL > 0)
      x++;

    int y = Math.abs(x / 7);
    x = x - (y * 7);

    // When the truncated day count lands on a neighbouring cell, for example across a
    // daylight-saving change, comparing that cell's day with dayOfMonth moves one column either
    // way and wraps into the adjacent row.
    GregorianCalendar cal = (GregorianCalendar) getValueAt(y, x);
    int checkDay = cal.get(Calendar.DATE);

    if (checkDay > dayOfMonth) {
      x--;
      if (x < 0) {
        x = 6;
        y--;
      }
    } else if (checkDay < dayOfMonth) {
      x++;
      if (x > 6) {
        x = 0;
        y++;
      }
    }

    selectedCell.x = x;
    selectedCell.y = y;

    fireEvent(new SelectionEvent(this, 0, selectedCal));
  }

  /**
   * Only moves the lower bound; the current selection is not checked against it until the next
   * setDate or selectCell.
   */
  public void setMinDate(Date date) {
    minC.setTime(date);
    minMonth = minC.get(Calendar.MONTH);
    minYear = minC.get(Calendar.YEAR);
    minDay = minC.get(Calendar.DATE);

    fireEvent(new SelectionEvent(this, 2, minC));
  }

  public Date getMinDate() {
    return minC.getTime();
  }

  public void setMaxDate(Date date) {
    maxC.setTime(date);
    maxMonth = maxC.get(Calendar.MONTH);
    maxYear = maxC.get(Calendar.YEAR);
    maxDay = maxC.get(Calendar.DATE);

    fireEvent(new SelectionEvent(this, 3, maxC));
  }

  public Date getMaxDate() {
    return maxC.getTime();
  }

  public void addMonths(int monthsToAdd) throws DateOutOfRangeException {
    shiftMonth(monthsToAdd);
  }

  private void shiftMonth(int monthsToShift) throws DateOutOfRangeException {
    // Starts from a copy of the selected date; the day and time are then set again after the shift.
    Calendar cal = (Calendar) selectedCal.clone();
    int date = selectedCal.get(Calendar.DATE);
    int hour = selectedCal.get(Calendar.HOUR);
    int minute = selectedCal.get(Calendar.MINUTE);
    int second = selectedCal.get(Calendar.SECOND);
    int oldMonth = selectedCal.get(Calendar.MONTH);
    selectedCal.get(Calendar.YEAR);
    cal.add(Calendar.MONTH, monthsToShift);
    cal.set(Calendar.DATE, date);
    cal.set(Calendar.HOUR, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);
    int newDate = cal.get(Calendar.DATE);

    // A shift that lands on the same day, such as zero months, returns without firing any event.
    if (CalendarModel.compareDays(cal, selectedCal) == 0)
      return;

    int i = cal.get(Calendar.MONTH) - oldMonth;

    // A day missing from the target month rolls over: 31 January plus one month becomes 3 March in
    // a non-leap year, 3 differs from 31, and going to the 1st and back one day gives 28 February.
    if (date != newDate) {
      cal.set(Calendar.DATE, 1);
      cal.add(Calendar.DATE, -1);
    }

    setDate(cal.getTime());
  }

  public Date getDate() {
    return selectedCal.getTime();
  }

  public Point getSelectedCell() {
    return selectedCell;
  }

  /**
   * The selection becomes the cell's own clone, so later getValueAt calls, which rewrite the
   * shared date field, cannot alter it.
   */
  public void selectCell(int row, int column) throws DateOutOfRangeException {
    Calendar cal = (Calendar) getValueAt(row, column);

    // A cell before the minimum or after the maximum beeps and throws without changing the
    // selection.
    if (compareDays(cal, minC) < 0 || compareDays(cal, maxC) > 0) {
      tk.beep();
      throw new DateOutOfRangeException(cal.getTime());
    }

    selectedCal = cal;
    selectedCell.x = column;
    selectedCell.y = row;

    fireEvent(new SelectionEvent(this, 1, selectedCal));
  }

  /**
   * Changes only the time of the selection; the grid and selected cell stay as they are, and no
   * range check is made.
   */
  public void setTime(int hour, int minutes, int seconds) {
    selectedCal.set(Calendar.HOUR_OF_DAY, hour);
    selectedCal.set(Calendar.MINUTE, minutes);
    selectedCal.set(Calendar.SECOND, seconds);

    fireEvent(new SelectionEvent(this, 1, selectedCal));
  }

  public int getMonth() {
    return month;
  }

  public int getColumnCount() {
    return 7;
  }

  public int getRowCount() {
    return 6;
  }

  /**
   * Cell (r, c) is firstDayCal plus r * 7 + c days, so the 42 cells cover six weeks from the first
   * visible day. Each call overwrites the shared offset and date fields and returns a fresh clone.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    offset = (rowIndex * 7) + columnIndex;
    date = (Calendar) firstDayCal.clone();
    date.add(Calendar.DATE, offset);

    return date;
  }

  protected Date getDateAt(int rowIndex, int columnIndex) {
    Calendar cal = (Calendar) getValueAt(rowIndex, columnIndex);

    return cal.getTime();
  }

  public void addListener(DateSelectorListener listener) {
    listeners.addElement(listener);
  }

  public void removeListener(DateSelectorListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * Dispatches over a copy of the listener list, so a listener that adds or removes listeners
   * inside handleEvent does not disturb this loop.
   */
  private void fireEvent(SelectionEvent ie) {
    Vector targets;

    targets = (Vector) listeners.clone();

    for (int i = 0; i < targets.size(); i++) {
      DateSelectorListener target = (DateSelectorListener) targets.elementAt(i);

      target.handleEvent(ie);
    }
  }

  public void fireRefresh() {
    fireEvent(new SelectionEvent(this, 4, selectedCal));
  }

  public void fireReset() {
    fireEvent(new SelectionEvent(this, 7, selectedCal));
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  /**
   * Orders by year, then month, then day of month, ignoring time; the result is the first nonzero
   * difference, so 5 March against 20 January of the same year gives 2.
   */
  private static int compareDays(Calendar cal1, Calendar cal2) {
    int day1 = cal1.get(Calendar.DATE);
    int month1 = cal1.get(Calendar.MONTH);
    int year1 = cal1.get(Calendar.YEAR);
    int day2 = cal2.get(Calendar.DATE);
    int month2 = cal2.get(Calendar.MONTH);
    int year2 = cal2.get(Calendar.YEAR);

    if (year1 != year2 != false)
      return year1 - year2;

    if (month1 != month2 != false)
      return month1 - month2;

    if (day1 != day2 != false)
      return day1 - day2;

    return 0;
  }

  /**
   * Reads the Date in the default time zone and compares only its calendar day with cal.
   */
  protected static int compareDate(Date date, Calendar cal) {
    Calendar cal2 = Calendar.getInstance();
    cal2.setTime((Date) date.clone());

    return CalendarModel.compareDays(cal2, cal);
  }

  /**
   * todayCal is captured at construction, so the day counted as today does not advance while the
   * model stays alive past midnight.
   */
  public boolean isToday(int rowIndex, int columnIndex) {
    Calendar calendar = (Calendar) getValueAt(rowIndex, columnIndex);
    int comparison = compareDays(calendar, todayCal);

    return (comparison == 0);
  }
}
