package it.brilevik.trsp.conf.com;

/**
 * Configuration of the push connection waiting for the client's acks.
 */
public class PushAckedConnectionConf extends PushConnectionConf {

	private static final long serialVersionUID = -6204957180341250826L;

	/** the longest wait for an ack before the session is given up (ms) */
	private long maxAckWait = 60000;
	/** wait before writing again after a write error (ms) */
	private long rewriteOnErrorDelayTime = 1000;

	public long getMaxAckWait() {
		return maxAckWait;
	}

	public void setMaxAckWait(String maxAckWait) {
		this.maxAckWait = parse(maxAckWait, this.maxAckWait);
	}

	public long getRewriteOnErrorDelayTime() {
		return rewriteOnErrorDelayTime;
	}

	public void setRewriteOnErrorDelayTime(String rewriteOnErrorDelayTime) {
		this.rewriteOnErrorDelayTime = parse(rewriteOnErrorDelayTime, this.rewriteOnErrorDelayTime);
	}
}
