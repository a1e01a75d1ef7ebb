/*
 * Handles mouse input on the frame's member tree. Releasing the left button on a double-click
 * opens the selection. A popup trigger on press, click or release shows the tree popup; checking
 * all three covers platforms that report the trigger at different points.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreePopupListener extends MouseAdapter 
{
	final AbstractReportingToolFrame frame;
	
	TreePopupListener(AbstractReportingToolFrame frame)
	{
		this.frame = frame;
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2))
		{	
			this.frame.openSelected();
			return;
		}
		
		if(e.isPopupTrigger())
			showTreePopup(e);
		
		return;  
	}
	
	@Override
	public void mouseClicked(final MouseEvent e)
	{
		if(e.isPopupTrigger())
			showTreePopup(e);
		return;  
	}

	@Override
	public void mousePressed(final MouseEvent e)
	{
		if(e.isPopupTrigger())
			showTreePopup(e);
		
		return;
	}

	private void showTreePopup(final MouseEvent e)
	{
		TreePath treePath = this.frame.tree.getPathForLocation(e.getX(), e.getY());
		if(treePath != null)
		{
			// The node under the cursor is selected first so popup actions apply to it. No menu
			// appears over empty space or for the root.
			this.frame.tree.setSelectionPath(treePath);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.frame.tree.getLastSelectedPathComponent();
			if(node != null && node.equals(this.frame.root) == false)
				this.frame.treePopup.show( e.getComponent(), e.getX(), e.getY());
		}
	}
	
	
}
