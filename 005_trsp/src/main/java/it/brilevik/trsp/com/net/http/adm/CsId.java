package it.brilevik.trsp.com.net.http.adm;

/**
 * The second field concatenated with the first provide a unique identification.
 */
public class CsId {
	/**
	 * Indicated the variation in comparison with previous load.<br>
	 */
	public final static int VAR_UNCHANGED 	= 0x0;
	/**
	 * The codes are distinct values, not bit flags: UPDATED (3) is not ADDED combined with
	 * REMOVED.
	 */
	public final static int VAR_ADDED		= 0x1;
	public final static int VAR_REMOVED		= 0x2;
	public final static int VAR_UPDATED		= 0x3;

	private String connId;
	private String sessId;
	private String line;
	/**
	 * Starts at 0, which is VAR_UNCHANGED.
	 */
	private int variation;

	/**
	 * @return String
	 */
	public String getConnId() {
		return connId;
	}

	/**
	 * @param cnsId
	 */
	public void setConnId(String cnsId) {
		this.connId = cnsId;
	}

	/**
	 * @return String
	 */
	public String getSessId() {
		return sessId;
	}

	/**
	 * @param sessId
	 */
	public void setSessId(String sessId) {
		this.sessId = sessId;
	}

	/**
	 * @return String
	 */
	public String getLine() {
		return line;
	}

	/**
	 * @param line
	 */
	public void setLine(String line) {
		this.line = line;
	}

	/**
	 * Returns variation with respect previous load: added, removed, updated.
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_UNCHANGED
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_ADDED
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_REMOVED
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_UPDATED
	 */
	public int getVariation() {
			return variation;
	}

	/**
	 * Set variation with respect previous load: added, removed, updated.
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_UNCHANGED
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_ADDED
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_REMOVED
	 * @see it.brilevik.trsp.com.net.http.adm.CsId#VAR_UPDATED
	 */
	public void setVariation(int updated) {
		this.variation = updated;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Gives "connId/sessId"; a field that was never set prints as "null".
		sb.append(connId).append('/').append(sessId);
		return sb.toString();
	}
}
