/*
 * A Swing table header that keeps a tree of column groups over its column model, cycles a sort
 * state for a clicked column and passes each change to registered sort listeners. The constructor
 * installs the custom UI, the sort-icon renderer and three listeners that share this header's
 * package-private drag fields, so a column drag is recognised only when a press, a drag and a
 * column move have all been seen before release. Group lookups walk the top-level groups in
 * columnGroups, either matching header values with equals or asking each group whether it contains
 * a column. The sort position kept here in sortedColumn and sortIndex is also read by the renderer
 * to choose its arrow.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Cursor;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import unnamed.ColumnSortable;

public class GroupableTableHeader extends JTableHeader
{
  private static final String uiClassID = "GroupableTableHeaderUI";

  /**
   * Top-level groups only; several getters re-create the vector lazily because setColumnGroups may
   * store null.
   */
  protected Vector columnGroups;

  /**
   * Set on press and cleared on release or by the first columnMoved event of a drag, which then
   * records dragFrom.
   */
  boolean    mousePressed;
  boolean    mouseDragOn;
  boolean    colMove;
  int dragFrom,dropTo;

  /**
   * View index of the last sorted column, -1 until the first sort.
   */
  int	sortedColumn;
  private static int SORT_NONE        = 0;
  static int SORT_UP          = 1;
  static int SORT_DOWN        = 2;
  /**
   * sortIndex is a position in this array, not a direction: repeated clicks on one column step 1
   * up, 2 none, 3 down, 0 none, then back to 1.
   */
  static int sortSeq[]     = { SORT_NONE, SORT_UP, SORT_NONE, SORT_DOWN };
  int                       sortIndex;
  private List listOfSortableColumnListener;

  public GroupableTableHeader(TableColumnModel model)
  {
    super(model);
    columnGroups = null;
    mousePressed = false;
    mouseDragOn  = false;
    colMove      = false;
    setUI(new GroupableTableHeaderUI());
    setDefaultRenderer(new SortIconRenderer(this));
    sortedColumn    = -1;
    sortIndex       = sortSeq[0];
    listOfSortableColumnListener = new ArrayList();
    columnGroups    = new Vector();
    getColumnModel().addColumnModelListener(new HeaderColumnModelListener(this));
    addMouseListener(new HeaderMouseListener(this));
    addMouseMotionListener(new HeaderMouseMotionListener(this));
  }

  /**
   * The renderer was given its own font when it was built and does not read the header's font, so
   * it has to be updated here for a font change to show.
   */
  public void setFont(Font font)
  {
    super.setFont(font);
    TableCellRenderer cellRenderer = getDefaultRenderer();
    if (cellRenderer instanceof SortIconRenderer)
      ((SortIconRenderer)cellRenderer).setFont(font);
  }

  /**
   * The column at this view index must be a GroupableColumn, or the cast throws
   * ClassCastException.
   */
  public void setComparator(int column, Comparator comparator)
  {
    ((GroupableColumn)getColumnModel().getColumn(column)).setComparator(comparator);
  }

  /**
   * Takes the widest preferred width of the header renderer and of every row's cell renderer, then
   * adds 3 pixels on each side; for example, a header at 40 and a widest cell at 57 give 57 + 6 =
   * 63.
   */
  public void resizeColumnToFit(int column)
  {
	  // -1 comes from getColumnIndexAtX when the pointer is past the last column.
	  if (column == -1)
		  return;
	  
      final int widthMargin = 3;
      TableColumn resizingCol = columnModel.getColumn(column);

      int chosenWidth = 0;
      TableCellRenderer tcr = resizingCol.getHeaderRenderer();
      if (tcr == null)
          tcr = this.getDefaultRenderer();
      chosenWidth = Math.max(chosenWidth, 
          tcr.getTableCellRendererComponent(
              table, 
              resizingCol.getHeaderValue(), 
              false, 
              false, 
              0, 0)
              .getPreferredSize().width);

      int firstRow = 0;
      // With no rows, lastRow is -1, the loop is skipped and the header width alone decides.
      int lastRow  = table.getRowCount() - 1;

      for ( int row=firstRow;row<=lastRow;row++)
          chosenWidth = Math.max(chosenWidth,
                  table.getCellRenderer(row, column)
                  .getTableCellRendererComponent(
                      table,
                      table.getValueAt(row, column),
                      false, false, row, column)
                .getPreferredSize().width );
      
      resizingCol.setPreferredWidth(chosenWidth+2*widthMargin);

  }
  
  /**
   * Ignores clicks on a resize edge, clicks outside any column and columns with no comparator, so
   * only columns given a comparator ever sort.
   */
  final void sortByColumn(int column) {
		if (getCursor().getType() == Cursor.E_RESIZE_CURSOR)
			return;
		if (column == -1)
			return;
		Comparator cmp = ((GroupableColumn)getColumnModel().getColumn(column)).getComparator();
		if (cmp == null)
			return;
		// A new column always starts at position 1 (ascending); the same column advances one step,
		// wrapping from 3 to 0.
		if (column == sortedColumn)
			sortIndex = (sortIndex + 1) % sortSeq.length;
		else {
			sortedColumn = column;
			sortIndex = sortSeq[SORT_UP];
		}
		// Listeners are called in the order they were added; ascending is true only for SORT_UP,
		// and a null comparator means the unsorted state.
		for (int ind=0;ind<listOfSortableColumnListener.size();ind++)
			((ColumnSortable) listOfSortableColumnListener.get(ind)).sort(sortedColumn,sortSeq[sortIndex] == SORT_UP,sortSeq[sortIndex] == SORT_NONE ? null : cmp);
	}

  public void addColumnGroup(ColumnGroup g)
  {
    if (columnGroups == null)
      columnGroups = new Vector();
    columnGroups.addElement(g);
    g.setColumnModel(getColumnModel());
  }

  /**
   * Matches by header value with equals, not by identity, and searches only top-level groups;
   * returns the removed group or null.
   */
  public ColumnGroup removeColumnGroup(ColumnGroup g)
  {
    ColumnGroup cg = findColumnGroupByValue(g.getHeaderValue());
    if (cg != null)
      columnGroups.remove(cg);
    return cg;
  }

  public Vector getColumnGroups()
  {
    if (columnGroups == null)
      columnGroups = new Vector();
    return columnGroups;
  }

  public void setColumnGroups(Vector groups)
  {
    columnGroups = groups;
  }

  /**
   * The first path element names a top-level group and each later element a child of the previous
   * one; a group is returned only when every later element matches, so a path of one element gives
   * null.
   */
  public ColumnGroup findColumnGroup(TreePath path)
  {
    Object[] pathArray = path.getPath();
    ColumnGroup group = findColumnGroupByValue(pathArray[0]);
    ColumnGroup childGroup = null;
    boolean end = group == null;
    for(int i = 1; i < pathArray.length && !end; i++)
    {
      childGroup = group.findChildGroup(pathArray[i]);
      end = childGroup == null;
      if(! end)
        group = childGroup;
    }
    if(childGroup != null)
      return childGroup;
    else
      return null;
  }

  public ColumnGroup findColumnGroupByValue(Object value)
  {
    ColumnGroup group = null;
    boolean find = false;
    if(columnGroups != null)
    {
      Enumeration groups = columnGroups.elements();
      while(groups.hasMoreElements() && !find)
      {
        group = (ColumnGroup)groups.nextElement();
        find = group.getHeaderValue().equals(value);
      }
    }
    if(find)
      return group;
    else
      return null;
  }

  /**
   * First tries a top-level group whose header value equals the string form of the given value,
   * then asks each top-level group for a same-named group until one answers.
   */
  public ColumnGroup findGroupOf(ColumnGroup group)
  {
    String value = group.getHeaderValue().toString();
    ColumnGroup cg = null;
    cg = findColumnGroupByValue(value);
    if(columnGroups != null)
    {
      Enumeration groups = columnGroups.elements();
      while(groups.hasMoreElements() && cg == null)
      {
        ColumnGroup gr = (ColumnGroup)groups.nextElement();
        cg = gr.findSameNamedGroup(group);
      }
      return cg;
    }
    else
    {
      return null;
    }
  }

  public ColumnGroup findGroupOfColumn(TableColumn tc)
  {
    boolean find = false;
    ColumnGroup group = null;
    if (columnGroups != null)
    {
      for (Enumeration groups = columnGroups.elements(); groups.hasMoreElements() && !find;)
      {
        ColumnGroup gr = (ColumnGroup)groups.nextElement();
        find = gr.containsColumn(tc);
        if(find)
          group = gr;
      }
    }
    if(find)
      return group;
    else
      return null;
  }
  
  /**
   * Searches one level: with a null node the top-level groups, otherwise the node's values, which
   * mix columns and groups. A direct column match (by identity) returns the node itself, so it is
   * null at top level; a match inside a child group returns that child. columnGroups must be
   * non-null when node is null.
   */
  public ColumnGroup findParentOfColumn(ColumnGroup node, TableColumn tc) {
	  boolean find = false;
	  ColumnGroup parent = null;
	  Enumeration objects = null;
	  if (node == null)
		  objects = columnGroups.elements();
	  else
		  objects = node.getValues();
	  Object objectNodo = null;
	  while (objects.hasMoreElements() && !find) {
		  objectNodo = objects.nextElement();
		  if (objectNodo instanceof TableColumn) {
			  find = tc == (TableColumn) objectNodo;
			  if (find)
				  parent = node;
		  } else {
			  find = ((ColumnGroup) objectNodo).containsColumn(tc);
			  if (find)
				  parent = (ColumnGroup) objectNodo;
		  }
	  }
	  return parent;
  }

  /**
   * Finds the first top-level group that contains the column, then returns whatever
   * findGroupContaining reports for it.
   */
  public ColumnGroup findTopGroupOfColumn(TableColumn tc)
  {
    boolean find = false;
    ColumnGroup group = null;
    if (columnGroups != null)
    {
      for (Enumeration groups = columnGroups.elements(); groups.hasMoreElements() && !find;)
      {
        ColumnGroup gr = (ColumnGroup)groups.nextElement();
        find = gr.containsColumn(tc);
        if(find)
          group = gr.findGroupContaining(tc);
      }
    }
    if(find)
      return group;
    else
      return null;
  }

  /**
   * Returns the path from the first top-level group that has one, or null when no group holds the
   * column.
   */
  public Enumeration getColumnGroupPath(TableColumn tc)
  {
    if(columnGroups == null)
      return null;
    Enumeration groups = columnGroups.elements();
    Vector colPath = null;
    while(groups.hasMoreElements())
    {
      colPath = ((ColumnGroup)groups.nextElement()).getPathTo(tc, new Vector());
      if(colPath != null)
        return colPath.elements();
    }
    return null;
  }

  /**
   * Identity scan in view order; i counts the columns consumed, so the third column leaves i at 3
   * and returns 2.
   */
  public int getColumnModelIndex(TableColumn tc)
  {
    Enumeration columns = getColumnModel().getColumns();
    boolean find = false;
    int i        = 0;
    TableColumn  col = null;
    while(columns.hasMoreElements() && !find)
    {
      col = (TableColumn)columns.nextElement();
      find = (col == tc);
      i++;
    }
    if (find)
      return i - 1;
    return -1;
  }

  /**
   * Sets the margin of every top-level group to 0.
   */
  public void resetGroupMargins()
  {
    if(columnGroups == null)
      return;
    int margin = getColumnModel().getColumnMargin();
    Enumeration groups = columnGroups.elements();
    while(groups.hasMoreElements())
      ((ColumnGroup)groups.nextElement()).setColumnMargin(0);
  }

  public void dumpGroups()
  {
    if (columnGroups != null )
      for (int i=0; i < columnGroups.size(); i++)
        ((ColumnGroup)columnGroups.get(i)).printTree("\t");
  }

  /**
   * No duplicate check: adding a listener twice makes it sort twice per click.
   */
  public void addSortListener(ColumnSortable columnSortableParam)
  {
	  listOfSortableColumnListener.add(columnSortableParam);
  }
}
