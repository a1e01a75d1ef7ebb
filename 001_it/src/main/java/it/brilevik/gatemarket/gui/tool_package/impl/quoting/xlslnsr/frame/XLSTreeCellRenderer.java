package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

import unnamed.XLSTreeNode;

/**
 * Custom Renderer
 */
class XLSTreeCellRenderer extends CustomTreeCellRenderer
{

	final XLSLsnrToolFrame frame;

	public XLSTreeCellRenderer(XLSLsnrToolFrame xlslsnrtoolframe)
	{
		super();
		frame = xlslsnrtoolframe;
	}

	public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3)
	{
		XLSTreeNode xlstreenode = (XLSTreeNode) obj;
		boolean flag4 = xlstreenode.isStarred();
		ImageIcon imageicon = null;
		int j = xlstreenode.getType();
		// The icon depends on node type and star flag; type 3 takes the leaf icons and any other
		// type leaves the icon null.
		if(j == XLSTreeNode.ROOT)
			imageicon = flag4 ? frame.iconRootStar : frame.iconRoot;
		else
		if(j == XLSTreeNode.GROUP)
			imageicon = flag4 ? frame.iconGroupStar : frame.iconGroup;
		else
		if(j == XLSTreeNode.USER)
			imageicon = flag4 ? frame.iconUserStar : frame.iconUser;
		else
		if(j == 3)
			imageicon = flag4 ? frame.iconLeafStar : frame.iconLeaf;
		// Icons are set before the superclass call, which picks one of them for the open, closed
		// or leaf state.
		setClosedIcon(imageicon);
		setOpenIcon(imageicon);
		setLeafIcon(imageicon);
		super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, i, flag3);
		// Group nodes are drawn bold (style 1) and all others plain (0); the font is reset each
		// time because the renderer is reused.
		if(j == XLSTreeNode.GROUP)
			setFont(getFont().deriveFont(1));
		else
			setFont(getFont().deriveFont(0));
		return this;
	}
}
