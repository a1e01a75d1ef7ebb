/*
 * Cancel handler for ServiceAllocDialog: hides the dialog, re-enables and raises the owner frame,
 * then disposes the dialog without applying any allocation.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener 
{
	final ServiceAllocDialog dialog;
	
	CancelButtonListener(ServiceAllocDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed (ActionEvent e) 
	{
		dialog.setVisible(false);
		dialog.owner.setEnabled(true);
		dialog.owner.toFront();
		dialog.dispose();
	}
}
