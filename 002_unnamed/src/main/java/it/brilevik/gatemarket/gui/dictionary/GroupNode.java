/*
 * Models a node in a tree of groups. Each node has a group name, property name, market, parent
 * path, a list of values and child nodes. addChild links a child back to this node and keeps the
 * children sorted by group name. toString renders the subtree as indented text. Equality and
 * natural ordering use only a "market.group" key, not the property, values or children. A counter
 * and a flag are carried for callers.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Class representing the nodes of the Dictionary tree, as in this example
 * <code> <pre>
 * +- Tree Root
 *  |
 *  +- Group root
 *  |
 *  +- Sub-Group root
 *    |
 *    +- sub group
 *      |
 *      |
 *    +- sub group
 *      |
 *  +- Group root 2
 *
 * In drawing above 'Tree root' is root, 'Group root' and 'Group root 2' are
 * children of root
 * </pre> </code>
 */

public class GroupNode implements Comparable {
  private String     groupName, propertyName;
  private List       values;
  private String     market;
  private TreePath   parentPath;
  private GroupNode  parent;
  private List       children;
  /**
   * Shared by all nodes. It sorts children by group name only, while compareTo also takes the
   * market into account.
   */
  private static Comparator comparator = new GroupNameComparator();
  /**
   * Set to zero in the constructor. incrementCounter and decrementCounter move it by one with no
   * bound, so it can go below zero.
   */
  private int counter;
  private boolean flagged;

  public boolean isFlagged() {
    return flagged;
  }

  public GroupNode getParentNode() {
    return parent;
  }

  public void incrementCounter() {
    counter++;
  }

  public void decrementCounter() {
    counter--;
  }

  public int getCounter() {
    return counter;
  }

  public void setParent(GroupNode parent) {
    this.parent = parent;
  }

  public GroupNode(String groupName, String propertyName, String market) {
    // Uses a one-element TreePath holding the market as the parent path, and leaves the node
    // unflagged.
    this(new TreePath(market), groupName, propertyName, market, false);
  }

  public GroupNode(TreePath parentPath, String groupName, String propertyName,
                   String market, boolean flagged) {
    this.flagged = flagged;
    // The names, the market and the parent path must all be non-null. A null throws
    // IllegalArgumentException before any field other than flagged is set.
    if (groupName == null) {
      throw new IllegalArgumentException("Cannot set a null group name");
    }
    if (propertyName == null) {
      throw new IllegalArgumentException("Cannot set a null property name");
    }
    if (parentPath == null) {
      throw new IllegalArgumentException("Cannot set a null path name");
    }
    if (market == null) {
      throw new IllegalArgumentException("Cannot set a null market name");
    }
    this.groupName = groupName;
    this.propertyName = propertyName;
    this.parentPath = parentPath;
    this.market = market;
    this.values = new ArrayList();
    this.children = new ArrayList();
    counter = 0;
  }

  public void addValue(String value) {
    values.add(value);
  }

  public String getGroupName() {
    return groupName;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public TreePath getParentPath() {
    return parentPath;
  }

  public String getMarket() {
    return market;
  }

  public List getValues() {
    return values;
  }

  /**
   * Adds a GroupNode as child of this node
   *
   * @param newChild GroupNode
   */
  public void addChild(GroupNode newChild) {
    // The list accepts duplicates, so adding the same node twice lists it twice. Re-sorting after
    // every insert keeps getChildren ordered by group name.
    children.add(newChild);
    newChild.setParent(this);
    Collections.sort(children, comparator);
  }

  /**
   * Returns the list of children of this node
   *
   * @return List
   */
  public List getChildren() {
    return children;
  }

  /**
   * Formats properly the tree of this Node
   *
   * @return String
   */
  public String toString() {
    return formatTree("\t");
  }

  /**
   * Each level adds one tab of indentation. A root A with child B, which has child C, gives
   * "A\n\t+-B\n\t\t+-C", because toString starts with one tab.
   */
  private String formatTree(String before) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(groupName);
    if (!children.isEmpty()) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        GroupNode child = (GroupNode) i.next();
        buffer.append('\n').append(before).append("+-").append(child.
          formatTree(before + "\t"));
      }
    }
    return buffer.toString();
  }

  /**
   * Two nodes are equal when their joined keys match. For example, market M with group G gives
   * "M.G" for both nodes, whatever their children or values.
   */
  public boolean equals(Object anotherObj) {
    if (anotherObj instanceof GroupNode) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(getMarket()).append('.').append(getGroupName());
      GroupNode another = (GroupNode) anotherObj;
      StringBuffer anotherBuffer = new StringBuffer();
      anotherBuffer.append(another.getMarket()).append('.').append(another.
        getGroupName());

      return buffer.toString().equals(anotherBuffer.toString());
    }
    return false;
  }

  /**
   * Compares the joined "market.group" strings lexicographically, so "M.A" sorts before "M.B".
   */
  public int compareKeys(GroupNode anotherObj) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getMarket()).append('.').append(getGroupName());
    StringBuffer anotherBuffer = new StringBuffer();

    anotherBuffer.append(anotherObj.getMarket()).append('.').append(anotherObj.
      getGroupName());

    return buffer.toString().compareTo(anotherBuffer.toString());
  }

  public int compareTo(Object obj) {
    // Casts its argument, so comparing with a non-GroupNode throws ClassCastException.
    return compareKeys( (GroupNode) obj);
  }
}
