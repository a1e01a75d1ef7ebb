/*
 * Runs a quoting console. A startup chain of inquiries is counted in inquireNumber; when the count
 * returns to zero, every market's quote status and monitor delivery are subscribed on each quoting
 * server. Quote status notifications are parsed into Quote2 objects, kept in the static m_Quotes
 * map and mirrored into the single shared console frame, which listens for their updates. Unit
 * status events mark matching quotes as down or clear their best prices. Hand-over requests are
 * sent to the server and their responses are shown to the user, loading the quote over the
 * EventBus when it is accepted.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.DispatchRequest;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingController;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverMessages;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.QuotingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.FieldRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import unnamed.BrokerMessage;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.InstrumentRegistry;
import unnamed.EventBus;
import unnamed.Quote2;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

/**
 * Console variant of QuotingTool. All quote state is static, so every instance reads and writes
 * the same m_Quotes map and the same console frame.
 */
public class QuotingConsoleTool
    extends QuotingTool {

  //pending inquiries; when they are all answered the markets are loaded
  private int inquireNumber = 0;

  /**
   * Contiene tutte le quote della console
   */
  private static Map m_Quotes;

  //subscription key -> quotes fed by that best price subscription
  Map bestQids = new HashMap();

  Map messageInfos = new HashMap();

  /**
   * Serves as the CLS property, as the subscription name and as the prefix of every monitor
   * delivery key, which lets _onUnitStatusData recognise these subscriptions.
   */
  public static String QUOTING_MONITOR_DELIVERY =
      "QuotingConsoleMonitorDelivery";

  //appended to the OBJ_ID of the quote status subscriptions
  private static int counter = 0;

  protected void prepare() {
  }

  @Override
  public List getToolBar() {
    return null;
  }

  @Override
  protected void initToolBar() {
  }

  /**
   * Dispatches the inquire data by class name; on failure or on the last
   * reply the next inquire is started.
   */
  @Override
  public synchronized void _onInquireData(ToolIdentifier toolIdentifier,
                                          Delivery serverKey,
                                          boolean success, String specification,
                                          String className, String data,
                                          boolean lastData,
                                          long sendMessageID, long messageID,
                                          ReceiveMessage userData) {

    // Built only when INFO is enabled for the QUOTINGCONSOLE logger, so the string is not
    // assembled when logging is off.
    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      StringBuilder sb = new StringBuilder();
      sb.append("Unit: <").
          append(toolIdentifier.toString()).append(">, Delivery <").
          append(serverKey.toString())
      .append(">, Result <").append(success).append(">, Specification <").
          append(specification).append(">, ClassName <").append(className)
      .append(">, Data <").append(data).append(">, LastOne <").append(
          lastData).append(">, " +
                           "sendMessageID <").append(sendMessageID).
          append(">, messageID <")
      .append(messageID).append('>');

      logQuotingMessage(Level.INFO, "ON_INQUIRE_DATA     ", sb.toString());
    }

    // Each data chunk is routed by its class name; a chunk that fails or carries an unknown class
    // name is ignored here but can still advance the chain below.
    if (success) {
      if (className.equals(QuotingConstants.CLS_QUOTING_SERVER)) {
        // ServiceID comes from the identifier of the reply, not from the data payload.
        handleQuotingServer(data, lastData, toolIdentifier.getProperty("ServiceID"));
      }
      else if (className.equals(GuiConstants.CREATE_FRAME)) {
        createFrameFromSettings(data, lastData);
      }
      else if (className.equals(GuiConstants.NOTIFY_FRAME_DATA)) {
        applyFrameData(data, lastData);
      }
      else if (className.equals(QuotingConstants.CLS_CONTRIBUTION_CLASS)) {
        handleContributionClass(data);
      }
      else if (className.equals(QuotingConstants.CLS_CONTRIBUTION_CLASS_FIELD)) {
        handleContributionClassField(data);
      }
      else if (className.equals("Notify.QTS.MarketFieldValues")) {
        handleMarketFieldValues(data);
      }
      else if (className.equals(QuotingConstants.CLS_QUOTE_FIELD)) {
        registerQuoteField(data);
      }
      else if (className.equals(QuotingConstants.CLS_MARKET_CONTRIB_CLASS)) {
        handleMarketContribClass(data);
      }
    }

    // The chain moves on once a class has finished (last chunk) or has failed. Frame creation and
    // frame data replies are excluded because they are not part of the counted startup inquiries.
    if (!success || lastData) {
      if (!className.equals(GuiConstants.NOTIFY_FRAME_DATA) &&
          !className.equals(GuiConstants.CREATE_FRAME)) {

        //next inquire
        if (className.equals(QuotingConstants.CLS_QUOTE_FIELD)) {
          inquireMarketFieldValues();
        }
        else if (className.equals("Notify.QTS.MarketFieldValues")) {
          inquireStartupData();
        }
        else if (className.equals(QuotingConstants.CLS_CONTRIBUTION_CLASS)) {
          inquireMarketLimits();
        }

        // The next inquiry is started before this decrement, so if that inquiry raises the count
        // through incrementInquiry, the count cannot reach zero in between and trigger loadMarkets
        // early.
        decrementInquiry();
      }
    }

  }

  @Override
  public void initialized() {
    initializeBaseTool();
  }

  @Override
  protected void applyFrameData(String data, boolean ex) {
    // The payload is a FIELD_SEP separated key/value list with WndID (frame serial), Data and
    // Item.
    Properties prop = PropertyParser.parse(data, Constants.FIELD_SEP);
    String frameId = prop.getProperty("WndID");
    String frameData = prop.getProperty("Data");
    String dataClass = prop.getProperty("Item");

    // WndID must be present and numeric; Long.parseLong throws NumberFormatException on null or
    // non-numeric text, and the frame returned for it is used without a null check.
    ToolFrame toolFrame = this.toolFrameListener.getFrame(Long.parseLong(
        frameId));
    toolFrame.setFrameData(dataClass, frameData);
    // The flag is the lastData value from _onInquireData, so setFrameDataSetting runs once, after
    // the final chunk for the frame.
    if (ex) {
      toolFrame.setFrameDataSetting();
    }
  }

  @Override
  protected void createFrameFromSettings(String data, boolean lastOne) {
    Properties prop = PropertyParser.parse(data, Constants.FIELD_SEP);

    // Falls back to a newly generated serial when wndID is absent or not a number, e.g. "abc"
    // gives generateSerialNumber().
    long wndId = 0L;
    if (prop.getProperty("wndID") != null) {
      try {
        wndId = Long.parseLong(prop.getProperty("wndID"));
      }
      catch (NumberFormatException ex) {
        wndId = ToolFrame.generateSerialNumber();
      }
    }
    else {
      wndId = ToolFrame.generateSerialNumber();
    }

    // getConsoleFrame returns the existing frame when there is one, so wndId only takes effect for
    // the first frame created.
    QuotingConsoleFrame qcf = getConsoleFrame(wndId);
    qcf.applySettings(data);

    // Key layout: SETTINGS_PREFIX, KEY_VALUE_SEP, user name, FIELD_SEP, SETTINGS_WND_PREFIX,
    // KEY_VALUE_SEP, frame serial, FIELD_SEP. The serial is read from the frame, so a reused frame
    // keeps its own serial rather than wndId.
    String topic = GuiConstants.USER_SETTINGS_KEY;
    String elementKey = GuiConstants.SETTINGS_PREFIX + Constants.
        KEY_VALUE_SEP + getUserName() + Constants.FIELD_SEP +
        GuiConstants.SETTINGS_WND_PREFIX + Constants.KEY_VALUE_SEP +
        qcf.getToolFrameSerialNumber() + Constants.FIELD_SEP;
    this.loadUserSettings(topic, elementKey);
  }

  /**
   * For each known quoting server, removes the quote status subscription (quote key "*") and the
   * monitor delivery of the market; both keys must match the ones built by subscribeMarket for the
   * server to drop them.
   */
  protected void unsubscribeMarket(Market market) {
    int s = quotingServerList.size();
    String server;
    for (int j = 0; j < s; j++) {
      server = (String) quotingServerList.get(j);
      unsubscribeQuoteStatus(server, market.marketName, "*",
                                 market.subMarketName);
      unsubscribeMonitorDelivery(market.marketName, server,
                                  market.subMarketName);
    }
  }

  /**
   * Mirror of unsubscribeMarket: one quote status and one monitor delivery subscription per
   * quoting server, for the market's name and sub market.
   */
  @Override
  protected void subscribeMarket(Market market, boolean ask,
                                       String submitUser) {
    int s = quotingServerList.size();
    String server = null;
    for (int j = 0; j < s; j++) {
      server = (String) quotingServerList.get(j);
      subscribeQuoteStatus(server, market.marketName,
                                  "*", market.subMarketName, ask, submitUser);
      subscribeMonitorDelivery(market.marketName, server, market.subMarketName);
    }
  }

  @Override
  protected synchronized void loadMarkets() {
    subscribeAllMarkets();
    this.startupExecuted();
  }

  /**
   * The counter is raised only after all unsubscriptions are sent, because unsubscribeQuoteStatus
   * rebuilds OBJ_ID with the current counter and must match the subscribed one.
   */
  protected void unsubscribeAllMarkets() {
    List markets;
    markets = service.getMarkets(getToolID());
    for (int i = 0; i < markets.size(); i++) {
      unsubscribeMarket( (Market) markets.get(i));

    }
    incrementCounter();
  }

  /**
   * Every market is subscribed with ask false and the current user as the submit user.
   */
  protected void subscribeAllMarkets() {
    List markets;
    markets = service.getMarkets(getToolID());
    for (int i = 0; i < markets.size(); i++) {
      subscribeMarket( (Market) markets.get(i), false,
                                     getUserName());
    }
  }

  // messaggi che la console spedice al server
  @Override
  protected void subscribeMonitorDelivery(String serviceID,
                                          String serverName,
                                          String subMarketEx) {
    // Example: server "S1", service "M1", sub market "X" gives
    // QuotingConsoleMonitorDelivery\S1\M1\X; a null sub market is written as the text "null" by
    // string concatenation.
    String subKey = QUOTING_MONITOR_DELIVERY + '\\' + serverName + '\\' +
        serviceID + '\\' + subMarketEx;

    // The list is created on first subscription; unsubscribeMonitorDelivery reads it without a
    // null check.
    if (monitorDeliverys == null) {
      monitorDeliverys = new ArrayList();
    }

    // Duplicate keys are skipped, so each server/market/sub market combination is subscribed at
    // most once until it is unsubscribed.
    if (monitorDeliverys.contains(subKey)) {
      return;
    }
    else {
      monitorDeliverys.add(subKey);
    }

    // CLS, MKT, SVR and SubMarketEx are read back by _onUnitStatusData to route status changes to
    // sendMarketStatusUpdates.
    ToolIdentifier toolIdentifier = getToolUnit().
        copy();
    toolIdentifier.setProperty("OBJ_ID", subKey);
    toolIdentifier.setProperty("CLS", QUOTING_MONITOR_DELIVERY);
    toolIdentifier.setProperty("MKT", serviceID);
    toolIdentifier.setProperty("SVR", serverName);
    toolIdentifier.setProperty("SubMarketEx", subMarketEx);

    Delivery deliveryData = new Delivery();
    // The same "120" service ID is used by createSubscribeRequest, createExtQuotesRequest and
    // createQuoteSettings, and filterServers keeps servers only for that service name.
    deliveryData.setServiceID("120");

    deliveryData.setMarketID(serviceID);

    deliveryData.setServerName(serverName);

    // The subscription carries its name and an empty condition.
    SubscribeMessage msg = new SubscribeMessage(toolIdentifier,
                                        new String[] {
                                        QUOTING_MONITOR_DELIVERY, ""
    });

    msg.setDelivery(deliveryData);

    sendMessageToServer(msg);

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", msg.toString());
    }
  }

  protected void unsubscribeMonitorDelivery(String serviceID, String serverName,
                                       String subMarketEx) {
    String subKey = QUOTING_MONITOR_DELIVERY + '\\' + serverName + '\\' +
        serviceID + '\\' + subMarketEx;

    // Only keys recorded by subscribeMonitorDelivery are unsubscribed; any other key returns
    // without sending.
    if (monitorDeliverys.contains(subKey)) {
      monitorDeliverys.remove(subKey);
    }
    else {
      return;
    }

    ToolIdentifier toolIdentifier = getToolUnit().
        copy();

    // Unlike the subscribe side, SVR is not set here; the server is carried in the Delivery
    // instead.
    toolIdentifier.setProperty("OBJ_ID", subKey);
    toolIdentifier.setProperty("CLS", QUOTING_MONITOR_DELIVERY);
    toolIdentifier.setProperty("MKT", serviceID);
    toolIdentifier.setProperty("SubMarketEx", subMarketEx);
    Delivery deliveryData = new Delivery();
    deliveryData.setServiceID("120");
    deliveryData.setMarketID(serviceID);
    deliveryData.setServerName(serverName);

    UnsubscribeMessage msg = new UnsubscribeMessage(toolIdentifier);
    msg.setDelivery(deliveryData);
    sendMessageToServer(msg);

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      logQuotingMessage(Level.INFO, "UNSUBSCRIBE_Q       ", msg.toString());
    }
  }

  /**
   * Same lookup as getQuoteByClientId; returns null when the ID is unknown.
   */
  public static synchronized Quote2 getQuoteById(String clientID) {
    return getQuoteByClientId(clientID);
  }

  /**
   * Retrieves the quote from the set of stored quotes using the quote ID
   * as key.
   * @param quoteID String
   * @return Quote
   */
  public static synchronized Quote2 getQuoteByClientId(String quoteID) {
    // HashMap.get returns null for an unknown ID, and callers treat null as a quote that must
    // still be created.
    Quote2 retrieved = (Quote2)
        m_Quotes.get(quoteID);
    return retrieved;
  }

  @Override
  public synchronized void _onInquireNotify(ToolIdentifier attribute,
                                            Delivery key,
                                            boolean success, String specification,
                                            String inquire, long sendMessageID,
                                            long messageID,
                                            ReceiveMessage userData) {

    // Only failures matter here; successful inquiries are continued from _onInquireData. User
    // settings and frame settings failures are excluded because they are not counted startup
    // inquiries.
    if (!success &&
        !inquire.equals(GuiConstants.USER_SETTINGS_KEY) &&
        !inquire.equals(GuiConstants.FRAME_SETTINGS_REQUEST)) {
      // Same successor rules as _onInquireData, keyed by the inquire names, so a failed step still
      // starts the next one and lowers the count.
      if (inquire.equals(QuotingConstants.CLS_INQUIRE_QUOTE_FIELD)) {
        inquireMarketFieldValues();
      }
      else if (inquire.equals("Inquire.QTS.MarketFieldValues")) {
        inquireStartupData();
      }

      decrementInquiry();
    }

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      StringBuilder sb = new StringBuilder();
      sb.append("Unit: <").
          append(attribute.toString()).append(">, Delivery <").
          append(key.toString())
      .append(">, Result <").append(success).append(">, Specification <").
          append(specification).append(">, ClassName <").append(inquire)
      .append(">, sendMessageID <").append(sendMessageID).append(
          ">, messageID <")
      .append(messageID).append('>');

      logQuotingMessage(Level.INFO, "ON_INQUIRE          ", sb.toString());
    }
  }

  @Override
  public void _onSubmitNotify(ToolIdentifier attribute,
                              Delivery key, boolean ok,
                              String client,
                              String submit,
                              long userData, long serverData,
                              ReceiveMessage data) {

    // Submit notifications are only logged.
    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      StringBuilder sb = new StringBuilder();
      sb.append("Unit: <").
          append(attribute.toString()).append(">, Delivery <").
          append(key.toString())
      .append(">, Result <").append(ok).append(">, Specification <").
          append(client).append(">, ClassName <").append(submit)
      .append(">, sendMessageID <").append(userData).append(
          ">, messageID <")
      .append(serverData).append('>');

      logQuotingMessage(Level.INFO, "ON_SUBMIT           ", sb.toString());
    }
  }

  /**
   * Removes the quote from the console.
   */
  @Override
  protected synchronized void scheduleRefreshForQuote(Quote2 quote) {
    // Removes the quote from the static map and from the frame; hideQuote does nothing when no
    // console frame exists. onQuoteStatus calls this for ContribState "11".
    m_Quotes.remove(quote.getQuoteId());
    hideQuote(quote);
  }

  @Override
  public void _onSubscribeData(ToolIdentifier attribute,
                               Delivery key,
                               boolean ok,
                               String client,
                               String submit,
                               String serverName,
                               long userData, long serverData,
                               ReceiveMessage data) {

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      StringBuilder sb = new StringBuilder();
      sb.append("Unit: <").
          append(attribute.toString()).append(">, Delivery <").
          append(key.toString())
      .append(">, Result <").append(ok).append(">, Specification <").
          append(client).append(">, ClassName <").append(submit)
      .append(">, sendMessageID <").append(userData).append(
          ">, messageID <")
      .append(serverData)
      .append(">, data <").append(serverName).append('>');

      logQuotingMessage(Level.INFO, "ON_SUBSCRIBE_DATA   ", sb.toString());
    }

    // The serverName argument carries the notification payload: the log labels it as data and
    // every handler parses it.
    if (ok) {
      if (submit.equals("Notify.QTS.QuoteStatus")) {
        // SubMarketEx is read from the subscription identifier, where subscribeQuoteStatus stored
        // it.
        onQuoteStatus(serverName,
                                          attribute.getProperty("SubMarketEx"));
      }
      else if (submit.equals("Notify.QTS.ExtQuotes")) {
        onExtQuoteStatus(serverName);
      }
      else if (submit.equals("Message.MS.QuoteInboundHandOverResponseEx")) {
        onHandOverResponse(serverName);
      }
      else if (submit.equals("Notify.DS.MarketBestPrice")) {
        // OBJ_ID selects the list of quotes in bestQids that this best price subscription feeds.
        handleMarketBestPrices(serverName,
                                                  attribute.getProperty("OBJ_ID"));
      }
    }

  }

  /**
   * Handles external quote notifications keyed by field "10040": creates the quote when unknown,
   * then maps the status text and applies it to the side given in field "54".
   */
  private void onExtQuoteStatus(String data) {

    Properties quoteData = PropertyParser.parse(data, Constants.FIELD_SEP);

    // remove, not get, so the ID is not copied into the extra fields kept at the end; "10035",
    // "55", "54" and ServerName are read with get and stay in them.
    final String id = (String) quoteData.remove("10040");

    if (id == null || id.length() == 0) {
      final String message = "Notify.QTS.QuoteStatus" +
          ". Missing field <10040>. Data: " + data;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    Quote2 quote = getQuoteByClientId(id);

    if (quote == null) {
      //la quote non esiste lo creo!

      String market = quoteData.getProperty("10035");
      if (market == null || market.length() == 0) {
        final String message = "onNotifyUserQuotes. Missing MarketName. Data: " +
            data;
        logQuotingMessage(Level.SEVERE, "                    ", message);
        return;
      }

      String isinCode = quoteData.getProperty("55");
      if (isinCode == null || isinCode.length() == 0) {
        final String message = "onNewQuoteStatus. Missing Instrument Code. Data: " +
            data;
        logQuotingMessage(Level.SEVERE, "                    ", message);
        return;

      }

      Instrument instrument;
      // The contribution market derived from the market name selects how the instrument is built
      // from the whole notification.
      final String contributionMarket = InstrumentRegistry.
          getContributionMarket(market);
      instrument = InstrumentRegistry.createInstrument(contributionMarket,
          quoteData);

      quote = new Quote2(id, isinCode, instrument, market);
      // Stores the quote and, when the frame exists, shows it there and registers the frame as its
      // listener.
      putQuote(quote);
    } //if (quote==null)

    final String serverName = (String) quoteData.get("ServerName");
    if (serverName != null && serverName.length() != 0) {
      quote.setServer(serverName);
    }

    // A newly created quote is already stored in m_Quotes by this point, so it stays there even if
    // the side field is missing.
    String operation;
    operation = quoteData.getProperty("54");
    if (operation == null) {
      final String message = "Notify.QTS.QuoteStatus" +
          ". Missing field <54>. Data: " + data;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    //the external states are mapped to the quote state codes
    String state = (String) quoteData.remove("10042");
    if (state != null) {
      if (state.equals("HIDDEN")) {
        state = "3";
      }
      else if (state.equals("ACTIVE")) {
        state = "2";
      }
      else {
        System.out.println("onExtQuoteStatus UNKNOWN STATUS " + state);
      }
    }

    // Side "2" updates both sides, "1" bid, "0" ask. The first argument is null, so the bid/ask
    // state stays as it was and only the quote state changes.
    if (operation.equals(String.valueOf(2))) {
      applyBothSidesState(null, quote, state);
    }
    else if (operation.equals(String.valueOf(1))) {
      applyBidState(null, quote, state);
    }
    else if (operation.equals(String.valueOf(0))) {
      applyAskState(null, quote, state);
    }
    else {
      final String message = "Notify.QTS.QuoteStatus" +
          ". INVALID Side: " +
          operation;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    //the remaining fields are kept on the quote
    if (!quoteData.isEmpty()) {
      quote.setExtraFields(quoteData);
    }
  }

  /**
   * Parses a Notify.QTS.QuoteStatus payload. sub is the SubMarketEx of the subscription and
   * becomes part of the formatted market name of a new quote.
   */
  protected void onQuoteStatus(String data, String sub) {

    Properties quoteData = PropertyParser.parse(data, Constants.FIELD_SEP);

    // QID is removed so it does not reach the extra fields; an empty or missing QID drops the
    // message.
    final String id = (String) quoteData.remove("QID");

    if (id == null || id.length() == 0) {
      final String message = "Notify.QTS.QuoteStatus" +
          ". Missing field <10040>. Data: " + data;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    String fixSide;
    fixSide = quoteData.getProperty("54");
    if (fixSide == null) {
      final String message = "Notify.QTS.QuoteStatus" +
          ". Missing field <54>. Data: " + data;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    Quote2 myQuote = getQuoteByClientId(id);

    // ContribState "11" has two outcomes: for an unknown quote the message is ignored, for a known
    // one the quote is removed through scheduleRefreshForQuote and nothing else is updated.
    final String state = (String) quoteData.remove("ContribState");
    if (myQuote == null) {
      if (state != null) if (state.equals("11")) {
        return;
      }

      //la quote non esiste lo creo!

      String mInstrumentID = quoteData.getProperty("InstrumentID");
      if (mInstrumentID == null) {
        final String message = "onNewQuoteStatus. Missing InstrumentID. Data: " +
            data;
        logQuotingMessage(Level.SEVERE, "                    ", message);
        return;
      }

      String market = quoteData.getProperty("MarketName");
      if (market == null || market.length() == 0) {
        final String message = "onNotifyUserQuotes. Missing MarketName. Data: " +
            data;
        logQuotingMessage(Level.SEVERE, "                    ", message);
        return;
      }

      Instrument instrument = null;

      // Any exception from the registry is printed and leaves instrument null, which falls through
      // to the InstrumentCode field of the message.
      try {
        final String contribID = InstrumentRegistry.
            getContributionId(market, sub);
        instrument = InstrumentRegistry.getInstrument(contribID,
            mInstrumentID);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

      String isinCode;
      // Without a registry instrument the code must come from the message; with one, the
      // instrument's own InstrumentCode is used and the message field is ignored.
      if (instrument == null) {
        isinCode = quoteData.getProperty("InstrumentCode");
        if (isinCode == null || isinCode.length() == 0) {
          final String message =
              "onNewQuoteStatus. Missing InstrumentCode. Data: " + data;
          logQuotingMessage(Level.SEVERE, "                    ", message);
          return;
        }
      }
      else {
        isinCode = instrument.getProperty("InstrumentCode");
      }

      // The stored market name joins market and sub market through Market.formatName, not the raw
      // MarketName.
      myQuote = new Quote2(id, isinCode, instrument, Market.formatName(market, sub));
      putQuote(myQuote);
    } //if (getQuoteByClientId==null)
    else if (state != null && state.equals("11")) {
      scheduleRefreshForQuote(myQuote);
      return;
    }

    //we have the quote, let's update it
    final String status = myQuote.getStatus();
    if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
      myQuote.setStatus("CONNECTION_UP");
    }

    String bid;
    String bidQuantity;
    String askQuantity;

    // Price and quantity fields are removed as they are applied, so they do not reappear in the
    // extra fields; absent fields leave the current values untouched.
    bid = (String) quoteData.remove("10041");
    if (bid != null) {
      myQuote.setBid(bid);
    }

    bidQuantity = (String) quoteData.remove("10128");
    if (bidQuantity != null) {
      myQuote.setBidQuantity(bidQuantity);
    }

    askQuantity = (String) quoteData.remove("10127");
    if (askQuantity != null) {
      myQuote.setAskQuantity(askQuantity);
    }

    // ServerName, QuotingType and PublicQuote are read with get, so besides being applied they
    // also remain in the extra fields.
    final String serverName = (String) quoteData.get("ServerName");
    if (serverName != null && serverName.length() != 0) {
      myQuote.setServer(serverName);
    }

    final String quotingType = (String) quoteData.get("QuotingType");
    if (quotingType != null && quotingType.length() != 0) {
      myQuote.setQuotingType(quotingType);
    }

    final String publicQuote = (String) quoteData.get("PublicQuote");
    if (publicQuote != null && publicQuote.length() != 0) {
      myQuote.setPublicQuote(publicQuote);
    }

    // QuoteState is passed to the side appliers together with ContribState; either may be null and
    // is then skipped.
    String quoteStatus = (String) quoteData.remove("QuoteState");

    // Same side codes as onExtQuoteStatus: "2" both, "1" bid, "0" ask. Any other side logs an
    // error and returns before extra fields and listeners are updated.
    if (fixSide.equals(String.valueOf(2))) {
      applyBothSidesState(state, myQuote,
                          quoteStatus);
    }
    else if (fixSide.equals(String.valueOf(1))) {
      applyBidState(state, myQuote, quoteStatus);
    }
    else if (fixSide.equals(String.valueOf(0))) {
      applyAskState(state, myQuote, quoteStatus);
    }
    else {
      final String message = "Notify.QTS.QuoteStatus" +
          ". INVALID Side: " +
          fixSide;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    //the remaining fields are kept on the quote
    if (!quoteData.isEmpty()) {
      myQuote.setExtraFields(quoteData);
    }
    // Notifies listeners such as the console frame registered by showQuote or addQuotesTo; reached
    // only for a valid side.
    myQuote.fireUpdate();
  }

  @Override
  protected void applyAskState(String state, Quote2 q, String quoteState) {

    // Null or empty values leave the ask side unchanged, so partial messages only update what they
    // carry.
    if (state != null && state.length() != 0) {
      q.setAskState(state);
    }

    if (quoteState != null && quoteState.length() != 0) {
      q.setAskQuoteState(quoteState);
    }
  }

  @Override
  protected void applyBidState(String state, Quote2 q, String quoteState) {

    if (state != null && state.length() != 0) {
      q.setBidState(state);
    }

    if (quoteState != null && quoteState.length() != 0) {
      q.setBidQuoteState(quoteState);
    }
  }

  @Override
  protected void applyBothSidesState(String state, Quote2 q, String quoteState) {

    // The same state goes to both sides; null or empty leaves both unchanged.
    if (state != null && state.length() != 0) {
      q.setBidState(state);
      q.setAskState(state);
    }

    if (quoteState != null && quoteState.length() != 0) {
      //"7" and "6" carry a different state for each side
      if (quoteState.equals("7")) {
        q.setBidQuoteState("2");
        q.setAskQuoteState("1");
      }
      else if (quoteState.equals("6")) {
        q.setBidQuoteState("1");
        q.setAskQuoteState("2");
      }
      else {
        q.setBidQuoteState(quoteState);
        q.setAskQuoteState(quoteState);
      }
    }
  }

  @Override
  public void _onUnsubscribeNotify(ToolIdentifier attribute,
                                   Delivery key, boolean ok,
                                   String infoPackID,
                                   long userData, long serverData,
                                   ReceiveMessage data) {

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      StringBuilder sb = new StringBuilder();
      sb.append("Unit: <").
          append(attribute.toString()).append(">, Delivery <").
          append(key.toString())
      .append(">, Result <").append(ok).append(">, Specification <").
          append(infoPackID)
      .append(">, sendMessageID <").append(userData)
      .append(">, messageID <")
      .append(serverData).append('>');

      logQuotingMessage(Level.INFO, "ON_UNSUB            ", sb.toString());
    }
  }

  @Override
  public void _onSubscribeNotify(ToolIdentifier attribute,
                                 Delivery key, boolean ok,
                                 String infoPackID, String className,
                                 long userData, long serverData,
                                 ReceiveMessage data) {

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      StringBuilder sb = new StringBuilder();
      sb.append("Unit: <").
          append(attribute.toString()).append(">, Delivery <").
          append(key.toString())
      .append(">, Result <").append(ok).append(">, Specification <").
          append(infoPackID).append(">, ClassName <").append(className)
      .append(">, sendMessageID <").append(userData).append(
          ">, messageID <")
      .append(serverData).append('>');

      logQuotingMessage(Level.INFO, "ON_SUBSCRIBE        ", sb.toString());
    }
  }

  @Override
  public synchronized void _onUnitStatusData(ToolIdentifier attribute,
                                             Delivery key,
                                             String status,
                                             long userData,
                                             ReceiveMessage data) {

    // CLS was set on the identifier by the subscribe methods and selects how the status is
    // handled; identifiers without it are ignored.
    String itemClass = attribute.getProperty("CLS");

    if (itemClass == null || itemClass.length() == 0) {
      return;
    }
    else if (itemClass.equals(QUOTING_MONITOR_DELIVERY)) {

      String market = attribute.getProperty("MKT");
      String server = attribute.getProperty("SVR");
      String subMarketEx = attribute.getProperty("SubMarketEx");

      // Only CONNECTION_CRASH and GK_SERVER_DOWN act on monitor deliveries; other statuses,
      // including CONNECTION_DOWN, change nothing here.
      if (status.equals("CONNECTION_CRASH") ||
          status.equals("GK_SERVER_DOWN")) {
        sendMarketStatusUpdates(market, status,
                                server, subMarketEx);
      }
    }
    else if (itemClass.equals("Subscribe.DS.MarketBestPrice")) {
      // For best price subscriptions CONNECTION_DOWN is handled too. Every quote fed by the
      // subscription gets NO_PRICE on both sides, passed with flag true, while regular updates in
      // handleMarketBestPrices pass false.
      if (status.equals("CONNECTION_CRASH") ||
          status.equals("GK_SERVER_DOWN") ||
          status.equals("CONNECTION_DOWN")) {
        String subKey = attribute.getProperty("OBJ_ID");
        List quotes = (List) bestQids.get(subKey);
        if (quotes == null) {
          final String message = "onMarketBestPrices" +
              ". MbestQids.get(subKey)==null" + ". InstrumentID=" + subKey;
          logQuotingMessage(Level.SEVERE, "                    ", message);
          return;
        }

        Map bestPrices = new HashMap();
        bestPrices.put("AskPrice", QuotingConstants.NO_PRICE);
        bestPrices.put("BidPrice", QuotingConstants.NO_PRICE);

        for (Iterator iter = quotes.iterator(); iter.hasNext(); ) {
          Quote2 q = (Quote2) iter.next();
          q.setBestPrices(bestPrices, true);
        }
      }
    }

    return;
  }

  /**
   * Marks as down every stored quote whose server, contribution market and sub market match the
   * failing monitor delivery; onQuoteStatus brings a quote back to CONNECTION_UP on its next
   * message.
   */
  @Override
  protected synchronized void sendMarketStatusUpdates(final String market,
      final String status,
      String server,
      String subMarketEx) {

    Collection c = m_Quotes.values();
    final Iterator it = c.iterator();

    Quote2 quote;
    String marketName;
    String subMarket;
    String newStatus;
    while (it.hasNext()) {
      quote = (Quote2) it.next();
      // marketName first holds the quote's server and is later reused for its contribution market.
      marketName = quote.getServer();

      if (marketName == null) {
        final String message = "Server is null for quote " + quote;
        logQuotingMessage(Level.SEVERE, "                    ", message);
        continue;
      }

      if (!marketName.equals(server)) {
        continue;
      }

      marketName = quote.getContributionMarket();
      if (marketName == null) {
        final String message = "ContributionMarket is null for quote " + quote;
        logQuotingMessage(Level.SEVERE, "                    ", message);
        continue;
      }
      if (!marketName.equals(market)) {
        continue;
      }

      subMarket = quote.getSubMarketEx();
      // Sub markets match when both are null or both are equal; e.g. null against "X" is skipped,
      // and "X" against "X" is updated.
      if ( (subMarketEx != null && subMarket == null) ||
          (subMarketEx == null && subMarket != null) ||
          (subMarketEx != null && subMarket != null &&
           !subMarketEx.equals(subMarket))) {
        continue;
      }

      quote.setStatus(status);
      // Both sides get quote state "4", and bid price and both quantities are cleared before
      // listeners are notified.
      newStatus = "4";
      quote.setBidQuoteState(newStatus);
      quote.setAskQuoteState(newStatus);

      quote.setBidQuantity(null);
      quote.setAskQuantity(null);
      quote.setBid(null);

      quote.fireUpdate();
    }
  }

  @Override
  public void initialize() {
    //creo variabili che sono comuni a tutte le console
    m_Quotes = new HashMap();

    String propString = this.getToolUnit().getToolId();
    QuotingController.initialize(propString);
    Quote2.initialize(propString);

    // Filled by filterServers; subscribeMarket and unsubscribeMarket iterate over it.
    quotingServerList = new LinkedList();

    setSaveFrameAvaiable(true);

    startupMessage(
        "Setting menu items...");
    //aggiunge il menuItem sul menu |Quoting|
    JMenuItem cmi = getMenuItem(new String[] {
                                "QUOTING", "QUOTING_QUOTING_CONSOLE_EX"
    });
    GuiConstants.setMenuIcon(cmi,
                                (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),
        "gif_autoquoting"));
    cmi.addActionListener(new GroupTableModel(this));

    // LOG_FILE and LOG_LEVEL come from the tool's resources; Level.parse throws
    // IllegalArgumentException for an unknown level name.
    _initLogger( (String) ResourceLoader.getProperty(propString, "LOG_FILE"),
                                "QUOTINGCONSOLE",
                                Level.parse( (String)
                                            ResourceLoader.getProperty(
        propString, "LOG_LEVEL")));

    // Without field definitions the chain starts from the system configuration; otherwise it
    // starts directly at the startup data inquiries.
    if (!FieldRegistry.isInitialized()) {
      inquireSystemConfig();
    }
    else {
      inquireStartupData();
    }

    // Subscribed once at startup, independently of the market subscriptions made by loadMarkets.
    subscribeHandOverResponses();
  }

  @Override
  protected synchronized void inquireStartupData() {
    // Both inquiries belong to the same counted chain, so loadMarkets waits for both to finish.
    inquireQuotes();
    inquireProtectionLimits();
  }

  @Override
  protected boolean isLoggable(Level level) {
    // Checks INFO whatever level is passed.
    return AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO);
  }

  public static void logQuotingMessage(Level lev, String status,
                                       String message) {
    // Format is status, tab, message, newline; callers pad status to twenty characters so the
    // entries line up.
    String msg = new StringBuffer().append(status).append('\t').append(message).
        toString();
    AppLogger.log("QUOTINGCONSOLE", lev,
                                      msg + '\n');
  }

  /**
   * One frame is shared by the tool. The first call creates it, applies frameSN unless it is -1,
   * initialises the frame and loads every stored quote into it; later calls return it and ignore
   * frameSN.
   */
  public QuotingConsoleFrame getConsoleFrame(long frameSN) {

    if (quotingConsoleFrame != null) {
      return quotingConsoleFrame;
    }

    quotingConsoleFrame = QuotingConsoleFrame.create(this);
    quotingConsoleFrame.setType("QConsole");
    if (frameSN != -1) {
      quotingConsoleFrame.setToolFrameSerialNumber(frameSN);
    }
    initFrame(quotingConsoleFrame);

    addQuotesTo(quotingConsoleFrame);

    return quotingConsoleFrame;
  }

  //compone i dati della quote in modo da inviarli alla frame
  private synchronized void addQuotesTo(QuotingConsoleFrame qcf) {
    Collection c = m_Quotes.values();
    Iterator it = c.iterator();
    Quote2 quote;
    while (it.hasNext()) {
      quote = (Quote2) it.next();

      qcf.addQuote(quote, false, false);
      quote.addListener(qcf);
    }
  }

  @Override
  protected synchronized void incrementInquiry() {
    inquireNumber++;
  }

  @Override
  protected synchronized void decrementInquiry() {
    // Compared only with zero, after each decrement, so loadMarkets runs when the last counted
    // inquiry finishes or fails.
    inquireNumber--;

    if (inquireNumber == 0) {
      //all inquiries answered
      loadMarkets();
    }
  }

  public void initFrame(QuotingConsoleFrame quotingConsoleFrame1) {

    // init runs before initComponents, then the frame is sized to 900 by 600 and centred.
    init(quotingConsoleFrame1);
    quotingConsoleFrame1.setIcon(
        (ImageIcon) ResourceLoader.getProperty(getToolUnit().
                                               getToolId(),
        "gif_autoquoting"));
    quotingConsoleFrame1.initComponents();
    quotingConsoleFrame1.setSize(900, 600);
    quotingConsoleFrame1.setInCenterOfScreen();
  }

  private void subscribeExtQuotes(String market) {
    final String subKey = "Subscribe.QTS.ExtQuotes";
    // Example for market "M": MarketName, KEY_VALUE_SEP, M, FIELD_SEP, 10040, KEY_VALUE_SEP, *,
    // FIELD_SEP, i.e. every quote ID of that market.
    final String condition = new StringBuffer().append("MarketName").
        append(Constants.KEY_VALUE_SEP).append(market)
            .append(Constants.
                    FIELD_SEP).append("10040").append(Constants.KEY_VALUE_SEP).
        append('*').append(Constants.FIELD_SEP).toString();
    UnitDelivery2 ud;
    ud = createExtQuotesRequest(subKey, market);
    final ToolIdentifier toolIdentifier = ud.toolIdentifier;
    final Delivery deliveryData = ud.delivery;

    toolIdentifier.setProperty("CLS", subKey);
    toolIdentifier.setProperty("MKT", market);

    SubscribeMessage msg = new SubscribeMessage(toolIdentifier,
                                                new String[] {
                                                subKey,
          condition,
          new StringBuffer()
          .append(Constants.SUBSCRIBE_MODE).
          toString()
    });
    msg.setDelivery(deliveryData);
    sendMessageToServer(msg);

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", msg.toString());
    }
  }

  /**
   * Rebuilds the request with the same inputs as subscribeQuoteStatus; the user argument does not
   * enter OBJ_ID, so using getUserName here still matches a subscription made for another submit
   * user, provided counter has not changed.
   */
  protected void unsubscribeQuoteStatus(String serverName, String serviceID, String key,
                                     String subMarketEx) {

    UnitDelivery2 ud = createSubscribeRequest(
        "Subscribe.QTS.QuoteStatus", serverName, serviceID, subMarketEx, "N",
                                              getUserName());

    ToolIdentifier toolIdentifier = ud.toolIdentifier;
    Delivery deliveryData = ud.delivery;

    toolIdentifier.setProperty("CLS", "Subscribe.QTS.QuoteStatus");
    toolIdentifier.setProperty("MKT", serviceID);
    toolIdentifier.setProperty("SubMarketEx", subMarketEx);

    UnsubscribeMessage msg = new UnsubscribeMessage(toolIdentifier);
    msg.setDelivery(deliveryData);
    sendMessageToServer(msg);
    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      logQuotingMessage(Level.INFO, "UNSUBSCRIBE_Q       ", msg.toString());
    }
  }

  @Override
  protected UnitDelivery2 createSubscribeRequest(String subKey,
      String serverName, String serviceID,
      String subMarketEx, String withBlockEx, String user) {
    ToolIdentifier toolIdentifier = getToolUnit().
        copy();

    // OBJ_ID parts, joined by SEP: server, subKey, withBlockEx, first element of
    // splitKey(serviceID) or "", subMarketEx or "", withBlockEx again, counter. Example: "S1",
    // subKey, "N", the key's first part, "", "N", 0.
    toolIdentifier.setProperty("OBJ_ID", new StringBuffer().append(
        serverName).
                               append(QuotingConstants.SEP).append(subKey).
                               append(QuotingConstants.SEP).append(
        withBlockEx).append(QuotingConstants.SEP)
                               .append( (serviceID == null ? "" :
                                         (GuiConstants.splitKey(
        serviceID))[0])).append(QuotingConstants.SEP).
                               append( (subMarketEx == null ? "" : subMarketEx)).
                               append(QuotingConstants.SEP).append(withBlockEx).append(QuotingConstants.SEP).
                               append(counter).toString());
    Delivery deliveryData = new Delivery();
    deliveryData.setServerName(serverName);
    deliveryData.setServiceID("120");
    // Unlike monitor deliveries, the market ID is left null; the market is carried in the
    // subscription condition instead.
    deliveryData.setMarketID(null);

    return new UnitDelivery2(toolIdentifier, deliveryData);
  }

  private synchronized void incrementCounter() {
    counter++;
  }

  @Override
  protected void subscribeQuoteStatus(String serverName, String serviceID,
                                     String quoteId, String subMarketEx,
                                     boolean ask, String submitUser) {

    // Example for market "M", sub market "X", quote "*": RequestedGMOperator=*, MarketName=M,
    // SubMarketEx=X, PublicQuote=*, QID=*, each pair joined by KEY_VALUE_SEP and ended by
    // FIELD_SEP.
    final String condition = new StringBuffer().append(
        "RequestedGMOperator").append(Constants.KEY_VALUE_SEP).
        append('*').append(Constants.FIELD_SEP).
        append("MarketName").append(Constants.KEY_VALUE_SEP).append(serviceID).
        append(Constants.FIELD_SEP).append("SubMarketEx").
        append(Constants.KEY_VALUE_SEP).append(subMarketEx).append(Constants.FIELD_SEP).
                             append("PublicQuote").append(Constants.KEY_VALUE_SEP).
                             append('*').append(Constants.FIELD_SEP).
                             append("QID").append(Constants.KEY_VALUE_SEP).append(
        quoteId).append(Constants.FIELD_SEP).
        toString();
    // Both the subscription and its unsubscription use "N" for withBlockEx, keeping their OBJ_IDs
    // equal.
    UnitDelivery2 ud = createSubscribeRequest(
        "Subscribe.QTS.QuoteStatus", serverName, serviceID, subMarketEx, "N",
                                              submitUser);
    final ToolIdentifier toolIdentifier = ud.toolIdentifier;
    final Delivery deliveryData = ud.delivery;
    toolIdentifier.setProperty("CLS", "Subscribe.QTS.QuoteStatus");
    toolIdentifier.setProperty("MKT", serviceID);
    toolIdentifier.setProperty("SubMarketEx", subMarketEx);

    SubscribeMessage msg = new SubscribeMessage(toolIdentifier,
                                                new String[] {"Subscribe.QTS.QuoteStatus",
                                                condition,
                                                new StringBuffer().append(
        Constants.SUBSCRIBE_MODE).toString()
    });
    msg.setDelivery(deliveryData);
    sendMessageToServer(msg);

    if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
      logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", msg.toString());
    }
  }

  private UnitDelivery2 createExtQuotesRequest(String subKey, String serviceID) {
    ToolIdentifier toolIdentifier = getToolUnit().
        copy();

    // OBJ_ID starts with SEP, then subKey, SEP and the market, or "" when it is null.
    toolIdentifier.setProperty("OBJ_ID", new StringBuffer().append(
        QuotingConstants.SEP).append(subKey).
                               append(QuotingConstants.SEP).append( (serviceID == null ? "" : serviceID)).
                               toString());
    Delivery deliveryData = new Delivery();
    deliveryData.setServiceID("120");
    deliveryData.setMarketID(serviceID);
    return new UnitDelivery2(toolIdentifier, deliveryData);
  }

  public static synchronized void putQuote(Quote2 quote) {
    // A quote with an existing ID replaces the previous entry in the map, and the new object is
    // added to the frame.
    m_Quotes.put(quote.getQuoteId(), quote);
    showQuote(quote);
  }

  private static void showQuote(Quote2 q) {
    final QuotingConsoleFrame qf = quotingConsoleFrame;
    // Without a frame nothing is shown now; getConsoleFrame adds all stored quotes when the frame
    // is created.
    if (qf == null) {
      return;
    }

    qf.addQuote(q, false, false);
    q.addListener(quotingConsoleFrame);
  }

  private static void hideQuote(Quote2 quote) {
    final QuotingConsoleFrame qf = quotingConsoleFrame;
    if (qf == null) {
      return;
    }
    qf.removeQuote(quote);
  }

  protected void subscribeHandOverResponses() {

    // The condition uses a literal "=" rather than KEY_VALUE_SEP and limits the responses to the
    // current user.
    final String condition = new StringBuilder().append("User=").append(
        getUserName()).append(Constants.FIELD_SEP).
        toString();

    UnitDelivery2 ud =
        createToolRequest("Message.MS.QuoteInboundHandOverResponseEx");
    final ToolIdentifier toolIdentifier = ud.toolIdentifier;
    final Delivery deliveryData = ud.delivery;

    SubscribeMessage msg = new SubscribeMessage(toolIdentifier,
                                                new String[] {
                                                "Message.MS.QuoteInboundHandOverResponseEx",
                                                condition,
                                                new StringBuffer().append(
        Constants.SUBSCRIBE_MODE).toString()
    });
    msg.setDelivery(deliveryData);

    sendMessageToServer(msg);

    if (isLoggable(Level.INFO)) {
      logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", msg.toString());
    }
  }

  @Override
  public void ignoreQuoteMessage(String quoteState) {
    // messageID is raised before use, so every request carries a new value.
    messageID++;
    // quoteState is placed first as is, with no separator added before "MessageID".
    final String condition = new StringBuffer().append(quoteState).append(
        "MessageID").append(Constants.KEY_VALUE_SEP).append(messageID).append(
        Constants.FIELD_SEP).toString();

    UnitDelivery2 ud = createToolRequest("Message.MS.QuoteInboundHandOverRequestEx");
    final ToolIdentifier toolIdentifier = ud.toolIdentifier;
    final Delivery deliveryData = ud.delivery;

    SubmitMessage msg = new SubmitMessage(toolIdentifier,
                                          new String[] {
                                          "Message.MS.QuoteInboundHandOverRequestEx",
                                          condition
    });
    msg.setDelivery(deliveryData);
    sendMessageToServer(msg);

    if (isLoggable(Level.INFO)) {
      logQuotingMessage(Level.INFO, "SUBMIT_Q            ", msg.toString());
    }
  }

  protected void onHandOverResponse(String serverData) {

    // Responses are read by key from the parsed payload; ResponseCode is required, the other
    // fields may be absent.
    Map dataMap = PropertyParser.parse(serverData, Constants.FIELD_SEP);

    final String resposeID = (String) dataMap.get("ResponseCode");

    if (resposeID == null) {
      final String message = "MISSING FIELD <ResponseID>. Data: " + serverData;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    final String quoteID = (String) dataMap.get("QID");
    String note = (String) dataMap.get("Note");
    final String userResponse = (String) dataMap.get(
        "UserResponse");
    final String gmOperator = (String) dataMap.get("GMOperator");
    String server = (String) dataMap.get("ServerName");
    String subMarketEx = (String) dataMap.get("SubMarketEx");

    QuotingConsoleFrame qcf = QuotingConsoleTool.
        quotingConsoleFrame;

    // Codes other than answered and not answered are ignored. An answered response shows a refusal
    // as an error, or otherwise loads the quote and shows an information message; a note is
    // appended when it is non-empty.
    if (resposeID.equals(HandOverMessages.RESPONSE_ANSWERED)) {

      if (userResponse.equals(HandOverMessages.USER_REFUSED)) {
        String message = HandOverMessages.
            refusedText(gmOperator, quoteID);
        if (note != null && note.length() != 0) {
          message = HandOverMessages.appendNote(message, note);
        }

        ToolFrame.getMessagePane(qcf, false, "Inbound Response",
                                             message,
                                             JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
      }
      else {
        // The quote is loaded before the dialog is shown.
        loadQuote(server, quoteID, subMarketEx);

        String message = HandOverMessages.
            acceptedText(gmOperator, quoteID);
        if (note != null && note.length() != 0) {
          message = HandOverMessages.appendNote(message, note);
        }

        ToolFrame.getMessagePane(qcf, false, "Inbound Response",
                                             message,
                                             JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
      }

    }
    else if (resposeID.equals(HandOverMessages.RESPONSE_NOT_ANSWERED)) {
      final String message = HandOverMessages.notAnsweredText(gmOperator,
          quoteID);
      ToolFrame.getMessagePane(qcf, false, "Inbound Response",
                                           message,
                                           JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
    }
  }

  private void loadQuote(String server, String quoteID, String subMarketEx) {
    // Posts a LOAD_QUOTE message with QID, ServerName and SubMarketEx on the EventBus; its
    // subscribers do the loading.
    BrokerMessage brkrMessage = new BrokerMessage("LOAD_QUOTE");
    brkrMessage.put("QID", quoteID);
    brkrMessage.put("ServerName", server);
    brkrMessage.put("SubMarketEx", subMarketEx);
    EventBus.post(brkrMessage);
  }

  @Override
  public void ignoreQuoteEvent(String id, String quoteId, String server,
                               String subMarketEx) {

    // The condition is the id text alone.
    final String condition = new StringBuffer().append(id).toString();

    UnitDelivery2 ud = createToolRequest("Message.MS.QuoteForcedHandOverEx");
    final ToolIdentifier toolIdentifier = ud.toolIdentifier;
    final Delivery deliveryData = ud.delivery;

    SubmitMessage msg = new SubmitMessage(toolIdentifier,
                                          new String[] {
                                          "Message.MS.QuoteForcedHandOverEx",
                                          condition
    });
    msg.setDelivery(deliveryData);
    sendMessageToServer(msg);
    if (isLoggable(Level.INFO)) {
      logQuotingMessage(Level.INFO, "SUBMIT_Q            ", msg.toString());
    }

    // The quote is loaded right after the forced hand-over is submitted, without waiting for a
    // server reply.
    loadQuote(server, quoteId, subMarketEx);
  }

  protected void onQuotesInquired(String info) {
  }

  @Override
  protected void filterServers(List result, String serviceName) {
    List generalServers = this.getToolApi().
        getServerList();
    int i = 0;
    // Only service "120" is handled. Servers are added in the order of the tool API's server list,
    // when they also appear in result, with no check for duplicates already in quotingServerList.
    if (serviceName.equals("120")) {
      while (i < generalServers.size()) {
        String server = (String) generalServers.get(i);
        if (result.contains(server)) {
          quotingServerList.add(server);
        }
        i++;
      }
    }
  }

  @Override
  public void runQuoteAction(String quoteLabel, String username,
                                 String market, Quote2 quote) {
    // The quoting package's GroupTableModel runs on the tool dispatcher thread.
    invokeToolDispatcherThread(
        new it.brilevik.gatemarket.gui.tool_package.impl.quoting.GroupTableModel(this, quoteLabel,
                       username, market, quote), true);
  }

  @Override
  public void sendInstrumentMessage(UnitDelivery2 deliveryUnit,
                                    String nameID, String quoteID,
                                    int option, boolean flagBid,
                                    boolean flagAsk) {

    // The subscription gets its own copy of the identifier and the arguments name, quote ID and
    // option; flagBid is the last constructor argument and flagAsk sets the snapshot flag.
    SubscribeMessage message = new SubscribeMessage(deliveryUnit.toolIdentifier.
        copy(),
        new String[] {
        nameID, quoteID,
        String.valueOf(option)
    }, true,
        false, flagBid
        );

    message.setSnapshot(flagAsk);

    message.setDelivery(deliveryUnit.delivery);
    sendMessageToServer(message);
  }

  @Override
  public void runQuoteRequest(String assignID, String quoteId,
                                  String clientName, Quote2 quote) {
    // The request runs as a DispatchRequest on the tool dispatcher thread.
    invokeToolDispatcherThread(
        new DispatchRequest(this, assignID,
                        quoteId, clientName, quote), true);
  }

  private void handleMarketBestPrices(String serverData, String quoteString) {
    Properties quoteData = PropertyParser.parse(serverData,
                                                                   Constants.FIELD_SEP);

    // An empty payload is logged and dropped before the lookup.
    if (quoteData.isEmpty()) {
      final String message = "onMarketBestPrices" +
          ". Market Best Prices Notify is empty: " + serverData;
      logQuotingMessage(Level.SEVERE, "                    ", message);
      return;
    }

    // The key is the OBJ_ID of the subscription, the same key _onUnitStatusData uses to clear the
    // prices.
    final List quotes = (List) bestQids.get(quoteString);

    if (quotes == null) {
      final String message = "onMarketBestPrices" +
          ". MbestQids.get(subKey)==null" + ". InstrumentID=" + quoteString;
      logQuotingMessage(Level.SEVERE, "                    ", message);

      return;
    }

    final Iterator it = quotes.iterator();
    Quote2 quote;
    while (it.hasNext()) {
      quote = (Quote2) it.next();
      // Every quote fed by this subscription receives the same parsed prices with flag false.
      quote.setBestPrices(quoteData, false);
    }
  }

  @Override
  public boolean isValidCommand(Quote2 quote, int command,
                                int action) {
    // The check is made with the quote's own type.
    return isValidCommand(quote.getType(),
                                         quote, command, action);
  }

  @Override
  protected Delivery createQuoteSettings(Quote2 quote) {
    // Built from the quote's server and service "120"; the market ID is not set.
    Delivery deliveryData = new Delivery();
    deliveryData.setServerName(quote.getServer());
    deliveryData.setServiceID("120");

    return deliveryData;
  }

  @Override
  protected int getQuoteType(Quote2 quote) {
    return quote.getType();
  }

}
