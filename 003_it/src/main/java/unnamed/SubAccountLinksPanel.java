/*
 * Tab panel showing sub-account and client-code links in a table fed by the
 * SubscribeSubAccountClientCodeLinks data component. The constructor lays out a toolbar, the table
 * and an add button. Unless the tool capability is 1, it also builds a popup menu whose modify and
 * delete items are wired to the listener classes. Those listeners and TablePopupListener7 work
 * directly on this panel's package-private fields: the table, the menu items and the delete
 * dialog. Sub-account names gathered through addSubAccount are sorted, handed to the
 * multiple-modify dialog and cleared by showMultipleModifyDialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.util.Market;

public class SubAccountLinksPanel extends GTableToolPanel<GTable> {

	/**
	 * Name reported by getNameString.
	 */
	private static String VIEW_CUSTOMER_SUB_ACC_PANEL_NAME = "ViewCustomerSubAccountPanel";
	
	//menuitem per la selezione multipla
	JPopupMenu multipleSelectionPopupMenu;
	/**
	 * These menu fields stay null when the tool capability is 1, because the constructor only
	 * builds them otherwise.
	 */
	JMenuItem multipleModifyMenuItem;
	JMenuItem multipleDeleteMenuItem;
	
	private SubAccountListDialog modifyCustomerSubAccParamDialog;
	/**
	 * Replaced by DeleteMenuListener each time the delete item is used.
	 */
	SubAccountEditDialog deleteCustomerSubAccParamDialog;

	private SubAccountsDialog addNewDialog;

	/**
	 * Distinct sub-account names gathered by addSubAccount, then sorted and emptied by
	 * showMultipleModifyDialog.
	 */
	private Vector subAccList = new Vector();
	
	public SubAccountLinksPanel(ToolHost toolHost, Date today) {
		super(toolHost, today);
		JButton addCustomerButton = new JButton(ResourceBundleRegistry
				.getString(getToolId(), "CUSTOMER_ADD_TITLE"));

		addCustomerButton.setEnabled(true);
		addCustomerButton.addActionListener(new OpenAddDialogListener(this));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addCustomerButton);

		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
		JPanel toolBar = createToolBar();
		// Pads the toolbar with a 38-pixel vertical strut.
		toolBar.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
		add(toolBar, BorderLayout.NORTH);
		setOpaque(false);
		add(buttonPanel, BorderLayout.SOUTH);
		
		//PopUp
		if(getToolFrame().getContext().getToolCapability()!=1) {
			// Reached only when the tool capability is not 1. With capability 1 the table gets no
			// popup menu at all.
			multipleModifyMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "MODIFY"));
			multipleModifyMenuItem.addActionListener(new ModifyMenuListener(this));
	
			multipleDeleteMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "SUBACC_PANEL_DELETE_MENUITEM"));
			multipleDeleteMenuItem.addActionListener(new DeleteMenuListener(this));
			
			multipleSelectionPopupMenu = new JPopupMenu();
			multipleSelectionPopupMenu.add(multipleModifyMenuItem);
			multipleSelectionPopupMenu.add(multipleDeleteMenuItem);
			
			// The popup mouse listener is registered only here, so it never runs while the menu
			// fields are null.
			myGTable.addMouseListener(new TablePopupListener7(this));
		}
		
	}

	public static String getNameString() {
		return VIEW_CUSTOMER_SUB_ACC_PANEL_NAME;
	}

	public SubAccountsDialog getAddNewDialog() {
		return this.addNewDialog;
	}

	/**
	 * Adds the given row map to the table.
	 */
	public void setTableData(Map positionMap) {
		KeyedTableModel tableModel = (KeyedTableModel) myGTable.getModel();

		// A null map is ignored. A TableException from addRow is printed and swallowed, so the
		// caller never learns that the row was not added.
		if (positionMap != null) {
			try {
				tableModel.addRow(positionMap);
			} catch (TableException error) {
				error.printStackTrace();
			}
		}
	}

	public void showAddNewDialog() {
		// Each call builds a new dialog that replaces any earlier one, and the field keeps it
		// reachable through getAddNewDialog.
		addNewDialog = new SubAccountsDialog(getToolFrame()
				.getFrame(), ResourceBundleRegistry.getString(getToolId(),
				"ADD_CUSTOMER_POPUP"), true, getToolFrame().getContext());
		addNewDialog.init();
		addNewDialog.setLocationRelativeTo(getToolFrame().getFrame());
		addNewDialog.setVisible(true);
	}

	@Override
	public void applyFilters(Map filter) {
	}

	//Collects distinct sub-accounts for the multiple modify dialog
	public void addSubAccount(String str) {
		// Duplicates are dropped by an equals-based lookup, so adding "A", "B", "A" leaves [A, B].
		if(!subAccList.contains(str))
			subAccList.add(str);
	}

	//modify multiple transaction for df
	public void showMultipleModifyDialog() {
				
		// Same selection walk as the popup listeners: each view row is mapped to its model row,
		// and map ends up as the last row read.
		int[] selrows = myGTable.getSelectedRows();
		List selrows_bup = new ArrayList();
		for(int i=0; i<selrows.length; i++) {
			selrows_bup.add(i, Integer.valueOf(myGTable.getRowController().toModelRow(selrows[i])));
			myGTable.addRowSelectionInterval(selrows[i], selrows[i]);
		}
		
		KeyedTableModel tableModel = (KeyedTableModel) myGTable.getModel();
	
		List filterTmp = new ArrayList();
		Map map = new HashMap();
		for(int i=0; i<selrows.length; i++) {
			map = tableModel.getRow(myGTable.getRowController().toModelRow(selrows[i]));
			Map tmpMap = new HashMap();
			tmpMap.put("MarketId", map.get("MarketId"));
			tmpMap.put("AbiCode", map.get("AbiCode"));
			tmpMap.put("AccountType", map.get("AccountType"));
			tmpMap.put("SubAccount", map.get("SubAccount"));
			tmpMap.put("PositionType", "0");
			tmpMap.put("GrossPositionRectification", "1");
			tmpMap.put("PutCall", map.get("PutCall"));
			tmpMap.put("PutCall", map.get("PutCall"));
			filterTmp.add(tmpMap);
		}
		
		// With no selected rows, map is still the empty HashMap, so all four values are null.
		String selectedMarket = (String) map.get("MarketId"),
		selectedAccountType = (String) map.get("AccountType"),
		selectedAbiCode = (String) map.get("AbiCode"),
		selectedClientCode = (String) map.get("ClientCode");
	
		// Sorts in natural String order, so every collected entry must be a non-null String; ["B",
		// "A"] becomes ["A", "B"].
		Collections.sort(subAccList);
		
        // The dialog receives the Vector object itself, together with the last row's market,
        // client code, account type and ABI code.
        modifyCustomerSubAccParamDialog = new SubAccountListDialog(selectedMarket, selectedClientCode, selectedAccountType, selectedAbiCode, subAccList, getToolFrame().getFrame(), ResourceBundleRegistry.getString(getToolId(), "MULTIPLE_MODIFY_DIALOG_TITLE"), true, getToolFrame().getContext());
        // The tool frame is disabled before the dialog is shown, and nothing in this method
        // enables it again.
        getToolFrame().setEnabled(false);
		modifyCustomerSubAccParamDialog.setLocationRelativeTo(getToolFrame().getFrame());
		modifyCustomerSubAccParamDialog.setVisible(true);
        // Empties the collected names so the next gathering starts from an empty list.
        subAccList.clear();
	}

	@Override
	public void loadData(Map filter, int position) {
	}

	@Override
	public String getComponentName() {
		return ResourceBundleRegistry.getString(getToolId(),
				"CLIENT_CODE_LINKS_TAB_TITLE");
	}

	@Override
	protected FilterPanel createFilterPanel() {
		// This panel has no filter panel; applyFilters and loadData are likewise empty.
		return null;
	}

	@Override
	protected void destroy() {
	}

	@Override
	public boolean isStaticData() {
		return this.isToday();
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// The component is looked up by the name from getSubscribeName, so the two methods must
		// stay in step.
		return DataComponentFactory.getComponentByClassName(getSubscribeName())
				.getTableModel();
	}

	@Override
	protected String getSubscribeName() {
		return "SubscribeSubAccountClientCodeLinks";
	}

	@Override
	protected GTable createTable(KeyedTableModel tableModel) {

		// Builds eight right-aligned columns, each with a key, a localized header, a comparator
		// and a format. The keys must match the row-map keys that the listeners and
		// showMultipleModifyDialog read, such as MarketId and SubAccount.
		FontAndLocaleProvider fontAndLocaleProvider = new FontAndLocaleProvider();

		MessageBundleStrings msg = new MessageBundleStrings();

		TableDescriptor colModel = new TableDescriptor();
		colModel.setContainerSettings(fontAndLocaleProvider);
		colModel.setTextSettings(msg);

		colModel.setCellRenderer(new BaseCellColorizer(null));

		ColumnInfo colInfo;
		
		//Market
		colInfo = new ColumnInfo();
		colInfo.setKey("MarketId");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "MARKET"));

		colModel.addColumn(colInfo);
		// Every column repeats the same steps: add the ColumnInfo, register its key as a column
		// name, push one alignment, then set the comparator and format by key.
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("MarketId", new ColumnEditor());
		colModel.setFormat(colInfo.getKey(), new StorageNameFormat());

		//ABICode
		colInfo = new ColumnInfo();
		colInfo.setKey("AbiCode");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "ABI_CODE"));

		colModel.addColumn(colInfo);
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		// ABI code is the only column compared through the CellEditorFactory instance instead of a
		// new ColumnEditor.
		colModel.setComparator("AbiCode", CellEditorFactory.getInstance());
		// A null Format is set for the ABI code, client code and sub-account columns.
		colModel.setFormat(colInfo.getKey(), (Format) null);

		//AccountType
		colInfo = new ColumnInfo();
		colInfo.setKey("AccountType");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "ACCOUNT_TYPE"));

		colModel.addColumn(colInfo);
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("AccountType", new ColumnEditor());
		colModel.setFormat(colInfo.getKey(), new AccountTypeFormat());

		//ClientCode
		colInfo = new ColumnInfo();
		colInfo.setKey("ClientCode");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "CLIENT_CODE"));

		colModel.addColumn(colInfo);
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ClientCode", new ColumnEditor());
		colModel.setFormat(colInfo.getKey(), (Format) null);
		
		//SubAccount
		colInfo = new ColumnInfo();
		colInfo.setKey("SubAccount");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "SUB_ACCOUNT"));

		colModel.addColumn(colInfo);
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("SubAccount", new ColumnEditor());
		colModel.setFormat(colInfo.getKey(), (Format) null);
		
		//ModifyDate
		colInfo = new ColumnInfo();
		colInfo.setKey("ModifyDate");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "MODIFY_DATE"));

		colModel.addColumn(colInfo);
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("ModifyDate", new ColumnEditor());
		// Both date columns use DateOnlyFormat.
		colModel.setFormat(colInfo.getKey(), new DateOnlyFormat());

		//CreationDate
		colInfo = new ColumnInfo();
		colInfo.setKey("CreationDate");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "CREATION_DATE"));

		colModel.addColumn(colInfo);
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("CreationDate", new ColumnEditor());
		colModel.setFormat(colInfo.getKey(), new DateOnlyFormat());
		
		//Status Account
		colInfo = new ColumnInfo();
		colInfo.setKey("SubAccountStatus");
		colInfo.setEntry(ResourceBundleRegistry.getString(
				getToolId(), "SUBACC_TABLE_CLIENT_CODE_STATUS"));

		colModel.addColumn(colInfo);
		colModel.addColumnName(colInfo.getKey());
		colModel.addAlignment(SwingConstants.RIGHT);
		colModel.setComparator("SubAccountStatus", new ColumnEditor());
		colModel.setFormat(colInfo.getKey(), new SubAccStatusFormat());

		// impostazioni colori
		Map tableCusti = new HashMap();
		// Colour keys cover odd and even rows, selected cells, and connection-down,
		// connection-warning and inactive-status cells.
		tableCusti.put("Table.ForegroundOdd",
				GuiConstants.TABLE_FOREGROUND_COLOR);
		tableCusti.put("Table.BackgroundOdd",
				GuiConstants.TABLE_BACKGROUND_COLOR);
		tableCusti.put("Table.ForegroundEven",
				GuiConstants.DEFAULT_FOREGROUND_COLOR);
		tableCusti.put("Table.BackgroundEven",
				GuiConstants.ALTERNATE_ROW_COLOR);
		tableCusti.put("Table.SelectedCellForeground",
				GuiConstants.SELECTION_FOREGROUND_COLOR);
		tableCusti.put("Table.SelectedCellBackground",
				GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		tableCusti.put("Table.ConnectionDownCellBackground",
				GuiConstants.RED_COLOR);
		tableCusti.put("Table.ConnectionDownCellForeground",
				GuiConstants.WHITE_COLOR);
		tableCusti.put("Table.ConnectionWarningCellBackground",
				GuiConstants.SALMON_COLOR);
		tableCusti.put("Table.ConnectionWarningCellForeground",
				GuiConstants.WHITE_ALT_COLOR);
		tableCusti.put("Table.InactiveStatusCellBackground",
				GuiConstants.YELLOW_COLOR);
		tableCusti.put("Table.InactiveStatusCellForeground",
				GuiConstants.BLACK_COLOR);

		colModel.setColors(tableCusti);

		GTable table = TableFactory.createTable(colModel,
				tableModel, true, null, null, true);

		// The descriptor is cleared once the table has been built from it.
		colModel.clear();
		return table;
	}

}
