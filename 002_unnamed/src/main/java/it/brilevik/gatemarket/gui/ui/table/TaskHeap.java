package it.brilevik.gatemarket.gui.ui.table;

/**
 * A priority queue of tasks ordered by their next execution time.
 * It's implemented as a binary heap.
 */
class TaskHeap {
    /**
     * 1-based heap: slot 0 stays unused, the children of k are 2k and 2k+1, and its parent is k/2.
     */
    private TimerTask[] heap  = new TimerTask[128];
    private int         size = 0;
    /**
     * Add a new task to the task list heap
     * 
     * @param   task    Task to be scheduled
     */
    void push(TimerTask task) {
        // The array doubles when size reaches its length, so 128 slots hold 127 tasks before
        // growing.
        size++;
        if (size == heap.length) {
            TimerTask[] heap2 = new TimerTask[2 * heap.length];
            System.arraycopy(heap, 0, heap2, 0, size);
            heap = heap2;
        }
        heap[size]=task;
        siftUp(size);
    }
    /**
     * Earliest task, or null when the heap is empty.
     */
    TimerTask peek() {
        return(heap[1]);
    }

    /**
     * Requires a non-empty heap; the last task moves to the root and sifts down.
     */
    void pop() {
        heap[1] = heap[size];
        heap[size--] = null;
        siftDown(1);
    }

    /**
     * Reschedule the execution of the smallest element in the heap
     * for the next timeout 
     * 
     *  @param NextTimeout The next scheduled time for the task
     */
    void reschedule(long NextTimeout) {
        // Only the root's time may change here, because sifting down alone can restore the order.
        heap[1].nextExecutionTime = NextTimeout;
        siftDown(1);
    }

    boolean isEmpty() {
        return size==0;
    }

    void clear() {
        //Nulls all the elements held by the array
        for(int j = 1; j <= size; j++)
            heap[j] = null;
        //Set the new size
        size = 0;
    }

    private void siftUp(int k) {
        while (k > 1) {
            int j = k >> 1;
            if ( heap[j].nextExecutionTime <= heap[k].nextExecutionTime )
                break;
            TimerTask tmp =  heap[j];  heap[j] = heap[k]; heap[k] = tmp;
            k = j;
        }
    }

    private void siftDown(int k) {
        while (true) {
            int j = k << 1;  //Take the next element
            if (j > size)        //If it's too big, do nothing
                break;
            // j < size means a right child exists.
            if (j < size && heap[j].nextExecutionTime > heap[j+1].nextExecutionTime )
                j++;            //Take the smallest of the two children
            if (heap[k].nextExecutionTime <= heap[j].nextExecutionTime)
                break;
            TimerTask tmp =  heap[j];  heap[j] = heap[k]; heap[k] = tmp;
            k = j;
        }
    }

}
