/*
 * A window that holds the email settings panel at the top and the notifications configuration
 * panel in the centre. It sends each server reply to one of the two controllers by message name.
 * NotificationsTool calls routeInquiryData, showSubmitResult and handleSubmitAck as replies
 * arrive, and calls initializeOnShow once no inquiry is pending. The frame listens to its own
 * property changes so that email state can enable or limit the notifications editor. It also turns
 * its saved table and filter state into chained text chunks.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.Constants;
import unnamed.ToolWindow;

public class NotificationsToolFrame extends ClearingAdapterToolFrame {

	private EmailConfigController emailCfgCtrl;
	private NotificationsManager notifyConfigController;
	/**
	 * Makes initializeOnShow pack and centre the frame only once.
	 */
	boolean firstShow = true;

	public NotificationsToolFrame(String title, ToolWindow container) {

		super(container);

		super.setSaveToolFrame(true);

		this.setTitle(title);

		this.emailCfgCtrl = new EmailConfigController((NotificationsTool) container, this);

		this.notifyConfigController = new NotificationsManager((NotificationsTool) container);

		// Registers the frame as a listener on itself, so property events fired on it reach
		// propertyChange below.
		this.addPropertyChangeListener(this);
		this.initComponents();

		this.addWindowListener(new FrameCloseListener(this));
	}

	private void initComponents() {
		this.setLayout(new BorderLayout());
		this.add(this.emailCfgCtrl.getPanel(), BorderLayout.NORTH);
		this.add(this.notifyConfigController.getConfigPanel(), BorderLayout.CENTER);
	}

	@Override
	public void setFrameData(String k1, String d1) { // {{{
		// Keys with the TABLE_ prefix restore table state. Any other key is taken as a filter
		// chunk.
		if (k1.startsWith("TABLE_")) {
			this.setTableValue(k1, d1);
		} else {
			this.storeFilterChunk(k1, d1);
		}
	} // }}}

	@Override
	public String[] getFrameData() { // {{{
		List list = new ArrayList();
		list.addAll(this.buildTableList());
		list.addAll(this.buildFilterChunks());

		String[] out = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			StringBuffer sb = (StringBuffer) list.get(i);

			// Chain markers: a single chunk gets -1, the first of several gets 1, middle ones 2,
			// and the last 0. Three chunks are marked 1, 2, 0. Every element must be a
			// StringBuffer for the cast.
			if (i == 0) {
				if (list.size() == 1)
					sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.PAIR_SEPARATOR);
				else
					sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.PAIR_SEPARATOR);
			} else if (i == list.size() - 1) {
				sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.PAIR_SEPARATOR);
			} else {
				sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.PAIR_SEPARATOR);
			}

			out[i] = sb.toString();
		}
		return out;
	} // }}}

	// SUBMIT MANAGEMENT //--//--

	// -----------------------------------------------------------------
	// shows an error reply to the user
	// -----------------------------------------------------------------
	public void showSubmitResult(String msgName, String alert, long requestId) {

		// A standard or risk failure, whether Notify or Inquire and with or without OBO, is passed
		// to the notifications manager first. Every failure then shows a dialog.
		if ("NotifyStandardNotifications".equals(msgName) || "NotifyStandardNotificationsOBO".equals(msgName) || "InquireStandardNotifications".equals(msgName) || "InquireStandardNotificationsOBO".equals(msgName)) {
			this.notifyConfigController.onInquiryReply(msgName, alert, requestId);
		} else if ("NotifyRiskNotifications".equals(msgName) || "NotifyRiskNotificationsOBO".equals(msgName) || "InquireRiskNotifications".equals(msgName) || "InquireRiskNotificationsOBO".equals(msgName)) {
			this.notifyConfigController.onInquiryReply(msgName, alert, requestId);
		}

		GuiConstants.runOnEdt(() -> JOptionPane.showMessageDialog(NotificationsToolFrame.this, "" + msgName + " - " + alert, NotificationsToolFrame.this.getTitle(), JOptionPane.ERROR_MESSAGE));
	}

	// -----------------------------------------------------------------
	// on submit acknowledge
	// -----------------------------------------------------------------
	public void handleSubmitAck(String msgName, long requestId) {

		// An email save ack also refreshes the notification controls, whose editors depend on the
		// stored emails.
		if ("SubmitEmailNotifications".equals(msgName) || "SubmitEmailNotificationsOBO".equals(msgName)) {
			this.emailCfgCtrl.onSaved(msgName, requestId);

			this.notifyConfigController.refreshControls();
		} else if ("SubmitStandardNotifications".equals(msgName) || "SubmitStandardNotificationsOBO".equals(msgName)) {
			this.notifyConfigController.onAck(msgName, requestId);
		} else if ("SubmitRiskNotifications".equals(msgName) || "SubmitRiskNotificationsOBO".equals(msgName)) {
			this.notifyConfigController.onAck(msgName, requestId);
		}
	}

	// -----------------------------------------------------------------
	// on InquireData
	// -----------------------------------------------------------------
	public void routeInquiryData(boolean success, String errorMessage, String msgName, String data, boolean done, long requestId) {

		if (success) {
			// Successful replies with names not listed here are ignored. A null msgName throws
			// NullPointerException in the switch.
			switch (msgName) {

				// ---------------------------------------------------------------------
				// email notifications
				// ---------------------------------------------------------------------
				case "NotifyEmailNotifications":
				case "NotifyEmailNotificationsOBO":
					this.emailCfgCtrl.loadConfig(msgName, data, done);
					break;
				// ---------------------------------
				// notifications
				// ---------------------------------
				case "NotifyClassNames":
				case "NotifyLimitsNames":
				case "NotifyLimitsNamesOBO":
				case "NotifyStandardNotifications":
				case "NotifyStandardNotificationsOBO":
				case "NotifyRiskNotifications":
				case "NotifyRiskNotificationsOBO":
					this.notifyConfigController.onNotifyReply(msgName, data, done, 0L);
					break;
				default:
					break;
			}
		} else {
			// Every failure reaches the notifications manager. The dialog is skipped only when the
			// error text is "No Data".
			this.notifyConfigController.onInquiryReply(msgName, errorMessage, requestId);
			if (!"No Data".equals(errorMessage)) { // FIXME HARDCODED CONSTANT
				GuiConstants.runOnEdt(() -> JOptionPane.showMessageDialog(NotificationsToolFrame.this, "" + msgName + " - " + errorMessage, NotificationsToolFrame.this.getTitle(), JOptionPane.ERROR_MESSAGE));
			}
		}
	}

	// CALL ON STARTUP //--//--

	// -----------------------------------------------------------------
	// clears the frame
	// -----------------------------------------------------------------
	public void clearAll() { // {{{
		this.emailCfgCtrl.clear();
		notifyConfigController.clear();
	} // }}}

	// -----------------------------------------------------------------
	// refreshes the frame once all inquiries are answered; warns and
	// closes the frame when no email domain is defined and no email is set
	// -----------------------------------------------------------------
	public void initializeOnShow() { // {{{

		notifyConfigController.refreshControls();

		if (firstShow) {
			this.pack();
			this.setInCenterOfScreen();
			firstShow = false;
		}

		// With no email domain, a warning is shown. The frame is closed only if no email flag is
		// true: flags {false, false, false} close it, while any true flag keeps it open.
		if (emailCfgCtrl.getDomains().length == 0) {
			NotificationsToolFrame that = this;
			boolean disable = false;
			boolean[] t2 = emailCfgCtrl.getEmailFlags();
			for (boolean t1 : t2) {
				if (t1 == true) {
					disable = true;
					break;
				}
			}
			final boolean tmp = disable;
			GuiConstants.runOnEdt(() -> {
				JOptionPane.showMessageDialog(that, "No email domain defined, please get in contact with market-access@exchange.example to integrate the configuration.", //FIXME HARDCODED MESSAGE
						"Missing Domains",
						JOptionPane.ERROR_MESSAGE);
				if (tmp == false) {
					// A posted WINDOW_CLOSING event runs the window's listeners, including the
					// FrameCloseListener added in the constructor.
					WindowEvent wev = new WindowEvent(that, WindowEvent.WINDOW_CLOSING);
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
				}
			});
		}

	} // }}}

	// ---------------------------------------------------------------------
	@Override
	public void propertyChange(PropertyChangeEvent pce) { // {{{
		if ("emailsStored".equals(pce.getPropertyName())) {
			// The new value must be a Byte. The notifications editor is enabled only when it
			// equals 1.
			notifyConfigController.setEnabled(((Byte) pce.getNewValue()) == 0b01);
		} else if ("numberOfStoredEmails".equals(pce.getPropertyName())) {
			// The editor is given the current email flags each time the stored-email count
			// changes.
			boolean[] tmp = emailCfgCtrl.getEmailFlags();
			notifyConfigController.setEditorFlags(tmp);
		}
	} // }}}
}
