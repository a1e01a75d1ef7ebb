/*
 * Builds a modal dialog that lists contract transfer rows in a sortable table and lets the user
 * either cancel an aggregation request or just close. The constructor builds the table first,
 * which stores its KeyedTableModel in a field, and then the footer, whose OK handler reads that
 * model, so this order must hold. Callers fill the table through setRows. Confirming OK takes the
 * RequestKey of the first row, hands it to the tool obtained from the host, and then disposes. The
 * title-bar close, Close and a completed OK all go through the overridden dispose, which drops the
 * tool reference, empties the model and detaches the button listeners.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class ContractTransfersDialog extends JDialog {
    
    /**
     * Set by createTable from the table's own model. setRows, the OK handler and dispose all use
     * it, so it stays null until the constructor has called createTable.
     */
    private KeyedTableModel model;
    private GTable table;
    private JButton okBtn;
    private JButton closeBtn;
    /**
     * Bundle id passed to every ResourceBundleRegistry lookup for header texts, button labels and
     * the confirm message. It must be set before createTable and createFooter run.
     */
    private String toolID = null;
    /**
     * Context taken from the host. The OK handler casts it to ContractTransfersTool, so the host
     * must supply that type. dispose sets it back to null.
     */
    private ToolWindow tool = null;
    
    public ContractTransfersDialog(ToolHost host, String title, String toolID){        
        // Passing true makes the dialog modal, so showing it blocks the caller until the dialog is
        // disposed.
        super(host.getFrame(), title, true);
        // Stored before createTable and createFooter because both look up their texts with it.
        this.toolID = toolID;
        this.tool = host.getContext();
        // DISPOSE_ON_CLOSE sends the title-bar close to the overridden dispose, so that path
        // clears the model and listeners just as the Close button does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        // createTable must run before createFooter because it assigns model, which the OK handler
        // reads.
        table = createTable();
        add(new TablePanel(table, false, null), BorderLayout.CENTER);
        add(createFooter(), BorderLayout.SOUTH);
        // pack lays out the components first. The fixed 800 by 200 size set next then replaces the
        // packed size.
        pack();
        setSize(new Dimension(800,200));
        // Centering happens after the final size is set, so the position is computed for the 800
        // by 200 dialog.
        setLocationRelativeTo(host.getFrame());
    }
    
    
    /**
     * Appends the given rows to the table model. The list must not be null, since isEmpty is
     * called on it, and an empty list skips the model call. A TableException from addRows is
     * printed and not passed on, so the caller is not told about a failure. The OK handler later
     * reads RequestKey from the first row, so rows are expected to carry that key.
     */
    public void setRows(List list) {
        if( !list.isEmpty() ) {
            try {
                model.addRows(list);
            } catch (TableException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    
    // PRIVATE 
    
    private GTable createTable() {
        // Collects fonts, texts, renderer, columns, comparators, formats and colors before
        // TableFactory builds the table from it.
        final TableDescriptor columnModel = new TableDescriptor();
        columnModel.setContainerSettings(new FontAndLocaleProvider());
        columnModel.setTextSettings(new MessageBundleStrings());
        columnModel.setCellRenderer(new BaseCellColorizer(null));        
                
        // ColumnInfo
        ColumnInfo AbiCodeColumnInfo = new ColumnInfo();
        AbiCodeColumnInfo.setKey("AbiCode");
        AbiCodeColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "ABI_CODE"));
        columnModel.addColumn(AbiCodeColumnInfo);
        columnModel.addColumnName(AbiCodeColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        // AbiCode uses the shared CellEditorFactory instance as its comparator, as do
        // ContractNumber, Quantity and Countervalue. Every other column gets a new ColumnEditor. A
        // null format, as here, is given to columns that have no formatter.
        columnModel.setComparator("AbiCode", CellEditorFactory.getInstance());
        columnModel.setFormat(AbiCodeColumnInfo.getKey(), null);

        ColumnInfo MarketIdColumnInfo = new ColumnInfo();
        MarketIdColumnInfo.setKey("MarketId");
        MarketIdColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "MARKET"));
        columnModel.addColumn(MarketIdColumnInfo);
        columnModel.addColumnName(MarketIdColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("MarketId", new ColumnEditor());
        // MarketId values are shown through StorageNameFormat rather than as they arrive.
        columnModel.setFormat(MarketIdColumnInfo.getKey(), new StorageNameFormat());
        
        ColumnInfo ContractDateColumnInfo = new ColumnInfo();
        ContractDateColumnInfo.setKey("ContractDate");
        ContractDateColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_DATE"));
        columnModel.addColumn(ContractDateColumnInfo);
        columnModel.addColumnName(ContractDateColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("ContractDate", new ColumnEditor());
        // DateOnlyFormat is used here and again for RequestDate.
        columnModel.setFormat(ContractDateColumnInfo.getKey(), new DateOnlyFormat());                
        
        ColumnInfo ContractNumberColumnInfo = new ColumnInfo();
        ContractNumberColumnInfo.setKey("ContractNumber");
        ContractNumberColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_NUMBER"));
        columnModel.addColumn(ContractNumberColumnInfo);
        columnModel.addColumnName(ContractNumberColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("ContractNumber", CellEditorFactory.getInstance());
        // ContractNumber and Quantity each get a NumberFormatter2 built with its no-argument
        // constructor.
        columnModel.setFormat(ContractNumberColumnInfo.getKey(), new NumberFormatter2());
        
        ColumnInfo SideColumnInfo = new ColumnInfo();
        SideColumnInfo.setKey("Side");
        SideColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "SIDE"));
        columnModel.addColumn(SideColumnInfo);
        columnModel.addColumnName(SideColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Side", new ColumnEditor());
        columnModel.setFormat(SideColumnInfo.getKey(), null);
        
        ColumnInfo PriceColumnInfo = new ColumnInfo();
        PriceColumnInfo.setKey("Price");
        PriceColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_CONTRACT_PRICE"));
        columnModel.addColumn(PriceColumnInfo);
        columnModel.addColumnName(PriceColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Price", new ColumnEditor());
        // Price gets its own formatter built from SubNumberPriceRounded with the arguments 6 and
        // 6. Grouping is turned on and the significant-fraction-digit check is turned off.
        NumberFormatter2 nsubNumberFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
        nsubNumberFormatter.setGroupingUsed(true);
        nsubNumberFormatter.setCheckSignificantFractionDigits(false);
        columnModel.setFormat(PriceColumnInfo.getKey(), nsubNumberFormatter);
        
        ColumnInfo QuantityColumnInfo = new ColumnInfo();
        QuantityColumnInfo.setKey("Quantity");
        QuantityColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "QUANTITY"));
        columnModel.addColumn(QuantityColumnInfo);
        columnModel.addColumnName(QuantityColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Quantity", CellEditorFactory.getInstance());
        columnModel.setFormat(QuantityColumnInfo.getKey(), new NumberFormatter2());
        
        ColumnInfo CountervalueColumnInfo = new ColumnInfo();
        CountervalueColumnInfo.setKey("Countervalue");
        CountervalueColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "COUNTER_VALUE"));
        columnModel.addColumn(CountervalueColumnInfo);
        columnModel.addColumnName(CountervalueColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Countervalue", CellEditorFactory.getInstance());
        // Countervalue uses a separate instance with the arguments 2 and 16 and the same two
        // settings, so changing one of these formatters leaves the other column alone.
        NumberFormatter2 nmonetaryFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 2, 16);
        nmonetaryFormatter.setGroupingUsed(true);
        nmonetaryFormatter.setCheckSignificantFractionDigits(false);
        columnModel.setFormat(CountervalueColumnInfo.getKey(), nmonetaryFormatter);
        
        ColumnInfo AccountTypeColumnInfo = new ColumnInfo();
        AccountTypeColumnInfo.setKey("AccountType");
        AccountTypeColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "ACCOUNT_TYPE"));
        columnModel.addColumn(AccountTypeColumnInfo);
        columnModel.addColumnName(AccountTypeColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("AccountType", new ColumnEditor());
        columnModel.setFormat(AccountTypeColumnInfo.getKey(), new AccountTypeFormat());
        
        ColumnInfo SubAccountColumnInfo = new ColumnInfo();
        SubAccountColumnInfo.setKey("SubAccount");
        SubAccountColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "SUB_ACCOUNT"));
        columnModel.addColumn(SubAccountColumnInfo);
        columnModel.addColumnName(SubAccountColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("SubAccount", new ColumnEditor());
        columnModel.setFormat(SubAccountColumnInfo.getKey(), null);
        
        ColumnInfo SeriesIdColumnInfo = new ColumnInfo();
        SeriesIdColumnInfo.setKey("SeriesId");
        SeriesIdColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "SERIES_NAME"));
        columnModel.addColumn(SeriesIdColumnInfo);
        columnModel.addColumnName(SeriesIdColumnInfo.getKey());
        // SeriesId is the only column aligned left. All the others are right aligned.
        columnModel.addAlignment(SwingConstants.LEFT);
        columnModel.setComparator("SeriesId", new ColumnEditor());
        columnModel.setFormat(SeriesIdColumnInfo.getKey(), null);
        
        ColumnInfo ISINCodeColumnInfo = new ColumnInfo();
        ISINCodeColumnInfo.setKey("ISINCode");
        ISINCodeColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "ISIN_CODE"));
        columnModel.addColumn(ISINCodeColumnInfo);
        columnModel.addColumnName(ISINCodeColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("ISINCode", new ColumnEditor());        
        columnModel.setFormat(ISINCodeColumnInfo.getKey(), null);
        
        ColumnInfo OriContractNumColumnInfo = new ColumnInfo();
        // Rows must use the key string OrigContractNumbersList. The variable name on this line
        // differs from that key.
        OriContractNumColumnInfo.setKey("OrigContractNumbersList");
        OriContractNumColumnInfo.setEntry(ResourceBundleRegistry.getString(toolID, "ORIGINAL_CONTRACT_NUMBERS"));
        columnModel.addColumn(OriContractNumColumnInfo);
        columnModel.addColumnName(OriContractNumColumnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("OrigContractNumbersList", new ColumnEditor());
        columnModel.setFormat(OriContractNumColumnInfo.getKey(), null);        
        
        ColumnInfo OpenCloseInfo = new ColumnInfo();
        OpenCloseInfo.setKey("OpenClose");
        OpenCloseInfo.setEntry(ResourceBundleRegistry.getString(toolID, "OPEN_CLOSE"));
        columnModel.addColumn(OpenCloseInfo);
        columnModel.addColumnName(OpenCloseInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("OpenClose", new ColumnEditor());
        columnModel.setFormat(OpenCloseInfo.getKey(), null);
        
        ColumnInfo ClientCodeInfo = new ColumnInfo();
        ClientCodeInfo.setKey("ClientCode");
        ClientCodeInfo.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_CODE"));
        columnModel.addColumn(ClientCodeInfo);
        columnModel.addColumnName(ClientCodeInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("ClientCode", new ColumnEditor());
        columnModel.setFormat(ClientCodeInfo.getKey(), null);
        
        ColumnInfo ClientInfo = new ColumnInfo();
        ClientInfo.setKey("ClientInfo");
        ClientInfo.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_INFO"));
        columnModel.addColumn(ClientInfo);
        columnModel.addColumnName(ClientInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("ClientInfo", new ColumnEditor());
        columnModel.setFormat(ClientInfo.getKey(), null);
        
        ColumnInfo RequestDate = new ColumnInfo();
        RequestDate.setKey("RequestDate");
        RequestDate.setEntry(ResourceBundleRegistry.getString(toolID, "REQUEST_DATE"));
        columnModel.addColumn(RequestDate);
        columnModel.addColumnName(RequestDate.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("RequestDate", new ColumnEditor());
        columnModel.setFormat(RequestDate.getKey(), new DateOnlyFormat());
        
        // The OK handler submits this column's value from the first row.
        ColumnInfo RequestKey = new ColumnInfo();
        RequestKey.setKey("RequestKey");
        RequestKey.setEntry(ResourceBundleRegistry.getString(toolID, "REQUEST_KEY"));
        columnModel.addColumn(RequestKey);
        columnModel.addColumnName(RequestKey.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("RequestKey", new ColumnEditor());
        columnModel.setFormat(RequestKey.getKey(), null);
        
        ColumnInfo RequestState = new ColumnInfo();
        RequestState.setKey("RequestState");
        RequestState.setEntry(ResourceBundleRegistry.getString(toolID, "REQUEST_STATE"));
        columnModel.addColumn(RequestState);
        columnModel.addColumnName(RequestState.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("RequestState", new ColumnEditor());
        columnModel.setFormat(RequestState.getKey(), null);        
        
        // Maps look-and-feel table property names to GuiConstants colors. Odd and even rows get
        // different foreground and background colors, and there are separate colors for selected
        // cells and for connection-down, connection-warning and inactive-status cells.
        final Map lafcontrolproperties = new HashMap();
        lafcontrolproperties.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        lafcontrolproperties.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        lafcontrolproperties.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        lafcontrolproperties.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        lafcontrolproperties.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        lafcontrolproperties.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        lafcontrolproperties.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        lafcontrolproperties.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        lafcontrolproperties.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        lafcontrolproperties.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        lafcontrolproperties.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        lafcontrolproperties.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
        columnModel.setColors(lafcontrolproperties);

        // Builds the table and its model from the descriptor. HiddenKey, passed as the second
        // argument, is not one of the columns declared above. The remaining flags and nulls are
        // passed unchanged.
        final GTable table = TableFactory.createTable(columnModel, "HiddenKey", true, null, null, true);
        table.setSortOnClickEnabled(true);
        // The model is kept in a field for setRows, the OK handler and dispose. The cast assumes
        // TableFactory returns a KeyedTableModel.
        model = (KeyedTableModel)table.getModel();
        // The descriptor is cleared only after the table and its model have been created from it.
        columnModel.clear();
        return table;
    }
        
    
    /**
     * Builds the centered button row. Both buttons are kept in fields because dispose removes
     * their listeners.
     */
    private JPanel createFooter(){
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Applies the footer style by name through the look-and-feel control.
        LSEGLafControl.get().setStyle(footer, ":lseglaf:Footer");
        
        okBtn = new JButton(ResourceBundleRegistry.getString(toolID, "OK"));
        okBtn.addActionListener((ActionEvent ae) -> {
            // Shows a confirm box with the cancel-aggregation texts. Anything other than OK, or OK
            // with an empty table, leaves the dialog open and unchanged.
            int option = JOptionPane.showConfirmDialog(ContractTransfersDialog.this, 
                       ResourceBundleRegistry.getString(toolID, "CANCEL_AGGREGATION_MSG"),
                       ResourceBundleRegistry.getString(toolID, "CANCEL_AGGREGATION"),
                       JOptionPane.OK_CANCEL_OPTION);
            if( option == JOptionPane.OK_OPTION && model.getRowCount() > 0 ) {   
                // OK is disabled before the submit, so it cannot be pressed again for this dialog.
                okBtn.setEnabled(false);                
                // Only row 0's RequestKey is submitted, so the dialog is assumed to show the rows
                // of a single request. With no rows, nothing is submitted and the dialog stays
                // open with OK still enabled.
                String reqkey = (String) model.getRow(0).get("RequestKey");
                ((ContractTransfersTool)tool).submitContractsAggregationDelete(reqkey);
                // dispose must come after the submit, because it sets tool to null.
                dispose();
            }
        });
        
        closeBtn = new JButton(ResourceBundleRegistry.getString(toolID, "CLOSE"));
        // Close only disposes the dialog; nothing is submitted.
        closeBtn.addActionListener((ActionEvent ae) -> {
            dispose();
        });
        
        footer.add(okBtn);
        footer.add(closeBtn);
        return footer;
    }


    /**
     * Runs for a completed OK, the Close button and the title-bar close. It nulls tool, empties
     * the model and removes every listener from both buttons, then performs the normal JDialog
     * disposal. It relies on model, okBtn and closeBtn, all of which the constructor sets.
     */
    @Override
    public void dispose() {
        tool = null;        
        model.clearRows();
        // getActionListeners returns an array, so removing listeners from the button while looping
        // over that array does not disturb the loop.
        ActionListener[] listeners = okBtn.getActionListeners();
        for(ActionListener listener : listeners)
            okBtn.removeActionListener(listener);
        listeners = closeBtn.getActionListeners();
        for(ActionListener listener : listeners)
            closeBtn.removeActionListener(listener);
        // The JDialog disposal runs last, after the dialog's own references and listeners have
        // been released.
        super.dispose();
    }
    
}
