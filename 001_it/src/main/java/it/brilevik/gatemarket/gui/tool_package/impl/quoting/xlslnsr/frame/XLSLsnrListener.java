package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.util.List;

/**
 * What the Excel listener window asks of the quoting tool for the data source of a member's
 * user and class: to lock it for a change or unlock it, to start a new one, to send the state
 * command of its configuration, to reload the ranges of a member and user, to save the ranges
 * (operation "0" new, "1" update, "2" remove) and to reload after a status.
 */
public interface XLSLsnrListener {

	void startLock(String member, String user, String userClass, String dsID);

	void startUnlock(String member, String user, String userClass, String dsID);

	void startNewDataSource(String member, String user, String userClass, String dsClassName);

	void onUnlockStatus(String member, String user, String userClass, String dsID, String operation);

	void refreshTableDefault(String member, String user);

	void saveConfig(List data, String operation);

	void reloadDataSource(String operation);
}
