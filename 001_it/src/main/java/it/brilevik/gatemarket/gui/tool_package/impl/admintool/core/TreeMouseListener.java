package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Market;
import unnamed.Member2;
import unnamed.ResourceBundleRegistry;
import unnamed.ServiceAllocData;
import unnamed.TraderGroup2;
import unnamed.User;

/**
 * Selects the node under the pointer on a popup trigger and shows the popup menu of its kind.
 */
class TreeMouseListener extends MouseAdapter {

	final TreePanel panel;

	TreeMouseListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || !panel.tree.isEnabled()) {
			return;
		}
		TreePath path = panel.tree.getPathForLocation(e.getX(), e.getY());
		if (path == null) {
			return;
		}
		panel.setSelectionPath(path);
		JPopupMenu popup = popupFor(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
		if (popup != null) {
			popup.show(panel.tree, e.getX(), e.getY());
		}
	}

	/**
	 * The popup of a node: a data node's by its class, a description node's by its text.
	 */
	JPopupMenu popupFor(Object data) {
		if (data instanceof ServiceAllocData) return panel.serviceAllocPopup;
		if (data instanceof Market) return panel.marketPopup;
		if (data instanceof Member2) return panel.memberPopup;
		if (data instanceof TraderGroup2) return panel.groupPopup;
		if (data instanceof User) return panel.userPopup;
		if (!(data instanceof String)) return null;
		if (data.equals(text("COMPANIES_NODE_DESCR"))) return panel.companiesPopup;
		if (data.equals(text("TP_GROUPS_NODE_DESCR")) || data.equals(text("EXT_GROUPS_NODE_DESCR"))) return panel.tpGroupsPopup;
		if (data.equals(text("TOOLS_NODE_DESCR"))) return panel.toolsPopup;
		if (data.equals(text("USERS_NODE_DESCR"))) return panel.usersPopup;
		if (data.equals(text("PORTFOLIOS_NODE_DESCR"))) return panel.portfolioPopup;
		if (data.equals(text("CUSTOMERS_NODE_DESCR"))) return panel.customerPopup;
		if (data.equals(text("OPERATORS_NODE_DESCR"))) return panel.operatorPopup;
		return null;
	}

	private String text(String key) {
		return ResourceBundleRegistry.getString(panel.toolId, key);
	}
}
