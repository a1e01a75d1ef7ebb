/*
 * FIFO queue guarded by the object's own monitor: offer appends, addFirst pushes to the head, and
 * poll or getObject take from the head, waiting while it is empty.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class SynchronizedQueue {

	private List items = null;

	public SynchronizedQueue() {
		this(null);
	}

	public SynchronizedQueue(String id) {
		this.items = new LinkedList();
		if (id == null) {
			// looks up the caller's file name; the result is not kept
			Exception ex = new Exception();
			StackTraceElement[] els = ex.getStackTrace();
			els[1].getFileName();
		}
	}

	public synchronized boolean offer(Object element) {
		boolean result = items.add(element);
		if (result)
			notify();
		return result;
	}

	public synchronized void addFirst(Object element) {
		items.add(0, element);
		notify();
	}
	
	
	public synchronized Object getObject() {
		return poll(-1);
	}

	// waits indefinitely when timeoutms <= 0; returns null on timeout or interrupt
	public synchronized Object poll(long timeoutms) {

		long start = System.currentTimeMillis();
		while (isEmpty()) {
			try {
				if (timeoutms > 0) {
					// Remaining time is recomputed after each wake-up, so spurious wakeups, or a
					// notify taken by another waiter, do not stretch the total wait past
					// timeoutms.
					long remaining = timeoutms - (System.currentTimeMillis() - start);
					if (remaining <= 0) {
						return null;
					}
					wait(remaining);
				} else {
					wait();
				}
			} catch (InterruptedException ie) {
				return null;
			}

		}

		Object result = items.remove(0);
		// Passes the signal on in case another waiter can still take an element, since offer wakes
		// only one thread.
		notify();
		return result;
	}

	
	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	
	public synchronized int size() {
		return items.size();
	}

	
	public synchronized void clear() {
		items.clear();
		notify();
	}

	
	public synchronized boolean remove(Object item) {		
		return items.remove(item);
	}

}
