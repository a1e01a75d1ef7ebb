package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.TableCellRenderer;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * Modal dialog window that allows splitting trades into small parts
 *
 */
public class SplitContractsDialog extends JDialog implements BrokerListener, ContractListener {

	/** Identifier of the tool whose resource bundle provides this dialog's texts */
	private String toolID;
	/** Tool host that owns this dialog */
	ToolHost owner;

	/** Progress dialog shown while a request is pending */
	protected ProgressDialog progView;

	/** Window object to display master trades in the table */
	private SplitTable currentTrade;
	/** Window object to display splitted trades in the table */
	private SplitTable newTrades;

	/**
	 * Interface to the virtual data model on the current trades table view.
	 * The model implements data model layer and abstraction from row display and sort order.
	 * Use 'row keys' as unique row identifiers while the user adds and removes rows in the table.
	 */
	KeyedTableModel currentTradeModel;
	/**
	 * Interface to the virtual data model on the new trades table view.
	 * The model implements data model layer and abstraction from row display and sort order.
	 * Use 'row keys' as unique row identifiers while the user adds and removes rows in the table.
	 */
	KeyedTableModel newTradesModel;

	/**
	 * Window that contains current trade window and some display stuff around
	 * @see SplitContractsDialog#currentTrade
	 */
	private TablePanel currentTradeContainer;
	/**
	 * Window that contains new trades window and some display stuff around
	 * @see SplitContractsDialog#newTrades
	 */
	private TablePanel newTradesContainer;

	/** Confirmation button which enables only if trade has zero remainder */
	JButton okBtn;
	/** Cancel / close button */
	private JButton cancBtn;
	/** Label that displays current remainder value */
	private JLabel remainQt;

	/** Cache map to store current trades 'Quantity' values */
	private Map quantities;
	/** Row key of the currently selected master trade */
	String selectedTrade;

	/** Number of rows currently in the new trades table */
	int newTradesCount;
	/** Counter since opening this model window to assign unique keys for new trades */
	private int globalNewTradesCounter;
	/** Constant to restrict numbers of splitted trades */
	private static final int MAX_NEW_TRADES = 8;

	/**
	 * Construct modal dialog instance.
	 * 
	 * @param owner
	 *            context for this activity
	 * @param title
	 *            dialog title
	 * @param toolID
	 *            identifier of the tool's resource bundle
	 */
	public SplitContractsDialog(ToolHost owner, String title, String toolID) {
		super(owner.getFrame(), title, true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.owner = owner;
		setLayout(new BorderLayout());

		this.toolID = toolID;
		newTradesCount = 0;
		globalNewTradesCounter = 0;

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getCurrentTradeContainer(),
				getNewTradesContainer());
		splitPane.setResizeWeight(0.5);
		
		JPanel controlPanel = createButtonPanel();
		add(splitPane, BorderLayout.CENTER);
		add(controlPanel, BorderLayout.SOUTH);
		
		pack();
		setSize(new Dimension(750, 480));
		setLocationRelativeTo(owner.getFrame());
		// Registers for split responses; dispose unsubscribes with the same topic name.
		EventBus.subscribe("SubscribeSplitContracts", this);
	}

	@Override
	public void dispose() {
		// After disposal the dialog is removed from the tool and the bus so no further responses
		// reach it.
		super.dispose();
		((ContractTransfersTool) owner.getContext()).removeSplitContractsInterface(getID());
		EventBus.unsubscribe("SubscribeSplitContracts", this);
	}

	/**
	 * Fill current contracts table with data received from the server.
	 * 
	 * @param trades
	 *            trade records to display
	 */
	public void loadTrades(List trades) {
		quantities = new HashMap(trades.size());
		for (int i = 0; i < trades.size(); i++) {
			try {
				currentTradeModel.addRow((Map) trades.get(i));
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		currentTrade.packAllColumns();
		currentTrade.setRowSelectionInterval(0, 0);
		onCurrentTradeSelected();
	}

	// -------------------- Business logic methods --------------------

	/**
	 * Recompute the remainder from the quantities of the new trades and display it
	 */
	final void updateRemainder() {
		int tmpVal = 0;
		// The remainder starts from the cached full quantity of the selected master trade and is
		// reduced by every split quantity below; the cache entry is written in
		// onCurrentTradeSelected, so this must not run before a master trade is selected.
		int remainVal = ((Integer) quantities.get(selectedTrade)).intValue();
		int modVal = 0;
		String tmpS;
		for (int i = 0; i < newTradesModel.getRowCount(); i++) {
			tmpS = (String) newTradesModel.getValueAt(newTradesModel.getRowKey(i), "Quantity");
			// An empty split row counts as zero; when more than the two default rows exist it is
			// removed. The index steps back after the removal, so the row that slides into
			// index i is checked next.
			if ((tmpS == null) || tmpS.isEmpty()) {
				tmpS = "0";
				if (newTradesCount > 2) {
					removeNewTrade(i);
					i--;
				}
			} else if (Integer.valueOf(tmpS).intValue() >= remainVal) {
				try {
					newTradesModel.setValueAt("", newTradesModel.getRowKey(i), "Quantity");
				} catch (TableException e) {
					e.printStackTrace();
				}
				okBtn.setEnabled(false);
				return;
			} else {
				// Counts rows that hold a valid partial quantity, so a new blank row is added only
				// when every existing row is filled.
				modVal++;
			}
			tmpVal += Integer.valueOf(tmpS).intValue();
		}
		remainVal -= tmpVal;
		remainQt.setText(String.valueOf(remainVal));
		if (remainVal == 0) {
			okBtn.setEnabled(true);
		} else {
			okBtn.setEnabled(false);
			if (remainVal > 0) {
				// Example: master 100, rows 30 and 50 give remainder 20 and both rows are filled,
				// so a third blank row is offered for the rest, up to MAX_NEW_TRADES.
				if (modVal == newTradesCount) {
					addNewTrade();
				}
			} else {
				// A negative remainder means the splits exceed the master quantity; the excess is
				// taken off the last row.
				adjustLastNewTrade(remainVal);
			}
		}
	}

	/**
	 * Adds the (negative) remainder to the last split row and re-enters updateRemainder. Example:
	 * master 100, rows 60 and 70 give remainder -30, so the last row becomes 40. If the result is
	 * zero or less, the row is removed instead and the recursion recomputes with the rows that are
	 * left.
	 */
	private void adjustLastNewTrade(int remainVal) {
		int lastRowIndex = newTradesModel.getRowCount() - 1;
		int lastVal = 0;
		String tmpS = (String) newTradesModel.getValueAt(newTradesModel.getRowKey(lastRowIndex), "Quantity");
		if ((tmpS != null) && !tmpS.isEmpty()) {
			try {
				lastVal = Integer.valueOf(tmpS).intValue();
			} catch (NumberFormatException e) {
				lastVal = 0;
				e.printStackTrace();
			}
		}
		lastVal += remainVal;
		// Removing rather than storing a non-positive value keeps every split quantity a positive
		// integer.
		if (lastVal <= 0) {
			removeNewTrade(lastRowIndex);
		} else {
			try {
				newTradesModel.setValueAt(String.valueOf(lastVal), newTradesModel.getRowKey(lastRowIndex),
						"Quantity");
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		updateRemainder();
	}

	/**
	 * When user selects new trade exposed, take care about previous trade cached
	 */
	final void onCurrentTradeSelected() {
		Integer selectedQuantity;
		Map tmpRow;
		String tmpTrade;
		int tmpInt = currentTrade.getSelectedRow();
		if (tmpInt < 0) {
			return;
		}
		// The selected view row is mapped through the sort model, because the table may be sorted
		// differently from the underlying model order.
		tmpInt = currentTrade.getRowController().toModelRow(tmpInt);
		tmpRow = currentTradeModel.getRow(tmpInt);
		tmpTrade = (String) tmpRow.get("HiddenKey");
		// Reselecting the same master trade keeps the split rows the user has already typed.
		if ((selectedTrade != null) && selectedTrade.equals(tmpTrade)) {
			return;
		}
		// Parsing throws NumberFormatException if the master trade's quantity is missing or not a
		// whole number.
		selectedQuantity = new Integer((String) tmpRow.get("Quantity"));
		selectedTrade = tmpTrade;
		quantities.put(selectedTrade, selectedQuantity);
		remainQt.setText(selectedQuantity.toString());
		// Switching master trades discards all split rows and resets newTradesCount, so the two
		// addNewTrade calls that follow start from zero.
		newTradesModel.clearRows();
		newTradesCount = 0;
		setNewTradeColumnsEditable();
		// add 2 default new trade records to fill them accordingly
		addNewTrade();
		addNewTrade();
		newTrades.packAllColumns();
	}

	/**
	 * Add new row to the table with new trades
	 */
	private void addNewTrade() {
		// Beyond MAX_NEW_TRADES rows the call does nothing, without notice to the user.
		if (newTradesCount < MAX_NEW_TRADES) {
			int rowIndex = currentTradeModel.getRowByKey(selectedTrade);
			// The split row is built from the master row's fields; the per-split fields are
			// removed so the user supplies client code, client info and quantity, and the server
			// later supplies the contract number.
			Map newTrade = currentTradeModel.getRow(rowIndex);
			newTrade.remove("ContractNumber");
			newTrade.remove("ClientCode");
			newTrade.remove("ClientInfo");
			newTrade.remove("Quantity");
			newTrade.remove("HiddenKey");

			// The row key is the master key plus a counter that only grows while the dialog is
			// open, so keys stay unique even after rows are removed. Example: master key "K",
			// third row ever added gets "K3".
			newTrade.put("HiddenKey", selectedTrade + (globalNewTradesCounter + 1));

			try {
				newTradesModel.addRow(newTrade);
				// The counters advance only after the row is actually added, so a failed add does
				// not consume a key.
				globalNewTradesCounter++;
				newTradesCount++;
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Remove row from the table using index as row identifier
	 * 
	 * @param idx
	 *            the row index in the table
	 */
	private void removeNewTrade(int idx) {
		// The position is turned into a row key, since the keyed model removes rows by key.
		newTradesModel.removeRow(newTradesModel.getRowKey(idx));
		newTradesCount--;
	}

	// -------------------- GUI creation methods --------------------

	/**
	 * Set new trades table to readonly state (while filling the master trades rows)
	 */
	final void setNewTradeColumnsReadOnly() {
		((EditableColumnTable) newTrades.getScrollableTable()).setColumnEditor(null, "ClientCode", false, new DefaultCellEditor(new JTextField()));
		((EditableColumnTable) newTrades.getScrollableTable()).setColumnEditor(null, "ClientInfo", false, new DefaultCellEditor(new JTextField()));
		((EditableColumnTable) newTrades.getScrollableTable()).setColumnEditor(null, "Quantity", false, new TextFieldCellEditor(new JTextField()));
		newTrades.setRowSelectionAllowed(false);
	}

	/**
	 * Set new trades table to editable state
	 */
	private void setNewTradeColumnsEditable() {
		JTextField tf1 = new JTextField();
		// Client code input is limited to 9 characters and client info to 16; quantity accepts
		// only positive integers.
		tf1.setDocument(new SafeLimitedDocument(9));
		JTextField tf2 = new JTextField();
		tf2.setDocument(new SafeLimitedDocument(16));
		JTextField tf3 = new JTextField();
		tf3.setDocument(new PositiveIntegerDocument());
		TextFieldCellEditor dce = new TextFieldCellEditor(tf3);
		// This listener on the quantity editor is what drives remainder recalculation after each
		// edit.
		dce.addCellEditorListener(new CellEditorAdapter(this));

		((EditableColumnTable) newTrades.getScrollableTable()).setColumnEditor(null, "ClientCode", true, new DefaultCellEditor(tf1));
		((EditableColumnTable) newTrades.getScrollableTable()).setColumnEditor(null, "ClientInfo", true, new DefaultCellEditor(tf2));
		((EditableColumnTable) newTrades.getScrollableTable()).setColumnEditor(null, "Quantity", true, dce);
		newTrades.setRowSelectionAllowed(false);
		newTrades.setCellSelectionEnabled(true);
	}

	/**
	 * Build button panel and paste it into the dialog footer area
	 * 
	 * @return panel that contains control buttons and labels
	 */
	private JPanel createButtonPanel() {
		JPanel bottom = new JPanel();
		bottom.setLayout(new javax.swing.BoxLayout(bottom, javax.swing.BoxLayout.LINE_AXIS));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel labels = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// buttons
		okBtn = new JButton(ResourceBundleRegistry.getString(toolID, "OK"));
		cancBtn = new JButton(ResourceBundleRegistry.getString(toolID, "CANCEL"));
		// labels
		JLabel remainLbl = new JLabel(ResourceBundleRegistry.getString(toolID, "SPLIT_DIALOG_REMAINING_TOTAL"));
		remainQt = new JLabel();
		JLabel rectLbl = new JLabel(ResourceBundleRegistry.getString(toolID, "RECTIFY_POSITION"));
		DefaultComboBoxModel rectModel = new DefaultComboBoxModel();
		rectModel.addElement(ResourceBundleRegistry.getString(toolID, "SPLIT_DIALOG_RECTIFY_N"));
		rectModel.addElement(ResourceBundleRegistry.getString(toolID, "Y"));
		JComboBox rectBox = new JComboBox(rectModel);

		// actions
		okBtn.addActionListener(new SubmitTradesActionListener(this, rectBox));
		cancBtn.addActionListener(new CloseDialogListener(this));

		buttons.add(okBtn);
		buttons.add(cancBtn);
		labels.add(remainLbl);
		labels.add(remainQt);
		labels.add(Box.createRigidArea(new Dimension(10, 0)));
		labels.add(rectLbl);
		labels.add(rectBox);
		bottom.add(buttons);
		bottom.add(Box.createHorizontalGlue());
		bottom.add(labels);
		// OK starts disabled and is enabled only by updateRemainder when the remainder is exactly
		// zero.
		okBtn.setEnabled(false); // enabled only once the remainder reaches zero
		return bottom;
	}

	/**
	 * Create and customize table columns model for split master rows table
	 * 
	 * @param bc
	 *            Localized fonts engine
	 * @param sc
	 *            Localized string constants
	 * @return table model to control table behaviour and presentation
	 */
	private TableDescriptor buildTradeColumns(FontAndLocaleProvider bc, MessageBundleStrings sc) {
		TableDescriptor localTradeColumns = new TableDescriptor();
		localTradeColumns.setContainerSettings(bc);
		localTradeColumns.setTextSettings(sc);
		localTradeColumns.setCellRenderer(new BaseCellColorizer(null));
		ColumnInfo col;

		col = new ColumnInfo();
		col.setKey("AbiCode");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "ABI_CODE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		// Every column takes the same alignment value except SeriesId, which uses a different one.
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("AbiCode", CellEditorFactory.getInstance());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("MarketId");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "MARKET"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("MarketId", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), new StorageNameFormat());
		col = new ColumnInfo();
		col.setKey("ContractDate");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_DATE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("ContractDate", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), new DateOnlyFormat());
		col = new ColumnInfo();
		col.setKey("ContractNumber");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_NUMBER"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("ContractNumber", CellEditorFactory.getInstance());
		localTradeColumns.setFormat(col.getKey(), new NumberFormatter2());
		col = new ColumnInfo();
		col.setKey("Side");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "SIDE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("Side", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("Price");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_CONTRACT_PRICE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("Price", new ColumnEditor());
		// Prices are shown with six fractional digits, with grouping and without trailing zero
		// padding.
		NumberFormatter2 tmpFormat = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		tmpFormat.setGroupingUsed(true);
		tmpFormat.setCheckSignificantFractionDigits(false);
		localTradeColumns.setFormat(col.getKey(), tmpFormat);
		col = new ColumnInfo();
		col.setKey("ContractState");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_CONTRACT_STATE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("ContractState", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("AccountType");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "ACCOUNT_TYPE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("AccountType", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), new AccountTypeFormat());
		col = new ColumnInfo();
		col.setKey("SubAccount");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "SUB_ACCOUNT"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("SubAccount", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("SeriesId");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "SERIES_NAME"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.LEFT);
		localTradeColumns.setComparator("SeriesId", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("ISINCode");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "ISIN_CODE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("ISINCode", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("OrderNumber");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_ORDER_NUMBER"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("OrderNumber", CellEditorFactory.getInstance());
		localTradeColumns.setFormat(col.getKey(), new NumberFormatter2());
		col = new ColumnInfo();
		col.setKey("OrigContractNumber");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "ORIGINAL_CONTRACT_NUMBER"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("OrigContractNumber", CellEditorFactory.getInstance());
		// A zero original contract number is shown blank.
		localTradeColumns.setFormat(col.getKey(), new ZeroBlankFormat());
		col = new ColumnInfo();
		col.setKey("MarketContractNumber");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "MARKET_CONTRACT_NUMBER"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
		localTradeColumns.setFormat(col.getKey(), new NumberFormatter2());
		col = new ColumnInfo();
		col.setKey("ContractTime");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_CONTRACT_TIME"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("ContractTime", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), new TimeFormat2());
		col = new ColumnInfo();
		col.setKey("Symbol");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "SYMBOL"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("Symbol", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("ExpirationMonth");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "EXPIRATION_MONTH"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("ExpirationMonth", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), new MonthYearFormat());
		col = new ColumnInfo();
		col.setKey("StrikePrice");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "STRIKE_PRICE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("StrikePrice", CellEditorFactory.getInstance());
		tmpFormat = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		tmpFormat.setGroupingUsed(true);
		tmpFormat.setCheckSignificantFractionDigits(false);
		localTradeColumns.setFormat(col.getKey(), tmpFormat);
		col = new ColumnInfo();
		col.setKey("PutCall");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "PUT_CALL"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("PutCall", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("OpenClose");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "OPEN_CLOSE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("OpenClose", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), new OpenCloseFormat());
		col = new ColumnInfo();
		col.setKey("TraderId");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_TRADER_ID"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("TraderId", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("TransferredRequest");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_TRANSFERRED_REQUEST"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("TransferredRequest", CellEditorFactory.getInstance());
		localTradeColumns.setFormat(col.getKey(), new NumberFormatter2());
		col = new ColumnInfo();
		col.setKey("RepoIndex");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_TRADE_SOURCE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("RepoIndex", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("MarketSource");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_MARKET_SOURCE"));
		localTradeColumns.addColumn(col);
		localTradeColumns.addColumnName(col.getKey());
		localTradeColumns.addAlignment(SwingConstants.RIGHT);
		localTradeColumns.setComparator("MarketSource", new ColumnEditor());
		localTradeColumns.setFormat(col.getKey(), new StorageCodeFormat());

		return localTradeColumns;
	}

	/**
	 * Create and customize table columns model for split new rows table
	 * 
	 * @param bc
	 *            Localized fonts engine
	 * @param sc
	 *            Localized string constants
	 * @return table model to control table behaviour and presentation
	 */
	private TableDescriptor buildNewTradeColumns(FontAndLocaleProvider bc, MessageBundleStrings sc) {
		TableDescriptor localNewTradeColumns = new TableDescriptor();
		localNewTradeColumns.setContainerSettings(bc);
		localNewTradeColumns.setTextSettings(sc);
		localNewTradeColumns.setCellRenderer(new BaseCellColorizer(null));
		ColumnInfo col;

		col = new ColumnInfo();
		col.setKey("ClientCode");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_CODE"));
		localNewTradeColumns.addColumn(col);
		localNewTradeColumns.addColumnName(col.getKey());
		localNewTradeColumns.addAlignment(SwingConstants.RIGHT);
		localNewTradeColumns.setComparator("ClientCode", new ColumnEditor());
		localNewTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("ClientInfo");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_INFO"));
		localNewTradeColumns.addColumn(col);
		localNewTradeColumns.addColumnName(col.getKey());
		localNewTradeColumns.addAlignment(SwingConstants.RIGHT);
		localNewTradeColumns.setComparator("ClientInfo", new ColumnEditor());
		localNewTradeColumns.setFormat(col.getKey(), (Format) null);
		col = new ColumnInfo();
		col.setKey("Quantity");
		col.setEntry(ResourceBundleRegistry.getString(toolID, "QUANTITY"));
		localNewTradeColumns.addColumn(col);
		localNewTradeColumns.addColumnName(col.getKey());
		localNewTradeColumns.addAlignment(SwingConstants.RIGHT);
		localNewTradeColumns.setComparator("Quantity", CellEditorFactory.getInstance());
		localNewTradeColumns.setFormat(col.getKey(), new NumberFormatter2());

		return localNewTradeColumns;
	}

	/**
	 * Propagate new color constants to columns models
	 * 
	 * @param localNewTradeColumns
	 *            columns model of the new trades table
	 * @param localTradeColumns
	 *            columns model of the current trades table
	 */
	private void applyTableColors(TableDescriptor localNewTradeColumns, TableDescriptor localTradeColumns) {
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		colors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		colors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		colors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		localNewTradeColumns.setColors(colors);
		localTradeColumns.setColors(colors);
	}

	/**
	 * Lazy initialization getter for master trades table
	 * 
	 * @return master trades table view
	 */
	private SplitTable getCurrentTrade() {
		if (currentTrade == null) {
			FontAndLocaleProvider bc = new FontAndLocaleProvider();
			MessageBundleStrings sc = new MessageBundleStrings();
			TableDescriptor localNewTradeColumns = buildNewTradeColumns(bc, sc);
			TableDescriptor localTradeColumns = buildTradeColumns(bc, sc);
			applyTableColors(localNewTradeColumns, localTradeColumns);
			// Both table views are built from both column models; the master table uses the trade
			// columns and the split table the new trade columns, through the same factory call.
			currentTrade = TableFactory.createTable(SplitTable.class,
					KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class, localTradeColumns,
					localNewTradeColumns, "HiddenKey", 
					true, null, null, true, true, true, true, true, false, false, false, null);
			currentTrade.setHeaderCopyToExcelOnRowPaste(true);
			currentTrade.getTableHeader().setReorderingAllowed(false);
			currentTradeModel = currentTrade.getModel();
			// The temporary column models are cleared once the view has been created from them.
			localNewTradeColumns.clear();
			localTradeColumns.clear();
			currentTrade.addMouseListener(new DialogMousePressHandler(this));
		}
		return currentTrade;
	}

	/**
	 * Lazy initialization getter for new trades table
	 * 
	 * @return splitted trades table view to display split options
	 */
	private SplitTable getNewTrades() {
		if (newTrades == null) {
			FontAndLocaleProvider bc = new FontAndLocaleProvider();
			MessageBundleStrings sc = new MessageBundleStrings();
			TableDescriptor localNewTradeColumns = buildNewTradeColumns(bc, sc);
			TableDescriptor localTradeColumns = buildTradeColumns(bc, sc);
			applyTableColors(localNewTradeColumns, localTradeColumns);
			newTrades = TableFactory.createTable(SplitTable.class,
					KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class, localTradeColumns,
					localNewTradeColumns, "HiddenKey", 
					true, null, null, true, true, true, true, true, false, false, false, null);
			EditableColumnTable tmp_table = ((EditableColumnTable) newTrades.getScrollableTable());
			// The sort listener is attached only to the split table.
			newTrades.setRowController(new RowController2(tmp_table));
			newTrades.setHeaderCopyToExcelOnRowPaste(true);
			newTrades.getTableHeader().setReorderingAllowed(false);
			newTradesModel = newTrades.getModel();
			localNewTradeColumns.clear();
			localTradeColumns.clear();
			((EditableColumnTable) newTrades.getScrollableTable()).setColumnRenderer("ClientCode", (TableCellRenderer) DefaultCellRenderer.getInstance());
			((EditableColumnTable) newTrades.getScrollableTable()).setColumnRenderer("ClientInfo", (TableCellRenderer) DefaultCellRenderer.getInstance());
			((EditableColumnTable) newTrades.getScrollableTable()).setColumnRenderer("Quantity", (TableCellRenderer) DefaultCellRenderer.getInstance());
		}
		return newTrades;
	}

	/**
	 * Lazy initialization getter for master trades container panel
	 * 
	 * @return master trades container with border and text caption
	 */
	private TablePanel getCurrentTradeContainer() {
		if (currentTradeContainer == null) {
			currentTradeContainer = new TablePanel(getCurrentTrade(), false, null);
			currentTradeContainer.setTitle(ResourceBundleRegistry.getString(toolID, "SPLIT_DIALOG_CURRENT_TRADE_LABEL"));
		}
		return currentTradeContainer;
	}

	/**
	 * Lazy initialization getter for new splitted trades container panel
	 * 
	 * @return splitted trades container with border and text caption
	 */
	private TablePanel getNewTradesContainer() {
		if (newTradesContainer == null) {
			newTradesContainer = new TablePanel(getNewTrades(), false, null);
			newTradesContainer.setTitle(ResourceBundleRegistry.getString(toolID, "SPLIT_DIALOG_NEW_TRADES_LABEL"));
		}
		return newTradesContainer;
	}

	// -------------------- State report methods --------------------

	private void hideProgress() {
		if (progView != null) {
			// Hiding is posted to the event thread, as this may be called from a non-UI thread
			// when a result arrives.
			GuiConstants.runOnEdt(new HideProgressTask2(this));
		}
	}

	/**
	 * Initiate application level event to show progress indicator
	 */
	final void refreshData() {
		GuiConstants.runOnEdt(new ShowProgressTask2(this));
	}

	/**
	 * Report the outcome of the split request to the user
	 */
	@Override
	public void onSplitResult(boolean success, final String errCode, String args) {
		hideProgress();
		// show info
		if (success) {
			// ok
			JOptionPane.showMessageDialog(this, ResourceBundleRegistry.getString(toolID, "INFO_SPLIT_MESSAGE_EXECUTED"),
					ResourceBundleRegistry.getString(toolID, "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			// On failure the error code is used as the dialog message and the extra arguments are
			// appended to the title.
			JOptionPane.showMessageDialog(this, errCode,
					ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + args,
					JOptionPane.ERROR_MESSAGE);
		}
		// button control
		if (success) {
			// After a successful split the cancel button reads Close, since there is nothing left
			// to cancel.
			cancBtn.setText(ResourceBundleRegistry.getString(toolID, "CLOSE"));
		} else {
			cancBtn.setText(ResourceBundleRegistry.getString(toolID, "CANCEL"));
		}
	}

	/**
	 * Force refill contracts numbers in the table to display records consistency
	 * 
	 * @param arg0
	 *            not used
	 * @param tmpL
	 *            List with contracts numbers data, four entries per new trade
	 */
	public void fillContractNumbers(String arg0, List tmpL) {
		for (int i = 0; i < newTradesModel.getRowCount(); i++) {
			// The list holds four entries per split (contract number, quantity, client code,
			// client info); index i*4 picks the contract number of row i, so list entries must
			// follow row order.
			int tInx = i * 4;
			try {
				newTradesModel.setValueAt(tmpL.get(tInx), newTradesModel.getRowKey(i), "ContractNumber");
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Implement interface requirement for sync messages bus
	 */
	@Override
	public String getID() {
		// The ID is derived from the identity hash and is the same value used to unregister this
		// dialog from the tool on dispose.
		return String.valueOf(hashCode());
	}

	/**
	 * Handler for responses from the server side. Update underlying table model state and it's view on screen
	 */
	@Override
	public void brokerMessage(BrokerMessage msg) {
		Map resp = (Map) msg.get("SubscribeSplitContracts");
		String nextTest;
		String nextTest2;
		/* ------ check 1st row in both repositories ------ */
		nextTest = (String) resp.get("OrigContractNumber");
		String tcn = (String) currentTradeModel.getValueAt(selectedTrade, "ContractNumber");
		if ((nextTest == null) || !nextTest.equals(tcn)) {
			return;
		}
		nextTest = (String) currentTradeModel.getValueAt(selectedTrade, "MarketId");
		nextTest2 = (String) resp.get("MarketId");
		if ((nextTest2 == null) || !nextTest2.equals(nextTest)) {
			return;
		}
		nextTest = (String) currentTradeModel.getValueAt(selectedTrade, "SeriesId");
		nextTest2 = (String) resp.get("SeriesId");
		if ((nextTest2 == null) || !nextTest2.equals(nextTest)) {
			return;
		}
		nextTest = (String) currentTradeModel.getValueAt(selectedTrade, "ContractDate");
		nextTest2 = (String) resp.get("ContractDate");
		if ((nextTest2 == null) || !nextTest2.equals(nextTest)) {
			return;
		}
		nextTest = (String) currentTradeModel.getValueAt(selectedTrade, "Side");
		nextTest2 = (String) resp.get("Side");
		if ((nextTest2 == null) || !nextTest2.equals(nextTest)) {
			return;
		}
		List tmpL = new ArrayList();
		// Split results are numbered from 1 and read until the first contract number that is
		// missing, empty or "0".
		for (int i = 1; true; i++) {
			nextTest = (String) resp.get("ContractNumber" + i);
			if ((nextTest == null) || nextTest.equals("") || nextTest.equals("0")) {
				break;
			}
			tmpL.add(nextTest);
			tmpL.add(resp.get("ContractQuantity" + i));
			tmpL.add(resp.get("ClientCode" + i));
			tmpL.add(resp.get("ClientInfo" + i));
		}
		// Table updates are posted to the event thread, since this handler may run on the message
		// bus thread.
		GuiConstants.runOnEdt(new ProcessItemsTask(this, (String) resp.get("OrigContractNumber"), tmpL));
	}

}
