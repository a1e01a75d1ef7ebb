/*
 * Swing panel shown inside an admin tool frame. The constructor reads the tool id from the owner's
 * tool unit and adds a single label.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @class AvailableServersPanel
 */
public class AvailableServersPanel extends JPanel
{
	private AdminToolFrame owner;
	private String toolId;
	
	public AvailableServersPanel(AdminToolFrame owner) 
	{
		this.owner = owner;
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		
		add(new JLabel("Available Servers TODO"));
	}
	
}
