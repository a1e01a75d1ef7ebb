/*
 * Gives the Gregorian Easter Sunday of a year from 1900 to 2099 with Gauss's formula, whose
 * constants 24 and 5 hold only in that range.
 */
package it.brilevik.gatemarket.gui.util;

import java.util.Date;
import java.util.GregorianCalendar;

public class EasterCalculator {
    public EasterCalculator() {}
    public static Date computeEaster(int year) {
        if(year < 1900 || year > 2099) {
            System.out.println("Invalid year. Date must be between 1900 and 2099 inclusive.");
            throw new RuntimeException("Invalid year. Date must be between 1900 and 2099 inclusive.");
        }
        // The time stays midnight of January 1, so the result is midnight of Easter in the default
        // time zone.
        GregorianCalendar calendar = new GregorianCalendar(year, GregorianCalendar.JANUARY, 1);
        final int a = year % 19;
        final int b = year % 4;
        final int c = year % 7;
        final int d = (19*a + 24) % 30;
        final int ee = (2*b + 4*c + 6*d + 5) % 7;
        final int dt;

        // these years need a one-week correction of the formula
        if((year == 1954 || year == 1981 || year == 2049 || year == 2076) ) {
            dt =  15 + d + ee;
        } else {
            dt =  22 + d + ee;
        }
        // Example for 2024: a 10, b 0, c 1, d 4, ee 5, so dt is 31 and the date is March 31; dt
        // above 31 rolls into April, as dt 40 gives April 9.
        if(dt <= 31) {
            calendar.set(GregorianCalendar.MONTH, GregorianCalendar.MARCH);
            calendar.set(GregorianCalendar.DATE, dt);
        } else if(dt > 31) {
            calendar.set(GregorianCalendar.MONTH, GregorianCalendar.APRIL);
            calendar.set(GregorianCalendar.DATE, dt - 31);
        }
        return calendar.getTime();
    }
}
