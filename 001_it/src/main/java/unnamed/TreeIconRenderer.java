/*
 * Tree cell renderer that keeps the superclass's text and selection styling, then swaps in the
 * icon NodeIcons picks for the node. Every rendered value must be a DefaultMutableTreeNode, since
 * it is cast without a check.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.NodeIcons;
import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

class TreeIconRenderer extends CustomTreeCellRenderer {

	final RuleTree owner;

	public TreeIconRenderer(RuleTree owner)
	{		
		super();
		this.owner = owner;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		
		// Called first so the returned component carries the base styling before its icon is
		// replaced.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		
		this.setIcon(NodeIcons.getIcon(node));
		
		return this;
	}
}
