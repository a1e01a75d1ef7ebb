/*
 * Draws each tree node with an icon chosen by its type (root, group, user or leaf) and by whether
 * it is starred, taking the icons from the frame. Group nodes are shown in bold and every other
 * node in plain text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;

import unnamed.XLSTreeNode;

/**
 * Custom Renderer
 */
class XLSTreeCellRenderer extends CustomTreeCellRenderer
{

	final XLSLsnrToolFrame frame;

	public XLSTreeCellRenderer(XLSLsnrToolFrame frame)
	{
		super();
		this.frame = frame;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		XLSTreeNode node = (XLSTreeNode) value;
		boolean starred = node.isStarred();
		ImageIcon icon = null;
		int type = node.getType();
		if(type == XLSTreeNode.ROOT)
			icon = starred ? frame.iconRootStar : frame.iconRoot;
		else
		if(type == XLSTreeNode.GROUP)
			icon = starred ? frame.iconGroupStar : frame.iconGroup;
		else
		if(type == XLSTreeNode.USER)
			icon = starred ? frame.iconUserStar : frame.iconUser;
		else
		if(type == XLSTreeNode.LEAF)
			icon = starred ? frame.iconLeafStar : frame.iconLeaf;
		// The same icon is set for the closed, open and leaf states, so a node looks the same
		// expanded or collapsed. A type outside the four leaves the icon null.
		setClosedIcon(icon);
		setOpenIcon(icon);
		setLeafIcon(icon);
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The font is derived from the current one, and the same renderer is reused for every row.
		// Plain must therefore be set explicitly, or a bold font left by a group node would carry
		// over to the next row.
		if(type == XLSTreeNode.GROUP)
			setFont(getFont().deriveFont(Font.BOLD));
		else
			setFont(getFont().deriveFont(Font.PLAIN));
		return this;
	}
}
