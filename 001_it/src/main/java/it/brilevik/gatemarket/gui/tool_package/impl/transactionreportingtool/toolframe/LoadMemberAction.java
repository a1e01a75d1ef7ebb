/*
 * Loads the service member that is selected in the frame's tree. It takes the last node of the
 * selection path and reads its user object; if that object is a ServiceMember, it shows a wait
 * status and opens the member.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.ServiceMember;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

class LoadMemberAction extends ReceiveMessage {

	final AbstractReportingToolFrame frame;

	LoadMemberAction(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public String getToken() {
		return "Load Member";
	}

	@Override
	public void perform(Messages visitable) {
		try {
			
			// If nothing is selected, the method returns without loading. If the selected node is
			// not a DefaultMutableTreeNode, the cast below fails and the error is shown by the
			// catch block.
			TreePath path = frame.tree.getSelectionPath();
			if (path==null) return;
			
			Object lastPathComp = path.getLastPathComponent();
			if (lastPathComp==null) return;
			
			// The root's user object is the String "Members": a double-click on it loads nothing.
			Object userObject = ((DefaultMutableTreeNode)lastPathComp).getUserObject();
			if (!(userObject instanceof ServiceMember)) return;
			ServiceMember m = (ServiceMember)userObject;
			
			frame.setStatusAndWaitState("Please wait, loading member <"+m+'>', false);
			
			frame.openMember(m, true);
			
		} catch(Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Unable to load member: " + ex.getMessage(), //$NON-NLS-1$
					getToken(), JOptionPane.ERROR_MESSAGE);
		} finally {
			// This runs on every exit, including the early returns, so the status is reset to
			// empty text with true even when no member was loaded.
			frame.setStatusAndWaitState("", true);
		}
	}
}
