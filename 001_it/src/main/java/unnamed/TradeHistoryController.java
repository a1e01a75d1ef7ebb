/*
 * Drives a trade history window. The constructor opens the window and sends one
 * Inquire.CS.TradeHistory request. Replies arrive through onInquireData, possibly in several
 * chunks, and loadHistoryData turns each chunk into a map that appendHistoryId tags with its
 * history id and adds to the window. Records pushed by TradeData notifications reach the same
 * appendHistoryId path through onHistoryUpdated. Sending, logging and tool lookups are delegated
 * to the inherited listener.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import it.brilevik.trsp.TrspEvent;

import javax.swing.JFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

public class TradeHistoryController
    extends DataComponent
    implements it.brilevik.gatemarket.gui.util.TradeDataListener {

	/**
	 * The window that shows the records; appendHistoryId has a map parameter of the same name, so
	 * it must use this. to reach the window.
	 */
	TradeHistoryWindow tradeHistory;
	it.brilevik.gatemarket.gui.util.TradeData trade;

	/**
	 * Opens the trade history window and requests the history of the given trade.
	 */
	public TradeHistoryController(String name,
	                              SessionChannel vc, it.brilevik.gatemarket.util.ToolIdentifier lui,
	                              JFrame parentFrame,
	                              String title, String description,
	                              String DesktopPreference,
	                              String market, String tradeDate,
	                              it.brilevik.gatemarket.gui.util.TradeData trade) {
		super(name, vc, lui);
		this.trade = trade;
        // With no trade given, registers for updates from every TradeData through the global
        // listener list; otherwise it registers only for the given trade.
        if(this.trade == null)
        	it.brilevik.gatemarket.gui.util.TradeData.addGlobalListener(this);
        else
        	this.trade.addListener(this);

		tradeHistory = new TradeHistoryWindow(parentFrame,title, description );
		tradeHistory.addWindowListener(new TradeHistoryWindowListener(this));
		this.requestTradeHistory(DesktopPreference, market, tradeDate);
	}

	  @Override
	  public void onInquireData(InquireMessageData msg) {
		  super.handleResponse(msg);

		  // A failed reply shows the error and skips parsing and the final status update, so the
		  // status text and wait state set by sendHistoryRequest are left as they were.
		  if (!msg.isResult()) {
			  this.tradeHistory.showError(this.queryFailedMessage(msg.getSpecification()));
			  return;
		  }
		  this.loadHistoryData(msg.getData());
		  // Only the final chunk changes the status bar and wait state; earlier chunks just add
		  // records.
		  if (msg.isLastOne()) {
			  tradeHistory.setStatusBarText("Trade History Loaded", Color.BLUE, 0);
			  ToolFrame.setWaitState(tradeHistory, true);
		  }
	  }

	  public void loadHistoryData(String data) {
		  // Any failure, such as a missing Data entry or a parse error, is printed and swallowed,
		  // so one bad chunk is dropped without stopping later ones.
		  try {
			  Properties p = it.brilevik.gatemarket.util.PropertyParser.parse(data, Constants.RECORD_SEPARATOR);
			  // restore the escaped separators in the serialized history data
			  String s = (String)p.get("Data");
			  s = s.replaceAll(String.valueOf( (char) 28),
			                   String.valueOf(Constants.KEY_VALUE_SEPARATOR));
			  s = s.replaceAll(String.valueOf( (char) 30),
			                   String.valueOf(Constants.RECORD_SEPARATOR));
			  String historyID = (String)p.get("HistoryID");
			  this.appendHistoryId(it.brilevik.gatemarket.gui.util.TradeData.parseData(s), historyID);
		  }
		  catch (Exception exc) {
			  exc.printStackTrace();
		  }
	  }

	  /**
	   * Mutates the given map: the HISTORY_CHAIN entry gets a backslash and historyId appended, so
	   * chain "A" and id "B" give "A\B"; with no chain entry the result begins with the text null.
	   */
	  private void appendHistoryId(Map tradeHistory, String historyId ){

		  String chain = (String)tradeHistory.remove( it.brilevik.gatemarket.gui.util.GuiConstants.HISTORY_CHAIN );
		  tradeHistory.put( it.brilevik.gatemarket.gui.util.GuiConstants.HISTORY_CHAIN, chain + '\\' + historyId );

		  this.tradeHistory.addHistory( tradeHistory );
		  
	  }

	  @Override
	  public void onInquireNotify(InquireMessageNotify msg) {
		  super.handleQueryResponse(msg);
		  if (!msg.isResult()) {
			  this.tradeHistory.showError(this.queryFailedMessage(msg.getSpecification()));
		  }
	  }

	  private String queryFailedMessage(String msg) {
		  return (new StringBuilder())
		      .append("Query failed ")
		      .append(msg)
		      .toString();
	  }

  @Override
  public void onTrspEvent(TrspEvent event) {
    super.handleNotice(event);
  }

  @Override
  public void onUnitStatusData(ToolIdentifierStatusData evt) {
    super.handleEvent(evt);
  }

  /**
   * Clears the window first so records from an earlier request are not mixed with the new reply.
   */
  private void sendHistoryRequest(String desktopPreferenceId, String marketId, String tradeId) {
	  this.tradeHistory.clearHistory();
	  tradeHistory.setStatusBarText("Loading Trade History...", Color.BLUE, 0);
	  ToolFrame.setWaitState(tradeHistory, false);

	  StringBuilder ports = new StringBuilder();
	  // Builds the request body as key/value records, each ending with RECORD_SEPARATOR; TradeKey
	  // joins marketId and desktopPreferenceId with a single character, and the third argument is
	  // sent as TradeDate.
	  ports.append("RequestedMember").append(Constants.KEY_VALUE_SEPARATOR).append(this.
	      service.getMemberName()).append(Constants.RECORD_SEPARATOR);
	  ports.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketId).append(
	      Constants.RECORD_SEPARATOR);
	  ports.append("TradeKey").append(Constants.KEY_VALUE_SEPARATOR).append(marketId).append( ( char) 45).append(desktopPreferenceId).append(
	      Constants.RECORD_SEPARATOR);
	  ports.append("TradeDate").append(Constants.KEY_VALUE_SEPARATOR).append(tradeId).append(
	      Constants.RECORD_SEPARATOR);

	  it.brilevik.gatemarket.util.ToolIdentifier in = this.unit.copy();

	  UnitDelivery2 uin = this.createRequestContext();

	  String app = "Inquire.CS.TradeHistory";
	  String[] ar = new String[] {app, ports.toString()};

	  InquireMessage ms = new InquireMessage(in, ar, false);
	  ms.setDelivery(uin.delivery);
	  // Goes through the inherited listener; the INFO log line is written only after the send call
	  // returns.
	  this.send(this, ms);
	  if (this.isLog(Level.INFO)) {
		  this.log(Level.INFO, ms.toString());
	  }
  }

  /**
   * Pairs a fresh copy of the unit with a new, empty Delivery for each request.
   */
  private UnitDelivery2 createRequestContext() {
	  it.brilevik.gatemarket.util.ToolIdentifier in = this.unit.copy();
	  it.brilevik.gatemarket.util.Delivery chain = new it.brilevik.gatemarket.util.Delivery();
	  return new UnitDelivery2(in, chain);
  }

  public boolean isLog(Level level) {
    return this.listener.isLog(level);
  }

  public void lock(DataComponent dc) {
  }

  public void log(Level level, String s) {
    this.listener.log(level, s);
  }

  public void send(DataComponent dc, it.brilevik.gatemarket.messages.toolapi.msg.SendMessage msg) {
    this.listener.send(dc, msg);
  }

  public void unlock(DataComponent dc) {
  }

  /**
   * Requires the inherited listener to be a ToolComponentListener, as do getToolID and
   * getToolFunctionalityLevel2; any other listener type throws ClassCastException.
   */
  public void attachTo(DataComponent dc) {
    ( (ToolComponentListener)this.listener).attach(dc);
  }


  public void requestTradeHistory(String desktopPreferenceId, String marketId,
                                  String tradeId) {
    sendHistoryRequest(desktopPreferenceId, marketId, tradeId);
  }

  public int getToolID() {
    return ( (ToolComponentListener)this.listener).getToolID();
  }

  public int getToolFunctionalityLevel2() {
    return ( (ToolComponentListener)this.listener).getToolFunctionalityLevel();
  }

  public String getUnitLabel() {
    return this.unit.getQualifiedId();
  }

  /**
   * Registers on the newly attached trade so that its later history updates reach
   * onHistoryUpdated.
   */
  @Override
  public void attachTrade(it.brilevik.gatemarket.gui.util.TradeData trade){
	  this.trade = trade;
	  this.trade.addListener(this);
  }

  @Override
  public void onHistoryUpdated(it.brilevik.gatemarket.gui.util.TradeData trade){
	  // Copies the trade's data first so that appendHistoryId's change to the chain entry does not
	  // alter the trade's own map.
	  Map tradeHistory = new HashMap(trade.getData());
	  this.appendHistoryId(tradeHistory, (String)tradeHistory.get("HistoryID"));
  }


}
