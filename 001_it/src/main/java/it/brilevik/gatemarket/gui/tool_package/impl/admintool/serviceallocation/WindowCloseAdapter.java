/*
 * Window-close handler for ServiceAllocDialog that does what Cancel does: hides the dialog,
 * re-enables and raises the owner frame, then disposes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter 
{
	final ServiceAllocDialog dialog;
	
	WindowCloseAdapter(ServiceAllocDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public void windowClosing(WindowEvent e) 
	{
		dialog.setVisible(false);
		dialog.owner.setEnabled(true);
		dialog.owner.toFront();
		dialog.dispose();
	}
}
