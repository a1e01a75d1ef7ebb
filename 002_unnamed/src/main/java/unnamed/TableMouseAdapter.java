/*
 * Mouse listener for a table. A left double click becomes a double-click callback and a popup
 * trigger becomes a context menu request. A single click on a cell holding delimited link text
 * becomes a link callback with the row id and column name. mousePressed records the cell under the
 * pointer, and showContextMenu later selects it if it is not already selected. After destroy,
 * every callback is skipped.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class TableMouseAdapter extends MouseAdapter {

    /**
     * The cell under the last press, in view coordinates; -1 when the press missed every row or
     * column.
     */
    private int lastRow, lastColumn;
    private TableMenuListener listener;

    public TableMouseAdapter(TableMenuListener listener) {
        this.listener = listener;
    }

    public void destroy(){
        listener = null;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        Point point = event.getPoint();
        it.brilevik.gatemarket.gui.ui.table.GTable table = (it.brilevik.gatemarket.gui.ui.table.GTable) event.getSource();

        if (table.getCursor() == Cursor.getDefaultCursor() && SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
            //double clicked left mouse away from the resize borders, this way a column resize do not trigger an onDoubleClick action
            onDoubleClick();

        } else {
            if (event.isPopupTrigger()){
                showContextMenu(event);

            } else {

                // Row and column are view indices; a click outside all cells gives -1 and does
                // nothing.
                int column = table.columnAtPoint(point);
                int row = table.rowAtPoint(point);
                if (column == -1 || row == -1 ) {
                } else {
                    //clicked on a cell
                    it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model = (it.brilevik.gatemarket.gui.ui.table.KeyedTableModel) table.getModel();

                    //modelRow is row no. relative to model
                    int modelRow = table.getRowController().toModelRow(row);

                    //cell values containing the delimiter hold link instructions
                    String content = (String) model.getValueAt(modelRow, table.convertColumnIndexToModel(column));
                    if (content != null && content.contains(EmirTextUtils.delimiter)) {

                        // String.split reads the delimiter as a regular expression, and trailing
                        // empty pieces are dropped from the instructions.
                        String[] values = content.split(EmirTextUtils.delimiter);
                        String identifierColumnName = ReportingConstants.ROW_ID_COLUMN;
                        // The row id comes from the identifier column of the same model row, found
                        // by its row key, so it stays correct when view order differs from model
                        // order.
                        String rowId = (String) model.getValueAt(model.getRowKey(modelRow), identifierColumnName);

                        // After destroy there is no listener, so the click is ignored.
                        if (listener != null) {
                            // The column name passed is the header name of the clicked view
                            // column.
                            listener.onCellLinkClicked(rowId, table.getColumnName( column), values);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {
        it.brilevik.gatemarket.gui.ui.table.GTable table = (it.brilevik.gatemarket.gui.ui.table.GTable) event.getSource();
        // Stored on every press, before any popup, because showContextMenu needs the pressed cell
        // even when the trigger arrives on release.
        lastRow = table.rowAtPoint(event.getPoint());
        lastColumn = table.columnAtPoint(event.getPoint());
        if (event.isPopupTrigger()) {
            showContextMenu(event);
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            showContextMenu(event);
        }
    }

    private void onDoubleClick() {
        if ( listener == null) return;
        listener.onDoubleClick();
    }

    private void showContextMenu(MouseEvent event) {
        if ( listener == null) return;

        it.brilevik.gatemarket.gui.ui.table.GTable table = (it.brilevik.gatemarket.gui.ui.table.GTable) event.getSource();
        boolean selected = table.isCellSelected(lastRow, lastColumn);
        // Right-clicking an unselected cell selects just that cell, while right-clicking inside an
        // existing selection keeps the whole selection.
        if (!selected) {
            table.getSelectionModel().setSelectionInterval(lastRow, lastRow);
            table.getColumnModel().getSelectionModel().setSelectionInterval(lastColumn, lastColumn);
        }
        listener.showContextMenu( table, event.getX(), event.getY());
    }

}
