/*
 * Handles an action by calling the tool's createFrame, then making visible the administration
 * frame held in a static field of the tool class.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowToolAction implements ActionListener
{
	ShowToolAction( TraderAdministrationTool tool)
	{
		this.tool = tool;
	}
	@Override
	public void actionPerformed( ActionEvent e)
	{
		tool.createFrame();
		TraderAdministrationTool.gTraderAdministrationFrame.setVisible( true);
	}
	final TraderAdministrationTool tool;
}
