/*
 * Turns market notification topics and their property sets into display text, and supplies the
 * topic names, filters and counts used to subscribe to them. A static table filled once at class
 * load maps topic strings to short type labels, and getType looks up a topic plus a suffix in it.
 * formatMessage and buildMessageText each pick a branch by exact topic match and build the text
 * from named properties. formatMessage also keeps a per-key timetable cache that grows across
 * calls. The count methods add up subscription array lengths for given feature flags.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import unnamed.NamedItem;

public class MarketMessages
{
  /**
   * The arrays, the type table and the topic branches below repeat these same literals rather than
   * referencing the constants, so changing a value here leaves all of those unchanged.
   */
  public static final String marketNewsTopic = "Notify.DS.MarketNews";
  private static final String privateMarketNewsTopic = "Notify.MM.PrivateMarketNews";
  public static final String refPriceSuspensionTopic = "Notify.MM.RefPriceSuspension";
  public static final String lastTradeSuspensionTopic = "Notify.MM.LastTradeSuspension";
  public static final String auctionPriceSuspensionTopic = "Notify.MM.AuctionPriceSuspension";
  public static final String categoryStatusTopic = "Notify.DS.CategoryStatus";
  public static final String categoryTimeTableTopic = "Notify.DS.CategoryTimeTable";
  public static final String categoryTimeTableUpdateTopic = "Notify.DS.CategoryTimeTableUpdate";
  public static final String instrumentTimeTableTopic = "Notify.DS.InstrumentTimeTable";
  public static final String instrSuspensionWithOrderEntryTopic = "Notify.MM.InstrSuspensionWithOrderEntry";
  public static final String instrSuspensionWithoutOrderEntryTopic = "Notify.MM.InstrSuspensionWithoutOrderEntry";
  public static final String categSuspensionWithOrderEntryTopic = "Notify.MM.CategSuspensionWithOrderEntry";
  public static final String categSuspensionWithoutOrderEntryTopic = "Notify.MM.CategSuspensionWithoutOrderEntry";
  public static final String categoryReactivationTopic = "Notify.MM.CategoryReactivation";
  public static final String instrumentReactivationTopic = "Notify.MM.InstrumentReactivation";
  /**
   * Each subscribe array's length feeds the count methods, so adding or removing an entry changes
   * their results.
   */
  public static final String[] subscribeMarketNewsTopics =
  {
    "Subscribe.DS.MarketNews"
  };
  public static final String[] subscribePrivateNewsTopics =
  {
    "Subscribe.MM.PrivateMarketNews"
  };
  public static final String[] subscribeCategoryTopics =
  {
    "Subscribe.DS.CategoryStatus",
    "Subscribe.DS.CategoryTimeTable"
  };
  public static final String[] subscribeSuspensionTopics =
  {
    "Subscribe.MM.RefPriceSuspension",
    "Subscribe.MM.LastTradeSuspension",
    "Subscribe.MM.AuctionPriceSuspension",
    "Subscribe.MM.InstrSuspensionWithOrderEntry",
    "Subscribe.MM.InstrSuspensionWithoutOrderEntry",
    "Subscribe.MM.CategSuspensionWithOrderEntry",
    "Subscribe.MM.CategSuspensionWithoutOrderEntry",
    "Subscribe.MM.CategoryReactivation",
    "Subscribe.MM.InstrumentReactivation"
  };
  public static final String[] messageIdFilters =
  {
    "MessageID=*;",
    "MessageID=*;"
  };
  /**
   * Lines up index by index with subscribeSuspensionTopics, so both arrays must keep the same
   * order and length (9). The two category suspension topics and the category reactivation
   * (indices 5 to 7) take a Category filter, and the rest take an InstrumentCode filter.
   */
  public static final String[] instrumentCodeFilters =
  {
    "InstrumentCode=*;",
    "InstrumentCode=*;",
    "InstrumentCode=*;",
    "InstrumentCode=*;",
    "InstrumentCode=*;",
    "Category=*;",
    "Category=*;",
    "Category=*;",
    "InstrumentCode=*;"
  };
  /**
   * Twelve notify topics. It leaves out the market news, private news, time table update and
   * ex-marker topics, although all of these still have entries in the type table.
   */
  public static final String[] notifyTopics =
  {
    "Notify.MM.RefPriceSuspension",
    "Notify.MM.LastTradeSuspension",
    "Notify.MM.AuctionPriceSuspension",
    "Notify.DS.CategoryStatus",
    "Notify.DS.CategoryTimeTable",
    "Notify.DS.InstrumentTimeTable",
    "Notify.MM.InstrSuspensionWithOrderEntry",
    "Notify.MM.InstrSuspensionWithoutOrderEntry",
    "Notify.MM.CategSuspensionWithOrderEntry",
    "Notify.MM.CategSuspensionWithoutOrderEntry",
    "Notify.MM.CategoryReactivation",
    "Notify.MM.InstrumentReactivation"
  };

  /**
   * Maps a topic, optionally with a suffix, to its type label. It must be declared before the
   * static block, because static initializers run in textual order and the block would otherwise
   * fill a null map.
   */
  private static final Map messageTypeByTopic = new HashMap();

  public static final String newsType = "News";
  public static final String privateNewsType = "Private News";
  public static final String generalMessageType = "General Message";
  public static final String intradayMarginCallType = "Intraday Margin Call";
  public static final String quoteRequestAlarmType = "Quote Request Alarm";
  public static final String marketMakerAlarmType = "Market Maker Alarm";
  public static final String statusMessageType = "Status Message";
  public static final String refPriceSuspType = "RefPriceSusp";
  public static final String lastTradeSuspType = "LastTradeSusp";
  public static final String auctPriceSuspType = "AuctPriceSusp";
  public static final String categStatusType = "CategStatus";
  public static final String categTimesType = "CategTimes";
  public static final String categTimesUpdateType = "CategTimesUpdate";
  public static final String instrSuspWithOrderEntryType = "InstrSuspWithOrderEntry";
  public static final String instrSuspWithoutOrderEntryType = "InstrSuspWithoutOrderEntry";
  public static final String categSuspWithOrderEntryType = "CategSuspWithOrderEntry";
  public static final String categSuspWithoutOrderEntryType = "CategSuspWithoutOrderEntry";
  public static final String categReactivType = "CategReactiv";
  public static final String instrReactivType = "InstrReactiv";
  public static final String exMarkerStatusType = "ExMarkerStatus";

  /**
   * A 12-label subset of the type table's values. It is not index-aligned with notifyTopics: it
   * starts with News and has no instrument timetable label, so don't pair the two arrays by
   * position.
   */
  public static final String[] messageTypes =
  {
    "News",
    "RefPriceSusp",
    "LastTradeSusp",
    "AuctPriceSusp",
    "CategStatus",
    "CategTimes",
    "InstrSuspWithOrderEntry",
    "InstrSuspWithoutOrderEntry",
    "CategSuspWithOrderEntry",
    "CategSuspWithoutOrderEntry",
    "CategReactiv",
    "InstrReactiv"
  };

  /**
   * These three fields are not final and can be reassigned. The type table keeps the ex-marker key
   * as read at class load, while formatMessage compares against whatever value the field holds at
   * call time.
   */
  public static String subscribeCategoryTimeTableUpdateTopic =
      "Subscribe.DS.CategoryTimeTableUpdate";

  public static String subscribeExMarkerStatusTopic = "Subscribe.DS.ExMarkerStatus";
  public static String notifyExMarkerStatusTopic = "Notify.DS.ExMarkerStatus";


  /**
   * Looks up topic + suffix, which is how the market news subtypes are reached:
   * ("Notify.DS.MarketNews", "3") gives "Quote Request Alarm", and suffix "" gives "News". An
   * unknown combination returns null, and so does a null suffix, since it is concatenated as
   * "null".
   */
  public static String getType(String topic, String suffix)
  {
    return (String)messageTypeByTopic.get(topic + suffix);
  }

  /**
   * Iterates all 20 labels of the type table in HashMap order, which is unspecified. Calling
   * remove on this iterator would delete the entry from the shared table.
   */
  public static Iterator typeIterator()
  {
    return messageTypeByTopic.values().iterator();
  }

  /**
   * Runs once at class load, after the field initializers above it, so the ex-marker entry uses
   * the field values as they are at that moment.
   */
  static
  {
    messageTypeByTopic.put("Notify.DS.MarketNews", "News");

    messageTypeByTopic.put("Notify.MM.PrivateMarketNews", "Private News");

    // These suffixed keys exist for getType lookups of the market news topic with a suffix from 1
    // to 5.
    messageTypeByTopic.put("Notify.DS.MarketNews1", "General Message");
    messageTypeByTopic.put("Notify.DS.MarketNews2", "Intraday Margin Call");
    messageTypeByTopic.put("Notify.DS.MarketNews3", "Quote Request Alarm");
    messageTypeByTopic.put("Notify.DS.MarketNews4", "Market Maker Alarm");
    messageTypeByTopic.put("Notify.DS.MarketNews5", "Status Message");

    messageTypeByTopic.put("Notify.MM.RefPriceSuspension", "RefPriceSusp");
    messageTypeByTopic.put("Notify.MM.LastTradeSuspension", "LastTradeSusp");
    messageTypeByTopic.put("Notify.MM.AuctionPriceSuspension", "AuctPriceSusp");
    messageTypeByTopic.put("Notify.DS.CategoryStatus", "CategStatus");
    messageTypeByTopic.put("Notify.DS.CategoryTimeTable", "CategTimes");
    messageTypeByTopic.put("Notify.DS.CategoryTimeTableUpdate", "CategTimesUpdate");
    messageTypeByTopic.put("Notify.MM.InstrSuspensionWithOrderEntry", "InstrSuspWithOrderEntry");
    messageTypeByTopic.put("Notify.MM.InstrSuspensionWithoutOrderEntry", "InstrSuspWithoutOrderEntry");
    messageTypeByTopic.put("Notify.MM.CategSuspensionWithOrderEntry", "CategSuspWithOrderEntry");
    messageTypeByTopic.put("Notify.MM.CategSuspensionWithoutOrderEntry", "CategSuspWithoutOrderEntry");
    messageTypeByTopic.put("Notify.MM.CategoryReactivation", "CategReactiv");
    messageTypeByTopic.put("Notify.MM.InstrumentReactivation", "InstrReactiv");
    messageTypeByTopic.put(notifyExMarkerStatusTopic, exMarkerStatusType);
  }

  /**
   * Builds the short display line for market news, category status, category timetable and its
   * update, and ex-marker status; any other topic yields an empty string. For timetables it also
   * removes the PeriodName#/PeriodStartTime# entries from the caller's properties and stores the
   * periods in the cache under cacheKey.
   */
  public static String formatMessage(String topic, Properties properties, String cacheKey)
  {

    StringBuffer buffer = new StringBuffer();
    properties.getProperty("InstrumentCode");
    String line1;
    if (topic.equals("Notify.DS.MarketNews"))
    {
      line1 = properties.getProperty("BroadcastMessageLine1");
      String line2 = properties.getProperty("BroadcastMessageLine2");
      if (line1 != null) {
        buffer.append(line1).append(" ");
      }
      if (line2 != null)
        buffer.append(line2);
    }
    else if (topic.equals("Notify.DS.CategoryStatus"))
    {
      String periodName = properties.getProperty("PeriodName");
      String sectorCode = properties.getProperty("SectorCode");
      // Missing PeriodName or SectorCode values are appended as the text "null".
      buffer.append("Status for category ").append(sectorCode).append(": ").append(periodName).append(" started");
    }
    else if ((topic.equals("Notify.DS.CategoryTimeTable")) || (topic.equals("Notify.DS.CategoryTimeTableUpdate")))
    {
      // Periods accumulate per cacheKey across calls, and nothing in this class removes cache
      // entries. A time table update under the same key therefore adds to the earlier periods
      // rather than replacing them, and the PeriodList skips any period already present.
      PeriodList periods = (PeriodList)timetableCache.get(cacheKey);
      if (periods == null)
      {
        periods = new PeriodList();
        timetableCache.put(cacheKey, periods);
      }

      // The loop iterates over a copy because it removes from the original; removing from a
      // Hashtable while iterating its own key set would throw ConcurrentModificationException.
      Properties propertiesCopy = new Properties();
      propertiesCopy.putAll(properties);
      Set keys = propertiesCopy.keySet();

      // pairs each PeriodStartTime#<n> with its PeriodName#<n>, consuming both from the original properties
      String periodNamePrefix = "PeriodName#";
      String periodStartPrefix = "PeriodStartTime#";
      Iterator iterator = keys.iterator();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        if ((key != null) && (key.startsWith(periodStartPrefix)))
        {
          // Takes the text after the first '#': "PeriodStartTime#3" gives suffix "3" and the name
          // key "PeriodName#3".
          String suffix = key.substring(key.indexOf("#") + 1);
          String periodNameKey = periodNamePrefix + suffix;
          // Both keys are removed before the checks below, so an incomplete or blank pair is also
          // dropped from the caller's properties.
          String periodName = (String)properties.remove(periodNameKey);
          String startTime = (String)properties.remove(periodStartPrefix + suffix);
          // A start key without its matching name adds nothing, and neither does a blank start
          // time. Accepted start times are stored trimmed.
          if ((periodName == null) || (startTime == null))
            continue;
          if (startTime.trim().length() == 0)
            continue;
          periods.add(new NamedItem(periodNameKey, periodName, periodName, startTime.trim()));
        }
      }
      // Sorts by the elements' natural ordering, so the elements must be Comparable. The whole
      // accumulated list is re-sorted on each call.
      Collections.sort(periods);
      // SectorCode and SegmentCode are not period keys, so they survive the removals above; absent
      // ones print as null.
      buffer.append("Timetable for sector ").append(properties.get("SectorCode")).append(" of category ").append(properties.get("SegmentCode")).append(": ");

      // Two cached periods give "<name> period starts at <code>;  <name> period starts at
      // <code>.", and with none the text ends in ": .".
      buffer.append(periods.toString());
    }
    else if(topic.equals(notifyExMarkerStatusTopic)){
    	String instrCode = properties.getProperty("InstrumentCode");
    	String countryOfRegister = properties.getProperty("CountryOfRegister");
    	String currency = properties.getProperty("Currency");
    	String segmentCode = properties.getProperty("SegmentCode");
    	String exMarkerStartDate = properties.getProperty("ExMarkerStartDate");
    	String exMarkerEndDate = properties.getProperty("ExMarkerEndDate");
    	String exMarker = properties.getProperty("ExMarker");
    	    	
    	// Every field is appended even when missing, in which case it prints as null.
    	buffer.append("Ex Marker Status for ").append(instrCode).append(" ").append(countryOfRegister).append(" ").append(currency).append(" ").append(segmentCode).append(", StartDate: ").append(exMarkerStartDate).append(", EndDate: ").append(exMarkerEndDate).append(", ExMarker: ").append(exMarker);
    }
    return buffer.toString();
  }  

  /**
   * Builds the longer, multi-line text for news, private news, the three price suspensions,
   * category status, category and instrument timetables, and the suspension and reactivation
   * topics. Other topics, including the timetable update and ex-marker status, give an empty
   * string. Values missing from the properties print as null.
   */
  public static String buildMessageText(String topic, Properties properties)
  {
    StringBuffer buffer = new StringBuffer();

    // Read once up front because several branches share them: instrument branches use
    // InstrumentCode and category branches use Category.
    String instrumentCode = properties.getProperty("InstrumentCode");
    String category = properties.getProperty("Category");

    if (topic.equals("Notify.DS.MarketNews"))
    {
      // Unlike formatMessage, which joins the two broadcast lines, this branch reads MessageText.
      buffer.append(properties.getProperty("MessageText"));
    }
    else if (topic.equals("Notify.MM.PrivateMarketNews"))
    {
      buffer.append(properties.getProperty("MessageText"));
    }
    else if (topic.equals("Notify.MM.RefPriceSuspension"))
    {
      // The reference-price and last-trade branches differ only in the percentage key and the
      // reason line; keep them in step if one changes.
      String tradePrice = properties.getProperty("TradePrice");
      String marketOrderId = properties.getProperty("MktOrdID");
      String counterpartOrderId = properties.getProperty("CounterpartMktOrdID");
      String memberId = properties.getProperty("MktMemberID");
      String counterpartMemberId = properties.getProperty("CounterpartMktMemberID");
      String percDiff = properties.getProperty("SuspRefPricePercDiff");
      String reactivationTime = properties.getProperty("ReactivationTime");

      buffer.append("Instrument ").append(instrumentCode).append(" ");

      buffer.append("\nsuspended due to excessive price deviation from reference price. ");

      buffer.append("\nTrade price=").append(tradePrice).append(", ");
      buffer.append("\nmarket order ID=").append(marketOrderId).append(", ");
      buffer.append("\ncounter part market order ID=").append(counterpartOrderId).append(", ");
      buffer.append("\nmember=").append(memberId).append(", ");
      buffer.append("\ncounterpart=").append(counterpartMemberId).append(", ");
      buffer.append("\n%diff=").append(percDiff).append(", ");
      buffer.append("\nreactivation time=").append(reactivationTime).append(".");
    }
    else if (topic.equals("Notify.MM.LastTradeSuspension"))
    {
      String tradePrice = properties.getProperty("TradePrice");
      String marketOrderId = properties.getProperty("MktOrdID");
      String counterpartOrderId = properties.getProperty("CounterpartMktOrdID");
      String memberId = properties.getProperty("MktMemberID");
      String counterpartMemberId = properties.getProperty("CounterpartMktMemberID");
      String percDiff = properties.getProperty("SuspLastTrdPercDiff");
      String reactivationTime = properties.getProperty("ReactivationTime");

      buffer.append("Instrument ").append(instrumentCode).append(" ");

      buffer.append("\nsuspended due to excessive price deviation from last trade price. ");

      buffer.append("\nTrade price=").append(tradePrice).append(", ");
      buffer.append("\nmarket order ID=").append(marketOrderId).append(", ");
      buffer.append("\ncounter part market order ID=").append(counterpartOrderId).append(", ");
      buffer.append("\nmember=").append(memberId).append(", ");
      buffer.append("\ncounterpart=").append(counterpartMemberId).append(", ");
      buffer.append("\n%diff=").append(percDiff).append(", ");
      buffer.append("\nreactivation time=").append(reactivationTime).append(".");
    }
    else if (topic.equals("Notify.MM.AuctionPriceSuspension"))
    {
      String openingPrice = properties.getProperty("OpeningPrice");
      String percDiff = properties.getProperty("SuspAuctionPrcVsRefPrcPercDiff");
      String reactivationTime = properties.getProperty("ReactivationTime");

      buffer.append("Instrument ").append(instrumentCode).append(" ");

      buffer.append("\nsuspended during validation.").append(openingPrice).append(". ");

      buffer.append("\nOpening price=").append(openingPrice).append(", ");
      buffer.append("\n%diff=").append(percDiff).append(", ");
      buffer.append("\nreactivation time=").append(reactivationTime).append(".");
    }
    else if (topic.equals("Notify.DS.CategoryStatus"))
    {
      // Uses EventMessageType and Category, whereas formatMessage's category status line uses
      // PeriodName and SectorCode.
      String eventMessageType = properties.getProperty("EventMessageType");

      buffer.append("Status for category ").append(category).append(": ").append(eventMessageType);
    }
    else if (topic.equals("Notify.DS.CategoryTimeTable"))
    {
      String preOpeningTime = properties.getProperty("PreOpeningTime");
      String validationTime = properties.getProperty("ValidationTime");
      String openingTime = properties.getProperty("OpeningTime");
      String tradingTime = properties.getProperty("TradingTime");
      String closureValidationTime = properties.getProperty("ClosureValidationTime");
      String closureAuctionTime = properties.getProperty("ClosureAuctionTime");
      String preclosureTime = properties.getProperty("PreclosureTime");
      String closureTime = properties.getProperty("ClosureTime");
      String marketEndTime = properties.getProperty("MarketEndTime");

      // The lines are printed in a fixed order that differs from the read order: preclosure comes
      // before closure validation and closure auction.
      buffer.append("Timetable for category ").append(category).append(". ");
      buffer.append("\nPreopening time=").append(preOpeningTime).append(", ");
      buffer.append("\nvalidation time=").append(validationTime).append(", ");
      buffer.append("\nopening time=").append(openingTime).append(", ");
      buffer.append("\ntrading time=").append(tradingTime).append(", ");
      buffer.append("\npreclosure time=").append(preclosureTime).append(", ");
      buffer.append("\nclosure validation time=").append(closureValidationTime).append(", ");
      buffer.append("\nclosure auction time=").append(closureAuctionTime).append(", ");
      buffer.append("\nclosure time=").append(closureTime).append(", ");
      buffer.append("\nmarket end time=").append(marketEndTime).append(".");
    }
    else if (topic.equals("Notify.DS.InstrumentTimeTable"))
    {
      String preOpeningTime = properties.getProperty("PreOpeningTime");
      String validationTime = properties.getProperty("ValidationTime");
      String openingTime = properties.getProperty("OpeningTime");
      String preclosureTime = properties.getProperty("PreclosureTime");
      String closureValidationTime = properties.getProperty("ClosureValidationTime");
      String closureAuctionTime = properties.getProperty("ClosureAuctionTime");
      String closureTime = properties.getProperty("ClosureTime");

      // The instrument timetable has no trading or market end time, and its last line ends without
      // a full stop.
      buffer.append("Timetable for instrument ").append(instrumentCode).append(". ");
      buffer.append("\nPreopening time=").append(preOpeningTime).append(", ");
      buffer.append("\nvalidation time=").append(validationTime).append(", ");
      buffer.append("\nopening time=").append(openingTime).append(", ");
      buffer.append("\npreclosure time=").append(preclosureTime).append(", ");
      buffer.append("\nclosure validation time=").append(closureValidationTime).append(", ");
      buffer.append("\nclosure auction time=").append(closureAuctionTime).append(", ");
      buffer.append("\nclosure time=").append(closureTime);
    }
    else if (topic.equals("Notify.MM.InstrSuspensionWithOrderEntry"))
    {
      buffer.append("Instrument ").append(instrumentCode).append(" suspended. Order entry enabled.");
    }
    else if (topic.equals("Notify.MM.InstrSuspensionWithoutOrderEntry"))
    {
      buffer.append("Instrument ").append(instrumentCode).append(" suspended. Order entry disabled.");
    }
    else if (topic.equals("Notify.MM.CategSuspensionWithOrderEntry"))
    {
      buffer.append("Category ").append(category).append(" suspended. Order entry enabled.");
    }
    else if (topic.equals("Notify.MM.CategSuspensionWithoutOrderEntry"))
    {
      buffer.append("Category ").append(category).append(" suspended. Order entry disabled.");
    }
    else if (topic.equals("Notify.MM.CategoryReactivation"))
    {
      buffer.append("Category ").append(category).append(" resumed.");
    }
    else if (topic.equals("Notify.MM.InstrumentReactivation"))
    {
      buffer.append("Instrument ").append(instrumentCode).append(" resumed.");
    }

    return buffer.toString();
  }

  /**
   * Maps a cache key to a PeriodList and is shared by all formatMessage calls. It is a plain
   * HashMap without synchronization, declared after the static block, which does not use it.
   */
  private static Map timetableCache = new HashMap();
  
  /**
   * The subscriptions a market's messages take: the news; with an
   * active lot the category topics (and, on a sector/segment market, its time table updates and
   * ex-marker status); on MOT, MTA and SEDEX with the price service, the private news and the
   * suspensions.
   */
  public static int countMarketSubscriptions(boolean hasPrice, boolean activeLot, boolean sectorSegment, boolean motMarket)
  {
    // With all flags true this gives 1 + (2 + 2) + (1 + 9) = 15. With activeLot false but
    // motMarket and hasPrice true it gives 1 + 0 + 10 = 11. The 2 added for sector/segment is a
    // fixed number, not an array length.
    return subscribeMarketNewsTopics.length
        + (activeLot ? subscribeCategoryTopics.length + (sectorSegment ? 2 : 0) : 0)
        + (motMarket && hasPrice ? subscribePrivateNewsTopics.length + subscribeSuspensionTopics.length : 0);
  }

  public static int countSubscriptions(boolean enableSuspensions, boolean enableCategories, boolean enableAll)
  {
    int count;
    // With enableAll the count is 1 + 2 + 1 = 4, and the suspension and private news arrays are
    // not included.
    if (enableAll)
    {
      count = subscribeMarketNewsTopics.length +
          subscribeCategoryTopics.length + 1;
    }
    else
    {
      // Suspensions and private news count only together with categories: (true, true, false)
      // gives 1 + 2 + 9 + 1 = 13, and (true, false, false) gives just 1.
      count = subscribeMarketNewsTopics.length +
          (enableCategories ? subscribeCategoryTopics.length : 0) +
          (((enableSuspensions) && (enableCategories)) ? subscribeSuspensionTopics.length +
              subscribePrivateNewsTopics.length : 0);
    }
    return count;
  }
}
