/*
 * Loops without end, taking each LogEntry from the shared AppLogger queue and handing its logger
 * and payload to AppLogger.publish, one entry at a time.
 */
package it.brilevik.gatemarket.logger;

final class LogQueueWorker implements Runnable
{
    public void run()
    {
        LogEntry entry;
		while (true)
        {
            entry = (LogEntry)AppLogger.queue.getObject();            
            AppLogger.publish(entry.logger, entry.payload);
            // Cleaning of objects
            entry = null;
            entry = null;
            entry = null;
        }
    }
}
