package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A sender that holds what it sends by key and sends it later, as its FlushTask sees it: the task
 * of a key flushes that key under the lock of the sender's timers.
 */
public abstract class BufferedSender {
	final Map timers = new HashMap();

	/** Sends what is held under key; timed: the key's timer ran out. */
	abstract void flush(String key, boolean timed);
}
