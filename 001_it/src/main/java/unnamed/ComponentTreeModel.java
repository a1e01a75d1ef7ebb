/*
 * Builds a tree of LabeledComponent nodes from parent-child registrations that may arrive in any
 * order. componentNodes maps each component already placed to its tree node. A child whose parent
 * component is not yet placed waits in pendingChildren, keyed by that parent. Each later
 * successful add retries every waiting entry. The model also reports the tree depth and the
 * user-object paths from the root's children down to each leaf.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ComponentTreeModel extends DefaultTreeModel
{
  /**
   * Maps each component to its tree node. A component appears here only once its node is in the
   * tree, and addComponent tests parent presence against this map.
   */
  Map componentNodes = new HashMap();

  /**
   * Maps a parent component not yet in the tree to the LabeledComponents waiting for it, with no
   * duplicates per list.
   */
  Map pendingChildren = new HashMap();

  public ComponentTreeModel(LabeledComponent root)
  {
    super(new DefaultMutableTreeNode(root));

    // Registering the root's component first lets its children be added immediately.
    componentNodes.put(root.component, (DefaultMutableTreeNode) this.root);
  }

  // TreeModel implementation

  public Object getChild(Object parent, int index)
  {
	  return ((DefaultMutableTreeNode) parent).getChildAt(index);
  }

  public int getChildCount(Object parent)
  {
    return ((DefaultMutableTreeNode) parent).getChildCount();
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    return ((DefaultMutableTreeNode) parent).getIndex((TreeNode)child);
  }

  public Object getRoot()
  {
    return this.root;
  }

  public boolean isLeaf(Object node)
  {
    return ((DefaultMutableTreeNode) node).isLeaf();
  }

  // Tree navigation helpers

  private void addNode(TreeNode parentNode, LabeledComponent lc, Map componentNodesMap)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(lc);
    int i = -1;
    // Looks for an existing child with an equal user object. If one is found, the new node
    // replaces it at the same index, so adding an equal LabeledComponent twice keeps a single node
    // in that position.
    for (int j = 0; j < parentNode.getChildCount() && i == -1; j++)
      if (lc.equals(((DefaultMutableTreeNode) parentNode.getChildAt(j)).getUserObject()))
        i = j;
    if (i == -1)
    	((DefaultMutableTreeNode) parentNode).add(node);
    else
    {	((DefaultMutableTreeNode) parentNode).remove(i);
    	((DefaultMutableTreeNode) parentNode).insert(node, i);
    }

    // Registering under lc.component makes this node the parent for any later children of that
    // component.
    componentNodes.put(lc.component, node);
  }

  // Node add helpers

  public void addComponent(JComponent parent, LabeledComponent child)
  {
    // For example, adding C under B before B is under A parks C in pendingChildren under B. When B
    // is then added under A, the retry loop finds B in componentNodes and adds C.
    DefaultMutableTreeNode parentNode =
      (DefaultMutableTreeNode) componentNodes.get(parent);

    // Check for parent in set of already-added LabeledComponents

    if (parentNode == null)
    {
      // Parent not yet added; add to pending children

      List children = (List) pendingChildren.get(parent);

      if (children == null)
      {
        children = new ArrayList();
        pendingChildren.put(parent, children);
      }

      // Duplicate children for the same waiting parent are ignored.
      if (!children.contains(child))
        children.add(child);
    }
    else
    {
      // Parent already added; add child node

      addNode(parentNode, child, componentNodes);

      // Attempt to process pending components

      Map children = new HashMap(pendingChildren);

      // Clear out old pending children (re-add them again if
      // they're still pending)

      pendingChildren.clear();

      // Processing all nodes attached to the parent

      for (Iterator i = children.entrySet().iterator(); i.hasNext();)
      {
        // The pending map is copied and cleared before this loop, so the recursive addComponent
        // calls can modify the live map without disturbing the iteration. Entries whose parent is
        // still absent are put back.
        Map.Entry mapEntry = (Map.Entry) i.next();

        List childList = (List) mapEntry.getValue();

        // Check to see if the parent is available for adding

        if (componentNodes.containsKey(mapEntry.getKey()))
        {
          // Parent added for already pending item; add all of its children

          for (int j = 0; j < childList.size(); j++)
            addComponent((JComponent) mapEntry.getKey(),
              (LabeledComponent) childList.get(j));
        }
        else // Not yet added; keep on pending
          pendingChildren.put(mapEntry.getKey(), childList);
      }
    }
  }

  // Tree traversal helpers

  public int getDepth()
  {
    // Depth counts edges on the longest root-to-leaf path: a root without children gives 0, and a
    // chain root, child, grandchild gives 2.
    return depthOf((DefaultMutableTreeNode) getRoot());
  }

  private int depthOf(Object node)
  {
    int count = getChildCount(node);

    int depth = 0;

    for (int i = 0; i < count; i ++)
    {
      int childDepth = depthOf(getChild(node, i));

      depth = Math.max(depth, childDepth + 1);
    }

    return depth;
  }

  /**
   * Paths start at the root's children, not at the root, and hold user objects rather than nodes.
   * A root child without children yields a one-element path.
   */
  public List getLeafPaths()
  {
    List paths = new ArrayList();

    int count = getChildCount(getRoot());

    for (int i = 0; i < count; i ++)
    {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)
        getChild(getRoot(), i);

      if (isLeaf(child))
        paths.add(new TreePath(child.getUserObject()));
      else
        collectLeafPaths(child, new TreePath(
          child.getUserObject()), paths);
    }

    return paths;
  }

  private void collectLeafPaths(Object parent, TreePath parentPath, List targetList)
  {
    int childCount = getChildCount(parent);

    for (int i = 0; i < childCount; i ++)
    {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)
        getChild(parent, i);

      // Both callers pass a non-null parentPath, so each path is the parent's path extended by the
      // child's user object.
      TreePath childPath = parentPath != null ?
        new TreePath(parentPath.getPath()).pathByAddingChild(
          child.getUserObject()) : new TreePath(child);

      if (isLeaf(child))
        targetList.add(childPath);
      else
        collectLeafPaths(child, childPath, targetList);
    }
  }
}
