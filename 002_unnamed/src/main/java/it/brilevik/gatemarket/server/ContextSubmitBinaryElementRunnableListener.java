/*
 * Receives each chunk message that ContextSubmitBinaryElementRunnable produces, one call per
 * chunk.
 */
package it.brilevik.gatemarket.server;

import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryElementMessage;

public interface ContextSubmitBinaryElementRunnableListener
{
	void sendBinaryElement(ContextSubmitBinaryElementMessage m);
}
