/*
 * Popup menu that holds a parentless tree node built from the given name and hands it out through
 * getNode.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreePopupMenu extends JPopupMenu {

	private DefaultMutableTreeNode node;
	
	public TreePopupMenu(String nodeName) {
		node = new DefaultMutableTreeNode(nodeName);
	}
	
	public DefaultMutableTreeNode getNode()
	{
		return this.node;
	}
}
