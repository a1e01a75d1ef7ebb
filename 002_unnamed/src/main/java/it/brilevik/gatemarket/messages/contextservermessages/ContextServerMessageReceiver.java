/*
 * Operations a context server message can call on its target; each message in this package casts
 * the Messages passed to perform to this type and invokes one or two of them.
 */
package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextmessages.ContextLoginMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

public interface ContextServerMessageReceiver extends Messages {

	public void recovery(boolean immediate, ContextLoginMessage loginMessage);
	
	public void setState(int status, String state);
	
	public void killDispatchThread();
	
	public void resetStatus();
	
	public void clearInputQueue();
	
	public void setServerName(String name);
	
	public void removeToolIdentifier(ToolIdentifier unit, boolean removeFromContextServer);
	
	public void contextFaultUnsubscribe(ToolIdentifier unit, long messageID);
	
	public void closeExecute();
	
	public void disconnect();

}
