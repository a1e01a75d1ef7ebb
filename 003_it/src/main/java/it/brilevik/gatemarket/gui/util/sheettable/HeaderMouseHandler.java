/*
 * Mouse handler for the table header that sorts on left clicks, opens the column selection dialog
 * on popup triggers and, for grouped headers, keeps dragged columns inside their group. Both press
 * and release run handleClick, but release sets suppressClick so only a popup trigger acts there,
 * which covers platforms that report the trigger on either event. On a grouped header, press
 * records the pressed column and its group text in the table, ColumnMenuTable.columnMoved records
 * the drag's start and end, and release moves the column back if it left its group.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

class HeaderMouseHandler extends MouseAdapter {
    /**
     * In every creation shown, table and sheet are the same ColumnMenuTable.
     */
    ColumnMenuTable table;
    boolean suppressClick = false;
    final ColumnMenuTable sheet;

    public HeaderMouseHandler(final ColumnMenuTable enclosing,
            ColumnMenuTable table) {
        super();
        sheet = enclosing;
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        handleClick(e);
        if (sheet.getTableHeader() instanceof GroupableTableHeader) {
            Point P = e.getPoint();
            sheet.colIndex = sheet.columnAtPoint(P);
            // remember the pressed column's group name
            if (sheet.colIndex != -1) {
                TableColumn aCol = sheet.getColumnModel().getColumn(sheet.colIndex);
                sheet.movHeader = sheet.getHeaderTextForColumn(aCol);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        suppressClick = true;
        handleClick(e);
        suppressClick = false;
        if (sheet.getTableHeader() instanceof GroupableTableHeader) {

            // index is the pressed column's place within its group and move the drag distance,
            // positive when dragged left. Example: a group of 4 starting at view 2, pressed column
            // at view 3 (index 1) dragged to view 0 gives move 3 > 1, so it is moved back from 0
            // to 3; dragging right is limited to the group's columns after it.
            int index = sheet.colIndex - sheet.getGroupIndex(sheet.movHeader);
            int move = sheet.startColIndex - sheet.destColIndex;
            int len, gind;
            if (move > 0) {
               len = move;
               gind = index;
                if (len > gind) {
                    sheet.getColumnModel().moveColumn( sheet.destColIndex, sheet.startColIndex);
                }

            }
            else if (move < 0) {
                len = sheet.getGroupColumnCount(sheet.movHeader) - index - 1;
                if (Math.abs(move) > len) {
                    sheet.getColumnModel().moveColumn( sheet.destColIndex, sheet.startColIndex);
                }
            }
            // Lets the next drag record a fresh start index in columnMoved.
            sheet.firstTime = true;
        }
    }

    /**
     * This will sort using the column's model index (not column view index).
     *   @param e
     */
    private void handleClick(MouseEvent e) {

        // The popup trigger opens a ColumnSelectionDialog with all column names in view order and
        // the current visibility mask; it is kept in columnsDialog, whose widths
        // restoreColumnWidths then prefers over saved ones.
        if (e.isPopupTrigger()) {
            ArrayList columnNames = ((FilteredTableModel) this.table.getModel()).getAllColumnNames();
            ArrayList colNamesReview = new ArrayList();
            colNamesReview.addAll(columnNames);
            boolean[] visibleCols = ((FilteredTableModel) this.table.getModel()).getVisibleColumns();
            for (int i = 0; i < columnNames.size(); i++) {
                int viewIndex = table.convertColumnIndexToView(i);
                if (viewIndex != -1)
                    colNamesReview.set(viewIndex, columnNames.get(i));
            }
            sheet.columnsDialog = new ColumnSelectionDialog(sheet.container,
                    "Columns", true, colNamesReview,
                    visibleCols, this.table);
            sheet.columnsDialog.setVisible(true);

        } else {
            if (!suppressClick) {
                if (e.getButton() == MouseEvent.BUTTON1) { // left-click
                    JTableHeader h = table.getTableHeader();
                    if (h.getResizingColumn() != null) {
                        // Mouse click might have been to resize column.
                        return;
                    }

                    int columnAtPoint = table.columnAtPoint(e.getPoint());

                    // The model index is shifted past hidden menu positions at or before it: with
                    // hidden positions [0,2], index 1 becomes 2 at j=0 and 3 at j=2.
                    int colNum = table.convertColumnIndexToModel(columnAtPoint);
                    for (int j = 0; j < sheet.visibleCols.length; j++) {
                        if ((sheet.hiddenColNamesPos != null)
                                && sheet.hiddenColNamesPos.contains(new Integer(
                                        j)) && (colNum >= j))
                            colNum++;
                    }

                    if (columnAtPoint != -1) {

                        if (sheet.getTableHeader() instanceof SortableTableHeader)
                            ((SortableTableHeader) sheet.getTableHeader())
                                    .setSortingCol(columnAtPoint);
                        else if (sheet.getTableHeader() instanceof GroupableTableHeader)
                            ((GroupableTableHeader) sheet.getTableHeader())
                                    .setSortingColumn(columnAtPoint);

                        // Directions are remembered per view column: the first click sorts
                        // ascending and each further click on the same view index flips it.
                        if (sheet.colOrdering.get(new Integer(columnAtPoint)) != null)
                            sheet.ascending = !((Boolean) sheet.colOrdering.get(new Integer(
                                    columnAtPoint))).booleanValue();
                        else
                            sheet.ascending = true;
                        sheet.colOrdering.put(new Integer(columnAtPoint),
                                new Boolean(sheet.ascending));
                        if (sheet.getTableHeader() instanceof SortableTableHeader)
                            ((SortableTableHeader) sheet.getTableHeader())
                                    .setAscending(sheet.ascending);
                        else if (sheet.getTableHeader() instanceof GroupableTableHeader)
                            ((GroupableTableHeader) sheet.getTableHeader())
                                    .setAscending(sheet.ascending);
                        // Sorting enables the order filter and sorts by the shifted index colNum,
                        // while the header marker uses the view index.
                        sheet.orderFilter.getFilteredModel().setFilterEnabled(true);
                        sheet.orderFilter.filterColumn(colNum, null);
                        h.validate();
                        h.repaint();
                    }

                }
            }
        }
    }
}
