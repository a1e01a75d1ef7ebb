package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.FrameObserver;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

/**
 * Tracks tool frames by id and drives saving, removal and inquiry of their server-side settings.
 */
public interface FrameManager extends FrameObserver {
	/**
	 * The implementation returns the counter after increment, one more than the id given to the
	 * frame.
	 */
	long assignFrameId(ToolFrame frame);
	void registerFrame(ToolFrame frame);
	void unregisterFrame(ToolFrame f);

	String getUserName();
	String getMemberName();

	/** The profile the user works under: the member's, whose name leads the user's proposal references. */
	default String getUserProfile() {
		return getMemberName();
	}

	/** the name of the machine the desk runs on */
	default String getHost() {
		try {
			return java.net.InetAddress.getLocalHost().getHostName();
		} catch (java.net.UnknownHostException e) {
			return "localhost";
		}
	}
	int getToolID();
	ToolFrame[] getAllToolFrames(String toolId);
	String getSessionId();
	
	ToolFrame getFrame(long frameId);
	void saveFrame(ToolFrame frame, String message, String[] data, boolean save);
	
	void removeFrameSettings(ToolFrame f);
	void onSaveResult(boolean status, ToolIdentifier request);
	void inquireFrameSettings(ToolFrame f);
	void remapFrameId(ToolFrame frame, long oldFrameId, long newFrameId);

	boolean isSaving();
	void postMessage(SendMessage evt);
	void addWorker(Thread t);
	void removeWorker(Thread t);

	/** A frame got or lost the keyboard focus. */
	void frameFocusChanged(ToolFrame frame, boolean focused);

	/** The frame's place in the stacking of the desk's frames, 0 at the back. */
	int getZOrder(ToolFrame frame);

	/** Puts a restored frame back at the saved place in the stacking; null leaves it where it is. */
	void restoreZOrder(ToolFrame frame, Integer zOrder);
}
