package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * What the BSE admin tool offers its window and data component: the session channel to the
 * server, the tool's unit, servers and user, and the end of a component's session.
 */
public interface ToolListener extends SessionChannel {

	ToolIdentifier getToolUnit();

	ToolApiSystem getToolApi();

	String getCurrentUser();

	void removeSession( DataComponent dataComponent );

}
