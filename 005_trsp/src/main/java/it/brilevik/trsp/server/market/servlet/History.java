/*
 * Keeps one connection's record for the broker's history: its id, the remote/local address pair,
 * start and end times, exit state and reconnection events. Struct creates it when a connection
 * opens and calls setEnd when the connection closes.
 */
package it.brilevik.trsp.server.market.servlet;

import it.brilevik.trsp.common.ConnectionID;

import java.util.ArrayList;
import java.util.List;

/**
 * Questo è un frammento del registro degli eventi principali
 * su una connessione.
 */
public class History implements Comparable {
	private ConnectionID id;
	private String addresses;
	private long startTime = -1;
	private long endTime = -1;
	private String exitState;
	// pairs of (reconnection time, fault type)
	private List events;

	public History(ConnectionID id, String addresses, long startTime) {
		this.id = id;
		this.addresses = addresses;
		this.startTime = startTime;
		events = new ArrayList(10);
	}
	public ConnectionID getId() {
		return id;
	}
	public String getAddresses() {
		return addresses;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setEnd(long endTime, String exitState) {
		this.endTime = endTime;
		this.exitState = exitState;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getExitState() {
		return exitState;
	}
	/**
	 * Also swaps in the id given at reconnection, so getId and compareTo use the latest one;
	 * events are stored flat, as a time followed by a fault type.
	 */
	public void addReconn(Long rec, String faultType, ConnectionID id) {
		this.id = id;
		events.add(rec);
		events.add(faultType);
	}
	public int getEventsSize() {
		// Each event takes two list entries: 6 entries give 3 events, and event 1 sits at indexes
		// 2 and 3.
		return events.size()/2;
	}
	public Long getReconnTime(int eventIx) {
		return (Long)events.get(eventIx*2);
	}
	public String getFaultType(int eventIx) {
		return (String)events.get(eventIx*2+1);
	}
	public void clear() {
		id = null;
		addresses = null;
		exitState = null;
		events.clear();
		events = null;
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 * Ordina per ConnId.
	 */
	public int compareTo(Object obj) {
		return id.compareTo(((History)obj).getId());
	}
}
