/*
 * Read-only table panel that shows aggregated bond positions and names
 * "Subscribe.Internal.Risk.BondAggrPositions" as its subscription. The overridden hooks supply a
 * model keyed on "HiddenKey" and a six-column table: market, ABI code, account type, ISIN, long
 * and short. addPosition then inserts a row or replaces it by that key, while string data passed
 * to receive is not used.
 */
package unnamed;

import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.RiskMarginsBasePanel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.text.Format;
import java.util.Date;
import java.util.Map;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class BondsPortfolioRightTableView extends RiskMarginsBasePanel implements StringReceiver {

    public BondsPortfolioRightTableView(ToolHost context, Date date, LimitActionHandler handler) {
        super(context, date, handler);
        // The frame title is the component name, read from the tool's resource bundle.
        getTableContainer().setTitle(getComponentName());
    }

    /**
     * Does not create any action button on the panel: the bond positions are read-only.
     */
    @Override
    protected javax.swing.JButton createActionButton() {
        return null;
    }

    @Override
    public String getComponentName() {
        return ResourceBundleRegistry.getString(getToolId(), "BONDS_POSITIONS");
    }

    @Override
    protected KeyedTableModel createTableModel() {
        // Rows are identified by their "HiddenKey" value, which addPosition uses to decide between
        // update and insert.
        return new KeyedTableModel("HiddenKey");
    }

    @Override
    protected GTable createTable(KeyedTableModel myTableModel) {
        // A new descriptor is built on every call. addColumnName and addAlignment take no key, so
        // each alignment pairs with its column only through the order of the column blocks below.
        TableDescriptor colM = new TableDescriptor();

        colM.setContainerSettings(new FontAndLocaleProvider());
        colM.setTextSettings(new MessageBundleStrings());
        colM.setCellRenderer(new BaseCellColorizer(null));

        //----------------- Market column -------------------
        ColumnInfo marketCol = new ColumnInfo();
        marketCol.setKey("MarketId");
        marketCol.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));

        colM.addColumn(marketCol);
        colM.addColumnName(marketCol.getKey());
        colM.addAlignment(SwingConstants.RIGHT);
        colM.setComparator("MarketId", new ColumnEditor());
        // Market ids are shown through StorageNameFormat instead of as raw values.
        colM.setFormat(marketCol.getKey(), new StorageNameFormat());

        //----------------- Abi code column -------------------
        ColumnInfo abiCodeCol = new ColumnInfo();
        abiCodeCol.setKey("AbiCode");
        abiCodeCol.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));

        colM.addColumn(abiCodeCol);
        colM.addColumnName(abiCodeCol.getKey());
        colM.addAlignment(SwingConstants.RIGHT);
        colM.setComparator("AbiCode", CellEditorFactory.getInstance());
        // The cast selects the Format overload of setFormat for the null argument, leaving this
        // column without a formatter.
        colM.setFormat(abiCodeCol.getKey(), (Format) null);

        //----------------- AccountType column -------------------
        ColumnInfo accountCol = new ColumnInfo();
        accountCol.setKey("AccountType");
        accountCol.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));

        colM.addColumn(accountCol);
        colM.addColumnName(accountCol.getKey());
        colM.addAlignment(SwingConstants.RIGHT);
        colM.setComparator("AccountType", new ColumnEditor());
        // Account types are shown through AccountTypeFormat.
        colM.setFormat(accountCol.getKey(), new AccountTypeFormat());

        //----------------- Isin column -------------------
        ColumnInfo isinCodeCol = new ColumnInfo();
        isinCodeCol.setKey("ISINCode");
        isinCodeCol.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));

        colM.addColumn(isinCodeCol);
        colM.addColumnName(isinCodeCol.getKey());
        colM.addAlignment(SwingConstants.RIGHT);
        colM.setComparator("ISINCode", new ColumnEditor());
        colM.setFormat(isinCodeCol.getKey(), (Format) null);

        //----------------- Long column -------------------
        ColumnInfo longCol = new ColumnInfo();
        longCol.setKey("CurrentLong");
        longCol.setEntry(ResourceBundleRegistry.getString(getToolId(), "LONG"));

        colM.addColumn(longCol);
        colM.addColumnName(longCol.getKey());
        colM.addAlignment(SwingConstants.RIGHT);
        colM.setComparator("CurrentLong", CellEditorFactory.getInstance());
        // Long and short quantities share the CellEditorFactory comparator and NumberFormatter2,
        // so both columns sort and display the same way.
        colM.setFormat(longCol.getKey(), new NumberFormatter2());

        //----------------- Short column -------------------
        ColumnInfo shortCol = new ColumnInfo();
        shortCol.setKey("CurrentShort");
        shortCol.setEntry(ResourceBundleRegistry.getString(getToolId(), "SHORT"));

        colM.addColumn(shortCol);
        colM.addColumnName(shortCol.getKey());
        colM.addAlignment(SwingConstants.RIGHT);
        colM.setComparator("CurrentShort", CellEditorFactory.getInstance());
        colM.setFormat(shortCol.getKey(), new NumberFormatter2());

        // Colours are set on the descriptor before the table is built from it.
        applyTableColors(colM);
        GTable gTable = TableFactory.createTable(GTable.class, colM, myTableModel, true, null,
                null, true);
        gTable.setHeaderCopyToExcelOnRowPaste(true);
        // The descriptor is cleared once the table has been created from it.
        colM.clear();

        return gTable;
    }

    @Override
    protected String getSubscribeName() {
        // Subscription name for this view's aggregated bond positions.
        return "Subscribe.Internal.Risk.BondAggrPositions";
    }

    @Override
    public void receive(String data) {
    }

    /**
     * Upserts one position: a map whose "HiddenKey" matches an existing row updates that row in
     * place, and any other map is added as a new row.
     */
    public void addPosition(Map position) {
        KeyedTableModel tModel = (KeyedTableModel) myGTable.getModel();
        Object positionKey = position.get("HiddenKey");

        try {

            // getRowByKey returns -1 when no row carries this key.
            if (tModel.getRowByKey(positionKey) != -1) {

                tModel.update(positionKey, position);
            } else {

                tModel.addRow(position);
            }

        } catch (TableException ex) {
            // A table error is only printed to standard error, so the position is not shown and
            // the caller is not told.
            System.err.println("BondsPortfolioRightTableView: addPosition -> " + ex.getMessage());
        }
    }
}
