/*
 * Builds a modeless Swing dialog that holds a split table of contract rows and a close button,
 * then lets callers fill and reset it. The constructor builds two table descriptors, one with a
 * single Operation column and one with the contract columns. It gives both the same color map,
 * creates the table through TableFactory and keeps its KeyedTableModel. After that, applyColors
 * appends one row map at a time, and refreshTitle rewrites the title and empties the model.
 * showProgress and hideProgress hand ShowProgressTask and HideProgressTask to
 * GuiConstants.runOnEdt, and those tasks read progressView directly, so that field is
 * package-private.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.ProgressDialog;
import unnamed.ResourceBundleRegistry;
import unnamed.TablePanel;
import unnamed.AccountTypeFormat;
import unnamed.DateOnlyFormat;
import unnamed.StorageNameFormat;
import unnamed.OpenCloseFormat;
import unnamed.ZeroBlankFormat;
import unnamed.MonthYearFormat;
import unnamed.TimeFormat2;

/**
 * The unit passed to the constructor must be non-null, because the constructor calls updateTitle,
 * which reads unit.getToolId().
 */
public class ContractTransfersDialog extends JDialog {

	/**
	 * Key and header text of the only column in the second descriptor; its header is this literal,
	 * while every other column header comes from a bundle lookup.
	 */
	private static final String COL_OPERATIONS_INTNAME = "Operation";
	private static final String COL_OPERATIONS_EXTNAME = "Operation";
	/**
	 * Row store of the created table, set once in the constructor; applyColors adds rows to it and
	 * refreshTitle empties it.
	 */
	private KeyedTableModel model;
	/**
	 * Bundle namespace for the column headers, the progress view texts and the close button label;
	 * the title uses unit's tool id instead.
	 */
	private String toolId;
	/**
	 * Supplies the tool id for the title lookup; it is assigned before updateTitle runs in the
	 * constructor, which dereferences it.
	 */
	private ToolIdentifier unit;
	/**
	 * Progress view owned by this dialog, shown and hidden by ShowProgressTask and
	 * HideProgressTask from this package.
	 */
	ProgressDialog progressView;


	public ContractTransfersDialog(Frame owner, String toolId, ToolIdentifier unit){

		// false makes the dialog modeless, so the owner frame stays usable while it is open.
		super(owner, false);
		this.toolId = toolId;
		this.unit = unit;

		// Must follow the assignment of unit, since updateTitle calls unit.getToolId(); with a
		// null account it sets only the base title.
		updateTitle(null, null, null, null, null);
		// Closing through the window decoration disposes the dialog, which is what the close
		// button does too.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Owned by this dialog; its title and message come from the toolId bundle.
		progressView = new ProgressDialog( this, 
				ResourceBundleRegistry.getString(this.toolId, "PROGRESS_VIEW_TITLE"),
				ResourceBundleRegistry.getString(this.toolId, "PROGRESS_VIEW_MESSAGE"));

		//Creo i TableColumnModel2 e aggiungo i providers
		FontAndLocaleProvider f = new FontAndLocaleProvider();
		MessageBundleStrings m = new MessageBundleStrings();

		// Descriptor for the single Operation column; it reuses f and m, while the contract
		// descriptor below gets its own provider instances.
		TableDescriptor columnsTestFrame3 = new TableDescriptor();
		columnsTestFrame3.setContainerSettings(f);
		columnsTestFrame3.setTextSettings(m);

		columnsTestFrame3.setCellRenderer(new BaseCellRenderer());

		TableDescriptor columns = new TableDescriptor();
		columns.setContainerSettings(new FontAndLocaleProvider());
		columns.setTextSettings(new MessageBundleStrings());

		columns.setCellRenderer(new BaseCellRenderer());

		// Key and header are the same constant value, so this header is never translated.
		ColumnInfo cInfoOp = new ColumnInfo();
		cInfoOp.setKey(COL_OPERATIONS_INTNAME);
		cInfoOp.setEntry(COL_OPERATIONS_EXTNAME);

		columnsTestFrame3.addColumn(cInfoOp);			
		columnsTestFrame3.addColumnName(cInfoOp.getKey());
		// addAlignment takes no key, so it is tied to its column only by call order; every block
		// below keeps addColumn, addColumnName and addAlignment together in the same order.
		columnsTestFrame3.addAlignment(SwingConstants.RIGHT);		
		columnsTestFrame3.setComparator(COL_OPERATIONS_INTNAME, new ColumnEditor());
		columnsTestFrame3.setFormat(cInfoOp.getKey(), (Format) null);

		//------------------------------------------------

		ColumnInfo cInfo = new ColumnInfo();
		// Each block below adds one contract column in five steps: the ColumnInfo, its key as
		// column name, an alignment, a comparator and a format. The header text comes from the
		// toolId bundle. setComparator repeats the key as a literal, so renaming a column means
		// changing both setKey and that literal.
		cInfo.setKey("AbiCode");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ABI_CODE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		// Numeric columns such as this one pass the shared CellEditorFactory instance as
		// comparator; the other columns each get a new ColumnEditor.
		columns.setComparator("AbiCode", CellEditorFactory.getInstance());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("MarketId");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "MARKET"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("MarketId", new ColumnEditor());	
		// Market ids are rendered through StorageNameFormat rather than shown raw.
		columns.setFormat(cInfo.getKey(), new StorageNameFormat());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ContractDate");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CONTRACT_DATE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ContractDate", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), new DateOnlyFormat());	

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ContractNumber");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CONTRACT_NUMBER"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ContractNumber", CellEditorFactory.getInstance());	
		columns.setFormat(cInfo.getKey(), new NumberFormatter2());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("Side");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SIDE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("Side", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("Price");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CTRS_CONTRACT_PRICE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("Price", new ColumnEditor());	

		// Price gets its own formatter instance; StrikePrice builds an identical one separately,
		// so changing one configuration does not affect the other.
		NumberFormatter2 priceFormat = 
			new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		priceFormat.setGroupingUsed(true);
		priceFormat.setCheckSignificantFractionDigits(false);
		columns.setFormat(cInfo.getKey(), (Format) priceFormat);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("Quantity");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "QUANTITY"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("Quantity", CellEditorFactory.getInstance());	
		columns.setFormat(cInfo.getKey(), new NumberFormatter2());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ContractState");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CTRS_CONTRACT_STATE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ContractState", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("AccountType");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ACCOUNT_TYPE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("AccountType", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), new AccountTypeFormat());	

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("SubAccount");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SUB_ACCOUNT"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("SubAccount", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("SeriesId");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SERIES_NAME"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		// SeriesId is the only column aligned LEFT; every other column, including Operation, is
		// RIGHT.
		columns.addAlignment(SwingConstants.LEFT);		
		columns.setComparator("SeriesId", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);			

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ISINCode");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ISIN_CODE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ISINCode", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);


		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("OrderNumber");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CTRS_ORDER_NUMBER"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("OrderNumber", CellEditorFactory.getInstance());	
		columns.setFormat(cInfo.getKey(), new NumberFormatter2());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("OrigContractNumber");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ORIGINAL_CONTRACT_NUMBER"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("OrigContractNumber", CellEditorFactory.getInstance());	
		// The original contract number uses ZeroBlankFormat, unlike the other contract and order
		// numbers, which use NumberFormatter2.
		columns.setFormat(cInfo.getKey(), new ZeroBlankFormat());	

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("MarketContractNumber");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "MARKET_CONTRACT_NUMBER"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("MarketContractNumber", CellEditorFactory.getInstance());	
		columns.setFormat(cInfo.getKey(), new NumberFormatter2());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ContractTime");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CTRS_CONTRACT_TIME"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ContractTime", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), new TimeFormat2());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("Symbol");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SYMBOL"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("Symbol", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ExpirationMonth");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "EXPIRATION_MONTH"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ExpirationMonth", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), new MonthYearFormat());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("StrikePrice");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "STRIKE_PRICE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("StrikePrice", CellEditorFactory.getInstance());	

		// Configured exactly like the price formatter above, but as a separate object.
		NumberFormatter2 strikePriceFormat = 
			new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		strikePriceFormat.setGroupingUsed(true);
		strikePriceFormat.setCheckSignificantFractionDigits(false);
		columns.setFormat(cInfo.getKey(), (Format) strikePriceFormat);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("PutCall");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PUT_CALL"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("PutCall", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("OpenClose");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "OPEN_CLOSE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("OpenClose", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), new OpenCloseFormat());	

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("TraderId");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CTRS_TRADER_ID"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("TraderId", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("TransferredRequest");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CTRS_TRANSFERRED_REQUEST"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("TransferredRequest", CellEditorFactory.getInstance());	
		columns.setFormat(cInfo.getKey(), new NumberFormatter2());

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ClientCode");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CLIENT_CODE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ClientCode", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("ClientInfo");
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CLIENT_INFO"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("ClientInfo", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		//------------------------------------------------

		cInfo = new ColumnInfo();
		cInfo.setKey("RepoIndex");
		// The RepoIndex column takes its header from the CTRS_TRADE_SOURCE bundle key.
		cInfo.setEntry(ResourceBundleRegistry.getString(toolId, "CTRS_TRADE_SOURCE"));

		columns.addColumn(cInfo);			
		columns.addColumnName(cInfo.getKey());
		columns.addAlignment(SwingConstants.RIGHT);		
		columns.setComparator("RepoIndex", new ColumnEditor());	
		columns.setFormat(cInfo.getKey(), (Format) null);

		// Raw map from color property keys to GuiConstants colors; odd and even rows get different
		// foreground and background pairs, so consecutive rows alternate.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);	
		colors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);			

		colors.put("Table.SelectedCellForeground",GuiConstants.SELECTION_FOREGROUND_COLOR);
		colors.put("Table.SelectedCellBackground",GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);				

		// Cell colors for the connection-down, connection-warning and inactive-status states, each
		// given as a background and foreground pair.
		colors.put("Table.ConnectionDownCellBackground",GuiConstants.RED_COLOR);
		colors.put("Table.ConnectionDownCellForeground",GuiConstants.WHITE_COLOR);
		colors.put("Table.ConnectionWarningCellBackground",GuiConstants.SALMON_COLOR);
		colors.put("Table.ConnectionWarningCellForeground",GuiConstants.WHITE_ALT_COLOR);
		colors.put("Table.InactiveStatusCellBackground",GuiConstants.YELLOW_COLOR);
		colors.put("Table.InactiveStatusCellForeground",GuiConstants.BLACK_COLOR);

		// Both descriptors receive the same map instance.
		columnsTestFrame3.setColors(colors);
		columns.setColors(colors);

		// Builds the split table from the contract descriptor first and the Operation descriptor
		// second, with KeyedTableModel as the model class and EditableColumnTable for both table
		// arguments.
		SplitTable tbl = TableFactory.createTable(SplitTable.class,
				KeyedTableModel.class,
				EditableColumnTable.class,
				EditableColumnTable.class,
				columns,
				columnsTestFrame3,
				null,
				true, null, null,
				true, true, true, true, true, false, false, false, null);

		// Kept as a field because applyColors and refreshTitle work on the model rather than on
		// the table.
		model = tbl.getModel();

		tbl.setHeaderCopyToExcelOnRowPaste(true);

		// The table is wrapped in a TablePanel in the center; the close button sits in a
		// FlowLayout panel on the south edge.
		TablePanel tblPnl = new TablePanel(tbl, false, null);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tblPnl, BorderLayout.CENTER);

		JButton ok = new JButton(ResourceBundleRegistry.getString(this.toolId, "CLOSE"));
		JPanel pnl = new JPanel(new FlowLayout());
		pnl.add(ok);

		getContentPane().add(pnl, BorderLayout.SOUTH);

		ok.addActionListener(new CloseDialogListener(this));

		// The descriptors are cleared only after createTable has used them.
		columnsTestFrame3.clear();
		columns.clear();

		// pack lays out the components first; setSize then replaces the packed size with a fixed
		// 1050 by 360 pixels.
		pack();
		this.setSize(new Dimension(1050,360));

	}

	/**
	 * Appends dataRow to the model as one new row and keeps the existing rows; only refreshTitle
	 * clears them. A null map is ignored. A TableException has its stack trace printed, and the
	 * row is then left out.
	 */
	public void applyColors(Map dataRow)
	{
		if (dataRow != null) {
			try {
				model.addRow(dataRow);					
			} catch (TableException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the title from the base text under unit's tool id. A suffix is added only when
	 * account is non-null and non-empty, and it shows orderNumber, market and contractNumber,
	 * never account or securityId. Example: account "A", market "M", contract "42", order "7"
	 * gives the base text followed by " ['7', M, '42']". A null part is appended as the text null.
	 */
	public void updateTitle(String account, String market, String securityId, String contractNumber, String orderNumber) {
		StringBuffer sb = new StringBuffer();
		sb.append(ResourceBundleRegistry.getString(unit.getToolId(), "CONTRACT_PANEL_TRADEHISTORY_TITLE"));

		if (account != null && account.length() != 0) {
			sb.append(" ['").append(orderNumber).append("', ");
			sb.append(market).append(", '");
			sb.append(contractNumber).append("']");
		}

		setTitle(sb.toString());
	}

	/**
	 * Sets the title for a new selection and removes every row, so rows for that selection must be
	 * added afterwards through applyColors.
	 */
	public void refreshTitle(String account, String market, String securityId, String contractNumber, String orderNumber) {
		updateTitle(account, market, securityId, contractNumber, orderNumber);
		model.clearRows();
	}

	/**
	 * ShowProgressTask disables this dialog and its owner, and HideProgressTask is the only code
	 * here that enables them again, so each call needs a later hideProgress.
	 */
	public void showProgress() {
		GuiConstants.runOnEdt(new ShowProgressTask( this ));
	}

	public void hideProgress() {
		// HideProgressTask re-enables and raises the dialog only when progressView.release()
		// returns true.
		if (progressView != null) {
			GuiConstants.runOnEdt(new HideProgressTask( this ));
		}
	}


}
