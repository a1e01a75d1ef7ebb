package unnamed;

/**
 * <p>Title: SessionTimes</p>
 *
 * <p>Description: internal data to manage times during session: opening and closing.
 * It is assumed to have an opening hour at 9:00 and a closing hour at 17:30
 * </p>
 */

public class SessionTimes {

    private static final String start = "9:00";
    private static final String CLOSE_TIME = "17:30";

    /**
     * build a range or where rowTime between start and end
     * @param start String
     * @param end String
     * @return TimeOfDay
     */
    public static TimeOfDay buildRange(String start, String end) {
        // Calls run in order on a value built from the opening time: add start, then end, then
        // "-1".
        return new TimeOfDay(SessionTimes.start).add(start).add(end).add("-1");
    }

    /**
     * return the number of minutes from opening, plus one
     * @param time String
     * @return String
     */
    public static String minutesAfterOpen(String time) {
        // The parsed time is reduced by the opening time's own minute count.
        TimeOfDay d = new TimeOfDay(time);
        d.add(String.valueOf(-(new TimeOfDay(start)).getMin()));
        // The result is that count, plus one, less 540.
        int x = d.getMin() + 1 - 540;
        return String.valueOf(x);
    }

    /**
     *sets the value of the date to respect opening and closing times
     *@param start String
     *@param col String
     *@param end String
     *@return TimeOfDay
     */
    public static TimeOfDay clampToSession(String start, String col, String end) {
        // The start and end arguments are not read; only col is added to the opening time.
        TimeOfDay d = (new TimeOfDay(SessionTimes.start)).add(col);
        // A sum that is not before closing time yields closing time itself, so the result never
        // passes 17:30.
        if (d.isBefore(new TimeOfDay(SessionTimes.CLOSE_TIME))) {
            return d;
        } else {
            return new TimeOfDay(CLOSE_TIME);
        }
    }

    /**
     * return the number of minutes from opening
     * @param time String
     * @return String
     */
    public static String minutesFromOpen(String time) {
        // Same as minutesAfterOpen but without the added one.
        int minutesFromOpening = 540;
        TimeOfDay d = new TimeOfDay(time);
        d.add(String.valueOf(-(new TimeOfDay(start)).getMin()));
        int x = d.getMin() - minutesFromOpening;
        return String.valueOf(x);
    }

}
