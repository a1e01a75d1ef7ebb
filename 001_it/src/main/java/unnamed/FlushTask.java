/*
 * A timer task that flushes one key of its BufferedSender while holding that sender's timers lock.
 */
package unnamed;

import java.util.TimerTask;

class FlushTask extends TimerTask
{
    private String key;
	final BufferedSender owner;

	public FlushTask(BufferedSender owner, String key)
	{
		super();
		this.owner = owner;
        this.key = key;
	}

	public void run()
	{
		synchronized (owner.timers)
		{
			owner.flush(key, true);
		}
	}
}
