/*
 * Channel through which a DataComponent can send messages, be locked or unlocked, and log at
 * java.util.logging levels.
 */
package unnamed;

import java.util.logging.Level;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

public interface SessionChannel {

	void send(DataComponent component, SendMessage message);

	void log(Level level, String text);

	boolean isLog(Level level);

	void lock(DataComponent component);

	void unlock(DataComponent component);

}
