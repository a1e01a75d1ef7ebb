/*
 * Builds and drives a contract-transfer panel around a split table. The locked part lists the
 * selected contracts, and the main part collects, per row, a receiver, a share-client-code choice,
 * additional info, a gross-position rectification choice and a result. showContracts loads the
 * rows, rebuilds the receiver lists from the clearing data store when the market changes, and
 * totals quantity and price times quantity into read-only header fields. In same-receiver mode the
 * linked code and description combos drive every row's receiver code; otherwise per-cell combo
 * editors are installed. updateOkButtonState gates OK, onResultsApplied locks editing, and
 * onCleanup reopens it before the next load.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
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
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * Fields such as tool, myGTable, gTableModel, okButton, closeButton, buttonPanel, infoPanel and
 * selectedRows are inherited, and the overridden init hooks fill them. showContracts must run
 * after initContent, initOptions and initActions, because it uses the table, the combos and the OK
 * button they create.
 */
public class ContractTransferPanel
extends ToolTablePanel<SplitTable>
{

  private JLabel totalQuantityLb;
  private JTextField totalQuantityTf;
  private JLabel meanPriceLb;
	private JTextField meanWeightedPriceTf;
	private JLabel customerLb;	
	/**
	 * One entry per selected row holding that row's Price and Quantity as read from its map. It is
	 * resized by each showContracts call, and a slot stays null if adding that row to the table
	 * threw.
	 */
	Object[][]price_quantityMatrix;
	/**
	 * Running sum of price × quantity over the rows passed to accumulateRow; showContracts resets
	 * it to 0 before each load.
	 */
	double weightedSum = 0;
	/**
	 * Number of rows that went through accumulateRow; updateMeanPrice shows a blank mean while
	 * this is zero.
	 */
	int checkedRowsCont = 0;
	/**
	 * Package-visible editable combo whose selected receiver is written into every row in
	 * same-receiver mode and checked by updateOkButtonState.
	 */
	JComboBox abiComboBox;
	private JComboBox descComboBox;
	/**
	 * pcmAbi and pcmDesc share one AbiDataSet and are linked to each other, so the code combo and
	 * the description combo present the same receiver entries.
	 */
	private AbiComboBoxModel pcmAbi;
	private AbiComboBoxModel pcmDesc;
	/**
	 * Market whose receivers are currently loaded. It starts as "", so a first showContracts call
	 * with null or any other market triggers a rebuild.
	 */
	private String mktAbiLoaded = "";
	protected JCheckBox sameReceiverChk;
	/**
	 * Replaced on every setReceiverEditors call; the previous instance is first given an empty
	 * model.
	 */
	protected JComboBox cmbAbiForEditor;
	protected JComboBox cmbParticipantDescr;
	/**
	 * Sorted receiver codes and names. They are rebuilt only when the market changes and are
	 * shared by every editor combo created afterwards.
	 */
	private DefaultComboBoxModel receiversAbiCodeCmb;
	private DefaultComboBoxModel receiversDescrCmb;	
	/**
	 * True until the first showContracts finishes, so the checkbox and combo listeners are
	 * registered only once however often contracts are shown.
	 */
	private boolean firstTime = true;
	/**
	 * abiDescr maps receiver id to description and descrAbi maps back. Both are cleared and
	 * refilled together with the combo lists.
	 */
	Map abiDescr;
	Map descrAbi;
	/**
	 * Reset to false by showContracts; while true, updateOkButtonState keeps OK disabled
	 * regardless of row contents.
	 */
	boolean alreadySubmitted;
  private DefaultComboBoxModel rectifyComboBoxModel;
  private DefaultComboBoxModel shareClientCodeComboBoxModel;
  /**
   * When true, the TransferredRequest column in the locked table gets a zebra renderer and a
   * numeric editor, and onResultsApplied locks that editor again.
   */
  private boolean reqForTransfQuantityEditable;
  /**
   * Account type passed to the last showContracts call.
   */
  String accType;
	  
	/**
	 * Receiver sync listener attached to the table model in initContent; it sees the
	 * ReceiverAbiCode writes made by applyReceiverToRows.
	 */
	protected TableModelListener tableModelListener;
	
	
	/**
	 * Only stores the editable flag and creates the two receiver maps; widgets and table are built
	 * later by the overridden init hooks.
	 */
	public ContractTransferPanel(boolean reqForTransfQuantityEditable, ToolWindow tool, MultipleSelectionDialog2 dlg, Date timeStep)
	{
		super(tool, dlg, timeStep);
		this.reqForTransfQuantityEditable = reqForTransfQuantityEditable;
		abiDescr = new HashMap();
		descrAbi = new HashMap();
	}

	//------------------------------------------------
	// INITIALIZE component and data structures
	// ------------------------------------------------
	@Override
	protected void initContent()
	{	
    // Both combo models list the localized YES then NO. The cell editors and renderers installed
    // for rectification and share-client-code read from these same instances.
    rectifyComboBoxModel = new DefaultComboBoxModel();
    rectifyComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "YES"));
    rectifyComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "NO"));

    shareClientCodeComboBoxModel = new DefaultComboBoxModel();
    shareClientCodeComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "YES"));
    shareClientCodeComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "NO"));
    
    // dmASS describes the receiver and outcome columns that the code later addresses through the
    // main table.
    TableDescriptor dmASS = new TableDescriptor();
    dmASS.setContainerSettings(new FontAndLocaleProvider());
    dmASS.setTextSettings(new MessageBundleStrings());
    
    // dm describes the contract attribute columns, including TransferredRequest, which the code
    // addresses through the locked table.
    TableDescriptor dm = new TableDescriptor();
    dm.setContainerSettings(new FontAndLocaleProvider());
    dm.setTextSettings(new MessageBundleStrings());
    
    // A new ColumnInfo is created for each column because the descriptors are handed the instance
    // itself; reusing one would let later setKey and setEntry calls touch earlier columns.
    ColumnInfo colInfo = new ColumnInfo();

    // receiverAbiCode
    colInfo.setKey("ReceiverAbiCode");
    colInfo.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),
        "FIELD_RECEIVER_ABI_CODE"));
    dmASS.addColumn(colInfo);
    dmASS.addColumnName(colInfo.getKey());
    dmASS.addAlignment(SwingConstants.RIGHT);
    dmASS.setComparator("ReceiverAbiCode", new ColumnEditor());
    // A null format leaves the cell value unformatted; the same pattern repeats for the other text
    // columns.
    dmASS.setFormat(colInfo.getKey(), null);

    // receiver member
    colInfo = new ColumnInfo();
    colInfo.setKey("ReceiverName");
    colInfo.setEntry(ResourceBundleRegistry.getString(String
        .valueOf(tool.getToolUnit().getToolId()), "RECEIVER_MEMBER"));
    dmASS.addColumn(colInfo);
    dmASS.addColumnName(colInfo.getKey());
    dmASS.addAlignment(SwingConstants.RIGHT);
    dmASS.setComparator("ReceiverName", new ColumnEditor());
    dmASS.setFormat(colInfo.getKey(), null);

    // shareClientCode
    colInfo = new ColumnInfo();
    colInfo.setKey("ShareClientCode");
    colInfo.setEntry(ResourceBundleRegistry.getString(String
        .valueOf(tool.getToolUnit().getToolId()), "SHARE_CLIENT_CODE"));
    dmASS.addColumn(colInfo);
    dmASS.addColumnName(colInfo.getKey());
    dmASS.addAlignment(SwingConstants.LEFT);
    dmASS.setComparator("ShareClientCode", new ColumnEditor());
    dmASS.setFormat(colInfo.getKey(), null);

    // Additional Info
    colInfo = new ColumnInfo();
    colInfo.setKey("Additional info");
    colInfo.setEntry(ResourceBundleRegistry.getString(String
        .valueOf(tool.getToolUnit().getToolId()), "ADDITIONAL_INFO"));
    dmASS.addColumn(colInfo);
    dmASS.addColumnName(colInfo.getKey());
    dmASS.addAlignment(SwingConstants.LEFT);
    dmASS.setComparator("Additional info", new ColumnEditor());
    dmASS.setFormat(colInfo.getKey(), null);

    // rectify position
    colInfo = new ColumnInfo();
    colInfo.setKey("Gross position rectification");
    colInfo.setEntry(ResourceBundleRegistry.getString(String
        .valueOf(tool.getToolUnit().getToolId()), "RECTIFY_POSITION"));
    dmASS.addColumn(colInfo);
    dmASS.addColumnName(colInfo.getKey());
    dmASS.addAlignment(SwingConstants.CENTER);
    dmASS.setComparator("Gross position rectification", new ColumnEditor());
    dmASS.setFormat(colInfo.getKey(), null);

    // Result
    colInfo = new ColumnInfo();
    colInfo.setKey("Result");
    colInfo.setEntry(ResourceBundleRegistry.getString(
        tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
    dmASS.addColumn(colInfo);
    dmASS.addColumnName(colInfo.getKey());
    dmASS.addAlignment(SwingConstants.RIGHT);
    dmASS.setComparator("Result", new ColumnEditor());
    dmASS.setFormat(colInfo.getKey(), null);

    // AbiCode
    colInfo = new ColumnInfo();
    colInfo.setKey("AbiCode");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "ABI_CODE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    // AbiCode and the numeric contract columns use the shared CellEditorFactory instance as
    // comparator, while the other columns each get a new ColumnEditor.
    dm.setComparator("AbiCode", CellEditorFactory.getInstance());
    dm.setFormat(colInfo.getKey(), null);

    // MarketId
    colInfo = new ColumnInfo();
    colInfo.setKey("MarketId");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "MARKET"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("MarketId", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), new StorageNameFormat());

    // ContractDate
    colInfo = new ColumnInfo();
    colInfo.setKey("ContractDate");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CONTRACT_DATE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ContractDate", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), new DateOnlyFormat());

    // ContractNumber
    colInfo = new ColumnInfo();
    colInfo.setKey("ContractNumber");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CONTRACT_NUMBER"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ContractNumber", CellEditorFactory.getInstance());
    dm.setFormat(colInfo.getKey(), new NumberFormatter2());

    // Side
    colInfo = new ColumnInfo();
    colInfo.setKey("Side");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SIDE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("Side", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // Price
    colInfo = new ColumnInfo();
    colInfo.setKey("Price");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CTRS_CONTRACT_PRICE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("Price", new ColumnEditor());
    // The price formatter enables grouping and turns off the significant-fraction-digit check; the
    // StrikePrice column builds an identical formatter.
    NumberFormatter2 pricef = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
    pricef.setGroupingUsed(true);
    pricef.setCheckSignificantFractionDigits(false);
    dm.setFormat(colInfo.getKey(), pricef);

    // Quantity
    colInfo = new ColumnInfo();
    colInfo.setKey("Quantity");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "QUANTITY"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("Quantity", CellEditorFactory.getInstance());
    dm.setFormat(colInfo.getKey(), new NumberFormatter2());

    // Contract State
    colInfo = new ColumnInfo();
    colInfo.setKey("ContractState");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CTRS_CONTRACT_STATE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ContractState", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    colInfo = new ColumnInfo();
    colInfo.setKey("AccountType");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "ACCOUNT_TYPE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("AccountType", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), new AccountTypeFormat());

    colInfo = new ColumnInfo();
    colInfo.setKey("SubAccount");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "SUB_ACCOUNT"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("SubAccount", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // SeriesId
    colInfo = new ColumnInfo();
    colInfo.setKey("SeriesId");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "SERIES_NAME"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.LEFT);
    dm.setComparator("SeriesId", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // ISINCode
    colInfo = new ColumnInfo();
    colInfo.setKey("ISINCode");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "ISIN_CODE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ISINCode", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // OrderNumber
    colInfo = new ColumnInfo();
    colInfo.setKey("OrderNumber");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CTRS_ORDER_NUMBER"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("OrderNumber", CellEditorFactory.getInstance());
    dm.setFormat(colInfo.getKey(), new NumberFormatter2());

    // OrigContractNumber
    colInfo = new ColumnInfo();
    colInfo.setKey("OrigContractNumber");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "ORIGINAL_CONTRACT_NUMBER"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("OrigContractNumber", CellEditorFactory.getInstance());
    dm.setFormat(colInfo.getKey(), new ZeroBlankFormat());

    // MarketContractNumber
    colInfo = new ColumnInfo();
    colInfo.setKey("MarketContractNumber");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "MARKET_CONTRACT_NUMBER"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
    dm.setFormat(colInfo.getKey(), new NumberFormatter2());

    // ContractTime
    colInfo = new ColumnInfo();
    colInfo.setKey("ContractTime");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CTRS_CONTRACT_TIME"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ContractTime", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), new TimeFormat2());

    // Symbol
    colInfo = new ColumnInfo();
    colInfo.setKey("Symbol");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("Symbol", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // Expiration
    colInfo = new ColumnInfo();
    colInfo.setKey("ExpirationMonth");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "EXPIRATION_MONTH"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ExpirationMonth", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), new MonthYearFormat());

    // Strike Price
    colInfo = new ColumnInfo();
    colInfo.setKey("StrikePrice");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "STRIKE_PRICE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("StrikePrice", CellEditorFactory.getInstance());
    NumberFormatter2 strkpricef = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
    strkpricef.setGroupingUsed(true);
    strkpricef.setCheckSignificantFractionDigits(false);
    dm.setFormat(colInfo.getKey(), strkpricef);

    // Put Call
    colInfo = new ColumnInfo();
    colInfo.setKey("PutCall");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "PUT_CALL"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("PutCall", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // Open Close
    colInfo = new ColumnInfo();
    colInfo.setKey("OpenClose");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "OPEN_CLOSE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("OpenClose", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), new OpenCloseFormat());

    // TraderId
    colInfo = new ColumnInfo();
    colInfo.setKey("TraderId");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
    "CTRS_TRADER_ID"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("TraderId", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // TransferredRequest
    colInfo = new ColumnInfo();
    colInfo.setKey("TransferredRequest");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CTRS_TRANSFERRED_REQUEST"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("TransferredRequest", CellEditorFactory.getInstance());
    dm.setFormat(colInfo.getKey(), new NumberFormatter2());

    // ClientCode
    colInfo = new ColumnInfo();
    colInfo.setKey("ClientCode");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLIENT_CODE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ClientCode", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    // ClientInfo
    colInfo = new ColumnInfo();
    colInfo.setKey("ClientInfo");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLIENT_INFO"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("ClientInfo", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    colInfo = new ColumnInfo();
    colInfo.setKey("RepoIndex");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CTRS_TRADE_SOURCE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("RepoIndex", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    colInfo = new ColumnInfo();
    colInfo.setKey("MarketSource");
    colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
        "CTRS_MARKET_SOURCE"));
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("MarketSource", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), new StorageCodeFormat());

    colInfo = new ColumnInfo();
    colInfo.setKey("Color");
    // Unlike every other header, this one is a literal rather than a bundle lookup. The column is
    // hidden right after the table is built.
    colInfo.setEntry("COLOR");
    dm.addColumn(colInfo);
    dm.addColumnName(colInfo.getKey());
    dm.addAlignment(SwingConstants.RIGHT);
    dm.setComparator("Color", new ColumnEditor());
    dm.setFormat(colInfo.getKey(), null);

    dmASS.setCellRenderer(ColorCellRenderer.getInstance());
    dm.setCellRenderer(ColorCellRenderer.getInstance());
    
    // One colour map is shared by both descriptors, so odd and even rows, selection and status
    // highlights look the same in both halves of the split table.
    Map map = new HashMap();
    map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
    map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
    map.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
    map.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
    map.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
    map.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
    map.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
    map.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
    map.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
    map.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
    map.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
    map.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
    
    dmASS.setColors(map);
    dm.setColors(map);
    
    // The table is created from dm and dmASS together, so every column key used with
    // setColumnRenderer or setColumnEditor later must be one of the keys defined above.
    myGTable = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class,
                                  dm, dmASS, null, true, null,
                                  null, true, true, true, true, true, false, false, false, null);
    
    // Cached model used by updateOkButtonState and showContracts; rows are added and read through
    // it by row key.
    gTableModel = myGTable.getModel();
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("Gross position rectification", new ComboBoxCellRenderer(rectifyComboBoxModel));
    ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("ShareClientCode", new ComboBoxCellRenderer(shareClientCodeComboBoxModel));
    ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("Additional info", DefaultCellRenderer.getInstance());
    ((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("Result", new TooltipCellRenderer());
    // Caps the Result column at 200 pixels so packAllColumns cannot widen it past that.
    myGTable.getColumn("Result").setMaxWidth(200);
    
    // The zebra renderer is installed only when the requested quantity is editable; otherwise
    // TransferredRequest keeps the descriptor's formatting.
    if (reqForTransfQuantityEditable)
    	((EditableColumnTable) myGTable.getLockedTable()).setColumnRenderer("TransferredRequest", new ZebraTableCellRenderer());
    
    // Sorting by header click and the header popup are turned off, so rows keep the order in which
    // showContracts added them.
    myGTable.show("Color", false);
    myGTable.setHeaderCopyToExcelOnRowPaste(true);
    myGTable.setSortOnClickEnabled(false);
    myGTable.setEnabledHeaderPopupMenu(false);
    
    // The listener is attached only after the model exists. Every later write to the model,
    // including per-row receiver codes, reaches it.
    tableModelListener = new ReceiverSyncListener(this);
    gTableModel.addTableModelListener(tableModelListener);
    
    // Both descriptors are cleared once the table has been built from them; nothing later in this
    // class reads them.
    dmASS.clear();
    dm.clear();
	}
	
	/**
	 * Enables OK only when nothing has been submitted, every row has a rectification choice, and
	 * in same-receiver mode the code combo holds a resolved receiver. For example, with 3 rows
	 * where the second row's rectification is still "", the loop stops at that row and OK stays
	 * disabled.
	 */
	final void updateOkButtonState()
	{
		 int i = 0;
		 int rows = gTableModel.getRowCount();
		 boolean enableOkButton = true;
     
		 ItemColumnValue itColVal = null;
     if (!alreadySubmitted)
     {
			 while (i < rows && enableOkButton)
			 {
				 // The model is keyed, so each view index is converted to its row key before
				 // reading; both null and empty string count as no choice made.
				 if (gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i),"Gross position rectification")== null ||
						 gTableModel.getValueAt(myGTable.getRowController().convertRowViewToRowKey(i),"Gross position rectification").equals(""))
						 enableOkButton = false;
				 i++;
			 }
     	
			 // In same-receiver mode the text in the editable combo must resolve to an
			 // ItemColumnValue with a non-null item. Any other object, or an item with nothing
			 // behind it, blocks submission.
			 if (sameReceiverChk.isSelected())
			 {
				 Object selItem = abiComboBox.getEditor().getItem();
				 if (selItem instanceof ItemColumnValue)
				 {
					 itColVal = (ItemColumnValue)selItem;
					 if (itColVal.getItem() == null)
						 enableOkButton = false;
				 }
				 else
					 enableOkButton = false;
			 }
     }
     else
    	 enableOkButton = false;
     
     // A single setEnabled call with enableOkButton would give the same result; both branches only
     // mirror the flag.
     if (enableOkButton)
    	 okButton.setEnabled(true);
     else 
    	 okButton.setEnabled(false);
	}
	
	/**
	 * Builds the header area: read-only total-quantity and mean-price fields above a row holding
	 * the same-receiver checkbox and the two linked receiver combos, all placed in the inherited
	 * infoPanel.
	 */
	@Override
	protected void initOptions()
	{
		
		totalQuantityLb = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
		"TOTAL_QUANTITY"));
  	totalQuantityTf = new JTextField(10);
  	totalQuantityTf.setPreferredSize(new Dimension(100, 22));
  	totalQuantityTf.setHorizontalAlignment(JTextField.RIGHT);
  	totalQuantityTf.setEditable(false);
		meanPriceLb = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
		"MEAN_WEIGHTED_PRICE"));
  	meanWeightedPriceTf = new JTextField(10);
  	meanWeightedPriceTf.setPreferredSize(new Dimension(100, 22));
  	meanWeightedPriceTf.setHorizontalAlignment(JTextField.RIGHT);
  	meanWeightedPriceTf.setEditable(false);
		customerLb = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
			"RECEIVER_MEMBER"));	
		AbiDataSet dataSet = new AbiDataSet();
		// The trailing 0 and 1 pick which side of the shared data set each model shows. The two
		// models are linked both ways so choosing in one combo can update the other.
		pcmAbi = new AbiComboBoxModel(null, dataSet, 0);
		pcmDesc = new AbiComboBoxModel(null, dataSet, 1);
		pcmAbi.setLinkedModel(pcmDesc);
		pcmDesc.setLinkedModel(pcmAbi);
		abiComboBox = new JComboBox(pcmAbi);
		abiComboBox.setEditable(true);
		abiComboBox.setPreferredSize(new Dimension(70, 22));
		((JTextComponent)abiComboBox.getEditor().getEditorComponent()).setDocument(new ComboTextDocument(abiComboBox));
		descComboBox = new JComboBox(pcmDesc);
		descComboBox.setEditable(true);
		descComboBox.setPreferredSize(new Dimension(240, 22));
		((JTextComponent)descComboBox.getEditor().getEditorComponent()).setDocument(new ComboTextDocument(descComboBox));
		sameReceiverChk = new JCheckBox(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"SAME_RECEIVER_MEMBER"));
  	
  	infoPanel = new JPanel(new BorderLayout());
  	JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
  	JPanel receiverPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

  	headerPanel.add(totalQuantityLb);
  	headerPanel.add(totalQuantityTf);
  	headerPanel.add(meanPriceLb);
  	headerPanel.add(meanWeightedPriceTf);
  	receiverPanel.add(sameReceiverChk);
  	receiverPanel.add(customerLb);
  	receiverPanel.add(abiComboBox);
  	receiverPanel.add(descComboBox);
  	
  	infoPanel.add(headerPanel, BorderLayout.NORTH);
  	infoPanel.add(receiverPanel, BorderLayout.SOUTH);
	}

  /**
   * Static GridBagLayout helper that packs the given grid position, span, fill, anchor and insets
   * into one constraints object and adds the component to the container. The container must
   * already use GridBagLayout for the constraints to mean anything.
   */
  public static void addToGrid(Container p, JComponent c,
      int x, int y, int width, int height, int fill, int anchor, Insets g)
  {
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = x;
      gc.gridy = y;
      gc.gridwidth = width;
      gc.gridheight = height;
      gc.fill = fill;
      gc.anchor = anchor;
      gc.insets = g;
      p.add(c, gc);
  }
  
	
	/**
	 * OK starts disabled and is enabled only through updateOkButtonState; OK submits through
	 * SubmitTradesListener, and Close goes through OwnerCloseListener2.
	 */
	@Override
	protected void initActions()
	{
		okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
  	"OK"));
  	
  	okButton.setEnabled(false);
  	okButton.addActionListener(new SubmitTradesListener(this));
  	closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
  	"CLOSE"));
  	closeButton.addActionListener(new OwnerCloseListener2(this));
		buttonPanel = new JPanel();
  	buttonPanel.setLayout(new FlowLayout());
  	buttonPanel.add(okButton);
  	buttonPanel.add(closeButton);
	}	
	
	/**
	 * Set selected rows to be displayed
	 * @param rows the contract rows to show
	 * @param mktAbi the market whose receivers are loaded, or null for all
	 * @param accountType the account type of the contracts
	 */
	@SuppressWarnings("deprecation")
	public void showContracts(List rows, String mktAbi, String accountType)
	{
		// onCleanup runs first so the editors and combos that onResultsApplied locked after an
		// earlier submission are usable again for the new rows.
		scheduleScrollReset();
		onCleanup();
		selectedRows = rows;
  	
  	// All running totals are reset here, because accumulateRow only adds to them.
  	totalQuantityTf.setText("");
  	price_quantityMatrix = new Object[rows.size()][2];
  	weightedSum = 0;
  	meanWeightedPriceTf.setText("");
  	checkedRowsCont = 0;
  	accType = accountType;
  	alreadySubmitted = false;
  	Vector receiverCodes = new Vector();
  	Vector receiverNames = new Vector();

  	// Objects.equals also treats null as a real value, so switching between a specific market and
  	// null (all markets) reloads. With the same market as last time, the models are only reset and
  	// the previous receiver lists are kept.
  	if (!Objects.equals(mktAbiLoaded, mktAbi))
  	{
			pcmAbi.setLoaded(true);
  		abiDescr.clear();
  		descrAbi.clear();
  		// Receivers come from the store's sorted active series. For a given market only matching
  		// entries are taken, without duplicate checks. For null every entry is taken, with
  		// duplicate ids and names skipped.
  		Vector activeSeries = ClearingDataStore.getInstance().getSortedActiveSeries();
  		Vector abis = new Vector();
  		for (int i = 0; i < activeSeries.size(); i++)
  		{
  			MarketEntry series = (MarketEntry)activeSeries.elementAt(i);
  			if (mktAbi != null)
  			{
  				if (series.getMarketId().equals(mktAbi))
  				{
  					abis.add(series);
    				receiverCodes.add(series.getId());
    				receiverNames.add(series.getDescription());
    				abiDescr.put(series.getId(), series.getDescription());
    				descrAbi.put(series.getDescription(), series.getId());
  				}
  			}
  			else
  			{
  				if (!abis.contains(series))
  					abis.add(series);
  				if (!receiverCodes.contains(series.getId()))
  					receiverCodes.add(series.getId());
  				if (!receiverNames.contains(series.getDescription()))
  					receiverNames.add(series.getDescription());
  				abiDescr.put(series.getId(), series.getDescription());
  				descrAbi.put(series.getDescription(), series.getId());
  			}
  		}
  		// Codes and names are sorted separately, so position i in one list does not generally
  		// correspond to position i in the other; the id/description maps hold the pairing.
  		Collections.sort(receiverCodes);
  		Collections.sort(receiverNames);
  		receiversAbiCodeCmb = new DefaultComboBoxModel(receiverCodes);
  		receiversDescrCmb= new DefaultComboBoxModel(receiverNames);
  		// Both linked combo models get the same entry list; only the code and name lists are
  		// sorted.
  		pcmAbi.setItems(abis);
	  	pcmDesc.setItems(abis);
	  	mktAbiLoaded = mktAbi;
  	}
  	else
  	{
  		pcmAbi.reset();
  		pcmDesc.reset();
  	}
  	// update combo with correct receiverAbi Code and ReceiverName
  	if (abiComboBox.getItemCount() > 0)
  		abiComboBox.setSelectedIndex(0);
  	
  	// Each row gets ShareClientCode "1" before it is added. accumulateRow is called only when
  	// addRow succeeds, so a rejected row adds nothing to the totals and leaves its matrix slot
  	// null.
  	for (int i = 0; i < rows.size(); i++)
  	{
  		Map row = (Map)rows.get(i);
  		row.put("ShareClientCode", "1");
  		try
			{
				gTableModel.addRow(row);
				accumulateRow(i);
			}
			catch (TableException e)
			{
				e.printStackTrace();
			}
  		
  	}
  	updateMeanPrice();
  	
  		// Listeners are added only on the first call; adding them again would fire each handler
  		// once per previous call.
  		if (firstTime)
  		{
  			sameReceiverChk.addItemListener(new CheckBoxListener2(this));
  			abiComboBox.addItemListener(new ComboChangeListener(this));
  		}
  		
  		// ContractTransfersTool always opens in same-receiver mode, which pushes the first
  		// receiver into every row. Any other tool opens with per-row receiver editors.
  		if (tool instanceof ContractTransfersTool)
  		{
  			sameReceiverChk.setSelected(true);
  			setSameReceiverMode(true);	
  		}
  		else
  		{
  			sameReceiverChk.setSelected(false);
  			setSameReceiverMode(false);
  		}
  		  	
  	// The OK button state follows the rectification and receiver checks
  	// done by updateOkButtonState.
  	updateOkButtonState();
  	// Columns are packed after the rows and receiver values are in place, so widths fit the loaded
  	// data.
  	myGTable.packAllColumns();

		firstTime = false;
  }

	/**
	 * Adds the quantity and price of the given row to the totals.
	 * @param index index of the row in the selected rows
	 */
	private void accumulateRow(int index)
	{
		// Total quantity is kept only as the field's text. The first row copies its Quantity
		// string, and each later row is parsed with Integer.parseInt and added, so Quantity must
		// print as a plain integer. For quantities 10 and 5 the field goes "" → "10" → "15".
		if(totalQuantityTf.getText().equals(""))
  	{
  		totalQuantityTf.setText(((Map)selectedRows.get(index)).get("Quantity").toString());
  	}
  	else
  	{
  		totalQuantityTf.setText(String.valueOf(Integer.parseInt(((Map)selectedRows.get(index)).get("Quantity").toString()) + Integer.parseInt(totalQuantityTf.getText())));
  	}
  	
		// Price and Quantity are stored for this index, and price × quantity is added to
		// weightedSum only when both are present. For (2.5, 10) and (3, 5), weightedSum becomes 25
		// and then 40.
		price_quantityMatrix[index][0] = ((Map)selectedRows.get(index)).get("Price");
		price_quantityMatrix[index][1] = ((Map)selectedRows.get(index)).get("Quantity");
		if ((price_quantityMatrix[index][0]!= null) && (price_quantityMatrix[index][1]!= null))
		{
			weightedSum = weightedSum + (Double.parseDouble(price_quantityMatrix[index][0].toString()) * Double.parseDouble(price_quantityMatrix[index][1].toString()));
		}
		checkedRowsCont++;
	}

	/**
	 * Update mean price text field.
	 */
	private void updateMeanPrice()
	{
		if(totalQuantityTf.getText().equals(""))
  	{
  		meanWeightedPriceTf.setText("");
  	}
  	else
  	{
  		// Mean = weightedSum / total quantity, e.g. 40 / 15 = 2.6666…, shown with the four-place
  		// price formatter. The division is in double, so a total of 0 yields a non-finite value
  		// rather than an exception.
  		double meanWeightedPrice = weightedSum/Integer.parseInt(totalQuantityTf.getText()); // mean weighted price
  		NumberFormatter2 meanPriceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
  		meanPriceFormatter.setCheckSignificantFractionDigits(false);
  		
  		// With no accumulated rows the field stays blank even when the total text is set.
  		if(checkedRowsCont != 0)
  			meanWeightedPriceTf.setText(String.valueOf(meanPriceFormatter.format(new Double(meanWeightedPrice))));
  		else
  			meanWeightedPriceTf.setText("");
  	}
	}

	/**
	 * Called once results are applied. It turns off every editor on the receiver, rectification,
	 * info and share-client-code columns, and on TransferredRequest when that was editable, and
	 * disables the receiver controls so submitted rows cannot be changed.
	 */
	@Override
	protected void onResultsApplied()
	{
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ReceiverName", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ReceiverAbiCode", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "Gross position rectification", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "Additional info", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ShareClientCode", false, null);
		if (reqForTransfQuantityEditable)
			((EditableColumnTable) myGTable.getLockedTable()).setColumnEditor(null, "TransferredRequest", false, null);
		abiComboBox.setEnabled(false);
		descComboBox.setEnabled(false);
		sameReceiverChk.setEnabled(false);
		myGTable.setRowSelectionAllowed(false);
	}

	/**
	 * Installs fresh combo editors backed by the shared YES/NO models and a text editor for
	 * additional info. The receiver column editors are not set here; setSameReceiverMode sets them
	 * later in showContracts.
	 */
	@Override
	protected void onCleanup()
	{
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "Gross position rectification", true, new ComboCellEditor(rectifyComboBoxModel));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ShareClientCode", true, new ComboCellEditor(shareClientCodeComboBoxModel));
		// The info editor's text field uses a SafeLimitedDocument built with 100.
		JTextField editableText = new JTextField();
		editableText.setDocument(new SafeLimitedDocument(100));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "Additional info", true, new DefaultCellEditor(editableText));
		if (reqForTransfQuantityEditable)
			((EditableColumnTable) myGTable.getLockedTable()).setColumnEditor(null, "TransferredRequest", true, new NumericFieldFormatter(new JFormattedTextField(new NumberFormatter2()))); 
		abiComboBox.setEnabled(true);
		descComboBox.setEnabled(true);
		sameReceiverChk.setEnabled(true);
		myGTable.setRowSelectionAllowed(false);
	}
		
	/**
	 * Same-receiver mode enables the header combos, copies the selected receiver into every row
	 * and locks the receiver cells with plain renderers. Per-row mode disables the combos and
	 * opens combo editors shown with striped renderers. The table is repainted afterwards so the
	 * renderer change shows at once.
	 */
	final void setSameReceiverMode(boolean enable)
	{
		if(enable)
		{
			abiComboBox.setEnabled(true);
			descComboBox.setEnabled(true);
			// The receiver is applied before the editors are locked, so rows already show the
			// shared receiver when the cells become read-only.
			applyReceiverToRows();
			setReceiverEditors(false);
			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("ReceiverAbiCode", new ColorCellRendererBase());
			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("ReceiverName", new ColorCellRendererBase());
		}
		else
		{
			abiComboBox.setEnabled(false);
			descComboBox.setEnabled(false);
			setReceiverEditors(true);
			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("ReceiverAbiCode", new StripedCellRenderer());
			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("ReceiverName", new StripedCellRenderer());
		}
		myGTable.repaintTable();
	}

	/**
	 * Set specified receiver to all rows of the table (when same receiver flag is selected).
	 */
	final void applyReceiverToRows()
	{	
		// Expects the selected item to be an ItemColumnValue. Only its item's id is written, into
		// each row's ReceiverAbiCode by row key; with no selection nothing changes.
		ItemColumnValue itColVal = (ItemColumnValue)abiComboBox.getSelectedItem();
	  	
		if (itColVal != null)
		{
			String abiCode = itColVal.getItem().getId();
			KeyedTableModel model = myGTable.getModel();
			for (int i = 0; i < model.getRowCount(); i++)
				try
				{
					// Each write goes through the keyed model, so the registered table model
					// listener is notified once per row.
					model.setValueAt(abiCode, model.getRowKey(i), "ReceiverAbiCode");
				}
				catch (TableException e)
				{
					e.printStackTrace();
				}
			myGTable.repaintTable();
		}
	}


	/**
	 * Enable/disable receiver column editors or make them locked according to the mode.
	 * @param enable true to make the receiver columns editable
	 */
	private void setReceiverEditors(boolean enable)
	{
		// The old editor combo is given an empty model before being replaced, so it stops
		// observing the shared receiver model that the new combo will use.
		if (cmbAbiForEditor != null)
			cmbAbiForEditor.setModel(new DefaultComboBoxModel());
		cmbAbiForEditor = new JComboBox();
		cmbAbiForEditor.setModel(receiversAbiCodeCmb);	
		CellEditorFilterA receivAbiCodeEditor = null;
		// An editor object is created only when editing is enabled; when disabling, null is passed
		// together with false.
		if (enable)
			receivAbiCodeEditor = new CellEditorFilterA(this, cmbAbiForEditor);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ReceiverAbiCode", enable,receivAbiCodeEditor);
		// The description column follows the same replace-and-detach steps with the sorted name
		// list.
		if (cmbParticipantDescr != null)
			cmbParticipantDescr.setModel(new DefaultComboBoxModel());
		cmbParticipantDescr = new JComboBox();
		cmbParticipantDescr.setModel(receiversDescrCmb);
		CellEditorFilterB receivDescrEditor = null;
		if (enable)
			receivDescrEditor = new CellEditorFilterB(this, cmbParticipantDescr);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ReceiverName", enable, receivDescrEditor);
	}
}
