package it.brilevik.gatemarket.gui.dictionary;

import java.util.logging.Level;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * What the dictionary's data components read from the frame that shows them: the listener of the
 * selection, the tool whose dictionary is shown and the comparable of the best match. Messages, logs
 * and locks go to the service tool, which holds the dictionaries.
 */
public abstract class DictionaryContext implements SessionChannel {

	public abstract ResultListener getListener();

	public abstract int getToolId();

	public abstract Comparable getComparable();

	private SessionChannel getChannel() {
		return (SessionChannel) ToolInstance.service;
	}

	public void send(DataComponent component, SendMessage message) {
		getChannel().send(component, message);
	}

	public void log(Level level, String text) {
		getChannel().log(level, text);
	}

	public boolean isLog(Level level) {
		return getChannel().isLog(level);
	}

	public void lock(DataComponent component) {
		getChannel().lock(component);
	}

	public void unlock(DataComponent component) {
		getChannel().unlock(component);
	}
}
