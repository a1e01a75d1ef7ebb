/*
 * Turns row and cell selection in the watcher table into order actions after each mouse release,
 * and after releases of navigation, Escape or Delete keys. sendOrderData fills or clears the
 * watcher's order panel from the chosen row's instrument and its "extra" user settings. When
 * exactly one row and one column are selected, it also sends a quick order for that cell. Rows are
 * resolved through the row controller to keys of the shared map of PriceInfoRow objects.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.ListSelectionModel;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class TableSelectionHandler
    implements SelectionKeyMouseListener
{

    /**
     * Selected rows are counted index by index between the min and max, so rows 2 and 4 selected
     * give min 2, max 4 and a count of 2. isNegotiabled is true whenever any row is selected.
     */
    public void sendOrderData()
    {
        ListSelectionModel selectionModel = table.getSelectionModel();
        int minSelectedRow = selectionModel.getMinSelectionIndex();
        int maxSelectedRow = selectionModel.getMaxSelectionIndex();
        int selectedRows = countSelectedInRange(minSelectedRow, maxSelectedRow, selectionModel);
        boolean isNegotiabled = false;
        if(minSelectedRow != -1)
            isNegotiabled = true;
        if(selectedRows == 0)
        {
        	// When updateOrderPanel returns true, the panel is cleared as well.
        	if(outer.updateOrderPanel(null, null)) {
                outer.clearOrderPanel();
            }
        }
        else
        if(selectedRows > 0)
        {
            // The lead row is preferred only while it is still selected; otherwise the lowest
            // selected row is used.
            int selectedRow = -1;
            int leadSelectedRow = selectionModel.getLeadSelectionIndex();
            if(leadSelectedRow != -1)
            {
                boolean isLeadSelected = table.isRowSelected(leadSelectedRow);
                if(isLeadSelected)
                    selectedRow = leadSelectedRow;
            }
            if(selectedRow == -1)
                selectedRow = minSelectedRow;
            String rowKey = (String)table.getRowController().convertRowViewToRowKey(selectedRow);
            PriceInfoRow prow = (PriceInfoRow)map.get(rowKey);
            Map userSettings = (Map)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "extra");
            if(outer.updateOrderPanel(prow.getInstrument(), userSettings)) {
                outer.clearOrderPanel();
            }
        }
        // A single selected row gets a second pass. With exactly one column selected, a quick
        // order is sent for that column's field; otherwise the panel is updated again from the
        // same row.
        if(isNegotiabled && selectedRows == 1)
        {
            String rowKey = (String)table.getRowController().convertRowViewToRowKey(minSelectedRow);
            PriceInfoRow prow = (PriceInfoRow)map.get(rowKey);
            String marketCode = prow.getMarketCode();
            // A market code of "MMF" sets the isMM flag passed to sendQuickOrder.
            boolean isMM = marketCode.equals("MMF");
            ListSelectionModel colSelectionModel = table.getColumnModel().getSelectionModel();
            int minSelectedCol = colSelectionModel.getMinSelectionIndex();
            int maxSelectedCol = colSelectionModel.getMaxSelectionIndex();
            int selectedCols = countSelectedInRange(minSelectedCol, maxSelectedCol, colSelectionModel);
            boolean isColNegotiable = false;
            if(minSelectedCol != -1)
                isColNegotiable = true;
            if(isColNegotiable && selectedCols == 1)
            {
                String fieldName = table.getColumnInternalName(minSelectedCol);
                outer.sendQuickOrder(rowKey, fieldName, marketCode, false, isMM, map, false, null);
            } else
            {
                Instrument instrument = prow.getInstrument();
                Map userSettings = (Map)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "extra");
                if(outer.updateOrderPanel(instrument, userSettings)) {
                    outer.clearOrderPanel();
                }
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        int code = e.getKeyCode();
        // Key codes 27 and 127 are KeyEvent.VK_ESCAPE and KeyEvent.VK_DELETE.
        if(InfoUtilities.isNavigationKey(code) || 27 == code || 127 == code)
            sendOrderData();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        sendOrderData();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Counts the selected indices from min to max inclusive.
     */
    public int countSelectedInRange(int min, int max, ListSelectionModel selection_model)
    {
        int c = 0;
        for(int i = min; i <= max; i++) {
            if(selection_model.isSelectedIndex(i)) {
                c++;
            }
        }

        return c;
    }

    protected void finalize()
        throws Throwable
    {
        try
        {
            map = null;
            table = null;
        }
        finally
        {
            super.finalize();
        }
    }

    public TableSelectionHandler(PriceInfoWatcher outer, GTable table, Map map)
    {
        super();
        this.outer = outer;
        this.table = table;
        this.map = map;
    }

    private GTable table;
    Map map;
    final PriceInfoWatcher outer;
}
