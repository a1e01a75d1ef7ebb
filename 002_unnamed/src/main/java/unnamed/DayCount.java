package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day count conventions and date helpers used for year fractions and coupon dates.
 */

public class DayCount {

  /**
   * Written by every convention method and by dayRatio, so it holds the denominator of whichever
   * calculation ran last on any thread. It is a shared static and is not synchronized.
   */
  private static double lastYearLength;

  /**
   * Year length (denominator) used by the last year fraction calculation.
   * @return double
   */
  public static double getLastYearLength() {
    return lastYearLength;
  }

  /**
   * Returns true if year is leap year
   * @param year int, years since 1900
   * @return boolean
   */
  public static boolean isLeapYear(int year) {
    // Callers pass CalendarDate.getYear(), which is already the full year, so 2024 becomes 3924
    // here. That is still a multiple of 4 but not of 100, so the result is true.
    year  += 1900;
    if (year % 4 != 0)
      return false;
    else if (year % 100 != 0)
      return true;
    else if (year % 400 != 0)
      return false;
    else
      return true;
  }

  /**
   * countLeapYears
   *
   * @param year int
   * @return int
   */
  private static int countLeapYears(int year) {
    int count = 0;
    // A year of 1900 or earlier gives 0. The loop counts leap years from 1901 through the given
    // year inclusive.
    if (year > 1900)

      for (int Y = 1901; Y <= year; Y++) {
        if (isLeapYear(Y - 1900))
          count++;
      }
    return count;
  }

  /**
   * dayOfWeek
   *
   * @param date CalendarDate
   * @return int
   */
  public static int dayOfWeek(CalendarDate date) {
    int mactns = 0;
    int mw = 0;
    int mg = 0;
    int mi = 1;
    int[] mdoy = {
        0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    int year = date.getYear() + 1900;
    // The names are crossed: "month" holds the day of month and "day" holds the 1-based month,
    // which indexes mdoy.
    int month = date.getDate();
    int day = date.getMonth() + 1;
    int iAccumulatten = countLeapYears(year);

    // A leap year's own extra day is not reached before March, so one is taken back from the
    // leap-year count for January and February.
    if (day <= 2 && isLeapYear(year - 1900))
      return (((year - 1 - 1900) * 365 + mdoy[day - 1] + month + (iAccumulatten - 1) + mi) % 7);
    else
      return ((year - 1 - 1900) * 365 + mdoy[day - 1] + month + iAccumulatten + mi) % 7;

  }

  /**
   * isOnOrAfter
   *
   * @param d1 CalendarDate
   * @param d2 CalendarDate
   * @return boolean
   */
  public static boolean isOnOrAfter(CalendarDate d1, CalendarDate d2) {
    int iYear1 = d1.getYear();
    int iMonth1 = d1.getMonth();
    int iDay1 = d1.getDate();

    int iYear2 = d2.getYear();
    int iMonth2 = d2.getMonth();
    int iDay2 = d2.getDate();

    // Compares year, then month, then day of month. The time of day is ignored, so equal calendar
    // days count as on or after.
    if (iYear1 > iYear2) {
      return true;
    }
    else if (iYear1 == iYear2 && iMonth1 > iMonth2) {
      return true;
    }
    else if (iYear1 == iYear2 && iMonth1 == iMonth2 &&
             (iDay1 >= iDay2)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * isAfter
   *
   * @param d1 CalendarDate
   * @param d2 CalendarDate
   * @return boolean
   */
  public static boolean isAfter(CalendarDate d1, CalendarDate d2) {
    int iYear1 = d1.getYear();
    int iMonth1 = d1.getMonth();
    int iDay1 = d1.getDate();

    int iYear2 = d2.getYear();
    int iMonth2 = d2.getMonth();
    int iDay2 = d2.getDate();

    if (iYear1 > iYear2) {
      return true;
    }
    else if (iYear1 == iYear2 &&
             iMonth1 > iMonth2) {
      return true;
    }
    else if (iYear1 == iYear2 &&
             iMonth1 == iMonth2 && iDay1 > iDay2) {
      return true;
    }
    else {
      return false;
    }
  }

  public static final int ERROR_VALUE =  -1000;

  public static final int CONVENTION_ACTUAL_ACTUAL_COUPON = 1;
  public static final int CONVENTION_ACTUAL_365_FIXED = 2;
  public static final int CONVENTION_ACTUAL_ACTUAL_AFB = 3;
  public static final int CONVENTION_ACTUAL_365_LEAP_EXCLUDED = 4;
  public static final int CONVENTION_ACTUAL_360 = 5;
  public static final int CONVENTION_30_360_US = 6;
  public static final int CONVENTION_30E_360 = 7;
  public static final int CONVENTION_30_360_ISDA = 8;
  public static final int CONVENTION_RESERVED = 9;
  public static final int CONVENTION_30_365 = 10;
  public static final int CONVENTION_ACTUAL_365_25 = 11;
  public static final int CONVENTION_ACTUAL_366 = 12;
  public static final int CONVENTION_COUPON_PERIOD = 13;

  /**
   * Returned by daysBetween when either string fails to parse. It is far from any real day count
   * so callers can tell it apart.
   */
  private static int ERROR_DAYS = -1000000000;

  /**
   * SimpleDateFormat is not thread-safe, and this one instance is shared by every static caller.
   */
  private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

  /**
   * daysBetween
   *
   * @param start String
   * @param last String
   * @return int
   */
  public static int daysBetween(String start, String last) {
    CalendarDate firstDate = parseDate(start);
    if (firstDate == null)  return ERROR_DAYS;
    CalendarDate secondDate = parseDate(last);
    if (secondDate == null)  return ERROR_DAYS;

    return actualDays(firstDate, secondDate);
  }

  public static int actualDays(CalendarDate firstDate, CalendarDate secondDate)
  {
    int ndays = 0;
    int days, mndays, loop, oldDays, finYear;
    int month[] = {
        31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    days = firstDate.getYear();
    mndays = firstDate.getMonth();
    oldDays = firstDate.getDate();
    loop = secondDate.getYear();
    finYear = secondDate.getMonth();
    int lastDays = secondDate.getDate();

    // If both dates fall in the same month and year, only the difference in day of month is used.
    // Otherwise the days left in the first month, the whole months in between, and the day of the
    // last month are summed.
    if (mndays != finYear || days != loop) {

      // month[1] starts at 28. It is only raised here for the first month, then set again for
      // every whole month inside the loop.
      if (isLeapYear(days))
        month[1] = 29;
      // Days left in the first month, for example 31 - 20 = 11 from Jan 20. Jan 20 to Mar 5 of a
      // non-leap year then gives 11 + 28 + 5 = 44.
      ndays += (month[mndays] - oldDays);

      if (++mndays == 12) {
        mndays = mndays % 12;
        days++;
      }

      // If secondDate is earlier than firstDate, the loop does not run, and the result is wrong
      // rather than negative. Callers swap the dates first.
      while (days < loop || days == loop && mndays < finYear) {
        if (isLeapYear(days))
          month[1] = 29;
        else
          month[1] = 28;
        ndays += month[mndays];

       if ( ++mndays == 12 ) {
         mndays = mndays % 12;
         days++;
       }
      }
      ndays += lastDays;
    }
    else
      ndays = lastDays - oldDays;

    return ndays;
  }

  /**
   * parseDate converts string to CalendarDate class. This expects the string in format yyyy/MM/dd
   * ('-' separators are accepted too).
   *
   * @param date String
   * @return CalendarDate
   */
  public static CalendarDate parseDate(String date) {
    CalendarDate firstCalDate = null;
    Date firstDate = null;
    try {

      // Accepts yyyy-MM-dd by turning each '-' into '/' before parsing with the shared format.
      if (date.indexOf("-") != -1) {
        date = date.replaceAll("-", "/");
      }
       firstDate = DATE_FORMAT.parse(date);
       firstCalDate = new CalendarDate(firstDate.getTime());

    }
    catch (Exception e) {
      System.out.println("EXCEPTION Date: "  + date + ". ErrorID: " + e.hashCode() + " Msg: " + e.getMessage());
      return null;

    }
    // Round-tripping rejects values the lenient parser would roll over, such as 2023/02/30, and
    // unpadded input such as 2023/2/3. Either one returns null.
    if (!DATE_FORMAT.format(firstCalDate).equals(date)) {
      System.out.println("INVALID DATE: " + date);
      return null;
    }
    return firstCalDate;
 }

  /**
   * yearFraction
   *
   * @param startDate String
   * @param endDate String
   * @param dayCount int
   * @return double
   */
  public static double yearFraction(String startDate, String endDate,
                                    int dayCount) {
    // ERROR_VALUE is returned as a double (-1000.0) when either date fails to parse.
    double bogus = ERROR_VALUE;
    CalendarDate firstDate = parseDate(startDate);
    if (firstDate == null) return bogus;
    CalendarDate secondDate = parseDate(endDate);
    if (secondDate == null)  return bogus;

    return yearFractionByConvention(firstDate, secondDate, dayCount);

  }

  /**
   * yearFractionByConvention
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @param dayCount int
   * @return double
   */
  public static double yearFractionByConvention(CalendarDate firstDate, CalendarDate secondDate, int dayCount) {

    double returnValue = ERROR_VALUE;
    double sign = 1.0;
    // The dates are ordered so that each convention sees start <= end. The sign restores the
    // direction afterwards, so swapping the arguments negates the result.
    if (!isOnOrAfter(secondDate, firstDate)) {
      CalendarDate tmpDate = firstDate;
      firstDate = secondDate;
      secondDate = tmpDate;
      sign = -1.0;
    }
    switch (dayCount) {
      case CONVENTION_ACTUAL_365_FIXED:
        returnValue = actual365Fixed(firstDate, secondDate);

        break;
      case CONVENTION_30_360_US:
        returnValue = thirty360US(firstDate, secondDate);

        break;
      case CONVENTION_30_360_ISDA:
        returnValue = thirty360Isda(firstDate, secondDate);
        break;
      case CONVENTION_30E_360:
        returnValue = thirty360E(firstDate, secondDate);
        break;
      case CONVENTION_ACTUAL_360:
        returnValue = actual360(firstDate, secondDate);
        break;
      case CONVENTION_ACTUAL_ACTUAL_AFB:
        returnValue = actualActualAfb(firstDate, secondDate);
        break;
      case CONVENTION_ACTUAL_365_LEAP_EXCLUDED:
        returnValue = actualDaysExcludingLeap365(firstDate, secondDate);
        break;
      case CONVENTION_ACTUAL_ACTUAL_COUPON:
        returnValue = actualActualCoupon(firstDate, secondDate);
        break;
      case CONVENTION_30_365:
        returnValue = thirty365(firstDate, secondDate);
        break;
      case CONVENTION_ACTUAL_365_25 :
        returnValue = actual36525(firstDate, secondDate);
        break;
      case CONVENTION_ACTUAL_366 :
        returnValue = actualOver366(firstDate, secondDate);
        break;
      case CONVENTION_COUPON_PERIOD :
        returnValue = couponPeriodYearFraction(firstDate, secondDate);
        break;
      // An unknown convention leaves returnValue at ERROR_VALUE, and the sign is applied to it as
      // well, so the result can be +1000.0.
      default:
        System.out.println("Count Convention value not valid");
        break;
    }
    returnValue *= sign;
    return returnValue;
  }

  /**
   * Year fraction measured against the yearly coupon period that ends on
   * the day and month of the second date
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double couponPeriodYearFraction(CalendarDate firstDate, CalendarDate secondDate){

    CalendarDate prevCouponDate = new CalendarDate();
    CalendarDate nextCouponDate = new CalendarDate();
    int mday1 = firstDate.getDate();
    int mmonth1 = firstDate.getMonth();
    int myear1 = firstDate.getYear();
    int mday2 = secondDate.getDate();
    int mmonth2 = secondDate.getMonth();
    prevCouponDate.setDate(mday2);
    prevCouponDate.setMonth(mmonth2);
    nextCouponDate.setDate(mday2);
    nextCouponDate.setMonth(mmonth2);

    // check to see if we pass coupon
    if(mmonth2 < mmonth1){
      nextCouponDate.setYear(myear1 + 1);
      prevCouponDate.setYear(myear1);
    }else if(mmonth2 > mmonth1){
      nextCouponDate.setYear( myear1);
      prevCouponDate.setYear(myear1 - 1);
    }else{
      if(mday2 >= mday1){
        nextCouponDate.setYear( myear1);
        prevCouponDate.setYear(myear1 - 1);
      }else{
        nextCouponDate.setYear( myear1 + 1);
        prevCouponDate.setYear(myear1);
      }
    }

    double couponActualDays = (double)actualDays(prevCouponDate,nextCouponDate);
    double actualDays = (double)actualDays(firstDate,nextCouponDate);
    lastYearLength = couponActualDays;
    // Whole years from the next coupon to secondDate, plus the fraction from firstDate to the next
    // coupon. For example, 2023/03/01 to 2025/06/01 gives 2 + 92/366.
    return (secondDate.getYear() - nextCouponDate.getYear() + (actualDays/couponActualDays));
 }

  /**
   * Actual / 366
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double actualOver366(CalendarDate firstDate,
                                       CalendarDate secondDate) {
    double retVal = actualDays(firstDate, secondDate);
    lastYearLength = 366.0;
    retVal = retVal / lastYearLength;
    return retVal;
  }

  /**
    * dayRatio
    * if start > last swap dates
    * start must be before settle, otherwise return ERROR_VALUE
    * this is actualDays(start,last)/actualDays(start,settle)
    * @param start string
    * @param last  string
    * @param settle  string
    * @return double
    */
   public static double dayRatioFromStrings(String start, String last,
                                            String settle) {
     double bogus = ERROR_VALUE;
     CalendarDate firstDate = parseDate(start);
     if (firstDate == null) return bogus;
     CalendarDate secondDate = parseDate(last);
     if (secondDate == null) return bogus;
     CalendarDate settleDate = parseDate(settle);
     if (settleDate == null) return bogus;
     if (!isOnOrAfter(secondDate, firstDate)) {
       CalendarDate tmpDate = firstDate;
       firstDate = secondDate;
       secondDate = tmpDate;
     }
     // A start on or after settlement would make the denominator zero or negative, so the error
     // value is returned instead.
     if (isOnOrAfter(firstDate, settleDate)) {
       return bogus;
     }

     double returnValue = dayRatio(firstDate, secondDate, settleDate);
     return returnValue;
   }

  /**
   * dayRatio
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @param settleDate CalendarDate
   * @return double
   */
  public static double dayRatio(CalendarDate firstDate,
                                CalendarDate secondDate, CalendarDate settleDate) {
    double days = actualDays(firstDate, secondDate);
    double settlement = actualDays(firstDate, settleDate);
    // Dividing by a zero settlement count gives Infinity or NaN, not an exception.
    double returnValue = days / settlement;
    lastYearLength = settlement;
    return returnValue;
  }

  /**
   * actualActualCoupon
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double actualActualCoupon(CalendarDate firstDate,
                                           CalendarDate secondDate) {
    CalendarDate prevCouponDate = new CalendarDate();
    CalendarDate nextCouponDate = new CalendarDate();
    int day = firstDate.getDate();
    int month = firstDate.getMonth();
    int year = firstDate.getYear();
    prevCouponDate.setDate(day);
    prevCouponDate.setMonth(month);
    prevCouponDate.setYear(year);
    nextCouponDate.setDate(day);
    nextCouponDate.setMonth(month);
    nextCouponDate.setYear(year + 1);
    // Roll 29 Feb back to 28 Feb
    if(nextCouponDate.getMonth() == 1 && nextCouponDate.getDate() == 29) {
    	nextCouponDate.setDate(28);
    }

    double actualDays = (double)actualDays(firstDate,secondDate);
    // The denominator is always the single year that begins on firstDate, even when secondDate
    // lies several years later.
    double couponActualDays = (double)actualDays(prevCouponDate,nextCouponDate);
    lastYearLength = couponActualDays;
    return  actualDays / couponActualDays;
  }

  /**
   * actualActualAfb
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double actualActualAfb(CalendarDate firstDate,
                           CalendarDate secondDate) {
   double df = 0.0;
   double dm = 0.0;
   CalendarDate nextDecember31 = new CalendarDate(0,11,31,0,0,0);
   CalendarDate prevDecember31 = new CalendarDate(0,11,31,0,0,0);
   CalendarDate startDate = firstDate;
   int sy = firstDate.getYear();
   int ey = secondDate.getYear();

   // Each calendar year is split at 31 December. Days are summed into df when y is a leap year and
   // into dm otherwise, and the two are weighted by 366 and 365 at the end.
   for (int y = sy; y <= ey; y++) {
     nextDecember31.setYear(y);
     prevDecember31.setYear(y-1);
     CalendarDate endDate = isOnOrAfter(secondDate, nextDecember31) ?
         nextDecember31 : secondDate;
     double days = actualDays(startDate,endDate);
     if ( isLeapYear(y) )
       df += days;
     else
       dm += days;
     // The next segment starts from prevDecember31, which is now a year behind the end just used.
     startDate = endDate == nextDecember31 ? prevDecember31 : endDate;
   }
   double returnValue = dm / 365.0 + df / 366.0;
   if (isLeapYear(startDate.getYear())) lastYearLength = 366.0;
   else lastYearLength = 365.0;
   return returnValue;
  }

  /**
   * Observes convention which sets all leap years to 365 days.
   * 29-Feb for years in the range in which the calendar dates
   * fall are excluded, both for numerator and denominator.
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double actualDaysExcludingLeap365(CalendarDate firstDate,
                           CalendarDate secondDate) {
   double dd = 0.0;
   double dm = 0.0;
   // The year set here is a placeholder, since it is overwritten each time round the loop. Month 1
   // with day 29 means 29 February.
   CalendarDate febDate = new CalendarDate(90,1,29,0,0,0);

   int sy = firstDate.getYear();
   int ey = secondDate.getYear();

     // Leap year check
   for (int y = sy; y <= ey; y++) {
     febDate.setYear(y);
     // A 29 Feb is excluded only when it lies within [firstDate, secondDate] inclusive.
     if ( isLeapYear(y) && isOnOrAfter(febDate,firstDate) && isOnOrAfter(secondDate,febDate))
       dm += 1.0;
   }
   dd = actualDays(firstDate,secondDate) - dm; //Exclude 29 feb from days

   double returnValue = dd / 365.0;
   lastYearLength = 365.0;
   return returnValue;
  }

  /**
   * actual365Fixed
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double actual365Fixed(CalendarDate firstDate,
                                       CalendarDate secondDate) {
    double retVal = actualDays(firstDate, secondDate);
    lastYearLength = 365.0;
    retVal = retVal / lastYearLength;
    return retVal;
  }

  /**
   * actual360
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double actual360(CalendarDate firstDate,
                                  CalendarDate secondDate) {
    double retVal = actualDays(firstDate, secondDate);
    lastYearLength = 360.0;
    retVal = retVal / lastYearLength;
    return retVal;
  }

  /**
   * thirty360US
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double thirty360US(CalendarDate firstDate,
                                    CalendarDate secondDate) {
    int d1 = firstDate.getDate();
    int d2 = secondDate.getDate();
    int y1 = firstDate.getYear();
    int y2 = secondDate.getYear();
    int m1 = firstDate.getMonth();
    int m2 = secondDate.getMonth();
    double day1 = d1 == 31 ? 30 : d1;
    // Day 31 on the end date is capped only when the start day was already 30 or 31.
    double day2 = d2 == 31 && day1 == 30 ? 30 : d2;
    double df = 360 * (y2 - y1) + 30 * (m2 - m1) + (day2 - day1);
    lastYearLength = 360.0;
    return df / lastYearLength;
  }

  /**
   * thirty360E
   *
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double thirty360E(CalendarDate firstDate,
                                   CalendarDate secondDate) {
    int d1 = firstDate.getDate();
    int m1 = firstDate.getMonth();
    int y1 = firstDate.getYear();
    int d2 = secondDate.getDate();
    int m2 = secondDate.getMonth();
    int y2 = secondDate.getYear();
    // Month index 1 is February. Its last day, the 28th in a non-leap year or the 29th, is treated
    // as day 30 on the start date.
    double day1 = (d1 == 31) || (m1 == (2 - 1) &&
         ( (d1 == 28 && !isLeapYear(y1)) || d1 == 29)) ?
        30 : d1;
    double day2 = d2 == 31 && day1 == 30 ? 30 : d2;
    double df = 360 * (y2 - y1) + 30 * (m2 - m1) + (day2 - day1);
    lastYearLength = 360.0;
    return df / lastYearLength;
  }

  /**
   * 30/360 ISDA: a day 31 becomes 30 on either date.
   * [360 * (Y2 - Y1)] + [30 * (M2 - M1)] + (D2 - D1), divided by 360
   * @param firstDate CalendarDate
   * @param secondDate CalendarDate
   * @return double
   */
  private static double thirty360Isda(CalendarDate firstDate,
                                      CalendarDate secondDate) {
     int d1 = firstDate.getDate();
     int m1 = firstDate.getMonth();
     int y1 = firstDate.getYear();
     int d2 = secondDate.getDate();
     int m2 = secondDate.getMonth();
     int y2 = secondDate.getYear();
     double day1 = d1 == 31 ? 30 : d1;
     double day2 = d2 == 31 ? 30 : d2;
     double df = 360 * (y2 - y1) + 30 * (m2 - m1) + (day2 - day1);
     lastYearLength = 360.0;
     return df / lastYearLength;
   }

   /**
    * 30/365: 30-day months counted over a 365-day year.
    * @param firstDate CalendarDate
    * @param secondDate CalendarDate
    * @return double
    */
   private static double thirty365(CalendarDate firstDate,
                                   CalendarDate secondDate) {
     int d1 = firstDate.getDate();
     int m1 = firstDate.getMonth();
     int y1 = firstDate.getYear();
     int d2 = secondDate.getDate();
     int m2 = secondDate.getMonth();
     int y2 = secondDate.getYear();
     double day1 = d1 == 31 ? 30 : d1;
     double day2 = d2 == 31 ? 30 : d2;
     double df = 360 * (y2 - y1) + 30 * (m2 - m1) + (day2 - day1);
     lastYearLength = 365.0;
     return df / lastYearLength;
   }

   /**
    * actual36525. ACT/365.25
    *
    * @param firstDate CalendarDate
    * @param secondDate CalendarDate
    * @return double
    */
   private static double actual36525(CalendarDate firstDate,
                                     CalendarDate secondDate) {
     double retVal = actualDays(firstDate, secondDate);
     lastYearLength = 365.25;
     return retVal / lastYearLength;
   }

   public static CalendarDate previousCouponDate(String settle,  String maturity, int freq) {
     // The frequency must divide into whole months. For values such as 5, 12 / freq truncates, so
     // the period is 2 months.
     if (freq < 1 || freq > 12 ) return null;
     CalendarDate prevCouponDate = new CalendarDate();
     CalendarDate settlement = parseDate(settle);
     if (settlement == null) return null;
     CalendarDate maturityDate = parseDate(maturity);
     if (maturityDate == null) return null;
     // For example, freq 2 gives a 6-month step. A maturity of 2030/03/15 with settlement
     // 2024/05/01 gives 2024/03/15.
     int months = 12 / freq;
     prevCouponDate.setYear(maturityDate.getYear());
     prevCouponDate.setMonth(maturityDate.getMonth());
     prevCouponDate.setDate(maturityDate.getDate());
     // step back one coupon period at a time until on or before settlement
     while (isAfter(prevCouponDate, settlement)){
       int temp = prevCouponDate.getMonth() - months;
       if (temp < 0) {
         temp = 12 + temp;
         prevCouponDate.setYear(prevCouponDate.getYear() - 1);
       }
       prevCouponDate.setMonth(temp);
     }
     return prevCouponDate;
   }

   public static CalendarDate nextCouponDate(String settle,  String maturity, int freq) {
     CalendarDate nextCouponDate = null;
     // Returns null when the previous coupon date cannot be built: an invalid frequency or an
     // unparsable date.
     CalendarDate prevDate = previousCouponDate(settle, maturity, freq);
     if (prevDate != null) {
       nextCouponDate = new CalendarDate();
       nextCouponDate.setYear(prevDate.getYear());
       nextCouponDate.setDate(prevDate.getDate());
       int months = 12 / freq;
       int temp = prevDate.getMonth() + months;
       if (temp > 11) {
         temp -= 12;
         nextCouponDate.setYear(nextCouponDate.getYear() + 1);
       }
       nextCouponDate.setMonth(temp);
     }
     return nextCouponDate;
   }
}
