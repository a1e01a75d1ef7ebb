package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Told of the state of the trading servers that hold a tool's proposals: a server up again, or one
 * whose proposals crashed with its connection.
 */
public interface ToolMessageHandler {

	void onProposalUp(ToolIdentifier server, String status);

	void onProposalCrashed(ToolIdentifier server, String status);
}
