/*
 * Pairs a Logger with the payload it should publish, so LogQueueWorker can take one queued object
 * and pass both to AppLogger.publish.
 */
package it.brilevik.gatemarket.logger;

import java.util.logging.Logger;

class LogEntry
{
    Logger logger;
    Object payload;

    public LogEntry(Logger logger1, Object msg)
    {
        logger = logger1;
        payload = msg;
    }

	protected void finalize() throws Throwable
	{
        try
        {
			// properly release resources here.
            logger = null;
            payload = null;
        }
        finally
        {
            super.finalize();
        }
    }
}
