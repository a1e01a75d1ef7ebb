/*
 * Worker thread that runs TimerTasks from a TimerTaskQueue in order of next execution time, using
 * the queue as the monitor for waiting and each task's lock for its state. It waits while the
 * queue is empty and waits again until the head task is due. A due task runs outside the queue
 * lock, so other threads can use the queue meanwhile. On exit, running is false and the queue is
 * cleared.
 */
package it.brilevik.gatemarket.gui.ui.table;

class TaskRunnerThread extends Thread {
  private TimerTaskQueue taskQueue;
  boolean running;
  private TimerTaskScheduler listener;

  TaskRunnerThread(final TimerTaskQueue taskQueue) {
    this.running = true;
    this.taskQueue = taskQueue;
  }

  public void setListener(TimerTaskScheduler timerTaskScheduler) {
    listener = timerTaskScheduler;
  }

  public void run() {
    try {
      this.mainLoop();
    } finally {
      synchronized (this.taskQueue) {
        this.running = false;
        this.taskQueue.clear();
      }
    }
  }

  private void mainLoop() {
    // an interrupt does not stop the thread; it only ends once stopped with an empty queue
    while (true) {
      try {
        while (true) {
          TimerTask nextTask;
          boolean taskFired = false;
          synchronized (this.taskQueue) {
            while (this.taskQueue.isEmpty() && this.running) {
              this.taskQueue.wait();
            }
            if (this.taskQueue.isEmpty()) {
              return;
            }
            final long currentTime;
            long executionTime = 0L;
            nextTask = this.taskQueue.peek();
            synchronized (nextTask.lock) {
              // A task in state 3 is taken off the queue and passed to the listener's schedule
              // without any time check.
              if (nextTask.state == 3) {
                this.taskQueue.poll();
                listener.schedule(nextTask);
                continue;
              }
              currentTime = System.currentTimeMillis();
              executionTime = nextTask.nextExecutionTime;
              if ((taskFired = (executionTime <= currentTime))) {
                if (nextTask.period == 0L) {
                  this.taskQueue.poll();
                  nextTask.state = 2;
                  listener.cancel(nextTask);
                } else {
                  // A negative period counts from now and a positive one from the planned time. At
                  // time 10000, period -500 gives 10500 whatever the plan was, while a plan of
                  // 9000 with period 500 gives 9500.
                  this.taskQueue.updateTopKey((nextTask.period < 0L) ? (currentTime - nextTask.period) : (executionTime + nextTask.period));
                }
              }
            }
            if (!taskFired) {
              this.taskQueue.wait(executionTime - currentTime);
            }
          }
          if (!taskFired) continue;
          nextTask.run();
        }
      } catch (InterruptedException ex) {
      }
    }
  }
}
