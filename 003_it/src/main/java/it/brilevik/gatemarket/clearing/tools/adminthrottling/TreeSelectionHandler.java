package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

// Listen for when the selection changes.  
class TreeSelectionHandler implements TreeSelectionListener {
	
	final ThrottlingTreePanel treePanel;
	
	TreeSelectionHandler(ThrottlingTreePanel throttlingTreePanel) {
		this.treePanel=throttlingTreePanel;
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)   
		e.getPath().getLastPathComponent(); 
		// A node with no parent is the root; a leaf under a member is taken to be a user.
		if (node.getParent()==null) {
			// root has been selected
			treePanel.showCenterPanel(treePanel.allMemberApiPanel);
			treePanel.allMemberApiPanel.showAllMembers();
		} else {
			// A member node with no API children is a leaf too, but it is still handled as a
			// member.
			if (node.getChildCount() == 0 && node.getParent().getParent() != null) {
				// user has been selected
				treePanel.showCenterPanel(treePanel.memberApiPanel);
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
				treePanel.memberApiPanel.loadRules((String) parent.getUserObject(),(String)node.getUserObject());
			} else {
				// member has been selected
				treePanel.showCenterPanel(treePanel.allMemberApiPanel);
				treePanel.allMemberApiPanel.showMember((String) node.getUserObject());
			}
		}
	}
}
