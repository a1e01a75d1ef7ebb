/*
 * Builds a split table of contract transfer rows in which the client code, client info and gross
 * position rectification columns can be edited, and controls when the OK button may submit them.
 * initContent describes two column sets, builds the table from them with TableFactory, sets up
 * renderers, and attaches a clipboard key listener and an UploadRowListener to the model. loadRows
 * resets the scroll, reinstalls the cell editors through onCleanup, adds the given rows, and then
 * either disables OK for a ContractTransfersTool or enables it only when the loaded rows all have
 * a non-blank ClientCode. onResultsApplied undoes onCleanup: it removes the editors and disables
 * OK.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.FlowLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class RectifyClientDialog extends ToolTablePanel<SplitTable> {
	/**
	 * The same model backs both the ComboBoxCellRenderer and the ComboCellEditor of
	 * GrossPositionRectification, so the shown value and the choices offered always come from one
	 * list.
	 */
	private DefaultComboBoxModel rectifyPositionComboBoxModel;
	/**
	 * Kept in a field so the listener registered on gTableModel stays reachable after initContent
	 * returns.
	 */
	protected TableModelListener tableModelListener;

	public RectifyClientDialog(ToolWindow parent, ContractTransferRecord record, Date contractDate) {
		super(parent, record, contractDate);
	}

	@Override
	protected void initContent() {
		
		rectifyPositionComboBoxModel = new DefaultComboBoxModel();
		// The order matters to anything that reads the model by index: YES is added first at index
		// 0 and NO second at index 1. Both strings are looked up under the tool's id.
		rectifyPositionComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"YES"));
		rectifyPositionComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"NO"));

		// Editable client columns
		TableDescriptor colModelFull = new TableDescriptor();
		// The fonts, locale, texts and starting renderer are set up the same way on both
		// descriptors. Only the columns added to each one differ.
		colModelFull.setContainerSettings(new FontAndLocaleProvider());
		colModelFull.setTextSettings(new MessageBundleStrings());
		colModelFull.setCellRenderer(new BaseCellColorizer(null));

		// Contract columns
		TableDescriptor colModel = new TableDescriptor();
		colModel.setContainerSettings(new FontAndLocaleProvider());
		colModel.setTextSettings(new MessageBundleStrings());
		colModel.setCellRenderer(new BaseCellColorizer(null));

		ColumnInfo ci = null;
		ci = new ColumnInfo();
		// These column keys are matched as literal strings in ClientCellKeyListener,
		// validateClientCodes, onCleanup and onResultsApplied. Renaming a key here means changing
		// every one of those uses too.
		ci.setKey("ClientCode");
		ci.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),"CLIENT_CODE"));
		colModelFull.addColumn(ci);
		colModelFull.addColumnName(ci.getKey());
		colModelFull.addAlignment(SwingConstants.RIGHT);
		colModelFull.setComparator("ClientCode", new ColumnEditor());
		colModelFull.setFormat(ci.getKey(),(Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("ClientInfo");
		ci.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),"CLIENT_INFO"));
		colModelFull.addColumn(ci);
		colModelFull.addColumnName(ci.getKey());
		colModelFull.addAlignment(SwingConstants.RIGHT);
		colModelFull.setComparator("ClientInfo", new ColumnEditor());
		colModelFull.setFormat(ci.getKey(),(Format) null);
		
		// The rectification column is centred, while the other client columns are right-aligned.
		// Its combo renderer and editor are attached later, by column key.
		ci = new ColumnInfo();
		ci.setKey("GrossPositionRectification");
		ci.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),"RECTIFY_POSITION"));
		colModelFull.addColumn(ci);
		colModelFull.addColumnName(ci.getKey());
		colModelFull.addAlignment(SwingConstants.CENTER);
		colModelFull.setComparator("GrossPositionRectification", new ColumnEditor());
		colModelFull.setFormat(ci.getKey(),(Format) null);

		ci = new ColumnInfo();
		ci.setKey("Result");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"TRANSACTION_RESULT"));
		colModelFull.addColumn(ci);
		colModelFull.addColumnName(ci.getKey());
		colModelFull.addAlignment(SwingConstants.RIGHT);
		colModelFull.setComparator("Result", new ColumnEditor());
		colModelFull.setFormat(ci.getKey(),(Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("AbiCode");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ABI_CODE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("AbiCode", CellEditorFactory.getInstance());
		colModel.setFormat(ci.getKey(), (Format) null);

		ci = new ColumnInfo();
		ci.setKey("MarketId");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MARKET"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("MarketId", new ColumnEditor());
		// Several contract columns use their own Format classes, such as StorageNameFormat,
		// DateOnlyFormat and TimeFormat2. Columns given a null Format have none set here.
		colModel.setFormat(ci.getKey(), new StorageNameFormat());

		ci = new ColumnInfo();
		ci.setKey("ContractDate");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CONTRACT_DATE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ContractDate", new ColumnEditor());
		colModel.setFormat(ci.getKey(), new DateOnlyFormat());


		ci = new ColumnInfo();
		ci.setKey("ContractNumber");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CONTRACT_NUMBER"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ContractNumber", CellEditorFactory.getInstance());
		colModel.setFormat(ci.getKey(), new NumberFormatter2());

		ci = new ColumnInfo();
		ci.setKey("Side");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SIDE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("Side", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);

		ci = new ColumnInfo();
		ci.setKey("Price");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_CONTRACT_PRICE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("Price", new ColumnEditor());
		NumberFormatter2 nf = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		nf.setGroupingUsed(true);
		nf.setCheckSignificantFractionDigits(false);
		colModel.setFormat(ci.getKey(), nf);

		ci = new ColumnInfo();
		ci.setKey("Quantity");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"QUANTITY"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("Quantity", CellEditorFactory.getInstance());
		colModel.setFormat(ci.getKey(), new NumberFormatter2());
		
		ci = new ColumnInfo();
		ci.setKey("ContractState");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_CONTRACT_STATE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ContractState", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("AccountType");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ACCOUNT_TYPE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("AccountType", new ColumnEditor());
		colModel.setFormat(ci.getKey(), new AccountTypeFormat());

		ci = new ColumnInfo();
		ci.setKey("SubAccount");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SUB_ACCOUNT"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("SubAccount", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("SeriesId");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SERIES_NAME"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.LEFT);
		colModel.setComparator("SeriesId", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("ISINCode");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ISIN_CODE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ISINCode", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("OrderNumber");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_ORDER_NUMBER"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("OrderNumber", CellEditorFactory.getInstance());
		colModel.setFormat(ci.getKey(), new NumberFormatter2());

		ci = new ColumnInfo();
		ci.setKey("OrigContractNumber");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ORIGINAL_CONTRACT_NUMBER"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("OrigContractNumber", CellEditorFactory.getInstance());
		// This number column uses ZeroBlankFormat, while the other number columns use a plain
		// NumberFormatter2.
		colModel.setFormat(ci.getKey(), new ZeroBlankFormat());

		ci = new ColumnInfo();
		ci.setKey("MarketContractNumber");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MARKET_CONTRACT_NUMBER"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
		colModel.setFormat(ci.getKey(), new NumberFormatter2());

		ci = new ColumnInfo();
		ci.setKey("ContractTime");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_CONTRACT_TIME"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ContractTime", new ColumnEditor());
		colModel.setFormat(ci.getKey(), new TimeFormat2());
		
		ci = new ColumnInfo();
		ci.setKey("Symbol");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SYMBOL"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("Symbol", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);

		ci = new ColumnInfo();
		ci.setKey("ExpirationMonth");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"EXPIRATION_MONTH"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ExpirationMonth", new ColumnEditor());
		colModel.setFormat(ci.getKey(), new MonthYearFormat());

		ci = new ColumnInfo();
		ci.setKey("StrikePrice");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"STRIKE_PRICE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		NumberFormatter2 nf2 = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		nf2.setGroupingUsed(true);
		nf2.setCheckSignificantFractionDigits(false);
		colModel.setFormat(ci.getKey(), nf2);
		
		ci = new ColumnInfo();
		ci.setKey("PutCall");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"PUT_CALL"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("PutCall", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("OpenClose");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"OPEN_CLOSE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("OpenClose", new ColumnEditor());
		colModel.setFormat(ci.getKey(), new OpenCloseFormat());

		ci = new ColumnInfo();
		ci.setKey("TraderId");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_TRADER_ID"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("TraderId", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);
		
		ci = new ColumnInfo();
		ci.setKey("TransferredRequest");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_TRANSFERRED_REQUEST"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("TransferredRequest", CellEditorFactory.getInstance());
		colModel.setFormat(ci.getKey(), new NumberFormatter2());
		
		ci = new ColumnInfo();
		ci.setKey("RepoIndex");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_TRADE_SOURCE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("RepoIndex", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);

		ci = new ColumnInfo();
		ci.setKey("MarketSource");
		ci.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CTRS_MARKET_SOURCE"));
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("MarketSource", new ColumnEditor());
		colModel.setFormat(ci.getKey(), new StorageCodeFormat());
		
		ci = new ColumnInfo();
		ci.setKey("Color");
		ci.setEntry("COLOR");
		colModel.addColumn(ci);
		colModel.addColumnName(ci.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("Color", new ColumnEditor());
		colModel.setFormat(ci.getKey(), (Format) null);
		
		// This replaces the BaseCellColorizer set at the start on both descriptors. The
		// ColorCellRenderer singleton is now the descriptors' renderer when the table is built.
		colModelFull.setCellRenderer(ColorCellRenderer.getInstance());
		colModel.setCellRenderer(ColorCellRenderer.getInstance());

		// Alternate row colours
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		colors.put("Table.ForegroundEven",GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colors.put("Table.BackgroundEven",GuiConstants.ALTERNATE_ROW_COLOR);
		colors.put("Table.SelectedCellForeground",GuiConstants.SELECTION_FOREGROUND_COLOR);
		colors.put("Table.SelectedCellBackground",GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		colors.put("Table.ConnectionDownCellBackground",GuiConstants.RED_COLOR);
		colors.put("Table.ConnectionDownCellForeground",GuiConstants.WHITE_COLOR);
		colors.put("Table.ConnectionWarningCellBackground",GuiConstants.SALMON_COLOR);
		colors.put("Table.ConnectionWarningCellForeground",GuiConstants.WHITE_ALT_COLOR);
		colors.put("Table.InactiveStatusCellBackground",GuiConstants.YELLOW_COLOR);
		colors.put("Table.InactiveStatusCellForeground",GuiConstants.BLACK_COLOR);

		colModelFull.setColors(colors);
		colModel.setColors(colors);

		// colModel and colModelFull are passed in that order, together with EditableColumnTable
		// for both parts. The main table is cast to EditableColumnTable below, so changing these
		// classes would break those casts.
		myGTable = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class,
										colModel, colModelFull, null, true, null,null, true, true, true, true, true, false, false, false, null);

		// The model is cached for validateClientCodes and loadRows, and for registering the
		// UploadRowListener below.
		gTableModel = myGTable.getModel();
		
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("ClientCode", (TableCellRenderer) DefaultCellRenderer.getInstance()); 
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("ClientInfo", (TableCellRenderer) DefaultCellRenderer.getInstance()); 
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("GrossPositionRectification", (TableCellRenderer) new ComboBoxCellRenderer(rectifyPositionComboBoxModel));
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("Result", (TableCellRenderer) new TooltipCellRenderer()); 

		// Caps the width of the Result column at 200, whatever packAllColumns in loadRows
		// computes.
		myGTable.getColumn("Result").setMaxWidth(200);

		// Setup table properties
		myGTable.show("ContractDate",false);
		// ContractDate is hidden on the line above and Color here. Both stay in the model even
		// though they are not shown.
		myGTable.show("Color",false);
		// Multiple-interval selection lets the user pick several rows in one column, and Ctrl+V in
		// ClientCellKeyListener then pastes into every one of them.
		myGTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		myGTable.setEnabledHeaderPopupMenu(false);
		myGTable.setSortOnClickEnabled(false);

		// The listener goes on the scrollable table that receives key events. It copies one
		// selected ClientCode or ClientInfo cell, and pastes clipboard text into the selected
		// cells of either column.
		myGTable.getScrollableTable().addKeyListener(new ClientCellKeyListener(this));
		
        // From now on, every change to gTableModel, including the rows added by loadRows, is
        // delivered to this UploadRowListener.
        tableModelListener = new UploadRowListener(this);
		gTableModel.addTableModelListener(tableModelListener);        

		// Both descriptors are local to this method and are emptied only after createTable has
		// used them. Nothing else here reads them afterwards.
		colModelFull.clear();
		colModel.clear();
	}
	
	/**
	 * Checks the first selectedRows.size() rows by model index, not view index. For example, with
	 * three rows whose ClientCode values are "A1", "  " and "B2", the second value trims to empty,
	 * so isOk becomes false, the loop stops, and OK is disabled. An empty selectedRows never
	 * enters the loop, so OK is enabled. A null value also counts as blank.
	 */
	final void validateClientCodes() {
		boolean isOk = true;
		for (int i=0; i < selectedRows.size(); i++) {
			Object key = gTableModel.getRowKey(i);
			String value = (String)gTableModel.getValueAt(key, "ClientCode");
			if (value == null || value.trim().isEmpty()) {
				isOk = false;
				break;
            }
        }
		okButton.setEnabled(isOk);
	}
	
	/**
	 * okButton is created here. validateClientCodes, onResultsApplied and loadRows all call
	 * setEnabled on it, so they depend on this method having run first.
	 */
	@Override
	protected void initActions() {
		okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"OK"));
		// OK submits through SubmitSelectedListener, and Close goes through a
		// DelegatingActionListener built on this panel.
		okButton.addActionListener(new SubmitSelectedListener(this));
		closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLOSE"));
		closeButton.addActionListener(new DelegatingActionListener(this));
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);
	}

	/**
	 * Runs after results have been applied. It sets a null editor and a false flag on each of the
	 * three client columns, turns row selection off, and disables OK. Editing and submitting stay
	 * blocked until onCleanup, for example through the next loadRows, installs the editors again.
	 */
	@Override
	protected void onResultsApplied() {
		
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ClientCode", false,null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "GrossPositionRectification", false,null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ClientInfo", false,null);
		myGTable.setRowSelectionAllowed(false);
		
		// This button stays disabled until validateClientCodes runs again in a later loadRows.
		okButton.setEnabled(false);
	}

	/**
	 * Installs the editors that onResultsApplied removes. ClientCode gets a text field whose
	 * document is a SafeLimitedDocument built with 9, and ClientInfo one built with 16. The
	 * rectification column gets a combo editor over the shared YES/NO model. New text fields and
	 * documents are created on each call.
	 */
	@Override
	protected void onCleanup() {
		final SafeLimitedDocument codice_doc = new SafeLimitedDocument(9);
		JTextField codice_txt = new JTextField();
		codice_txt.setDocument(codice_doc);
		final SafeLimitedDocument info_doc = new SafeLimitedDocument(16);
		JTextField info_txt = new JTextField();
		info_txt.setDocument(info_doc);
		
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ClientCode", true, new DefaultCellEditor(codice_txt));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "GrossPositionRectification", true, new ComboCellEditor(rectifyPositionComboBoxModel));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "ClientInfo", true, new DefaultCellEditor(info_txt));
		// With row selection off and cell selection on, a click selects single cells.
		// ClientCellKeyListener's copy needs exactly one selected row and one selected column.
		myGTable.setRowSelectionAllowed(false);
		myGTable.setCellSelectionEnabled(true);
	}
	
	/**
	 * The order of steps matters. onCleanup runs before the rows arrive, so a table locked by
	 * onResultsApplied becomes editable again. selectedRows is also stored before
	 * validateClientCodes reads its size.
	 */
	public void loadRows(List selectedRows) {
		scheduleScrollReset();
		onCleanup();
		this.selectedRows = selectedRows;
		// An empty list skips addRows, but the columns are still packed and the OK state is still
		// set.
		if (selectedRows.size() > 0) {
			try {
				gTableModel.addRows(selectedRows);
			} catch (TableException e) {
				// A failed addRows is only printed, so processing continues as if the rows had
				// loaded.
				e.printStackTrace();
			}
        }
		myGTable.packAllColumns();
		// For a ContractTransfersTool, OK always starts disabled whatever the client codes are.
		// For any other tool, it is enabled only if validateClientCodes finds no blank ClientCode.
		if (tool instanceof ContractTransfersTool) {
			okButton.setEnabled(false);
		}
		else {
			validateClientCodes();
		}
	}
	
}
