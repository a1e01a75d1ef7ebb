package it.brilevik.gatemarket.clearing;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Values shared by the clearing workstation's tools: the business day, the date key of dated views,
 * message keys, row colours and the toolbar icons loaded at login.
 */
public class ClearingConstants
{
	/** The business day of this session: dated views are keyed by it. */
	public static final Date today = new Date();

	/** Property of a request that comes back in its replies, to route them to their view. */
	public static final String RESPONSE_KEY = "ResponseKey";
	/** Property naming the view that sent a request. */
	public static final String viewId = "ViewId";

	/** Prefix of the foreground keys in a colour map that also holds the background keys. */
	public static final String FILTER_FLAG_TAG = "F//";
	public static final String FOREGROUND_KEY_PREFIX = FILTER_FLAG_TAG;
	public static final String FOREGROUND_PREFIX = FILTER_FLAG_TAG;
	public static final String KEY_PREFIX = FILTER_FLAG_TAG;
	/** Separates a setting's prefix from its name. */
	public static final String KEY_SEPARATOR = ".";

	public static final String REAL_TIME_NOTIFICATION_TITLE = "Real Time Notification";

	public static final Color COLOR_PALE_GREEN = new Color(175, 228, 182);
	public static final Color COLOR_SAGE_GREEN = new Color(175, 228, 182);
	public static final Color COLOR_GREEN = new Color(100, 204, 113);
	public static final Color COLOR_CORAL = new Color(255, 128, 128);
	public static final Color COLOR_RED = new Color(255, 0, 0);
	public static final Color COLOR_PINK = new Color(255, 120, 120);
	public static final Color COLOR_YELLOW = new Color(255, 255, 0);
	public static final Color COLOR_OFF_WHITE = new Color(255, 255, 255);
	public static final Color COLOR_TRUE = COLOR_PALE_GREEN;
	public static final Color COLOR_FALSE = COLOR_CORAL;
	public static final Color FLAG_TRUE_COLOR = COLOR_PALE_GREEN;
	public static final Color FLAG_FALSE_COLOR = COLOR_CORAL;
	public static final Color REVERSING_COLOR = new Color(0, 179, 179);

	/** Toolbar icons, loaded by the login tool: toggle view, print, print preview, save all, save environment. */
	public static ImageIcon iconSlot1;
	public static ImageIcon iconSlot2;
	public static ImageIcon iconSlot3;
	public static ImageIcon iconSlot4;
	public static ImageIcon iconSlot5;

	private static final String DATE_PATTERN = "dd/MM/yyyy";

	/** The date as the title and key of a dated view. */
	public static String format(Date date)
	{
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	public static boolean isToday(Date date)
	{
		if (date == null) return false;
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar now = Calendar.getInstance();
		now.setTime(today);
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
			&& day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/** Runs the task on the event thread, at once when called there. */
	public static void runOnEdt(Runnable task)
	{
		if (SwingUtilities.isEventDispatchThread()) task.run();
		else SwingUtilities.invokeLater(task);
	}

	public static void invokeOnEdt(Runnable task)
	{
		runOnEdt(task);
	}

	/** Queues the task on the event thread. */
	public static void runLater(Runnable task)
	{
		SwingUtilities.invokeLater(task);
	}

	public static void invokeLater(Runnable task)
	{
		SwingUtilities.invokeLater(task);
	}
}
