/*
 * Holds the three configured email addresses, the allowed domains and a per-slot "defined" flag
 * for the notifications tool. loadConfig parses a configuration string into these and then pushes
 * the emails into the panel. save hands new emails to the tool and files a callback under the
 * request id it receives. onSaved runs that callback when the store is confirmed. setSaved and
 * loadConfig report state to the main frame through property-change events.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

import unnamed.Constants;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;

public class EmailConfigController {

	private NotificationsTool tool;
	private EmailsConfigPanel panel;
	/**
	 * Pending save callbacks keyed by request id; save fills it, and onSaved or clear drains it.
	 */
	private HashMap callbacks;
	private String[] emails = new String[3];
	private String[] domains = new String[0];
	private boolean saved;
	private boolean[] emailFlags;
	private NotificationsToolFrame mainFrame;

	public EmailConfigController(NotificationsTool tool, NotificationsToolFrame mainFrame) {
		this.tool = tool;
		this.mainFrame = mainFrame;
		this.callbacks = new HashMap();
		this.panel = new EmailsConfigPanel(this);
	}

	public EmailsConfigPanel getPanel() {
		return panel;
	}

	public void save(String[] emails, Runnable callback) {
		// reset the flags
		emailFlags = new boolean[] { false, false, false } ; 
		// Files the caller's callback under whatever request id it receives, for onSaved to find.
		RequestIdCallback requestIdCallback = requestId -> {
			Runnable previousValue = (Runnable) callbacks.put(requestId, callback);
		};
		tool.submitEmailNotifications(emails,requestIdCallback);
	}

	public void loadConfig(String configName, String emailsConfig, boolean notify) {
		// parse email config and search for "Email1" ... "Email3"
		Properties props = PropertyParser.parse(emailsConfig, Constants.PROPERTY_SEPARATOR);
		for (int i=0;i<3;i++) {
			String emailProp = props.getProperty("Email" + (i+1));
			if (emailProp==null) {
				emailProp = "";
			}
			emails[i] = emailProp.trim();
			// emailFlags is null until save(), clear() or a first load sets it.
			if (emailFlags == null) {
				emailFlags = new boolean[] { false, false, false };
			}
			// A slot is flagged only when its trimmed value is non-empty, e.g. a blank Email2
			// leaves emails[1] as "" and emailFlags[1] false.
			emailFlags[i] = !emailProp.trim().isEmpty();
		}
		String domainsProp = props.getProperty("EmailDomains");
		// When EmailDomains is missing or empty, domains keeps its previous value.
		if (domainsProp!= null && domainsProp.length()>0) {
			domains = domainsProp.split(String.valueOf(Constants.LIST_SEPARATOR));
		}
		if (domains==null || (domains.length==1 && domains[0].length()==0)) {
			domains = new String[0];
		}
		if (notify) {
			// Distinct old and new values make the event fire on every notifying load.
			mainFrame.firePropertyChange("numberOfStoredEmails", 0L, 1L);
		}
		GuiConstants.runOnEdt(() -> { panel.setEmails(emails); });
	}

	public boolean[] getEmailFlags() {
		return emailFlags;
	}

	public String[] getDomains() {
		return domains;
	}
	
	public void clear() {
		emailFlags = new boolean[] { false, false, false };
		domains = new String[0];
		panel.clear();
		callbacks.clear();
	}
	
	public void onSaved(String configName, long requestId) {
		// Removing the entry means a second confirmation for the same id finds no callback but
		// still shows the message.
		final Runnable callback = (Runnable)callbacks.remove(requestId);
		if (callback!=null) {
			GuiConstants.runOnEdt(callback);
		}
		GuiConstants.runOnEdt(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(panel, "Emails stored!", configName,JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	public void setSaved(boolean saved) {
		boolean oldSaved = this.saved;
		this.saved = saved;
		// The frame fires the event only when the flag actually changes, so repeated
		// setSaved(false) calls while typing notify once.
		mainFrame.firePropertyChange("emailsStored", oldSaved?(byte)1:0, saved?(byte)1:0);
	}
}
