/*
 * Panel that shows transactions in a scrollable keyed table built from the first column
 * descriptor. buildPanel creates the table, restores saved settings and registers a listener that
 * refreshes the panel when rows change; initComponents then takes the table's KeyedTableModel, and
 * destroy detaches and releases everything.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

public class TransactionTablePanel extends TransactionPanel
{

    public TransactionTablePanel(TableDescriptor columns[], String state)
    {
        super(columns, state);
    }

    @Override
    protected void initComponents()
    {
        // Needs gTable from buildPanel; the cast holds because the table was created with
        // KeyedTableModel.
        model = (KeyedTableModel)gTable.getModel();
    }

    @Override
    protected void buildPanel(TableDescriptor columns[], String state)
    {
        setLayout(new BorderLayout());
        gTable = TableFactory.createTable(it.brilevik.gatemarket.gui.ui.table.KeyedTableModel.class, it.brilevik.gatemarket.gui.ui.table.GTable.class, columns[0], "KeyID", true, null, null, true);
        gTable.setReversedModel(new ReversedTableModel(gTable));
        jScrollPane = new JScrollPane(gTable);
        jScrollPane.setPreferredSize(ReportingConstants.TABLE_PREFERRED_SIZE);
        refreshPanel();
        gTableListener = new TransactionTablePanelListener(this);
        gTable.addGTableListener(gTableListener);
        gTable.setRowForegroundColor(new ColorizedCellRenderer());
        gTable.setEnabledHeaderPopupMenu(false);
        gTable.setGTableSettings(state);
        // Applied after the saved settings, so the transaction id column ends hidden whatever the
        // state string holds.
        gTable.setColumnVisible(ReportingConstants.TRANSACTION_ID_FIELD, false);
        add(jScrollPane, "Center");
    }

    @Override
    protected void destroy()
    {
        // Null checks and nulled fields make a second destroy call do nothing beyond clearModel.
        if(jScrollPane != null)
        {
            jScrollPane.setViewportView(null);
            jScrollPane.removeAll();
            jScrollPane = null;
        }
        if(gTable != null)
        {
            gTable.removeGTableListener(gTableListener);
            gTableListener = null;
            gTable.destroy();
            gTable = null;
        }
        clearModel();
    }

    private GTable gTable;
    private JScrollPane jScrollPane;
    private TableDataListener gTableListener;
}
