/*
 * Callbacks for table row updates, status, messages, server replies and operations. Through
 * Acceptor it also filters incoming messages; the two onUpdate overloads differ only by marketId.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

public interface TableActionListener extends Acceptor {

	public void onUpdate(ToolIdentifier unita, boolean messageCategory, String rowId, String toolId, String marketId);

	public void onUpdate(ToolIdentifier unita, boolean messageCategory, String rowId, String toolId);

	public void onStatus(ToolIdentifier unta, boolean messageCategory, String status);

	public void onMessage(ToolIdentifier unta, String message);

	public void onResponse(ServerReply disconnectedNotification);

	public void onOperation();

}
