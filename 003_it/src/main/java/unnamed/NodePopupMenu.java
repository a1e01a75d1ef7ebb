/*
 * Popup menu that carries its own tree node, built from the given name, for code that needs the
 * node the menu stands for.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class NodePopupMenu extends JPopupMenu {

	// tree node this menu refers to
	private DefaultMutableTreeNode node;

	public NodePopupMenu(String nodeName) {
		super();
		node = new DefaultMutableTreeNode(nodeName);
	}

	public DefaultMutableTreeNode getNode() {
		return node;
	}

}
