/*
 * Action listener that asks for delete confirmation through the tool's confirm dialog and leaves
 * the outcome to a PostSelectionRunnable attached to that dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ResourceBundleRegistry;

class OwnerComponentListener implements ActionListener
{
	final LeiAdminTreePanel panel;
	OwnerComponentListener(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		Component d = panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(panel.toolId, "CONFIRM_DIALOG_DELETE"));
		// Removal happens later, when the dialog's value property changes, not in this method.
		d.addPropertyChangeListener(new PostSelectionRunnable(this));	

	}	
}
