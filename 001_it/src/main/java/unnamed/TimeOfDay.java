package unnamed;

/**
 * A time of the trading day to the minute, written H:mm (e.g. "9:00", "17:30"). Values never change:
 * add and nextSlot return a new time.
 */
public class TimeOfDay {

    private final int minutes;

    /**
     * @param time String the time as H:mm
     */
    public TimeOfDay(String time) {
        int colon = time.indexOf(':');
        this.minutes = Integer.parseInt(time.substring(0, colon).trim()) * 60
            + Integer.parseInt(time.substring(colon + 1).trim());
    }

    private TimeOfDay(int minutes) {
        this.minutes = minutes;
    }

    /**
     * @param minutes String a number of minutes, negative to go back
     * @return TimeOfDay this time moved by that many minutes
     */
    public TimeOfDay add(String minutes) {
        return new TimeOfDay(this.minutes + Integer.parseInt(minutes.trim()));
    }

    /**
     * @param slice String the length of a slot in minutes
     * @return TimeOfDay the end of the slot that starts at this time
     */
    public TimeOfDay nextSlot(String slice) {
        return add(slice);
    }

    /**
     * @return int the minutes from midnight
     */
    public int getMin() {
        return minutes;
    }

    public boolean isBefore(TimeOfDay other) {
        return minutes < other.minutes;
    }

    public String toString() {
        int m = minutes % 60;
        return (minutes / 60) + ":" + (m < 10 ? "0" : "") + m;
    }
}
