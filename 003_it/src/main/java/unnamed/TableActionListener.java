package unnamed;

import it.brilevik.gatemarket.util.ServerMessage;

/**
 * Receives table updates, status, messages and replies for the messages it accepts.
 */
public interface TableActionListener extends Acceptor {

	public void onUpdate(ServerMessage unita, boolean messageCategory, String rowId, String toolId, String marketId);

	public void onUpdate(ServerMessage unita, boolean messageCategory, String rowId, String toolId);

	public void onStatus(ServerMessage unta, boolean messageCategory, String status);

	public void onMessage(ServerMessage unta, String message);

	public void onResponse(ServerReply disconnectedNotification);

	public void onOperation();

}
