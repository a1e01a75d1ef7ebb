/*
 * Loads the member held by the tree node that is currently selected, showing a wait message while
 * loadMember runs. If the selection, the last path component or the user object is missing, the
 * action ends quietly.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.RemitMember;
import unnamed.ResultMessage2;
import unnamed.SerializableMessage;

class LoadMemberAction extends ResultMessage2 {
	
	final AbstractReportingToolFrame frame;
	
	LoadMemberAction(AbstractReportingToolFrame frame)
	{
		this.frame = frame;
	}
	
	public String getLabel() { return "Load Member"; }

	public void handle(SerializableMessage message)
	{
		try
		{
			TreePath treePath = this.frame.tree.getSelectionPath();

			if (treePath == null)
				return;

			Object obj = treePath.getLastPathComponent();
			if (obj == null)
				return;
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
			// The cast assumes that each selectable node stores a RemitMember; any other type
			// throws, and the catch below prints the exception.
			RemitMember member = (RemitMember)node.getUserObject();
			if(member == null)
				return;
			
			this.frame.setStatusMessage("Please wait, loading member <" + member + ">", false);
			this.frame.loadMember(member, true);
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		finally
		{
			// The finally block runs on every exit, including the early returns, and resets the
			// status message to empty.
			this.frame.setStatusMessage("", true);
		}
	}
}
