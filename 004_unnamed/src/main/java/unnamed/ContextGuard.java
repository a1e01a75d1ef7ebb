/*
 * Counts active users of a ClientContext and coordinates its release: callers bracket work with
 * acquire and release, and a releaser calls beginRelease, then endRelease. While a release is on,
 * acquire and a second beginRelease throw ContextBusyException; these four methods synchronize on
 * the guard, the monitor beginRelease waits on.
 */
package unnamed;

/**
 * Class that handles the release of Context
 */

class ContextGuard
{
	public ContextGuard()
	{
		context = null;
		releasing = false;
		activeCount = 0;
		logLevel = LogLevel.LEVEL_INFO;
		closed = false;
		waitingForRelease = false;
	}

	public synchronized void acquire() throws ContextBusyException
	{
		if (releasing) 
			throw new ContextBusyException("Release Context on going");

		activeCount++;
	}

	public synchronized void release()
	{
		if (activeCount > 0) activeCount--;
		
		// Only wakes the waiter while a release is pending; reaching zero otherwise needs no
		// signal.
		if (activeCount == 0 && this.releasing)
		{
			waitingForRelease = false;
			notifyAll();
		}
	}

	public synchronized void beginRelease() throws ContextBusyException, ReleaseTimeoutException
	{
		if (releasing) 
			throw new ContextBusyException("Release Context on going");
			
		if (activeCount > 0)
		{
			releasing = true;
			
			try
			{
				waitingForRelease = true;
				wait(5000);
			
				// Still true means no release call drained the count within the 5000 ms wait, so
				// the count is forced to zero and the release proceeds anyway.
				if (waitingForRelease)
					activeCount = 0;
			}
			catch (InterruptedException eIntr)
			{
				throw new ReleaseTimeoutException("Release Context prologue interrupeted");
			}			
		}
		
		releasing = true;
	}

	public synchronized void endRelease()
	{
		releasing = false;
	}

	void logWithContext(Logger logger, String className, String methodName, int line, String message)
	{
		long contextId = -1;
		
		if (context != null) contextId = context.contextId;
			
		logger.log(logLevel, className, methodName, line, "Context[" + contextId + "] " + message);
	}

	void logWithContext(Logger logger, String className, int line, String message)
	{
		long contextId = -1;
		
		if (context != null) contextId = context.contextId;
			
		logger.log(logLevel, className, line, "Context[" + contextId + "] " + message);
	}

	boolean isLoggable(Logger logger, int severity)
	{
		return logger.isLoggable(logLevel, severity);
	}

	public ClientContext context;
	public boolean releasing;
	public long activeCount;
	public int logLevel;
	public boolean closed;
	private boolean waitingForRelease;
}
