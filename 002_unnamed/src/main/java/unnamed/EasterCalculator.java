package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EasterCalculator {

/**
 * Calculate easter sunday
 * see Gauss algorithm
 * @param year int
 * @return Date
 */
public static Date getEasterSunday(int year) {
 // The Gauss constants used below hold for 1900 through 2099 only.
 if (year < 1900 || year > 2099) {
	 System.out.println("Invalid year. Date must be between 1900 and 2099 inclusive.");
    throw new RuntimeException("Invalid year. Date must be between 1900 and 2099 inclusive.");  	
  }
  int a,b,c,d,e;
  int day;
  // The time of day is cleared so the result falls at midnight.
  GregorianCalendar cal = new GregorianCalendar();
  cal.clear();
  a = year % 19;
  b = year % 4;
  c = year % 7;
  d = (19 * a + 24) % 30;
  e = (2 * b + 4 * c + 6 * d + 5) % 7;
  // These four years take the exception to the rule, which puts Easter one week earlier.
  if (year == 1954 || year == 1981 || year == 2049 || year == 2076) {
	day = 15 + d + e;
  } else {
    day = 22 + d + e;
  }

  cal.set(Calendar.YEAR, year);
  // The day is counted from 1 March. Values above 31 move into April, whose index is 3.
  if ( day <= 31 )
  {
    cal.set(Calendar.MONTH,  2 );
    cal.set(Calendar.DATE,  day );
  }
  else if ( day > 31 )
  {
    cal.set(Calendar.MONTH,  3 );
    cal.set(Calendar.DATE,  day - 31 );
  }
  return cal.getTime();
  }
}
