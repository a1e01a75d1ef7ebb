package unnamed;

/**
 * The tool behind a hand-over frame: it sends the answers the user gives and takes over a
 * proposal handed to it.
 */
public interface HandoverListener {

	String getUserName();

	void releaseProposal(String market, String pid, String server, String user);

	void submitInboundHandOverResponse(String response, String pid);

	void submitOutboundHandOverResponse(String response, String pid);

	void submitInboundHandOverRequest(String request, String pid, String user);

	void submitOutboundHandOver(String request, String pid, String user, String server);

	void submitForcedHandOver(String gmOperator, String user, String pid);

	void removeHandOverFrame(String type, String messageID);
}
