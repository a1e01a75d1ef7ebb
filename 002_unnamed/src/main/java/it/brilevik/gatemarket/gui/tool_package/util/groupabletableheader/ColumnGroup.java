package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * The ColumnGroup class hierarchy handles column groups which appear in the table's column headers.
 */
public final class ColumnGroup {
  private TableCellRenderer renderer;
  /**
   * Holds only TableColumn and ColumnGroup objects, in insertion order; add() filters out anything
   * else.
   */
  private final List children;
  private final Object headerValue;
  private int columnMargin = 0;
  private ColumnGroup parent;
  private TableColumnModel columnModel;
  private final ColumnOrderComparator orderComparator;

  /**
   * Creates a group using the specified header <code>headerValue</code>
   * 
   * @param headerValue
   *          - name of the group
   */
  public ColumnGroup(Object headerValue) {
    this((TableCellRenderer) null, headerValue);
  }

  /**
   * Creates a top group over the given column model.
   */
  public ColumnGroup(TableColumnModel columnModel, Object headerValue) {
    this(headerValue);
    setColumnModel(columnModel);
  }

  /**
   * Creates a group using the specified header renderer and header value.
   * 
   * @param renderer
   *          - header renderer for the group
   * @param headerValue
   *          - name of the group
   */
  public ColumnGroup(TableCellRenderer renderer, Object headerValue) {
    // A null renderer falls back to the shared bold centered group renderer.
    if (renderer == null) {
      this.renderer = GroupHeaderRenderer.getInstance();
    } else {
      this.renderer = renderer;
    }
    this.headerValue = headerValue;
    this.children = new ArrayList();
    this.orderComparator = new ColumnOrderComparator();
  }

  /**
   * Adds a single table column or a ColumnGroup to this group
   * 
   * @param element
   *          to add
   */
  public void add(Object element) {
    if (element == null) {
      return;
    }
    // Other object types are silently ignored; duplicates are not checked, so adding the same
    // child twice lists it twice.
    if (element instanceof TableColumn || element instanceof ColumnGroup) {
      children.add(element);
      // Only groups get a back-link here; a column's parent group is set separately through
      // GroupableColumn.
      if (element instanceof ColumnGroup) {
        ((ColumnGroup) element).setParent(this);
      }
    }
  }

  /**
   * Removes the specified table column from this ColumnGroup instance
   * 
   * @return the ColumnGroup instance from which the column was removed
   */
  public ColumnGroup removeColumn(GroupableColumn column) {
    // Always clears the column's parent, even when the column was not a child of this group.
    children.remove(column);
    column.setParentGroup(null);
    return this;
  }

  /**
   * Removes the specified table column from this group's own children
   */
  public void remove(TableColumn column) {
    children.remove(column);
  }

  /**
   * Removes this group from its parent ColumnGroup (if it has a parent)
   */
  public void removeFromParent() {
    ColumnGroup parent = getParent();
    if (parent != null) {
      parent.removeChild(this);
    }
    // Cleared last so the parent lookup above still sees the old parent.
    setParent((ColumnGroup) null);
  }

  private void removeChild(ColumnGroup group) {
    children.remove(group);
  }

  /**
   * Sets the column model
   * 
   * @param columnModel
   *          - TableColumnModel instance
   */
  public void setColumnModel(TableColumnModel columnModel) {
    this.columnModel = columnModel;
  }

  /**
   * Only the root's model is used, so setColumnModel matters only on the top group.
   */
  private TableColumnModel getColumnModel() {
    ColumnGroup root;
    for (root = this; root.getParent() != null; root = root.getParent())
      ;
    return root.columnModel;
  }

  /**
   * Gets the path of header values from the root, separated by '.'
   */
  public String getPath() {
    String path;
    ColumnGroup node = this;
    // A null header value throws; example: root "Prices", child "Bid" gives "Prices.Bid".
    path = node.getHeaderValue().toString();
    while (node.getParent() != null) {
      node = node.getParent();
      path = node.getHeaderValue().toString() + "." + path;
    }
    return path;
  }

  /**
   * Gets the TreePath of this group
   * 
   * @return TreePath
   */
  public TreePath getTreePath() {
    if (parent == null) {
      return new TreePath(getHeaderValue());
    } else {
      return parent.getTreePath().pathByAddingChild(getHeaderValue());
    }
  }

  /**
   * Returns the number of direct children
   * 
   * @return int
   */
  public int getChildCount() {
    return children.size();
  }

  /**
   * Tells if this group has any children
   */
  public boolean hasChildren() {
    return getChildCount() != 0;
  }

  /**
   * Returns number of columns in this group without counting children's columns
   */
  public int getColumnCount() {
    int count = 0;
    Iterator iterator = children.iterator();
    while (iterator.hasNext()) {
      Object child = iterator.next();
      if (child instanceof TableColumn) {
        count++;
      }
    }
    return count;
  }

  /**
   * Same as <code>getFirstColumn(false)</code>
   * 
   * @see ColumnGroup#getFirstColumn(boolean)
   */
  public GroupableColumn getFirstColumn() {
    return getFirstColumn(false);
  }

  /**
   * Returns the index'th column in this group, not counting columns of nested groups
   * 
   * @param index
   *          - column's index in this group
   */
  public TableColumn getColumn(int index) {
    int columnNo = 0;
    boolean found = false;
    TableColumn column = null;
    Iterator iterator = children.iterator();
    // Index counts direct columns only, skipping groups; returns null if out of range.
    while (iterator.hasNext() && !found) {
      Object child = iterator.next();
      if (child instanceof TableColumn) {
        if (columnNo == index) {
          found = true;
          column = (TableColumn) child;
        } else {
          columnNo++;
        }
      }
    }
    return column;
  }

  /**
   * Gets the direct child by its index in children list
   */
  public Object getChild(int index) {
    return children.get(index);
  }

  /**
   * Finds a child group with the specified header name
   * 
   * @param headerValue
   *          - header name to search a group by
   * @return found ColumnGroup instance or null
   */
  public ColumnGroup findChildGroup(Object headerValue) {
    ColumnGroup result = null, child = null;
    boolean found = false;
    Iterator iterator = children.iterator();
    while (iterator.hasNext() && !found) {
      Object element = iterator.next();
      if (element instanceof ColumnGroup) {
        child = (ColumnGroup) element;
        // The match is by header value; the first matching child group wins.
        found = child.getHeaderValue().equals(headerValue);
      }
    }
    result = found ? child : null;
    return result;
  }

  private boolean containsDirectColumn(TableColumn column) {
    boolean found = false;
    Iterator iterator = children.iterator();
    while (iterator.hasNext() && !found) {
      Object element = iterator.next();
      if (element instanceof TableColumn) {
        found = ((TableColumn) element) == column;
      }
    }
    return found;
  }

  /**
   * Searches down the whole hierarchy for the specified TableColumn
   * 
   * @param column
   *          - column searching for
   * @return true, if the column is found
   */
  public boolean containsColumn(TableColumn column) {
    boolean found = false;
    Iterator iterator = children.iterator();
    while (iterator.hasNext() && !found) {
      Object element = iterator.next();
      if (element instanceof TableColumn) {
        TableColumn c = (TableColumn) element;
        // Matches by identity, not equals.
        found = c == column;
      } else {
        // Non-column children are assumed to be groups, which add() guarantees.
        ColumnGroup c = (ColumnGroup) element;
        found = c.containsColumn(column);
      }
    }
    return found;
  }

  /**
   * Returns the first ColumnGroup in the hierarchy which contains the specified column. This method is used to search for the lowest
   * target group for the column.
   * 
   * @param column
   *          - searching column
   * @return found group or null
   */
  public ColumnGroup findGroupContaining(TableColumn column) {
    ColumnGroup result = null;
    boolean found = false;
    Iterator iterator = children.iterator();
    // Direct children are checked before descending, so the deepest group holding the column is
    // found.
    if (containsDirectColumn(column)) {
      result = this;
    } else
      while (iterator.hasNext() && !found) {
        Object element = iterator.next();
        if (element instanceof ColumnGroup) {
          ColumnGroup child = (ColumnGroup) element;
          result = child.findGroupContaining(column);
          found = result != null;
        }
      }
    return result;
  }

  /**
   * Looks for the child group having the same headerValue within the current group or its direct child groups
   * 
   * @return the group searching for or null if it isn't found
   */
  public ColumnGroup findSameNamedGroup(ColumnGroup group) {
    ColumnGroup result = null;
    Object element = null;
    String name = group.getHeaderValue().toString();
    // Searches only two levels: direct children, then grandchildren, taking the first match.
    result = findChildGroup(name);
    Iterator iterator = this.children.iterator();
    while (iterator.hasNext() && result == null) {
      element = iterator.next();
      if (element instanceof ColumnGroup) {
        result = ((ColumnGroup) element).findChildGroup(name);
      }
    }

    return result;
  }

  /**
   * Returns this group's parent or null if it has no one
   */
  public ColumnGroup getParent() {
    return parent;
  }

  private void setParent(ColumnGroup parent) {
    this.parent = parent;
  }

  /**
   * Returns the first column in this group including columns within subgroups, in the given direction
   * 
   * @param leftToRight
   *          - true for the leftmost column, false for the rightmost column
   */
  public GroupableColumn getFirstColumn(boolean leftToRight) {
    GroupableColumn column = null;
    Iterator iterator = getColumnIterator(leftToRight);
    if (iterator.hasNext()) {
      column = (GroupableColumn) iterator.next();
    }
    return column;
  }

  /**
   * Root is level 1, its children level 2, and so on.
   */
  private int getLevel() {
    int level = 0;
    for (ColumnGroup group = this; group != null; group = group.getParent()) {
      level++;
    }
    return level;
  }

  /**
   * Returns the closest common ancestor for two column groups.
   * <p>
   * <p>
   * If one of two groups is an ancestor of another, it's returned as common ancestor. If the parameter is null, null is returned.
   * 
   * @param group
   *          - group to find a common ancestor for
   * @return the closest common ancestor group or null
   */
  public ColumnGroup getCommonAncestor(ColumnGroup group) {
    ColumnGroup result = null, groupOnDeeperLevel, groupOnHigherLevel;
    boolean found = false;
    if (group == null) {
      return null;
    }
    int thisLevel = this.getLevel();
    int groupLevel = group.getLevel();
    int delta = thisLevel - groupLevel;
    // The deeper group has the higher level number, so the names here are swapped: the variable
    // called higher-level really holds the deeper group and is walked up.
    if (thisLevel > groupLevel) {
      groupOnDeeperLevel = group;
      groupOnHigherLevel = this;
    } else {
      delta = -delta;
      groupOnDeeperLevel = this;
      groupOnHigherLevel = group;
    }
    // Adjust levels, if required
    while (delta > 0) {
      groupOnHigherLevel = groupOnHigherLevel.getParent();
      delta--;
    }
    // After adjusting the level,
    // it is possible that one group was originally ancestor of another one.
    found = groupOnDeeperLevel == groupOnHigherLevel;
    // Both walk up in step; if either hits null the groups share no root and null is returned.
    while (!found) {
      groupOnDeeperLevel = groupOnDeeperLevel.getParent();
      groupOnHigherLevel = groupOnHigherLevel.getParent();
      found = groupOnDeeperLevel == null || groupOnHigherLevel == null;
      if (!found) {
        found = groupOnDeeperLevel == groupOnHigherLevel;
      }
    }
    result = groupOnDeeperLevel;
    return result;
  }

  /**
   * Gets an iterator by columns in this group and nested children groups, including nested children groups ones. The direction of
   * iteration is determined by TableColumnModel
   * 
   * @param leftToRight
   *          - whether columns should be iterated from left to right
   */
  public Iterator getColumnIterator(boolean leftToRight) {
    // Columns from every nested group are flattened and sorted by their current position in the
    // root's column model, so moved columns keep view order.
    List list = new ArrayList(this.children.size());
    collectColumns(list);
    TableColumnModel model = getColumnModel();
    // The shared comparator is reconfigured on each call, so concurrent iterations on one group
    // would interfere.
    orderComparator.configure(model, leftToRight);
    Collections.sort(list, orderComparator);
    return list.iterator();
  }

  /**
   * Collects all columns in this group including columns within children groups
   */
  private void collectColumns(List list) {
    for (int i = 0; i < children.size(); i++) {
      Object child = children.get(i);
      if (child instanceof TableColumn) {
        list.add(child);
      } else {
        ((ColumnGroup) child).collectColumns(list);
      }
    }
  }

  /**
   * Returns the groups from this one down to the group directly containing the column, appended to the given path, or null
   */
  public Vector getPathTo(TableColumn column, Vector path) {
    path.addElement(this);
    if (this.children.contains(column)) {
      return path;
    } else
      for (Object element : this.children) {
        if (element instanceof ColumnGroup) {
          // Each branch gets a cloned path so a failed search does not leave its groups in the
          // caller's vector.
          Vector childPath = ((ColumnGroup) element).getPathTo(column, (Vector) path.clone());
          if (childPath != null) {
            return childPath;
          }
        }
      }
    return null;
  }

  public TableCellRenderer getHeaderRenderer() {
    return renderer;
  }

  public void setHeaderRenderer(TableCellRenderer renderer) {
    // A null renderer is ignored so the group always has one.
    if (renderer != null) {
      this.renderer = renderer;
    }
  }

  public Object getHeaderValue() {
    return headerValue;
  }

  /**
   * The group's name, as a tree of the header groups shows it
   */
  public String toString() {
    return String.valueOf(headerValue);
  }

  public Dimension getHeaderSize(JTable jtable) {
    TableCellRenderer tablecellrenderer = renderer;
    // Height comes from the group's own header; width sums child column widths plus the margin,
    // recursing into subgroups.
    Component component = tablecellrenderer.getTableCellRendererComponent(jtable, getHeaderValue(), false, false, -1, -1);
    int height = component.getPreferredSize().height;
    int width = 0;
    for (Object child : children) {
      if (child instanceof TableColumn) {
        TableColumn col = (TableColumn) child;
        width += col.getWidth() + columnMargin;
      } else {
        width += ((ColumnGroup) child).getHeaderSize(jtable).width;
      }
    }
    return new Dimension(width, height);
  }

  public void setColumnMargin(int columnMargin) {
    // The margin is pushed down to every nested group so widths stay consistent.
    this.columnMargin = columnMargin;
    for (Object child : children) {
      if (child instanceof ColumnGroup) {
        ((ColumnGroup) child).setColumnMargin(columnMargin);
      }
    }
  }

  public Enumeration getValues() {
    if (children == null) {
      return null;
    }
    return Collections.enumeration(children);
  }

  /**
   * Walks the nested groups of this tree, adding a tab to the indent per level; nothing is printed
   * 
   * @param indent
   *          - used to indent levels
   */
  public void printTree(String indent) {
    ColumnGroup parent = this.getParent();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        Object child = children.get(i);
        if (child instanceof ColumnGroup) {
          ((ColumnGroup) child).printTree(indent + '\t');
        }
      }
    }
  }
}
