package unnamed;

import java.util.GregorianCalendar;

/**
 * Date helpers of the table filter panels.
 */
public class DateUtils {

    /** The number of days of a month, month counted from 0 (January) as Calendar counts it. */
    public static int daysInMonth(int month, int year) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }
}
