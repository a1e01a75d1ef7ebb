package unnamed;

/**
 * Reference-counted holder that blocks new acquisitions while a release is under way.
 */
class ReleasableContext {

	public SessionState state = null;
	public boolean  releasing=false;
	public long 			refCount=0;
	public int  logLevel = 3;
	public boolean closed = false;

	private boolean waitingRelease=false;

	public ReleasableContext () { }

	public synchronized void acquire () throws ContextBusyException {

		if (releasing) {
			throw new ContextBusyException ("Release Context on going");
		}

		// Every successful acquire must be matched by one release.
		refCount++;
	}

	public synchronized void release () {

		// Guarded so extra releases never push the count below zero.
		if (refCount > 0) refCount--;
		if (refCount == 0 && releasing) {
			waitingRelease=false;
			notifyAll();
		}
	}

	// Waits up to five seconds for outstanding acquisitions, then drops them and blocks new ones
	public synchronized void beginRelease () throws ContextBusyException, ReleaseException {

		if (releasing) {
			throw new ContextBusyException ("Release Context on going");

		} else if (refCount > 0) {
			releasing=true;

			try {
				waitingRelease=true;

				wait(5*1000);

				// Still waiting after the timeout means holders did not release; their references
				// are discarded.
				if (waitingRelease) refCount=0;

			} catch (InterruptedException ie) {
				throw new ReleaseException ("Release Context prologue interrupeted");
			}
		}
		// Set even with no holders so later acquire calls fail until endRelease.
		releasing=true;
	}

	// End of the release allows new acquire requests
	public synchronized void endRelease () {

		releasing=false;
	}

	void logWithContext (TraceLogger logger, String src, String operation, int level, String text) {

		long xid = -1;
		if (state != null) xid = state.sessionId;
		logger.logWithLevelId (logLevel, src, operation, level, "Context["+xid+"] "+text);
	}

	void logWithDefault (TraceLogger logger, String src, int level, String text) {

		long xid = -1;
		if (state != null) xid = state.sessionId;
		logger.logWithCategoryId (logLevel, src, level, "Context["+xid+"] "+text);
	}

	boolean isLogEnabled (TraceLogger logger, int level) {

		return logger.isEnabledFor(logLevel, level);
	}
}
