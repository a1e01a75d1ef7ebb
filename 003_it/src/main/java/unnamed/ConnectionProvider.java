package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;

/**
 * The logged-in session as the tools see it: the user, the server and the way to send requests.
 */
public interface ConnectionProvider
{
	public ToolApiSystem getToolApi();

	public String getUserName();

	public String getPassword();

	public String getServerName();

	public void sendEvent(SendMessage request);
}
