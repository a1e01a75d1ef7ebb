package unnamed;

import java.util.Calendar;
import java.util.Date;

/* This is a subclass of Date whose get and set methods go through Calendar;
 * getYear returns the full calendar year.
 */
public class CalendarDate extends Date {
  public CalendarDate() {
  }

  public CalendarDate(long d) {
    super(d);
  }

  /**
   * The year is given as an offset from 1900, as with Date. The getters below return the full
   * year.
   */
  public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
    Calendar d  = Calendar.getInstance();
    // Milliseconds are cleared so they do not carry over from the current time.
    d.set(year + 1900, month, day, hour, minute, second);
    d.set(Calendar.MILLISECOND, 0);
    setTime(d.getTimeInMillis());
  }

  @Override
  public int getHours() {
    Calendar c = Calendar.getInstance();
    c.setTime(this);
    // Calendar.HOUR_OF_DAY is the 24-hour clock value, from 0 to 23.
    return c.get(Calendar.HOUR_OF_DAY);
  }

  @Override
  public int getMinutes() {
    Calendar c = Calendar.getInstance();
    c.setTime(this);
    return c.get(Calendar.MINUTE);
  }

  @Override
  public int getSeconds() {
    Calendar c = Calendar.getInstance();
    c.setTime(this);
    return c.get(Calendar.SECOND);
  }

  /**
   * Returns the full year, not the year minus 1900 as the Date method it overrides does.
   */
  @Override
  public int getYear() {
    Calendar c = Calendar.getInstance();
    c.setTime(this);
    return c.get(Calendar.YEAR);
  }

  @Override
  public int getDate() {
    Calendar c = Calendar.getInstance();
    c.setTime(this);
    return c.get(Calendar.DATE);
  }

  @Override
  public int getMonth() {
    Calendar c = Calendar.getInstance();
    c.setTime(this);
    return c.get(Calendar.MONTH);
  }

  @Override
  public void setDate(int date) {
    Calendar d  = Calendar.getInstance();
    d.setTime(this);
    // Calendar is lenient here, so an out-of-range day rolls into the next month. For example, 31
    // in April becomes 1 May.
    d.set(Calendar.DATE,date);
    setTime(d.getTimeInMillis());
  }

  @Override
  public void setMonth(int month) {
    Calendar d  = Calendar.getInstance();
    d.setTime(this);
    // If the current day of month does not exist in the new month, the date rolls over, for
    // example 31 Jan set to February becomes early March.
    d.set(Calendar.MONTH,month);
    setTime(d.getTimeInMillis());
  }

  @Override
  public void setYear(int year) {
    Calendar d  = Calendar.getInstance();
    d.setTime(this);
    d.set(Calendar.YEAR,year );
    setTime(d.getTimeInMillis());
  }

}
