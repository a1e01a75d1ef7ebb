/*
 * Shows and changes member statuses per market. On startup it builds one tab per enabled market
 * that the current series can trade in, subscribes to firm-status updates, and sends every status
 * row to the frame through applyFirmStatus on the GUI thread. Once the server accepts the
 * subscription, live rows are buffered in subsCache while a one-off inquiry fetches the full
 * snapshot. flushCachedSubscribes replays that buffer and unlocks when the snapshot ends or fails.
 * An OnBehalfOf bus event unsubscribes, and the unsubscribe reply rebuilds the tabs and
 * resubscribes only when the new series is still tradable.
 */
package it.brilevik.gatemarket.clearing.tools.stopbutton;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolDeliveryKey;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class StopButtonTool extends ClearingAdapterToolInstance
{
	/**
	 * Property name read back in _onSubscribeStatus to tell which subscription a status reply
	 * belongs to; sendSubscribeFirmStatus sets it to the class name.
	 */
	private static final String SUBSCRIBE_ID = "SubID";
	/**
	 * Property carrying the resubscribe flag as "true" or "false" from unsubscribe to
	 * _onUnsubscribeNotify.
	 */
	private static final String RESUBMIT = "RS";
	
	private StopButtonToolFrame stopButtonToolFrame;
	/**
	 * Maps a subscription class name to the identifier and delivery it was sent with, so
	 * unsubscribe can address the same subscription later.
	 */
	private Map subscribed;
	/**
	 * The frame is set up lazily on the first menu click, not in initialize.
	 */
	private boolean firstTime = true;
	/**
	 * Raw window settings received before the frame is first shown; consumed and set to null on
	 * first open so they are applied only once.
	 */
	private StringBuilder frameSettings;
	
	/**
	 * Set by an OnBehalfOf event and cleared once the tabs have been rebuilt, either in
	 * unsubscribe or in the unsubscribe reply.
	 */
	private volatile boolean mustResetForm = false;
	/**
	 * True from the moment the subscription is accepted until the snapshot inquiry completes;
	 * while set, live rows are queued instead of applied.
	 */
	private volatile boolean subscribeLocked;
	
	/**
	 * Created lazily and reset to null after each flush; holds HashMap copies of live rows that
	 * arrived while subscribeLocked was set.
	 */
	private List subsCache;

	@Override
	public void initialize()
	{
		startupMessage("Starting Stop Button tool");

		subscribed = new HashMap();

		setSaveFrameAvaiable(true);

		final String logName = getToolUnit().getToolId();

		//creating logger and output all log events to file:
		Level level = TradeLogger.getLogLevel(logName);

		_initLogger(TradeLogger.getLogFile(logName), "Stop Button Tool", level);

		stopButtonToolFrame = new StopButtonToolFrame(ResourceBundleRegistry.getString(logName, "MAIN_FRAME_TITLE"), this);

		getMenuItem(new String[] {"TOOLS","STOP_BUTTON"}).addActionListener(ae ->
		{
			ClearingDataStore store = ClearingDataStore.getInstance();
			// Checked on every click, not once, because an OnBehalfOf change can switch the
			// current series to one that is not tradable.
			if(!store.isSeriesTradable(store.getCurrentSeriesId()))
			{
				JOptionPane.showMessageDialog(stopButtonToolFrame, "You are not allowed to use the stop button tool",
						"Not a GCM Member", JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				if(firstTime)
				{
					firstTime = false;
					init(stopButtonToolFrame);
					// With no saved settings the default layout is built and centred; otherwise
					// the stored settings string replaces that layout.
					if(frameSettings == null)
					{
						stopButtonToolFrame.buildLayout();
						stopButtonToolFrame.pack();
						stopButtonToolFrame.setInCenterOfScreen();
					}
					else
					{
						final String stringSettings = frameSettings.toString();
						stopButtonToolFrame.applySettings(stringSettings);
						frameSettings.delete(0, frameSettings.length());
						frameSettings = null;
					}
				}
				stopButtonToolFrame.setVisible(true);
			}
		});

		ClearingDataStore dataStore = ClearingDataStore.getInstance();
		final String userName = dataStore.getCurrentSeriesId();

		// A non-tradable series gets no tabs and no subscription; the menu action refuses to open
		// the window for it anyway.
		if(dataStore.isSeriesTradable(userName))
		{
			loadSubscriptions();
			sendSubscribeFirmStatus();
		}
		else
		{
			AppLogger.log("Stop Button Tool", Level.SEVERE, String.format(
					"Member %s is not a GCM among markets, the tool will be disabled", userName));
		}

		// Registers this tool so that brokerMessage receives OnBehalfOf events.
		EventBus.subscribe("OnBehalfOf", this);

		startupExecuted();
	}

	private void loadSubscriptions()
	{
		final List markets = new ArrayList();
		ClearingDataStore dataStore = ClearingDataStore.getInstance();
		String userName = dataStore.getCurrentSeriesId();
		for (Market market : (Collection<Market>) dataStore.getProducts())
		{
			if (dataStore.isMarketEnabled(market.getId()))
			{
				if (dataStore.isSeriesTradableInMarket(userName, market.getId()))
				{
					stopButtonToolFrame.addEntry(market);
					markets.add(market.getId());
				}
			}
		}
		for (MarketEntry entry : (Collection<MarketEntry>) dataStore.getSortedSeries())
		{
			if (markets.contains(entry.getMarketId()))
			{
				stopButtonToolFrame.addDetail(entry);
			}
		}
	}

	@Override
	public void brokerMessage(BrokerMessage msg)
	{
		if(msg.getType().equals("OnBehalfOf"))
		{
			ClearingDataStore dataStore = ClearingDataStore.getInstance();
			String userName = dataStore.getCurrentSeriesId();
			// Set before unsubscribing so whichever path completes the unsubscribe, the reply or
			// the unmapped-key branch, clears and rebuilds the tabs.
			mustResetForm = true;
			if(dataStore.isSeriesTradable(userName))
			{
				unsubscribe("SubscribeFirmStatus", true);
			}
			else
			{
				// The new series may not use the tool, so the window is closed and the
				// subscription is dropped without a new one.
				stopButtonToolFrame.dispatchEvent(new WindowEvent(stopButtonToolFrame, WindowEvent.WINDOW_CLOSING));
				unsubscribe("SubscribeFirmStatus", false);
			}
		}
	}

	//Requests the current firm status once the subscription has been accepted
	private void sendInquireFirmStatus()
	{
		String request[] = { "InquireFirmStatus", "GKMarket=CCG;", "1" };
		ToolIdentifier msg = getToolUnit().copy();
		// The millisecond suffix makes each request id distinct, e.g.
		// "InquireFirmStatus.<millis>".
		String rid = request[0] + "." + System.currentTimeMillis();
		msg.setProperty("OBJ_ID", rid);
		InquireMessage inquireReq = new InquireMessage(msg, request, true, true);
		Delivery session = new Delivery("100", "CCG", null);
		inquireReq.setDelivery(session);
		sendMessageToServer(inquireReq);
	}

	@Override
	public void _onInquireNotify(ToolIdentifier rsp, Delivery rspSession, boolean success, String errorDetail, String specification, long status, long seqNo, ReceiveMessage call)
	{
		// Only a failed inquiry is handled here: it flushes the cache so live rows are not held
		// back forever.
		if (specification.equals("InquireFirmStatus"))
		{
			if (success == false)
			{
				flushCachedSubscribes();
			}
		}
	}

	@Override
	public void _onInquireData(ToolIdentifier srvMsg, Delivery msgSession, boolean success, String errorDetail, String specification, String marketID, boolean isLast, long updateNo, long updateQty, ReceiveMessage call)
	{
		//inquire user window settings:
		if (specification.equals("Notify.UserSetting.Frame"))
		{
			if (marketID != null)
			{
				// The raw string is kept for applySettings on first open. Its window id then keys
				// a data inquiry built from the pairs user/<user name> and wndID/<id>, with
				// VALUE_SEPARATOR inside each pair and FIELD_SEPARATOR after it.
				frameSettings = new StringBuilder(marketID);
				Properties properties = PropertyParser.parse(marketID, ';');
				long currentWindowId = Long.parseLong(properties.getProperty("wndID"));
				String request = (new StringBuffer()
						.append("user")
						.append(Constants.VALUE_SEPARATOR)
						.append(getUserName())
						.append(Constants.FIELD_SEPARATOR)
						.append("wndID")
						.append(Constants.VALUE_SEPARATOR)
						.append(currentWindowId)
						.append(Constants.FIELD_SEPARATOR)).toString();

				loadUserSettings("Inquire.UserSetting.Data", request);
			}
		}
		else if (specification.equals("Notify.UserSetting.Data"))
		{
			if ((marketID == null) || (marketID.length() == 0))
			{
				return;
			}
			// Unlike the frame reply above, which is split on ';', data replies use
			// FIELD_SEPARATOR; Item is the setting key and Data its value.
			Properties properties = PropertyParser.parse(marketID, Constants.FIELD_SEPARATOR);
			String data = properties.getProperty("Data");
			String item = properties.getProperty("Item");
			stopButtonToolFrame.setFrameData(item, data);
		}
		else if (specification.equals("NotifyFirmStatus"))
		{
			if (success == true && marketID != null && marketID.length() != 0)
			{
				final Properties properties = PropertyParser.parse(marketID, Constants.FIELD_SEPARATOR);
				GuiConstants.runOnEdt(() -> applyFirmStatus(properties));
				// Live rows buffered during the snapshot are released only after the last snapshot
				// row, so they are queued after it and not overwritten by older data.
				if (isLast)
				{
					flushCachedSubscribes();
				}
			}
			else
			{
				// An empty or failed snapshot still releases the buffer and clears
				// subscribeLocked.
				flushCachedSubscribes();
				if (!success)
				{
					AppLogger.log("Stop Button Tool", Level.SEVERE, String.format(
							"Error on class %s, specification %s",
							specification, errorDetail));
				}
			}
		}
	}

	private void applyFirmStatus(Map properties)
	{
		// The same three keys that submitChangeFirmStatus writes are read back here from each
		// status row.
		String mID = (String) properties.get("AbiCode");
		String market = (String) properties.get("MarketId");
		String status = (String) properties.get("Status");
		stopButtonToolFrame.updateStatus(mID, market, status);
	}

	private void sendSubscribeFirmStatus()
	{
		String request[] = { "SubscribeFirmStatus", "GKMarket=CCG;", "1" };
		ToolIdentifier msg = getToolUnit().copy();
		// SubID lets _onSubscribeStatus recognise this subscription; OBJ_ID carries a timestamped
		// request id.
		msg.setProperty("SubID", "SubscribeFirmStatus");
		Delivery session = new Delivery("100", "CCG", null);
		String rid = request[0] + "." + System.currentTimeMillis();
		msg.setProperty("OBJ_ID", rid);
		ToolDeliveryKey toolKey = new ToolDeliveryKey(msg, session);
		SubscribeMessage subReq = new SubscribeMessage(toolKey.toolIdentifier.copy(), request);
		subReq.setDelivery(toolKey.delivery);
		// The stored key keeps the original identifier, while the request is sent with a copy of
		// it.
		subscribed.put("SubscribeFirmStatus", toolKey);
		sendMessageToServer(subReq);
	}

	@Override
	public synchronized void _onSubscribeData(ToolIdentifier srvMsg, Delivery msgSession, boolean success, String message, String results, String marketID, long updateNo, long updateQty, ReceiveMessage call)
	{
		// A successful row with an empty payload is dropped silently; only failures are logged.
		if ((success == true) && (marketID != null) && (marketID.length() != 0))
		{
			final Properties properties = PropertyParser.parse(marketID, Constants.FIELD_SEPARATOR);
			if (subscribeLocked)
			{
				if (subsCache == null)
				{
					subsCache = new ArrayList();
				}
				// Synchronized with flushCachedSubscribes, so a row cannot be added while the
				// cache is being drained and nulled.
				subsCache.add(new HashMap(properties));
			}
			else
			{
				GuiConstants.runOnEdt(() -> applyFirmStatus(properties));
			}
		}
		else if (!success)
		{
			AppLogger.log("Stop Button Tool", Level.SEVERE, String.format(
					"Error on class %s, specification %s",
					results, message));
		}
	}

	/**
	 * The resubscribe choice travels as the RS property of the tool message and is read back in
	 * onUnsubscribe. With no mapped key, the tabs are rebuilt and a new subscription is sent
	 * straight away when reSubscribe is set.
	 */
	protected void unsubscribe(final String key, boolean reSubscribe)
	{
		ToolDeliveryKey toolKey = (ToolDeliveryKey) subscribed.get(key);
		if (toolKey != null)
		{
			ToolIdentifier toolMsg = toolKey.toolIdentifier;
			Delivery msgSession = toolKey.delivery;
			UnsubscribeMessage ureq = new UnsubscribeMessage(toolMsg);
			ureq.setDelivery(msgSession);
			toolMsg.setProperty("ClassName", key);
			toolMsg.setProperty(RESUBMIT, String.valueOf(reSubscribe));
			sendMessageToServer(ureq);
			// Removing the mapping sends a repeated unsubscribe for the same key into the branch
			// below, which rebuilds the tabs locally.
			subscribed.remove(key);
		}
		else
		{
			String message = String.format("Unsubscribe error: %s is a not mapped subscribe!", key);
			AppLogger.log("Stop Button Tool", Level.SEVERE, message);
			try
			{
				// invokeAndWait blocks until the tabs are rebuilt, so mustResetForm is cleared and
				// any new subscription is sent only after the tabs exist again.
				SwingUtilities.invokeAndWait(() ->
				{
					stopButtonToolFrame.resetTabs(true);
					loadSubscriptions();
				});
				mustResetForm = false;
			}
			catch (InterruptedException | InvocationTargetException e)
			{
				AppLogger.log("Stop Button Tool", Level.SEVERE, "Exception on AWT after onbehalfof change for " + key
						+ ", exception: " + e.getMessage());
				e.printStackTrace();
			}
			if (reSubscribe)
			{
				AppLogger.log("Stop Button Tool", Level.SEVERE, "New subscribes after onbehalfof change");
				sendSubscribeFirmStatus();
			}
		}
	}

	@Override
	public void _onUnsubscribeNotify(ToolIdentifier srvMsg, Delivery msgSession, boolean success, String message, long updateNo, long updateQty, ReceiveMessage call)
	{
		String className = srvMsg.getProperty("ClassName");
		if (success)
		{
			// A missing RS property parses as false, so no resubscription happens.
			boolean reSubmit = Boolean.parseBoolean(srvMsg.getProperty(RESUBMIT));
			if (mustResetForm)
			{
				try
				{
					SwingUtilities.invokeAndWait(() ->
					{
						stopButtonToolFrame.resetTabs(true);
						// Without resubmission the tabs are cleared and left empty, matching a
						// series that may not use the tool.
						if (reSubmit)
						{
							loadSubscriptions();
						}
					});
					mustResetForm = false;
				}
				catch (InterruptedException | InvocationTargetException e)
				{
					AppLogger.log("RiskMarginLogger", Level.SEVERE, "Exception on AWT after onbehalfof change for " + className
							+ ", exception: " + e.getMessage());
					e.printStackTrace();
				}
			}
			// Only the firm-status subscription triggers a new subscribe; replies for any other
			// class name just reset the form.
			if ("SubscribeFirmStatus".equals(className))
			{
				if (reSubmit)
				{
					AppLogger.log("Stop Button Tool", Level.SEVERE, "New subscribes after onbehalfof change");
					sendSubscribeFirmStatus();
				}
				else
				{
					AppLogger.log("Stop Button Tool", Level.INFO, "No new subscribes after onbehalfof change, member is not a GCM");
				}
			}
		}
		else
		{
			AppLogger.log("Stop Button Tool", Level.SEVERE, String.format(
					"Error on unsubscribe, specification: %s",
					message));
		}
	}

	@Override
	public void _onSubscribeStatus(ToolIdentifier srvMsg, Delivery msgSession, boolean success, String status, String console, String message, long updateQty, long updateNo, ReceiveMessage call)
	{
		Properties properties = PropertyParser.parse(message, Constants.FIELD_SEPARATOR);
		String className = srvMsg.getProperty(SUBSCRIBE_ID);

		try
		{
			int statusId = Integer.parseInt(properties.getProperty("StatusId"));
			// Only status ids 0 and 2 start the snapshot; every other id discards any buffered
			// rows and logs the failure.
			if ((statusId == 0) || (statusId == 2))
			{
				if ("SubscribeFirmStatus".equals(className))
				{
					// The lock is set before the tables are cleared and the inquiry is sent, so
					// live rows arriving meanwhile wait in subsCache.
					subscribeLocked = true;
					SwingUtilities.invokeLater(stopButtonToolFrame::refreshTables);
					sendInquireFirmStatus();
					AppLogger.log("Stop Button Tool", Level.SEVERE, String.format(
							"Sending Inquire for %s, After subscribe status %d",
							className, statusId));
				}
			}
			else
			{
				if (subsCache != null)
				{
					subsCache.clear();
				}
				AppLogger.log("Stop Button Tool", Level.SEVERE, String.format(
						"Error on subscription %s, specification: %s, status: %d",
						className, status, statusId));
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}

	public void submitChangeFirmStatus(String clearingMemberRegistrationCode, String segment, String status)
	{
		char rSeparator = Constants.FIELD_SEPARATOR;
		char dataSeparator = Constants.VALUE_SEPARATOR;

		// Builds the three AbiCode, MarketId and Status pairs that applyFirmStatus reads from
		// status rows, each followed by FIELD_SEPARATOR, and appends them after the market prefix.
		String input = (new StringBuffer()
				.append("AbiCode").append(dataSeparator).append(clearingMemberRegistrationCode).append(rSeparator)
				.append("MarketId").append(dataSeparator).append(segment).append(rSeparator)
				.append("Status").append(dataSeparator).append(status).append(rSeparator))
				.toString();

		ToolIdentifier msg = getToolUnit().copy();
		// This OBJ_ID is fixed, unlike the timestamped ids used for subscribe and inquire
		// requests.
		msg.setProperty("OBJ_ID", "SubmitChangeFirmStatus");
		String[] data = { "SubmitChangeFirmStatus", "GKMarket=CCG;" + input, "1" };
		Delivery session = new Delivery();
		session.setServiceID("100");
		session.setMarketID("CCG");
		SubmitMessage msgToSrv = new SubmitMessage(msg, data);
		msgToSrv.setDelivery(session);
		sendMessageToServer(msgToSrv);
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier rsp, Delivery rspSession, boolean success, String errorDetail, String specification, long status, long seqNo, ReceiveMessage call)
	{
		// Successful submits produce no reaction here; only failures are shown on the GUI thread
		// and logged.
		if (specification.equals("SubmitChangeFirmStatus") && !success)
		{
			GuiConstants.runOnEdt(() -> stopButtonToolFrame.showError(errorDetail, specification));
			AppLogger.log("Stop Button Tool", Level.SEVERE, String.format("Error changing member status: %s", errorDetail));
		}
	}

	private synchronized void flushCachedSubscribes()
	{
		// Called when the snapshot ends or fails; an empty or absent cache still unlocks.
		if ((subsCache != null) && (!subsCache.isEmpty()))
		{
			AppLogger.log("Stop Button Tool", Level.INFO, "Sending " + subsCache.size() + " cached subscribe notifications");
			for (Object element : subsCache)
			{
				final Map map = (Map) element;
				// Runs applyFirmStatus on the GUI thread, as the live path does, so it follows the
				// queued snapshot rows.
				GuiConstants.runOnEdt(() -> applyFirmStatus(map));
			}
			subsCache.clear();
			subsCache = null;
		}
		// Unlocking last, under the same lock as _onSubscribeData, makes later rows go straight to
		// applyFirmStatus.
		subscribeLocked = false;
	}
}
