/*
 * Runs the margin-limit risk tool against the clearing server. It subscribes to
 * standard-portfolio, custom-portfolio, margin-limit and margin-alarm streams, and takes a
 * snapshot of each with an inquire once its subscribe status arrives. Portfolio and margin-limit
 * notifications are merged per portfolio key into one row, which is sent to the frame and to
 * PortfolioDataObservable. Subscription notifications that arrive while a stream is locked are
 * cached, then replayed by the flush methods when the inquire completes. Submits chain two
 * requests through _onSubmitNotify: a portfolio submit is followed by a margin-limit submit, and a
 * margin-limit delete is followed by a portfolio delete. An on-behalf-of change locks and clears
 * the caches, then unsubscribes every stream, and _onUnsubscribeNotify resubscribes each one.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.PortfolioDataObservable;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class RiskMarginsTool extends RiskManagementTool {
	
	/**
	 * A standard portfolio whose MembersList contains this marker is tagged "Bonds" by
	 * processStandardPortfolio; any other is tagged "Shares/Derivatives".
	 */
	public static String BOND_MARKETS_ID = "*BND";

	public static final String BONDS_MARKETS[] = { "04", "07", "09" };
	/**
	 * Monitor and flag form a handshake: subscribeBondPositions waits on bondsLock until
	 * _onUnsubscribeNotify sets bondsUnsubscribed and calls notifyAll, on both its success and
	 * error paths.
	 */
	private Object bondsLock = new Object();
	private volatile boolean bondsUnsubscribed = false;

	/**
	 * Keyed by buildKey(map, "PortfolioName"), these hold the latest portfolio and margin-limit
	 * notification per portfolio so that each side can be merged with the other whichever arrives
	 * first. An entry is removed when its status is "R". Compound check-then-act access goes
	 * through lock.
	 */
	private Map portfolioNotifies = Collections.synchronizedMap(new HashMap());
	private Map marginNotifies = Collections.synchronizedMap(new HashMap());

	/**
	 * Each list buffers subscription notifications while its locked flag is true. The flags start
	 * true, so nothing is processed before the first inquire completes. Flushing sets a flag
	 * false, and a subscribe status of 0 or 2 sets it true again.
	 */
	private List subCustomCache, subStandardCache, subMarginCache;
	private volatile boolean subCustomLocked = true, subStandardLocked = true,
			subMarginLocked = true;
	/**
	 * Set from orderMap's MARGIN_EXISTANCE == "NEW" in toPortfolioMap and deleteMarginLimit. In
	 * _onSubmitNotify it decides whether a successful portfolio change is followed by a margin add
	 * or a margin change. It holds the value from the most recent of those calls.
	 */
	private volatile boolean marginAddNoDelete = false;

	/**
	 * Guards portfolioNotifies and marginNotifies together, so a merge reads and updates both maps
	 * as one step.
	 */
	private final Object lock = new Object();

	/**
	 * Static, so getFrame2 returns the frame created by the last newFrame call on any instance.
	 */
	private static RiskMarginsToolFrame instance;

	public RiskMarginsToolFrame newFrame() {
		// The title is looked up in the resource bundle registered under this tool's id.
		instance = new RiskMarginsToolFrame(
				ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
		return instance;
	}

	public static RiskMarginsToolFrame getFrame2() {
		return instance;
	}

	@Override
	public String[] getMenuPath() {
		return new String[] { "RISK_MANAGEMENT", "MARGIN_LIMIT" };
	}

	@Override
	public String getLoggerName() {
		return "RiskMarginLogger";
	}

	@Override
	public void initForm() {
		// Each subscribe only starts a stream. The snapshot inquire is sent later, from
		// _onSubscribeStatus, when the server reports status 0 or 2.
		subscribeStandardPortfolio();
		subscribeCustomPortfolio();
		subscribeMarginLimit();
		subscribeMarginAlarms();
		EventBus.subscribe("MonitorShowTool", this);
		EventBus.subscribe("ADD_POSITION_TO_PORTFOLIO", this);

	}

	/**
	 * The reply comes back through handleMessage as NotifyMarginLimitParameters and is processed
	 * directly, without the subscription cache.
	 */
	private void inquireMarginLimit() {
		sendRequest(new String[] { "InquireMarginLimitParameters",
				"GKMarket=CCG;", "1" });
	}

	private void inquireStandardPortfolio() {
		sendRequest(new String[] { "InquireStandardPortfolioParameters",
				"GKMarket=CCG;", "1" });
	}

	private void inquireCustomPortfolio() {
		sendRequest(new String[] { "InquireCustomPortfolioParameters",
				"GKMarket=CCG;", "1" });
	}

	/**
	 * mergeMarginNotify returns null when no portfolio for this key has been stored yet. The
	 * margin map is still kept in marginNotifies, so the later portfolio notification merges with
	 * it.
	 */
	private void processMarginLimit(Map notifyMap) {
		Map portfMap = mergeMarginNotify(notifyMap);
		if (portfMap == null) {
			AppLogger.log(
					"RiskMarginLogger",
					Level.INFO,
					"Margin Limit Parameters: Duplicated notification or Portfolio not yet received"
							+ notifyMap);
		} else {
			publishStatus(portfMap);
		}
	}

	private void processStandardPortfolio(Map notifyMap) {
		// MembersList must be present. A null value makes this cast-and-contains throw
		// NullPointerException before the merge.
		if (((String) notifyMap.get("MembersList")).contains(BOND_MARKETS_ID)) {
			notifyMap.put("Type", "Bonds");
		} else {
			notifyMap.put("Type", "Shares/Derivatives");
		}
		// mergePortfolioNotify returns a map in both of its branches, so each standard portfolio
		// notification normally reaches publishStatus.
		Map marginMap = mergePortfolioNotify(notifyMap);
		if (marginMap != null) {
			publishStatus(marginMap);
		}
	}

	/**
	 * Custom portfolios are always tagged "Custom". deleteMarginLimit and _onSubmitNotify route on
	 * this tag, sending any Type other than "Shares/Derivatives" or "Bonds" to the custom delete.
	 */
	private void processCustomPortfolio(Map notifyMap) {
		notifyMap.put("Type", "Custom");
		Map marginMap = mergePortfolioNotify(notifyMap);
		if (marginMap != null) {
			publishStatus(marginMap);
		}
	}

	@Override
	public void handleMessage(ToolIdentifier message, String className,
			Map msgMap, boolean requestComplete) {
		// Handles inquire replies. When requestComplete is true, the matching cache is flushed,
		// which replays buffered subscription notifications after the snapshot rows and unlocks
		// the stream. Class names not listed here are ignored.
		switch (className) {
		case "NotifyMarginLimitParameters":
			processMarginLimit(msgMap);
			if (requestComplete) {
				flushMarginCache();
			}
			break;
		case "NotifyStandardPortfolioParameters":
			processStandardPortfolio(msgMap);
			if (requestComplete) {
				flushStandardCache();
			}
			break;
		case "NotifyCustomPortfolioParameters":
			processCustomPortfolio(msgMap);
			if (requestComplete) {
				flushCustomCache();
			}
			break;
		}
	}

	@Override
	protected void onRequestComplete() {
		// Send events to UI model and view
		flushStandardCache();
		flushCustomCache();
		flushMarginCache();
	}

	@Override
	public void _onInquireNotify(ToolIdentifier message, Delivery session, boolean isEndOfSnapshot, String specification, String subscriptionName, long timeoutMillis, long expiry, ReceiveMessage callback) {
		super._onInquireNotify(message, session, isEndOfSnapshot, specification,
				subscriptionName, timeoutMillis, expiry, callback);

		// When the inquire notify is not an end of snapshot, the caches are still flushed and
		// unlocked, so live notifications are not held in the cache from then on.
		if (!isEndOfSnapshot) {
			flushStandardCache();
			flushCustomCache();
			flushMarginCache();

		}

	}

	/**
	 * Synchronized on this, like handleSubStandardPortfolio, so no notification can be cached
	 * between the replay and the unlock. Replayed items go through processStandardPortfolio only
	 * and are not reposted on the EventBus. The list is set to null and recreated lazily. The flag
	 * is cleared even when nothing was cached.
	 */
	private synchronized void flushStandardCache() {
		if (subStandardCache != null && !subStandardCache.isEmpty()) {
			AppLogger.log("RiskMarginLogger", Level.INFO,
					"Sending " + subStandardCache.size()
							+ " cached subscribe notifications");
			for (Object o : subStandardCache) {
				Map notifyMap = (Map) o;
				processStandardPortfolio(notifyMap);
			}
			subStandardCache.clear();
			subStandardCache = null;
		}
		subStandardLocked = false;
	}

	/**
	 * Same replay-then-unlock sequence as flushStandardCache, for custom portfolio notifications.
	 */
	private synchronized void flushCustomCache() {
		if (subCustomCache != null && !subCustomCache.isEmpty()) {
			AppLogger.log("RiskMarginLogger", Level.INFO,
					"Sending " + subCustomCache.size()
							+ " cached subscribe notifications");
			for (Object o : subCustomCache) {
				Map notifyMap = (Map) o;
				processCustomPortfolio(notifyMap);
			}
			subCustomCache.clear();
			subCustomCache = null;
		}
		subCustomLocked = false;
	}

	/**
	 * Same replay-then-unlock sequence, for margin-limit notifications. Replayed items that find
	 * no stored portfolio are logged and kept in marginNotifies.
	 */
	private synchronized void flushMarginCache() {
		if (subMarginCache != null && !subMarginCache.isEmpty()) {
			AppLogger.log("RiskMarginLogger", Level.INFO,
					"Sending " + subMarginCache.size()
							+ " cached subscribe notifications");
			for (Object o : subMarginCache) {
				Map notifyMap = (Map) o;
				processMarginLimit(notifyMap);
			}
			subMarginCache.clear();
			subMarginCache = null;
		}
		subMarginLocked = false;
	}

	public void subscribeMarginLimit() {
		String[] spec = new String[] { "SubscribeMarginLimitParameters",
				"GKMarket=CCG;", "1" };
		Map userRefMap = new HashMap();
		// _onSubscribeStatus switches on SubID, reading it from the status message's properties.
		userRefMap.put("SubID", "SubscribeMarginLimitParameters");
		subscribeWithParams(spec, userRefMap);
	}

	public void subscribeMarginAlarms() {
		String[] spec = new String[] { "SubscribeMarginLimitAlarms",
				"GKMarket=CCG;", "1" };
		// Alarms have no snapshot inquire or cache. Each alarm notification is handled at once by
		// handleMarginAlarm.
		subscribe(spec);
	}

	public void subscribeStandardPortfolio() {
		String[] spec = new String[] { "SubscribeStandardPortfolioParameters",
				"GKMarket=CCG;", "1" };
		Map userRefMap = new HashMap();
		userRefMap.put("SubID", "SubscribeStandardPortfolioParameters");
		subscribeWithParams(spec, userRefMap);
	}

	public void subscribeCustomPortfolio() {
		String[] spec = new String[] { "SubscribeCustomPortfolioParameters",
				"GKMarket=CCG;", "1" };
		Map userRefMap = new HashMap();
		userRefMap.put("SubID", "SubscribeCustomPortfolioParameters");
		subscribeWithParams(spec, userRefMap);
	}

	public void subscribeBondPositions(String marketId, String accType) {
		// Cleared so that the unsubscribe notify for the previous bond subscription only clears
		// the bonds table and does not reset the whole frame.
		mustResetForm = false;
		bondsUnsubscribed = false;
		// The calling thread blocks only when unsubscribe returns true, and it stays blocked until
		// _onUnsubscribeNotify signals bondsLock.
		if (unsubscribe("Subscribe.Internal.Risk.BondAggrPositions")) {
			synchronized (bondsLock) {
				try {
					// The loop re-checks the flag, so a wakeup before the flag is set does not end
					// the wait early. An interrupt is logged and the subscribe goes ahead anyway.
					while (!bondsUnsubscribed) {
						bondsLock.wait();
					}
				} catch (InterruptedException e1) {
					System.err.println("subscribeBondsPositions: "
							+ e1.getMessage());
				}
			}
		}

		boolean busSnapshot = true;

		// For marketId M and accType T, the specification becomes
		// "GKMarket=CCG;BusSnapshot=Y;MembersList=M;AccountType=T;".
		StringBuilder sb = new StringBuilder();
		sb.append("BusSnapshot");
		sb.append('=');
		sb.append(busSnapshot ? "Y" : "N");
		sb.append(';');

		sb.append("MembersList");
		sb.append('=');
		sb.append(marketId);
		sb.append(';');

		sb.append("AccountType");
		sb.append('=');
		sb.append(accType);
		sb.append(';');

		String[] spec = new String[] { "Subscribe.Internal.Risk.BondAggrPositions",
				"GKMarket=CCG;" + sb.toString(), "1" };

		Map userRefMap = new HashMap();
		userRefMap.put("SubID", "Subscribe.Internal.Risk.BondAggrPositions");
		// ClassName is what _onUnsubscribeNotify switches on to clear the bonds table and release
		// the waiting thread.
		userRefMap.put("ClassName",
				"Subscribe.Internal.Risk.BondAggrPositions");

		subscribeWithParams(spec, userRefMap);
	}

	public void unsubscribeBondPositions() {
		mustResetForm = false;
		unsubscribe("Subscribe.Internal.Risk.BondAggrPositions");
	}

	private void handleMarginAlarm(Map currMap) {
		// CurrentValue must parse as a double. A missing or non-numeric value throws before the
		// alarm is posted or shown.
		final String key = buildKey(currMap, "PortfolioName");
		final double currVal = Double.parseDouble((String) currMap
				.get("CurrentValue"));
		final Date alarmTime = parseTimeString((String) currMap
				.get("AlarmTime"));

		// Publish the alarm on the event bus
		BrokerMessage marginAlarm = new BrokerMessage("SubscribeMarginLimitAlarms");
		// The alarm is reposted on the EventBus with the raw notification map under the
		// subscription name, for other tools.
		marginAlarm.put("SubscribeMarginLimitAlarms", currMap);
		EventBus.post(marginAlarm);

		// Update the UI
		GuiConstants.runOnEdt(new Runnable() {
			@Override
			public void run() {
				getFrame().onValueUpdate(key, currVal, alarmTime);
				getFrame().showDetails(currMap);
			}
		});

	}

	/**
	 * Synchronized with flushMarginCache. While the stream is locked, notifications are only
	 * queued. After unlocking, each one is merged and published, then reposted on the EventBus.
	 */
	private synchronized void handleSubMarginLimit(Map notifyMap) {
		if (subMarginLocked) {
			if (subMarginCache == null) {
				subMarginCache = new ArrayList();
			}
			subMarginCache.add(notifyMap);
		} else {
			processMarginLimit(notifyMap);
			BrokerMessage marginAlarm = new BrokerMessage("SubscribeMarginLimitParameters");
			marginAlarm.put("SubscribeMarginLimitParameters", notifyMap);
			EventBus.post(marginAlarm);
		}
	}

	/**
	 * Standard portfolio counterpart of handleSubMarginLimit: it queues while locked, otherwise it
	 * processes the notification and reposts it on the EventBus.
	 */
	private synchronized void handleSubStandardPortfolio(Map notifyMap) {
		if (subStandardLocked) {
			if (subStandardCache == null) {
				subStandardCache = new ArrayList();
			}
			subStandardCache.add(notifyMap);
		} else {
			processStandardPortfolio(notifyMap);
			BrokerMessage marginAlarm = new BrokerMessage("SubscribeStandardPortfolioParameters");
			marginAlarm.put("SubscribeStandardPortfolioParameters", notifyMap);
			EventBus.post(marginAlarm);
		}

	}

	/**
	 * Custom portfolio counterpart of handleSubMarginLimit, with the same queue-or-process rule.
	 */
	private synchronized void handleSubCustomPortfolio(Map notifyMap) {
		if (subCustomLocked) {
			if (subCustomCache == null) {
				subCustomCache = new ArrayList();
			}
			subCustomCache.add(notifyMap);
		} else {
			processCustomPortfolio(notifyMap);
			BrokerMessage marginAlarm = new BrokerMessage("SubscribeCustomPortfolioParameters");
			marginAlarm.put("SubscribeCustomPortfolioParameters", notifyMap);
			EventBus.post(marginAlarm);
		}
	}

	private void handleBondPositions(Map notifyMap) {
		final Map currMap = notifyMap;
		// Set the HiddenKey
		notifyMap.put("HiddenKey", buildHiddenKey(notifyMap));

		// Update the table
		GuiConstants.runOnEdt(new Runnable() {
			public void run() {
				((RiskMarginsToolFrame) getFrame()).updateBondsTable(currMap);
			}
		});
	}

	@Override
	protected void handleTimedMessage(ToolIdentifier message, String className,
			Map msgMap, long timeoutMillis, long expiry,
			ReceiveMessage callback) {
		// Handles live subscription notifications. Class names not listed here are ignored.
		switch (className) {
		case "NotifySubMarginLimitParameters":
			handleSubMarginLimit(msgMap);
			break;
		case "NotifySubMarginLimitAlarms":
			handleMarginAlarm(msgMap);
			break;

		case "NotifySubStandardPortfolioParameters":
			handleSubStandardPortfolio(msgMap);
			break;

		case "NotifySubCustomPortfolioParameters":
			handleSubCustomPortfolio(msgMap);
			break;
		case "NotifyBondAggrPositions":

			handleBondPositions(msgMap);
			break;
		}
	}

	@Override
	public void _onSubscribeStatus(ToolIdentifier message, Delivery session, boolean isEndOfSnapshot, String specification, String subscriptionName, String notificationMap, long timeoutMillis, long expiry, ReceiveMessage callback) {
		
		// notificationMap is a ';'-separated property string. For example, "StatusId=2;" yields
		// StatusId 2.
		Properties notifyProp = PropertyParser.parse(notificationMap, ';');

		// Il messaggio di notifica event dovrebbe sempre avere il SubID
		final String subID = message.getProperty("SubID");
		if (subID == null) {
			AppLogger.log("RiskMarginLogger", Level.SEVERE,
					String.format("_onSubscribeStatus: Empty subscribe identifier"));
			return;
		}

		try {
			// A missing or non-numeric StatusId makes parseInt throw NumberFormatException, which
			// is caught below, so nothing is locked, inquired or cleared.
			int statusId = Integer.parseInt(notifyProp.getProperty("StatusId"));

			if (statusId == 0 || statusId == 2) {

				switch (subID) {
				case "SubscribeMarginLimitParameters":
					// The stream is locked before the inquire goes out, so live notifications
					// arriving during the snapshot are buffered and replayed after it, when
					// handleMessage sees requestComplete.
					subMarginLocked = true;
					AppLogger.log("RiskMarginLogger", Level.SEVERE,
							String.format(
									"Sending Inquire for %s, After subscribe status %d",
									"SubscribeMarginLimitParameters", statusId));
					inquireMarginLimit();
					break;
				case "SubscribeStandardPortfolioParameters":
					subStandardLocked = true;
					AppLogger.log("RiskMarginLogger", Level.SEVERE,
							String.format(
									"Sending Inquire for %s, After subscribe status %d",
									"SubscribeStandardPortfolioParameters", statusId));
					inquireStandardPortfolio();
					break;
				case "SubscribeCustomPortfolioParameters":
					subCustomLocked = true;
					AppLogger.log("RiskMarginLogger", Level.SEVERE,
							String.format(
									"Sending Inquire for %s, After subscribe status %d",
									"SubscribeCustomPortfolioParameters", statusId));
					inquireCustomPortfolio();
					break;
				}

			} else {

				// On any other status, the buffered notifications for that stream are discarded
				// but its locked flag is left as it was.
				switch (subID) {
				case "SubscribeMarginLimitParameters":
					if (subMarginCache != null) {
						subMarginCache.clear();
					}
					break;
				case "SubscribeStandardPortfolioParameters":
					if (subStandardCache != null) {
						subStandardCache.clear();
					}
					break;
				case "SubscribeCustomPortfolioParameters":
					if (subCustomCache != null) {
						subCustomCache.clear();
					}
					break;
				}
				AppLogger.log(
						"RiskMarginLogger",
						Level.SEVERE,
						String.format(
								"Error on subscription %s, specification: %s, status: %d",
								subscriptionName, specification, statusId));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void _onUnsubscribeNotify(ToolIdentifier message, Delivery session, boolean isEndOfSnapshot, String specification, long timeoutMillis, long expiry, ReceiveMessage callback) {
		String className = message.getProperty("ClassName");
		// An end of snapshot here is the successful unsubscribe. Anything else goes to the error
		// branch, which still releases a thread waiting in subscribeBondPositions.
		if (isEndOfSnapshot) {
			if (mustResetForm) {
				try {
					// invokeAndWait blocks until the frame has been reset on the EDT, so the old
					// rows and the merge maps are cleared before the resubscribe below starts new
					// data flowing.
					SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {
							getFrame().reset();
						}

					});
					// Cleared after the first successful reset, so later unsubscribe notifies from
					// the same on-behalf-of change do not reset the frame again.
					mustResetForm = false;
					marginNotifies.clear();
					portfolioNotifies.clear();
				} catch (InterruptedException | InvocationTargetException e) {
					AppLogger.log("RiskMarginLogger", Level.SEVERE,
							"Exception on AWT after onbehalfof change for "
									+ className + ", exception: "
									+ e.getMessage());
					e.printStackTrace();
				}
			}
			AppLogger.log("RiskMarginLogger", Level.INFO,
					"New subscribe after onbehalfof change for " + className);
			// Each parameter or alarm stream is subscribed again under the new identity. For bond
			// positions, the waiting subscriber is released and the table is emptied instead.
			switch (className) {
			case "SubscribeStandardPortfolioParameters":
				subscribeStandardPortfolio();
				break;
			case "SubscribeCustomPortfolioParameters":
				subscribeCustomPortfolio();
				break;
			case "SubscribeMarginLimitParameters":
				subscribeMarginLimit();
				break;
			case "SubscribeMarginLimitAlarms":
				subscribeMarginAlarms();
				break;
			case "Subscribe.Internal.Risk.BondAggrPositions":
				synchronized (bondsLock) {
					bondsUnsubscribed = true;
					bondsLock.notifyAll();
				}
				((RiskMarginsToolFrame) getFrame()).clearBondsTable();
				break;
			}
		} else {
			synchronized (bondsLock) {
				bondsUnsubscribed = true;
				bondsLock.notifyAll();
			}
			AppLogger.log(
					"RiskMarginLogger",
					Level.SEVERE,
					"Unsubscribe error after onbehalfof change for "
							+ className + ", specification: " + specification);

		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Submit methods
	// ////////////////////////////////////////////////////////////////////////
	public void submitStandardPortfolio(Map orderMap) {
		// Only the four portfolio fields go into the specification. toPortfolioMap carries the
		// margin fields under the same keys that marginLimitFromMessage reads back from the submit
		// notify, so the margin-limit submit can follow.
		Map params = portfolioParams(orderMap);
		String paramString = toPropertyString(params);
		String[] spec = new String[] { "SubmitStandardPortfolioParameter",
				"GKMarket=CCG;" + paramString, "1" };
		sendQueryWithParams(spec, toPortfolioMap(orderMap));
	}

	public void submitStandardPortfolioChange(Map orderMap) {
		// Same split as submitStandardPortfolio. _onSubmitNotify then chooses margin add or change
		// from marginAddNoDelete, which toPortfolioMap sets here.
		Map params = portfolioParams(orderMap);
		String paramString = toPropertyString(params);
		String[] spec = new String[] { "SubmitStandardPortfolioParameterChange",
				"GKMarket=CCG;" + paramString, "1" };
		sendQueryWithParams(spec, toPortfolioMap(orderMap));
	}

	public void deleteStandardPortfolio(Map orderMap) {
		// The whole orderMap is serialized, and it is also passed as the request parameters.
		String paramString = toPropertyString(orderMap);
		String[] spec = new String[] { "SubmitStandardPortfolioParameterDelete",
				"GKMarket=CCG;" + paramString, "1" };
		sendQueryWithParams(spec, orderMap);
	}

	public void submitCustomPortfolio(Map orderMap) {
		// Custom portfolios are defined by PositionKeysList instead of AccountType and
		// MembersList.
		Map params = positionParams(orderMap);
		String paramString = toPropertyString(params);
		String[] spec = new String[] { "SubmitCustomPortfolioParameter",
				"GKMarket=CCG;" + paramString, "1" };
		sendQueryWithParams(spec, toPortfolioMap(orderMap));
	}

	public void submitCustomPortfolioChange(Map orderMap) {
		Map params = positionParams(orderMap);
		String paramString = toPropertyString(params);
		String[] spec = new String[] { "SubmitCustomPortfolioParameterChange",
				"GKMarket=CCG;" + paramString, "1" };
		sendQueryWithParams(spec, toPortfolioMap(orderMap));
	}

	public void deleteCustomPortfolio(Map orderMap) {
		// No parameters are attached. _onSubmitNotify only refreshes the frame for this delete,
		// using the class name and specification.
		String paramString = toPropertyString(orderMap);
		String[] spec = new String[] { "SubmitCustomPortfolioParameterDelete",
				"GKMarket=CCG;" + paramString, "1" };
		sendQuery(spec);
	}

	public void submitMarginLimit(Map orderMap) {
		Map clientParams = new HashMap(3);
		// Type is removed from orderMap, which mutates the caller's map, so it is not sent in the
		// specification but is still kept in the request parameters.
		clientParams.put("Type", orderMap.remove("Type"));
		clientParams.put("PortfolioName", orderMap.get("PortfolioName"));
		clientParams.put("AbiCode", orderMap.get("AbiCode"));
		String paramString = toPropertyString(orderMap);
		String[] spec = new String[] { "SubmitMarginLimitParameter",
				"GKMarket=CCG;" + paramString, "1" };
		sendQueryWithParams(spec, clientParams);
	}

	public void submitMarginLimitChange(Map orderMap) {
		// Sent without parameters. The notify for this change only refreshes the frame.
		String paramString = toPropertyString(orderMap);
		String[] spec = new String[] { "SubmitMarginLimitParameterChange",
				"GKMarket=CCG;" + paramString, "1" };
		sendQuery(spec);
	}

	public void deleteMarginLimit(Map orderMap) {
		// MARGIN_EXISTANCE is removed from orderMap so it is not serialized. A "NEW" row deletes
		// only the portfolio. Otherwise the margin limit is deleted first, and _onSubmitNotify
		// deletes the portfolio once that delete reaches end of snapshot.
		marginAddNoDelete = "NEW".equals((String) orderMap.remove("MARGIN_EXISTANCE"));
		if (marginAddNoDelete) {
			String type = (String) orderMap.remove("Type");
			// Routing by Type: "Shares/Derivatives" or "Bonds" goes to the standard delete, and
			// anything else, including null, goes to the custom delete.
			if ("Shares/Derivatives".equals(type) || "Bonds".equals(type)) {
				deleteStandardPortfolio(orderMap);
			} else {
				deleteCustomPortfolio(orderMap);
			}
		} else {
			Map params = marginDeleteParams(orderMap);
			String paramString = toPropertyString(params);
			String[] spec = new String[] { "SubmitMarginLimitParameterDelete",
					"GKMarket=CCG;" + paramString, "1" };
			// portfolioDeleteParams supplies Type, PortfolioName and AbiCode, which
			// portfolioKeyFromMessage reads back to choose and run the portfolio delete.
			sendQueryWithParams(spec, portfolioDeleteParams(orderMap));
		}
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier message, Delivery session, boolean isEndOfSnapshot, String specification, String className, long timeoutMillis, long expiry, ReceiveMessage callback) {

		// The class name and specification captured here are what the frame shows when a step does
		// not reach end of snapshot.
		final HashMap map = new HashMap();
		map.put("className", className);
		map.put("specification", specification);

		// For example, a new standard portfolio runs SubmitStandardPortfolioParameter to end of
		// snapshot, then submitMarginLimit, then SubmitMarginLimitParameter to end of snapshot,
		// and finally showExecutedNoRefreshInfo and refreshView.
		switch (className) {
		case "SubmitStandardPortfolioParameter":
		case "SubmitCustomPortfolioParameter":
			if (isEndOfSnapshot) {
				Map orderMap = marginLimitFromMessage(message);
				submitMarginLimit(orderMap);
			} else {
				GuiConstants.runOnEdt(new Runnable() {
					public void run() {
						getFrame().updateSummary(map, true, false);
					}
				});
			}

			break;
		case "SubmitMarginLimitParameter":
			if (!isEndOfSnapshot) {
				AppLogger.log("RiskMarginLogger", Level.SEVERE,
						"Margin Limit Parameters error: " + specification);
			}
			GuiConstants.runOnEdt(new Runnable() {
				public void run() {
					if (!isEndOfSnapshot) {
						getFrame().refreshTable(map, true);

					} else {
						getFrame().showExecutedNoRefreshInfo();
						getFrame().refreshView();
					}

				}
			});

			break;
		case "SubmitStandardPortfolioParameterChange":
		case "SubmitCustomPortfolioParameterChange":
			if (isEndOfSnapshot) {
				Map orderMap = marginLimitFromMessage(message);
				// If the row was flagged NEW, a margin limit is added rather than changed. The
				// flag comes from the latest toPortfolioMap or deleteMarginLimit call.
				if (marginAddNoDelete) {
					submitMarginLimit(orderMap);
				} else {
					submitMarginLimitChange(orderMap);
				}
			} else {
				GuiConstants.runOnEdt(new Runnable() {
					public void run() {
						getFrame().updateSummary(map, true, false);
					}
				});

			}

			break;
		case "SubmitMarginLimitParameterChange":
			GuiConstants.runOnEdt(new Runnable() {
				public void run() {
					if (!isEndOfSnapshot) {
						getFrame().refreshTable(map, true);
					} else {
						getFrame().showExecutedNoRefreshInfo();
						getFrame().refreshView();
					}

				}
			});

			break;
		case "SubmitStandardPortfolioParameterDelete":
			GuiConstants.runOnEdt(new Runnable() {
				public void run() {
					if (!isEndOfSnapshot) {
						getFrame().refreshTable(map, true);

					} else {
						getFrame().showExecutedNoRefreshInfo();
						getFrame().refreshView();
					}

				}
			});
			break;
		case "SubmitCustomPortfolioParameterDelete":
			GuiConstants.runOnEdt(new Runnable() {
				public void run() {
					if (!isEndOfSnapshot) {
						getFrame().refreshTable(map, true);
					} else {
						getFrame().showExecutedNoRefreshInfo();
						getFrame().refreshView();
					}

				}
			});
			break;
		case "SubmitMarginLimitParameterDelete":
			if (isEndOfSnapshot) {
				// The margin delete reached end of snapshot, so the portfolio is deleted next,
				// routed by the Type echoed back through portfolioDeleteParams.
				Map orderMap = portfolioKeyFromMessage(message);
				String type = (String) orderMap.remove("Type");
				if ("Shares/Derivatives".equals(type) || "Bonds".equals(type)) {
					deleteStandardPortfolio(orderMap);
				} else {
					deleteCustomPortfolio(orderMap);
				}
			} else {
				GuiConstants.runOnEdt(new Runnable() {
					public void run() {
						getFrame().updateGraph(map, true);
					}
				});
			}
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Private methods
	// ////////////////////////////////////////////////////////////////////////
	private void publishStatus(Map msgMap) {
		// The row status combines both sides. If either is null, the result is "D". If they are
		// equal, the result is that value. Margin "" with portfolio "R" gives "R", and every other
		// mismatch gives "D". For example, margin "A" and portfolio "A" give "A", while margin ""
		// (no margin yet) and portfolio "A" give "D".
		String marginStatus = (String) msgMap.get("MarginLimitStatus");
		String portStatus = (String) msgMap.get("PortfolioStatus");

		String status;
		if (marginStatus == null || portStatus == null) {
			status = "D";
		} else if (marginStatus.equals(portStatus)) {
			status = marginStatus;
		} else if ("R".equals(marginStatus) || "R".equals(portStatus)) {
			if (marginStatus.isEmpty() && "R".equals(portStatus)) {
				status = "R";
			} else {
				status = "D";
			}
		} else {
			status = "D";
		}
		msgMap.put("Status", status);
		// A deleted margin limit has its fields reset to blanks and zeros before the row is
		// published.
		if ("R".equals(marginStatus)) {
			resetMarginDefaults(msgMap);
		}

		PortfolioDataObservable.getInstance().setData(msgMap);

		GuiConstants.runOnEdt(new Runnable() {
			@Override
			public void run() {
				// Statuses "A", "D" and "E" refresh the table, and "R" updates the graph. Any
				// other equal status is only stored in the observable.
				if ("A".equals(status) || "D".equals(status) || "E".equals(status)) {
					getFrame().refreshTable(msgMap, false);
				} else if ("R".equals(status)) {
					getFrame().updateGraph(msgMap, false);
				}
			}
		});

	}

	/**
	 * If a margin limit is stored for the key, the portfolio fields are copied into that stored
	 * map, and the map is removed when the portfolio status is "R". Otherwise a new row is built
	 * from the portfolio with default margin fields. Either branch returns a map.
	 */
	private Map mergePortfolioNotify(Map portfolioNotify) {
		Map marginNotify = null;
		synchronized (lock) {
			String key = buildKey(portfolioNotify, "PortfolioName");
			if (marginNotifies.containsKey(key)) {
				if ("R".equals(portfolioNotify.get("PortfolioStatus"))) {
					marginNotify = (Map) marginNotifies.remove(key);
				} else {
					marginNotify = (Map) marginNotifies.get(key);
				}
				marginNotify.putAll(portfolioNotify);
			} else {
				portfolioNotifies.put(key, portfolioNotify);
				marginNotify = new HashMap(portfolioNotify);
				resetMarginDefaults(marginNotify);
				// Mark MarginLimitStatus as empty to avoid false A,D or E
				marginNotify.put("MarginLimitStatus", "");
				// Applied after the defaults, so a portfolio key that overlaps a margin default,
				// including MarginLimitStatus, keeps the portfolio's value.
				marginNotify.putAll(portfolioNotify);
			}
			if ("R".equals(portfolioNotify.get("PortfolioStatus"))) {
				portfolioNotifies.remove(key);
			} else {
				portfolioNotifies.put(key, portfolioNotify);
			}
		}
		return marginNotify;
	}

	private void resetMarginDefaults(Map msgMap) {
		msgMap.put("MarginLimitName", "");
		msgMap.put("InitialMargin", "0");
		msgMap.put("Limit1", "0");
		msgMap.put("Limit2", "0");
		msgMap.put("Limit3", "0");
		msgMap.put("CreationDate", "");
		msgMap.put("ModifyDate", "");
	}

	/**
	 * Returns the stored portfolio map with the margin fields copied into it in place, or null
	 * when no portfolio is stored for the key. The margin notification is stored unless its status
	 * is "R", in which case it is removed.
	 */
	private Map mergeMarginNotify(Map marginNotify) {
		Map portfolioNotify = null;
		synchronized (lock) {
			String key = buildKey(marginNotify, "PortfolioName");
			if (portfolioNotifies.containsKey(key)) {
				portfolioNotify = (Map) portfolioNotifies.get(key);
				portfolioNotify.putAll(marginNotify);
			}

			if ("R".equals(marginNotify.get("MarginLimitStatus"))) {
				if (marginNotifies.containsKey(key)) {
					marginNotifies.remove(key);
				}
			} else {
				marginNotifies.put(key, marginNotify);
			}
		}
		return portfolioNotify;
	}

	@SuppressWarnings("unused")
	private String buildPortfolioKey(String portfolioName, Map msgMap) {
		// The key is the name plus a status. PortfolioStatus is used, falling back to
		// MarginLimitStatus when it is null or empty. For example, "P1" with status "A" gives
		// "P1A".
		String status = (String) msgMap.get("PortfolioStatus");
		if (status == null || status.isEmpty()) {
			status = (String) msgMap.get("MarginLimitStatus");
		}
		return portfolioName + status;
	}

	private Map portfolioParams(Map orderMap) {
		// Any field missing from orderMap is put as a null value and is serialized as whatever
		// toPropertyString makes of null.
		Map clientParams = new HashMap(4);
		clientParams.put("PortfolioName", orderMap.get("PortfolioName"));
		clientParams.put("AbiCode", orderMap.get("AbiCode"));
		clientParams.put("AccountType", orderMap.get("AccountType"));
		clientParams.put("MembersList", orderMap.get("MembersList"));
		return clientParams;
	}

	private Map positionParams(Map orderMap) {
		Map clientParams = new HashMap(3);
		clientParams.put("PortfolioName", orderMap.get("PortfolioName"));
		clientParams.put("AbiCode", orderMap.get("AbiCode"));
		clientParams.put("PositionKeysList", orderMap.get("PositionKeysList"));
		return clientParams;
	}

	private Map marginLimitFromMessage(ToolIdentifier message) {
		// Reads back the margin fields that toPortfolioMap attached to the portfolio submit, so
		// the margin-limit submit uses the values the user entered.
		Map clientParams = new HashMap(8);
		clientParams.put("MarginLimitName", message.getProperty("MarginLimitName"));
		clientParams.put("AbiCode", message.getProperty("AbiCode"));
		clientParams.put("PortfolioName", message.getProperty("PortfolioName"));
		clientParams.put("InitialMargin", message.getProperty("InitialMargin"));
		clientParams.put("Limit1", message.getProperty("Limit1"));
		clientParams.put("Limit2", message.getProperty("Limit2"));
		clientParams.put("Limit3", message.getProperty("Limit3"));
		clientParams.put("Type", message.getProperty("Type"));
		return clientParams;
	}

	private Map toPortfolioMap(Map orderMap) {
		Map clientMap = new HashMap(8);
		clientMap.put("Type", orderMap.get("Type"));
		clientMap.put("MarginLimitName", orderMap.get("MarginLimitName"));
		clientMap.put("AbiCode", orderMap.get("AbiCode"));
		clientMap.put("PortfolioName", orderMap.get("PortfolioName"));
		clientMap.put("InitialMargin", orderMap.get("InitialMargin"));
		clientMap.put("Limit1", orderMap.get("Limit1"));
		clientMap.put("Limit2", orderMap.get("Limit2"));
		clientMap.put("Limit3", orderMap.get("Limit3"));
		// This side effect removes MARGIN_EXISTANCE from the caller's map and sets
		// marginAddNoDelete for the next portfolio-change notify.
		marginAddNoDelete = "NEW".equals((String) orderMap.remove("MARGIN_EXISTANCE"));
		return clientMap;
	}

	private Map marginDeleteParams(Map orderMap) {
		Map clientParams = new HashMap(3);
		clientParams.put("MarginLimitName", orderMap.get("MarginLimitName"));
		clientParams.put("AbiCode", orderMap.get("AbiCode"));
		clientParams.put("PortfolioName", orderMap.get("PortfolioName"));
		return clientParams;
	}

	private Map portfolioDeleteParams(Map orderMap) {
		Map clientParams = new HashMap(3);
		clientParams.put("Type", orderMap.get("Type"));
		clientParams.put("PortfolioName", orderMap.get("PortfolioName"));
		clientParams.put("AbiCode", orderMap.get("AbiCode"));
		return clientParams;
	}

	private Map portfolioKeyFromMessage(ToolIdentifier message) {
		Map clientParams = new HashMap(3);
		clientParams.put("Type", message.getProperty("Type"));
		clientParams.put("PortfolioName", message.getProperty("PortfolioName"));
		clientParams.put("AbiCode", message.getProperty("AbiCode"));
		return clientParams;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Static methods
	// ////////////////////////////////////////////////////////////////////////
	public static String buildHiddenKey(Map msgMap) {
		// Joins AbiCode, AccountType and ISINCode with backslashes. For example, "A", "T" and "I"
		// give "A\T\I". A missing field appears as "null".
		StringBuilder sb = new StringBuilder();
		sb.append((String) msgMap.get("AbiCode"));
		sb.append('\\');
		sb.append((String) msgMap.get("AccountType"));
		sb.append('\\');
		sb.append((String) msgMap.get("ISINCode"));
		return sb.toString();
	}

	// ////////////////////////////////////////////////////////////////////////
	// EventBus callback
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void brokerMessage(BrokerMessage message) {
		// Three event types are handled: showing the frame, opening the add-to-portfolio dialog,
		// and an on-behalf-of change. Any other type is ignored.
		if (message.getType().equals("MonitorShowTool")) {

			switch (message.getStringValue("MonitorShowToolClassName")) {
			case "SubscribeMarginLimitParameters":
			case "SubscribeMarginLimitAlarms":
			case "SubscribeStandardPortfolioParameters":
			case "SubscribeCustomPortfolioParameters":
				showFrame();
				break;
			default:
			}

		} else if (message.getType().equals("ADD_POSITION_TO_PORTFOLIO")) {
			// Capability 1 gets a warning instead of the dialog.
			if (getToolCapability() != 1) {
				String isinCode = (String) message.get("ADD_POSITION_TO_PORTFOLIO");

				((RiskMarginsToolFrame) getFrame()).showAddToPortfolioDialog(isinCode);
			} else {
				getFrame()
						.showWarningMessage(
								"You are a read only user of Margin Limit Tool",
								ResourceBundleRegistry.getString(getToolUnit().getToolId(),
										"ADD_TO_PORTFOLIO"));
			}
		} else if (message.getType().equals("OnBehalfOf_Static_data_Request")) {
			
			// Uses the same monitor as the synchronized handle and flush methods, so no
			// notification is queued or replayed while the streams are re-locked and their caches
			// emptied.
			synchronized (this) {
				subMarginLocked = true;
				subCustomLocked = true;
				subStandardLocked = true;

				if (subMarginCache != null && !subMarginCache.isEmpty()) {
					subMarginCache.clear();
				}
				if (subCustomCache != null && !subCustomCache.isEmpty()) {
					subCustomCache.clear();
				}
				if (subStandardCache != null && !subStandardCache.isEmpty()) {
					subStandardCache.clear();
				}
			}

			// Set before the unsubscribes, so the first successful unsubscribe notify resets the
			// frame and merge maps before resubscribing.
			mustResetForm = true;

			AppLogger.log(
					"RiskMarginLogger",
					Level.SEVERE,
					"Received onbehalfof change, performing unsubscribes");

			unsubscribe("SubscribeMarginLimitAlarms");
			unsubscribe("SubscribeMarginLimitParameters");
			unsubscribe("SubscribeCustomPortfolioParameters");
			unsubscribe("SubscribeStandardPortfolioParameters");
			unsubscribe("Subscribe.Internal.Risk.BondAggrPositions");

		}
	}

	@Override
	public RiskManagementFrame createFrame() {
		// Goes through newFrame, so the static instance tracks the frame the base tool creates.
		return newFrame();
	}
}
