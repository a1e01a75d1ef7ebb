/*
 * Paints and sizes a table header whose columns can sit under nested ColumnGroups. paint walks the
 * columns left to right and, for each one, walks its group path from the outermost group inward.
 * It draws each group box and pushes the column's own cell down below the groups. Group rectangles
 * are cached for one paint call, so a group shared by several columns keeps the position fixed by
 * its first column. The preferred size is the sum of the columns' preferred widths plus margins,
 * and its height is the tallest stack of column header plus group headers.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeaderUI extends BasicTableHeaderUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        Rectangle clipBounds = g.getClipBounds();

        // With no column model nothing is painted. Otherwise group margins are reset before any
        // group header size is measured in the loop below.
        if (header.getColumnModel() == null)
            return;
        ((GroupableTableHeader) header).resetGroupMargins();

        Dimension size = header.getSize();
        Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);

        // Maps each ColumnGroup to its rectangle for this paint only. The first column that
        // reaches a group fixes the group's x, and later member columns reuse that rectangle.
        Hashtable h = new Hashtable();
        int columnMargin = header.getColumnModel().getColumnMargin();

        int columnIndex = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) { // print on every column header
            // Each column starts as a full-height cell at the top, and every group on its path
            // then pushes it down.
            cellRect.height = size.height;
            cellRect.y = 0;
          
            Rectangle groupRect = null;

            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            Enumeration cGroups = ((GroupableTableHeader) header)
                    .getColumnGroupPath(aColumn);
            if (cGroups != null) {
                int groupHeight = 0;
                while (cGroups.hasMoreElements()) {
                    ColumnGroup cGroup = (ColumnGroup) cGroups.nextElement();

                    groupRect = (Rectangle) h.get(cGroup);
                    if (groupRect == null) {
                        groupRect = new Rectangle(cellRect);
                        Dimension d = cGroup.getHeaderSize(header.getTable());
                        groupRect.width = d.width;
                        groupRect.height = d.height;
                        h.put(cGroup, groupRect);
                    }                   
                    // A shared group is painted again for each member column, always at the same
                    // cached rectangle.
                    paintGroupHeader(g, groupRect, cGroup);
                    groupHeight += groupRect.height;
                    // Example: a header 60 high with two groups 20 high each leaves the column
                    // cell at y=40 with height 20.
                    cellRect.height = size.height - groupHeight;
                    cellRect.y = groupHeight;
                }
            }

            cellRect.width = aColumn.getWidth();
            // Only the column cell is tested against the clip; group headers are painted whatever
            // the clip.
            if (cellRect.intersects(clipBounds)) {             
                paintColumnHeader(g, cellRect, columnIndex);
            }
            // The next column starts where this one ends, so x accumulates the column widths.
            cellRect.x += cellRect.width;
            columnIndex++;
        }
      
    }

    private void paintColumnHeader(Graphics g, Rectangle cellRect,
            int columnIndex) {
        TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null)
            renderer = header.getDefaultRenderer();

        Component component = renderer.getTableCellRendererComponent(header
                .getTable(), aColumn.getHeaderValue(), false, false, -1,
                columnIndex);
        // The renderer component is parented under rendererPane and then stamped into the header's
        // Graphics at cellRect, with row -1 meaning a header cell.
        rendererPane.add(component);       
        rendererPane.paintComponent(g, component, header, cellRect.x,
                cellRect.y, cellRect.width, cellRect.height, true);
    }

    private void paintGroupHeader(Graphics g, Rectangle groupRect,
            ColumnGroup cGroup) {
        
        
        // Unlike columns, a group does not fall back to the header's default renderer, so each
        // group must supply its own. Row and column are both -1 because a group header belongs to
        // no single column.
        TableCellRenderer renderer = cGroup.getHeaderRenderer();
        
        Component component = renderer.getTableCellRendererComponent(header
                .getTable(), cGroup.getHeaderValue(), false, false, -1, -1);

        rendererPane.add(component);
        
        rendererPane.paintComponent(g, component, header, groupRect.x,
                groupRect.y, groupRect.width, groupRect.height, true);
    }

    /**
     * The result is the largest, over all columns, of the column's preferred header height plus
     * every group height on its path. Example: a 20px column under two 18px groups gives 56.
     */
    private int getHeaderHeight() {
        int height = 0;
        TableColumnModel columnModel = header.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            TableColumn aColumn = columnModel.getColumn(column);
            TableCellRenderer renderer = aColumn.getHeaderRenderer();
            if (renderer == null)
                renderer = header.getDefaultRenderer();
            Component comp = renderer.getTableCellRendererComponent(header
                    .getTable(), aColumn.getHeaderValue(), false, false, -1,
                    column);
            int cHeight = comp.getPreferredSize().height;
            Enumeration enumeration = ((GroupableTableHeader) header)
                    .getColumnGroupPath(aColumn);           
            if (enumeration != null) {
                while (enumeration.hasMoreElements()) {
                    ColumnGroup cGroup = (ColumnGroup) enumeration
                            .nextElement();
                    cHeight += cGroup.getHeaderSize(header.getTable()).height;
                }
            }
            height = Math.max(height, cHeight);
        }
        return height;
    }

    /**
     * Adds one column margin per column to the summed widths and clamps the total to
     * Integer.MAX_VALUE. The width is a long, so the sum cannot wrap before the clamp. Example:
     * widths totalling 300 with margin 1 and 4 columns give 304.
     */
    private Dimension computeGroupedSize(long width) {
        TableColumnModel columnModel = header.getColumnModel();
        width += columnModel.getColumnMargin() * columnModel.getColumnCount();
        if (width > Integer.MAX_VALUE)
            width = Integer.MAX_VALUE;

        return new Dimension((int) width, getHeaderHeight());
    }

    /**
     * Uses each column's preferred width rather than its current width.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return computeGroupedSize(width);
    }

}
