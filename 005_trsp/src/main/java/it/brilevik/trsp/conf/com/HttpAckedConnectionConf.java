package it.brilevik.trsp.conf.com;

/**
 * Configuration of the client http connections that acknowledge what they
 * receive and resume the session after a failure.
 */
public class HttpAckedConnectionConf extends HttpConnectionConf {

	private static final long serialVersionUID = 8810268543012770615L;

	/** period of the acks (ms) */
	private long ackTimer = 5000;
	/** wait before resuming a failed session (ms) */
	private long reconnectDelayTime = 0;
	private int recoveryAttempts = 3;
	/** wait between two resume attempts (ms) */
	private long recoveryTimeWait = 5000;

	public long getAckTimer() {
		return ackTimer;
	}

	public void setAckTimer(String ackTimer) {
		this.ackTimer = parse(ackTimer, this.ackTimer);
	}

	public long getReconnectDelayTime() {
		return reconnectDelayTime;
	}

	public void setReconnectDelayTime(String reconnectDelayTime) {
		this.reconnectDelayTime = parse(reconnectDelayTime, this.reconnectDelayTime);
	}

	public int getRecoveryAttempts() {
		return recoveryAttempts;
	}

	public void setRecoveryAttempts(String recoveryAttempts) {
		this.recoveryAttempts = (int) parse(recoveryAttempts, this.recoveryAttempts);
	}

	public long getRecoveryTimeWait() {
		return recoveryTimeWait;
	}

	public void setRecoveryTimeWait(String recoveryTimeWait) {
		this.recoveryTimeWait = parse(recoveryTimeWait, this.recoveryTimeWait);
	}
}
