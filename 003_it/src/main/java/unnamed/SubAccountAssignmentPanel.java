/*
 * Shows position-transfer requests in a split table where the user picks, for each row, the
 * receiver account type (client or house), open or close, and a sub-account before confirming.
 * initContent builds the columns and registers AccountTypeChangeListener2. initActions wires OK to
 * SubAccountAssignmentOkListener and Close to CloseButtonListener2. loadRows replaces the rows: it
 * turns each row's sub-account combo model into a stored index string, binds a per-row combo
 * editor and keeps the model in comboMap so the listener can refill it. onCleanup makes the
 * AccountType and OpenClose columns editable, and onResultsApplied locks them together with every
 * sub-account cell.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.FlowLayout;
import java.text.Format;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class SubAccountAssignmentPanel extends ToolTablePanel<SplitTable>{
	/**
	 * Integer format used to display the Volume column.
	 */
	private IntegerFormat intNumberFieldFormat;
	/**
	 * Maps each row key to the DefaultComboBoxModel holding that row's sub-accounts. loadRows
	 * fills it, and AccountTypeChangeListener2 reads it and refills the model when the account
	 * type changes. It is cleared on every loadRows.
	 */
	Map comboMap = new HashMap();
	/**
	 * Holds two entries, OPEN at index 0 and CLOSE at index 1. The OK listener turns a stored "0"
	 * into "1" and any other index into "2".
	 */
	private DefaultComboBoxModel openCloseComboBoxModel;
	/**
	 * Holds CLIENT at index 0 and HOUSE at index 1. Both listeners turn a stored "0" into "C" and
	 * any other index into "P".
	 */
	private DefaultComboBoxModel clientHouseComboBoxModel;

	public SubAccountAssignmentPanel(ToolWindow owner, PositionsTransferDialog tool) {
		super(owner, tool);
		intNumberFieldFormat = new IntegerFormat();
	
	}

	/**
	 * Each element of toAdd must be a Map keyed by column name whose "SubAccount" entry is a
	 * DefaultComboBoxModel. That entry is overwritten in the caller's map with the selected index
	 * as a string before the row is added, so the caller's data is changed by this call.
	 */
	public void loadRows(List toAdd){		
		// Cleared first so that keys from an earlier batch do not point at stale combo models.
		comboMap.clear();
		scheduleScrollReset();
		// Restores the editable AccountType and OpenClose editors that onResultsApplied may have
		// locked for the previous batch.
		onCleanup();
		// The OK listener loops over the size of this list and reads row i by position, so the
		// list and the model rows must stay in the same order.
		selectedRows = toAdd;
		Map data;
		Object rowKey;
		try {
			for (int i = 0; i < selectedRows.size(); i++) {
				data = (Map) selectedRows.get(i);

				/* segno il sub account selezionato e salvo il suo indice */
				DefaultComboBoxModel subAccountListModel = (DefaultComboBoxModel) data.get("SubAccount");
				// With entries [A, B, C] and B selected, the index is 1 and the stored value is
				// "1". With no selection, getSelectedItem is null and getIndexOf gives -1, so "-1"
				// is stored.
				int subAccountIndex = subAccountListModel.getIndexOf(subAccountListModel.getSelectedItem());
				// Stored as a string because the OK listener checks for a String, parses it with
				// Integer.parseInt and fetches the sub-account list again to find the item at that
				// index.
				data.put("SubAccount", subAccountIndex + "");

				// addRow returns the row key, and that key binds the per-row editor and indexes
				// comboMap.
				rowKey = gTableModel.addRow(data);
				bindSubAccount(rowKey, subAccountListModel, subAccountIndex);
				comboMap.put(rowKey, subAccountListModel);
			}
			// OK is enabled only after every row has been added. A TableException during the loop
			// skips this, and the OK listener disables the button again after it submits.
			okButton.setEnabled(true);
		} catch (TableException e) {
			// Rows added before the failure stay in the table.
			e.printStackTrace();
		}
	}


	/**
	 * Gives one row its own combo editor and renderer over the given model. loadRows calls it with
	 * the row's stored index, and AccountTypeChangeListener2 calls it with -1 after refilling the
	 * model.
	 */
	void bindSubAccount(Object rowKey, DefaultComboBoxModel subAccountListModel, int selectedSubAccountIndex) {
		ComboCellEditor comboCellEditor = new ComboCellEditor(subAccountListModel);
		// The selection is set only when the model has entries, so a receiver with no sub-accounts
		// leaves the editor without a selection.
		if (subAccountListModel.getSize() > 0) {
			comboCellEditor.setSelectedIndex(selectedSubAccountIndex);
		}
		// The renderer shares the editor's model, so the shown text follows whatever the model
		// currently holds.
		myGTable.getMainTable().setCellRenderer(rowKey, "SubAccount", new ComboBoxCellRenderer(subAccountListModel));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(rowKey, "SubAccount", true, comboCellEditor);
	}

	/**
	 * Both combo models must exist before the column renderers are set near the end, and the model
	 * listener is added only once the table and gTableModel are created.
	 */
	@Override
	protected void initContent() {
		/* definisco un modello ti tipo Object per la selezione di APERTURA / CHIUSURA */
		openCloseComboBoxModel = new DefaultComboBoxModel();
		// The order of addElement fixes the indices the listeners decode: OPEN is index 0.
		openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OPEN"));
		openCloseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
		
		/* definisco un modello ti tipo Object per la selezione di C/P */
		clientHouseComboBoxModel = new DefaultComboBoxModel();
		// CLIENT is index 0, which both listeners map to "C". HOUSE is index 1, which maps to "P".
		clientHouseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT"));
		clientHouseComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "HOUSE"));

		// leftCols gets the descriptive columns of the transfer, and rightCols gets AccountType,
		// OpenClose, SubAccount and Result.
		TableDescriptor leftCols = new TableDescriptor();
		leftCols.setContainerSettings(new FontAndLocaleProvider());
		leftCols.setTextSettings(new MessageBundleStrings());
		// Both cell renderers set here are replaced by ColorCellRenderer before the table is
		// created.
		leftCols.setCellRenderer(new BaseCellColorizer(null));

		TableDescriptor rightCols = new TableDescriptor();
		rightCols.setContainerSettings(new FontAndLocaleProvider());
		rightCols.setTextSettings(new MessageBundleStrings());
		rightCols.setCellRenderer(new BaseCellColorizer(null));

		// The key "AccountType" must match the string checked by AccountTypeChangeListener2 and
		// read by the OK listener.
		ColumnInfo accountTypeCol = new ColumnInfo();
		accountTypeCol.setKey("AccountType");
		accountTypeCol.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "RECEIVER_ACCOUNT"));
		rightCols.addColumn(accountTypeCol);
		rightCols.addColumnName(accountTypeCol.getKey());
		rightCols.addAlignment(SwingConstants.CENTER);
		rightCols.setComparator("AccountType", new ColumnEditor());
		// No format is set, so the cell shows through the combo renderer installed on the main
		// table after creation.
		rightCols.setFormat(accountTypeCol.getKey(), (Format) null);
		
		ColumnInfo openCloseCol = new ColumnInfo();
		openCloseCol.setKey("OpenClose");
		openCloseCol.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "OPEN_CLOSE"));
		rightCols.addColumn(openCloseCol);
		rightCols.addColumnName(openCloseCol.getKey());
		rightCols.addAlignment(SwingConstants.CENTER);
		rightCols.setComparator("OpenClose", new ColumnEditor());
		rightCols.setFormat(openCloseCol.getKey(), (Format) null);


		// The SubAccount cell holds the index string written by loadRows or the "-1" written by
		// the listener. Its renderer and editor are set per row by bindSubAccount, not per column.
		ColumnInfo subAccountCol = new ColumnInfo();
		subAccountCol.setKey("SubAccount");
		subAccountCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
		rightCols.addColumn(subAccountCol);
		rightCols.addColumnName(subAccountCol.getKey());
		rightCols.addAlignment(SwingConstants.RIGHT);
		rightCols.setComparator("SubAccount", new ColumnEditor());
		rightCols.setFormat(subAccountCol.getKey(), (Format) null);

		
		ColumnInfo resultCol = new ColumnInfo();
		resultCol.setKey("Result");
		resultCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
		rightCols.addColumn(resultCol);
		rightCols.addColumnName(resultCol.getKey());
		rightCols.addAlignment(SwingConstants.RIGHT);
		rightCols.setComparator("Result", new ColumnEditor());
		rightCols.setFormat(resultCol.getKey(), (Format) null);


		// Cols for left table
		ColumnInfo deliverAbiCodeCol = new ColumnInfo();
		deliverAbiCodeCol.setKey("DeliverAbiCode");
		deliverAbiCodeCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER"));
		leftCols.addColumn(deliverAbiCodeCol);
		leftCols.addColumnName(deliverAbiCodeCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		// This column and Volume, StrikePrice, Price and PositionValue use the CellEditorFactory
		// singleton as comparator. The other columns each get a new ColumnEditor.
		leftCols.setComparator("DeliverAbiCode", CellEditorFactory.getInstance());
		leftCols.setFormat(deliverAbiCodeCol.getKey(), (Format) null);

		ColumnInfo deliverNameCol = new ColumnInfo();
		deliverNameCol.setKey("DeliverName");
		deliverNameCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME"));
		leftCols.addColumn(deliverNameCol);
		leftCols.addColumnName(deliverNameCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("DeliverName", new ColumnEditor());
		leftCols.setFormat(deliverNameCol.getKey(), (Format) null);

		ColumnInfo transferStateCol = new ColumnInfo();
		transferStateCol.setKey("TransferState");
		transferStateCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS"));
		leftCols.addColumn(transferStateCol);
		leftCols.addColumnName(transferStateCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("TransferState", new ColumnEditor());
		leftCols.setFormat(transferStateCol.getKey(), (Format) null);

		ColumnInfo additionalInfoCol = new ColumnInfo();
		additionalInfoCol.setKey("AdditionalInfo");
		additionalInfoCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO"));
		leftCols.addColumn(additionalInfoCol);
		leftCols.addColumnName(additionalInfoCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("AdditionalInfo", new ColumnEditor());
		leftCols.setFormat(additionalInfoCol.getKey(), (Format) null);

		ColumnInfo marketIdCol = new ColumnInfo();
		marketIdCol.setKey("MarketId");
		marketIdCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
		leftCols.addColumn(marketIdCol);
		leftCols.addColumnName(marketIdCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("MarketId", new ColumnEditor());
		// StorageNameFormat changes only the display, and the listeners still read the raw
		// MarketId as a String to query the sub-accounts.
		leftCols.setFormat(marketIdCol.getKey(), new StorageNameFormat());

		ColumnInfo isinCodeCol = new ColumnInfo();
		isinCodeCol.setKey("ISINCode");
		isinCodeCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE"));
		leftCols.addColumn(isinCodeCol);
		leftCols.addColumnName(isinCodeCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("ISINCode", new ColumnEditor());
		leftCols.setFormat(isinCodeCol.getKey(), (Format) null);


		ColumnInfo volumeCol = new ColumnInfo();
		volumeCol.setKey("Volume");
		volumeCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "VOLUME"));
		leftCols.addColumn(volumeCol);
		leftCols.addColumnName(volumeCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("Volume", CellEditorFactory.getInstance());
		// Uses the format created in the constructor, so that field must already be set when this
		// method runs.
		leftCols.setFormat(volumeCol.getKey(), intNumberFieldFormat);

		ColumnInfo longShortCol = new ColumnInfo();
		longShortCol.setKey("PositionType");
		longShortCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "LONG_SHORT"));
		leftCols.addColumn(longShortCol);
		leftCols.addColumnName(longShortCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("PositionType", new ColumnEditor());
		leftCols.setFormat(longShortCol.getKey(), (Format) null);

		ColumnInfo seriesNameCol = new ColumnInfo();
		seriesNameCol.setKey("SeriesId");
		seriesNameCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SERIES_NAME"));
		leftCols.addColumn(seriesNameCol);
		leftCols.addColumnName(seriesNameCol.getKey());
		leftCols.addAlignment(SwingConstants.LEFT);
		leftCols.setComparator("SeriesId", new ColumnEditor());
		leftCols.setFormat(seriesNameCol.getKey(), (Format) null);

		ColumnInfo transferDateCol = new ColumnInfo();
		transferDateCol.setKey("TransferDate");
		transferDateCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE"));
		leftCols.addColumn(transferDateCol);
		leftCols.addColumnName(transferDateCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("TransferDate", new ColumnEditor());
		leftCols.setFormat(transferDateCol.getKey(), new DateOnlyFormat());

		ColumnInfo receiverAbiCodeCol = new ColumnInfo();
		// ReceiverAbiCode and MarketId, together with the decoded account type, are the three
		// arguments both listeners pass to getSubAccounts.
		receiverAbiCodeCol.setKey("ReceiverAbiCode");
		receiverAbiCodeCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER"));
		leftCols.addColumn(receiverAbiCodeCol);
		leftCols.addColumnName(receiverAbiCodeCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("ReceiverAbiCode", new ColumnEditor());
		leftCols.setFormat(receiverAbiCodeCol.getKey(), (Format) null);

		ColumnInfo receiverNameCol = new ColumnInfo();
		receiverNameCol.setKey("ReceiverName");
		receiverNameCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME"));
		leftCols.addColumn(receiverNameCol);
		leftCols.addColumnName(receiverNameCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("ReceiverName", new ColumnEditor());
		leftCols.setFormat(receiverNameCol.getKey(), (Format) null);

		ColumnInfo symbolCol = new ColumnInfo();
		symbolCol.setKey("Symbol");
		symbolCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL"));
		leftCols.addColumn(symbolCol);
		leftCols.addColumnName(symbolCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("Symbol", new ColumnEditor());
		leftCols.setFormat(symbolCol.getKey(), (Format) null);

		ColumnInfo expiryDateCol = new ColumnInfo();
		expiryDateCol.setKey("ExpirationMonth");
		expiryDateCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRY_DATE"));
		leftCols.addColumn(expiryDateCol);
		leftCols.addColumnName(expiryDateCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("ExpirationMonth", new ColumnEditor());
		leftCols.setFormat(expiryDateCol.getKey(), new MonthYearFormat());

		ColumnInfo strikePriceCol = new ColumnInfo();
		strikePriceCol.setKey("StrikePrice");
		strikePriceCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE"));
		leftCols.addColumn(strikePriceCol);
		leftCols.addColumnName(strikePriceCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("StrikePrice", CellEditorFactory.getInstance());
		NumberFormatter2 strikeFormat = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		// Grouping is turned off for the strike price. The price column below is built the same
		// way.
		strikeFormat.setGroupingUsed(false);
		leftCols.setFormat(strikePriceCol.getKey(), strikeFormat);

		ColumnInfo putCallCol = new ColumnInfo();
		putCallCol.setKey("PutCall");
		putCallCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL"));
		leftCols.addColumn(putCallCol);
		leftCols.addColumnName(putCallCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("PutCall", new ColumnEditor());
		leftCols.setFormat(putCallCol.getKey(), (Format) null);

		ColumnInfo priceCol = new ColumnInfo();
		priceCol.setKey("Price");
		priceCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_PRICE"));
		leftCols.addColumn(priceCol);
		leftCols.addColumnName(priceCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("Price", CellEditorFactory.getInstance());
		NumberFormatter2 priceFormat = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		priceFormat.setGroupingUsed(false);
		leftCols.setFormat(priceCol.getKey(), priceFormat);

		ColumnInfo accountDeliverTypeCol = new ColumnInfo();
		accountDeliverTypeCol.setKey("DeliverAccountType");
		accountDeliverTypeCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT"));
		leftCols.addColumn(accountDeliverTypeCol);
		leftCols.addColumnName(accountDeliverTypeCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("DeliverAccountType", new ColumnEditor());
		// The deliverer's account type is shown through AccountTypeFormat and, unlike the
		// receiver's, is not edited with a combo.
		leftCols.setFormat(accountDeliverTypeCol.getKey(), new AccountTypeFormat());

		ColumnInfo positionValueCol = new ColumnInfo();
		positionValueCol.setKey("PositionValue");
		positionValueCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "POSITION_VALUE"));
		leftCols.addColumn(positionValueCol);
		leftCols.addColumnName(positionValueCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("PositionValue", CellEditorFactory.getInstance());
		leftCols.setFormat(positionValueCol.getKey(), new NumberFormatter2());

		ColumnInfo productTypeCol = new ColumnInfo();
		productTypeCol.setKey("ProductType");
		productTypeCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE"));
		leftCols.addColumn(productTypeCol);
		leftCols.addColumnName(productTypeCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("ProductType", new ColumnEditor());
		leftCols.setFormat(productTypeCol.getKey(), (Format) null);

		ColumnInfo requestKeyCol = new ColumnInfo();
		// RequestKey is the key column named to createTable, and the OK listener sends its value
		// for each row. It is hidden once the table exists.
		requestKeyCol.setKey("RequestKey");
		requestKeyCol.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "REQUEST_CODE"));
		leftCols.addColumn(requestKeyCol);
		leftCols.addColumnName(requestKeyCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("RequestKey", new ColumnEditor());
		leftCols.setFormat(requestKeyCol.getKey(), (Format) null);

		/* colonna interna per il colore */
		ColumnInfo colorCol = new ColumnInfo();
		// The header entry is a literal rather than a bundle lookup, since the column is hidden
		// below.
		colorCol.setKey("Color");
		colorCol.setEntry("COLOR");
		leftCols.addColumn(colorCol);
		leftCols.addColumnName(colorCol.getKey());
		leftCols.addAlignment(SwingConstants.RIGHT);
		leftCols.setComparator("Color", new ColumnEditor());
		leftCols.setFormat(colorCol.getKey(), (Format) null);

		// One shared ColorCellRenderer instance draws both halves of the split table.
		rightCols.setCellRenderer(ColorCellRenderer.getInstance());
		leftCols.setCellRenderer(ColorCellRenderer.getInstance());

		// "RequestKey" is passed as the key column, so row keys returned by addRow come from it.
		myGTable = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class, leftCols, rightCols, "RequestKey", true, null, null, true, true, true, true, true, false, false, false, null);

		// The OK listener receives this model as models[0], and AccountTypeChangeListener2 listens
		// on it.
		gTableModel = myGTable.getModel();

		/* questo serve per il default renderer */
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("AccountType", (TableCellRenderer) new ComboBoxCellRenderer(clientHouseComboBoxModel));
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer("OpenClose", (TableCellRenderer) new ComboBoxCellRenderer(openCloseComboBoxModel));

		/* nascondo la colonna RequestKey e Color */
		myGTable.show("RequestKey", false);
		// Hidden columns stay in the model, so their values can still be read by key.
		myGTable.show("Color", false);

		myGTable.setHeaderCopyToExcelOnRowPaste(true);
		myGTable.setEnabledHeaderPopupMenu(false);

		// Registered once here. The listener removes and re-adds itself around its own model
		// writes, so it must not be added again elsewhere.
		gTableModel.addTableModelListener(new AccountTypeChangeListener2(this));
		
		/* libero le risorse dei column model */
		rightCols.clear();
		leftCols.clear();

	}


	@Override
	protected void initActions() {
		// gTableModel must already be set when this runs, because the array built here keeps the
		// model reference as it is at this moment.
		okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
		okButton.addActionListener(new SubAccountAssignmentOkListener(this, new KeyedTableModel[] { gTableModel }));

		closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
		// Close only closes the owner's dialog and sends nothing.
		closeButton.addActionListener(new CloseButtonListener2(this));

	
		// The buttons appear in order OK, Close.
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);

	}

	/**
	 * After results come back, editing is switched off: a null row key applies the AccountType and
	 * OpenClose editors to every row, and each row's SubAccount editor is removed.
	 */
	@Override
	protected void onResultsApplied() {
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "AccountType", false, new ComboCellEditor(clientHouseComboBoxModel));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "OpenClose", false, new ComboCellEditor(openCloseComboBoxModel));
		final KeyedTableModel ktm = myGTable.getModel();
		// Uses the live model's row count, so every row currently in the table is locked,
		// including rows added after loadRows.
		for (int i = 0; i < ktm.getRowCount(); i++) {
			((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(ktm.getRowKey(i), "SubAccount", false, null);
		}
		// Row selection stays off both here and in onCleanup.
		myGTable.setRowSelectionAllowed(false);
	}
	
	/**
	 * Called at the start of loadRows. It installs fresh ComboCellEditors over the shared combo
	 * models with editing enabled for every row.
	 */
	@Override
	protected void onCleanup() {
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "AccountType", true, new ComboCellEditor(clientHouseComboBoxModel));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null, "OpenClose", true, new ComboCellEditor(openCloseComboBoxModel));
		myGTable.setRowSelectionAllowed(false);
	}

	
}
