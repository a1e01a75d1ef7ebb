/*
 * Row filter over a time range in which each bound keeps only its time of day, moved onto today's
 * date before the range is set. setValues takes start, end, comparator, column name and an
 * optional timed flag. setValue takes start, end and the optional flag. A null bound stays null.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class DateRangeFilter3 extends DateRangeRowFilter {

  @Override
  public boolean accept(Map record, Object object,
                         GTable table) {
    return super.accept(record, object, table);
  }

  @Override
  public void setValues(Object[] values) {
    Calendar now = Calendar.getInstance();
    Calendar cal = Calendar.getInstance();

    Date date = (Date) values[0];
    if (date != null) {
      cal.setTime(date);
      // Copies today's year, month and day onto the bound and keeps its time fields. For example,
      // 14:30 on any past day becomes 14:30 today.
      cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
      cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
      cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
      // The shifted date is written back into the caller's array.
      values[0] = cal.getTime();
    }

    // A fresh calendar is used for the end bound, so nothing from the start bound carries over.
    cal = Calendar.getInstance();
    Date date2 = (Date) values[1];
    if (date2 != null) {
      cal.setTime(date2);
      cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
      cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
      cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
      values[1] = cal.getTime();
    }

    date = (Date) values[0];
    date2 = (Date) values[1];
    Comparator comp = (Comparator) values[2];
    String column = (String) values[3];
    // The timed flag is optional, and a four-element array gives false.
    boolean timed = values.length >= 5 ? (Boolean) values[4] : false;
    setName(column);
    setComparator(comp);
    // The bounds reach setRange as millisecond Longs.
    setRange(date == null ? null : new Long(date.getTime()),
             date2 == null ? null : new Long(date2.getTime()),
             timed);
  }

  @Override
  public void setValue(Object obj) {
    Object[] values = (Object[])obj;

    Calendar now = Calendar.getInstance();
    Calendar cal = Calendar.getInstance();

    Date date = (Date) values[0];
    if (date != null) {
      cal.setTime(date);
      cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
      cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
      cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
      values[0] = cal.getTime();
    }

    cal = Calendar.getInstance();
    Date date2 = (Date) values[1];
    if (date2 != null) {
      cal.setTime(date2);
      cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
      cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
      cal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
      values[1] = cal.getTime();
    }

    date = (Date) values[0];
    date2 = (Date) values[1];
    // Here the flag sits at index 2, because there is no comparator or column.
    boolean timed = values.length >= 3 ? (Boolean) values[2] : false;
    setRange(date == null ? null : new Long(date.getTime()),
             date2 == null ? null : new Long(date2.getTime()),
             timed);
  }

}
