/*
 * Contract for creating, registering, listing and removing tool instances, and for sending submits
 * and requests addressed by a ToolIdentifier, on top of the command service and frame observer
 * contracts.
 */
package it.brilevik.gatemarket.gui.core;

import unnamed.CommandServiceProvider;
import unnamed.ToolFrameObserver;
import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.toolapi.SystemQuery;

public interface ToolInstanceManager
	extends CommandServiceProvider, ToolFrameObserver{
	ToolInstance createInstance(String name, int messageCount, int batchMessageCount);

	/**
	 * Same as the three-argument form but also takes a request timeout.
	 */
	ToolInstance createInstance(String name, int messageCount,
		int batchMessageCount, int requestTimeout);

	void registerInstance(ToolInstance instance);
	
	ToolInstance[] getInstances();
	
	void sendSubmit(ToolIdentifier session, String objectId, String cmd);

	void sendRequest(ToolIdentifier session, String ojectId, String cmd);

	void removeInstance(ToolInstance instance);

	@Override
	SystemQuery getCommandService();

	void closeAll();
}
