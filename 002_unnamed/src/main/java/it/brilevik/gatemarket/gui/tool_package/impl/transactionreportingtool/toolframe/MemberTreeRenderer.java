package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

/**
 * The Class MemberTreeRenderer is a specialized TreeCellRenderer for the
 * member tree: the root gets its own icon, the other rows alternate icons.
 */
public class MemberTreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * One renderer is shared by every tree that asks for it, since getInstance only creates it
	 * once.
	 */
	private static TreeCellRenderer instance;

	/**
	 * Gets the instance.
	 * 
	 * @return the instance
	 */
	public static synchronized TreeCellRenderer getInstance() {

		if (instance == null)
			instance = new MemberTreeRenderer();
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent
	 * (javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int,
	 * boolean)
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// Every tree value must be a DefaultMutableTreeNode, or this cast fails.
		boolean isRoot = ((DefaultMutableTreeNode) value).isRoot();
		// The icons are set again on each call because the shared instance carries the previous
		// row's icons.
		if (isRoot) {
			setLeafIcon(TransactionReportingConfig.rootIcon);
			setClosedIcon(TransactionReportingConfig.rootIcon);
			setOpenIcon(TransactionReportingConfig.rootIcon);
		} else {
			// Even rows get memberIcon and odd rows memberIcon2, so for example row 0 uses
			// memberIcon and row 1 memberIcon2.
			ImageIcon icon = (row % 2 == 0 ? TransactionReportingConfig.memberIcon
					: TransactionReportingConfig.memberIcon2);
			setLeafIcon(icon);
			setClosedIcon(icon);
			setOpenIcon(icon);
		}
		return super.getTreeCellRendererComponent(tree, value, sel, expanded,
				leaf, row, hasFocus);
	}
}
