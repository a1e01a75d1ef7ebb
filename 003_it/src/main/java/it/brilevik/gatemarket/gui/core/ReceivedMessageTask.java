package it.brilevik.gatemarket.gui.core;

import java.io.Serializable;

import unnamed.IncomingMessage;

/**
 * Task that hands a received message to its tool through onMessage.
 */
public class ReceivedMessageTask implements Serializable, Runnable {
    IncomingMessage receiveMessage;
    private ToolInstance toolInstance;
    Object notifier;
    
	public ReceivedMessageTask(IncomingMessage receiveMessage, Object notifier, ToolInstance toolInstance) {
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
