package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

import java.util.logging.Level;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Callback side of a data component: receives its outgoing messages, logging, and change
 * notifications, and supplies the unit and tool id.
 */
public interface ComponentListener2 {

	public void handleMessage(DataComponent source, SendMessage tme);

	void log(Level level, String message);

	boolean isLoggable(Level level);

	void addComponent(DataComponent tc);
	void removeComponent(DataComponent tc);
	
	public void componentChanged(DataComponent component);

	
	public ToolIdentifier getUnit();
	public int getToolID();
	
}
