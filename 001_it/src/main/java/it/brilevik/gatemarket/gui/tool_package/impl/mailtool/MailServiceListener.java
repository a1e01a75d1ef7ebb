/*
 * Contract for the service side of the mail tool: deliver a composed message, supply the recipient
 * list and accept log lines at a java.util.logging level.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.util.List;
import java.util.logging.Level;

public interface MailServiceListener {
	
	void sendMessage(Object[] addressees, String title, String message, String market, String marketID);
	List getRecipients();
	
	void log(Level level, String message);
	
}
