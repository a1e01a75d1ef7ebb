/*
 * Shows deposited guarantees in a table tool panel. The table model comes from the data component
 * registered under the subscribe name, loadData appends each incoming non-null map as a row, and
 * createTable defines the columns, formats and colours. Right-clicks go to PopupMouseAdapter,
 * which enables the bulk-modify item only for bulk deposits; choosing that item runs
 * ModifyBulkActionListener, which prepares the selected rows and opens ModifyBulkDepositDialog.
 * Results of the bulk change come back through updateBulkDeposit and go to that same dialog, so
 * the listener must have created the dialog before any result arrives. The popup menu, its item
 * and the dialog are package fields shared with those helper classes.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import unnamed.AccountTypeFormat;
import unnamed.AllocationTypeFormat;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DateOnlyFormat;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolHost;
import unnamed.ToolYesNoAltFormat;


public class DepositedGuaranteesPanel extends GTableToolPanel<GTable> {

	/**
	 * Read by PopupMouseAdapter, which shows nothing while this is null; it and modifyBulkMenuItem
	 * are built together in the constructor or not at all.
	 */
	JPopupMenu popupMenu;
	/**
	 * Enabled or disabled by PopupMouseAdapter before each showing, depending on whether all
	 * chosen rows are bulk deposits.
	 */
	JMenuItem modifyBulkMenuItem;

	/**
	 * Created lazily by ModifyBulkActionListener on the first bulk-modify request and reused
	 * afterwards; it stays null until the menu item has been used once.
	 */
	ModifyBulkDepositDialog mulModifyBulkDepositDialog;

	/**
	 * Constructs a DepositedGuaranteesPanel widget
	 */
	public DepositedGuaranteesPanel(
			ToolHost toolHost, Date sdate) {
		super(toolHost, sdate);
		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
		add(createToolBar(), BorderLayout.NORTH);

		// The popup menu and its item are built only when the context's visible column count is
		// not 1; otherwise both stay null and the popup adapter shows no menu.
		if (getToolFrame().getContext().getToolCapability() != 1) {
			// The menu label is looked up in this tool's resource bundle; the listener receives
			// this panel so it can reach the table and store the dialog in the panel's field.
			modifyBulkMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(),
							"DEPOSITED_GUARANTESS_MODIFYBULK_MENUITEM"));
			modifyBulkMenuItem
					.addActionListener(new ModifyBulkActionListener(this));
			popupMenu = new JPopupMenu();
			popupMenu.add(modifyBulkMenuItem);
		}
	}


	@Override
	public void loadData(Map map, int sequence) {
		// The cast relies on createTableModel having supplied a KeyedTableModel. Each call appends
		// one row and a null map is skipped; a TableException is printed and the call returns
		// normally.
		KeyedTableModel tableModel = (KeyedTableModel) myGTable.getModel();
		if (map != null)
			try {
				tableModel.addRow(map);
			} catch (TableException e) {
				e.printStackTrace();
			}
	}


	@Override
	public String getComponentName() {
		return ResourceBundleRegistry.getString(getToolId(),
				"MAIN_FRAME_TITLE");
	}


	/**
	 * @overrides unnamed.GTableToolPanel#createFilterPanel()
	 */
	@Override
	protected FilterPanel createFilterPanel() {
		// No filter panel is supplied; filtering for this view is switched on directly on the
		// table in createTable.
		return null;
	}


	/**
	 * @overrides unnamed.GTableToolPanel#applyFilters(java.util.Map)
	 */
	@Override
	public void applyFilters(Map filters) {
		// The filter map itself is not read: the call refreshes the table and then the tool
		// context, in that order.
		refreshTable();
		getToolFrame().getContext().refresh();
	}


    @Override
	protected void destroy() {
    }


    @Override
	public boolean isStaticData() {
    	return true;
	}


	/**
	 * createTableModel()
	 */
	@Override
    protected KeyedTableModel createTableModel() {
    	// The model is not built here; it is whatever the data component found under
    	// getSubscribeName returns.
    	return DataComponentFactory.
    							getComponentByClassName(getSubscribeName()).getTableModel();
    }

	/**
	 * getSubscribeName()
	 */
	@Override
    protected String getSubscribeName() {
		// This name is the lookup key passed to DataComponentFactory in createTableModel, so
		// changing it changes which data component backs the table.
		return "SubscribeDepositedGuarantees";
	}

	/**
	 * createTable()
	 */
	@Override
	protected GTable createTable(KeyedTableModel tableModel) {
		// Every column follows the same block: key, localized header from the tool bundle, column
		// info, column name, alignment, comparator, then a format keyed by column. Blocks run in
		// sequence, so their order here is the order the descriptor receives. addAlignment takes
		// no key and so pairs with columns only by position, which means each block must call it
		// exactly once to keep later columns aligned.
		ColumnInfo colInfo;
		Map tableColors;

		TableDescriptor tcm = new TableDescriptor();
		tcm.setContainerSettings(new test.FontAndLocaleProvider());
		tcm.setTextSettings(new test.MessageBundleStrings());
		tcm.setCellRenderer(new BaseCellRenderer());
		// AbiCode
	    colInfo = new ColumnInfo();
	    // AbiCode, DepositQuantity, Value, FaceValue and DepositSerialNumber use the shared
	    // CellEditorFactory instance as comparator, while every other column gets its own new
	    // ColumnEditor.
	    colInfo.setKey("AbiCode");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("AbiCode", CellEditorFactory.getInstance());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // AccountType
	    colInfo = new ColumnInfo();
	    colInfo.setKey("AccountType");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("AccountType", new ColumnEditor());
	    // AccountType values go through AccountTypeFormat, unlike the neighbouring text columns,
	    // which are given a null format.
	    tcm.setFormat(colInfo.getKey(), new AccountTypeFormat());
	    // SubAccount
	    colInfo = new ColumnInfo();
	    colInfo.setKey("SubAccount");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("SubAccount", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // ISINCode
	    colInfo = new ColumnInfo();
	    colInfo.setKey("ISINCode");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("ISINCode", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // BDDepositType
	    colInfo = new ColumnInfo();
	    colInfo.setKey("BDDepositType");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_BULK_DEPOSIT_TYPE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("BDDepositType", new ColumnEditor());
	    // BDDepositType is rendered through AllocationTypeFormat for this tool;
	    // ModifyBulkActionListener later reads the raw value and maps the codes O and F.
	    tcm.setFormat(colInfo.getKey(),new AllocationTypeFormat(getToolId()));
	    // DepositType
	    colInfo = new ColumnInfo();
	    colInfo.setKey("DepositType");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TYPE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("DepositType", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // Description
	    colInfo = new ColumnInfo();
	    colInfo.setKey("Description");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "DESCRIPTION"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("Description", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // DepositDate
	    colInfo = new ColumnInfo();
	    colInfo.setKey("DepositDate");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_DATA_DEPOSITO"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("DepositDate", new ColumnEditor());
	    // DepositDate, ExpirationDate and ReturnDate all use DateOnlyFormat.
	    tcm.setFormat(colInfo.getKey(), new DateOnlyFormat());
	    // ExpirationDate
	    colInfo = new ColumnInfo();
	    colInfo.setKey("ExpirationDate");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_DATE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("ExpirationDate", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), new DateOnlyFormat());
	    // DepositQuantity
	    colInfo = new ColumnInfo();
	    colInfo.setKey("DepositQuantity");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "QUANTITY"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("DepositQuantity", CellEditorFactory.getInstance());
	    // DepositQuantity, Value and FaceValue share the same number formatting, each with its own
	    // formatter instance.
	    tcm.setFormat(colInfo.getKey(), new NumberFormatter2(new SubNumberQuantityRoundedAdaptive()));
	    // Value
	    colInfo = new ColumnInfo();
	    colInfo.setKey("Value");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_VALORE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("Value", CellEditorFactory.getInstance());
	    tcm.setFormat(colInfo.getKey(), new NumberFormatter2(new SubNumberQuantityRoundedAdaptive()));
	    // CurrencyId
	    colInfo = new ColumnInfo();
	    colInfo.setKey("CurrencyId");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_VALUTA"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("CurrencyId", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // FaceValue
	    colInfo = new ColumnInfo();
	    colInfo.setKey("FaceValue");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_FACE_VALUE"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("FaceValue", CellEditorFactory.getInstance());
	    tcm.setFormat(colInfo.getKey(), new NumberFormatter2(new SubNumberQuantityRoundedAdaptive()));
	    // CoveredPosition
	    colInfo = new ColumnInfo();
	    colInfo.setKey("CoveredPosition");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_COVERED_POSITION"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("CoveredPosition", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
		// MemberDescription
	    colInfo = new ColumnInfo();
	    colInfo.setKey("MemberDescription");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_MEMBER_DESCRIPTION"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("MemberDescription", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // BDMultiplier
	    colInfo = new ColumnInfo();
	    colInfo.setKey("BDMultiplier");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_BULK_DEPOSIT_MULTIPLIER"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("BDMultiplier", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // DepositSerialNumber
	    colInfo = new ColumnInfo();
	    colInfo.setKey("DepositSerialNumber");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_NUMERO_DEPOSITO"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("DepositSerialNumber", CellEditorFactory.getInstance());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // Ineligibility
	    colInfo = new ColumnInfo();
	    colInfo.setKey("Ineligibility");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_INELIGIBILITY"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("Ineligibility", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // ReturnDate
	    colInfo = new ColumnInfo();
	    colInfo.setKey("ReturnDate");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAIN_TABLE_DATA_RITORNO"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("ReturnDate", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), new DateOnlyFormat());
	    // Symbol
	    colInfo = new ColumnInfo();
	    colInfo.setKey("Symbol");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("Symbol", new ColumnEditor());
	    tcm.setFormat(colInfo.getKey(), (Format) null);
	    // ModifyCurrentDay
	    colInfo = new ColumnInfo();
	    colInfo.setKey("ModifyCurrentDay");
	    colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MODIFY_CURRENT_DAY"));
	    tcm.addColumn(colInfo);
	    tcm.addColumnName(colInfo.getKey());
	    tcm.addAlignment(SwingConstants.RIGHT);
	    tcm.setComparator("ModifyCurrentDay", new ColumnEditor());
	    // ModifyCurrentDay is shown through the tool's yes/no format rather than as its raw value.
	    tcm.setFormat(colInfo.getKey(), new ToolYesNoAltFormat(getToolId()));


        // The colour map pairs foreground and background for odd rows, even rows and selected
        // cells, and for three cell states: connection down, connection warning and inactive
        // status.
        tableColors = new HashMap<>();
        tableColors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        tableColors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        tableColors.put("Table.ForegroundEven",  GuiConstants.DEFAULT_FOREGROUND_COLOR);
        tableColors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        tableColors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        tableColors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        tableColors.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        tableColors.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        tableColors.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        tableColors.put("Table.ConnectionWarningCellForeground",  GuiConstants.WHITE_ALT_COLOR);
        tableColors.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
	    tableColors.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
	    tcm.setColors(tableColors);

	    GTable table = TableFactory.createTable(
                tcm,
                tableModel,
                true,
                null,
                null,
                true);
	    table.setFilterEnabled(true);
	    // The popup adapter receives this panel so that it reads popupMenu, modifyBulkMenuItem and
	    // myGTable at click time rather than at construction.
	    table.addMouseListener(new PopupMouseAdapter(this));
		// The descriptor is cleared only after the table has been created from it; clearing it
		// earlier would hand TableFactory an empty descriptor.
		tcm.clear();
		return table;
	}

	/**
	 * Passes the result flag, error message, count of differing results and last-line flag
	 * unchanged to ModifyBulkDepositDialog.setOptions.
	 */
	public void updateBulkDeposit(boolean result, String errorMessage,
			int differentResults, boolean isLastLine) {
		mulModifyBulkDepositDialog.setOptions(result, errorMessage,
				differentResults, isLastLine);
	}

}
