/*
 * Tree node holding a DictionaryEntry whose children are re-sorted after every insert, by the
 * string form of their user objects.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A tree node that is sorted by nodes {@link String} representation.
 */
public class SortedTreeNode
    extends DefaultMutableTreeNode
    implements Comparable {

  public SortedTreeNode(DictionaryEntry entry) {
    super(entry);
  }

  public void insert(MutableTreeNode newChild, int childIndex) {
    super.insert(newChild, childIndex);
    // Sorting calls compareTo, which casts, so every child must be a SortedTreeNode. After the
    // sort, the requested index no longer decides the child's position.
    Collections.sort((java.util.List) children);
  }

  public int compareNodes(SortedTreeNode o) {
    Object thisUserObject = this.getUserObject(),
        anotherUserObject = o.
        getUserObject();

    // Null user objects sort first. If this object is null the result is -1; if only the other is
    // null it is 1; if both are null it is still -1.
    return (thisUserObject != null && anotherUserObject != null) ?
        thisUserObject.toString().compareTo(anotherUserObject.toString()) :
        (thisUserObject == null) ? -1 : 1;
  }

  public int compareTo(Object o) {
    return compareNodes( (SortedTreeNode) o);
  }
}
