/*
 * Draws two HighlightPanel components inside a QuotationTable, one over the bid cells and one over
 * the ask cells. install stores the table, creates both panels and registers for column model
 * events. propertyChange then receives "bids" or "asks" counts, turns each into a half-open row
 * range and sizes the matching panel to the union of that range's cells. A column add, remove,
 * move, margin or selection change recomputes both bounds from the stored ranges, because cell
 * rectangles shift when columns change. install must run before propertyChange, setBackground or
 * any column event, since all of them use the table or panels it sets.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;

/**
 * Keeps highlight components over the bid and ask cells of a quotation table.
 */
public class BidAskHighlighter
        implements PropertyChangeListener, TableColumnModelListener {
    /**
     * Half-open row interval [start, end) of the bid rows; {0, 0} means no rows, so early column
     * events size the highlight to nothing.
     */
    public int[] bidRange = { 0, 0 };

    public int[] askRange = { 0, 0 };

    public QuotationTable quotationTable;

    private JComponent askHighlight;

    private JComponent bidHighlight;

    /**
     * Detaches both highlights, calls destroy on the table, then drops every reference, the ranges
     * included; only install assigns the table and panels again afterwards.
     */
    public void destroy() {
        if (quotationTable != null) {
            if (askHighlight != null) {
                quotationTable.remove(askHighlight);
            }

            if (bidHighlight != null) {
                quotationTable.remove(bidHighlight);
            }

            quotationTable.destroy();
        }

        askHighlight = null;
        bidHighlight = null;
        quotationTable = null;
        bidRange = null;
        askRange = null;
    }

    public void install(QuotationTable quotationTable) {
        this.quotationTable = quotationTable;
        this.askHighlight = new HighlightPanel();
        this.bidHighlight = new HighlightPanel();
        quotationTable.getColumnModel().addColumnModelListener(this);
    }

    public void setBackground(Color _color) {
        askHighlight.setBackground(_color);
        bidHighlight.setBackground(_color);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propName = event.getPropertyName();

        if (propName.equals("bids")) {
            int totRows = quotationTable.getRowController().getRowCount();
            int count = ((Integer) event.getNewValue()).intValue();
            bidRange = new int[] { totRows - count, totRows };

            Rectangle bidRect = unionCellRects(quotationTable, bidRange, false);

            if (bidRect != null) {
                // Checked first so that a repeated update only moves the panel already in the
                // table instead of adding it again.
                if (!containsComponent(quotationTable, bidHighlight)) {
                    quotationTable.add(bidHighlight);
                }

                bidHighlight.setBounds(bidRect);
            }
        }
        else if (propName.equals("asks")) {
            int count = ((Integer) event.getNewValue()).intValue();
            askRange = new int[] { 0, count };

            Rectangle askRect = unionCellRects(quotationTable, askRange, true);

            if (askRect != null) {
                if (!containsComponent(quotationTable, askHighlight)) {
                    quotationTable.add(askHighlight);
                }

                askHighlight.setBounds(askRect);
            }
        }
    }

    /**
     * Compares by identity, stops at the first match and searches only the direct children of
     * parent.
     */
    private boolean containsComponent(JComponent parent, JComponent comp) {
        boolean present = false;

        for (int i = 0; (i < parent.getComponentCount()) && !present; i++) {
            present = (parent.getComponent(i) == comp);
        }

        return present;
    }

    /**
     * Picks the ask or bid column names, looks each up in the column model and unions the
     * rectangles, spacing excluded, of every cell in rows [range[0], range[1]) under it. An empty
     * range or no visible matching column leaves the union unset, and an empty Rectangle is
     * returned, which gives the highlight zero size.
     */
    private static Rectangle unionCellRects(JTable table, int[] range,
        boolean isAsk) {
        String[] names = isAsk ? QuotationHelper.ASK_COLUMNS
                               : QuotationHelper.BID_COLUMNS;
        Rectangle rectangle = null;

        for (int i = 0; i < names.length; i++) {
            String fieldName = names[i];
            int column = table.getColumnModel().getColumnIndex(fieldName);

            // Column could be hidden.
            for (int row = range[0]; (row < range[1]) && (column != -1);
                    row++) {
                Rectangle cellRect = table.getCellRect(row, column, false);
                rectangle = ((rectangle == null) ? cellRect
                                                 : rectangle.union(cellRect));
            }
        }

        return (rectangle == null) ? new Rectangle() : rectangle;
    }

    /**
     * Reapplies both stored ranges to the current column layout, so each highlight follows its
     * columns when they move or resize.
     */
    private void updateBounds(JTable table) {
        Rectangle bidRect = null;
        bidRect = unionCellRects(table, bidRange, false);

        if (bidRect != null) {
            bidHighlight.setBounds(bidRect);
        }

        Rectangle askRect = null;
        askRect = unionCellRects(table, askRange, true);

        if (askRect != null) {
            askHighlight.setBounds(askRect);
        }
    }

    @Override
    public void columnAdded(TableColumnModelEvent event) {
        updateBounds(quotationTable);
    }

    @Override
    public void columnRemoved(TableColumnModelEvent event) {
        updateBounds(quotationTable);
    }

    @Override
    public void columnMoved(TableColumnModelEvent event) {
        updateBounds(quotationTable);
    }

    @Override
    public void columnMarginChanged(ChangeEvent event) {
        updateBounds(quotationTable);
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent event) {
        updateBounds(quotationTable);
    }
}
