package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Special popup menu : it link itself with a tree node
 */
public class FramePopupMenu extends JPopupMenu {
    private DefaultMutableTreeNode node;

    /**
     * Constructor with the name of the frame associated to the menu
     * @param title Title of the frame
     */
    public FramePopupMenu(String title) {
        // The node holds the frame title as its user object, so a tree shows this menu's frame by
        // that title.
        node = new DefaultMutableTreeNode(title);

    }

    /**
     * Retrieve the node associated
     * @return node The Node
     */
    public DefaultMutableTreeNode getNode() {
        return node;
    }
}
