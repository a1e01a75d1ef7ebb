/*
 * Drives the trade limit screen from broker traffic. It subscribes to limit parameters and limit
 * alarms, sends inquire, submit, change and delete requests prefixed with GKMarket=CCG;, and turns
 * each reply into frame updates run on the Swing event thread. Parameter notifications that arrive
 * while subscribeLocked is set are kept in subsCache. After a successful parameters subscription
 * an inquire is sent, and flushCachedSubscribes then replays the cache and unlocks. An
 * on-behalf-of change locks again, drops the cache and unsubscribes both streams, and each
 * successful unsubscribe resets the frame and subscribes that stream again.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Trade limit risk management tool
 */
public class RiskTradesTool extends RiskManagementTool {
	/**
	 * Parameter notifications held back while subscribeLocked is set, in arrival order; created
	 * lazily and set back to null by each flush that finds entries.
	 */
	protected List subsCache;
	/**
	 * Starts true, so notifications received before the first flush are cached rather than shown;
	 * it is written both inside and outside synchronized blocks.
	 */
	protected volatile boolean subscribeLocked = true;

	/**
	 * Builds the frame with a title looked up under this tool's id; createFrame delegates here.
	 */
	public RiskTradesToolFrame createFrame2() {
		return new RiskTradesToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
	}

	/*
	 * Returns tool menu path
	 */
	@Override
	public String[] getMenuPath() {
		return new String[] { "RISK_MANAGEMENT", "TRADES_LIMIT" };
	}

	@Override
	public String getLoggerName() {
		return "RiskTradeLogger";
	}

	@Override
	public void initForm() {

		subscribeTradeParameters();
		subscribeTradeAlarms();
		EventBus.subscribe("MonitorShowTool", this);

	}

	/**
	 * The SubID value in the map is the name _onSubscribeStatus compares against to decide whether
	 * to send the inquire.
	 */
	public void subscribeTradeParameters() {
		/*
		 * Fill in the value for GKMarket
		 */
		String[] parms = new String[] { "SubscribeTradeLimitParameters", "GKMarket=CCG;", "1" };
		HashMap map = new HashMap();
		map.put("SubID", "SubscribeTradeLimitParameters");
		subscribeWithParams(parms, map);
	}

	/**
	 * Uses plain subscribe, without the SubID map that the parameters subscription carries.
	 */
	public void subscribeTradeAlarms() {
		String[] parms = new String[] { "SubscribeTradeLimitAlarms", "GKMarket=CCG;", "1" };
		subscribe(parms);
	}

	/**
	 * The lock check and the caching share one synchronized block with flushCachedSubscribes. A
	 * notification is therefore either cached before a flush replays the cache, or handled live
	 * after the flush has unlocked; none falls between the two.
	 */
	public void onSubscribeParameters(Map parms) {
		synchronized (this) {
			if (subscribeLocked) {
				if (subsCache == null) {
					subsCache = new ArrayList();
				}
				subsCache.add(parms);
				return;
			}
		}
		{
			// Live path: updates the view, then republishes the same map on the event bus.
			updateLimitView(parms);
			BrokerMessage bean = new BrokerMessage("SubscribeTradeLimitParameters");
			bean.put("SubscribeTradeLimitParameters", parms);
			EventBus.post(bean);
		}
	}

	/**
	 * Copies TradeLimitStatus into Status and dispatches on it. A or D go to refreshTable, which
	 * adds or updates the tree node; R goes to updateGraph, which removes it. Any other value,
	 * null included, only gets the copy. Because the map is changed in place, the map posted
	 * afterwards by onSubscribeParameters also carries Status.
	 */
	private void updateLimitView(final Map parms) {
		final String status = (String) parms.get("TradeLimitStatus");
		// Normalize status field
		parms.put("Status", status);

		if ("A".equals(status) || "D".equals(status)) {
			GuiConstants.runOnEdt(new Runnable() {
				public void run() {
					getFrame().refreshTable(parms, false);
				}
			});
		}

		else if ("R".equals(status)) {
			GuiConstants.runOnEdt(new Runnable() {
				public void run() {
					getFrame().updateGraph(parms, false);
				}
			});
		}
	}

	/**
	 * Rewrites MarketId from pipe to comma separators before posting and showing the alarm, so
	 * M1|M2 becomes M1,M2. Pattern.quote is needed because a bare | regex matches the empty string
	 * and would put a comma between every character.
	 */
	public void onSubscribeAlarms(final Map parms) {

		/*
		 * Adjust market id separator
		 */
		String markets = (String) parms.remove("MarketId");
		markets = markets.replaceAll(Pattern.quote("|"), ",");

		parms.put("MarketId", markets);
		BrokerMessage bean = new BrokerMessage("SubscribeTradeLimitAlarms");
		bean.put("SubscribeTradeLimitAlarms", parms);
		EventBus.post(bean);

		// The top alarms table loads the same map object that was just posted.
		GuiConstants.runOnEdt(new Runnable() {
			public void run() {
				getFrame().showDetails(parms);
			}
		});
	}

	/**
	 * Only the two subscription notification classes are handled; any other class name is ignored.
	 */
	@Override
	protected void handleTimedMessage(
		ToolIdentifier sm,
		String className,
		Map parms,
		final long sender,
		long tranid,
		ReceiveMessage listener) {
		/*
		 * Class name specific handling
		 */
		switch (className) {
			case "NotifySubTradeLimitParameters" :
				onSubscribeParameters(parms);
				break;

			case "NotifySubTradeLimitAlarms" :
				onSubscribeAlarms(parms);
				break;
		}
	}

	/**
	 * Serializes the fields after the fixed GKMarket=CCG; prefix; _onSubmitNotify matches the
	 * reply by this class name.
	 */
	public void submitTradeLimit(Map parms) {
		String sParms = toPropertyString(parms);

		String[] sparms = new String[] {
			"SubmitTradeLimitParameter",
			"GKMarket=CCG;" + sParms,
			"1" };

		sendQuery(sparms);
	}

	/**
	 * Same shape as a submit, under the change class name that _onSubmitNotify routes to
	 * ChangeTradeLimitTask.
	 */
	public void changeTradeLimit(Map parms) {
		String sParms = toPropertyString(parms);

		String[] sparms = new String[] {
			"SubmitTradeLimitParameterChange",
			"GKMarket=CCG;" + sParms,
			"1" };

		sendQuery(sparms);
	}

	/**
	 * Same shape again, routed back to DeleteTradeLimitTask by its class name.
	 */
	public void deleteTradeLimit(Map parms) {
		String sParms = toPropertyString(parms);

		String[] sparms = new String[] {
			"SubmitTradeLimitParameterDelete",
			"GKMarket=CCG;" + sParms,
			"1" };

		sendQuery(sparms);
	}

	@Override
	public void _onSubmitNotify(
		ToolIdentifier sm, Delivery session, boolean status, String specification, String className, long sender, long tranid, ReceiveMessage listener) {

		// Only the class name and the specification text are forwarded; the frame uses both for
		// the error message when status is false.
		final HashMap resultParms = new HashMap();
		resultParms.put("className", className);
		resultParms.put("specification", specification);

		// Each task runs on the event thread. Other class names are ignored.
		switch (className) {
			case "SubmitTradeLimitParameter" :
				GuiConstants.runOnEdt(new SubmitTradeLimitTask(this, status, resultParms));
				break;

			case "SubmitTradeLimitParameterChange" :
				GuiConstants.runOnEdt(new ChangeTradeLimitTask(this, status, resultParms));
				break;

			case "SubmitTradeLimitParameterDelete" :
				GuiConstants.runOnEdt(new DeleteTradeLimitTask(this, status, resultParms));
				break;
		}
	}

	@Override
	public void brokerMessage(BrokerMessage message) {
		// Shows the frame when a monitor asks for either of this tool's two subscriptions.
		if (message.getType().equals("MonitorShowTool")) {

			String className = message.getStringValue("MonitorShowToolClassName");

			if (className.equals("SubscribeTradeLimitParameters")
				|| className.equals("SubscribeTradeLimitAlarms")) {
				showFrame();
			}
		}
		// OnbehalfOfChange
		else if (message.getType().equals("OnBehalfOf_Static_data_Request")) {
			// Locking before unsubscribing holds back any parameter notification that still
			// arrives. It stays cached until the inquire after resubscription flushes it, and is
			// not drawn on a frame about to be reset.
			synchronized (this) {
				subscribeLocked = true;
				if(subsCache!=null && !subsCache.isEmpty()){
					subsCache.clear();
				}
			}
			AppLogger.log("RiskTradeLogger", Level.SEVERE, "Received onbehalfof change");
			unsubscribe("SubscribeTradeLimitParameters");
			unsubscribe("SubscribeTradeLimitAlarms");
		}
	}

	@Override
	public void _onUnsubscribeNotify(
		ToolIdentifier sm, Delivery session, boolean status, String specification, long sender, long tranid, ReceiveMessage listener) {
		
		// Decides which stream to resubscribe from the ClassName property of sm.
		String className = sm.getProperty("ClassName");
		if(status){
			AppLogger.log("RiskTradeLogger", Level.SEVERE, "New subscribes after onbehalfof change");
			try {
				// invokeAndWait blocks until reset has run on the event thread, so the old tree is
				// cleared before the stream is subscribed again. This runs once for each
				// successful unsubscribe.
				SwingUtilities.invokeAndWait(()->getFrame().reset());
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			}
			if ("SubscribeTradeLimitParameters".equals(className)) {
				subscribeTradeParameters();
			}else if("SubscribeTradeLimitAlarms".equals(className)){
				subscribeTradeAlarms();
			}
		}else{
			AppLogger.log("RiskTradeLogger", Level.SEVERE, "Unsubscribe error after onbehalfof change for " + className + ", specification: "+specification);
			
		}
	}

	@Override
	public void _onSubscribeStatus(
		ToolIdentifier sm, Delivery session, boolean status, String specification, String normalizedData, String orgData, long sender, long tranid, ReceiveMessage listener) {

		// orgData is a ;-separated property list, from which StatusId is read.
		Properties dataProps = PropertyParser.parse(orgData, ';');
		/*
		 * Get the subscribes identifier
		 */
		String sid = sm.getProperty("SubID");
		// A missing or non-numeric StatusId makes parseInt throw NumberFormatException, which is
		// only printed: nothing is cleared, inquired or posted.
		int statusValue = 0;
		try {
			statusValue = Integer.parseInt(dataProps.getProperty("StatusId"));

			/*
			 * Any status other than 0 or 2 is an error: drop the cached notifications
			 */
			if (statusValue != 0 && statusValue != 2) {
				if (subsCache != null) {
					subsCache.clear();
				}

				AppLogger.log(
					"RiskTradeLogger",
					Level.SEVERE,
					String.format("Error on subscription %s, specification: %s, status: %d", normalizedData, specification, statusValue));
				return;
			}
			/*
			 * Only the parameters subscribe triggers an inquire
			 */
			if ("SubscribeTradeLimitParameters".equals(sid)) {
				// Relock so notifications arriving while the inquire loads are cached. They are
				// replayed by handleMessage on the isEnd row, by onRequestComplete, or by a failed
				// inquire notify.
				subscribeLocked = true;
				inquireTradeLimits(null);
				AppLogger.log(
					"RiskTradeLogger",
					Level.SEVERE,
					String.format("Sending Inquire for %s, After subscribe status %d", "SubscribeTradeLimitParameters", statusValue));
			}

			// Posted after a successful status for either subscription, with the same
			// SUBSCRIBE_NAME value in both cases.
			BrokerMessage bean = new BrokerMessage("DATA_COMPONENT_LOADED");
			bean.put("SUBSCRIBE_NAME", "SubscribeTradeLimitAlarms");
			EventBus.post(bean);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null map, as passed after subscribing, sends only the GKMarket=CCG; prefix.
	 */
	public void inquireTradeLimits(Map parms) {
		String sParms = "";
		if (parms != null) {
			sParms = toPropertyString(parms);
		}
		String[] sparms = new String[] {
			"InquireTradeLimitParameters",
			"GKMarket=CCG;" + sParms,
			"1" };

		// Uses sendRequest, while submit, change and delete use sendQuery.
		sendRequest(sparms);
	}

	@Override
	public void handleMessage(ToolIdentifier sm, String className, Map parms, boolean isEnd) {
		
		// NotifyTradeLimitParameters rows take the same updateLimitView path as live
		// notifications. The cache is flushed only after the row flagged isEnd, so cached updates
		// are applied on top of the loaded rows.
		switch(className){
		
			case "NotifyTradeLimitParameters": 
				updateLimitView(parms);
				if(isEnd){
					flushCachedSubscribes();
				}
			break;
		}
	}

	@Override
	protected void onRequestComplete() {
		// Another path to the flush. With nothing cached, the call only sets subscribeLocked
		// false.
		flushCachedSubscribes();
	}

	@Override
	public void _onInquireNotify(ToolIdentifier sm, Delivery session, boolean status, String specification, String sourceClass, long sender, long tranid, ReceiveMessage listener) {
		super._onInquireNotify(sm, session, status, specification, sourceClass, sender, tranid, listener);
		// A failed inquire still flushes and unlocks, so live notifications do not stay cached.
		if(!status){
			flushCachedSubscribes();
		}
	}
	
	/**
	 * Replays cached maps through updateLimitView only, without the event bus post that live
	 * notifications get, then discards the list and unlocks; with nothing cached it just unlocks.
	 */
	private synchronized void flushCachedSubscribes(){
		if (subsCache != null && !subsCache.isEmpty()) {
			AppLogger.log("RiskTradeLogger", Level.INFO,"Sending " + subsCache.size() + " cached subscribe notifications");
			for (Iterator it = subsCache.iterator(); it.hasNext();) {
				updateLimitView((Map) it.next());
			}
			subsCache.clear();
			subsCache = null;
		}
		subscribeLocked = false;
	}

	@Override
	public RiskManagementFrame createFrame() {
		
		return createFrame2();
	}
}
