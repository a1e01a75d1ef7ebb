/*
 * Property listener on the delete confirmation dialog that, once a choice is made, removes the
 * selected member or brings the owner window back.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Catalog;

class PostSelectionRunnable implements PropertyChangeListener
{
	final OwnerComponentListener listener;
	PostSelectionRunnable(OwnerComponentListener componentListener)
	{
		super();
		listener = componentListener;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Skips other properties and the null or uninitialized values the option pane reports
		// before a choice, so only a real answer is acted on.
		if (!evt.getPropertyName().equals("value") || evt.getNewValue() == null || evt.getNewValue() == JOptionPane.UNINITIALIZED_VALUE)
			return;
		// 0 is JOptionPane's YES/OK value; any other answer, such as -1 for a closed dialog,
		// re-enables the owner and brings it to the front.
		if (((Integer)evt.getNewValue()).intValue() == 0)
		{
			DefaultMutableTreeNode selected = (DefaultMutableTreeNode)listener.panel.tree.getSelectionPath().getLastPathComponent();
			Catalog selectedCompany = (Catalog)selected.getUserObject();
			listener.panel.owner.getTool().removeMember(selectedCompany.getCategory());
		} else
		{
			listener.panel.owner.setEnabled(true);
			listener.panel.owner.toFront();
		}		
	}	
}
