package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Keys, values and labels of the scheduled tasks. A task is a map whose keys are the column keys
 * of the tasks table; the edit panel fills the same keys (KEY_*).
 */
public class PositionData {

    /* Keys of a task, also the columns of the tasks table. */
    public static final String COL_TASK_NAME = "Name", KEY_NAME = COL_TASK_NAME;
    public static final String COL_FREQ_TYPE = "FrequencyType", KEY_FREQUENCY_TYPE = COL_FREQ_TYPE, COL_TYPE = COL_FREQ_TYPE;
    public static final String COL_FREQ_INTERVAL = "Interval", KEY_INTERVAL = COL_FREQ_INTERVAL;
    public static final String COL_START_DATE = "StartDate", KEY_START_DATE = COL_START_DATE, COL_START = COL_START_DATE;
    public static final String COL_START_TIME = "StartTime", KEY_START_TIME = COL_START_TIME;
    public static final String COL_END_DATE = "EndDate", KEY_END_DATE = COL_END_DATE;
    public static final String COL_END_TIME = "EndTime", KEY_END_TIME = COL_END_TIME;
    /** The schedule in words, such as "At 10:00 on 05/05/2008". */
    public static final String COL_DESCRIPTION = "Description", KEY_PATTERN = COL_DESCRIPTION;
    /** The user's own description of the task. */
    public static final String COL_COMMENT = "Comment", KEY_DESCRIPTION = COL_COMMENT;
    /** The repeat period in milliseconds (0: no repeat within the day). */
    public static final String COL_PERIOD = "Period", KEY_REPEAT_MILLIS = COL_PERIOD;
    public static final String COL_UNIT = "RepeatUnit", KEY_REPEAT_UNIT = COL_UNIT;
    public static final String COL_MODE = "Repeat", KEY_REPEAT = COL_MODE;
    public static final String KEY_REPEAT_AMOUNT = "RepeatAmount";
    public static final String COL_OWNER = "Owner";
    public static final String COL_LAST_RUN = "LastRun", COL_NEXT_RUN = "NextRun", NEXT_RUN_COLUMN = COL_NEXT_RUN;
    public static final String STATUS_COLUMN = "Status";
    public static final String KEY_SOUND_ENABLED = "SoundEnabled", KEY_SOUND_FILE = "SoundFile",
            KEY_MESSAGE_ENABLED = "MessageEnabled", KEY_MESSAGE = "Message";

    /* Column titles. */
    public static final String COL_TASK_NAME_LABEL = "Task", COL_TYPE_LABEL = "Type", COL_START_DATE_LABEL = "Start date",
            COL_NEXT_RUN_LABEL = "Next run", COL_LAST_RUN_LABEL = "Last run";

    /* Values. */
    public static final String STATUS_ACTIVE = "Active", STATUS_SUSPENDED = "Suspended";
    public static final String FREQ_ONCE = "Once", FREQ_DAILY = "Daily", FREQ_WEEKLY = "Weekly";
    public static final String FREQUENCY_ONCE = FREQ_ONCE, FREQUENCY_DAILY = FREQ_DAILY, FREQUENCY_WEEKLY = FREQ_WEEKLY;
    public static final String[] FREQUENCY_TYPES = { FREQ_ONCE, FREQ_DAILY, FREQ_WEEKLY };
    public static final String MONDAY = "Monday", TUESDAY = "Tuesday", WEDNESDAY = "Wednesday", THURSDAY = "Thursday",
            FRIDAY = "Friday", SATURDAY = "Saturday", SUNDAY = "Sunday";

    /* Labels of the edit panel. */
    public static final String LABEL_OK = "OK", LABEL_CANCEL = "Cancel", LABEL_FREQUENCY_TYPE = "Frequency",
            LABEL_START_DATE = "Start date", LABEL_START_TIME = "Start time", LABEL_END_DATE = "End date",
            LABEL_END_TIME = "End time", LABEL_EVERY = "Every", LABEL_DAYS = "days", TITLE_DAILY = "Daily",
            TITLE_WEEKLY = "Weekly";

    private static final ImageIcon ICON_ACTIVE = loadIcon("res/sveglia.gif");
    private static final ImageIcon ICON_SUSPENDED = loadIcon("res/sveglia_suspended.gif");

    public static ImageIcon loadIcon(String path) {
        return new ImageIcon(ResourceLoader.getResource(path));
    }

    /** The icon of a task status; none for an unknown status. */
    public static Icon getIcon(String status) {
        if (STATUS_ACTIVE.equals(status))
            return ICON_ACTIVE;
        if (STATUS_SUSPENDED.equals(status))
            return ICON_SUSPENDED;
        return null;
    }

    /**
     * The days of a weekly task's mask, one flag (1 or 0) each from Monday (bit 1) to Sunday
     * (bit 64).
     */
    public static int[] weekDaysFromMask(int mask) {
        int[] days = new int[7];
        for (int i = 0; i < 7; i++)
            days[i] = (mask >> i) & 1;
        return days;
    }

    public static int[] decodeDays(int mask) {
        return weekDaysFromMask(mask);
    }
}
