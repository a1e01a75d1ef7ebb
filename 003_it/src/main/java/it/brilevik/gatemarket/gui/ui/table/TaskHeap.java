package it.brilevik.gatemarket.gui.ui.table;

// Binary min-heap of timer tasks ordered by next execution time (1-based).
class TaskHeap {
	/**
	 * Slot 0 is unused: the children of k are 2k and 2k+1, and its parent is k/2. Initial room is
	 * 127 tasks.
	 */
	private TimerTask[] tasks = new TimerTask[128];
	private int size = 0;

	void push(TimerTask task) {
		size++;
		// Doubles once size reaches the length; for example, the 128th push grows the array to 256
		// slots.
		if (size == tasks.length) {
			TimerTask[] temp = new TimerTask[2 * tasks.length];
			System.arraycopy(tasks, 0, temp, 0, size);
			tasks = temp;
		}
		tasks[size] = task;
		siftUp(size);
	}

	/**
	 * Returns the earliest task, or null when the heap is empty.
	 */
	TimerTask peek() {
		return tasks[1];
	}

	/**
	 * Callers must check isEmpty first.
	 */
	void pop() {
		tasks[1] = tasks[size];
		// not strictly necessary but allows garbage collection of
		// completed <code>TimerTask</code>s
		tasks[size--] = null;
		siftDown(1);
	}

	/**
	 * Sifting down alone is enough for any new time, because the head has no parent.
	 */
	void reschedule(long time) {
		tasks[1].nextTime = time;
		siftDown(1);
	}

	boolean isEmpty() {
		return size == 0;
	}

	// Avoid outside references to completed tasks.
	void clear() {
		for (int i = 1; i <= size; i++)
			tasks[i] = null;
		size = 0;
	}

	private void siftUp(int k) {
		int parent;
		while (k > 1 && tasks[parent = k >> 1].nextTime > tasks[k].nextTime) {
			TimerTask swap = tasks[parent];
			tasks[parent] = tasks[k];
			tasks[k] = swap;
			k = parent;
		}
	}

	private void siftDown(int k) {
		int left;
		while ((left = k << 1) <= size) {
			// Picks the earlier child; on a tie the left one is kept.
			if (left < size && (tasks[left].nextTime > tasks[left+1].nextTime))
		      left++;
		    if (tasks[k].nextTime <= tasks[left].nextTime) break;
		    TimerTask swap = tasks[left];
		    tasks[left] = tasks[k];
		    tasks[k] = swap;
		    k=left;
		}
	}
}
