/*
 * Lists the operations a connection offers to the control messages. Each message's execute casts
 * its connection to this interface and calls one method, such as setState, clearMessages,
 * disconnect or removeToolReference.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;

public interface MessageHandler extends ConnectionEvent {    
    public void startLogin(boolean requestResponse, LoginMessage loginMessage);
    public void setState(int newState, String specification);    
	public void startDispatch();
	
	public void clearMessages();
	public void stopDispatch();
	public void setEnvironmentMarket(String environment, String market, int type, int serviceID);
    public void removeToolReference(ToolIdentifier toolIdentifier, boolean askForUnit);	
	public void reportServerError(ToolIdentifier unit, long messageID);
	public void clearUnit();
	public void disconnect();	
}
