/*
 * Finds tick sizes for order prices from a string-keyed tick map. NoTicks holds the band count n,
 * and for each i from 1 to n, LPB#i holds the band's lower bound and Tick#i its tick. fillTickMap
 * builds the map from an Instrument, tickWithin finds the tick for a price, and tickPair turns a
 * limit and stop into a limit and tick pair through tickPairFromPrices, indexOfPrice and
 * tickPairAtIndex. The other methods test special order labels, pad price decimals and pick
 * priority levels from a side label.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

import unnamed.TradeConstants;
import unnamed.DecimalRounding;

/**
 * Utility methods for working with ticks.
 */
public class TickUtil {

    public static final String LPB_PREFIX = "LPB#";
    public static final String TICK_PREFIX = "Tick#";

    public static final String NO_TICKS_KEY = "NoTicks";
    public static final String FIRST_LPB_KEY = LPB_PREFIX + "1";

    public static final String FIRST_TICK_KEY = TICK_PREFIX + "1";

    /**
     * These group codes are accepted by priorityLevel and returned by sideIndex.
     */
    public static final int GROUP_BID = 0;
    public static final int GROUP_ASK = 1;
    public static final int GROUP_OTHER = 2;

    /**
     * Returns {limit, tick}, defaulting to the limit as given and Tick#1; these defaults are
     * returned unformatted when the limit is empty. A special order label keeps its text and takes
     * the tick of strPrice's band. Otherwise a numeric limit goes through tickPairFromPrices, with
     * an unparsable stop counted as none, and both results pass through
     * DecimalRounding.formatString.
     */
    public static String[] tickPair(String strLimit, String strStop, String strPrice, Map tickMap)
            throws TickException {

        if(tickMap == null || tickMap.size() == 0) throw new TickException("Invalid Tick Values");
        String[] retvals = new String[2];
        retvals[0] = strLimit;
        retvals[1] = (String) tickMap.get(FIRST_TICK_KEY);

        if(strLimit == null || strLimit.length() == 0){
            return retvals;
        }

        /*
         * special order types have no numeric limit,
         * so the tick is taken from the price field
         */
        if(isSpecialOrderType(strLimit)){

            try {
                // An unparsable price keeps the Tick#1 default.
                retvals[1] = tickWithin(strPrice, tickMap);
            } catch (NumberFormatException ex) { }

            return retvals;

        }

        // A NumberFormatException here, including one from map values, leaves the defaults in
        // place before formatting.
        try{

            double limitPrice = Double.parseDouble(strLimit);
            double stopPrice = -1;

            try {
                stopPrice = Double.parseDouble(strStop);
            } catch (NumberFormatException ex) { }

            retvals = tickPairFromPrices(limitPrice, stopPrice, tickMap);

        }catch(NumberFormatException e){ }

        retvals[0] = DecimalRounding.formatString(retvals[0]);
        retvals[1] = DecimalRounding.formatString(retvals[1]);

        return retvals;
    }

    /**
     * A stop equal to the limit is dropped. A stop that equals a band's lower bound sends the pair
     * through tickPairAtIndex; otherwise the limit is kept and gets the tick of its own band.
     */
    private static String[] tickPairFromPrices(double limitPrice, double stopPrice, Map tickMap) throws TickException {

        if(tickMap == null || tickMap.size() == 0) throw new TickException("Invalid Tick Values");

        if(limitPrice == stopPrice) stopPrice = -1;

        String[] retvals;

        int tickIndex = indexOfPrice(stopPrice, tickMap);

        retvals = new String[2];
        retvals[0] = DecimalRounding.format(limitPrice);

        if(tickIndex != -1){
            retvals = tickPairAtIndex(limitPrice, stopPrice, tickIndex, tickMap);
        }else{
            retvals[1] = tickWithin(limitPrice, tickMap);
        }

        return retvals;
    }

    private static String[] tickPairAtIndex(double limit, double stop, int matchingIndex, Map tickMap) throws TickException {

        if(tickMap == null || tickMap.size() == 0) throw new TickException("Invalid Tick Values");

        String[] retvals = new String[2];

        // When stop - limit equals the tick of the band whose lower bound is the stop and a band
        // lies below it, the pair steps down one band: e.g. bounds LPB#2=10, Tick#1=0.01, Tick#2=0.05, stop 10, limit 9.95
        // gives limit 9.99 and tick 0.01.
        double marketPrice = DecimalRounding.roundToPattern(stop - limit);
        String str = (String) tickMap.get(TICK_PREFIX + matchingIndex);
        double tickAmount = Double.parseDouble(str);

        // Otherwise the limit keeps its own band's tick. For example, with LPB#1=0, LPB#2=10, stop
        // 10 and limit 9.90, the difference 0.1 is not Tick#2, so 9.90 gets Tick#1. The first band
        // also always takes this path, since none lies below it.
        if(matchingIndex > 1 && marketPrice == tickAmount){
            retvals[1] = (String) tickMap.get(TICK_PREFIX + (matchingIndex - 1));

              String nextLPBUnitsStr = (String) tickMap.get(LPB_PREFIX + matchingIndex);

              double nextLPBUnits = Double.parseDouble(nextLPBUnitsStr);
              double tickSize = Double.parseDouble(retvals[1]);
              double rn = DecimalRounding.roundToPattern(nextLPBUnits - tickSize);
              retvals[0] = DecimalRounding.format(rn);

        }else{
            retvals[0] = DecimalRounding.format(limit);
            retvals[1] = tickWithin(limit, tickMap);
        }

        return retvals;

    }

  /**
   * Parses strPrice and delegates. An unparsable price raises NumberFormatException, which
   * tickPair catches.
   */
  public static String tickWithin(String strPrice, Map tickMap) throws TickException {
      if(tickMap == null || tickMap.size() == 0) throw new TickException("Invalid Tick Values");
      return tickWithin(Double.parseDouble(strPrice), tickMap);
  }

  /**
   * Returns the tick of the band holding limitPrice, and with one band returns Tick#1 at once.
   * Prices at or below LPB#1 take Tick#1, prices at or above LPB#n take Tick#n, and the rest match
   * LPB#i <= price < LPB#i+1. For example, with bounds 0, 10, 50 and ticks 0.01, 0.05, 0.1, price
   * 25 gives 0.05 and 60 gives 0.1.
   */
  public static String tickWithin(double limitPrice, Map tickMap) throws TickException {
    if(tickMap == null || tickMap.size() == 0) throw new TickException("Invalid Tick Values");
    int numPairs = Integer.parseInt((String)tickMap.get(NO_TICKS_KEY));
    if(numPairs == 1)return (String)tickMap.get(FIRST_TICK_KEY);

    String tickVal = null;
    String str = (String)tickMap.get(FIRST_LPB_KEY);
    double tickExistsAtLimitPrice = Double.parseDouble(str);

    str = (String)tickMap.get(LPB_PREFIX+numPairs);
    double usdAtTopOfLastTick = Double.parseDouble(str);

    /*
     * handle the end cases first
     */
    if(limitPrice <= tickExistsAtLimitPrice){
        tickVal = (String)tickMap.get(FIRST_TICK_KEY);
    }else if(limitPrice >= usdAtTopOfLastTick){
        tickVal = (String)tickMap.get(TICK_PREFIX+numPairs);
    }else{
        //we are none of these, so walk the ticks

        for(int i = 1;i < numPairs;i++){

            String nextLPBUnitsStr = (String)tickMap.get(LPB_PREFIX+i);
            // A missing bound ends the walk with null, and a price that matches no band also
            // returns null.
            if(nextLPBUnitsStr == null) return tickVal;

            String upperLPBUnitsStr = (String)tickMap.get(LPB_PREFIX+(i+1));

            double valueA = Double.parseDouble(nextLPBUnitsStr);
            double valueB = Double.parseDouble(upperLPBUnitsStr);

            if(limitPrice >= valueA && limitPrice < valueB){
                tickVal = (String)tickMap.get(TICK_PREFIX+i);
                break;
            }
        }
    }

    return tickVal;
  }


  /**
   * Returns the index of the last LPB# bound exactly equal to price, scanning 1 to NoTicks and
   * stopping at the first missing bound. The no-stop marker -1, or a price matching no bound,
   * gives -1.
   */
  private static int indexOfPrice(double price, Map tickMap) throws TickException {

      if(tickMap == null || tickMap.size() == 0) throw new TickException("Invalid Tick Values");
      if(price == -1) return -1;

      int matchingIndex = -1;
      int numPairs = Integer.parseInt((String)tickMap.get(NO_TICKS_KEY));

      for(int i = 1;i <= numPairs;i++){
          String str = (String)tickMap.get(LPB_PREFIX+i);
          if(str == null) break;
          double parsedPrice = Double.parseDouble(str);
          if(parsedPrice == price) matchingIndex = i;
      }

      return matchingIndex;
  }


    /**
     * True when strLimit starts with one of five order labels instead of a number. Null gives
     * false, while the single is* tests need a non-null value.
     */
    public static boolean isSpecialOrderType(String strLimit) {
        if(strLimit == null) return false;
        boolean strMarket = isOpen(strLimit);
        boolean strValiumStrike = isFirstLimit(strLimit);
        boolean strSeekPrice = isSeekPrice(strLimit);
        boolean strBestFirst = isBestFirst(strLimit);
        boolean strLast = isLast(strLimit);

        return (strMarket || strValiumStrike || strSeekPrice || strBestFirst || strLast);
    }

    public static boolean isLast(String value) {
        return value.startsWith("Last");
    }

    public static boolean isBestFirst(String value) {
        return value.startsWith("Best First");
    }

    public static boolean isSeekPrice(String value) {
        return value.startsWith("Seek Price");
    }

    public static boolean isFirstLimit(String value) {
        return value.startsWith("First Limit");
    }

    public static boolean isOpen(String value) {
        return value.startsWith("Open");
    }

    /**
     * Pads strPrice with zeros to the instrument's PrcDecs digits, adding a dot if needed, and
     * never trims: with PrcDecs 2, "12" becomes "12.00" and "12.345" stays unchanged. A missing,
     * empty or unparsable PrcDecs returns the price unchanged.
     */
    public static String applyPriceDecimals(String strPrice, Instrument instrument) {

        if(strPrice == null || strPrice.length() == 0) return strPrice;

        StringBuffer output = new  StringBuffer(strPrice);
        String strDecimals = instrument.getProperty("PrcDecs");
        if(strDecimals == null || strDecimals.length() == 0) return output.toString();
        String strPriceFract = "";

        try
        {
          int priceDecimals = Integer.parseInt(strDecimals);
          int decIndex = strPrice.indexOf(".");
          if(decIndex != -1)
          {
            strPriceFract = strPrice.substring(decIndex+1);
          }
          int numToAppend = priceDecimals - strPriceFract.length();
          if(decIndex == -1 && numToAppend > 0) output.append(".");
          for(int i = 0;i < numToAppend;i++)
          {
            output.append("0");
          }
          return output.toString();
        }
        catch(NumberFormatException nfe)
        {
          nfe.printStackTrace();
          return output.toString();
        }
}

    /**
     * An empty limitPrice picks level 3, 4 or 5 for bid, ask or other, and a non-empty one picks
     * 0, 1 or 2. limitPrice must not be null, and an unknown tradeType returns null.
     */
    public static String priorityLevel(int tradeType,String limitPrice){

        String priorityLevel = null;

        switch(tradeType){

            case GROUP_BID:
                priorityLevel = (limitPrice.length() == 0) ? TradeConstants.PRIORITY_LEVEL_3 : TradeConstants.PRIORITY_LEVEL_0;
                break;

            case GROUP_ASK:
                priorityLevel = (limitPrice.length() == 0) ? TradeConstants.PRIORITY_LEVEL_4 : TradeConstants.PRIORITY_LEVEL_1;
                break;

            case GROUP_OTHER:
                priorityLevel = (limitPrice.length() == 0) ? TradeConstants.PRIORITY_LEVEL_5 : TradeConstants.PRIORITY_LEVEL_2;
                break;

        }

        return priorityLevel;

    }

    /**
     * Only the exact labels Bid >=, Bid <=, Ask >= and Ask <= map to GROUP_BID or GROUP_ASK. Any
     * other string, such as "bid >=", gives GROUP_OTHER.
     */
    private static int sideIndex(String strSide){

        boolean bidRelation = strSide.equals("Bid >=") || strSide.equals("Bid <=");
        boolean askRelation = strSide.equals("Ask >=") || strSide.equals("Ask <=");

        int index = 0;
        if(bidRelation)index = 1;
        if(askRelation)index = 2;

        if(index == 1)return GROUP_BID;
        if(index == 2)return GROUP_ASK;
        return GROUP_OTHER;

    }

    public static String priorityFor(String strSide,String limitPrice){
        return priorityLevel(sideIndex(strSide),limitPrice);
    }

    /**
     * Without a NoTicks property it makes one band whose tick and lower bound both come from the
     * instrument's Tick property. With n bands it copies LPB#1..n and Tick#1..n as given, which
     * may be null, and an unparsable count falls back to one band of "0". Entries are put and
     * never removed, but the readers here stop at NoTicks.
     */
    public static void fillTickMap(Instrument instrument, Map tickMap) {
        String str = instrument.getProperty(NO_TICKS_KEY);
        if(str == null || str.length() == 0){
            //null or no ticks found, set up tick map
            tickMap.put(NO_TICKS_KEY, "1");
            String tickStr = instrument.getProperty("Tick");
            tickMap.put(FIRST_TICK_KEY, tickStr);
            tickMap.put(FIRST_LPB_KEY, tickStr);
        }else{
              //got some ticks
              //LPB#i and Tick#i are copied as pairs

              try{
                int numPairs = Integer.parseInt(str);
                tickMap.put(NO_TICKS_KEY, str);
                for(int i = 1, j = numPairs + 1; i < j; i++){

                      String hey = (LPB_PREFIX+i).intern();
                      String val = instrument.getProperty(hey);
                      tickMap.put(hey, val);
                      hey = (TICK_PREFIX+i).intern();
                      val = instrument.getProperty(hey);
                      tickMap.put(hey, val);

                }
              }catch(NumberFormatException nfe){
                  nfe.printStackTrace();
                  tickMap.put(NO_TICKS_KEY, "1");
                  tickMap.put(FIRST_TICK_KEY, "0");
                  tickMap.put(FIRST_LPB_KEY, "0");
              }
          }

    }
}
