/*
 * Contract for a manager that registers, looks up, re-keys and drops tool frames, saves and
 * removes their settings, tracks saving threads and reports shutdown state, on top of the
 * ToolFrameObserver callbacks.
 */
package it.brilevik.gatemarket.gui.core;

import unnamed.ThreadedMessage;
import unnamed.ToolFrameObserver;
import it.brilevik.gatemarket.util.ToolIdentifier;

public interface ToolFrameManager
	extends ToolFrameObserver{
	long registerFrame(ToolFrame toolFrame);

	void addFrame(ToolFrame toolFrame);

	void dropFrame(ToolFrame toolFrame);

	String getUserName();

	String getSessionId();

	ToolFrame getFrame(long id);

	/**
	 * The last flag decides whether a startup dialog shows the save progress.
	 */
	void saveFrame(ToolFrame toolFrame, String frameSetting,
		String[] savedData, boolean showLoginDialog);

	// removes saved instance of a frame from server repository
	void removeFrame(ToolFrame itemFrame);

	void onSaveFinished(boolean saveOk, ToolIdentifier session);

	void inquireFrame(ToolFrame frame);

	void rekeyFrame(long oldId, long newId);

	boolean isShuttingDown();

	void sendMessage(ThreadedMessage message);

	void addSavingThread(Thread saveThread);

	// removes a saving thread
	void removeSavingThread(Thread thread);
}
