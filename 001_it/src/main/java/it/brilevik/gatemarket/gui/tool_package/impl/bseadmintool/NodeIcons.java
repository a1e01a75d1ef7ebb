package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/** The rule tree's icons: a folder for the root and the categories, a leaf for a rule. */
public final class NodeIcons {

	private NodeIcons() {}

	public static Icon getIcon( DefaultMutableTreeNode node ) {
		return UIManager.getIcon( node.getLevel() < 2 ? "Tree.openIcon" : "Tree.leafIcon" );
	}

}
