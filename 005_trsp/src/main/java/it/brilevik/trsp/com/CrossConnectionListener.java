/*
 * Receives the events a Connection forwards through notifyCrossConnectionEvent.
 */
package it.brilevik.trsp.com;

public interface CrossConnectionListener {
	public void crossConnectionEvent(CrossConnectionEvent evt);
}
