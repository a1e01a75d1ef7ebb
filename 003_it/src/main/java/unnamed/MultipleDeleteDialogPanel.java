/*
 * Shows the rows picked for deletion in a table and sends their delete requests. initContent
 * builds a table with market, member, client code, account type, sub-account and result columns
 * plus a hidden Color column. loadRows fills it from the key maps that DeleteMenuItemListener
 * builds. The OK button hands the table model to OkActionListener4, which submits one request per
 * row, and Close closes the owning dialog; each row's outcome comes back through addResult with
 * the row position.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.FlowLayout;
import java.text.Format;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

public class MultipleDeleteDialogPanel extends ToolTablePanel<GTable>
{

    public MultipleDeleteDialogPanel(ToolWindow toolwindow, BaseDialog basedialog)
    {
        super(toolwindow, basedialog);
    }

    public void loadRows(List list)
    {
        scheduleScrollReset();
        // The new list is stored only after onCleanup runs; selectedRows is what OkActionListener4
        // counts when it submits.
        onCleanup();
        selectedRows = list;
        // OK is enabled only after a row is added; with an empty list, or with every addRow
        // failing, it keeps its earlier state, which is disabled after a previous OK. A row that
        // throws TableException is printed and skipped.
        for(int i = 0; i < list.size(); i++)
            try
            {
                gTableModel.addRow((Map)list.get(i));
                okButton.setEnabled(true);
            }
            catch(TableException tableexception)
            {
                tableexception.printStackTrace();
            }

        // Packing after all rows are in sizes each column to the loaded values.
        myGTable.packAllColumns();
    }

    @Override
    protected void initContent()
    {
        // Each column below gets the same five descriptor calls in the same order: column info,
        // column name, right alignment, comparator, format; a new column follows the same
        // sequence.
        Object columnModel = new TableDescriptor();
        ((TableDescriptor) (columnModel)).setContainerSettings(new FontAndLocaleProvider());
        ((TableDescriptor) (columnModel)).setTextSettings(new MessageBundleStrings());
        ((TableDescriptor) (columnModel)).setCellRenderer(new BaseCellColorizer(null));
        ColumnInfo columninfo = new ColumnInfo();
        columninfo.setKey("MarketId");
        // Header text comes from the resource bundle for this tool's id.
        columninfo.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "MARKET"));
        ((TableDescriptor) (columnModel)).addColumn(columninfo);
        ((TableDescriptor) (columnModel)).addColumnName(columninfo.getKey());
        ((TableDescriptor) (columnModel)).addAlignment(SwingConstants.RIGHT);
        ((TableDescriptor) (columnModel)).setComparator("MarketId", new ColumnEditor());
        ((TableDescriptor) (columnModel)).setFormat(columninfo.getKey(), new StorageNameFormat());
        ColumnInfo columninfo1 = new ColumnInfo();
        columninfo1.setKey("AbiCode");
        columninfo1.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "MEMBER"));
        ((TableDescriptor) (columnModel)).addColumn(columninfo1);
        ((TableDescriptor) (columnModel)).addColumnName(columninfo1.getKey());
        ((TableDescriptor) (columnModel)).addAlignment(SwingConstants.RIGHT);
        ((TableDescriptor) (columnModel)).setComparator("AbiCode", CellEditorFactory.getInstance());
        ((TableDescriptor) (columnModel)).setFormat(columninfo1.getKey(), (Format) null);
        ColumnInfo columninfo2 = new ColumnInfo();
        columninfo2.setKey("ClientCode");
        columninfo2.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "CLIENT_CODE"));
        ((TableDescriptor) (columnModel)).addColumn(columninfo2);
        ((TableDescriptor) (columnModel)).addColumnName(columninfo2.getKey());
        ((TableDescriptor) (columnModel)).addAlignment(SwingConstants.RIGHT);
        ((TableDescriptor) (columnModel)).setComparator("ClientCode", new ColumnEditor());
        ((TableDescriptor) (columnModel)).setFormat(columninfo2.getKey(), (Format) null);
        ColumnInfo columninfo3 = new ColumnInfo();
        columninfo3.setKey("AccountType");
        columninfo3.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "ACCOUNT_TYPE"));
        ((TableDescriptor) (columnModel)).addColumn(columninfo3);
        ((TableDescriptor) (columnModel)).addColumnName(columninfo3.getKey());
        ((TableDescriptor) (columnModel)).addAlignment(SwingConstants.RIGHT);
        ((TableDescriptor) (columnModel)).setComparator("AccountType", new ColumnEditor());
        ((TableDescriptor) (columnModel)).setFormat(columninfo3.getKey(), new AccountTypeFormat());
        ColumnInfo columninfo4 = new ColumnInfo();
        columninfo4.setKey("SubAccount");
        columninfo4.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "SUB_ACCOUNT"));
        ((TableDescriptor) (columnModel)).addColumn(columninfo4);
        ((TableDescriptor) (columnModel)).addColumnName(columninfo4.getKey());
        ((TableDescriptor) (columnModel)).addAlignment(SwingConstants.RIGHT);
        ((TableDescriptor) (columnModel)).setComparator("SubAccount", new ColumnEditor());
        ((TableDescriptor) (columnModel)).setFormat(columninfo4.getKey(), (Format) null);
        ColumnInfo columninfo5 = new ColumnInfo();
        columninfo5.setKey("Result");
        // The maps from DeleteMenuItemListener carry no Result or Color key, so these cells start
        // without a value.
        columninfo5.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
        ((TableDescriptor) (columnModel)).addColumn(columninfo5);
        ((TableDescriptor) (columnModel)).addColumnName(columninfo5.getKey());
        ((TableDescriptor) (columnModel)).addAlignment(SwingConstants.RIGHT);
        ((TableDescriptor) (columnModel)).setComparator("Result", new ColumnEditor());
        ((TableDescriptor) (columnModel)).setFormat(columninfo5.getKey(), (Format) null);
        // Color column drives the row colouring and is hidden below
        ColumnInfo columninfo6 = new ColumnInfo();
        columninfo6.setKey("Color");
        // A literal header is enough here because the column is hidden below.
        columninfo6.setEntry("COLOR");
        ((TableDescriptor) (columnModel)).addColumn(columninfo6);
        ((TableDescriptor) (columnModel)).addColumnName(columninfo6.getKey());
        ((TableDescriptor) (columnModel)).addAlignment(SwingConstants.RIGHT);
        ((TableDescriptor) (columnModel)).setComparator("Color", new ColumnEditor());
        ((TableDescriptor) (columnModel)).setFormat(columninfo6.getKey(), (Format) null);
        ((TableDescriptor) (columnModel)).setCellRenderer(ColorCellRenderer.getInstance());
        // The panel owns this model: loadRows adds to it and OkActionListener4 reads from it.
        gTableModel = new KeyedTableModel(null);
        myGTable = TableFactory.createTable(EditableColumnTable.class, ((TableDescriptor) (columnModel)), gTableModel, true, null, null, true);
        // Color stays defined in the table but is not shown to the user.
        myGTable.show("Color", false);
        myGTable.setSortOnClickEnabled(true);
        // Column reordering is off, while sorting by header click stays on.
        myGTable.getTableHeader().setReorderingAllowed(false);
        ((TableDescriptor) (columnModel)).clear();
    }

    @Override
    protected void initActions()
    {
        okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
        // The one-element array captures gTableModel as it is now, so initContent must have set it
        // before this runs.
        KeyedTableModel models[] = new KeyedTableModel[1];
        models[0] = gTableModel;
        okButton.addActionListener(new OkActionListener4(this, models));
        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
        // Close closes the owning dialog without touching the table.
        closeButton.addActionListener(new CloseActionListener5(this));
        // buttonPanel holds OK then Close in a flow layout; it is not added to any container here.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);
    }
}
