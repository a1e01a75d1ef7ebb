/*
 * Callback through which SubmitBinaryRunnable emits each data or error part (sendMessage) and each
 * progress-step map (notifyStatus).
 */
package it.brilevik.gatemarket.server.impl;

import it.brilevik.gatemarket.messages.contextmessages.ContextRequestMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

public interface SubmitBinaryRunnableListener {

	public void sendMessage(ContextRequestMessage msg);
	public void notifyStatus(ToolIdentifier toolIdentifier, Map values);
	
}
