/*
 * Counts traffic for the owning instance. Every offer raises inQueue and every getObject raises
 * outQueue, even when getObject returns null, and clear resets both to zero.
 */
package it.brilevik.gatemarket.gui.core;

import unnamed.SynchronizedQueue;

/*
 * Basic message queue
 */
class InstanceMessageQueue
	extends SynchronizedQueue{
	final ToolInstance instance;

	public InstanceMessageQueue(ToolInstance instance, String name){
		super(name);
		this.instance = instance;
	}

	@Override
	public synchronized Object getObject(){
		this.instance.outQueue++;
		return super.getObject();
	}

	@Override
	public synchronized boolean offer(Object object){
		this.instance.inQueue++;
		return super.offer(object);
	}

	@Override
	public synchronized void clear(){
		this.instance.inQueue = 0;
		this.instance.outQueue = 0;
		super.clear();
	}
}
