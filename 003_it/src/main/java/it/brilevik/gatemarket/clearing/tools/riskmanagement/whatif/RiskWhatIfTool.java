/*
 * Backs the What-If frame with server traffic: it creates the frame, fills the shared static
 * BOND_MODEL with bond instruments keyed by ISIN, and fetches the upload line and size limits once
 * per process. handleMessage and handleTimedMessage route notifications by class name to handlers
 * that post frame updates onto the event thread. Portfolio status changes arrive through the
 * PortfolioDataObservable registered in initForm. Switching the bond positions subscription uses
 * bondsLock and bondsUnsubscribed as a handshake: subscribeMemberPositions waits after
 * unsubscribing until _onUnsubscribeNotify reports the old subscription gone.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.PortfolioDataObservable;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.upload.WhatIfUploadFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * RiskWhatIfTool is the Main Tool Class for handling the Risk What-If Limits and business logic
 * behind it.
 * Data is exchanged in form of id->value strings inside maps.
 */
public class RiskWhatIfTool extends RiskManagementTool implements Observer {
	public static final String BONDS_UPLOAD_ID = "whatif_Bonds";
	public static final String DERIVATIVES_UPLOAD_ID = "whatif_Derivatives";
	public static final String XSD_PATH = "etc/client/massiveuploadschemas/";
	
	/**
	 * Static, so once an answer has set them, later tool instances skip the config inquiry; null
	 * means no answer yet.
	 */
	private static Integer maxUploadLines = null;
	private static Integer maxUploadSize = null;
	
	/**
	 * Shared instrument table keyed by HiddenKey, which onBondInstrument sets to the ISIN code;
	 * RiskWhatIfFrame.onAdd checks it for rows.
	 */
	public static KeyedTableModel BOND_MODEL = new KeyedTableModel("HiddenKey");
	static {
		BOND_MODEL.addColumn("ClassId");
		
		BOND_MODEL.addColumn("ISINCode");
		BOND_MODEL.addColumn("Description");
		BOND_MODEL.addColumn("MktPrice");
		BOND_MODEL.addColumn("CouponRate");
		BOND_MODEL.addColumn("Currency");
		BOND_MODEL.addColumn("ExpiryDate");
	}
	
	/**
	 * Guards bondsUnsubscribed between the thread waiting in subscribeMemberPositions and the
	 * unsubscribe callback.
	 */
	private Object bondsLock = new Object();
	private boolean bondsUnsubscribed;
	private WhatIfUploadFrame uploadFrame;

	@Override
	public void initialize() {
		super.initialize();
		reloadBondInstruments();
		initConfigLimits();
	}
	
	private void initConfigLimits() {
		String key;
		ToolIdentifier limitsMsg;
	
		if (maxUploadLines == null) {
			key = "Item"+Constants.KEY_VALUE_SEPARATOR+"MassiveUploadLinesLimit"+Constants.FIELD_SEPARATOR;
			limitsMsg = getToolUnit().copy();
			// The Item property travels with the request so onSystemConfig can tell which limit an
			// answer belongs to.
			limitsMsg.setProperty("Item", "MassiveUploadLinesLimit");
			sendMessageToServer(new InquireMessage(limitsMsg, new String[] { "Inquire.System.Config", key }, false));
		}
		
		if (maxUploadSize == null) {
			key = "Item"+Constants.KEY_VALUE_SEPARATOR+"MassiveUploadFileSize"+Constants.FIELD_SEPARATOR;
			limitsMsg = getToolUnit().copy();
			limitsMsg.setProperty("Item", "MassiveUploadFileSize");
			sendMessageToServer(new InquireMessage(limitsMsg, new String[]{ "Inquire.System.Config", key }, false));
		}
	}

	@Override
	public RiskManagementFrame createFrame() {
		return new RiskWhatIfFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), this);
	}

	@Override
	public String[] getMenuPath() {
		return new String[] { "RISK_MANAGEMENT", "WHATIF_LIMIT" };
	}

	@Override
	public String getLoggerName() {
		return "RiskWhatIfLogger";
	}

	@Override
	public void initForm() {
		PortfolioDataObservable.getInstance().addObserver(this);
	}
	
	public void reloadBondInstruments() {
		// Rows are cleared first so the reply rebuilds the table instead of adding to stale data;
		// until it arrives the table is empty.
		BOND_MODEL.clearRows();
		sendRequest(new String[] { "Inquire.Internal.Risk.BondInstruments", "GKMarket=CCG;", "1" });
	}
	
	public void inquireWhatIf(Map<String, String> data) {
		String marketData = toPropertyString(data);
		Map<String, String> skipResult = new HashMap<String, String>();
		skipResult.put("SKIP_RECV", "true");
		
		// The answer comes back as a NotifyWhatIf message, handled by notifyWhatIf on the event
		// thread.
		sendRequestWithParams(new String[] { "InquireWhatIf", "GKMarket=CCG;" + marketData, "1" }, skipResult);
	}

	private void notifyWhatIf(final Map<String, String> data) {
		GuiConstants.runOnEdt(new WhatIfLoadRunnable(this, data));
	}
	
	@Override
	protected void handleMessage(ToolIdentifier answer, String className, Map body, boolean isReceiver) {
		// Class names not listed here are ignored.
		switch (className) {
		case "NotifyWhatIf": notifyWhatIf(body); return;
		case "NotifyInternalRiskBondInstruments" : { onBondInstrument(body); return ; }
		case "Notify.System.Config": { onSystemConfig(answer, body); return; }
		}
	}

	private void onSystemConfig(ToolIdentifier answer, Map<String, String> body) {
		String itemId = answer.getProperty("Item");
		String value = body.get("Value");
		
		// A missing or empty value sets a fallback instead: 1000 lines, or 1024 for the file size,
		// which the log states in KB.
		if (value != null && !value.isEmpty()) {
			if ("MassiveUploadLinesLimit".equals(itemId))
				maxUploadLines = Integer.valueOf(value);
			else if ("MassiveUploadFileSize".equals(itemId))
				maxUploadSize = Integer.valueOf(value);
		} else {
			if ("MassiveUploadLinesLimit".equals(itemId)) {
				AppLogger.log(getLoggerName(), Level.SEVERE, "Got an invalid maxUploadLines, falling back to 1000 lines");
				maxUploadLines = 1000;
			}
			else if ("MassiveUploadFileSize".equals(itemId)) {
				AppLogger.log(getLoggerName(), Level.SEVERE, "Got an invalid maxUploadSize, falling back to 1024KB");
				maxUploadSize = 1024;
			}
		}
	}

	private void onBondInstrument(Map<String, String> data) {
		if (data == null || data.isEmpty())
			return;
		
		// HiddenKey is the model's key column, so instruments are keyed by ISIN.
		data.put("HiddenKey", data.get("ISINCode"));
		
		try {
			BOND_MODEL.addRow(data);
		} catch (TableException e) {
			// The exception is only printed here; processing goes on with the next notification.
			System.err.println("RiskWhatIf::onBondData -> duplicate key: " + data);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof PortfolioDataObservable)
			onPortfolioStatusChanged(((PortfolioDataObservable)o).getData());
	}

	private void onPortfolioStatusChanged(final Map<String, String> data) {

		String selectedPortfolioStatus = data.get("MarginLimitStatus");
		String changedPortfolioStatus = data.get("PortfolioStatus");
		String status;

		// "R" in either status removes the portfolio via updateGraph; equal statuses keep that
		// status; differing statuses become "D" only when a margin limit status exists, e.g.
		// selected "A" and changed "S" give "D" and a refreshTable call.
		if ("R".equals(selectedPortfolioStatus) || "R".equals(changedPortfolioStatus))
			status = "R";
		// Same portfolio status change
		else if (changedPortfolioStatus.equals(selectedPortfolioStatus))
			status = selectedPortfolioStatus;
		// Different status without a margin limit status: skip update
		else if (selectedPortfolioStatus == null || selectedPortfolioStatus.isEmpty())
			return;
		// Different status: forcing deleted marker
		else
			status = "D";

		GuiConstants.runOnEdt(() -> {
			// Equal statuses other than "A", "D" or "R" reach here but trigger no update.
			if ("A".equals(status) || "D".equals(status))
				getFrame().refreshTable(data, false);
			else if ("R".equals(status))
				getFrame().updateGraph(data, false);
		});
	}
	
	@Override
	public void brokerMessage(BrokerMessage event) {
		if (event.getType().equals("OnBehalfOf_Static_data_Request")) {
			AppLogger.log("RiskWhatIfLogger", Level.SEVERE, "Received onbehalfof change -> clearing current data");
			
			try {
				// Blocks until the frame has reset on the event thread, so data for the new
				// on-behalf-of identity is never mixed with the old.
				SwingUtilities.invokeAndWait(() -> getFrame().reset());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void subscribeBondAggrPositions() {
		// Only the bond aggregated positions subscription is cancelled here; nothing new is
		// subscribed.
		mustResetForm = false;
		unsubscribe("Subscribe.Internal.Risk.BondAggrPositions");

	}
	
	public void subscribeMemberPositions(String membersList, String accountType) {
		mustResetForm = false;
		// When an old subscription was cancelled, waits for onRequestCompleted to notify, so the
		// new subscription does not overlap it. The wait has no timeout; a flag records a notify
		// sent before the wait starts.
		synchronized (bondsLock) { bondsUnsubscribed = false; }
		if (unsubscribe("Subscribe.Internal.Risk.BondAggrPositions")) {
			synchronized (bondsLock) {
				try {
					while (!bondsUnsubscribed)
						bondsLock.wait();
				} catch (InterruptedException e) {
					System.err.println("subscribeBondsPositions: "+e.getMessage());
				}
			}
		}
		
		// Members "111|222" with account "P" give
		// "BusSnapshot=Y;MembersList=111|222;AccountType=P;".
		StringBuilder subscriptionField = new StringBuilder("BusSnapshot=Y;");
		subscriptionField.append("MembersList");
		subscriptionField.append("=");
		subscriptionField.append(membersList);
		subscriptionField.append(";");
		subscriptionField.append("AccountType");
		subscriptionField.append("=");
		subscriptionField.append(accountType);
		subscriptionField.append(";");

		String[] tokens = new String[] { "Subscribe.Internal.Risk.BondAggrPositions", "GKMarket=CCG;"+subscriptionField, "1" };
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SubID", "Subscribe.Internal.Risk.BondAggrPositions");
		params.put("ClassName", "Subscribe.Internal.Risk.BondAggrPositions");

		subscribeWithParams(tokens, params);
	}
	
	@Override
	public void _onUnsubscribeNotify(ToolIdentifier request, Delivery session, boolean success, String errorMessage, long executionTime, long inquireTime, ReceiveMessage callback) {
			
		String className = request.getProperty("ClassName");
		
		// A failed unsubscribe also releases the waiter, so subscribeMemberPositions goes on to
		// subscribe anyway.
		if (!success) {
			synchronized (bondsLock) {
				bondsUnsubscribed = true;
				bondsLock.notifyAll();
			}
			
			AppLogger.log("RiskWhatIfLogger", Level.SEVERE, "Unsubscribe error after onbehalfof change for " + className
					+ ", specification: " + errorMessage);
			return;
		}
		
		switch (className) {
		case "Subscribe.Internal.Risk.BondAggrPositions":
			// Only the bond positions class wakes the waiter and refreshes the frame's bond table.
			synchronized (bondsLock) {
				bondsUnsubscribed = true;
				bondsLock.notifyAll();
			}
			((RiskWhatIfFrame)getFrame()).refreshBondData();
			break;
		}
	}
	
	private void onBondAggrPositions(Map<String, String> data) {
		// Keys each position as AbiCode\AccountType\ISINCode, e.g. "111\P\X1", so one member,
		// account and instrument map to one row.
		data.put("HiddenKey", bondKey(data));
		GuiConstants.runOnEdt(() -> ((RiskWhatIfFrame)getFrame()).updateBondData(data));
	}
	
	@Override
	protected void handleTimedMessage(ToolIdentifier answer, String className, Map body,
			long inquireTime, long receptionTime, ReceiveMessage callback) {
		
		switch (className) {
		case "NotifyBondAggrPositions":  onBondAggrPositions(body); return;
		}
	}
	
	public static String bondKey(Map<String, String> data) {
		StringBuilder key = new StringBuilder();
		key.append(data.get("AbiCode"));
		key.append("\\");
		key.append(data.get("AccountType"));
		key.append("\\");
		key.append(data.get("ISINCode"));
		return key.toString();
	}

	public void openUploadFrame(String currentPortfolioType) {
		// Built once on first use and reused; only the portfolio type is updated on each later
		// call.
		if (uploadFrame == null) {
			uploadFrame = new WhatIfUploadFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "WHATIF_UPLOAD_TITLE"), this);
			init(uploadFrame);
			uploadFrame.pack();
			uploadFrame.setInCenterOfScreen();
			uploadFrame.setResizable(false);
		}
		
		uploadFrame.setPortfolioType(currentPortfolioType);
		uploadFrame.setVisible(true);
	}

	public void editPositions() {
		getFrame().onAdd();
	}
	
	/**
	 * Null or non-numeric text gives -1, "42" gives 42; "-1" itself also yields -1.
	 */
	public static int parseIntOrMinusOne(String value) {
		if (value == null)
			return -1;
		
		int result = -1;
		try {
			result = Integer.parseInt(value);
		} catch(NumberFormatException e) {}
		return result;
	}

}
