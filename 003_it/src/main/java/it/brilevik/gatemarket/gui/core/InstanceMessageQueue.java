/*
 * Message queue that counts on its owning tool instance: every getObject call raises outQueue and
 * every enqueue raises inQueue, even calls that return null or fail. clear resets both to zero.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.util.MessageQueue;

class InstanceMessageQueue extends MessageQueue {
	final ToolInstance toolInstance;
	public InstanceMessageQueue(ToolInstance ti, String name) { super(name); toolInstance=ti; }
	public synchronized Object getObject() { toolInstance.outQueue++; return super.getObject(); }
	public synchronized boolean enqueue(Object e) { toolInstance.inQueue++; return super.addObject(e); }
	public synchronized void clear() { toolInstance.inQueue=0; toolInstance.outQueue=0; super.clear(); }
}
