/*
 * Paints and sizes a table header whose columns can sit under stacked column groups, and keeps the
 * header's selected column and rollover state. The paint pass first draws every group once,
 * caching its rectangle per group, then each column cell below its groups, skipping whatever is
 * being dragged. When a column or group is being dragged, a second pass erases its old area and
 * redraws it shifted by the drag distance, reusing the cached group rectangles. Preferred size
 * adds column widths and margins, and takes the tallest stack of group cells plus column cell as
 * the height. Mouse input goes to a HeaderMouseHandler that gets this UI instance.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import it.brilevik.gatemarket.gui.util.laf.ui.CustomBasicTableHeaderUI;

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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Header UI for GroupableTableHeader.
 */
public class GroupableTableHeaderUI extends CustomBasicTableHeaderUI
{
  /**
   * Cursor shown over a resizable column edge.
   */
  static Cursor resizeCursor = Cursor.getPredefinedCursor(11);

  /**
   * Each call returns a new instance, so selectedColumn and the other instance fields are never
   * shared between headers.
   */
  public static ComponentUI createUI(JComponent component)
  {
    return new GroupableTableHeaderUI();
  }

  /**
   * @param component a <code>JComponent</code> value
   */
  public void installUI(JComponent component)
  {
    super.installUI(component);
  }

  /**
   * Paint the group of column headers and the column headers
   *
   * @param graphics a <code>Graphics</code> value
   * @param component a <code>JComponent</code> value
   */
  public void paint(Graphics graphics, JComponent component)
  {
    // Only column cells are tested against the clip; group cells are painted whatever the repaint
    // region.
    Rectangle clipBounds = graphics.getClipBounds();

    // prepareForPaint is not called when there is no column model.
    if(header.getColumnModel() == null)
    {
      return;
    }
    ((GroupableTableHeader)header).prepareForPaint();

    int columnIndex = 0;
    Dimension size = header.getSize();
    Rectangle rectangle = new Rectangle(0, 0, size.width, size.height);

    // Maps each group to its rectangle, so a group spanning several columns is painted once, at
    // the x of the first column that reaches it. The second pass reads these rectangles back.
    Hashtable hashtable = new Hashtable();

    TableColumn draggedColumn = header.getDraggedColumn();
    ColumnGroup draggedGroup = ((GroupableTableHeader) header).getDraggedGroup();

    int hasDraggedColumn = (draggedColumn != null) ? 1 : 0;
    int hasDraggedGroup = (draggedGroup != null) ? 1 : 0;
    int hasDragging = ((hasDraggedColumn != 0) || (hasDraggedGroup != 0)) ? 1 : 0;

    Enumeration columns = header.getColumnModel().getColumns();
    for(;columns.hasMoreElements();)
    {
      rectangle.height = size.height;
      rectangle.y = 0;

      TableColumn column = (TableColumn) columns.nextElement();
      Enumeration enumeration = ((GroupableTableHeader)header).getColumnGroups(column);
      if(enumeration != null)
      {
        // groupY adds up the heights of the groups over this column, and the column cell gets what
        // is left. Example: header 60 high with two 20-high groups gives a cell at y 40 that is 20
        // high.
        int groupY = 0;
        for(;enumeration.hasMoreElements();)
        {
          ColumnGroup group = (ColumnGroup) enumeration.nextElement();
          Rectangle groupRect = (Rectangle) hashtable.get(group);
          if(groupRect == null)
          {
            groupRect = new Rectangle(rectangle);
            Dimension d = group.getSize(header.getTable());
            groupRect.width = d.width;
            groupRect.height = d.height;
            hashtable.put(group, groupRect);

            // Groups for which belongsTo(draggedGroup) holds are left for the second pass, which
            // draws them at the dragged position.
            if ((draggedGroup == null) || (!group.belongsTo(draggedGroup)))
            {
              paintGroupHeader(graphics, groupRect, group);
            }
          }
          groupY += groupRect.height;
          rectangle.height = size.height - groupY;
          rectangle.y = groupY;
        }
      }
      // Cells are laid side by side using the column width alone, with no column margin added.
      rectangle.width = column.getWidth();
      //Draw non-dragged columns, groups
      if ( (rectangle.intersects(clipBounds)) &&
           (column != draggedColumn) &&
           ((hasDraggedGroup == 0) || (!draggedGroup.containsColumn(column)))
         )
      {
        paintColumnHeader(graphics, rectangle, columnIndex);
      }
      rectangle.x += rectangle.width;
      columnIndex++;
    }

    if (hasDragging != 0)
    {
      //paint dragging column and its groups

      columnIndex = 0;
      Rectangle draggedCellRect = new Rectangle();
      // The second pass walks the columns again so that it gets the same groups, which all have
      // rectangles in the cache.
      columns = header.getColumnModel().getColumns();
      for(;columns.hasMoreElements();)
      {
        TableColumn column = (TableColumn) columns.nextElement();
        // getHeaderRect gives the full-height cell; its y and height are moved below the groups in
        // the loop further down.
        Rectangle rect = header.getHeaderRect(getColumnIndex(column));
        Enumeration enumeration = ((GroupableTableHeader)header).getColumnGroups(column);
        int distance = header.getDraggedDistance();
        if(enumeration != null)
        {
          int groupY = 0;
          for(;enumeration.hasMoreElements();)
          {
            ColumnGroup group = (ColumnGroup) enumeration.nextElement();
            Rectangle groupRect = (Rectangle) hashtable.get(group);
            // The cached rectangle is copied so that shifting it by the drag distance leaves the
            // cache unchanged for the next columns.
            Rectangle rect2 = new Rectangle(groupRect);
            rect2.x += distance;

            //Draw dragging groups
            if (group.belongsTo(draggedGroup))
            {
              // The shifted area is filled with the parent's background before the group is drawn
              // over it, and the previous color is then restored.
              Color c = graphics.getColor();
              graphics.setColor(header.getParent().getBackground());
              graphics.fillRect(rect2.x, rect2.y, rect2.width, rect2.height);
              graphics.setColor(c);

              paintGroupHeader(graphics, rect2, group);
              // The first rectangle is taken as it is instead of being joined to the empty
              // starting rectangle, which would stretch the union to the origin.
              if (draggedCellRect.isEmpty())
              {
                draggedCellRect = rect2;
              }
              else
              {
                draggedCellRect = draggedCellRect.union(rect2);
              }
            }
            groupY += rect2.height;
            rect.height = size.height - groupY;
            rect.y = groupY;
          }
        }

        //Draw empty column cell backgrounds
        Color c = graphics.getColor();
        graphics.setColor(header.getParent().getBackground());
        rect.x += distance;
        if ( (draggedColumn == column) ||
             ((draggedGroup != null) && (draggedGroup.containsColumn(column)))
           )
        {
          // Only the cells of the dragged column, or of columns inside the dragged group, are
          // blanked and redrawn.
          graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        graphics.setColor(c);

        rectangle.height = size.height;
        rectangle.y = 0;

        //Draw dragging column cell
        if ( (draggedColumn == column) ||
             ((draggedGroup != null) && (draggedGroup.containsColumn(column)))
           )
        {
          paintColumnHeader(graphics, rect, columnIndex);
          if (draggedCellRect.isEmpty())
          {
            draggedCellRect = rect;
          }
          else
          {
            draggedCellRect = draggedCellRect.union(rect);
          }
        }
        columnIndex++;
      }

      // Draws a translucent blue overlay, alpha 100 of 255, over the union of all dragged cells.
      // It is only drawn when a group, not a single column, is being dragged.
      if( ((GroupableTableHeader)header).isDraggedGroupHighlighted() && hasDraggedGroup != 0)
      {
        Color c = graphics.getColor();
        graphics.setColor(new Color(0,0,255,100));
        graphics.fillRect(draggedCellRect.x, draggedCellRect.y,
                          draggedCellRect.width, draggedCellRect.height);
        graphics.setColor(c);
      }
    }
  }

  /**
   * Linear search by identity through the view order. Returns -1 if the column is not in the
   * model.
   */
  final int getColumnIndex(TableColumn column)
  {
    TableColumnModel columnModel = header.getColumnModel();
    for(int i = 0; i < columnModel.getColumnCount(); i ++)
    {
      if (columnModel.getColumn(i) == column)
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Uses the column's own header renderer, with row -1 for a header cell and the view index as
   * column. The component is added to rendererPane first, and the final true makes rendererPane
   * validate it before painting.
   */
  private void paintColumnHeader(Graphics graphics, Rectangle bounds, int i)
  {
    //First get the column's header renderer,
    //then paint it using rendererPane.
    TableColumn column = header.getColumnModel().getColumn(i);
    TableCellRenderer rend = column.getHeaderRenderer();
    Object value = column.getHeaderValue();
    Component comp = rend.getTableCellRendererComponent(
                     header.getTable(), value, false, false, -1, i);
    rendererPane.add(comp);
    rendererPane.paintComponent(graphics, comp, header,
                                bounds.x, bounds.y, bounds.width, bounds.height, true);
  }

  /**
   * The same as paintColumnHeader but with column -1, since a group cell spans several columns.
   */
  private void paintGroupHeader(Graphics graphics, Rectangle bounds, ColumnGroup group)
  {
    TableCellRenderer rend = group.getHeaderRenderer();
    Object value = group.getHeaderValue();
    Component comp = rend.getTableCellRendererComponent(
                     header.getTable(), value, false, false, -1, -1);
    rendererPane.add(comp);
    rendererPane.paintComponent(graphics, comp, header,
                                bounds.x, bounds.y, bounds.width, bounds.height, true);
  }

  /**
   * For each column, the header cell's preferred height plus the heights of all its groups; the
   * header takes the largest. Example: a 18-high cell under two 20-high groups gives 58, and a
   * lone 18-high cell gives 18, so the height is 58.
   */
  private int calculateHeaderHeight()
  {
    int headerHeight = 0;
    TableColumnModel columnModel = header.getColumnModel();
    for(int column = 0; column < columnModel.getColumnCount(); column++)
    {
      TableColumn aColumn = columnModel.getColumn(column);
      TableCellRenderer renderer = aColumn.getHeaderRenderer();
      Component comp = renderer.getTableCellRendererComponent(
                       header.getTable(), aColumn.getHeaderValue(), false, false, -1, column);
      int cHeight = comp.getPreferredSize().height;
      Enumeration enumeration = ((GroupableTableHeader)header).getColumnGroups(aColumn);
      for(;enumeration != null && enumeration.hasMoreElements();)
      {
        ColumnGroup cg = (ColumnGroup) enumeration.nextElement();
        cHeight += cg.getSize(header.getTable()).height;
      }
      headerHeight = Math.max(headerHeight, cHeight);
    }
    return headerHeight;
  }

  private Dimension createHeaderDimension(long width)
  {
    TableColumnModel columnModel = header.getColumnModel();
    // Adds one column margin per column, then clamps to Integer.MAX_VALUE. Example: 3 columns of
    // width 100 with margin 1 give 303.
    width += (long) (columnModel.getColumnMargin() * columnModel.getColumnCount());
    if(width > 0x7fffffffL)
    {
      width = 0x7fffffffL;
    }
    return new Dimension((int) width, calculateHeaderHeight());
  }

  /**
   * Overrides same method in BasicTableHeader
   *
   * @param c a <code>JComponent</code> value
   * @return a <code>Dimension</code> value
   */
  public Dimension getPreferredSize(JComponent c)
  {
    // Summed in a long so that many wide columns cannot overflow int before createHeaderDimension
    // clamps the value.
    long width = 0L;
    for(Enumeration enumeration = this.header.getColumnModel().getColumns();
        enumeration.hasMoreElements();)
    {
      TableColumn aColumn = (TableColumn)enumeration.nextElement();
      width += aColumn.getPreferredWidth();
    }
    return createHeaderDimension(width);
  }

  /**
   * A null column is never resizable; both the header and the column must allow resizing.
   */
  static boolean isColumnResizable(TableColumn tableColumn, JTableHeader tableHeader)
  {
    return tableColumn != null && tableHeader.getResizingAllowed() && tableColumn.getResizable();
  }

  /**
   * Always sets the new width. Only when the header's grandparent is a JScrollPane, a table exists
   * and both are right-to-left does it grow the table by the width change. With auto-resize off
   * (mode 0) and the table at least as wide as the viewport, it then scrolls by that change,
   * clamped to [0, total - viewport]. Example: 100 to 130 on a 500-wide table, viewport 400, view
   * x 50: x becomes min(130, 80) = 80 and 30 is returned. Otherwise 0 is returned.
   */
  final int resizeColumnWidth(TableColumn tableColumn,
                              JTableHeader tableHeader, int previousWidth, int newWidth)
  {
    tableColumn.setWidth(newWidth);
    Container parent;
    JTable table;
    if(tableHeader.getParent() == null ||
       (parent = tableHeader.getParent().getParent()) == null ||
       !(parent instanceof JScrollPane) ||
       (table = tableHeader.getTable()) == null)
    {
      return 0;
    }
    // The viewport is only adjusted when both are right-to-left
    if(parent.getComponentOrientation().isLeftToRight()
       || tableHeader.getComponentOrientation().isLeftToRight())
    {
      return 0;
    }
    JViewport viewport = ((JScrollPane) parent).getViewport();
    int availableWidth = viewport.getWidth();
    int difference = newWidth - previousWidth;
    int totalWidth = table.getWidth() + difference;
    Dimension dimension = table.getSize();
    dimension.width += difference;
    table.setSize(dimension);
    if(totalWidth >= availableWidth &&
       table.getAutoResizeMode() == 0)
    {
      Point point = viewport.getViewPosition();
      point.x = Math.max(0, Math.min(totalWidth - availableWidth, point.x + difference));
      viewport.setViewPosition(point);
      return difference;
    }
    else
    {
      return 0;
    }
  }

  int savedColumn = -1;
  /**
   * View index of the selected header cell; it starts at the first column.
   */
  private int selectedColumn = 0;
  void selectColumn(int column)
  {
    updateSelection(column, true);
  }

  void updateSelection(int column, boolean scrollColumn)
  {
    // The old cell is repainted before selectedColumn changes so that its highlight is cleared.
    Rectangle previousRect = header.getHeaderRect(selectedColumn);
    header.repaint(previousRect);
    selectedColumn = column;
    Rectangle newRect = header.getHeaderRect(column);

    header.repaint(newRect);
    if(scrollColumn)
    {
      scrollToColumn(column);
    }
  }

  private void scrollToColumn(int column)
  {
    Container parent;
    JTable table;
    if(header.getParent() == null ||
       (parent = header.getParent().getParent()) == null ||
       !(parent instanceof JScrollPane) ||
       (table = header.getTable()) == null)
    {
      return;
    }
    // Keeps the current vertical visible range and takes only the x and width of the column's
    // row-0 cell, so the scroll is horizontal only.
    Rectangle visibleRect = table.getVisibleRect();
    Rectangle cellRect = table.getCellRect(0, column, true);
    visibleRect.x = cellRect.x;
    visibleRect.width = cellRect.width;
    table.scrollRectToVisible(visibleRect);
  }

  final void updateRollover(MouseEvent me)
  {
    // Rollover is not updated while a column is dragged or when the point lies outside the header.
    if(header.getDraggedColumn() != null ||
       !header.contains(me.getPoint()))
    {
      return;
    }
    int newColumn = header.columnAtPoint(me.getPoint());
    int oldColumn = getRolloverColumn();
    if( newColumn != oldColumn )
    {
      rolloverColumnUpdated(oldColumn, newColumn);
    }
  }

  private int validateSelectedColumn()
  {
    int noColumns = header.getColumnModel().getColumnCount();
    // Clamps the selection to the last column after columns are removed. Example: selected 5 with
    // 3 columns becomes 2. With no columns it is left unchanged.
    if(this.selectedColumn >= noColumns && noColumns > 0)
    {
      this.selectedColumn = noColumns - 1;
    }
    return this.selectedColumn;
  }

  /**
   * @see javax.swing.plaf.basic.BasicTableHeaderUI#createMouseInputListener()
   */
  protected MouseInputListener createMouseInputListener()
  {
    return new HeaderMouseHandler( this );
  }
}
