package unnamed;

import javax.swing.JComponent;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;

/**
 * The main window as the tools' host: it sends their requests, hands back cached replies and
 * knows the logged-in user.
 */
public interface PanelHost
{
	public void sendEvent(SendMessage request);

	public void onCachedMessage(ReceiveMessage reply);

	public ToolApiSystem getToolApi();

	public String getUserName();

	public String getMemberCode();

	public String getPassword();

	public String getServerName();

	public void addPanel(JComponent panel);

	public void removePanel(JComponent panel);
}
