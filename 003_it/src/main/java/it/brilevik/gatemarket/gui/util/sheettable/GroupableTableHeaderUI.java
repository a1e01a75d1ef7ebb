package it.brilevik.gatemarket.gui.util.sheettable;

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

/**
 * <p>
 * A <code>GroupableTableHeaderUI</code> is a <code>BasicTableHeaderUI</code>
 * that draws column group headers above the column headers.
 * 
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {

    /**
     * <p>
     * Paint the column headers of the <code>JTable</code> associated with this
     * <code>GroupableTableHeaderUI</code>. If a column is not part of any
     * column grouping, the normal header is used. Headers for the column
     * groupings are drawn above all the column headers and spanning the span of
     * their columns.
     * </p>
     * 
     * @param g the graphics context to draw this component in.
     * @param c the component to render.
     */
    @Override
    public void paint(Graphics g, JComponent c) {

        // rectangle we clip to
        Rectangle clip = g.getClipBounds();

        // Without a column model there is nothing to lay out, so painting stops before the header
        // is cast or measured.
        if (header.getColumnModel() == null) {
            return;
        }
        ((GroupableTableHeader) header).resetColumnMargins();

        // column is the model index passed to paintColumnHeader, so it must advance once per
        // column in the same order as the enumeration.
        int column = 0;
        Dimension size = header.getSize();

        // bounds of the current header
        Rectangle bounds = new Rectangle(0, 0, size.width, size.height);

        // maps each group column header to the size and position of that header
        Hashtable hashtable = new Hashtable();

        // Columns are walked left to right, and bounds.x adds up their widths so each header
        // starts where the previous one ended.
        Enumeration enum_ = header.getColumnModel().getColumns();
        while (enum_.hasMoreElements()) {
            // Height and y are reset for each column because the group headers of the previous
            // column pushed them down.
            bounds.height = size.height;
            bounds.y = 0;
            TableColumn aColumn = (TableColumn) enum_.nextElement();

            // aColumn is part of a column group, so draw that column group
            // header first
            Enumeration groups = ((GroupableTableHeader) header).getGroupedColumns(aColumn);
            if (groups != null) {
                int groupHeight = 0;
                while (groups.hasMoreElements()) {
                    ColumnGroup cGroup = (ColumnGroup) groups.nextElement();
                    // A group spans several columns, so its rectangle is built once, at its first
                    // column, and reused. Later columns then repaint it at the same place instead
                    // of shifting it right.
                    Rectangle groupBounds = (Rectangle) hashtable.get(cGroup);
                    if (groupBounds == null) {
                        // Copying bounds fixes the group's x at its first member column and its y
                        // at the depth already taken by enclosing groups.
                        groupBounds = new Rectangle(bounds);
                        Dimension groupSize = cGroup.getHeaderDimension(header.getTable());
                        groupBounds.width = groupSize.width;
                        groupBounds.height = groupSize.height;
                        hashtable.put(cGroup, groupBounds);
                    }
                    paintGroupHeader(g, groupBounds, cGroup);
                    groupHeight += groupBounds.height;
                    // Each nested group takes its height off the top, and the column header fills
                    // what is left below. For example, a header 60 high with groups of 20 and 15
                    // leaves 25 for the column, starting at y 35.
                    bounds.height = size.height - groupHeight;
                    bounds.y = groupHeight;
                }
            }
            bounds.width = aColumn.getWidth();
            // Only the column header is tested against the clip; group headers are painted on
            // every pass.
            if (bounds.intersects(clip)) {
                paintColumnHeader(g, bounds, column);
            }
            // Only the column width is added here; column margins are not counted in the painted
            // position.
            bounds.x += bounds.width;
            column++;
        }
    }

    /**
     * <p>
     * Paints the column header at <code>position</code> with the column data
     * at <code>column</code>, using the provided graphics <code>context</code>.
     * </p>
     * 
     * @param g the <code>Graphics</code> to draw the column header with
     * @param position the location of the column header
     * @param column the data for the column header
     */
    private void paintColumnHeader(Graphics g, Rectangle position, int column) {
        // The column's own header renderer is used, falling back to the header's default, as in getMaxHeaderHeight.
        TableColumn aColumn = header.getColumnModel().getColumn(column);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        Component comp = renderer.getTableCellRendererComponent(header.getTable(),
                aColumn.getHeaderValue(), false, false, -1, column);
        // Adding the component to rendererPane parents it so it can be stamped into the header
        // without becoming a child of the header.
        rendererPane.add(comp);
        rendererPane.paintComponent(g, comp, header, position.x, position.y, position.width, position.height, true);
    }

    /**
     * <p>
     * Paints the grouped column header at <code>position</code> with the
     * column header data for the group <code>cGroup</code>, using the
     * provided graphical <code>context</code>.
     * </p>
     * 
     * @param g the <code>Graphics</code> to draw the column header group with
     * @param position the location of the column header group to draw into
     * @param cGroup the column header group to paint.
     */
    private void paintGroupHeader(Graphics g, Rectangle position, ColumnGroup cGroup) {
        TableCellRenderer renderer = cGroup.getHeaderRenderer();
        Component comp = renderer.getTableCellRendererComponent(header.getTable(),
                cGroup.getHeaderValue(), false, false, -1, -1);
        rendererPane.add(comp);
        rendererPane.paintComponent(g, comp, header, position.x, position.y, position.width, position.height, true);
    }

    /**
     * <p>
     * Computes the maximum height of the column headers.
     * </p>
     * 
     * @return the maximum height of the column headers.
     */
    private int getMaxHeaderHeight() {
        // The tallest stack of a column header plus all its enclosing group headers sets the
        // height. For example, a header of 18 under groups of 20 and 15 gives 53.
        int height = 0;
        TableColumnModel columnModel = header.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            TableColumn aColumn = columnModel.getColumn(column);
            int cHeight = 0;
            TableCellRenderer renderer = aColumn.getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
            Component comp = renderer.getTableCellRendererComponent(header.getTable(),
                    aColumn.getHeaderValue(), false, false, -1, column);
            cHeight = comp.getPreferredSize().height;

            Enumeration groups = ((GroupableTableHeader) header).getGroupedColumns(aColumn);
            if (groups != null) {
                while (groups.hasMoreElements()) {
                    ColumnGroup cGroup = (ColumnGroup) groups.nextElement();
                    cHeight += cGroup.getHeaderDimension(header.getTable()).height;
                }
            }
            height = Math.max(height, cHeight);

        }
        return height;
    }

    /**
     * <p>
     * Computes the size to make this table header to be large enough to match
     * the size of its columns as well as their groupings.
     * </p>
     * 
     * @param columnWidth the width of the columns
     * @return the size to make this component.
     */
    private Dimension computePreferredWidth(long columnWidth) {
        TableColumnModel columnModel = header.getColumnModel();

        // Add up the margins
        columnWidth += columnModel.getColumnMargin() * columnModel.getColumnCount();

        // Width cannot be greater than Integer.MAX_VALUE
        if (columnWidth > Integer.MAX_VALUE) {
            columnWidth = Integer.MAX_VALUE;
        }

        // The clamp above keeps the cast within int range.
        return new Dimension((int) columnWidth, getMaxHeaderHeight());
    }

    /**
     * Returns the preferred Size of this header
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // A long accumulator lets many large preferred widths add up without overflow until
        // computePreferredWidth clamps the total.
        long width = 0;
        Enumeration enum_ = header.getColumnModel().getColumns();
        while (enum_.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enum_.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return computePreferredWidth(width);
    }
}
