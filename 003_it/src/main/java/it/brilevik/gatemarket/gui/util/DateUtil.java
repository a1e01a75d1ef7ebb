package it.brilevik.gatemarket.gui.util;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Utility class for business-day arithmetic.
 * Holidays are kept as a set of MonthDayCalendar objects (compared by day and month),
 * weekend days as a set of DAY_OF_WEEK values, both read from the HOLIDAYS property.
 *
 */
public class DateUtil {
	private static Set holidays=new HashSet();
	private static Set weekendDays=new HashSet();
	private static DateFormat df=new SimpleDateFormat("dd/MM");
	
	static {
		// The property is read once, when the class is first loaded; later changes to it are not
		// seen until the JVM restarts.
		Object holidaysProperty=ToolInstance.getGlobalProperty("HOLIDAYS");
		if (holidaysProperty!=null) {
			Date today=new Date(System.currentTimeMillis());
			MonthDayCalendar calToday=new MonthDayCalendar();
			calToday.setTime(today);

			// Easter is computed for the current year only, so in other years the Easter-based
			// holidays fall on this year's dates.
			Date easter=EasterCalculator.computeEaster(calToday.get(Calendar.YEAR));
			MonthDayCalendar calEaster=new MonthDayCalendar();
			calEaster.setTime(easter);
			
			String stringSet=(String)holidaysProperty;
			StringTokenizer tokenizer=new StringTokenizer(stringSet,";",false);
			while (tokenizer.hasMoreTokens()) {
				String token=tokenizer.nextToken();
				// Tokens are separated by ';'. A token containing '*' names a weekend day, one
				// containing '$' names a floating day, and any other token is parsed as "dd/MM".
				if (token.contains("*")) {
					// Weekend Day
					String wDay=token.substring(1);
					if (wDay.equals("SATURDAY")) {weekendDays.add(GregorianCalendar.SATURDAY); continue;}
					if (wDay.equals("SUNDAY")) {weekendDays.add(GregorianCalendar.SUNDAY); continue;}
					if (wDay.equals("MONDAY")) {weekendDays.add(GregorianCalendar.MONDAY); continue;}
					if (wDay.equals("TUESDAY")) {weekendDays.add(GregorianCalendar.TUESDAY); continue;}
					if (wDay.equals("WEDNESDAY")) {weekendDays.add(GregorianCalendar.WEDNESDAY); continue;}
					if (wDay.equals("THURSDAY")) {weekendDays.add(GregorianCalendar.THURSDAY); continue;}
					if (wDay.equals("FRIDAY")) {weekendDays.add(GregorianCalendar.FRIDAY); continue;}
				} else if (token.contains("$")) {
					// Floating day code
					String fDay=token.substring(1);
					boolean withShift=false;
					int shift=0;
					// The offset is a day count after '+' or '-', so "EASTER+1" gives the day
					// after Easter. A non-numeric offset throws NumberFormatException out of the
					// static initializer.
					int plusIndex=fDay.indexOf("+");
					if (plusIndex!=-1) {
						withShift=true;
						shift=Integer.parseInt(fDay.substring(plusIndex+1));
						fDay=fDay.substring(0,plusIndex);
					}
					int minusIndex=fDay.indexOf("-");
					if (minusIndex!=-1) {
						withShift=true;
						shift=-1*Integer.parseInt(fDay.substring(minusIndex+1));
						fDay=fDay.substring(0,minusIndex);
					}
					if (fDay.equals("CHRISTMAS")) {
						MonthDayCalendar christmas=new MonthDayCalendar();
						// Month numbers are zero-based, so month 11 is December.
						christmas.set(Calendar.DAY_OF_MONTH,25);
						christmas.set(Calendar.MONTH,11);
						if (withShift)
							christmas.add(Calendar.DATE,shift);
						holidays.add(christmas);
						continue;
					} else if (fDay.equals("EASTER")) {
						MonthDayCalendar easterDate=new MonthDayCalendar();
						easterDate.setTime(calEaster.getTime());
						if (withShift)
							easterDate.add(Calendar.DATE,shift);
						holidays.add(easterDate);
						continue;
					}
				} else {
					// Holiday
					try {
						MonthDayCalendar cal=new MonthDayCalendar();
						// The parsed date falls in the formatter's default year, but holidays are
						// matched by day and month only, so the year does not matter.
						cal.setTime(df.parse(token));
						holidays.add(cal);
					} catch (ParseException e) {
						// A malformed holiday token is skipped and the rest of the list is still
						// read.
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	/**
	 * Shifts startDate by nBusDays business days.</br>
	 * If startDate is not a business day it is first moved to the nearest business day in the shift direction.</br>
	 * Days of the week set as holidays for the tool will be skipped. </br>
	 * Holiday days set for the tool are also skipped.</br>
	 * If nBusDays is a negative number the same business days would be subtracted to the startDate.
	 * @param startDate the date to be shifted
	 * @param nBusDays the number of business days to be added or subtracted to startDate
	 * @return the shifted date, or null if startDate is null
	 */
	public static Date addWorkingDays(Date startDate, int nBusDays) {
		if (startDate==null) return null;
		MonthDayCalendar cal=new MonthDayCalendar();
		cal.setTime(startDate);
		int modifier=1;
		if (nBusDays<0) modifier=-1;
		
		boolean go=false;
		// This loop only ends when a business day is found, so a configuration that marks all
		// seven weekdays as weekend days makes it run forever.
		while (!go) {
			if (holidays.contains(cal) || weekendDays.contains(cal.get(Calendar.DAY_OF_WEEK)))
				cal.add(Calendar.DATE, modifier);
			else go=true;
		}
		
		// Each business day passed decrements the count, and the calendar then always steps once
		// more. Non-business days reached at the end are then skipped, so starting on Friday with
		// a Saturday/Sunday weekend and nBusDays=1 the result is Monday.
		while (nBusDays!=0) {
			if (!holidays.contains(cal) && !weekendDays.contains(cal.get(Calendar.DAY_OF_WEEK)))
				nBusDays=nBusDays-modifier;
			cal.add(Calendar.DATE, modifier);
		}
		while (holidays.contains(cal) || weekendDays.contains(cal.get(Calendar.DAY_OF_WEEK)))
			cal.add(Calendar.DATE, modifier);
		
		return cal.getTime();
	}
	
	/**
	 * Get the number of business days between two given dates.</br>
	 * Days of the week set as weekenDays for the tool will be skipped.</br>
	 * Holiday days set for the tool are also skipped.</br>
	 * If startDate > endDate a negative number is returned. 
	 * @param startDate
	 * @param endDate
	 * @return the number of business days or 0 if one of the arguments is null
	 */
	public static int countBusinessDays(Date startDate, Date endDate) {
		if (startDate==null || endDate==null) return 0;
		int modifier=1;
		if (startDate.getTime()>endDate.getTime()) modifier=-1;
		MonthDayCalendar endCal=new MonthDayCalendar();
		MonthDayCalendar startCal=new MonthDayCalendar();
		
		startCal.setTime(startDate);
		endCal.setTime(endDate);
		int result=0;
		boolean go=false;
		while (!go) {
			// Both months and days.
			if (startCal.equals(endCal) && startCal.get(Calendar.YEAR)==endCal.get(Calendar.YEAR)) { go=true; continue;};
			// Only the start day is counted and the end day is not. From Monday to Wednesday of
			// the same week the result is 2.
			if (!weekendDays.contains(startCal.get(Calendar.DAY_OF_WEEK)) && !holidays.contains(startCal))
				result=result+modifier;
			startCal.add(Calendar.DATE,modifier);
		}
		return result;
	}

	/** The date moved by the given number of calendar days. */
	public static Date addDays(Date date, int days) {
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	public static Date shiftDate(Date date, int days) {
		return addDays(date, days);
	}

	/** Calendar days from the day of start to the day of end, times of day left aside: negative if end is before start. */
	public static int daysBetween(Date start, Date end) {
		return (int) ChronoUnit.DAYS.between(start.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
				end.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	/** Compares the days of two dates, times of day left aside. */
	public static int compareDays(Date d1, Date d2) {
		return Integer.signum(daysBetween(d2, d1));
	}

	public static int compareDates(Date d1, Date d2) {
		return compareDays(d1, d2);
	}

	/** Whether the day of d1 comes after the day of d2, times of day left aside. */
	public static boolean isAfter(Date d1, Date d2) {
		return compareDays(d1, d2) > 0;
	}

	/** With withTime the two instants are compared (e.g. two HH:mm:ss times), else their days. */
	public static boolean isAfter(Date d1, Date d2, boolean withTime) {
		return withTime ? d1.after(d2) : isAfter(d1, d2);
	}

	public static boolean isSameDay(Date d1, Date d2) {
		return compareDays(d1, d2) == 0;
	}

	/** An expiry that now has not passed yet: its day, or with withTime its instant, is not before now. */
	public static boolean isValidExpiry(Date expiry, Date now, boolean withTime) {
		return !isAfter(now, expiry, withTime);
	}

	/** A weekend day or a holiday of the HOLIDAYS property. */
	public static boolean isNonWorkingDay(Date date) {
		MonthDayCalendar cal=new MonthDayCalendar();
		cal.setTime(date);
		return holidays.contains(cal) || weekendDays.contains(cal.get(Calendar.DAY_OF_WEEK));
	}

	/** The holidays of the HOLIDAYS property as dates of this year. */
	public static List getHolidays() {
		List dates=new ArrayList();
		int year=Calendar.getInstance().get(Calendar.YEAR);
		for (Iterator i=holidays.iterator(); i.hasNext();) {
			Calendar day=(Calendar) ((Calendar) i.next()).clone();
			day.set(Calendar.YEAR, year);
			dates.add(day.getTime());
		}
		return dates;
	}
}
