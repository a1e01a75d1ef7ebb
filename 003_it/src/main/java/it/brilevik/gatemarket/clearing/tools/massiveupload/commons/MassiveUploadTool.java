/*
 * Base class for the massive upload tools: on initialize it sets up logging, builds the subclass
 * frame, hooks the menu item that opens it, and asks the server for the line and file-size limits.
 * Server replies arrive through the two inquire callbacks, which fill static limits shared by
 * every instance, or fall back to 1000 lines and 1024 when a value is missing or the request
 * fails. A saved frame-settings reply is held until the frame is first shown, then applied once.
 * submitRequest sends row data back to the server as a submit message.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.ToolMessage;
import unnamed.TradeLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public abstract class MassiveUploadTool extends ClearingAdapterToolInstance {
	public final static String POSITIONS_TRANSFERS_ID = "positions_PositionsTransfers";
	public final static String RECTIFICATIONS_ID = "positions_Rectifications";
	public final static String SUBACCOUNTS_ID = "positions_SubAccounts";

	public final static String GIVEUP_ID = "trades_InternationalGiveUps";
	public final static String TRADES_TRANSFERS_ID = "trades_TradesTransfers";
	public final static String OPENCLOSE_ID = "trades_OpenCloseChanges";
	public final static String CLIENTCODE_ID = "trades_ClientCodeChanges";

	public final static String XSD_PATH = "etc/client/massiveuploadschemas/";

	protected MassiveUploadToolFrame frame;
	protected HashMap submitNotifyAssociation;

	/**
	 * True until showFrame runs once, so frame initialisation and placement happen only on the
	 * first opening.
	 */
	private boolean firstTime;
	/**
	 * Raw frame settings from the server, kept only until the first showFrame applies them and
	 * then discarded.
	 */
	private StringBuilder frameSettings;

	/**
	 * Static, so one server answer serves every tool instance; null means no answer yet, and
	 * UploadWorker then uses its own default.
	 */
	private static Integer maxUploadLines = null;
	private static Integer maxUploadSize = null;

	protected abstract String[] getButtonIds();

	protected abstract MassiveUploadToolFrame createFrame();

	public void revalidateRow(Map row) {
		frame.validateRow(row);
	}

	@Override
	public void initialize() {
		startupMessage("Starting Massive Upload tool");

		setSaveFrameAvaiable(true);
		firstTime = true;
		submitNotifyAssociation = new HashMap();

		// each and every tool has its own log level
		Level logLevel = TradeLogger.getLogLevel(getToolUnit().getToolId());
		_initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), getLoggerName(), logLevel);

		// The frame must exist before the menu item is wired, because its listener calls showFrame
		// on it.
		frame = createFrame();

		getMenuItem(getButtonIds()).addActionListener(e -> showFrame());

		requestUploadLimits();

		startupExecuted();

	}

	/**
	 * Sends one config inquiry for each limit that is still unknown. The Item property set on the
	 * copied identifier comes back on the reply, which is how the callbacks tell the two answers
	 * apart. A limit already set by an earlier instance is not requested again.
	 */
	private void requestUploadLimits() {
		if (maxUploadLines == null) {
			String req = "Item" + Constants.VALUE_SEPARATOR + "MassiveUploadLinesLimit" + Constants.FIELD_SEPARATOR;

			ToolIdentifier serverMsg = getToolUnit().copy();
			serverMsg.setProperty("Item", "MassiveUploadLinesLimit");
			sendMessageToServer(new InquireMessage(serverMsg, new String[] { "Inquire.System.Config", req }, false));
		}
		if (maxUploadSize == null) {
			String req = "Item" + Constants.VALUE_SEPARATOR + "MassiveUploadFileSize" + Constants.FIELD_SEPARATOR;

			ToolIdentifier serverMsg = getToolUnit().copy();
			serverMsg.setProperty("Item", "MassiveUploadFileSize");
			sendMessageToServer(new InquireMessage(serverMsg, new String[] { "Inquire.System.Config", req }, false));
		}
	}

	@Override
	public final void _onInquireData(ToolIdentifier srvMsg, Delivery session, boolean success, String requestId, String localKey, String data, boolean lastMessage, long requestStartTime, long responseTime, ReceiveMessage toolMsg) {
		// A saved frame-setting reply: keep the text for showFrame, adopt its wndID as the frame
		// serial number, then request the settings data stored for this user and window.
		if (localKey.equals("Notify.UserSetting.Frame")) {
			if (data != null) {
				frameSettings = new StringBuilder(data);
				Properties props = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);

				long serialNumber = Long.parseLong(props.getProperty("wndID"));
				frame.setToolFrameSerialNumber(serialNumber);

				String req = new StringBuffer().append("user").append(Constants.VALUE_SEPARATOR).append(getUserName())
						.append(Constants.FIELD_SEPARATOR).append("wndID").append(Constants.VALUE_SEPARATOR)
						.append(frame.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR).toString();
				loadUserSettings("Inquire.UserSetting.Data", req);

			}
		} else {
			if (localKey.equals("Notify.System.Config")) {
				String item = srvMsg.getProperty("Item");
				// Replies are read as semicolon-separated properties; an empty or absent Value
				// triggers the same fallback as a failed request.
				Properties props = PropertyParser.parse(data, ';');
				String value = props.getProperty("Value");
				if (value == null || value.isEmpty()) {
					if ("MassiveUploadLinesLimit".equals(item)) {
						AppLogger.log(getLoggerName(), Level.SEVERE,
								"Got an invalid maxUploadLines, falling back to 1000 lines");
						maxUploadLines = 1000;
					} else if ("MassiveUploadFileSize".equals(item)) {
						AppLogger.log(getLoggerName(), Level.SEVERE,
								"Got an invalid maxUploadSize, falling back to 1024KB");
						maxUploadSize = 1024;
					}
				} else {
					if ("MassiveUploadLinesLimit".equals(item)) {
						maxUploadLines = Integer.valueOf(value);
					} else if ("MassiveUploadFileSize".equals(item)) {
						maxUploadSize = Integer.valueOf(value);
					}
				}
			}
		}
	}

	@Override
	public void _onInquireNotify(ToolIdentifier srvMsg, Delivery session, boolean success, String errorDescr, String localKey, long requestStartTime, long responseTime, ReceiveMessage toolMsg) {
		// Only failures are handled here; a successful reply is processed by _onInquireData. An
		// Item that matches neither limit resets both to their defaults.
		if (localKey.equals("Inquire.System.Config")) {
			String item = srvMsg.getProperty("Item");
			if (!success) {
				if ("MassiveUploadLinesLimit".equals(item)) {
					AppLogger.log(getLoggerName(), Level.SEVERE,
							"Error retrieving maxUploadLines, falling back to 1000 lines: " + errorDescr);
					maxUploadLines = 1000;
				} else if ("MassiveUploadFileSize".equals(item)) {
					AppLogger.log(getLoggerName(), Level.SEVERE,
							"Error retrieving maxUploadSize, falling back to 1024KB: " + errorDescr);
					maxUploadSize = 1024;
				} else {
					AppLogger.log(getLoggerName(), Level.SEVERE,
							"Error retrieving maxUploadLines and maxUploadSize, falling back to defaults: "
									+ errorDescr);
					maxUploadLines = 1000;
					maxUploadSize = 1024;
				}
			}
		}
	}

	protected void submitRequest(String[] submitData) {
		submitRequest(submitData, null);
	}

	/**
	 * OBJ_ID comes from submitData[0], so the array must not be empty, and every key and value in
	 * additionalProperties is cast to String. The service and market ids on the delivery are
	 * fixed.
	 */
	protected void submitRequest(String[] submitData, Map additionalProperties) {
		ToolIdentifier srvMsg = getToolUnit().copy();
		srvMsg.setProperty("OBJ_ID", submitData[0]);
		if (additionalProperties != null)
			for (Iterator iter = additionalProperties.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				srvMsg.setProperty(key, (String) additionalProperties.get(key));
			}

		Delivery session = new Delivery();
		session.setServiceID("100");
		session.setMarketID("CCG");
		SubmitMessage toolMsg = new SubmitMessage(srvMsg, submitData);
		toolMsg.setDelivery(session);
		sendMessageToServer(toolMsg);
	}

	private void showFrame() {
		if (firstTime) {
			firstTime = false;
			init(frame);

			// restore frame position and size. If settings are not saved,
			// place the frame in the center of the screen
			if (frameSettings == null) {
	            // Example: on a 1920x1080 screen a packed 800x600 frame lands at ((1920-800)/2,
	            // (1080-600)/2) = (560, 240).
	            frame.pack();
				
				Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
				frame.setLocation((scrDim.width - frame.getWidth()) / 2, (scrDim.height - frame.getHeight()) / 2);
			} else {
				String s = frameSettings.toString();
				frame.applySettings(s);
				// Clearing and then nulling the buffer means later openings never reapply the
				// stored settings.
				frameSettings.delete(0, frameSettings.length());
				frameSettings = null;
			}
		}
		// Runs on every opening, first or not.
		frame.setResizable(false);
		frame.setVisible(true);
	}

	/**
	 * May return null until the server answers or a fallback is set.
	 */
	public static Integer getMaxUploadLines() {
		return maxUploadLines;
	}

	public static Integer getMaxUploadSize() {
		return maxUploadSize;
	}
}
