/*
 * Services the controller requires from its session channel: registration, tool, user and member
 * identity, hosting the view frame, and the operator list used for update requests.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.util.List;

import unnamed.DataComponent;

public interface ParametersToolHost {

	public void register(DataComponent sub);

	public void unregister(DataComponent sub);

	public int getToolID();

	public String getUserName();

	public void init(ToolFrame toolView);

	public String getMemberName();

	public List getOperators();

}
