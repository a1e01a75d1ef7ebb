/*
 * Keeps a single shared instance holding trader-configuration members and per-market trader codes,
 * gathered by subscribing to ConfigTrader data on each sub-market. getInstance creates it, and
 * initialize sends one SubscribeMessage per sub-market and sets a pending count. Each ConfigTrader
 * notify lowers that count until the ToolConfig listener is told configuration is complete.
 * ConfigTrader_R rows, from subscriptions or inquiries, are handed to the Swing thread, where
 * processTraderData splits the trader id, stores the code in trd and flags the member entry in
 * listModel for that sub-market. A status of 0 or 2 prunes members held only by that sub-market
 * and re-inquires it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ListModel;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;

public class TraderConfigManager extends DataComponent {

   /**
    * Static and synchronized through nextSubId, so each OBJ_ID built from it is distinct across
    * instances.
    */
   private static int subCounter = 0;
   private int counter = 0;
   private List lSubMarket;
   private TraderListModel listModel;
   private PatternMatchPanel comboPatternMatch;
   /**
    * Maps a Market to a map from member id to a TraderListModel of trader codes; addTrader fills
    * it and onSubscribeStatus prunes it.
    */
   private Map trd;
   private static TraderConfigManager instance;
   public static final String SUB_REF = "subRef";
   public static final String CONFIG_TRADER = "ConfigTrader";
   public static final String CONFIG_TRADER_R = "ConfigTrader_R";
   private static final String INDEX = "INDEX";


   public static synchronized int nextSubId() {
      return subCounter++;
   }

   /**
    * The arguments are used only by the first call; later calls return the existing instance
    * whatever they pass.
    */
   public static synchronized TraderConfigManager getInstance(List subMarkets, ToolConfig config, ToolIdentifier identifier) {
      if (instance == null) {
         instance = new TraderConfigManager("ConfigTrader", config, identifier);
         instance.initialize(subMarkets);
      }

      return instance;
   }

   private TraderConfigManager(String name, ToolConfig config, ToolIdentifier identifier) {
      super(name, config, identifier);
   }

   private void initialize(List subMarkets) {

      this.comboPatternMatch = new PatternMatchPanel(this);
      this.lSubMarket = new ArrayList();
      // A null or empty market list leaves lSubMarket empty, so subscribeTraders sends nothing and
      // completion is signalled at once. A non-empty list is wrapped as an unmodifiable view, so
      // changes made through the caller's own reference still show through.
      if(subMarkets != null && subMarkets.size() != 0) {
         this.lSubMarket = Collections.unmodifiableList(subMarkets);
      } else {
         this.listener.log(Level.SEVERE, "No markets for ConfigTrader");
      }

      this.trd = new HashMap();
      this.listModel = new TraderListModel();
      this.subscribeTraders();
   }

   private void subscribeTraders() {
      // The count is set before any request goes out, so the notifies counted against it start
      // from the full number of sub-markets.
      this.setPendingCount(lSubMarket.size());

      for(int index = 0; index < lSubMarket.size(); ++index) {

         Market market = (Market) lSubMarket.get(index);
         // Each request's identifier carries INDEX (the sub-market's position in lSubMarket),
         // Market and SubMarketEx. onSubscribeStatus and processTraderData read these back from
         // incoming messages to find the sub-market.
         ToolIdentifier identifier = unit.copy();
         identifier.setProperty("OBJ_ID", "TraderId" + "." + nextSubId());
         identifier.setProperty("subRef", market.toString());
         identifier.setProperty("INDEX", String.valueOf(index));
         identifier.setProperty("Market", market.marketName);
         identifier.setProperty("SubMarketEx", market.subMarketName);
         Delivery serverKey = new Delivery("300", market.marketName, null);
         StringBuilder filter = new StringBuilder();
         appendField(filter, "TraderId", "*");
         appendField(filter, "Market", market.marketName);
         // The server filter prefixes the sub-market name with RTF- while the identifier keeps the
         // bare name; onSubscribeStatus adds the prefix again when it rebuilds the filter.
         appendField(filter, "SubMarketEx", "RTF-" + market.subMarketName);
         appendField(filter, "BusSnapshot", "N");
         SubscribeMessage request = new SubscribeMessage(identifier, new String[]{"ConfigTrader", filter.toString(), String.valueOf(Constants.SUBSCRIPTION_MODE)});
         request.setDelivery(serverKey);
         this.listener.send(this, request);
      }

   }

   // number of subscriptions still pending; the config is told once it reaches zero
   private void setPendingCount(int count) {
      this.counter = count;
      // With a count of 0 the configuration completes at once; listener must be a ToolConfig for
      // this cast.
      if(this.counter == 0) {
         ((ToolConfig)this.listener).onConfigurationComplete();
      }

   }

   @Override
   public void onSubscribeStatus(SubscribeMessageStatus message) {
      // Only StatusId 0 and 2 trigger a reload. Other values return, and a missing or non-numeric
      // StatusId ends in the outer NumberFormatException handler.
      Properties properties = PropertyParser.parse(message.getData(), ';');

      try {
         int statusId = Integer.parseInt(properties.getProperty("StatusId"));
         if(statusId != 0 && statusId != 2) {
            return;
         }

         // The inquiry copies this manager's identifier and takes the sub-market fields from the
         // status message, so it carries the same INDEX as the original subscription.
         ToolIdentifier identifier = unit.copy();
         ToolIdentifier source = message.getUnit().copy();
         identifier.setProperty("subRef", source.getProperty("subRef"));
         identifier.setProperty("INDEX", source.getProperty("INDEX"));
         identifier.setProperty("Market", source.getProperty("Market"));
         identifier.setProperty("SubMarketEx", source.getProperty("SubMarketEx"));
         Delivery serverKey = new Delivery("300", source.getProperty("Market"), null);
         StringBuilder filter = new StringBuilder();
         appendField(filter, "TraderId", "*");
         appendField(filter, "Market", source.getProperty("Market"));
         appendField(filter, "SubMarketEx", "RTF-" + source.getProperty("SubMarketEx"));
         appendField(filter, "BusSnapshot", "N");
         InquireMessage request = new InquireMessage(identifier, new String[]{"ConfigTrader", filter.toString(), String.valueOf(Constants.SUBSCRIPTION_MODE)}, false, false);
         request.setDelivery(serverKey);

         try {
            int subMarketIndex = Integer.parseInt(identifier.getProperty("INDEX"));

            // remove the entries that are set for this sub-market only
            for(int row = this.listModel.getSize() - 1; row >= 0; --row) {
               boolean onlyThisSubMarket = true;
               MemberEntry entry = (MemberEntry)this.listModel.getElementAt(row);
               if(entry.isInSubMarket(subMarketIndex)) {
                  for(int other = 0; other < this.lSubMarket.size() && onlyThisSubMarket; ++other) {
                     onlyThisSubMarket = entry.isInSubMarket(other) == (subMarketIndex == other);
                  }

                  if(onlyThisSubMarket) {
                     // Also removes the member's trader list for the entry's market from trd,
                     // keyed by the entry's string form.
                     entry = (MemberEntry)this.listModel.remove(row);
                     ((Map)this.trd.get(entry.getMarket())).remove(entry.toString());
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The inquiry goes out even if pruning failed, since that failure is only printed.
         this.listener.send(this, request);
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onSubscribeData(SubscribeMessageData message) {
      // Only ConfigTrader_R rows are handled; each is handed to the Swing event thread in a
      // TraderUpdateRunnable, because the list models it feeds are Swing ListModels.
      if(message.getClassName().equals("ConfigTrader_R")) {
         ToolIdentifier identifier = message.getUnit();
         String data = message.getData();
         SwingUtilities.invokeLater(new TraderUpdateRunnable(this, data, identifier));
      }

   }

   @Override
   public void onInquireData(InquireMessageData message) {
      // a sub-market with no traders answers No Data: no result and no data
      if(message.getClassName().equals("ConfigTrader_R") && message.isResult()) {
         ToolIdentifier identifier = message.getUnit();
         String data = message.getData();
         SwingUtilities.invokeLater(new TraderUpdateRunnable(this, data, identifier));
      }

   }

   /**
    * Expects TRADER_ID longer than its member's code and an INDEX inside lSubMarket; a missing
    * TRADER_ID throws before the try, while index errors are caught and printed.
    */
   final void processTraderData(String data, ToolIdentifier identifier) {
      Properties properties = PropertyParser.parse(data, ';');
      String traderId = properties.getProperty("TRADER_ID");
      // the member's code starts the id, the rest is the trader's
      int length = memberCodeLength(traderId);
      String memberId = traderId.substring(0, length);
      String traderCode = traderId.substring(length);
      String indexText = identifier.getProperty("INDEX");

      try {
         int index = Integer.parseInt(indexText);
         Market market = (Market)this.lSubMarket.get(index);
         this.addTrader(memberId, traderCode, market);
         // An existing member entry gains this sub-market's flag and is written back in place;
         // otherwise a new entry is created for the member with this market and flag.
         int position = this.listModel.indexOf(memberId);
         if(position != -1) {
            MemberEntry entry = (MemberEntry)this.listModel.getElementAt(position);
            entry.setInSubMarket(index, true);
            this.listModel.setElementAt(entry, position);
         } else {
            MemberEntry newEntry = new MemberEntry(memberId, market);
            newEntry.setInSubMarket(index, true);
            this.listModel.addElement(newEntry);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The length of the member code that starts a trader id: the longest code of a member the desk
    * knows (MemberConfig), else four characters.
    */
   private static int memberCodeLength(String traderId) {
      // Example: with member codes AB and ABC known, ABC123 gives 3. With no matching code the
      // length falls back to 4, so XYZW99 splits into XYZW and 99.
      int length = -1;
      ListModel members = MemberConfig.getInstance(null, null, null).getMemberListModel();
      for (int i = 0; i < members.getSize(); i++) {
         String code = ((MemberEntry) members.getElementAt(i)).getCode();
         if (traderId.startsWith(code) && code.length() > length)
            length = code.length();
      }
      return length < 0 ? 4 : length;
   }

   /**
    * Creates both map levels on demand and keeps each trader code once per member and market.
    */
   private void addTrader(String memberId, String traderCode, Market market) {
      Map traders = (Map)this.trd.get(market);
      if(traders == null) {
         traders = new HashMap();
         this.trd.put(market, traders);
      }

      TraderListModel traderList = (TraderListModel)traders.get(memberId);
      if(traderList == null) {
         traderList = new TraderListModel();
         traders.put(memberId, traderList);
      }

      if(traderList.indexOf(traderCode) == -1) {
         traderList.addElement(traderCode);
      }

   }

   @Override
   public void onSubscribeNotify(SubscribeMessageNotify message) {
      if(message.getClassName().equals("ConfigTrader")) {
         // Each ConfigTrader notify counts one subscription as answered; the last one completes
         // the configuration.
         this.setPendingCount(this.counter - 1);
      }

   }

   /**
    * Returns the sub-market's position in lSubMarket, which is the INDEX its messages carry, or -1
    * when it is absent.
    */
   public int indexOfSubMarket(Market market, boolean flag) {
      return this.lSubMarket.indexOf(market);
   }

   /**
    * Writes key, VALUE_SEPARATOR, value and FIELD_SEPARATOR, so every field, the last one
    * included, ends with the field separator.
    */
   public static void appendField(StringBuilder builder, String key, Object value) {
      builder.append(key).append(Constants.VALUE_SEPARATOR)
         .append(value).append(Constants.FIELD_SEPARATOR);
   }

   /**
    * Returns null when the market or the member has no traders yet; the Market key must equal the
    * one processTraderData took from lSubMarket.
    */
   public ListModel getTraderList(Market market, String memberId) {
      Map traders = (Map)this.trd.get(market);
      return traders != null?(ListModel)traders.get(memberId):null;
   }

   public MatchStrategy getComboPatternMatch() {
      return this.comboPatternMatch;
   }

   /**
    * Returns the unmodifiable view made in initialize, or an empty list when no markets were
    * given.
    */
   public List getSubMarkets() {
      return this.lSubMarket;
   }
}
