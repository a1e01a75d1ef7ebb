/*
 * Keeps the live state of one order, fed by response maps from a trading service, and enriches
 * each map in place with display values before handing it on. updateFromMap resolves the
 * instrument and any trigger instrument, copies chosen keys into fields, and picks an order type.
 * It then merges the map into the orderData snapshot, notifies order listeners and starts or stops
 * a countdown timer. recordOrder takes the narrower applyUpdate path and appends a snapshot to
 * orderHistory, reporting it as added or replaced. The static basketsByPrefix map is shared by
 * every instance, and callers always get back their own map with keys added, renamed or removed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupMember;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class Proposal {
  /**
   * updateRequestTimer creates the Timer and the task it schedules, and cancelTimers cancels both
   * and sets them back to null, so a later countdown starts on a new Timer.
   */
  Timer timer = null;
  ElapsedTimeTask offsetTask = null;
  protected String orderKey;
  protected String PID;
  protected String CID;
  private String strategyId;
  private String instrumentID = "";
  private String market = "";
  private String traderId = "";
  private String traderGroup = "";
  private String subMarket;
  private String orderType;
  private String timeInForce;
  private String validity;
  private String expiry;
  private String price;
  private String remainingDispSize;
  private String remainingSize;
  private String executedSize;
  private String marketOrderId;
  private String extPid;
  /**
   * Shared by all instances. It maps the first four characters of a trader id to a synchronized
   * list of proposals, and resolveTargetMember adds to it. Within this class entries are only
   * added, never removed, including by destroy.
   */
  public static Map basketsByPrefix = Collections.synchronizedMap(new HashMap());

  /**
   * Holds one of the ORIGIN_ values, parsed from the Origin key by updateFromMap. isExternal and
   * isCrossOrigin both test it.
   */
  private int origin = 0;
  public static final int ORIGIN_INTERNAL = 0;
  public static final int ORIGIN_EXTERNAL = 1;
  public static final int ORIGIN_CROSS = 2;

  private String tradeId = "";

  private String clientOrderID;

  public String getClientOrderID() {
    return clientOrderID;
  }

  public void setClientOrderID(String clientOrderID) {
    this.clientOrderID = clientOrderID;
    // Keeps the text after the last '-'. For example "AB-12-345" gives "345". With no '-',
    // lastIndexOf is -1 and the whole id is kept. clientOrderID must not be null, since substring
    // is called on it.
    this.shortOrderId = clientOrderID.substring(clientOrderID.lastIndexOf('-') + 1);
  }

  protected String BasketID;

  public String getBasketID() {
    return BasketID;
  }

  public void setBasketID(String BasketID) {
    // Write-once: the first non-null id sticks, and a later BID with a different value is ignored.
    // setCID and setStrategyId follow the same rule.
    if (this.BasketID != null) {
      return;
    }

    this.BasketID = BasketID;
  }

  protected String status;
  protected String side;
  /**
   * Snapshots in arrival order. getLatest reads the last one. orderData, by contrast, is the
   * running merge of every updateFromMap response.
   */
  protected List orderHistory = Collections.synchronizedList(new ArrayList());
  protected OrderSnapshot orderData = new OrderSnapshot();
  protected String server = "";
  protected String extraInfo;
  protected String gmOperator = "";
  protected String memberId = "";
  protected String type = "";

  public static final String STATUS_PENDING_REPLACE = "PR";
  public static final String STATUS_DONE_FOR_DAY = "DD";
  public static final String STATUS_PENDING = "P";
  public static final String STATUS_REJECTED = "RJ";
  public static final String STATUS_IN_PROGRESS = "I";
  public static final String STATUS_NOT_TRANSMITTED = "NT";
  public static final String STATUS_ACCEPTED = "A";
  public static final String STATUS_PENDING_MODIFY = "PM";
  public static final String STATUS_PENDING_CANCEL = "PC";
  public static final String STATUS_CANCELLED = "CA";
  public static final String STATUS_EXPIRED = "EX";
  public static final String STATUS_CLOSED = "CL";
  public static final String STATUS_COMPLETED = "C";
  public static final String STATUS_HELD = "HO";
  public static final String STATUS_RELEASED = "RL";
  public static final String STATUS_DISABLED = "DS";
  public static final String STATUS_NOT_FOUND = "NF";
  public static final String STATUS_PARTIALLY_FILLED = "PF";
  public static final String STATUS_TOTALLY_FILLED = "TF";

  protected String triggerCondition;

  protected String triggerPrice;

  protected String triggerDetail;

  protected Instrument instrument;

  public static final String TYPE_IO = "IO";
  public static final String TYPE_O = "O";
  public static final String TYPE_XO = "XO";
  public static final String TYPE_BO = "BO";
  public static final String TYPE_WO = "WO";
  public static final String TYPE_IB = "IB";
  public static final String TYPE_CO = "CO";
  public static final String TYPE_EO = "EO";

  public String shortOrderId;

  public static final String ELAPSED_KEY = GuiConstants.TIMER_DURATION_FIELD;

  private static final String TIME_ELAPSED_FIELD = "TimeElapsed";
  /**
   * Plain lists with no locking of their own. Only the update-listener methods below synchronize
   * on this proposal.
   */
  protected List orderListeners = new ArrayList();
  protected List updateListeners = new ArrayList();

  public Proposal(String PID, String orderKey, String clientOrderID, String extPID) {
    this.orderKey = orderKey;
    setPID(PID);
    // This call derives shortOrderId, so the constructor needs a non-null client order id.
    setClientOrderID(clientOrderID);
    setExtPid(extPID);
    status = "";
    // side starts as "" rather than null, because the type choice in updateFromMap calls
    // side.equals before any Side key may have arrived.
    side = "";
    instrument = null;
  }

  public Instrument getInstrument() {
    return instrument;
  }

  public String getTriggerDetail() {
    return triggerDetail == null ? "" : triggerDetail;
  }

  public String getSide() {
    return side;
  }

  public void setSide(String side) {
    this.side = side;
  }

  public String getMarket() {
    // Once an instrument is resolved its Market property wins. Before that, the market field is
    // returned, which is "" until fillInstrumentFields sets it.
    return instrument == null ? market : instrument.getProperty("Market");
  }

  public String getPID() {
    return PID;
  }

  public String getOrderKey() {
    return orderKey;
  }

  public void setOrderKey(String orderKey) {
    this.orderKey = orderKey;
  }

  public void setStatus(String status) {
    boolean statusChanged = (this.status == null) || (false == this.status.equals(status));
    this.status = status;
  }

  public String getStatus() {
    return status;
  }

  public void setExpiry(String time) {
    expiry = time;
  }

  public void setOrderType(String string) {
    this.orderType = string;
  }

  public void setValidity(String string) {
    this.validity = string;
  }

  public void setTimeInForce(String string) {
    this.timeInForce = string;
  }

  // the setters below store only their own value
  public void setPrice(String string) {
    this.price = string;
  }

  public void setRemainingSize(String string) {
    this.remainingSize = string;
  }

  public void setRemainingDispSize(String string) {
     this.remainingDispSize = string;
        }

  public void setExecutedSize(String string) {
     this.executedSize = string;
  }

  public boolean isExternal() {
    return origin == ORIGIN_EXTERNAL;
  }

  public void setOrigin(int i) {
    origin = i;
  }

  public void setMarketOrderId(String string) {
    marketOrderId = string;
  }

  public String getExtPid() {
    return extPid;
  }

  public void setExtPid(String pid) {
    extPid = pid;
  }

  public void setTradeId(String tid) {
    tradeId = tid;
  }

  public synchronized void updateFromMap(Map response) {
    // Must run first: it sets the market field that resolveTargetMember and the target-member and
    // firm-market blocks below read.
    resolveInstrument(response);
    addTriggerMarket(response);
    String data = (String)response.get("CID");
    if (data != null)
      setCID(data);
          data = (String)response.get("BID");
    if (data != null) {
      setBasketID(data);
          }
          data = (String)response.get("Status");
    if (data != null) {
      setStatus(data);
          }
          data = (String)response.get("STID");
    if (data != null) {
      setStrategyId(data);
          }
          data = (String)response.get("TID");
    if (data != null) {
      setTradeId(data);
          }
          data = (String)response.get("Origin");
    int origin = 0;

    try {
      // A missing or empty Origin gives 0, an internal origin. A non-numeric value prints the
      // trace and also leaves 0. For example "1" gives ORIGIN_EXTERNAL.
      origin = data != null && data.length() > 0 ? Integer.parseInt(data) : 0;
          }
          catch (NumberFormatException ex) {
      ex.printStackTrace();
          }

    setOrigin(origin);
          data = (String)response.get("Side");
    if (data != null) {
      setSide(data);
          }
          data = (String)response.get("Server");
    if (data != null) {
      setServer(data);
          }
          data = (String)response.get("TraderGroup");
    if (data != null) {
      setTraderGroup(data);
          }
          data = (String)response.get("TraderID");
    if (data != null) {
      // Stores the trader id and, on firm markets, replaces TargetMember with a display name and
      // may record this proposal under its firm prefix.
      resolveTargetMember(response, data);
          }
          data = (String)response.get("GMOperator");
    if (data != null) {
      setGmOperator(data);
          }
          data = (String)response.get("Member");
    if (data != null) {
      setMemberId(data);
      // memberId keeps the raw id set just above, while the response's Member value may be swapped
      // for a display name.
      resolveMember(data, response);
          }
          data = (String)response.get("MktOrdID");
    if (data != null) {
      setMarketOrderId(data);
          }
          data = (String)response.get("ExtPID");
    // Trigger fields are read only when the response's ExtPID contains "T03", whereas applyUpdate
    // tests this proposal's PID. Blank values never overwrite earlier trigger values.
    if ((data != null) && (isTriggerOrder(data))) {
      data = (String)response.get("TriggerCondition");
      if ((data != null) && (data.length() != 0)) {
        triggerCondition = data;
          }
          data = (String)response.get("TriggerPrice");
      if ((data != null) && (data.length() != 0)) {
        triggerPrice = data;
          }
          data = (String)response.get(OrderMessage.TRIGGER_DETAIL);
      if ((data != null) && (data.length() != 0))
        triggerDetail = data;
    }
    // These setters run even when the key is absent. A missing value stores null.
    data = (String)response.get("Price");
    setPrice(data);
          data = (String)response.get("RemDispSize");
    setRemainingDispSize(data);
          data = (String)response.get("RemSize");
    setRemainingSize(data);
          data = (String)response.get("ExeSize");
    setExecutedSize(data);
          data = (String)response.get("BID");
    // The first match sets the type. A non-empty BID gives BO. Side "C" or "Cross" gives XO. Side
    // "" or "Wholesale" gives WO. An IB order kind gives IB. A non-empty CID gives CO. A non-empty
    // DisplayedSize gives IO. Anything else gives O. For example, side "B" with no BID and CID
    // "77" gives CO. side is the field, so a Side from an earlier update still counts.
    if ((data != null) && (data.length() > 0)) {
      type = TYPE_BO;
      response.put("Type", type);
    }
        else if ((this.side.equals("C")) || (this.side.equals("Cross"))) {
      type = TYPE_XO;
      response.put("Type", type);
    }
        else if ((this.side.equals("")) || (this.side.equals("Wholesale")))
     {
      type = TYPE_WO;
      response.put("Type", type);
    }
    else {
      data = (String)response.get(CustomerFieldNames.ORDER_KIND_FIELD);
      if ((data != null) && (data.equals(CustomerFieldNames.ORDER_KIND_IB))) {
        type = TYPE_IB;
        response.put("Type", type);
      }
      else {
        data = (String)response.get("CID");
        if ((data != null) && (data.length() != 0)) {
          type = TYPE_CO;
          response.put("Type", type);
        }
        else {
          data = (String)response.get("DisplayedSize");
          if ((data != null) && (data.length() != 0)) {
            type = TYPE_IO;
            response.put("Type", type);
          }
          else {
            type = TYPE_O;
            response.put("Type", type);
          }
        }
      }
    }
    if (isExternal()) {
      // For an external origin the map always carries EO. The type field keeps the value chosen
      // above, and fillDerivedFields later writes that field back.
      response.put("Type", TYPE_EO);
      if (type.length() == 0)
        type = TYPE_EO;
    }
    // market is the field set by fillInstrumentFields, so this runs only once the instrument has
    // been resolved in this or an earlier update.
    if ((market != null) && (GuiConstants.isTargetMemberMarket(market))) {
      data = (String)response.get("TargetMember");
      if ((data != null) && (data.length() > 0)) {
        TraderGroupMember traderNames = TraderGroupsDataComponent.findMember(data);
        if (traderNames != null)
          response.put("TargetMember", traderNames.getName());
      }
    }
    // On firm markets, an IB order's Counterparty id also gets a CounterpartyDesc display name.
    // The raw Counterparty value is left as it is.
    if ((market != null) && (GuiConstants.isFirmMarket(market)) && (type != null)) {
      if ("IB".equals(type)) {
        data = (String)response.get("Counterparty");
        if ((data != null) && (data.length() > 0)) {
          MarketMemberKey record = MarketMemberController.getMember(market, data);
          if (record != null)
            response.put("CounterpartyDesc", record.getDisplayName());
        }
      }
    }

    // These three steps run last, so the map merged into orderData and sent to listeners already
    // holds every derived and renamed key.
    formatExpireTime(response);

    normalizeMmfPrice(response);

    notifyUpdate(response);
  }

  private void resolveMember(String data, Map response) {
    // An empty id or an unknown member leaves the response's Member value untouched.
    if (data.length() > 0) {
      TraderGroupMember traderNames = TraderGroupsDataComponent.findMember(data);
      if (traderNames != null)
        response.put("Member", traderNames.getName());
    }
  }

  private void resolveTargetMember(Map response, String data) {
    // Stored before any market check, so getTraderId works on every market.
    traderId = data;

    if ((market != null) && (GuiConstants.isFirmMarket(market))) {
      try {
        // Only ids longer than four characters are looked up. For example "ABCD01" gives the firm
        // prefix "ABCD", while "ABCD" itself is skipped.
        if ((data != null) && (data.length() > 4)) {
          // the first four characters of the trader id identify the firm
          String firmID = data.substring(0, 4);

          MarketMemberKey nameResult = null;
          boolean isHeadOff = false;

          MarketMemberController config = MarketMemberController.getInstance(null, null, null);

          if (config != null) {
            // The result is read as {MarketMemberKey, Boolean}. Any failure here, such as a null
            // entry, is caught below and printed, and the rest of the update goes on.
            Object[] result = config.lookupFirm(firmID, market);

            nameResult = (MarketMemberKey)result[0];
            isHeadOff = ((Boolean)result[1]).booleanValue();
            response.put("TargetMember", nameResult.getDisplayName());

            // A true second element keeps the proposal out of basketsByPrefix. Otherwise it joins
            // its firm's list once. contains uses equals, which compares client order ids.
            if (!isHeadOff) {
              List basketsList = (List)basketsByPrefix.get(firmID);

              if (basketsList == null) {
                basketsList = Collections.synchronizedList(new ArrayList());
                basketsByPrefix.put(firmID, basketsList);
              }

              if (basketsList.contains(this) == false)
                basketsList.add(this);
            }
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  private void setTraderGroup(String data) {
    traderGroup = data;
  }

  public String getStrategyId() {
    return strategyId;
  }

  private void setStrategyId(String string) {
    // Write-once, like CID and BasketID: a later STID never replaces the first.
    if (strategyId == null)
      strategyId = string;
  }

  private void normalizeMmfPrice(Map response)
  {
    // getMarket is used, so the instrument's Market property decides. For MMF, Price moves to Rate
    // and AveragePrice is dropped. For example {Price=1.2} becomes {Rate=1.2}.
    String marketID = getMarket();
    if ((marketID != null) && (marketID.equals("MMF"))) {
      Object tempValue = response.remove("Price");
      if (tempValue != null) {
        response.put("Rate", tempValue);
      }
      response.remove("AveragePrice");
    }
  }

  public void setCID(String CID) {
    if (this.CID != null)
      return;

    this.CID = CID;
  }

  public void resolveInstrument(Map response)
  {
    // After the first resolution the instrument is reused, and later responses only get its fields
    // filled in, whatever Market or InstrumentID they carry.
    if (instrument != null) {
      fillInstrumentFields(response);
    }
    else {
      String marketID = (String)response.get("Market");
      String subMarket = (String)response.get("SubMarketEx");
      String instrumentID = (String)response.get("InstrumentID");

      // Without a Market key nothing is resolved and fillInstrumentFields is not called, so not
      // even MarketInfo is set on this path.
      if (marketID != null) {
        Market market = InstrumentRegistry.getMarket(marketID, subMarket);

        if (instrumentID != null) {
          // A direct lookup by InstrumentID, when the response carries one.
          instrument = InstrumentRegistry.getInstrument(market, instrumentID);
          fillInstrumentFields(response);
        }
        else {
          // The instrument is looked up by its key's field names. InstrumentCode is taken from the
          // response's Instrument key and every other field from the same-named key. Absent keys
          // are stored as null.
          List fields = InstrumentRegistry.getLegSource(market, InstrumentRegistry.INSTRUMENT_KEY).getLegs();
          Map response2 = new HashMap(fields.size());
          for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            String fieldID = (String)iter.next();

            if (fieldID.equals("InstrumentCode")) {
              Object data = response.get("Instrument");
              response2.put(fieldID, data);
            }
            else {
              Object data = response.get(fieldID);
              response2.put(fieldID, data);
            }

          }

          // find receives one entry per key field of the market. For fields [InstrumentCode, X]
          // the map is {InstrumentCode: response's Instrument, X: response's X}.
          instrument = InstrumentRegistry.find(market, response2);

          fillInstrumentFields(response);
        }
      }
    }
  }

  protected void fillInstrumentFields(Map response) {
    // Without an instrument only MarketInfo is filled, copied from a non-empty raw Market value.
    if (instrument == null) {
      String marketID = (String)response.get("Market");
      if ((marketID != null) && (marketID.length() != 0))
        response.put("MarketInfo", marketID);
      return;
    }

    Market market = instrument.getMarket();

    // The only place the market and subMarket fields are set, so they stay at "" and null until an
    // instrument is found.
    this.market = market.marketName;
    this.subMarket = market.subMarketName;

    instrumentID = instrument.getProperty("InstrumentID");
    // Put even when the property is null. The optional properties below are copied only when
    // non-empty.
    response.put("InstrumentID", instrumentID);

    String data = instrument.getProperty("Description");
    if ((data != null) && (data.length() != 0))
      response.put("Description", data);
    data = instrument.getProperty("ISIN");
    if ((data != null) && (data.length() != 0))
      response.put("ISIN", data);
    data = instrument.getProperty("InstrumentAltCode");
    if ((data != null) && (data.length() != 0))
      response.put("InstrumentAltCode", data);
    data = instrument.getProperty("Symbol");
    if ((data != null) && (data.length() != 0))
      response.put("Symbol", data);
    data = instrument.getProperty("MaturityDate");
    if ((data != null) && (data.length() != 0))
      response.put("MaturityDate", data);
    data = instrument.getProperty("RICReuters");
    if ((data != null) && (data.length() != 0))
      response.put("RICReuters", data);
    data = instrument.getProperty("StrikePrice");
    if ((data != null) && (data.length() != 0))
      response.put("StrikePrice", data);
    data = instrument.getProperty("ExpireDate");
    // The instrument's ExpireDate goes in under InstrExpireDate, so the order's own ExpireTime key
    // stays separate.
    if ((data != null) && (data.length() != 0))
      response.put("InstrExpireDate", data);
    response.put("MarketInfo", market.toString());
    response.put("Legs", GuiConstants.getLegs(instrument));
  }

  protected void setGmOperator(String data) {
    gmOperator = data;
  }

  protected void setServer(String data) {
    server = data;
  }

  protected void notifyUpdate(Map response) {
    // Both countdown values are removed before the merge, so they never reach orderData or
    // listeners and serve only updateRequestTimer.
    String elapsedKey = (String)response.remove(ELAPSED_KEY);
    String timeElapsed = (String)response.remove("TimeElapsed");
    // Read before putAll, so it is the Status from the previous update and the timer can see a
    // move out of PR.
    String oldStatus = (String)orderData.getValue("Status");
    orderData.putAll(response);
    notifyRefreshed(response);

    updateRequestTimer(getStatus(), oldStatus, elapsedKey, timeElapsed);
  }

  public synchronized List getHistory() {
    // Each entry is built by getOrderMap from its snapshot, one per history row in order.
    List returnValue = new ArrayList();
    for (int i = 0; i < orderHistory.size(); i++) {
      returnValue.add(getOrderMap(i));
    }
    return returnValue;
  }

  public String getTriggerCondition() {
    return triggerCondition == null ? "" : triggerCondition;
  }

  public String getTriggerPrice() {
    return triggerPrice == null ? "" : triggerPrice;
  }

  public synchronized void recordOrder(Map response, boolean isModify) {
    // recordOrder neither touches orderData nor changes status, origin or timers. Its map goes
    // only to listeners and into history.
    formatExpireTime(response);

    Object data = response.get("MktOrdID");
    if (data != null) {
      setMarketOrderId((String)data);
    }
    applyUpdate(response);

    OrderSnapshot oldOrder = null;
    try {
      // On an empty history the exception is swallowed and oldOrder stays null. The latest
      // snapshot is read without being removed, so each call grows the history.
      oldOrder = (OrderSnapshot)orderHistory.get(orderHistory.size() - 1);
    }
    catch (Exception localException1)
    {
    }
    if (isModify) {
      // Listeners get the new map, the previous latest snapshot (or null on the first record) and
      // the current orderData. The new snapshot is added only after the notification, so getLatest
      // during the callback still returns the previous row.
      notifyReplaced(response, oldOrder != null ? oldOrder.toMap() : null);
      orderHistory.add(new OrderSnapshot(response));
    }
    else
    {
      notifyOrderAdded(response);
      orderHistory.add(new OrderSnapshot(response));
    }
  }

  private void formatExpireTime(Map response)
  {
    String value = (String) response.get("ExpireTime");
    if ((value != null) && (value.length() > 0)){

      // The time-of-day value is joined to GuiConstants.currentDate and reformatted with these
      // patterns and the UTC zone. The result replaces ExpireTime. applyUpdate does not do this
      // itself, but recordOrder calls it first.
      value = GuiConstants.formatDate(GuiConstants.currentDate + " " + value, false,
       "dd/MM/yyyy HH:mm:ss", "HH:mm:ss",
       "UTC");
      response.put("ExpireTime", value);
    }
  }

  public void applyUpdate(Map response) {
    // A narrower version of updateFromMap: no status, side, origin, type choice, notification or
    // timer handling. The type and side already held are written back through fillDerivedFields.
    resolveInstrument(response);
    addTriggerMarket(response);
    String data = (String)response.get("GMOperator");
    if (data != null) {
      setGmOperator(data);
    }
    data = (String)response.get("Member");
    if (data != null) {
      setMemberId(data);
      resolveMember(data, response);
    }
    // Gated on this proposal's PID, unlike updateFromMap, which checks the response's ExtPID.
    if (isTriggerOrder(PID)) {
      data = (String)response.get("TriggerCondition");
      if ((data != null) && (data.length() != 0)) {
        triggerCondition = data;
      }
      data = (String)response.get("TriggerPrice");
      if ((data != null) && (data.length() != 0)) {
        triggerPrice = data;
      }
      data = (String)response.get(OrderMessage.TRIGGER_DETAIL);
      if ((data != null) && (data.length() != 0)) {
        triggerDetail = data;
      }
    }
    fillDerivedFields(response);

    normalizeMmfPrice(response);
  }

  // runs the countdown task while the proposal is pending replace, stops it otherwise
  private void updateRequestTimer(String newStatus, String oldStatus, String timerSeconds, String timerOffsetSeconds) {
    // Leaving PR stops any countdown, whatever timer values arrived.
    if ((oldStatus != null) && (oldStatus.equals("PR")) && (newStatus != null) && (!newStatus.equals("PR")))
    {
      cancelTimers();
    }
    else if ((timerSeconds == null) || (timerSeconds.length() == 0) || (timerOffsetSeconds == null) || (timerOffsetSeconds.length() == 0) || (newStatus == null) || (!newStatus.equals("PR")))
    {
      cancelTimers();
    }
    else {
      if (timer == null) {
        timer = new Timer();
      }
      if (offsetTask != null) {
        // With a task already running, a duration of 0 stops it. Any other duration only moves the
        // offset, keeping the running task. For example "30" with offset "5" calls setOffset(5).
        if (Integer.parseInt(timerSeconds) == 0) {
          cancelTimers();
        }
        else {
          int offset = 0;
          try {
            offset = Integer.parseInt(timerOffsetSeconds);

            offsetTask.setOffset(offset);
          } catch (NumberFormatException ex) {
            ex.printStackTrace();
          }
        }
      }
      else {
        try {
          int seconds = Integer.parseInt(timerSeconds);
          if (seconds != 0) {
            int offset = 0;
            try {
              // A non-numeric offset prints the trace and starts the task with offset 0.
              offset = Integer.parseInt(timerOffsetSeconds);
            } catch (NumberFormatException ex) {
              ex.printStackTrace();
            }

            offsetTask = new ElapsedTimeTask(this, seconds, offset);

            // Runs at once and then every 1000 ms at a fixed rate. For example status PR with "30"
            // and "5" starts a task built with 30 and 5.
            timer.scheduleAtFixedRate(offsetTask, 0L, 1000L);
          } else {
            cancelTimers();
          }
        }
        catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  protected void fillDerivedFields(Map response) {
    // Does nothing until an instrument is resolved.
    if (instrument == null)
      return;
    fillInstrumentFields(response);
    String data = instrument.getProperty("Description");
    if ((data != null) && (data.length() != 0))
      response.put("Description", data);
    data = instrument.getProperty("Market");
    if ((data != null) && (data.length() != 0)) {
      // Overwrites the raw Market key with the instrument's own Market property whenever that
      // property is non-empty.
      response.put("Market", data);
    }
    if ((type != null) && (type.length() != 0))
      response.put("Type", type);
    if ((side != null) && (side.length() != 0))
      response.put("Side", side);
  }

  public void setPID(String string) {
    PID = string;
  }

  public String getShortOrderId() {
    return shortOrderId;
  }

  public String getInstrumentId() {
    return instrument == null ? instrumentID : instrument.getProperty("InstrumentID");
  }

  public String getValue(String key) {
    // Reads the merged orderData, so a key appears only after an updateFromMap, setFields or
    // setOrderValue has put it there.
    return (String)orderData.getValue(key);
  }

  public Map getOrderData() {
    return orderData.toMap();
  }

  public synchronized Map getLatest() {
    int size = orderHistory.size();

    if (size != 0) {
      // The last snapshot. With no history a new empty map is returned instead.
      return getOrderMap(size - 1);
    }

    return new HashMap();
  }

  public String getServer() {
    return server;
  }

  public void setExtraInfo(String string) {
    extraInfo = string;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public String getGmOperator() {
    return gmOperator;
  }

  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String id) {
    memberId = id;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("PID=").append(PID);
    if ((extPid != null) && (extPid.length() > 0)) {
      sb.append(", ExtPID=").append(extPid);
    }
    sb.append(", ClientOrderID=").append(clientOrderID);
    return sb.toString();
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Proposal)) {
      return false;
    }
    String cid = ((Proposal)object).getClientOrderID();
    if (cid == null) {
      return false;
    }
    return cid.equals(getClientOrderID());
  }

  public static boolean isFinalStatus(String pid, String status) {
    boolean isFinal = false;
    // The result is true for a null status or "C". Otherwise the status is matched against the
    // listed codes.
    if (status == null)
      isFinal = true;
    else if (status.equals("C"))
      isFinal = true;
    else if ((status.equals("EX")) || (status.equals("CA")) || (status.equals("CL")) || (status.equals("EX")) || (status.equals("HO")) || (status.equals("DD")) || (status.equals("RJ")) || (status.equals("P")) || (status.equals("PM")) || (status.equals("PC")) || (status.equals("PR")))
    {
      // For example "A", "PF" and "" give false.
      isFinal = true;
    }
    return isFinal;
  }

  public String getCID() {
    return CID;
  }

  public void removeListener(OrderListener2 listener) {
    orderListeners.remove(listener);
  }

  public void addListener(OrderListener2 listener) {
    orderListeners.add(listener);
  }

  public void destroy() {
    // Listeners hear of the destruction first, then the countdown stops. Clearing both lists makes
    // later notify calls reach nobody. basketsByPrefix keeps any entry for this proposal.
    for (int i = 0; i < orderListeners.size(); i++) {
      ((OrderListener2)orderListeners.get(i)).proposalDestroyed();
    }

    cancelTimers();

    orderListeners.clear();
    updateListeners.clear();
  }

  protected void notifyOrderAdded(Map response) {
    for (int i = 0; i < orderListeners.size(); i++) {
      ((OrderListener2)orderListeners.get(i)).orderAdded(response);
    }
  }

  protected void notifyReplaced(Map newData, Map oldData) {
    for (int i = 0; i < orderListeners.size(); i++) {
      ((OrderListener2)orderListeners.get(i)).orderReplaced(newData, oldData, orderData.toMap());
    }
  }

  protected void notifyRefreshed(Map response) {
    for (int i = 0; i < orderListeners.size(); i++) {
      ((OrderListener2)orderListeners.get(i)).proposalRefreshed(response);
    }
  }

  public static boolean isTriggerOrder(String pid) {
    // "T03" may appear anywhere in the pid, not just at the start. A null pid gives false.
    return pid == null ? false : pid.indexOf("T03") != -1;
  }

  /** A proposal with no pid yet. */
  public static boolean isBlankPid(String pid) {
    return pid == null || pid.trim().length() == 0;
  }

  /** A proposal made at the desk and not yet numbered by its trading server. */
  public static boolean isNewPid(String pid) {
    return NEW_PID.equals(pid);
  }

  public static final String NEW_PID = "0";

  /**
   * An order no action may take: one that is finished, waiting for the answer to a change, or
   * whose market connection (FSt) is down.
   */
  public static boolean isStatusBlocked(String status, String fieldStatus) {
    // status must be non-null unless fieldStatus is one of the two connection states, because
    // equals is called on it.
    if (CONNECTION_CRASH.equals(fieldStatus) || GK_SERVER_DOWN.equals(fieldStatus))
      return true;
    return status.equals(STATUS_CANCELLED) || status.equals(STATUS_CLOSED) || status.equals(STATUS_EXPIRED)
        || status.equals(STATUS_COMPLETED) || status.equals(STATUS_DISABLED) || status.equals(STATUS_HELD)
        || status.equals(STATUS_REJECTED) || status.equals(STATUS_DONE_FOR_DAY) || status.equals(STATUS_TOTALLY_FILLED)
        || status.equals(STATUS_PENDING_MODIFY) || status.equals(STATUS_PENDING_CANCEL)
        || status.equals(STATUS_PENDING_REPLACE);
  }

  /** Market connection states (FSt) of a proposal whose trading server or gateway is down. */
  public static final String CONNECTION_CRASH = "CONNECTION_CRASH";
  public static final String GK_SERVER_DOWN = "GK_SERVER_DOWN";

  /** The proposal's status, empty while it has none. */
  public String getFieldStatus() {
    return status == null ? "" : status;
  }

  /** The state of the proposal's market connection (FSt). */
  public String getConnectionStatus() {
    return getValue("FSt");
  }

  /** The status fields of the proposal's last update (Status and FSt). */
  public Map getStatusMap() {
    Map result = new HashMap();
    if (getValue("Status") != null)
      result.put("Status", getValue("Status"));
    if (getValue("FSt") != null)
      result.put("FSt", getValue("FSt"));
    return result;
  }

  public void setFields(Map fields) {
    // Merges without notifying listeners or touching the timer, unlike notifyUpdate.
    orderData.putAll(fields);
  }

  /** The instrument, as the instrument filter of the orders table takes it. */
  public Instrument getFilterInstrument() {
    return instrument;
  }

  /** A proposal held by a trading server, not only at this desk. */
  public boolean isRemoteOwned() {
    // server is set from the Server key in updateFromMap and starts as "".
    return server != null && server.length() != 0;
  }

  /** A proposal held with a care order id (CID). */
  public static boolean isCareOrder(String pid) {
    // An unknown pid gives false, as does a proposal whose CID is null or empty.
    Proposal p = AbstractProposalRepository.findByPid(pid);
    return p != null && p.getCID() != null && p.getCID().length() != 0;
  }

  /** A proposal held with a basket id. */
  public static boolean isBasketOrder(String pid) {
    Proposal p = AbstractProposalRepository.findByPid(pid);
    return p != null && p.getBasketID() != null && p.getBasketID().length() != 0;
  }

  /** The trigger's state (TriggerStatus; NT while it has not triggered). */
  public String getTriggerStatus() {
    return getValue("TriggerStatus");
  }

  public static boolean isAlgoOrder(String pid) {
    return pid == null ? false : pid.indexOf("T02") != -1;
  }

  public static boolean isTrailingOrder(String pid) {
    return pid == null ? false : pid.indexOf("T04") != -1;
  }

  public synchronized Map getOrderMap(int orderSnaphotIndex)
  {
    OrderSnapshot item = (OrderSnapshot)orderHistory.get(orderSnaphotIndex);
    // The index must be within the history, or the list throws. A null entry gives an empty map.
    return item != null ? item.toMap() : new HashMap();
  }

  public synchronized void removeUpdateListener(ProposalChangeListener listener) {
    updateListeners.remove(listener);
  }

  public synchronized void addUpdateListener(ProposalChangeListener listener) {
    // Adding the same listener twice registers it once. Removal drops one entry.
    if (!updateListeners.contains(listener))
      updateListeners.add(listener);
  }

  protected synchronized void notifyUpdateListeners(int current, int total, int startTimer)
  {
    // When startTimer is 1, progress is passed on only while status is PR, so a call arriving
    // after the status left PR is dropped. status must be non-null here.
    if ((startTimer == 1) && (!status.equals("PR")))
      return;

    for (int i = 0; i < updateListeners.size(); i++) {
      ((ProposalChangeListener)updateListeners.get(i)).onProposalProgress(this, Integer.valueOf(current), Integer.valueOf(total));
    }
  }

  private synchronized void cancelTimers() {
    if (offsetTask != null) {
      offsetTask.cancel();
      offsetTask = null;
    }

    if (timer != null) {
      // Timer.cancel ends its thread, which is why updateRequestTimer makes a new Timer for the
      // next countdown.
      timer.cancel();
      timer = null;
    }
  }

  public String getTraderGroup() {
    return traderGroup;
  }

  public String getTraderId() {
    return traderId;
  }

  public String getSubMarket() {
    return subMarket;
  }

  public String getOrderType() {
    return orderType;
  }

  public String getTimeInForce() {
    return timeInForce;
  }

  public String getValidity() {
    return validity;
  }

  public String getExpiry() {
    return expiry;
  }

  public String getPrice() {
    return price;
  }

  public String getRemainingDispSize() {
    return remainingDispSize;
  }

  public String getRemainingSize() {
    return remainingSize;
  }

  public String getExecutedSize() {
    return executedSize;
  }

  public String getMarketOrderId() {
    return marketOrderId;
  }

  public void setOrderValue(String key, String value) {
    orderData.put(key, value);
  }

  public String getTradeId() {
    return tradeId;
  }

  public boolean isCrossOrigin() {
    return origin == ORIGIN_CROSS;
  }

  private void addTriggerMarket(Map response)
  {
    String fieldValue = (String)response.get(GuiConstants.TRIGGER_MARKET_FIELD);
    // Both the trigger market and trigger instrument fields must be non-empty. Otherwise the
    // response is left as it is.
    if ((fieldValue == null) || (fieldValue.length() == 0)) {
      return;
    }

    String triggerSubMarket = (String)response.get(GuiConstants.TRIGGER_INSTRUMENT_FIELD);
    if ((triggerSubMarket == null) || (triggerSubMarket.length() == 0)) {
      return;
    }

    Instrument triggerInstrument = InstrumentRegistry.getInstrument(fieldValue, triggerSubMarket);

    if (triggerInstrument != null)
    {
      // TriggerMarket and HiddenTriggerMarket get the same market text. An unknown trigger
      // instrument adds none of these keys.
      response.put("TriggerMarket", triggerInstrument.getMarket().toString());
      response.put("HiddenTriggerMarket", triggerInstrument.getMarket().toString());
      response.put("TriggerInstrument", triggerInstrument.getProperty("VisibleCode"));
    }
  }

  /** The member firm the proposal is entered for (Organization). */
  public String getOrganization() {
    return getValue("Organization");
  }

  /** The size asked. */
  public String getQuantity() {
    return getValue("Size");
  }

  /** The average price of the proposal's trades (AvgPrice). */
  public String getAveragePrice() {
    return getValue("AvgPrice");
  }

  /** The reason or text the trading service gave with the status (StatusText). */
  public String getStatusText() {
    return getValue("StatusText");
  }

  /** One line of the proposal: PID, market, side, size at price, status. */
  public String getSummary() {
    return new StringBuilder().append(PID).append(' ').append(getMarket()).append(' ').append(getSide()).append(' ')
        .append(getQuantity()).append('@').append(getPrice()).append(' ').append(getStatus()).toString();
  }

  /**
   * A history row of the proposal (its SequenceNo the next, or one after a gap when append is
   * true): kept after the rows already held.
   */
  public synchronized void addHistoryRow(Map row, boolean append) {
    // Appended at the end, so getLatest returns this row. Listeners are not notified and orderData
    // is unchanged.
    orderHistory.add(new OrderSnapshot(row));
  }
}
