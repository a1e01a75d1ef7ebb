/*
 * Forwards a button click to the panel's owning frame, which selects the node named by the
 * button's text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolButtonListener implements ActionListener {

	final String command;
	final ToolButtonPanel panel;
	
	ToolButtonListener( ToolButtonPanel panel, String command )
	{
		this.panel = panel;
		this.command = command;
	}
	
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		panel.owner.selectNode( command );
	}
}
