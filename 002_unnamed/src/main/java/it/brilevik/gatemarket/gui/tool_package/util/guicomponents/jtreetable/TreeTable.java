/*
 * A JTable that shows a tree column beside data columns. The constructor wraps the TreeNodeColumn
 * model and the tree renderer in an ExpandedPathsModel used as the table model, gives tree and
 * table one shared TreeTableSelectionModel, installs the tree-column editor and the sorting
 * header, and registers listeners for font and ancestor changes. It also keeps per-column colors
 * and editability registries, fits and packs columns, and sets up drag and drop with listeners
 * created by reflection from configurable class names.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.Constants;

public class TreeTable extends JTable 
{

  /**
   * Applied by setFont at the end of the constructor, after the font listener is registered, so
   * row heights follow it.
   */
  public Font defaultFont = Constants.DEFAULT_FONT;
  
  /**
   * Column name to Color maps; they stay null until setColorMaps, and the getters and setters
   * below throw NullPointerException until then.
   */
  public Map mapOfBackgroundColors;
  public Map mapOfForegroundColors;
  
  public TableTreeRenderer tree;
  protected TreeNodeColumn model;
  /**
   * Not one of JTable's own resize modes; setAutoResizeMode intercepts it and turns on column
   * fitting.
   */
  public static int AUTO_RESIZE_FIT_COLUMNS = 999;
  private boolean specialResize = false;
  
  
  private DragSource dragSource = null;
  private DropTarget dropTargetAncestor = null;
  private DropTarget dropTarget = null;
  private boolean isDragging = false;
  /**
   * Read by AncestorChangeListener to decide whether a new ancestor gets a drop target.
   */
  boolean isDropEnabled = false;
  Component ancestor = null;

  /**
   * Written by HeaderMouseListener; the index is a model column and -1 means no sort yet.
   */
  boolean sortedColumnAscending;
  int sortedColumnIndex = -1;

  /**
   * Loaded by reflection only when a drag source or drop target is created, so a changed name
   * affects only targets created afterwards.
   */
  private String dragListenerClass = 
    "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableDragListener";
  private String dropListenerClass = 
    "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableDropListener";

  /**
   * Both maps act as sets: only keys are looked up and values are null. Cell keys are Point(row,
   * model column); column keys are model column indexes.
   */
  private Map mapOfCellEditable = new HashMap();
  private Map mapOfColumnEditable = new HashMap();

  public SimpleDateFormat dateFormat 
    = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss.SSS");
  public SimpleDateFormat serverDateFormat 
    = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss.SSS");


  public void setColorMaps(Map bgMap, Map fgMap){
	  
	  mapOfBackgroundColors = bgMap;
	  mapOfForegroundColors = fgMap;
  }
  
  public Color getBackgroundColor(String column){
	  
	  return (Color)mapOfBackgroundColors.get(column);
  }
  public void setBackgroundColor(String column, Color color){
	  
	  mapOfBackgroundColors.put(column, color);
  }
  
  public Color getForegroundColor(String column){
	  
	  return (Color)mapOfForegroundColors.get(column);
  }
  public void setForegroundColor(String column, Color color){
	  
	  mapOfForegroundColors.put(column, color);
  }
  
  
  
  public void setColumnEditable(int i)
  {
    mapOfColumnEditable.put(new Integer(i), null);
  }
  
  public void setCellEditable(int row, int col)
  {
    mapOfCellEditable.put(new Point(row, col), null);
  }
  
  /**
   * Checks in order: model column 0 is always editable, then whole columns, then single cells.
   * Example: if view column 2 shows model column 3, setColumnEditable(3) opens every row while
   * setCellEditable(5, 3) opens only row 5.
   */
  public boolean isCellEditable(int rowIndex, int vColIndex) 
  {
    int columnIndex = convertColumnIndexToModel(vColIndex);

    if (columnIndex == 0) 
      return true;

    if (mapOfColumnEditable.containsKey(new Integer(columnIndex)))
      return true;
   
    return mapOfCellEditable.containsKey(new Point(rowIndex, columnIndex));
  }

  /**
   * Throws ClassCastException if the table model was replaced by something other than an
   * ExpandedPathsModel.
   */
  public void setRootVisible(boolean show)
  {
    ((ExpandedPathsModel) getModel()).setRootVisible(show);
  }

  public TreeTable(TreeNodeColumn treeNodeColumn, TableTreeRenderer tree) 
  {
  	
    addPropertyChangeListener("font", new FontChangeListener(this));
    addPropertyChangeListener(new AncestorChangeListener(this));
    this.model = treeNodeColumn;
    this.tree = tree;
    this.tree.setTreeTable(this);
    ExpandedPathsModel pathsModel = new ExpandedPathsModel(treeNodeColumn, tree);
    super.setModel(pathsModel);

    // One selection model serves both: the tree uses it directly and the table uses its list
    // selection model.
    TreeTableSelectionModel selectionModel =
      new TreeTableSelectionModel(this);
    tree.setSelectionModel(selectionModel);
    setSelectionModel(selectionModel.getListSelectionModel());
    setDefaultEditor(TreeNodeColumn.class, new TreeTableCellEditor(this));
    installSortHeader();
    setShowGrid(true);
    if (tree.getRowHeight() < 1)
      setRowHeight(18);
      
    // Turned off after setModel, so the columns created from the paths model are kept when the
    // model later reports structure changes.
    setAutoCreateColumnsFromModel(false);
    setFont(defaultFont);
  }

  /**
   * In fit mode, the column added at view position getToIndex gets its width from the header text.
   */
  public void columnAdded(TableColumnModelEvent tablecolumnmodelevent)
  {
    super.columnAdded(tablecolumnmodelevent);
    if (specialResize) {
      fitColumnWidth(tablecolumnmodelevent.getToIndex());
    }
  }

  /**
   * Uses only the header text plus 20 pixels, unlike packColumn which also measures cells; a title
   * 60 pixels wide gives 80.
   */
  protected void fitColumnWidth(int columnIndex) 
  {
    TableColumnModel columnModel = getColumnModel();
    TableColumn col = columnModel.getColumn(columnIndex);
    int width = measureHeaderWidth(getColumnName(columnIndex));
    col.setPreferredWidth(width);
 }

  public int measureHeaderWidth(String value) 
  {
    JTableHeader header = getTableHeader();
    Font font = header.getFont();
    int width = header.getFontMetrics(font).stringWidth(value);
    return width + 20;
  }

  /**
   * Fit mode switches JTable's resizing off and fits all current columns; later ones are fitted in
   * columnAdded. Any other mode clears fit mode and passes through.
   */
  public void setAutoResizeMode(int mode)
  {
    if (mode == AUTO_RESIZE_FIT_COLUMNS) {
      specialResize = true;
      super.setAutoResizeMode(AUTO_RESIZE_OFF);
      int columnCount = getColumnCount();

      for (int i = 0; i < columnCount; i++)
        fitColumnWidth(i);

    } else {
      specialResize = false;
      super.setAutoResizeMode(mode);
    }
  }

  public void setShowGrid(boolean show)
  {
    if (show)
      setIntercellSpacing(new Dimension(1, 1));
    else
      setIntercellSpacing(new Dimension(0, 0));
    super.setShowGrid(show);
  }

  public boolean isDragging()
  {
    return isDragging;
  }

  public void setDragging(boolean isDragging)
  {
    this.isDragging = isDragging;
  }

  public DragSource getDragSource() 
  {
    return dragSource;
  }

  public void updateUI()
  {
    // The tree can still be null here when the JTable superclass constructor calls this method.
    super.updateUI();
    if (tree != null) {
      tree.updateUI();
    }
    // Takes background, foreground and font from the look and feel's Tree entries, so the table
    // matches the tree.
    LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
  }

  public int getEditingRow()
  {
    // Reports -1 while the edited cell is in a TreeNodeColumn-class column, and the real editing
    // row for any other column.
    return (getColumnClass(editingColumn) != TreeNodeColumn.class ? editingRow : -1);
  }

  public void setRowHeight(int rowHeight)
  {
    super.setRowHeight(rowHeight);
    // The null check covers calls made during superclass construction.
    if (tree != null && tree.getRowHeight() != rowHeight)
      tree.setRowHeight(rowHeight);
  }

  public JTree getTree()
  {
    return tree;
  }

  /**
   * Returns the previous name; only drop targets created afterwards use the new one.
   */
  public String setDropListenerClass(String dropListenerClass) 
  {
    String retval = this.dropListenerClass;
    this.dropListenerClass = dropListenerClass;
    return retval;
 }

  public String setDragListenerClass(String dragListenerClass) 
  {
    String retval = this.dragListenerClass;
    this.dragListenerClass = dragListenerClass;
    return retval;
  }

  /**
   * The listener class needs a public constructor taking (TreeTable, TreeNodeColumn). If reflection fails, dl stays
   * null and the DropTarget is built without a listener.
   */
  private DropTarget createDropTarget(Component c) 
  {
    TreeTableDropTarget dl = null;
    try {
      Class dlClass = Class.forName(dropListenerClass);
      Class ttcClass = Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable");
      Class tm = Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn");
      Class[] clazzes = { ttcClass, tm};
      Object[] params = {this, model};
      Constructor constructor = 
        dlClass.getConstructor (clazzes);
      dl = (TreeTableDropTarget) constructor.newInstance(params);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    // The DropTarget constructor installs itself on the component, replacing any drop target it
    // had.
    return new DropTarget(c, dl);
  }

  /**
   * The listener class needs a public constructor taking (TreeTable). If reflection fails, a null listener
   * is passed to the gesture recognizer.
   */
  private DragSource createDragSource(Component c) 
  {
    TreeTableDragSource dl = null;
    try {
      Class dlClass = Class.forName(dragListenerClass);
      Class[] clazzes = { Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable") };
      Object[] params = {this};
      Constructor constructor = 
        dlClass.getConstructor (clazzes);
      dl = (TreeTableDragSource) constructor.newInstance(params);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    DragSource ds = new DragSource();
    // Only move gestures on the component start a drag; the recognizer is not kept, only the
    // DragSource is returned.
    ds.createDefaultDragGestureRecognizer
      (c, DnDConstants.ACTION_MOVE, dl);
    return ds;
  }


  public void setDragAndDropEnabled(boolean enableDrag, boolean enableDrop) 
  {
    // Stored first, so later ancestor changes also get drop targets while drop stays enabled.
    isDropEnabled = enableDrop;
    if (enableDrag) {
      dragSource = createDragSource (this);
    }
    if (enableDrop) {
      dropTarget = createDropTarget(this);
      updateAncestorDropTarget();
    }
  }

  final void updateAncestorDropTarget() 
  {
    if (ancestor != null)
      dropTargetAncestor = createDropTarget(ancestor);
  }

  public boolean isSortedColumnAscending()
  {
    return sortedColumnAscending;
  }

  public int getSortedColumnIndex()
  {
    return sortedColumnIndex;
  }

  protected void installSortHeader() 
  {
    sortedColumnIndex = -1;
    JTableHeader jtableheader = getTableHeader();
    jtableheader.setDefaultRenderer(new SortHeaderRenderer());
    jtableheader.addMouseListener(new HeaderMouseListener(this));
  }

  public void packAllColumns()
  {
    for (int i = 0; i < getColumnCount(); i++) 
    {
      packColumn(i);
    }
  }

  /**
   * Takes a view index; -1, as from a header click outside any column, is ignored. Width is the
   * widest of the header and every row's rendered cell, plus 3 pixels on each side: a 50-pixel
   * header and a 72-pixel widest cell give 78.
   */
  public void packColumn(int index)
   {
    int vColIndex = index;
    if (vColIndex == -1)
      return;

    int margin = 3;

    TableColumn col = columnModel.getColumn(vColIndex);
    int width = 0;

    // Get width of column header
    TableCellRenderer renderer = col.getHeaderRenderer();
    if (renderer == null) 
    {
      renderer = getTableHeader().getDefaultRenderer();
    }

    Component comp = renderer.getTableCellRendererComponent(
      this, col.getHeaderValue(), false, false, 0, 0);

    width = comp.getPreferredSize().width;

    // Get maximum width of column data
    for (int r=0; r<getRowCount(); r++) {
      renderer = getCellRenderer(r, vColIndex);
      comp = renderer.getTableCellRendererComponent(
        this, getValueAt(r, vColIndex), false, false, r, vColIndex);
      if (comp != null)
        width = Math.max(width, comp.getPreferredSize().width);
    }

    // Add margin
    width += 2 * margin;

    // Set the width
    col.setPreferredWidth(width);
  }
  
  public void setDateFormat(SimpleDateFormat s)
  {
  	// Replaces only dateFormat; serverDateFormat keeps its pattern.
  	dateFormat = s;
  }
}
