/*
 * Callback contract for repository subscribers, which receive data arrivals by name, type and
 * index, and unit status events carrying delivery, status and an error code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public interface RepositoryListener {
	public void data(String name, int type, Object value, int index);

	public void _onUnitStatusData(ToolIdentifier unit, Delivery server, String status, long errorCode, ReceiveMessage dataListener) ;
}
