package it.brilevik.gatemarket.gui.ui.table;

/**
 * Access to state goes through lock.
 */
public abstract class TimerTask implements Runnable {
  /**
   * This object is used to control access to the TimerTask internals.
   */
  final Object lock = new Object();

  /**
   * The state of this task, chosen from the constants below.
   */
  int state = STATE_VIRGIN;

  /**
   * This task has not yet been scheduled.
   */
  static final int STATE_VIRGIN = 0;

  /**
   * This task is scheduled for execution.
   */
  static final int STATE_SCHEDULED   = 1;

  /**
   * This task has already executed.
   */
  static final int STATE_EXECUTED    = 2;

  /**
   * This task has been cancelled (with a call to TimerTask.cancel).
   */
  static final int STATE_CANCELLED   = 3;
  
  /**
   * Next execution time for this task.
   */
  long nextExecutionTime;
  
  /**
   * Period for repeating tasks; its sign selects how the scheduled
   * execution time is derived.
   */
  long period = 0;

  /**
   * Creates a new TimerTask.
   */
  protected TimerTask(){}

  public abstract void run();

  /**
   * Cancels this timer task.
   *
   * @return  <code>true</code> if this task was in the scheduled state
   *          when cancelled, <code>false</code> otherwise.
   */
  public boolean cancel() {
    // The state becomes cancelled whatever it was before, but the result is true only if the task
    // was scheduled.
    synchronized(lock) {
      boolean result = (state == STATE_SCHEDULED);
      state = STATE_CANCELLED;
      return result;
    }
  }

  /**
   * Returns the scheduled execution time, derived from the next execution
   * time and the period.
   */
  public long scheduledExecutionTime() {
    synchronized(lock) { 
        // Both signs subtract the size of the period: next time 1000 with period 200 or -200 gives
        // 800.
        return (period < 0 ? nextExecutionTime + period 
               : nextExecutionTime - period);
    }
  }
}
