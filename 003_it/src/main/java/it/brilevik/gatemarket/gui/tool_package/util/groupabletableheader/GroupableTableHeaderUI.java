/*
 * Paints and sizes a Swing table header whose columns can sit under stacked ColumnGroup headers.
 * paint walks the columns left to right, drawing each group once where it is first met and pushing
 * the column's own cell below its groups. During a drag it then redraws the dragged column or
 * group, shifted by the drag distance, over a dark fill. getPreferredSize sums preferred column
 * widths and uses the tallest column-plus-groups stack as the height. The header is cast to
 * GroupableTableHeader throughout, so it must be one.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeaderUI extends BasicTableHeaderUI {
	      
	 
	static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    int rolloverColumn = -1;

    /**
     * Index of the column marked selected, starting at the first column; changeSelectedColumn
     * moves it and getSelectedColumn clamps it to the current column count.
     */
    private int selectedColumn = 0;

/**
 * Returns customized UI
 */
public static ComponentUI createUI(JComponent h) {
    return new GroupableTableHeaderUI();
}
            
public void installUI(JComponent c) {
    super.installUI(c);
}

@Override
public void update(Graphics g, JComponent c) {
    InquireRequest.update(this,g,c);
}

/**
 * Overridden to render grouped columns
 */
public void paint(Graphics g, JComponent c) {
	        
    Rectangle clipBounds = g.getClipBounds();
            
    // Nothing is drawn without a column model; otherwise the header is asked to prepare for
    // painting before any group or cell geometry is read.
    if (header.getColumnModel() == null) {
        return;
    }
            
    ((GroupableTableHeader)header).prepareForPaint();
    int column = 0;
    Dimension size = header.getSize();
    Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
    // Caches each group's rectangle, keyed by group, so a group spanning several columns is
    // measured and painted only at the first column that reaches it, and so the drag pass can look
    // up those same rectangles.
    Hashtable groupSizes = new Hashtable();
    TableColumn draggedColumn = header.getDraggedColumn();
    ColumnGroup draggedGroup = ((GroupableTableHeader)header).getDraggedGroup();
    boolean doDraw = draggedColumn!=null;
    boolean doDrawGroup = draggedGroup!=null;
    boolean isDrag  = doDraw || doDrawGroup;

    Enumeration columns = header.getColumnModel().getColumns();
    while (columns.hasMoreElements()) {
        // Each column starts at full header height, and every group above it lowers the cell top
        // by that group's height: with a 40-pixel header and two 12-pixel groups the cell starts
        // at y 24 with height 16.
        cellRect.height = size.height;
        cellRect.y = 0;
        TableColumn aColumn = (TableColumn)columns.nextElement();

        Enumeration groups = ((GroupableTableHeader)header).getColumnGroups(aColumn);
        if(groups!=null) {
            int groupHeight = 0;
            while (groups.hasMoreElements()) {
			     ColumnGroup cGroup = (ColumnGroup)groups.nextElement();

                Rectangle groupRect = (Rectangle)groupSizes.get(cGroup);
                if(groupRect == null) {
                    // The group's x is the left edge of the first column that reaches it, while
                    // its width and height come from the group, not the column.
                    groupRect = new Rectangle(cellRect);
                    Dimension d = cGroup.getSize(header.getTable());
                    groupRect.width = d.width;
                    groupRect.height = d.height;
                    groupSizes.put(cGroup,groupRect);
                    // Paint group
				   if (!doDrawGroup || !cGroup.matches(draggedGroup)) {
					   // A group being dragged is skipped here and drawn later at its moved
					   // position.
					   paintColumnGroup(g,groupRect,cGroup);
				   }
                }
                groupHeight += groupRect.height;
                cellRect.height = size.height - groupHeight;
                cellRect.y = groupHeight;
            }
        }
                    
        cellRect.width = aColumn.getWidth();
        // Cells outside the clip are skipped, and the dragged column, or any column inside the
        // dragged group, is left blank so the drag pass can draw it shifted.
        if ( cellRect.intersects(clipBounds) ) {
            // Paint headers
            if( aColumn!=draggedColumn && (!doDrawGroup || !draggedGroup.contains(aColumn)) ) {
                paintColumnHeader(g,cellRect,column);
            } 
        }
        cellRect.x += cellRect.width;
        column++;
    }
            
    // Paint dragging components
    if(isDrag) {
        int column2 = 0;
        Rectangle dragRect = new Rectangle();
        
        // Second pass over the same columns, run only while a column or group is dragged.
        // Positions come from getHeaderRect plus the drag distance, and dragRect accumulates the
        // union of everything drawn at a moved position.
        columns = header.getColumnModel().getColumns();
        while(columns.hasMoreElements()) {
            TableColumn aColumn = (TableColumn)columns.nextElement();
            Rectangle r = header.getHeaderRect(getColumnIndex(aColumn));
            Enumeration groups = ((GroupableTableHeader)header).getColumnGroups(aColumn);
            int draggedDistance = header.getDraggedDistance();
            if(groups!=null) {
                int groupHeight = 0;
                while (groups.hasMoreElements()) {
				    ColumnGroup cGroup = (ColumnGroup)groups.nextElement();

                    // Depends on the first pass having cached every group; a shifted copy is drawn
                    // so the cached rectangle stays unchanged.
                    Rectangle groupRect = (Rectangle)groupSizes.get(cGroup);
                    Rectangle oldGroupRect = new Rectangle(groupRect);
                    oldGroupRect.x += draggedDistance;

                    // Paint dragging group
                    if(cGroup.matches(draggedGroup)) {
                        // Paint moving group with a dark background
                        Color temp = g.getColor();
                        final Color color = new Color(23,33,45);
                        g.setColor(color);
                        g.fillRect( oldGroupRect.x,oldGroupRect.y,
                                    oldGroupRect.width,oldGroupRect.height );
                        g.setColor(temp);


                        paintColumnGroup(g,oldGroupRect,cGroup);
                        if(dragRect.isEmpty()) dragRect = oldGroupRect;
                        else dragRect = dragRect.union(oldGroupRect);
                    }
                    groupHeight += oldGroupRect.height;
                    r.height = size.height - groupHeight;
                    r.y = groupHeight;
                }
            }

            // Paint dragging header with a dark background
            Color temp = g.getColor();
            final Color color = new Color(23,33,45);
            g.setColor(color);
            r.x += draggedDistance;
            // Only the dragged column, or the columns of the dragged group, get the dark fill and
            // the shifted repaint.
            if ( (aColumn==draggedColumn) || (draggedGroup!=null && draggedGroup.contains(aColumn))) {
                g.fillRect(r.x,r.y,r.width,r.height);
            }
            g.setColor(temp);
            
            cellRect.height = size.height;
            cellRect.y = 0;
            if ( (aColumn==draggedColumn)
              || (draggedGroup!=null && draggedGroup.contains(aColumn)) ) {
                paintColumnHeader(g,r,column2);
                if(dragRect.isEmpty()) dragRect = r;
                else dragRect = dragRect.union(r);
            }
            column2++;
        }

        // When the header asks for a filled drag area and a whole group is moving, the union of
        // all moved rectangles is covered with the dark color after they were drawn.
        if(((GroupableTableHeader)header).isDragAreaFilled() && draggedGroup!=null) {
            Color temp = g.getColor();
            final Color color = new Color(23,33,45);
            g.setColor(color);
            g.fillRect(dragRect.x,dragRect.y,dragRect.width,dragRect.height);
            g.setColor(temp);
        }
    }
}

/**
 * Finds the model position of the column by identity with a linear scan, or returns -1 when the
 * column is not in the model.
 */
final int getColumnIndex(TableColumn aColumn) {
    TableColumnModel cModel = header.getColumnModel();
    for(int i=0;i<cModel.getColumnCount();i++) {
            if(cModel.getColumn(i)==aColumn) return i;
    }
    return -1;
}

/**
 * Draws one column header with its own renderer, falling back to the header's default renderer.
 * Row -1 marks a header cell, and the component is added to rendererPane, which then paints it
 * into the given rectangle.
 */
private void paintColumnHeader(Graphics g,Rectangle h,int col) {
    TableColumn aColumn = header.getColumnModel().getColumn(col);
    TableCellRenderer renderer = aColumn.getHeaderRenderer();
    if (renderer == null) renderer = header.getDefaultRenderer();
    Component comp =
    renderer.getTableCellRendererComponent(header.getTable(),aColumn.getHeaderValue(),
                                                     false,false,-1,col);
    rendererPane.add(comp);
    rendererPane.paintComponent(g,comp,header,h.x,h.y,h.width,h.height,true);
}

/**
 * Same as paintColumnHeader but for a group, using the group's renderer and -1 for both row and
 * column, since a group belongs to no single column.
 */
private void paintColumnGroup(Graphics g,Rectangle r,ColumnGroup group) {
	TableCellRenderer renderer = group.getHeaderRenderer();
	Component comp = renderer.getTableCellRendererComponent(header.getTable(),
			                                               group.getHeaderValue(),false,false,-1,-1);
	rendererPane.add(comp);
	rendererPane.paintComponent(g,comp,header,r.x,r.y,r.width,r.height,true);
}

/**
 * Height is the tallest stack of a column header plus all its groups. For example, a column of 18
 * under one 20-pixel group and a bare column of 18 give 38. Returns 0 when there are no columns.
 */
private int computeMaxHeaderHeight() {
	int headerHeight = 0;
	TableColumnModel columnModel = header.getColumnModel();

	// Compute maximum height of all column header and groups
	for (int column = 0; column < columnModel.getColumnCount(); column++) {
	    TableColumn aColumn = columnModel.getColumn(column);
	    TableCellRenderer renderer = aColumn.getHeaderRenderer();
	    if (renderer == null) renderer = header.getDefaultRenderer();
	    Component comp = renderer.getTableCellRendererComponent(
	                     header.getTable(),aColumn.getHeaderValue(),
	                     false,false,-1,column);
	    int cHeight = comp.getPreferredSize().height;
	    Enumeration enumeration = ((GroupableTableHeader)header).getColumnGroups(aColumn);
	    if(enumeration!=null) {
		    while (enumeration.hasMoreElements()) {
			    ColumnGroup cGroup = (ColumnGroup)enumeration.nextElement();
			    cHeight += cGroup.getSize(header.getTable()).height;
		}
	    }
	    headerHeight = Math.max(headerHeight,cHeight);
	}
	return headerHeight;
}

/**
 * Adds one column margin per column to the summed widths and clamps to Integer.MAX_VALUE before
 * narrowing to int: three 100-pixel columns with margin 1 give 303.
 */
private Dimension createPreferredSize(long width) {
            TableColumnModel columnModel = header.getColumnModel();
            width += columnModel.getColumnMargin() * columnModel.getColumnCount();
            if (width > Integer.MAX_VALUE) {
                width = Integer.MAX_VALUE;
            }
            return new Dimension((int)width, computeMaxHeaderHeight());
}

public Dimension getPreferredSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn)enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return createPreferredSize(width);
}

/**
 * Resizes the column; in right-to-left orientation also resizes the table and
 * shifts the viewport, returning the width change when the view was shifted
 */
final int resizeColumnAndShiftViewport(TableColumn aColumn,JTableHeader header,int oldWidth,int newWidth) {
    aColumn.setWidth(newWidth);

    // The header's grandparent is the JScrollPane when the header sits in its column header
    // viewport. The view is moved only when both the scroll pane and the header are right-to-left
    // and, with auto-resize off, the table grows to at least the viewport width. Example: viewport
    // 300, table 400, a column growing by 50 at view x 100 moves the view to min(150, 150) = 150.
    if(header.getParent()!=null) {
	    Container container = header.getParent().getParent();
	    if ((container != null) && (container instanceof JScrollPane)) {
		    JTable table = header.getTable();
		    if (table != null) {
			    boolean leftToRight = container.getComponentOrientation().isLeftToRight();
			    if (!leftToRight && !header.getComponentOrientation().isLeftToRight()) {
				    JViewport viewport = ((JScrollPane)container).getViewport();
				    int oldHWidth = viewport.getWidth();
				    int widthChange =  newWidth - oldWidth;
				    int newHWidth = table.getWidth() + widthChange;
				    Dimension tSize = table.getSize();
				    tSize.width += widthChange;
				    table.setSize(tSize);
				
				    if ((newHWidth >= oldHWidth)
					&& table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
					    Point p = viewport.getViewPosition();
					    p.x = Math.max(0, Math.min(newHWidth - oldHWidth, p.x+widthChange));
					    viewport.setViewPosition(p);
					    return widthChange;
				    }
			    }
		    }
	    }
    }

    return 0;
}

void selectColumn(int column) {
    changeSelectedColumn(column, true);
}

void changeSelectedColumn(int newColumnIndex, boolean scrollToNewColumn) {
    // The old rectangle is captured and repainted before selectedColumn is overwritten, so both
    // the previously and the newly selected headers redraw.
    Rectangle oldRect = header.getHeaderRect(selectedColumn);
    header.repaint(oldRect);
    selectedColumn = newColumnIndex;
    Rectangle newRect = header.getHeaderRect(newColumnIndex);
    header.repaint(newRect);
    if (scrollToNewColumn) {
       scrollToColumn(newColumnIndex);
    }
}

private void scrollToColumn(int newColumnIndex) {
    if(header.getParent()!=null) {
	    Container container = header.getParent().getParent();
	    if ((container != null) && (container instanceof JScrollPane)) {
		    JTable table = header.getTable();
		    if (table != null) {
			    // Keeps the table's current vertical view and takes only the x and width of the
			    // column's cell in row 0, so the scroll is horizontal only.
			    Rectangle cellRect = table.getVisibleRect();
			    Rectangle newCellRect = table.getCellRect(0, newColumnIndex, true);
			    cellRect.x = newCellRect.x;
			    cellRect.width = newCellRect.width;
			    table.scrollRectToVisible(cellRect);
		    }
	    }
    }
}

final void updateRolloverColumn(MouseEvent e) {
    // Rollover is left unchanged while a column is being dragged, and a point outside the header
    // changes nothing.
    if(header.getDraggedColumn()!=null) return;

    if (header.contains( e.getPoint() )) {
		int oldColumn = getRolloverColumn();
		int newColumn = header.columnAtPoint(e.getPoint());		 
		boolean differentColumn = newColumn != oldColumn;
		if (differentColumn) {
			rolloverColumnUpdated(oldColumn, newColumn);
		}  
    }
}

private int getSelectedColumn() {
    int columnCount =  header.getColumnModel().getColumnCount();
    // Clamps a stale index after columns are removed: with 5 columns a stored 7 becomes 4. With no
    // columns, the stored value is returned as is.
    if (selectedColumn >= columnCount && columnCount > 0)
       selectedColumn = columnCount - 1;
    return selectedColumn;
}

private static boolean isColumnResizable(TableColumn column, JTableHeader header) {
    // A null column is never resizable; otherwise both the header and the column must allow
    // resizing.
    return column != null
           && header.getResizingAllowed()
           && column.getResizable();
}

protected MouseInputListener createMouseInputListener() {
    return new GroupableHeaderMouseHandler(this);
}
}
