/*
 * Contract for creating, starting, listing, stopping and removing tool instances and for sending
 * their submit messages. It also takes on the frame-observer and connection-provider roles it
 * extends.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ConnectionProvider;
import unnamed.FrameObserver;

public interface ToolInstanceManager extends FrameObserver, ConnectionProvider {
	public ToolInstance createInstance(String toolName, int toolId, int toolFunctionalityLevel, int toolCapability);
	public void removeInstance(ToolInstance toolInstance);
	public ToolInstance[] getInstances();
	public String getMemberName();
	
	
	/**
	 * spedisce solo una richiesta...
	 */
	void sendRequest(ToolIdentifier objSM, String key, String data);
	void sendCommand(ToolIdentifier objSM, String key, String data);
	/**
	 * In DefaultToolInstanceManager the start work runs on the Swing event thread.
	 */
	void startInstance(ToolInstance toolInstance);
	@Override
	public ToolApiSystem getToolApi();
	/**
	 * In DefaultToolInstanceManager this disposes every instance without unregistering any of
	 * them.
	 */
	public void stopInstances();
}
