package it.brilevik.gatemarket.clearing.tools.notifications;

/**
 * un callback usato per eseguire operazioni legate ad un particolare invio
 * di dati al server
 * */
public interface RequestIdCallback {
	/**
	 * Receives the id assigned to a submitted request so its reply or ack can be matched to it
	 * later.
	 */
	void setRequestId(long requestId);
}
