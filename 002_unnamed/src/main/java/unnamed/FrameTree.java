package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

// Tree of uniquely named nodes under a single root
public class FrameTree {

   private DefaultTreeModel treeModel;
   private TreeNode root;

   public FrameTree() {
      root = new DefaultMutableTreeNode("root");
      treeModel = new DefaultTreeModel(root);
   }

   public TreeModel getModel() {
      return treeModel;
   }

   /**
    * Rejects a node whose toString matches an existing child, even when it is a different object.
    */
   public boolean addNode(MutableTreeNode node) {
      // Check for not already existing node
      if (indexOf(node) != -1) {
         return false;
      }
      // Add the node safely
      treeModel.insertNodeInto(node, (MutableTreeNode) root, root.getChildCount());
      return true;
   }

   // Searches a node by its toString repr.
   private int indexOf(MutableTreeNode node) {
      boolean found = false;
      int i = 0;
      while (!found && (i < treeModel.getChildCount(root))) {
         found = ((DefaultMutableTreeNode) treeModel.getChild(root, i)).toString().equals(node.toString());
         // Stops at the matching index instead of stepping past it.
         i += found ? 0 : 1;
      }
      if (!found) {
         return -1;
      }
      return i;
   }

   /**
    * The match is by name, but the node passed in is what gets removed; an equal-named different
    * object is not a child of root and will fail.
    */
   public void removeNode(MutableTreeNode node) {
      // Check for already existing node
      if (indexOf(node) != -1) {
         treeModel.removeNodeFromParent(node);
      }
   }
}
