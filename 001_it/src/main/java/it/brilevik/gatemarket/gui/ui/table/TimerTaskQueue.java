/*
 * Binary min-heap of TimerTasks keyed on nextExecutionTime, kept 1-based in an array, so the
 * parent of slot i is i/2 and its children are 2i and 2i+1. peek gives the earliest task, poll
 * removes it, and updateTopKey changes its time and sinks it to its place. The queue has no
 * locking of its own, so callers synchronize on it, as TaskRunnerThread does.
 */
package it.brilevik.gatemarket.gui.ui.table;

class TimerTaskQueue {
    private TimerTask[] heap;
    private int size;

    TimerTaskQueue() {
        this.heap = new TimerTask[128];
        this.size = 0;
    }

    void add(final TimerTask timerTask) {
        // Slot 0 is unused, so 128 slots hold 127 tasks. The 128th add makes size 128 and doubles
        // the array to 256 before the task is stored.
        if (++this.size == this.heap.length) {
            final TimerTask[] heap2 = new TimerTask[2 * this.heap.length];
            System.arraycopy(this.heap, 0, heap2, 0, this.size);
            this.heap = heap2;
        }
        this.heap[this.size] = timerTask;
        this.siftUp(this.size);
    }

    TimerTask peek() {
        return this.heap[1];
    }

    /**
     * Like peek, this expects a non-empty queue: the last task fills slot 1 and sinks back into
     * place.
     */
    void poll() {
        this.heap[1] = this.heap[this.size];
        this.heap[this.size--] = null;
        this.siftDown(1);
    }

    void updateTopKey(final long nextExecutionTime) {
        this.heap[1].nextExecutionTime = nextExecutionTime;
        this.siftDown(1);
    }

    boolean isEmpty() {
        return this.size == 0;
    }

    void clear() {
        for (int i = 1; i <= this.size; ++i) {
            this.heap[i] = null;
        }
        this.size = 0;
    }

    private void siftUp(int i) {
        while (i > 1) {
            final int j = i >> 1;
            if (this.heap[j].nextExecutionTime <= this.heap[i].nextExecutionTime) {
                break;
            }
            final TimerTask timerTask = this.heap[j];
            this.heap[j] = this.heap[i];
            this.heap[i] = timerTask;
            i = j;
        }
    }

    private void siftDown(int i) {
        while (true) {
            final int j = i << 1;
            if (j > this.size) {
                break;
            }
            int k = j;
            if (j < this.size && this.heap[j].nextExecutionTime > this.heap[j + 1].nextExecutionTime) {
                k = j + 1;
            }
            if (this.heap[i].nextExecutionTime <= this.heap[k].nextExecutionTime) {
                break;
            }
            final TimerTask timerTask = this.heap[k];
            this.heap[k] = this.heap[i];
            this.heap[i] = timerTask;
            i = k;
        }
    }
}
