/*
 * Receives a time range and a list of selected states from a filter UI.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import java.util.Date;
import java.util.List;

public interface ConnectionFilterListener {
	
	void setTimeFilter(Date start, Date end);

	void setStatesFilter(List states);
	
}
