package unnamed;

import java.util.logging.Level;

/**
 * Sending, logging and per-component locking for a session.
 */
public interface SessionChannel {

	void send(DataComponent component, Message2 message);

	void log(Level level, String text);

	boolean isLog(Level level);

	void lock(DataComponent component);

	void unlock(DataComponent component);

}
