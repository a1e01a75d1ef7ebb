package it.brilevik.gatemarket.gui.ui.table;

public abstract class TimerTask implements Runnable {

    /**
     * Every read and write of state and timing values is guarded by this monitor.
     */
    final Object lock = new Object();

    /**
     * The state of this task
     */
    int state = STATE_NEW;

    /**
     * Execution time of this task
     */
    long nextExecutionTime;

    /**
     * Period of execution
     */
    long period = 0;

    /**
     * This task has not yet been scheduled
     */
    static final int STATE_NEW = 0;

    /**
     * This task is scheduled for execution.
     */
    static final int STATE_SCHEDULED = 1;

    /**
     * This task has been executed.
     */
    static final int STATE_EXECUTED = 2;

    /**
     * This task has been cancelled (with a call to TimerTask.cancel)
     */
    static final int STATE_CANCELLED = 3;

    protected TimerTask() {
    }

    /**
     * Runs the task.
     */
    @Override
    public abstract void run();

    /**
     * Marks this task as cancelled.
     * 
     * @return true if the task was scheduled
     */
    public boolean cancel() {
        synchronized (lock) {
            // Cancelling always moves to the cancelled state. The result reports whether the task
            // was scheduled beforehand.
            boolean result = (state == STATE_SCHEDULED);
            state = STATE_CANCELLED;
            return result;
        }
    }

    /**
     * Returns the scheduled execution time.
     * 
     * @return long
     */
    public long scheduledExecutionTime() {
        synchronized (lock) {
            // A negative period is added and a positive one subtracted, so both modes give the
            // time of the previous run.
            return (period < 0 ? nextExecutionTime + period : nextExecutionTime
                    - period);
        }
    }
}
