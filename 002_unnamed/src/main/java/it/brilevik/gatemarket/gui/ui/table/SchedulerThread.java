/*
 * Worker thread that takes tasks from a TaskHeap in order of next execution time and waits on the
 * heap's monitor until the earliest one is due. It runs that task outside the lock and reports
 * one-shot firings and discarded tasks to a CellChangeListener. It stops once running is false and
 * the heap is empty, and then empties the heap.
 */
package it.brilevik.gatemarket.gui.ui.table;

class SchedulerThread extends Thread {
    boolean running = true;
    private TaskHeap queue;
    private CellChangeListener listener;
    
    SchedulerThread(TaskHeap q) { queue = q; }
    
    public void setListener(CellChangeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        try {
            mainLoop();
        } finally {
            synchronized(queue) {
                running = false;
                queue.clear();    //To get rid of remaining tasks
            }                     
        }
    }
    
    private void mainLoop() {
        while (true) {
            try {
                TimerTask task;
                boolean taskFired;
                synchronized(queue) {
                    while (queue.isEmpty() && running)
                        queue.wait();
                    if (queue.isEmpty())
                        break; //No more tasks or shut down
                    task = queue.peek();
                    long currentTime, executionTime;
                    synchronized(task.lock) {
                        // A task in state 3 is dropped and reported without running; the listener
                        // must be set before any task reaches this point or fires.
                        if (task.state == 3) { queue.pop(); listener.onTaskDiscarded(task); continue;}
                        currentTime = System.currentTimeMillis();
                        executionTime = task.nextExecutionTime;
                        if (taskFired = (executionTime<=currentTime)) {
                            if (task.period == 0) { //Non-repeating, remove
                                queue.pop();
                                task.state = 2;
                                listener.onTaskFired(task);
                            } else { //Repeating, reschedule
                                // A negative period reschedules from now and a positive one from
                                // the planned time: period -500 at time 1000 gives 1500, while
                                // period 500 planned for 900 gives 1400 even if it fired late.
                                queue.reschedule(task.period<0 ? currentTime - task.period : executionTime + task.period);
                            }
                        }
                    }
                    if (!taskFired) //Task hasn't yet fired; wait
                        queue.wait(executionTime - currentTime);
                }
                if(taskFired)
                    task.run();  //Run outside the synchronized block
            } catch (InterruptedException exc) {}
        }
    }
}
