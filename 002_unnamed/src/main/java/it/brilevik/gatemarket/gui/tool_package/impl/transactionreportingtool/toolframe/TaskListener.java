/*
 * Loads the member chosen in the frame's tree. It returns quietly when there is no selection or
 * the node holds no ServiceMember. Otherwise it shows a wait message and calls loadMember. Any
 * exception is printed and shown in an error dialog titled with this token.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;
import unnamed.ServiceMember;

class TaskListener extends ReceiveMessage {
	
	final AbstractReportingToolFrame frame;

	TaskListener(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public String getToken() {
		return "Load Member";
	}

	@Override
	public void perform(Messages message) {

		try {

			// The frame's tree must be set, or the resulting exception lands in the error dialog
			// below.
			TreePath selectionPath = frame.tree.getSelectionPath();
			if (selectionPath == null)
				return;

			Object lastSelectedPathComponent = selectionPath
					.getLastPathComponent();
			if (lastSelectedPathComponent == null)
				return;

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) lastSelectedPathComponent;
			// The root's user object is the String "Members": a double-click on it loads nothing.
			if (!(node.getUserObject() instanceof ServiceMember))
				return;
			ServiceMember member = (ServiceMember) node.getUserObject();

			frame.setStatusMessage("Please wait, loading member <" + member + ">", false); //$NON-NLS-1$//$NON-NLS-2$

			frame.loadMember(member, true);

		} catch (Exception e) {

			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Unable to load member: " + e.getMessage(), //$NON-NLS-1$
					getToken(), JOptionPane.ERROR_MESSAGE);

		} finally {

			// Runs on every path, including the early returns, so the status line is always reset.
			frame.setStatusMessage("", true); //$NON-NLS-1$
		}
	}
}
