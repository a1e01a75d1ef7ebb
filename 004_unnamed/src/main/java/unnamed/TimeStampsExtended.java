/*
 * Seven long time fields with per-field getters and setters, each synchronized on the instance so
 * single reads and writes are visible across threads.
 */
package unnamed;

class TimeStampsExtended
{
	/**
	 * Public fields: direct access skips the lock, and a get then set on any field is not atomic.
	 */
	public long startTime;
	public long endTime;
	public long elapsed;
	public long firstTime;
	public long lastTime;
	public long lastSeen;
	public long deadline;

	public synchronized long getStartTime()
	{
		return startTime;
	}

	public synchronized void setStartTime(long newStartTime)
	{
		startTime = newStartTime;
	}

	public synchronized long getEndTime()
	{
		return endTime;
	}

	public synchronized void setEndTime(long newEndTime)
	{
		endTime = newEndTime;
	}

	/**
	 * Stored value only; no method here computes it from startTime and endTime.
	 */
	public synchronized long getElapsed()
	{
		return elapsed;
	}

	public synchronized void setElapsed(long newElapsed)
	{
		elapsed = newElapsed;
	}

	public synchronized long getFirstTime()
	{
		return firstTime;
	}

	public synchronized void setFirstTime(long newFirstTime)
	{
		firstTime = newFirstTime;
	}

	public synchronized long getLastTime()
	{
		return lastTime;
	}

	public synchronized void setLastTime(long newLastTime)
	{
		lastTime = newLastTime;
	}

	/**
	 * Kept apart from lastTime; each setter touches only its own field.
	 */
	public synchronized long getLastSeen()
	{
		return lastSeen;
	}

	public synchronized void setLastSeen(long newLastSeen)
	{
		lastSeen = newLastSeen;
	}

	public synchronized long getDeadline()
	{
		return deadline;
	}

	public synchronized void setDeadline(long newDeadline)
	{
		deadline = newDeadline;
	}
}
