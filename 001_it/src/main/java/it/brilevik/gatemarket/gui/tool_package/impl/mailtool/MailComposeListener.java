/*
 * Callback contract through which the compose dialog fetches its recipient list and hands over a
 * finished message.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.util.List;

public interface MailComposeListener {

	void sendMessage(Object[] addresses, String title,
			String message, String market, String addresseeMarketId);

	List getRecipients();

}
