/*
 * Callbacks a Connection calls for each received object, for a failure message and for other
 * transport events.
 */
package it.brilevik.trsp.com;

import it.brilevik.trsp.TrspEvent;

public interface ConnectionListener {
	public void objectReceived(Object receivedObject);

	public void connectionFailure(String flag);

	public void connectionEvent(TrspEvent event);

}
