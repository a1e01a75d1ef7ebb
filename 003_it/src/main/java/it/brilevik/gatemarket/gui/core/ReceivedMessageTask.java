/*
 * Queue task that pairs a received message with a notifier object; running it hands the whole task
 * to the tool's onMessage. toString shows the message, or a placeholder when the message is null.
 */
package it.brilevik.gatemarket.gui.core;

import java.io.Serializable;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class ReceivedMessageTask implements Serializable, Runnable {
    ReceiveMessage receiveMessage;
    private ToolInstance toolInstance;
    Object notifier;
    
	public ReceivedMessageTask(ReceiveMessage receiveMessage, Object notifier, ToolInstance toolInstance) {
	    this.notifier=notifier;
	    this.receiveMessage=receiveMessage;
	    this.toolInstance=toolInstance;
	}
	public String toString() {
		if (receiveMessage!=null) return receiveMessage.toString(); 
		else return "<message is null>";
	}
	
    /**
     * notifica il tool...
     */
    public void run() {
	    toolInstance.onMessage(this);
    }
}
