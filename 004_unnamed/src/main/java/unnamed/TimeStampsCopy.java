/*
 * Five long time fields, those of TimeStamps plus elapsed, each with a getter and setter
 * synchronized on the instance.
 */
package unnamed;

public class TimeStampsCopy
{
	/**
	 * Public, so direct access bypasses the monitor; only the accessors get its visibility
	 * guarantee.
	 */
	public long startTime;
	public long endTime;
	public long elapsed;
	public long lastTime;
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
	 * Nothing here derives elapsed from start and end; it holds whatever was last set.
	 */
	public synchronized long getElapsed()
	{
		return elapsed;
	}

	public synchronized void setElapsed(long newElapsed)
	{
		elapsed = newElapsed;
	}

	public synchronized long getLastTime()
	{
		return lastTime;
	}

	public synchronized void setLastTime(long newLastTime)
	{
		lastTime = newLastTime;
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
