package unnamed;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * Table-based transaction panel built on a keyed model keyed by "KeyID".
 */
public class TransactionTablePanel2 extends TransactionPanel2
{
    public TransactionTablePanel2(TableDescriptor[] columns, String tableModelID)
    {
        super(columns, tableModelID);
    }


    @Override
    protected void initModel()
    {
        // Runs from the superclass constructor after buildUi, so gTable already exists here.
        model = (KeyedTableModel) gTable.getModel();
    }


    /**
     * Called from the superclass constructor before this class's field initialisers run; the
     * fields are assigned here without initialisers, so nothing overwrites them.
     */
    @Override
    protected void buildUi(TableDescriptor[] columns, String tableModelID)
    {
        setLayout(new BorderLayout());
        // The first column config only is used, and rows are keyed by the "KeyID" value that the
        // controller puts into each message.
        gTable = TableFactory.createTable(KeyedTableModel.class,GTable.class,columns[0],"KeyID",true,null,null,true);
        gTable.setRowController(new ReversedTableModel(gTable));
        jScrollPane = new JScrollPane(gTable);
        jScrollPane.setPreferredSize(RemitTransactionReportingTool.defaultSize);
        onModelChanged();
        gTableListener = new TableChangeListener2(this);
        gTable.addGTableListener(gTableListener);
        gTable.setDefaultCellRenderer(new ColorizedCellRenderer());
        gTable.setEnabledHeaderPopupMenu(false);
        // Saved table state is restored before the id column is hidden, so that column stays
        // hidden whatever the saved state says.
        gTable.setGTableSettings(tableModelID);
        gTable.show(RemitTransactionReportingTool.TRX_ID_FIELD,false);

        add(jScrollPane, BorderLayout.CENTER);
    }


    @Override
    protected void destroy()
    {
        // Unhooks the viewport first, then removes the listener before destroying the table, then
        // clears the model.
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
        releaseModel();
    }

    private GTable gTable;
    private JScrollPane jScrollPane;
    private TableDataListener gTableListener;

}
