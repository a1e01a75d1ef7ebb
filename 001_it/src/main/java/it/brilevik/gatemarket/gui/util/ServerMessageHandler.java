package it.brilevik.gatemarket.gui.util;

import java.util.List;

/**
 * A tool that the desk notifies of server objects and asks for the tools saved in the user's
 * settings.
 */
public interface ServerMessageHandler {

	void onNotify(Object object);

	List getSavedToolList();

}
