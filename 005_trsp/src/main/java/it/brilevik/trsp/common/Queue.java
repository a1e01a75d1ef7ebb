package it.brilevik.trsp.common;

import it.brilevik.trsp.log.TrspLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;

/**
 * simple queue implementation to send messages to web elements<br>
 */
public class Queue {
	private LinkedList list;
	
	/**
	 * construction is straightly rendered by the non-arg base constructor of LinkedList backing this class
	 */
	public Queue() {
		super();
		list = new LinkedList();
	}
	
	/**
	 * queue size reading
	 * @return queue length
	 */
	public synchronized int size() {
		return list.size();
	}
	
	/**
	 * queue size reading
	 * @return queue length
	 */
	public int unsyncSize() {
		// Not synchronized, so the count may be stale while another thread changes the queue.
		return list.size();
	}

	/** 
	 * iteration support
	 * @see java.lang.Iterable
	 * @return synchronized queue iterator
	 */
	public synchronized Iterator iterator() {
		return list.iterator();
	}

	/**
	 * @return lock object reference
	 */
	public Object getLockForExternalSync(){
		// The queue itself is the lock, so external synchronized blocks exclude every synchronized
		// method here.
		return this;
	}

	/**
	 * container queue wait until notification comes from the add method
	 * @see it.brilevik.trsp.common.Queue
	 */
	public synchronized void waitForEnqueueing() {
		try {
			// A single wait with no recheck; a wakeUp() or spurious wakeup returns with the queue
			// possibly still empty.
			if (list.isEmpty())
				wait();
		} catch (Exception exc) {
			if (TrspLogger.isLoggable(Level.WARNING))
				TrspLogger.log(Level.WARNING, new StringBuffer(
						"Error in queue.waitForEnqueueing(); reason=").append(
						exc.getMessage()).toString());
		}
	}

	/**
	 * @see it.brilevik.trsp.common.Queue
	 */
	public synchronized void wakeUp() {
		notify();
	}

	/**
	 * remove sequenced elements with a sequence code not beyond specified
	 * @param seqCode sequence code
	 * @see it.brilevik.trsp.common.SeqCtrl
	 */
	public synchronized void removeSequenceableHeadElements(SeqCtrl seqCode) {
		int seqCodeValue = seqCode.getSequenceNumber();
		// Relies on every head element being Sequenceable; removal stops at the first one numbered
		// above the given code, even if later ones are lower.
		while (list.size() > 0
				&& ((Sequenceable) list.getFirst()).getSequenceNumber() <= seqCodeValue)
			list.removeFirst();
	}

	/**
	 * container queue waits until the first element is obtainable
	 * @return first queue element
	 * @see it.brilevik.trsp.common.Queue
	 */
	public synchronized Object get() {
		Object obj = null;
		try {
			if (list.isEmpty())
				wait();
			// After a wakeup on an empty list getFirst throws; that is logged and null is
			// returned.
			obj = list.getFirst();
		} catch (Exception exc) {
			if (TrspLogger.isLoggable(Level.WARNING))
				TrspLogger.log(Level.WARNING, new StringBuffer(
						"Error in queue.get(); reason=")
						.append(exc.getMessage()).toString());
		}
		return obj;
	}

	/** container queue waits until first element is obtaiable then removes it and returns it to the caller
	 * @return first queue element
	 * @see it.brilevik.trsp.common.Queue
	 */
	public synchronized Object dequeue() {
		Object obj = null;
		try {
			if (list.isEmpty()) // ... se vuota...
				wait(); // ... allora attende
			// After a wakeup with nothing queued, removeFirst throws; the caller then gets null,
			// which also happens for an interrupt.
			obj = list.removeFirst(); // ... oppure è disponibile...
		} catch (InterruptedException exc) {
			Thread.currentThread().interrupt();
		} catch (Exception exc) {
			if (TrspLogger.isLoggable(Level.WARNING))
				TrspLogger.log(Level.WARNING, new StringBuffer(
						"Error in queue.dequeue(); reason=").append(
						exc.getMessage()).toString());
		}
		return obj;
	}

	/**
	 * stores the object at the tail of the queue and sends notification
	 * @return enqueued element
	 * @see it.brilevik.trsp.common.Queue
	 */
	public synchronized Object enqueue(Object obj) {
		list.addLast(obj); // ... sempre in coda alla lista...
		// notify wakes a single waiter, matching one added element.
		notify(); // ... tanto une o no le notifiche bastano...
		return obj;
	}

	/**
	 * stores the object as first element but does not notify
	 */
	public synchronized void enqueueFirstSilently(Object obj) {
		// No notify, so a thread waiting on an empty queue keeps waiting until something else
		// notifies.
		list.addFirst(obj); // ... sempre in cima alla lista...
	}

	/**
	 * stores the object as first element and notify is sent
	 */
	public synchronized void enqueueFirst(Object obj) {
		list.addFirst(obj); // ... sempre in cima alla lista...
		notify(); // ... tanto une o no le notifiche bastano...
	}

	/**
	 * container reset
	 */
	public synchronized void clear() {
		list.clear();
	}
}
