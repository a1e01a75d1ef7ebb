/*
 * JTable driven by a GroupTableModel tree through a TreeTableAdapterModel. One
 * TreeTableSelectionModel serves both the tree and the table, and row height changes are pushed to
 * the tree so both use one height. Editability is decided by per-column and per-cell sets, and
 * columns can be sized to their header text or to their content. Per-key color maps and sort state
 * are kept, and drag and drop listeners are built by reflection from configurable class names.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import unnamed.Constants;

public class ai extends JTable {
	public Font defaultFont = Constants.DEFAULT_FONT;
	public Map mapOfBackgroundColors;
	public Map mapOfForegroundColors;
	
	public GroupTableModel tree;
    protected q model;
    /**
     * Value outside JTable's own auto-resize constants, recognized only by setAutoResizeMode in
     * this class.
     */
    public static int AUTO_RESIZE_FIT_COLUMNS = 999;
    private boolean specialResize = false;
    private DragSource dragSource = null;
    private DropTarget dropTargetAncestor = null;
    private DropTarget dropTarget = null;
    private boolean isDragging = false;
    boolean isDropEnabled = false;
    Component ancestor = null;
    boolean sortedColumnAscending;
    int sortedColumnIndex = -1;
    /**
     * Fully qualified class names that are loaded by reflection when drag or drop is enabled.
     * Change them with the setters before calling enableDragAndDrop, because the listeners are
     * created during that call.
     */
    private String dragListenerClass = "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableDragListener";
    private String dropListenerClass = "it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableDropListener";
    /**
     * Editability sets in which only the keys matter and every value is null. Column keys are
     * model column indices, and cell keys are Points of (row, model column).
     */
    private Map mapOfCellEditable = new HashMap();
    private Map mapOfColumnEditable = new HashMap();
    public SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
    public SimpleDateFormat serverDateFormat= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    public ai(q model, GroupTableModel tree) {
    	// The listeners are added before the model and font are set, so the setModel and setFont
    	// calls below already notify them.
    	this.addPropertyChangeListener("font",new FontChangeListener(this));
        this.addPropertyChangeListener(new TreeTablePropertyListener(this));
        this.model = model;
        this.tree = tree;
        // The tree gets its back reference first; the adapter model's getVisibleRange reaches this
        // table through tree.getTreeTable().
        tree.setTreeTable(this);

        super.setModel(new TreeTableAdapterModel(model, tree));
        TreeTableSelectionModel selectionModel;
        // The same selection object becomes the tree's selection model and supplies the list
        // selection model that the table uses.
        tree.setSelectionModel(selectionModel = new TreeTableSelectionModel(this));
        this.setSelectionModel(selectionModel.getListSelectionModel());
        // Columns whose class is q are edited with TreeTableCellEditor, and getEditingRow treats
        // these columns specially.
        this.setDefaultEditor(q.class, new TreeTableCellEditor(this));
        this.installHeaderListener();
        this.setShowGrid(true);
        // A tree row height below 1 means the tree sizes its rows itself. The table then fixes 18
        // pixels, and setRowHeight copies that value to the tree.
        if (tree.getRowHeight() < 1) {
            this.setRowHeight(18);
        }

        // setModel above has already built the columns from the adapter model. Turning this off
        // keeps those columns, and any changes made to them, when the model later fires structure
        // changes.
        this.setAutoCreateColumnsFromModel(false);
        this.setFont(defaultFont);
        this.tree.setCellRenderer(new TreeTableTreeRenderer(this));
	}
	
    
    
	/**
	 * Must be called before any of the four color accessors below, which use the maps without a
	 * null check. The maps are stored as given, so the caller and this table share them.
	 */
	public void setColorMaps(Map m1, Map m2) {
		this.mapOfBackgroundColors = m1;
		this.mapOfForegroundColors = m2;
	}
	
	public Color getBackgroundColor(String fieldKey) {
		return (Color) this.mapOfBackgroundColors.get(fieldKey);
	}
	
	public void setBackgroundColor(String fieldKey, Color c) {
		this.mapOfBackgroundColors.put(fieldKey,c);
	}
	
	public Color getForegroundColor(String fieldKey) {
		return (Color) this.mapOfForegroundColors.get(fieldKey);
	}

	public void setForegroundColor(String fieldKey, Color c) {
		this.mapOfForegroundColors.put(fieldKey,c);
	}
	
    public void setColumnEditable (int col) {
		this.mapOfColumnEditable.put(new Integer (col), null);
	}

    public void setCellEditable (int row, int col) {
		this.mapOfCellEditable.put(new Point(row, col), null);
	}
    
   
    /******************
     * La colonna 0 (albero) e' sempre editabile; le altre solo se indicate
     * esplicitamente con setColumnEditable o setCellEditable.
     */
    public boolean isCellEditable(int row, int column) {
    	// The view column is converted to its model index, so editability follows a column when
    	// the user moves it; the row is used as given. For example, after setCellEditable(2, 3),
    	// with model column 3 shown at view position 1, isCellEditable(2, 1) returns true.
    	int modelColumn = super.convertColumnIndexToModel(column);

    	if (modelColumn == 0) return true;
    
    	if (this.mapOfColumnEditable.containsKey(new Integer(modelColumn)))
    		return true;

    	else 
    		return this.mapOfCellEditable.containsKey(new Point(row,modelColumn));
    		
    }    
 	
    public void setRootVisible(boolean rootVisible) {
        ((TreeTableAdapterModel)this.getModel()).setRootVisible(rootVisible);
    }

    /**
     * In fit mode, a column added later is sized to its header text at the view index where it was
     * inserted.
     */
    public void columnAdded(TableColumnModelEvent event) {
        super.columnAdded(event);
        if (this.specialResize) {
            this.fitColumnWidth(event.getToIndex());
        }

    }

    protected void fitColumnWidth(int columnIndex) {
        TableColumn column = this.getColumnModel().getColumn(columnIndex);
        String columnName = this.getColumnName(columnIndex);
        column.setPreferredWidth(this.getHeaderWidth(columnName));
    }

    /**
     * Header text width in the header font, plus 20 pixels of padding.
     */
    public int getHeaderWidth(String text) {
        return this.getTableHeader().getFontMetrics(this.getTableHeader().getFont()).stringWidth(text) + 20;
    }

    public void setAutoResizeMode(int mode) {
        // Fit mode switches JTable auto-resize off (0) and sizes every current column to its
        // header text. Any other mode clears fit mode and is passed to JTable unchanged.
        if (mode == AUTO_RESIZE_FIT_COLUMNS) {
            this.specialResize = true;
            super.setAutoResizeMode(0);
            int columnCount = this.getColumnCount();

            for(int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                this.fitColumnWidth(columnIndex);
            }
        } else {
            this.specialResize = false;
            super.setAutoResizeMode(mode);
        }

    }

    /**
     * One pixel of intercell spacing leaves room for the grid lines. Without a grid the gap is
     * removed, so cells touch.
     */
    public void setShowGrid(boolean showGrid) {
        if (showGrid) {
            this.setIntercellSpacing(new Dimension(1, 1));
        } else {
            this.setIntercellSpacing(new Dimension(0, 0));
        }

        super.setShowGrid(showGrid);
    }

    public boolean isDragging() {
        return this.isDragging;
    }

    public void setDragging(boolean isDragging) {
        this.isDragging = isDragging;
    }

    public DragSource getDragSource() {
        return this.dragSource;
    }

    /**
     * JTable's constructor calls updateUI before the tree field is assigned, hence the null check.
     * After that, the tree is refreshed together with the table, and the table installs the Tree
     * background, foreground and font keys.
     */
    public void updateUI() {
        super.updateUI();
        if (this.tree != null) {
            this.tree.updateUI();
        }

        LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
    }

    public int getEditingRow() {
        return this.getColumnClass(this.editingColumn) == q.class ? -1 : this.editingRow;
    }

    /**
     * JTable's constructor also calls this method before the tree is assigned. Afterwards, the
     * tree is updated only when its height differs, which keeps the two row heights equal.
     */
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (this.tree != null && this.tree.getRowHeight() != rowHeight) {
            this.tree.setRowHeight(rowHeight);
        }

    }

    public JTree getTree() {
        return this.tree;
    }

    /**
     * Returns the previous class name. A new name affects only drop targets created by later
     * enableDragAndDrop or installDropTargetAncestor calls.
     */
    public String setDropListenerClass(String dropListenerClass) {
        String previous = this.dropListenerClass;
        this.dropListenerClass = dropListenerClass;
        return previous;
    }

    public String setDragListenerClass(String dragListenerClass) {
        String previous = this.dragListenerClass;
        this.dragListenerClass = dragListenerClass;
        return previous;
    }

    // Il listener di drop viene istanziato per riflessione dalla classe configurata
    private DropTarget createDropTarget(Component component) {
        DropListener dropListener = null;

        try {
            Class listenerClass;
            // The drop listener class needs a public constructor taking (ai, q) and must implement
            // DropListener. If a reflection step throws one of the caught exceptions, the stack
            // trace is printed and the DropTarget is built with a null listener.
            Class[] parameterTypes = new Class[]{Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.ai"), Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.q")};
            listenerClass = Class.forName(this.dropListenerClass);
            Object[] arguments = new Object[]{this, this.model};
            dropListener = (DropListener)listenerClass.getConstructor(parameterTypes).newInstance(arguments);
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

        return new DropTarget(component, dropListener);
    }

    // Il listener di drag viene istanziato per riflessione dalla classe configurata
    private DragSource createDragSource(Component component) {
        DragListener dragListener = null;

        try {
            Class listenerClass;
            // The drag listener needs a public constructor taking only ai and must implement
            // DragListener; the same failure handling applies.
            Class[] parameterTypes = new Class[]{Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.ai")};
            listenerClass = Class.forName(this.dragListenerClass);
            Object[] arguments = new Object[]{this};
            dragListener = (DragListener)listenerClass.getConstructor(parameterTypes).newInstance(arguments);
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

        DragSource source;
        (source = new DragSource()).createDefaultDragGestureRecognizer(component, 2, dragListener);
        return source;
    }

    /**
     * Drag and drop can only be switched on here. Passing false leaves any earlier source or
     * target in place, although isDropEnabled is always overwritten.
     */
    public void enableDragAndDrop(boolean dragEnabled, boolean dropEnabled) {
        this.isDropEnabled = dropEnabled;
        if (dragEnabled) {
            this.dragSource = this.createDragSource(this);
        }

        if (dropEnabled) {
            this.dropTarget = this.createDropTarget(this);
            // The ancestor drop target is created only if ancestor was set before this call;
            // installDropTargetAncestor can be called again once ancestor is known.
            this.installDropTargetAncestor();
        }

    }

    final void installDropTargetAncestor() {
        if (this.ancestor != null) {
            this.dropTargetAncestor = this.createDropTarget(this.ancestor);
        }
    }

    public boolean isSortedColumnAscending() {
        return this.sortedColumnAscending;
    }

    public int getSortedColumnIndex() {
        return this.sortedColumnIndex;
    }

    protected void installHeaderListener() {
        // -1 means that no column is sorted.
        this.sortedColumnIndex = -1;
        this.getTableHeader().addMouseListener(new HeaderMouseListener(this));
    }
    
    /*****************
     * Calcola la larghezza della colonna in base alla larghezza delle entries
     * e della header. 
     */
    public void packAllColumns() { 

   			for (int i=0;i<this.getColumnCount();i++) {
   				this.packColumn(i);
   			}
     
      }

    /**
     * vColIndex is a view index, and -1 is ignored. The width is the larger of the header's
     * preferred width and every row's rendered preferred width, plus 3 pixels on each side. For
     * example, a 60-pixel header and a widest cell of 84 pixels give a preferred width of 90.
     */
    public void packColumn(int vColIndex) {

        if (vColIndex == -1) 
        	return;
        
        final int margin=3;
		int i;
	    TableColumn col = this.columnModel.getColumn(vColIndex);
	    int width = 0;

	    // Get width of column header
	    TableCellRenderer renderer = col.getHeaderRenderer();

	    if (renderer == null) {
	        renderer = this.getTableHeader().getDefaultRenderer();
	    }

	    // The header renderer is asked for row 0, column 0, unselected and unfocused; only its
	    // preferred width is used.
	    Component comp = renderer.getTableCellRendererComponent(
	        this, col.getHeaderValue(), false, false, 0, 0);
	    width = comp.getPreferredSize().width;
	    
	    // Get maximum width of column data
	    for (i=0;i<this.getRowCount();i++) {
	        renderer = this.getCellRenderer(i, vColIndex);
	        
	        comp = renderer.getTableCellRendererComponent(
	            this, this.getValueAt(i, vColIndex), false, false, i, vColIndex);
	        if (comp!=null)
	        	width = Math.max(width, comp.getPreferredSize().width);
	    }

	    // Add margin
	    width += 2*margin;

	    // Set the width
	    col.setPreferredWidth(width);
	}  
    
    /*****************
     * Imposta il formato data usato dalla tabella.
     * @param dateFormat
     */
    public void setDateFormat (SimpleDateFormat dateFormat) {
    	// Replaces only dateFormat; serverDateFormat keeps its own pattern.
    	this.dateFormat=dateFormat;
    }
    
    
}
