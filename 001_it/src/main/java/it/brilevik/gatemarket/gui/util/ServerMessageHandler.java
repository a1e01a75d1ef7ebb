package it.brilevik.gatemarket.gui.util;

import java.util.List;

/**
 * A tool that the desk notifies of server objects and asks for the tools saved in the user's
 * settings.
 */
public interface ServerMessageHandler {

	void onNotify(Object object);

	List getSavedToolList();

	/** Sends a tool's settings inquiry for it: the reply comes back to the handler, marked with the tool's object id. */
	void sendInquiry(String objectId, String inquiryClass, String parameter, String windowId);

}
