package it.brilevik.trsp.server.market;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.SeqCtrl;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.market.Trsp;

/**
 * Result of the connection between the
 * CLient and a TRSP server.
 */
public class TrspServerResult {
	/**
	 * The inner TRSP object to get and put messages onto
	 * when they pass the outer (network) layers.
	 */
	private Trsp innerTrsp;
	private Connection connectionFromClient;
	private Connection connectionToClient;
	/**
	 * Starts at SEQCTRL_UNDEFINED until the first message is sent to the inner side.
	 */
	private Object lastSent = Protocol.SEQCTRL_UNDEFINED;

	/**
	 * @return Returns the connectionFromClient.
	 */
	public Connection getConnectionFromClient() {
		return connectionFromClient;
	}
	/**
	 * @param connection The connectionFromClient to set.
	 */
	public void setConnectionFromClient(Connection connection) {
		this.connectionFromClient = connection;
	}
	/**
	 * @return Returns the innerTrsp.
	 */
	public Trsp getInnerTrsp() {
		return innerTrsp;
	}

	/**
	 * @param innerTrsp The innerTrsp to set.
	 */
	public void setInnerTrsp(Trsp innerTrsp) {
		this.innerTrsp = innerTrsp;
	}

	/**
	 * @return Returns the connectionToClient.
	 */
	public Connection getConnectionToClient() {
		return connectionToClient;
	}
	/**
	 * @param connection The connectionToClient to set.
	 */
	public void setConnectionToClient(Connection connection) {
		this.connectionToClient = connection;
	}
	/**
	 * @return Returns the lastSent, as a SeqCtrl carrying its sequence number.
	 */
	public Object getLastSent() {
		// Copied to a local so a concurrent setLastSent cannot change the value between the check
		// and the cast.
		Object lastSent = this.lastSent;
		if (lastSent.equals(Protocol.SEQCTRL_UNDEFINED)) return lastSent;
		// Only the sequence number is returned, wrapped in a new SeqCtrl, not the message itself;
		// any other stored value must be Sequenceable.
		return new SeqCtrl(((Sequenceable)lastSent).getSequenceNumber());
	}
	/**
	 * @param lastSent The lastSent to set.
	 */
	public void setLastSent(Object lastSent) {
		this.lastSent = lastSent;
	}
}
