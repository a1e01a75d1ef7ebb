package it.brilevik.trsp.common;

import java.util.Iterator;

/**
 * instances of this class are just barely wrapped queues in order to allow one of the following accesses:<br>
 * 1) iterator read access<br>
 * 2) junk all data<br>
 * no enqueue nor dequeue services are allowed<br>
 * @see it.brilevik.trsp.common.Queue
 * @see java.lang.Iterable
 */
public class BufferImage {

	private Queue queue;

	/**
	 * construction simply sets the wrapped buffer
	 * @param queue wrapped queue
	 */
	public BufferImage(Queue queue) {
		this.queue = queue;
	}

	/**
	 * container queue cleaning
	 */
	public void clearAll() {
		// Clearing goes through the wrapped queue, so every holder of that queue sees it emptied
		// too.
		queue.clear();
	}

	/** iteration support
	 * @see it.brilevik.trsp.common.Queue
	 * @return synchronized queue iterator 
	 */
	public Iterator iterator() {
		// The iterator comes from the backing LinkedList; callers must hold the queue's lock while
		// iterating, or a concurrent enqueue can make it fail.
		return queue.iterator();
	}
}
