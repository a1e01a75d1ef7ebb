package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * The history of a care order: a row for each of its orders (keyed by OrderID), kept at the order's last record, in the
 * care order history table's columns (the fixed care order columns and the history ones), laid out as the care order
 * window's table.
 */
public class HistoryFrame extends JDialog {

    static final String ORDER_ID = "OrderID";

    KeyedTableModel historyModelTable;
    SplitTable tableHistory;

    public HistoryFrame(JFrame owner, String tableLayout) {
        super(owner, "", false);
        buildHistoryTable(tableLayout);
        if (tableHistory != null)
            getContentPane().add(tableHistory, BorderLayout.CENTER);
        setSize(700, 250);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private void buildHistoryTable(String tableLayout) {
        List fixedDescr;
        List historyDescr;
        try {
            fixedDescr = TableLayoutCache.getCachedColumns(TableLayoutCache.FX_CAREORDER_TB_ID);
            historyDescr = TableLayoutCache.getCachedColumns(TableLayoutCache.HISTORY_CAREORDER_TB_ID);
        } catch (DescriptorException ex) {
            ex.printStackTrace();
            return;
        }
        List fixedColumns = new ArrayList();
        fixedColumns.add("FSt");
        fixedColumns.add(GuiConstants.FIXED_COLUMN);
        tableHistory = TableFactory.createTable(SortableSplitTable.class, KeyedTableModel.class, GTable.class, GTable.class,
                TableFactory.createDescriptor(fixedDescr), TableFactory.createDescriptor(historyDescr), ORDER_ID, true, null,
                null, false, true, true, false, false, false, false, false, fixedColumns);
        tableHistory.setDefaultCellRenderer(new BaseCellRenderer());
        tableHistory.setSortOnClickEnabled(false);
        tableHistory.setBorder(SplitTable.createTitledBorder(null, "Care Order History", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        historyModelTable = tableHistory.getModel();
        tableHistory.setGTableSettings(tableLayout);
        // the window's layout knows no order column: each row stays shown with its order
        tableHistory.show(ORDER_ID, true);
    }

    /** A record of the history: its order's row is added or brought to it on the event thread. */
    public void updateHistory(Properties record) {
        if (historyModelTable != null)
            GuiConstants.runOnEdt(new HistoryRowUpdater(this, record.getProperty(ORDER_ID), record));
    }

    /**
     * The order's row takes the colours of its status (and execution status) as the care order window's rows do: the
     * status's background, and the text colour the window's colour settings (handed in its layout) hold for it.
     */
    void rowUpdated(String key, Map oldRecord, Map record) {
        String status = (String) record.get("Status");
        String eSt = (String) record.get("ESt");
        String color = status == null ? CustomerFieldNames.getStatusColor("N", "N")
                : CustomerFieldNames.getStatusColor(status, eSt == null || eSt.equals("N/A") ? "" : eSt);
        tableHistory.setRowBackgroundColor(key, GuiConstants.resolveStatusColor(color));
        tableHistory.setRowForegroundColor(key, color + " Foreground");
    }
}
