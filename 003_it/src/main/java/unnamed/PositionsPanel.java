/*
 * Shows clearing positions in a split table: the left descriptor holds account and series key
 * columns, and the right holds instrument, quantity, date and status columns. Rows arrive through
 * loadData, which drops updates for other markets, adds each update to the keyed model and
 * re-selects rows matching an ISIN/ABI pair stored earlier by setSelectedIsinAndAbi. Unless the
 * tool's functionality level is 1, the constructor builds a multi-selection popup whose listeners
 * each receive this panel, and the applyMultiple* methods pass request outcomes to dialogs held in
 * package fields. Dragging a selected row exports a comma-joined string of market, account type,
 * ABI, ISIN and sub-account.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class PositionsPanel extends GTableToolPanel<SplitTable> implements DragGestureListener {

	/**
	 * Holds the ISIN set by setSelectedIsinAndAbi; loadData selects an incoming row only when this
	 * and abiSelVal are both non-null and equal the update's ISINCode and AbiCode values.
	 */
	private Object isinSelVal;
	private Object abiSelVal;

	/**
	 * Created only when the functionality level is not 1, and null otherwise;
	 * applyMultipleTransfer and applyMultipleSubAccChange check for null here and do nothing when
	 * the menu is missing.
	 */
	JPopupMenu multipleSelectionPopupMenu;
	private JMenuItem rectifyMenuItem;
	JMenuItem exerciseRequestMenuItem;
	private JMenuItem multipleTransferMenuItem;
	private JMenuItem multipleSubAccChangeMenuItem;
	private JMenuItem addToPortfolioMenuItem;

	/**
	 * Nothing in this class assigns these two dialogs, yet the apply methods call them whenever
	 * the popup menu exists, so they must be set before any outcome is delivered.
	 */
	MassiveSelectionDialog mulTransfPosDialog;
	PositionsSelectionDialog mulSubAccChangesDialog;
	ArrayList activeSubAccParams;

	/**
	 * True when the tool context has the "Risk Margins Limit" item; it decides whether the popup
	 * gets the add-to-portfolio entry.
	 */
	private boolean portfolioEnabled;
	
	/**
	 * Target of applyMultipleRectify, which calls it without the popup check the other apply
	 * methods make.
	 */
	protected MultipleSelectionDialog4 multipleRectifyPositionsDialog;

	public PositionsPanel(ToolHost toolHost, Date date) {
		super(toolHost,date);

		// BorderLayout lets the table container fill CENTER while the toolbar panel takes NORTH.
		this.setLayout(new BorderLayout());
		
		this.add(getTableContainer(), BorderLayout.CENTER);
		
		JPanel topPanel = createToolBar();
		// The 38-pixel strut reserves fixed vertical space at the top of the toolbar panel, above
		// its own contents.
		topPanel.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
		this.add(topPanel, BorderLayout.NORTH);
		
		// Left non-opaque so the parent's background shows around the table and toolbar.
		this.setOpaque(false);
		
		// Risk Margins limit
		portfolioEnabled = getToolFrame().getContext().hasItem("Risk Margins Limit");
		
		// Multiple selection popup menu
		if (getToolFrame().getContext().getToolFunctionalityLevel() != 1) {
			// Each listener created below receives this panel, so it can reach the table, the menu
			// items and the dialog fields defined here.
			multipleSelectionPopupMenu = new JPopupMenu();
			
			rectifyMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(),"POSITION_PANEL_RECT_MENUITEM"));
			rectifyMenuItem.addActionListener(new MultiRectifyListener(this));
			
			multipleTransferMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(),"TRANSF_MENUITEM"));
			multipleTransferMenuItem.addActionListener(new MultiTransferListener(this));
			
			multipleSubAccChangeMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(),"POSITION_PANEL_SUBACCCHANGE_MENUITEM"));
			multipleSubAccChangeMenuItem.addActionListener(new MultiSubAccountListener(this));
			
			exerciseRequestMenuItem  =  new JMenuItem(ResourceBundleRegistry.getString(getToolId(),"POSITION_PANEL_EXERCISEREQUEST_MENUITEM"));
			exerciseRequestMenuItem.addActionListener(new EarlyExerciseListener(this));
			
			multipleSelectionPopupMenu.add(rectifyMenuItem);
			multipleSelectionPopupMenu.add(multipleTransferMenuItem);
			multipleSelectionPopupMenu.add(multipleSubAccChangeMenuItem);
			multipleSelectionPopupMenu.add(exerciseRequestMenuItem);
		
			// The portfolio entry is appended after a separator only when portfolioEnabled is
			// true; otherwise addToPortfolioMenuItem stays null.
			if (portfolioEnabled){
				addToPortfolioMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(),"POSITION_PANEL_ADD_TO_PORTFOLIO_MENUITEM"));
				addToPortfolioMenuItem.addActionListener(new AddToPortfolioAction(this));
				multipleSelectionPopupMenu.addSeparator();
				multipleSelectionPopupMenu.add(addToPortfolioMenuItem);
			}
			
			// The mouse listener is registered only in this branch, so at functionality level 1
			// the table has no popup listener from this class.
			myGTable.addMouseListener(new TablePopupListener5(this));
		}
		
	}

	/**
	 * Maps the instrument's short name to the ISINCode filter, its symbol to Symbol and its id to
	 * SeriesId, in that order.
	 */
	public void setSeriesKeys(Instrument instrument) {
		setFilterValue("ISINCode",instrument.getShortName());
		setFilterValue("Symbol", instrument.getSymbol());
		setFilterValue("SeriesId", instrument.getId());
	}
	
	/**
	 * Returns the table's settings string, not a row key; setSelectedKey sends such a string back
	 * through setGTableSettings.
	 */
	public String getSelectedKey() {
		return myGTable.getGTableSettings();
	}

	public void setSelectedKey(String key) {
		myGTable.setGTableSettings(key);
	}	
	
	@Override
	public void applyFilters(Map filterMap) {
		// non si applicano filtri a questa componente -> nop
	}
	
	/**
	 * The updateType argument is not read; every accepted update goes through model.addRow,
	 * whatever kind of change it describes.
	 */
	@Override
	public void loadData(Map update, int updateType) {
		
		// equals is called on the filter panel's market id, so an update with no MarketId entry
		// compares unequal and is dropped rather than throwing.
		if (!getFilterPanel().getMarketId().equals(update.get("MarketId"))) return;
		
		KeyedTableModel model = myGTable.getModel();
		try {
			// addRow returns the row key, which the next step needs to find where that row now
			// appears in the view.
			Object key = model.addRow(update);
			
			if (isinSelVal != null && abiSelVal != null && abiSelVal.equals(update.get("AbiCode")) && isinSelVal.equals(update.get("ISINCode"))) {
				// The key is converted to a view index because sorting can place the row anywhere;
				// addSelectionInterval(row,row) adds that one row and keeps existing selections,
				// so several matching rows can end up selected.
				int row = myGTable.getRowController().convertRowKeyToRowView(key);
				myGTable.getSelectionModel().addSelectionInterval(row, row);
			}
		} catch (TableException e) {
			// A TableException is only printed; the update is skipped and loadData returns
			// normally.
			e.printStackTrace();
		}
	
	}

	// abstract

	@Override
	public String getComponentName() {
		// The tab title comes from the tool's resource bundle under POSITIONS_TAB_TITLE.
		return ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TAB_TITLE");
	}

	@Override
	protected FilterPanel createFilterPanel() {
		// This factory method supplies no filter panel of its own.
		return null;
	}

	@Override
	protected void destroy() {
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// The model is taken from the data component registered under the subscription name
		// "SubscribePositions", so the table shows that component's model rather than one built
		// here.
		return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
	}

	@Override
	protected String getSubscribeName() {
		return "SubscribePositions";
	}

	@Override
	public boolean isStaticData() {
		return isToday();
	}

	/**
	 * Builds two descriptors, m1 with 8 columns (MarketId through CurrentShort) and m2 with 23
	 * (Symbol through EndValidityDate). Each column repeats the same steps: key, header text,
	 * addColumn, addColumnName, an alignment added right after, comparator and format. When adding
	 * a column, keep all of those calls together in the same order.
	 */
	@Override
	protected SplitTable createTable(KeyedTableModel model) {
		
		FontAndLocaleProvider lp = new FontAndLocaleProvider();
		MessageBundleStrings bs = new MessageBundleStrings();
		
		TableDescriptor m1;
		TableDescriptor m2;
				
		m1 = new TableDescriptor();
		m1.setContainerSettings(lp);
		m1.setTextSettings(bs);
		// Both halves get a FailStatusRenderer keyed on "Type", although the Type column itself is
		// defined only in m2.
		m1.setCellRenderer(new FailStatusRenderer("Type"));
		m2 = new TableDescriptor();
		m2.setContainerSettings(lp);
		m2.setTextSettings(bs);
		m2.setCellRenderer(new FailStatusRenderer("Type"));


		// A new ColumnInfo is created for every column, so columns already added keep their own
		// key and header.
		ColumnInfo column;
		// Market
		column = new ColumnInfo();
		column.setKey("MarketId");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"MARKET"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		m1.addAlignment(SwingConstants.RIGHT);
		// Text, code and date columns get a fresh ColumnEditor as comparator; AbiCode and the
		// numeric columns share the single CellEditorFactory instance.
		m1.setComparator("MarketId",new ColumnEditor());
		m1.setFormat(column.getKey(), new StorageNameFormat());

		column = new ColumnInfo();
		column.setKey("AbiCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"ABI_CODE"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		m1.addAlignment(SwingConstants.RIGHT);
		m1.setComparator("AbiCode",CellEditorFactory.getInstance());
		// Casting null to Format fixes its static type, which selects the Format-taking setFormat
		// overload if more than one could accept null.
		m1.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("AccountType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"ACCOUNT_TYPE"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		m1.addAlignment(SwingConstants.RIGHT);
		m1.setComparator("AccountType",new ColumnEditor());
		m1.setFormat(column.getKey(), new AccountTypeFormat());

		column = new ColumnInfo();
		column.setKey("SubAccount");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUB_ACCOUNT"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		m1.addAlignment(SwingConstants.RIGHT);
		m1.setComparator("SubAccount",new ColumnEditor());
		m1.setFormat(column.getKey(), (Format) null);

		// Series id
		column = new ColumnInfo();
		column.setKey("SeriesId");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"SERIES_NAME"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		// SeriesId is the only left-aligned column; every other column in both halves is
		// right-aligned.
		m1.addAlignment(SwingConstants.LEFT);
		m1.setComparator("SeriesId",new ColumnEditor());
		m1.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ISINCode");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"ISIN_CODE"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		m1.addAlignment(SwingConstants.RIGHT);
		m1.setComparator("ISINCode",new ColumnEditor());
		m1.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("CurrentLong");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"LONG"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		m1.addAlignment(SwingConstants.RIGHT);
		m1.setComparator("CurrentLong",CellEditorFactory.getInstance());
		// CurrentLong and CurrentShort use the no-argument NumberFormatter2; the opening
		// quantities in m2 are set up the same way.
		m1.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("CurrentShort");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"SHORT"));
		m1.addColumn(column);
		m1.addColumnName(column.getKey());
		m1.addAlignment(SwingConstants.RIGHT);
		m1.setComparator("CurrentShort",CellEditorFactory.getInstance());
		m1.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("Symbol");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"SYMBOL"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("Symbol",new ColumnEditor());
		m2.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ProductType");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"PRODUCT_TYPE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("ProductType",new ColumnEditor());
		m2.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ExpirationMonth");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"EXPIRATION_MONTH"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("ExpirationMonth",new ColumnEditor());
		m2.setFormat(column.getKey(), new MonthYearFormat());

		column = new ColumnInfo();
		column.setKey("ExpirationDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"EXPIRATION_DATE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("ExpirationDate",new ColumnEditor());
		m2.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("StrikePrice");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"STRIKE_PRICE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("StrikePrice",CellEditorFactory.getInstance());
		// Strike and transfer prices use SubNumberPriceRounded with arguments 4,4 and the
		// significant-fraction check turned off; the exercise and assignment columns below use
		// SubNumberQuantityRoundedAdaptive with 3,3.
		NumberFormatter2 format = new NumberFormatter2(new SubNumberPriceRounded(),4,4);
		format.setCheckSignificantFractionDigits(false);
		m2.setFormat(column.getKey(), format);

		column = new ColumnInfo();
		column.setKey("PutCall");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"PUT_CALL"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("PutCall",new ColumnEditor());
		m2.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("OpeningDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_OPENING_DATE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("OpeningDate",new ColumnEditor());
		m2.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("LastOperation");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_LAST_OPERATION"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("LastOperation",new ColumnEditor());
		m2.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("OpeningLong");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_OPENING_LONG"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("OpeningLong",CellEditorFactory.getInstance());
		m2.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("OpeningShort");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_OPENING_SHORT"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("OpeningShort",CellEditorFactory.getInstance());
		m2.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("TransferPrice");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"TRANSFER_PRICE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("TransferPrice",CellEditorFactory.getInstance());
		// A separate formatter instance is built for the transfer price rather than reusing the
		// strike price one, so each column keeps its own formatter object.
		NumberFormatter2 transferPriceformat = new NumberFormatter2(new SubNumberPriceRounded(),4,4);
		transferPriceformat.setCheckSignificantFractionDigits(false);
		m2.setFormat(column.getKey(), transferPriceformat);

		column = new ColumnInfo();
		column.setKey("InAdvanceExercise");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_IN_ADV_EXERCISE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("InAdvanceExercise",CellEditorFactory.getInstance());
		// The two in-advance columns and the plain exercise and assignment columns each get their
		// own SubNumberQuantityRoundedAdaptive formatter with 3,3 and no significant-fraction
		// check.
		NumberFormatter2 inAdvanceExerciseformat = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
		inAdvanceExerciseformat.setCheckSignificantFractionDigits(false);
		m2.setFormat(column.getKey(), inAdvanceExerciseformat);

		column = new ColumnInfo();
		column.setKey("InAdvanceAssignement");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("InAdvanceAssignement",CellEditorFactory.getInstance());
		NumberFormatter2 inAdvanceAssignementformat = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
		inAdvanceAssignementformat.setCheckSignificantFractionDigits(false);
		m2.setFormat(column.getKey(), inAdvanceAssignementformat);

		column = new ColumnInfo();
		column.setKey("Exercise");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_EXERCISE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("Exercise",CellEditorFactory.getInstance());
		NumberFormatter2 exerciseformat = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
		exerciseformat.setCheckSignificantFractionDigits(false);
		m2.setFormat(column.getKey(), exerciseformat);

		column = new ColumnInfo();
		column.setKey("Assignement");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_ASSIGNMENT"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("Assignement",CellEditorFactory.getInstance());
		NumberFormatter2 assignementformat = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
		assignementformat.setCheckSignificantFractionDigits(false);
		m2.setFormat(column.getKey(), assignementformat);

		column = new ColumnInfo();
		column.setKey("InTheMoneyAmount");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("InTheMoneyAmount",CellEditorFactory.getInstance());
		// InTheMoneyAmount is the only column built with the arguments 6,6; otherwise it is set up
		// like the other quantity columns.
		NumberFormatter2 inTheMoneyAmountformat = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),6,6);
		inTheMoneyAmountformat.setCheckSignificantFractionDigits(false);
		m2.setFormat(column.getKey(), inTheMoneyAmountformat);

		column = new ColumnInfo();
		column.setKey("Type");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITION_PANEL_TYPEPOS_LABEL"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("Type",new ColumnEditor());
		// Values in the Type column are shown through PositionPosTypeFormat; this is the same
		// column key that both renderers were given.
		m2.setFormat(column.getKey(), new PositionPosTypeFormat());

		column = new ColumnInfo();
		column.setKey("FailExecution");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITION_FAIL_EXECUTION"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("FailExecution",new ColumnEditor());
		m2.setFormat(column.getKey(), new ExecutionFailFormat());
		

		column = new ColumnInfo();
		column.setKey("LetterMoney");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITION_LETTER_MONEY"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("LetterMoney",new ColumnEditor());
		m2.setFormat(column.getKey(), new SecuritiesCashFormat());

		column = new ColumnInfo();
		column.setKey("BonisMalis");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITION_BONIS_MALIS"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("BonisMalis",new ColumnEditor());
		m2.setFormat(column.getKey(), new BonusMalusFormat());

		column = new ColumnInfo();
		column. setKey("Currency");
		// The header text is read from the bundle key COLLGUARANTEES_CURRENCY_COLUMN_HEADER rather
		// than a positions-specific key.
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("Currency",new ColumnEditor());
		m2.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("SettlementDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"SETTLEMENT_DATE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("SettlementDate",new ColumnEditor());
		m2.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("EndValidityDate");
		column.setEntry(ResourceBundleRegistry.getString(getToolId(),"END_VALIDITY_DATE"));
		m2.addColumn(column);
		m2.addColumnName(column.getKey());
		m2.addAlignment(SwingConstants.RIGHT);
		m2.setComparator("EndValidityDate",new ColumnEditor());
		m2.setFormat(column.getKey(), new DateOnlyFormat());

		// One color map is passed to both descriptors, so both halves use the same odd and even
		// row colors, selection colors and status color pairs.
		Map colorMap = new HashMap();
		colorMap.put("Table.ForegroundOdd",GuiConstants.TABLE_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundOdd",GuiConstants.TABLE_BACKGROUND_COLOR);

		colorMap.put("Table.ForegroundEven",GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundEven",GuiConstants.ALTERNATE_ROW_COLOR);

		colorMap.put("Table.SelectedCellForeground",GuiConstants.SELECTION_FOREGROUND_COLOR);
		colorMap.put("Table.SelectedCellBackground",GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);

		// Each status key is set as a background and foreground pair: red on white for connection
		// down, salmon for warning and yellow with black for inactive.
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);

		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);

		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

		m1.setColors(colorMap);
		m2.setColors(colorMap);
			// Both halves use GTable as their table class and share one model, so a row's left and
			// right cells come from the same model row.
			SplitTable table = TableFactory.createTable(model, GTable.class, GTable.class, m1, m2, true, null, null,
					true, true, true, true, true, false, false,false, null);
			
			table.setHeaderCopyToExcelOnRowPaste(true);
			// The descriptors are cleared only after TableFactory has built the table, so anything
			// the factory needs from them must be read during createTable.
			m1.clear();
			m2.clear();

		return table;

	}

	@Override
	protected Map getTableSettings() {
		// Returns the static customColors map of FailStatusRenderer, not the colorMap built in
		// createTable.
		return FailStatusRenderer.customColors;
	}

	/**
	 * Se il menu di selezione multipla è istanziato chiama il relativo metodo del dialog
	 */
	public void applyMultipleTransfer(boolean notify, String errorMessage, int reqId) {
		// Se menu istanziato
		if (multipleSelectionPopupMenu != null) {
			// Passes notify, errorMessage and reqId to the transfer dialog unchanged; at
			// functionality level 1 the menu is null and the outcome is discarded.
			mulTransfPosDialog.setRowState(notify, errorMessage, reqId);
		}
	}
	
	/**
	 * Se il menu di selezione multipla è istanziato chiama il relativo metodo del dialog
	 */
	public void applyMultipleSubAccChange(boolean notify, String errorMessage, int reqId) {
		// Se menu istanziato
		if (multipleSelectionPopupMenu != null) {
			// Same pattern for sub-account changes: the outcome reaches mulSubAccChangesDialog
			// only when the popup exists.
			mulSubAccChangesDialog.setRowState(notify, errorMessage, reqId);
		}
	}

	/**
	 * Returns null at functionality level 1, because the menu items are created only together with
	 * the popup.
	 */
	public JMenuItem getRectifyMenuItem() {
		return rectifyMenuItem;
	}

	/**
	 * Like the rectify item, this is null when the popup was never built.
	 */
	public JMenuItem getMultipleSubAccChangeMenuItem() {
		return multipleSubAccChangeMenuItem;
	}

	/**
	 * Only stores the pair; rows already in the table are not re-selected, and the values take
	 * effect on later loadData calls.
	 */
	public void setSelectedIsinAndAbi(Object isinVal, Object abiVal) {
		isinSelVal = isinVal;
		abiSelVal = abiVal;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent event) {
		// The cursor stays null unless the gesture is a copy; Java drag and drop then lets the
		// drag source choose its default cursor.
		Cursor cursor = null;
		GTable component = (GTable) event.getComponent();
		KeyedTableModel model = (KeyedTableModel) component.getModel();
		// The selected view row is converted to a model row, because sorting can make view and
		// model order differ.
		int rowIndex = component.getSelectedRow();
		rowIndex = component.getRowController().toModelRow(rowIndex);
		// Returning here keeps a negative index away from getRowKey, and no drag is started.
		if (rowIndex < 0) { // Nessuna riga selezionata
			return;
		}
		String rowKey = (String) model.getRowKey(rowIndex);

		// All five values are cast to String, so each of these model columns must hold String
		// values or null.
		String marketId = (String) model.getValueAt(rowKey, "MarketId");
		String accunt = (String) model.getValueAt(rowKey, "AccountType");
		String abiCode = (String) model.getValueAt(rowKey, "AbiCode");

		String isinCode = (String) model.getValueAt(rowKey, "ISINCode");
		String subAccount = (String) model.getValueAt(rowKey, "SubAccount");

		// marketId must be non-null, because StringBuilder(String) throws on null; the later
		// fields would be appended as "null". Example: M1, A, 123, IT0001 and S give
		// "M1,A,123,IT0001,S".
		StringBuilder sb = new StringBuilder(marketId);
		sb.append(",");
		sb.append(accunt);
		sb.append(",");
		sb.append(abiCode);
		sb.append(",");
		sb.append(isinCode);
		sb.append(",");
		sb.append(subAccount);

		// Only ACTION_COPY sets an explicit cursor; a move or any other action leaves it null.
		if (event.getDragAction() == DnDConstants.ACTION_COPY)
			cursor = DragSource.DefaultCopyDrop;
		// StringSelection offers the joined key as plain text, so any drop target that accepts
		// strings can read it.
		event.startDrag(cursor, new java.awt.datatransfer.StringSelection(sb.toString()));
		return;
	}

	public void applyMultipleRectify(boolean notify, String errorMessage, int reqId) {
		// There is no popup check here, unlike the other apply methods, so
		// multipleRectifyPositionsDialog must be assigned before any rectify outcome arrives.
		multipleRectifyPositionsDialog.selectOption(notify, errorMessage, reqId);
	}	

}
