package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Flat tree: all nodes go directly under a single root, and node names are kept unique.
 */
public class TreeNodeModel
{
    private DefaultTreeModel model;

    private TreeNode root = new DefaultMutableTreeNode("root");

     public TreeNodeModel() {
      model = new DefaultTreeModel(root);
    }

    /**
     * Return the model to be used in a JTree component.
     *
     * @return the model
     */
    public TreeModel getModel() {
      return model;
    }

    /**
     * Adds a node
     *
     * @param node is node to add
     * @return true if the node is added successful otherwise false
     */

    public boolean addNode(MutableTreeNode node) {
        // first check if the node is present
      if(indexOfNode(node) != -1) // node already present
        return false;
      else
        model.insertNodeInto(node, (MutableTreeNode) root, root.getChildCount());
      return true;
    }

    /**
     * Check the target node
     *
     * @param tNode target node
     * @return int index of the node found or -1 of node is absent
     */
    private int indexOfNode(MutableTreeNode tNode) {
      int index = 0;
      boolean found = false;
      // Linear scan over the root's children; cost grows with the child count on every add and
      // remove.
      while (!found && index < model.getChildCount(root)) {
        // Assumes every child is a DefaultMutableTreeNode.
        if (((DefaultMutableTreeNode) model.getChild(root, index)).toString().equals(tNode.toString()))
          found = true;
          else index++;
      }
      return (found) ? index : -1;
    }

    /**
     * Removes a node from the model
     *
     * @param node is node to remove
     */
    public void removeNode(MutableTreeNode node) {
      // first check if the node is present
      int index = indexOfNode(node);
      if (index != -1) model.removeNodeFromParent((MutableTreeNode) model.getChild(root, index));
    }



}
