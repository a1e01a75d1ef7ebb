/*
 * Snaps incoming range dates to day edges before DateRangeRowFilter receives them. The first date
 * moves to 23:59:59 of its day and the second to 00:00:00 of its day, using the default time zone.
 * Example: a first date at 10:15 becomes 23:59:59 on the same day. The array passed in is changed
 * in place, so the caller sees the adjusted dates, and null entries pass through unchanged.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateBoundsAdjuster  extends DateRangeRowFilter {
  public void setValues(Object[] values) {

    Calendar calendar = Calendar.getInstance();
 
    
    calendar = Calendar.getInstance();
    Date date=(Date) values[0];
    if(date!=null){
      calendar.setTime(date);
      calendar.set(Calendar.HOUR_OF_DAY,23);
      calendar.set(Calendar.MINUTE,59);
      calendar.set(Calendar.SECOND,59);
      values[0]=calendar.getTime();
    }
    
    
    calendar = Calendar.getInstance();
    date=(Date) values[1];
    if(date!=null){
      calendar.setTime(date);
      calendar.set(Calendar.HOUR_OF_DAY,00);
      calendar.set(Calendar.MINUTE,00);
      calendar.set(Calendar.SECOND,00);
      values[1]=calendar.getTime();
    }

    super.setValues(values);
  }
  
  /**
   * Applies the same day-edge adjustment to a value given as a plain Object, which must be an
   * Object[].
   */
  public void setValue(Object object) {
    Object[] values=(Object[])object;
    Calendar calendar = Calendar.getInstance();
    Date date=(Date) values[0];
    if(date!=null){
      calendar.setTime(date);
      calendar.set(Calendar.HOUR_OF_DAY,23);
      calendar.set(Calendar.MINUTE,59);
      calendar.set(Calendar.SECOND,59);
      values[0]=calendar.getTime();
    }
    
    calendar = Calendar.getInstance();
    date=(Date) values[1];
    if(date!=null){
      calendar.setTime(date);
      calendar.set(Calendar.HOUR_OF_DAY,00);
      calendar.set(Calendar.MINUTE,00);
      calendar.set(Calendar.SECOND,00);
      values[1]=calendar.getTime();
    }
    
    super.setValue(values);
  }
}
