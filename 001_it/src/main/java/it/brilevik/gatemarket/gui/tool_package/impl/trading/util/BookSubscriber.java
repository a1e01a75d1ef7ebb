/*
 * Runs queued Runnables on a dedicated daemon thread, which is driven by a TaskQueueRunner that
 * receives this object. Callers hand work to submit, which only enqueues it. stop does not touch
 * the thread directly; it enqueues a null entry in place of a task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.util.MessageQueue;

// Referenced classes of package it.brilevik.gatemarket.gui.tool_package.impl.trading.util:
//            TaskQueueRunner

class BookSubscriber
{

    public void stop()
    {
        submit(null);
    }

    public void submit(Runnable runnable)
    {
        try
        {
            // If the queue throws, the exception is printed and the runnable is dropped, so
            // callers are never told that their task was not queued.
            executor.addObject(runnable);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void init()
    {
        executor = new MessageQueue();
        TaskQueueRunner bookSubscriberRunnable = new TaskQueueRunner(this);
        subscriberThread = new Thread(bookSubscriberRunnable);
        subscriberThread.setName("Book Subscriber Thread");
        // As a daemon, this thread does not keep the JVM alive once the other threads have ended.
        subscriberThread.setDaemon(true);
        subscriberThread.start();
    }

    public BookSubscriber()
    {
        // Set before init so the flag is already true when the runner's thread starts.
        running = true;
        init();
    }

    MessageQueue executor;
    public Thread subscriberThread;
    boolean running;
}
