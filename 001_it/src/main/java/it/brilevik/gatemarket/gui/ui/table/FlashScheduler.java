package it.brilevik.gatemarket.gui.ui.table;

/**
 * Runs TimerTasks on one background thread: first after a delay, then again every period
 * milliseconds, until the task is cancelled. The listener hears of every task that leaves the
 * queue (a cancelled one through schedule, a finished one-shot task through cancel).
 */
public class FlashScheduler {
    /**
     * The task queue; it is also the lock of the scheduler and of its thread.
     */
    final TimerTaskQueue lock = new TimerTaskQueue();

    final TaskRunnerThread thread = new TaskRunnerThread(lock);

    /**
     * Stops the thread once this scheduler is no longer referenced.
     */
    private final CleanupGuard cleanupGuard = new CleanupGuard(this);

    public FlashScheduler() {
        thread.setName("FlashScheduler");
        thread.setDaemon(true);
        thread.start();
    }

    public void setListener(TimerTaskScheduler listener) {
        thread.setListener(listener);
    }

    /**
     * Runs the task after delay milliseconds and then every period milliseconds, counted from
     * the end of the previous run; a period of 0 runs it once.
     */
    public void schedule(TimerTask task, long delay, long period) {
        if (delay < 0) {
            throw new IllegalArgumentException("Negative delay.");
        }
        synchronized (lock) {
            if (!thread.running) {
                throw new IllegalStateException("Scheduler already cancelled.");
            }
            synchronized (task.lock) {
                if (task.state != TimerTask.STATE_VIRGIN) {
                    throw new IllegalStateException("Task already scheduled or cancelled");
                }
                task.nextExecutionTime = System.currentTimeMillis() + delay;
                task.period = -period;
                task.state = TimerTask.STATE_SCHEDULED;
            }
            lock.add(task);
            if (lock.peek() == task) {
                lock.notify();
            }
        }
    }

    /**
     * Stops the thread and drops every queued task; nothing can be scheduled afterwards.
     */
    public void cancel() {
        synchronized (lock) {
            thread.running = false;
            lock.clear();
            lock.notify();
        }
    }
}
