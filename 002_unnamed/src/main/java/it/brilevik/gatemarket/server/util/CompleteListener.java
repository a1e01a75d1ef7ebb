package it.brilevik.gatemarket.server.util;

import java.util.List;

/**
 * Receives the head followed by its parts.
 */
public interface CompleteListener {
	/**
	 * fired when all the incoming data part of a message are arrived.
	 * 
	 * @param parts a list containing the parts in the order as they
	 *            arrived
	 */
	public void onComplete(List parts);
}
