/*
 * Shows the selected positions in a split table where each row gets a volume, a long/short side, a
 * rectification choice, additional info and a receiver, and enables OK once the rows are filled
 * in. initContent, initOptions and initActions build the table, the receiver selector row and the
 * OK/Close buttons. loadSelectedRows then fills the table and the receiver lists for one market,
 * and attaches the listeners on its first call only. In same-receiver mode the ABI and description
 * combos choose one receiver that is written to every row; otherwise each row edits its own
 * receiver through filtered combo editors. onResultsApplied locks every editor and selector after
 * submission, and onCleanup reopens them at the start of the next load.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.positions.PositionsTool;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.FlowLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * Panel for the massive assignment of receivers to the selected positions, either with the same
 * receiver for all rows or with a receiver per row.
 */
public class ReceiverSelectionPanel extends ToolTablePanel<SplitTable> {
	/**
	 * Maps each entry id to its description, and descrAbi below holds the reverse. Only
	 * loadSelectedRows clears and refills them here, and it does so together and only when the
	 * market changes. With no market, a repeated id or description keeps the value that was put
	 * last.
	 */
	Map abiDescr = new HashMap();
	Map descrAbi = new HashMap();

	/**
	 * Editable selector for the single receiver used in same-receiver mode. Its model pcmAbi is
	 * linked to pcmDesc, and updateOkButton reads this combo's editor item rather than its
	 * selected item.
	 */
	JComboBox abiComboBox;

	/**
	 * Description counterpart of abiComboBox. Every mode switch, lock and cleanup in this class
	 * enables or disables the two combos together.
	 */
	private JComboBox descComboBox;
	/**
	 * Model of abiComboBox, built with index 0 over the shared AbiDataSet. pcmDesc uses index 1 of
	 * the same data set, and the two are linked to each other in initOptions.
	 */
	private AbiComboBoxModel pcmAbi;
	private AbiComboBoxModel pcmDesc;
	/**
	 * Market whose entries fill the receiver lists now. Its starting value is not null, so a first
	 * call with no market still takes the reload branch.
	 */
	private String mktAbiLoaded = "";

	/**
	 * While true, updateOkButton keeps OK disabled whatever the rows hold. loadSelectedRows clears
	 * it for each new batch.
	 */
	boolean alreadySubmitted = false;

	/** Specifies if buy or sell positions to allocate */
	private DefaultComboBoxModel longShortComboBoxModel;
	
	/** Yes/no choices for the position rectification */
	private DefaultComboBoxModel rectifyPositionComboBoxModel;

	/** Switches the same receiver mode */
	protected JCheckBox sameReceiverChk;

	/** The selectable ABI codes in the combobox editor */
	private DefaultComboBoxModel receiversAbiCodeCmb;

	/** The combobox editor that shows the selectable ABI codes */
	protected ReceiverAbiCodeEditor receiverAbiCodeEditor;

	/** The selectable descriptions in the combobox editor */
	private DefaultComboBoxModel receiversDescrCmb;

	/** The combobox editor that shows the selectable descriptions */
	protected ReceiverAbiCodeEditor receiverNameEditor;

	/** Renderer for ReceiverAbiCode column */
	protected ReceiverCellRenderer receiverAbiCellRenderer;

	/** Renderer for ReceiverName column */
	protected ReceiverCellRenderer receiverDescrCellRenderer;

	/** Combobox with the properly filtered ABI codes */
	protected JComboBox cmbAbiForEditor;

	/** Combobox with the properly filtered descriptions */
	protected JComboBox cmbParticipantDescr;

	/**
	 * Stays true until the end of the first loadSelectedRows call. It makes the table model, the
	 * checkbox and the ABI combo each get their listener once, instead of one more on every load.
	 */
	private boolean firstTime = true;

	/** Table model listener */
	protected TableModelListener tableModelListener;

	/**
	 * Adds no state of its own. The components used below are created in initContent, initOptions
	 * and initActions, and the table stays empty until loadSelectedRows.
	 */
	public ReceiverSelectionPanel(ToolWindow toolWindow, MassiveSelectionDialog dialog) {
		super(toolWindow, dialog);
	}

	/**
	 * Loads the selected positions into the table and fills the receiver selectors with the
	 * participants of the given market.
	 */
	public void loadSelectedRows(List selectedRows, String mktAbiLoaded) {
		// Cleanup the table
		onCleanup();

		// Reset submission flag
		alreadySubmitted = false;

		// Set the class members
		this.selectedRows = selectedRows;

		// Ids and descriptions that back the per-row combo editors. They are filled and sorted
		// only when the market changes.
		Vector listAbi = new Vector();
		Vector listDesc = new Vector();

		// Load the receiver editors and the ABI combo with the selectable abi code
		if (!Objects.equals(this.mktAbiLoaded, mktAbiLoaded)) {
			pcmAbi.setLoaded(true);

			// Clear the abi-description map
			abiDescr.clear();
			descrAbi.clear();

			// Every active series from the shared data store is scanned, whatever its market; the
			// loop does the filtering.
			Vector series = ClearingDataStore.getInstance()
					.getSortedActiveSeries();
			// Entry objects handed to both linked combo models. listAbi and listDesc, by contrast,
			// hold only the ids and descriptions used by the column editors.
			Vector clearabi = new Vector();
			// Collect the entries of the given market, or all distinct entries when no market is given
			for (int i = 0; i < series.size(); i++) {
				MarketEntry item = (MarketEntry) series.elementAt(i);
				// A non-null market keeps only its own entries and does no duplicate check. For
				// example, with entries in markets A, B, A and mktAbiLoaded A, the first and third
				// entries are kept. A null market keeps entries from every market but skips
				// entries, ids and descriptions already collected.
				if (mktAbiLoaded != null) {
					if (item.getMarketId().equals(mktAbiLoaded)) {
						clearabi.add(item);
						listAbi.add(item.getId());
						listDesc.add(item.getDescription());
						abiDescr.put(item.getId(), item.getDescription());
						descrAbi.put(item.getDescription(), item.getId());
					}
				} else {

					if (!clearabi.contains(item))
						clearabi.add(item);
					if (!listAbi.contains(item.getId()))
						listAbi.add(item.getId());
					if (!listDesc.contains(item.getDescription()))
						listDesc.add(item.getDescription());
					abiDescr.put(item.getId(), item.getDescription());
					descrAbi.put(item.getDescription(), item.getId());
				}

			}
			// Only the plain lists are sorted; clearabi keeps the store's order for the linked
			// combo models.
			Collections.sort(listAbi);
			Collections.sort(listDesc);
			// New models replace the old ones on each market change. setupReceiverEditors reads
			// these fields every time it builds the column editors, and setSameReceiverMode,
			// called later in this method, always rebuilds them.
			receiversAbiCodeCmb = new DefaultComboBoxModel(listAbi);
			// Add to list all descriptions
			receiversDescrCmb = new DefaultComboBoxModel(listDesc);

			// Both linked models get the same list of entries.
			pcmAbi.setItems(clearabi);
			pcmDesc.setItems(clearabi);
			// Recorded only after the lists are rebuilt, so a later call for the same market takes
			// the reset branch and reuses them.
			this.mktAbiLoaded = mktAbiLoaded;
		} else {
			// Reset the combo model
			pcmAbi.reset();
			pcmDesc.reset();
		}

		// Preselects the first receiver, so the same-receiver mode set below has a value for
		// applyAbiToRows to copy. With no entries nothing is selected, and applyAbiToRows then
		// leaves the rows untouched.
		if (abiComboBox.getItemCount() > 0)
			abiComboBox.setSelectedIndex(0);

		// Load the table with the positions
		if (selectedRows.size() > 0) {
			try {
				// Rows are added only after onCleanup has reset the editors; an empty list skips
				// the call.
				gTableModel.addRows(selectedRows);
			}
			catch (TableException e) {
				// A failed load is only printed. The method still sets the mode and the OK button
				// for whatever rows the model holds.
				e.printStackTrace();
			}
		}

		// The listeners are attached after addRows, so the rows of the very first batch are added
		// before tableModelListener is registered.
		if (firstTime) {
			// Add table model listener
			gTableModel.addTableModelListener(tableModelListener);
			// Add checkbox listener
			sameReceiverChk.addItemListener(new CheckStateListener(this));
			// Add combobox abi item listener
			abiComboBox.addItemListener(new ComboChangeListener2(this));
		}

		// Initialize the gui components
		if (this.tool instanceof PositionsTool) {
			// A PositionsTool starts in same-receiver mode and any other tool in per-row mode.
			// setSameReceiverMode is also called directly, so the mode is applied even when the
			// checkbox already had that state and Swing fires no item event.
			sameReceiverChk.setSelected(true);
			setSameReceiverMode(true);
		} else {
			sameReceiverChk.setSelected(false);
			setSameReceiverMode(false);
		}

		// Update the ok button
		updateOkButton();

		// Revalidate the table
		myGTable.packAllColumns();

		firstTime = false;
	}

	/**
	 * Enable or disable the same receiver mode: if enabled, all the selected positions should have
	 * the same receiver member; the counterpart can be changed only by selecting a counterpart from
	 * the selectable ones in the combobox.
	 */
	final void setSameReceiverMode(boolean enabled) {
		// In same-receiver mode the receiver columns lose their editors and follow the combobox.
		// Otherwise the combos are disabled and each row edits its own receiver through a filtered
		// editor.
		if (enabled) {
			abiComboBox.setEnabled(true);
			descComboBox.setEnabled(true);

			// Apply the selected abi code to all the rows
			applyAbiToRows();

			// Remove the editors from the ReceiverAbiCode and ReceiverName cols
			setupReceiverEditors(false);

			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
					"ReceiverAbiCode", new ColorCellRendererBase());

			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
					"ReceiverName", new ColorCellRendererBase());
		} else {
			abiComboBox.setEnabled(false);

			descComboBox.setEnabled(false);

			// Set the editors on ABI code and name columns
			setupReceiverEditors(true);

			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
					"ReceiverAbiCode", new StripedCellRenderer());

			((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
					"ReceiverName", new StripedCellRenderer());

		}

		// Repaints after the renderer swap. In the enabled branch, applyAbiToRows has already
		// repainted once after writing the values.
		myGTable.repaintTable();
	}

	/**
	 * Apply the currently selected abi code in the combobox to all the table rows
	 */
	final void applyAbiToRows() {
		// Uses the selected item, whereas updateOkButton checks the editor item.
		ItemColumnValue selectedItem = (ItemColumnValue) abiComboBox.getSelectedItem();
		// With nothing selected, for example because the receiver list is empty, the rows keep
		// their current receivers and nothing is repainted.
		if (selectedItem != null) {
			String selectedAbi = selectedItem.getItem().getId();
			KeyedTableModel tm = myGTable.getModel();
			// Walks model rows rather than view rows, so every row is written whatever the view's
			// order. Each row is addressed by its row key.
			for (int i = 0; i < tm.getRowCount(); i++) {
				try {
					// Only the ReceiverAbiCode cell is written here; ReceiverName is not set by
					// this method.
					tm.setValueAt(selectedAbi, tm.getRowKey(i),
							"ReceiverAbiCode");
				}
				catch (TableException e) {
					// A failing row is printed and the loop goes on to the next row, so one bad
					// key does not stop the rest.
					e.printStackTrace();
				}
			}
			myGTable.repaintTable();

		}
	}

	/**
	 * Installs the combo editors of the two receiver columns when add is true, and removes them
	 * when add is false. New combos are built on every call over the current receiversAbiCodeCmb
	 * and receiversDescrCmb. The row filters are created only when adding, and they get the same
	 * combo instances that are stored in cmbAbiForEditor and cmbParticipantDescr.
	 */
	private void setupReceiverEditors(boolean add) {
		cmbAbiForEditor = new JComboBox();
		cmbAbiForEditor.setModel(receiversAbiCodeCmb);
		ComboBoxRowFilter rf = null;
		// The ABI column uses ComboBoxRowFilter and the name column ComboBoxRowFilterAlt. With add
		// false, both filters stay null.
		if (add) rf = new ComboBoxRowFilter(this, cmbAbiForEditor);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"ReceiverAbiCode", add, rf);

		cmbParticipantDescr = new JComboBox();
		cmbParticipantDescr.setModel(receiversDescrCmb);
		ComboBoxRowFilterAlt rf2 = null;
		if (add) rf2 = new ComboBoxRowFilterAlt(this, cmbParticipantDescr);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"ReceiverName", add, rf2);
	}

	/**
	 * Builds two column descriptors. cmReceivers holds volume, receiver code and name, side,
	 * rectification, additional info, result and a Color column; cmContract holds the contract and
	 * position details. It then creates the split table from them, sets the column renderers and
	 * hidden columns, and prepares the edit listener.
	 */
	@Override
	protected void initContent() {

		// Choices for the PositionType column. The same model feeds this column's renderer here
		// and its ComboCellEditor in onCleanup.
		longShortComboBoxModel = new DefaultComboBoxModel();
		
		longShortComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit()
				.getToolId(), "LONG"));
		longShortComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit()
				.getToolId(), "SHORT"));

		// Same pattern for GrossPositionRectification, with the localised YES and NO texts.
		rectifyPositionComboBoxModel = new DefaultComboBoxModel();
		rectifyPositionComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit()
				.getToolId(), "YES"));
		rectifyPositionComboBoxModel.addElement(ResourceBundleRegistry.getString(tool.getToolUnit()
				.getToolId(), "NO"));

		// Creates column models
		TableDescriptor cmReceivers = new TableDescriptor();
		cmReceivers.setContainerSettings(new FontAndLocaleProvider());
		cmReceivers.setTextSettings(new MessageBundleStrings());
		TableDescriptor cmContract = new TableDescriptor();
		cmContract.setContainerSettings(new FontAndLocaleProvider());
		cmContract.setTextSettings(new MessageBundleStrings());

		// -------- Receivers Column Model ---------------------------------------------------------
		ColumnInfo column = new ColumnInfo();
		// Each column follows the same steps: a key, a header from the tool's bundle, then
		// addColumn, addColumnName and addAlignment. These add one name and one alignment per
		// column in column order, followed by a comparator and a format, which is null where none
		// is given.
		column.setKey("Volume");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "VOLUME"));
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());
		cmReceivers.addAlignment(SwingConstants.RIGHT);
		// Volume, AbiCode and every column formatted with NumberFormatter2 share the
		// CellEditorFactory singleton as comparator. Every other column gets a new ColumnEditor of
		// its own.
		cmReceivers.setComparator("Volume", CellEditorFactory.getInstance());
		cmReceivers.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		// applyAbiToRows writes this column in same-receiver mode; in per-row mode it is edited
		// through the filtered combo editor.
		column.setKey("ReceiverAbiCode");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),
				"FIELD_RECEIVER_ABI_CODE"));
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());
		cmReceivers.addAlignment(SwingConstants.RIGHT);
		cmReceivers.setComparator("ReceiverAbiCode", new ColumnEditor());
		cmReceivers.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("ReceiverName");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),
				"RECEIVER_MEMBER"));
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());
		cmReceivers.addAlignment(SwingConstants.RIGHT);
		cmReceivers.setComparator("ReceiverName", new ColumnEditor());
		cmReceivers.setFormat(column.getKey(), null);

		// PositionType buy/sell
		column = new ColumnInfo();
		column.setKey("PositionType");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "LONG_SHORT"));
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());
		cmReceivers.addAlignment(SwingConstants.RIGHT);
		cmReceivers.setComparator("PositionType", new ColumnEditor());
		cmReceivers.setFormat(column.getKey(), null);

		// Position rectification
		column = new ColumnInfo();
		column.setKey("GrossPositionRectification");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),
				"RECTIFY_POSITION"));
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());

		// Only this column is centred. SeriesId is the only left-aligned column, and every other
		// column is right-aligned.
		cmReceivers.addAlignment(SwingConstants.CENTER);
		cmReceivers.setComparator("GrossPositionRectification", new ColumnEditor());
		cmReceivers.setFormat(column.getKey(), null);

		// Additional Info
		column = new ColumnInfo();
		column.setKey("AdditionalInfo");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),
				"ADDITIONAL_INFO"));
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());
		cmReceivers.addAlignment(SwingConstants.RIGHT);
		cmReceivers.setComparator("AdditionalInfo", new ColumnEditor());
		cmReceivers.setFormat(column.getKey(), null);

		// Result
		column = new ColumnInfo();
		column.setKey("Result");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"TRANSACTION_RESULT"));
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());
		cmReceivers.addAlignment(SwingConstants.RIGHT);
		cmReceivers.setComparator("Result", new ColumnEditor());
		cmReceivers.setFormat(column.getKey(), null);

		// -------- Contract Column Model ---------------------------------------------------------

		column = new ColumnInfo();
		column.setKey("MarketId");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("MarketId", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new StorageNameFormat());

		column = new ColumnInfo();
		column.setKey("ISINCode");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("ISINCode", new ColumnEditor());
		cmContract.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("SubAccount");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"SUB_ACCOUNT"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("SubAccount", new ColumnEditor());
		cmContract.setFormat(column.getKey(), null);

		// The LONG and SHORT headers reuse the bundle keys of the PositionType choices.
		column = new ColumnInfo();
		column.setKey("CurrentLong");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "LONG"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("CurrentLong", CellEditorFactory
				.getInstance());
		cmContract.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("CurrentShort");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SHORT"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("CurrentShort", CellEditorFactory
				.getInstance());
		cmContract.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("AbiCode");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ABI_CODE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("AbiCode", CellEditorFactory.getInstance());
		cmContract.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("AccountType");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"ACCOUNT_TYPE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("AccountType", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new AccountTypeFormat());

		column = new ColumnInfo();
		column.setKey("SeriesId");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"SERIES_NAME"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.LEFT);
		cmContract.setComparator("SeriesId", new ColumnEditor());
		cmContract.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("Symbol");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("Symbol", new ColumnEditor());
		cmContract.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("ProductType");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"PRODUCT_TYPE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("ProductType", new ColumnEditor());
		cmContract.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("ExpirationMonth");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"EXPIRATION_MONTH"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("ExpirationMonth", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new MonthYearFormat());

		column = new ColumnInfo();
		column.setKey("ExpirationDate");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"EXPIRATION_DATE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("ExpirationDate", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("StrikePrice");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"STRIKE_PRICE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("StrikePrice", CellEditorFactory
				.getInstance());
		// Strike and transfer prices use a NumberFormatter2 built on SubNumberPriceRounded with 4
		// and 4. Each column gets a new instance rather than sharing ncf.
		NumberFormatter2 ncf = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		ncf.setCheckSignificantFractionDigits(false);
		cmContract.setFormat(column.getKey(), ncf);

		column = new ColumnInfo();
		column.setKey("PutCall");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("PutCall", new ColumnEditor());
		cmContract.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("OpeningDate");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_OPENING_DATE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("OpeningDate", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("LastOperation");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_LAST_OPERATION"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("LastOperation", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("OpeningLong");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_OPENING_LONG"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("OpeningLong", CellEditorFactory
				.getInstance());
		cmContract.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("OpeningShort");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_OPENING_SHORT"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("OpeningShort", CellEditorFactory
				.getInstance());
		cmContract.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("TransferPrice");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"TRANSFER_PRICE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("TransferPrice", CellEditorFactory
				.getInstance());
		ncf = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		ncf.setCheckSignificantFractionDigits(false);
		cmContract.setFormat(column.getKey(), ncf);

		column = new ColumnInfo();
		column.setKey("InAdvanceExercise");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_IN_ADV_EXERCISE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("InAdvanceExercise", CellEditorFactory
				.getInstance());
		// The exercise and assignment columns use SubNumberQuantityRoundedAdaptive with 3 and 3,
		// each with its own instance. InTheMoneyAmount below uses 6 and 6.
		ncf = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		ncf.setCheckSignificantFractionDigits(false);
		cmContract.setFormat(column.getKey(), ncf);

		column = new ColumnInfo();
		column.setKey("InAdvanceAssignement");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("InAdvanceAssignement", CellEditorFactory
				.getInstance());
		ncf = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		ncf.setCheckSignificantFractionDigits(false);
		cmContract.setFormat(column.getKey(), ncf);

		column = new ColumnInfo();
		column.setKey("Exercise");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_EXERCISE"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("Exercise", CellEditorFactory
				.getInstance());
		ncf = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		ncf.setCheckSignificantFractionDigits(false);
		cmContract.setFormat(column.getKey(), ncf);

		column = new ColumnInfo();
		column.setKey("Assignement");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_ASSIGNMENT"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("Assignement", CellEditorFactory
				.getInstance());
		ncf = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		ncf.setCheckSignificantFractionDigits(false);
		cmContract.setFormat(column.getKey(), ncf);

		column = new ColumnInfo();
		column.setKey("InTheMoneyAmount");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("InTheMoneyAmount", CellEditorFactory
				.getInstance());
		ncf = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 6, 6);
		ncf.setCheckSignificantFractionDigits(false);
		cmContract.setFormat(column.getKey(), ncf);

		column = new ColumnInfo();
		column.setKey("Type");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITION_PANEL_TYPEPOS_LABEL"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("Type", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new PositionPosTypeFormat());

		column = new ColumnInfo();
		column.setKey("FailExecution");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITION_FAIL_EXECUTION"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("FailExecution", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new ExecutionFailFormat());

		column = new ColumnInfo();
		column.setKey("LetterMoney");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITION_LETTER_MONEY"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("LetterMoney", new ColumnEditor());
		cmContract.setFormat(column.getKey(),
				new SecuritiesCashFormat());

		column = new ColumnInfo();
		column.setKey("BonisMalis");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"POSITION_BONIS_MALIS"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("BonisMalis", new ColumnEditor());
		cmContract.setFormat(column.getKey(), new BonusMalusFormat());

		column = new ColumnInfo();
		column.setKey("Currency");
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));
		cmContract.addColumn(column);
		cmContract.addColumnName(column.getKey());
		cmContract.addAlignment(SwingConstants.RIGHT);
		cmContract.setComparator("Currency", new ColumnEditor());
		cmContract.setFormat(column.getKey(), null);

		// Color property column
		column = new ColumnInfo();
		// Color is added to cmReceivers after all the contract columns. Its header is the literal
		// COLOR rather than a bundle lookup, and the column is hidden once the table exists.
		column.setKey("Color");
		column.setEntry("COLOR");
		cmReceivers.addColumn(column);
		cmReceivers.addColumnName(column.getKey());
		cmReceivers.addAlignment(SwingConstants.RIGHT);
		cmReceivers.setComparator("Color", new ColumnEditor());
		cmReceivers.setFormat(column.getKey(), null);

		// Add a color renderer to manage the row colors
		cmReceivers.setCellRenderer(ColorCellRenderer.getInstance());

		// Both descriptors share the ColorCellRenderer singleton. Several receiver-side columns
		// then get column-specific renderers after the table is created.
		cmContract.setCellRenderer(ColorCellRenderer.getInstance());

		// Table colors
		Map map = new HashMap();
		// One colour map is passed to both descriptors, so both halves of the split table share
		// the odd/even row, selection and status colours.
		map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		map.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		map.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		map.put("Table.SelectedCellForeground",
				GuiConstants.SELECTION_FOREGROUND_COLOR);
		map.put("Table.SelectedCellBackground",
				GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		map.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		map.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		map.put("Table.ConnectionWarningCellBackground",
				GuiConstants.SALMON_COLOR);
		map.put("Table.ConnectionWarningCellForeground",
				GuiConstants.WHITE_ALT_COLOR);
		map.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		map.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

		// Set the color maps
		cmReceivers.setColors(map);
		cmContract.setColors(map);

		// Creates the split table over a KeyedTableModel, with EditableColumnTable for both parts
		// and cmContract and cmReceivers in that order. The receiver columns are then reached
		// through getMainTable.
		myGTable = TableFactory.createTable(
				SplitTable.class,
				KeyedTableModel.class,
				EditableColumnTable.class,
				EditableColumnTable.class,
				cmContract,
				cmReceivers,
				null, true,
				null,
				null,
				true,
				true,
				true,
				true,
				true,
				false,
				false,
				false,
				null);

		// gTableModel is the model that myGTable.getModel() returns. loadSelectedRows adds rows
		// through this field, and applyAbiToRows writes through getModel.
		gTableModel = myGTable.getModel();
		// DeliverCode and DeliverInfo are in neither descriptor, so they exist only as hidden
		// model columns.
		gTableModel.addHiddenColumn("DeliverCode");
		gTableModel.addHiddenColumn("DeliverInfo");

		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
				"Volume", new StripedCellRenderer());
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
				"PositionType", new ComboBoxCellRenderer(longShortComboBoxModel));
				
		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
				"GrossPositionRectification", new ComboBoxCellRenderer(rectifyPositionComboBoxModel));

		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
				"AdditionalInfo", DefaultCellRenderer.getInstance());

		((EditableColumnTable) myGTable.getMainTable()).setColumnRenderer(
				"Result", new TooltipCellRenderer());
		// Result is drawn by TooltipCellRenderer and capped at 200 pixels wide. onCleanup gives it
		// no editor.
		myGTable.getColumn("Result").setMaxWidth(200);

		myGTable.setHeaderCopyToExcelOnRowPaste(true);
		// Hides the Color column that was added last to cmReceivers.
		myGTable.show("Color", false);
		myGTable.setEnabledHeaderPopupMenu(false);

		// The listener is only created here; the first loadSelectedRows call attaches it to
		// gTableModel.
		createTableModelListener();

		// Free the memory
		cmContract.clear();
		cmReceivers.clear();
	}

	/**
	 * Builds the TableEditListener bound to this panel. Attaching it is left to loadSelectedRows,
	 * which does so once.
	 */
	private void createTableModelListener() {
		tableModelListener = new TableEditListener(this);
	}

	/**
	 * Enable the ok button if volume and position type are set for all rows and, in same receiver
	 * mode, a receiver is selected in the abi combobox. Disable it in the opposite case
	 *
	 */
	final void updateOkButton() {
		// Starts enabled and is cleared by the first failing check. With zero rows the row loop
		// never runs, so only the receiver check or the submission flag can disable OK.
		boolean enableOk = true;
		if (!alreadySubmitted) {
			// Loops over view rows and converts each one to its row key. A row fails when Volume
			// or PositionType is null or equals an empty string. Example: with three rows where
			// the second has an empty Volume, the check fails at view row 1 and the third row is
			// never read.
			for (int row = 0; row < gTableModel.getRowCount(); row++) {
				Object pos = gTableModel.getValueAt(myGTable
						.getRowController()
						.convertRowViewToRowKey(row), "Volume");
				if (pos == null
						|| gTableModel.getValueAt(myGTable
								.getRowController()
								.convertRowViewToRowKey(row), "Volume").equals(
								"")
						|| gTableModel.getValueAt(myGTable
								.getRowController()
								.convertRowViewToRowKey(row), "PositionType") == null
						|| gTableModel.getValueAt(myGTable
								.getRowController()
								.convertRowViewToRowKey(row), "PositionType").equals(
								"")) {
					enableOk = false;
					break;
				}
			}

			// Only checked in same-receiver mode; in per-row mode the receiver cells are not
			// inspected at all.
			if (sameReceiverChk.isSelected()) {
				// Reads the editor content, not the selected item. Typed text that matches no
				// entry is not a ItemColumnValue and disables OK.
				Object receiver = abiComboBox.getEditor().getItem();
				// Only the abi combobox should check for null
				if (receiver instanceof ItemColumnValue) {
					// An entry whose item is null disables OK as well.
					if (((ItemColumnValue) receiver).getItem() == null) {
						enableOk = false;
					}
				} else {
					enableOk = false;
				}
			}
		} else {
			// After submission OK stays disabled until loadSelectedRows clears alreadySubmitted.
			enableOk = false;
		}
		if (enableOk) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Builds the receiver selector row: the same-receiver checkbox, a label, and the ABI and
	 * description combos over two linked models, all placed in infoPanel.
	 */
	@Override
	protected void initOptions() {
		JLabel abiLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),
				"RECEIVER_MEMBER"));

		// Populate the models
		AbiDataSet populate = new AbiDataSet();
		// Both models are built over one AbiDataSet, with indexes 0 and 1. loadSelectedRows fills
		// them or resets them as a pair.
		pcmAbi = new AbiComboBoxModel(null, populate, 0);
		pcmDesc = new AbiComboBoxModel(null, populate, 1);

		// Linked both ways; each model is given the other one.
		pcmAbi.setLinkedModel(pcmDesc);
		pcmDesc.setLinkedModel(pcmAbi);

		abiComboBox = new JComboBox(pcmAbi);
		// Editable, with a ComboTextDocument installed as the editor's document. updateOkButton
		// reads this editor's item rather than the selection.
		abiComboBox.setEditable(true);
		// 70 by 22 pixels for the code, against 240 by 22 for the description combo.
		abiComboBox.setPreferredSize(new java.awt.Dimension(70, 22));
		((JTextComponent) abiComboBox.getEditor().getEditorComponent())
				.setDocument(new ComboTextDocument(abiComboBox));

		descComboBox = new JComboBox(pcmDesc);
		descComboBox.setEditable(true);
		descComboBox.setPreferredSize(new java.awt.Dimension(240, 22));
		((JTextComponent) descComboBox.getEditor().getEditorComponent())
				.setDocument(new ComboTextDocument(descComboBox));

		// The information panel
		infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));

		sameReceiverChk = new JCheckBox(ResourceBundleRegistry.getString(tool.getToolUnit()
				.getToolId(), "SAME_RECEIVER_MEMBER"));

		// All four controls share one centred flow row inside the vertically stacked infoPanel.
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		temp.add(sameReceiverChk);
		temp.add(abiLabel);
		temp.add(abiComboBox);
		temp.add(descComboBox);
		infoPanel.add(temp);
	}

	/**
	 * Creates OK and Close in a flow-laid button panel.
	 */
	@Override
	protected void initActions() {
		// Set the ok action
		okButton = new JButton((ResourceBundleRegistry
				.getString(tool.getToolUnit().getToolId(), "OK")));
		// OK starts disabled, and only updateOkButton in this class turns it on.
		okButton.setEnabled(false);
		// The same SameReceiverSubmitListener handles OK in both receiver modes; Close uses
		// CancelOkListener.
		okButton.addActionListener(new SameReceiverSubmitListener(this));

		// Set the close action
		closeButton = new JButton(ResourceBundleRegistry.getString(
				tool.getToolUnit().getToolId(), "CLOSE"));

		closeButton.addActionListener(new CancelOkListener(this));

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);
	}

	/**
	 * If results are applied, remove the cell editors on the editable columns and
	 * disable the main components involved in the massive selection process; used to prohibit any
	 * modification to the results.
	 *
	 */
	@Override
	protected void onResultsApplied() {
		// Remove the cell editor from volume and position type cols
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"Volume", false, null);

		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"PositionType", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"GrossPositionRectification", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"AdditionalInfo", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"ReceiverAbiCode", false, null);
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"ReceiverName", false, null);

		// Disable the selector on same receiver mode and the combobox
		abiComboBox.setEnabled(false);
		// Disabled together with abiComboBox and the checkbox below, so neither the mode nor the
		// receiver can change. onCleanup re-enables all three.
		descComboBox.setEnabled(false);

		// Disable the same receiver checkbox
		sameReceiverChk.setEnabled(false);

		// Disable row selection
		myGTable.setRowSelectionAllowed(false);
	}

	/**
	 * Cleanup table and gui components: set the editors on the editable columns and enable the
	 * checkbox and the comboboxes.
	 *
	 */
	@Override
	protected void onCleanup() {

		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"Volume", true, new NumericFieldFormatter(
						new JFormattedTextField()));

		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"PositionType", true, new ComboCellEditor(
						longShortComboBoxModel));

		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"GrossPositionRectification", true, new ComboCellEditor(
						rectifyPositionComboBoxModel));

		// Only the four columns below get editors here. The receiver columns are left to
		// setSameReceiverMode, which loadSelectedRows calls after this cleanup.
		JTextField tf =  new JTextField();
		// AdditionalInfo is edited through a plain text field whose document is a
		// SafeLimitedDocument built with 50.
		tf.setDocument(new SafeLimitedDocument(50));
		((EditableColumnTable) myGTable.getMainTable()).setColumnEditor(null,
				"AdditionalInfo", true, new DefaultCellEditor(tf));

		// Enable the selector on same receiver mode and the combobox
		abiComboBox.setEnabled(true);
		// Re-enabled here even though setSameReceiverMode disables both combos again straight
		// after when the tool starts in per-row mode.
		descComboBox.setEnabled(true);

		// Enable the same receiver checkbox
		sameReceiverChk.setEnabled(true);

		// Disable row selection
		myGTable.setRowSelectionAllowed(false);
	}
}
