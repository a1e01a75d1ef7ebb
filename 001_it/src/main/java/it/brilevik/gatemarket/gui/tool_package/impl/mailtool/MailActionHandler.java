/*
 * Callback contract for logging and for showing, replying to or forwarding a mail, each given the
 * mail's fields as a raw Map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.util.Map;
import java.util.logging.Level;

public interface MailActionHandler
{

	public void log( Level level, String message );
	
	public void showSent( Map data );

	public void replyMail( Map data );
	
	public void forwardMail( Map data );
}
