/*
 * OK handler for ServiceAllocDialog: asks the user, through the owner's tool, to confirm using the
 * reminder text, hands the answer to a ReminderResultListener, then closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class OkButtonListener implements ActionListener 
{
	final ServiceAllocDialog dialog;
	
	OkButtonListener(ServiceAllocDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		dialog.owner.getTool()
				.showConfirmDialog(ResourceBundleRegistry.getString(dialog.toolId, "INFO_DIALOG_REMINDER"))
				.addPropertyChangeListener(new ReminderResultListener(this));
		// Disposing frees only the window; ReminderResultListener still reads the dialog's records
		// and count through this handler afterwards.
		dialog.setVisible(false);
		dialog.dispose();
	}
}
