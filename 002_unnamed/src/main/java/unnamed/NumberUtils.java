/*
 * Does arithmetic on doubles and returns the result as text, and converts text to numbers. String
 * overloads parse with Double.parseDouble, so bad text throws NumberFormatException and null
 * throws NullPointerException, then delegate to the double overloads. Most double overloads round
 * half up through round before formatting; modulo and add hand the raw result to the formatter.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTable;

/**
 * Every formatting method shares one static DecimalFormat in English locale with grouping off.
 * Each call resets the maximum fraction digits before formatting, under the class's lock.
 */
public class NumberUtils {

   private static DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);

   static {
      // Grouping off keeps 1234567 as "1234567", text that Double.parseDouble reads back.
      formatter.setGroupingUsed(false);
      formatter.setMinimumFractionDigits(0);
   }


   public static void installClearSelectionKey(JTable table, int clearSelectionKey) {
      table.addKeyListener(new ClearSelectionKeyAdapter(clearSelectionKey));
   }


   /**
    * Scales by ten to the power integerPlaces, rounds to a long with ties toward positive
    * infinity, and scales back: round(1.25, 1) gives 12.5, then 13, then 1.3.
    */
   public static double round(double mess, int integerPlaces) {
      double unscaledResult = mess * Math.pow(10, integerPlaces);
      double scaledResult = Math.round(unscaledResult);
      return scaledResult / Math.pow(10, integerPlaces);
   }

   public static synchronized String modulo(String pMessage1, String pMessage2, int pDecimalPlaces)
   {
      return modulo(Double.parseDouble(pMessage1), Double.parseDouble(pMessage2), pDecimalPlaces);
   }


   public static synchronized String modulo(double pMessage1, double pMessage2, int pDecimalPlaces)
   {
      // Java's % keeps the dividend's sign: -7 % 3 is -1.
      double tempResult = pMessage1 % pMessage2;
      formatter.setMaximumFractionDigits(pDecimalPlaces);
      // Neither this nor add calls round, so DecimalFormat's default half-even mode decides ties:
      // 0.125 at two places gives "0.12" where multiply gives "0.13".
      return formatter.format(tempResult);
   }


   public static synchronized String add(String pMessage1, String pMessage2, int pDecimalPlaces)
   {
      return add(Double.parseDouble(pMessage1), Double.parseDouble(pMessage2), pDecimalPlaces);
   }


   public static synchronized String add(double pMessage1, double pMessage2, int pDecimalPlaces)
   {
      double tempResult = pMessage1 + pMessage2;
      formatter.setMaximumFractionDigits(pDecimalPlaces);
      return formatter.format(tempResult);
   }


   public static synchronized String subtract(String pMessage1, String pMessage2, int pDecimalPlaces, boolean isPerc) {
      return subtract(Double.parseDouble(pMessage1), Double.parseDouble(pMessage2), pDecimalPlaces, isPerc);
   }


   public static synchronized String subtract(double pMessage1, double pMessage2, int pDecimalPlaces, boolean isPerc) {
      formatter.setMaximumFractionDigits(pDecimalPlaces);
      double tempResult = pMessage1 - pMessage2;
      if (isPerc) {
         // Percent change against pMessage2: subtract(110, 100, 2, true) gives 10 / 100 * 100 =
         // "10"; a zero base returns null.
         return pMessage2 != 0 ? formatter.format(round((tempResult / pMessage2) * 100f, pDecimalPlaces)) : null;
      } else {
         return formatter.format(round(tempResult, pDecimalPlaces));
      }
   }

   public static synchronized String formatRounded(double pDouble, int pPrecision) {
      formatter.setMaximumFractionDigits(pPrecision);
      return formatter.format(round(pDouble, pPrecision));
   }


   public static double roundToIncrement(double pDouble, double pIncrement, boolean up) {
      // Rounding the quotient to five places absorbs binary error before ceil or floor: 0.3 / 0.1
      // is 2.9999999999999996, which floor alone would take to 2.
      double tmp = round(pDouble / pIncrement, 5);
      double result = (long) (up ? Math.ceil(tmp) : Math.floor(tmp)) * pIncrement;
      // The increment's plain decimal digits set the final rounding: 0.1 gives one place, so 3 *
      // 0.1 = 0.30000000000000004 comes back as 0.3.
      String upTick = BigDecimal.valueOf(pIncrement).toPlainString();
      int tickDot = upTick.indexOf('.');
      int tickDecimalPlaces = 0;
      if (tickDot != -1) {
         tickDecimalPlaces = upTick.length() - tickDot - 1;
         result = round(result, tickDecimalPlaces);
      }
      return result;
   }


   public static synchronized String formatFixed(double pDouble, int pDecimalPlaces) {
      // Setting the minimum too pads zeros, so formatFixed(1.5, 2) gives "1.50"; the minimum goes
      // back to 0 afterwards so other methods do not pad.
      formatter.setMinimumFractionDigits(pDecimalPlaces);
      formatter.setMaximumFractionDigits(pDecimalPlaces);
      String result = formatter.format(round(pDouble, pDecimalPlaces));
      formatter.setMinimumFractionDigits(0);
      return result;
   }

   public static String divide(String pMessage1, String pMessage2, int pDecimalPlaces) {
      return divide(Double.parseDouble(pMessage1), Double.parseDouble(pMessage2), pDecimalPlaces);
   }

   public static synchronized String divide(double pMessage1, double pMessage2, int pDecimalPlaces) {
      formatter.setMaximumFractionDigits(pDecimalPlaces);
      // The quotient is pMessage2 / pMessage1, so divide(4, 10, 2) gives "2.5"; a zero pMessage1
      // or infinite pMessage2 returns null, and the float cast keeps about seven significant
      // digits.
      if (pMessage1 == 0 || Double.isInfinite(pMessage2)) return null;
      return formatter.format(round((float) (pMessage2 / pMessage1), pDecimalPlaces));
   }

   public static synchronized String increaseByPercent(String qty, String prz, int pDecimalPlaces) {
      return multiply(toDouble(qty), toDouble(prz), pDecimalPlaces);

   }

   public static synchronized String increaseByPercent(double qty, double prz, int pDecimalPlaces) {
      // prz is a percentage: 10 gives a factor of 1.1, so increaseByPercent(200, 10, 2) yields
      // "220".
      double newPrz = 1 + prz / 100;
      return multiply(qty, newPrz, pDecimalPlaces);
   }


   public static String multiply(String pMessage1, String pMessage2, int pDecimalPlaces) {
      return multiply(Double.parseDouble(pMessage1), Double.parseDouble(pMessage2), pDecimalPlaces);
   }


   public static synchronized String multiply(double pMessage1, double pMessage2, int pDecimalPlaces) {
      double mess = pMessage1 * pMessage2;
      formatter.setMaximumFractionDigits(pDecimalPlaces);
      return formatter.format(round(mess, pDecimalPlaces));

   }


   public static int mod(int n, int m) {
      // Integer division truncates, so this equals n % m: mod(-7, 3) is -1, and an m of 0 throws
      // ArithmeticException.
      return n - n / m * m;
   }


   /**
    * Counts digits after the first separator, ignoring trailing zeros: "1.2500" gives 2, while
    * "3." and text with no separator give 0.
    */
   public static int decimalsAfter(String value, char separator) {
      int i = value.indexOf(separator);
      if (i == -1) return 0;
      String t = value.substring(i + 1);
      while (t.endsWith("0")) {
         t = t.substring(0, t.length() - 1);
      }
      return t.length();
   }


   public static int countDecimalPlaces(String s) {
      DecimalFormatSymbols sym = formatter.getDecimalFormatSymbols();
      return decimalsAfter(s, sym.getDecimalSeparator());
   }


   public static double toDouble(String text) {
      try {
         // Null or empty text gives 0, but blank or unparsable text gives NaN.
         if (text == null || text.length() == 0) return 0;
         if (text.trim().length() == 0) return Double.NaN;
         return Double.parseDouble(text);
      } catch (NumberFormatException e) {
         return Double.NaN;
      }
   }

   public static long toLong(String text) {
      try {
         if (text == null || text.length() == 0) return 0;
         if (text.trim().length() == 0) return 0;
         return (long) Double.parseDouble(text);
      } catch (NumberFormatException e) {
         e.printStackTrace();
         return 0;
      }
   }

   public static int toInt(String text) {
      try {
         if (text == null || text.length() == 0) return 0;
         if (text.trim().length() == 0) return 0;
         // Same as toLong but cast to int, which also drops the fraction and saturates beyond the
         // int range.
         return (int) Double.parseDouble(text);
      } catch (NumberFormatException e) {

         e.printStackTrace();

         return 0;

      }
   }

}
