/*
 * Shows position records from the data component named by getSubscribeName in a sortable split
 * table built from two column descriptors: one with market, account, series and current long/short
 * columns, and one with series details, dates, quantities and flags. The base panel constructor
 * lays out the table container and calls createActionButton before this class's constructor body
 * runs. The table model comes from createTableModel, and base loadData adds each received map to
 * it as a row. createTable builds both descriptors, applies the shared palette and asks
 * TableFactory for a table whose two sides are ColumnHidingTable, the type the base filter methods
 * cast to. Strings received through receive are passed as portfolio ids to the enclosing
 * RiskMarginsToolFrame.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.text.Format;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.AccountTypeFormat;
import unnamed.BonusMalusFormat;
import unnamed.ColumnHidingTable;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DateOnlyFormat;
import unnamed.ExecutionFailFormat;
import unnamed.ResourceBundleRegistry;
import unnamed.MonthYearFormat;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.PositionPosTypeFormat;
import unnamed.SecuritiesCashFormat;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.StorageNameFormat;
import unnamed.StringReceiver;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import unnamed.ToolHost;

/**
 * Read-only position panel that gets loading, filtering and colour handling from
 * RiskMarginsBasePanel and takes portfolio ids through StringReceiver.
 */
public class PortfolioDefinitionPanel extends RiskMarginsBasePanel implements StringReceiver {


	/** 
	 * The constructor method
	 * 
	 * @param aToolHost the tool host
	 * @param settlementDate the settlement date 
	 * @param handlerIn the header handler
	 */
	public PortfolioDefinitionPanel(ToolHost aToolHost, Date settlementDate, LimitActionHandler handlerIn) 
	{
		// The base constructor stores the handler, puts the table container in the centre of a
		// BorderLayout and calls createActionButton, all before the title below is set.
		super(aToolHost, settlementDate, handlerIn);
		
		// Uses the same bundle key as getComponentName, so the visible title and the component
		// name stay identical.
		getTableContainer().setTitle(ResourceBundleRegistry.getString(getToolId(), "PORTFOLIO_DEFINITION"));
	}

	/**
	 * Does not create any action button on the panel
	 * 
	 * @return null value
	 */
	@Override
	protected JButton createActionButton() {
		
		// Called from the base constructor before any field of this class is initialised.
		// Returning null means the base constructor adds no south button panel, whatever the tool
		// functionality level, and base setActionEnabled does nothing.
		return null;
	}
	

	/**
	 * Return the table title
	 * 
	 * @return the table title
	 */
	@Override
	public String getComponentName() 
	{
		// Looked up on every call rather than cached, so it follows whatever the bundle returns
		// for this tool id.
		return ResourceBundleRegistry.getString(getToolId(), "PORTFOLIO_DEFINITION");
	}
	
	/**
	 * Marks this component as static data
	 * 
	 * @return true
	 */
	@Override
	public boolean isStaticData() {
		
		return true;
	}
	
	
	/**
	 * Create the proper table model for positions
	 * 
	 * @return the new table model
	 */
	@Override
	protected KeyedTableModel createTableModel() 
	{
		// The model comes from the data component registered under getSubscribeName, so renaming
		// the subscribe name changes which component's model backs the table. The column keys in
		// createTable are meant to match the keys in the maps that loadData adds as rows.
		return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();  
	}
	
	/**
	 * Return the component subscribe name
	 * 
	 * @return the subscribe name
	 */
	@Override
	protected String getSubscribeName() {
		// Also used by createTableModel, so this is the one place that chooses the data source.
		return "SubscribePositions";
	}
	
	/**
	 * Build all the table cell renderer, cell editors and columns model
	 * 
	 * @param model the table model that must be used
	 * @return the split table showing account and position columns
	 */
	@Override
	protected TableContext createTable(KeyedTableModel model) 
	{
		// Each descriptor gets its own settings providers and renderer instance. The position
		// descriptor is passed first to TableFactory and the account descriptor second.
		TableDescriptor accountColumnModel = new TableDescriptor();
		accountColumnModel.setContainerSettings(new FontAndLocaleProvider());
		accountColumnModel.setTextSettings(new MessageBundleStrings());
		accountColumnModel.setCellRenderer(new BaseCellRenderer());
	
		TableDescriptor positionColumnModel = new TableDescriptor();
		positionColumnModel.setContainerSettings(new FontAndLocaleProvider());
		positionColumnModel.setTextSettings(new MessageBundleStrings());
		positionColumnModel.setCellRenderer(new BaseCellRenderer());
		
		// MarketId is the first position column, and base applyDefaultFilter filters on this same
		// key.
		ColumnInfo marketIdCI = new ColumnInfo();
		marketIdCI.setKey("MarketId");
		marketIdCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
	
		positionColumnModel.addColumn(marketIdCI);
		positionColumnModel.addColumnName(marketIdCI.getKey());
		positionColumnModel.addAlignment(SwingConstants.RIGHT);
		// addColumn, addColumnName and addAlignment are called together for each column.
		// addAlignment takes no key, so the alignment can only be matched to its column by
		// position, and these calls must keep the same order. setComparator takes the key as a
		// literal while setFormat uses getKey(), so renaming a key means editing both places.
		positionColumnModel.setComparator("MarketId", new ColumnEditor());
		positionColumnModel.setFormat(marketIdCI.getKey(), new StorageNameFormat());
		
		ColumnInfo abiCodeCI = new ColumnInfo();
		abiCodeCI.setKey("AbiCode");
		abiCodeCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
		
		positionColumnModel.addColumn(abiCodeCI);
		positionColumnModel.addColumnName(abiCodeCI.getKey());
		positionColumnModel.addAlignment(SwingConstants.RIGHT);
		// In this method the shared CellEditorFactory instance is the comparator for AbiCode and
		// for every column given a NumberFormatter2. All other columns get a fresh ColumnEditor.
		positionColumnModel.setComparator("AbiCode", CellEditorFactory.getInstance());
		// The cast gives the null a Format type for the setFormat call. AbiCode receives no Format
		// object, unlike MarketId, which gets a StorageNameFormat.
		positionColumnModel.setFormat(abiCodeCI.getKey(), (Format)null);

		ColumnInfo accountTypeCI = new ColumnInfo();
		accountTypeCI.setKey("AccountType");
		accountTypeCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		
		positionColumnModel.addColumn(accountTypeCI);
		positionColumnModel.addColumnName(accountTypeCI.getKey());
		positionColumnModel.addAlignment(SwingConstants.RIGHT);
		positionColumnModel.setComparator("AccountType", new ColumnEditor());
		positionColumnModel.setFormat(accountTypeCI.getKey(), new AccountTypeFormat());
		
		// The variable is named accountNameCI, but the key and header are SubAccount and
		// SUB_ACCOUNT. Filters and row maps use the key.
		ColumnInfo accountNameCI = new ColumnInfo();
		accountNameCI.setKey("SubAccount");
		accountNameCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
		
		positionColumnModel.addColumn(accountNameCI);
		positionColumnModel.addColumnName(accountNameCI.getKey());
		positionColumnModel.addAlignment(SwingConstants.RIGHT);
		positionColumnModel.setComparator("SubAccount", new ColumnEditor());
		positionColumnModel.setFormat(accountNameCI.getKey(), (Format)null);
		
		ColumnInfo seriesIdCI = new ColumnInfo();
		seriesIdCI.setKey("SeriesId");
		seriesIdCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		
		positionColumnModel.addColumn(seriesIdCI);
		positionColumnModel.addColumnName(seriesIdCI.getKey());
		// SeriesId is the only column in this method aligned LEFT. All the others are aligned
		// RIGHT.
		positionColumnModel.addAlignment(SwingConstants.LEFT);
		positionColumnModel.setComparator("SeriesId", new ColumnEditor());
		positionColumnModel.setFormat(seriesIdCI.getKey(), (Format)null);
		
		ColumnInfo isinCodeCI = new ColumnInfo();
		isinCodeCI.setKey("ISINCode");
		isinCodeCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		
		positionColumnModel.addColumn(isinCodeCI);
		positionColumnModel.addColumnName(isinCodeCI.getKey());
		positionColumnModel.addAlignment(SwingConstants.RIGHT);
		positionColumnModel.setComparator("ISINCode", new ColumnEditor());
		positionColumnModel.setFormat(isinCodeCI.getKey(), (Format)null);
		
		// CurrentLong and CurrentShort use the no-argument NumberFormatter2, unlike the price and
		// quantity columns further down, which get configured formatters.
		ColumnInfo currentLongCI = new ColumnInfo();
		currentLongCI.setKey("CurrentLong");
		currentLongCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "LONG"));
		
		positionColumnModel.addColumn(currentLongCI);
		positionColumnModel.addColumnName(currentLongCI.getKey());
		positionColumnModel.addAlignment(SwingConstants.RIGHT);
		positionColumnModel.setComparator("CurrentLong", CellEditorFactory.getInstance());
		positionColumnModel.setFormat(currentLongCI.getKey(), new NumberFormatter2());
		
		ColumnInfo currentShortCI = new ColumnInfo();
		currentShortCI.setKey("CurrentShort");
		currentShortCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "SHORT"));
		
		positionColumnModel.addColumn(currentShortCI);
		positionColumnModel.addColumnName(currentShortCI.getKey());
		positionColumnModel.addAlignment(SwingConstants.RIGHT);
		positionColumnModel.setComparator("CurrentShort", CellEditorFactory.getInstance());
		positionColumnModel.setFormat(currentShortCI.getKey(), new NumberFormatter2());

		// From here on every column goes into the account descriptor, which is the second
		// descriptor passed to TableFactory.
		ColumnInfo symbolCI = new ColumnInfo();
		symbolCI.setKey("Symbol");
		symbolCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		
		accountColumnModel.addColumn(symbolCI);
		accountColumnModel.addColumnName(symbolCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("Symbol", new ColumnEditor());
		accountColumnModel.setFormat(symbolCI.getKey(), (Format)null);
		
		ColumnInfo productTypeCI = new ColumnInfo();
		productTypeCI.setKey("ProductType");
		productTypeCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
		
		accountColumnModel.addColumn(productTypeCI);
		accountColumnModel.addColumnName(productTypeCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("ProductType", new ColumnEditor());
		accountColumnModel.setFormat(productTypeCI.getKey(), (Format)null);
		
		ColumnInfo expirationMonthCI = new ColumnInfo();
		expirationMonthCI.setKey("ExpirationMonth");
		expirationMonthCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
		
		accountColumnModel.addColumn(expirationMonthCI);
		accountColumnModel.addColumnName(expirationMonthCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("ExpirationMonth", new ColumnEditor());
		// ExpirationMonth uses MonthYearFormat, while ExpirationDate, OpeningDate and
		// LastOperation each get their own DateOnlyFormat.
		accountColumnModel.setFormat(expirationMonthCI.getKey(), new MonthYearFormat());
		
		ColumnInfo expirationDateCI = new ColumnInfo();
		expirationDateCI.setKey("ExpirationDate");
		expirationDateCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_DATE"));
		
		accountColumnModel.addColumn(expirationDateCI);
		accountColumnModel.addColumnName(expirationDateCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("ExpirationDate", new ColumnEditor());
		accountColumnModel.setFormat(expirationDateCI.getKey(), new DateOnlyFormat());
		
		ColumnInfo strikePriceCI = new ColumnInfo();
		strikePriceCI.setKey("StrikePrice");
		strikePriceCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		
		accountColumnModel.addColumn(strikePriceCI);
		accountColumnModel.addColumnName(strikePriceCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		// Each price column builds its own formatter with SubNumberPriceRounded and arguments 4
		// and 4, and turns grouping off. TransferPrice repeats these settings, so a change to one
		// does not reach the other.
		NumberFormatter2 strikePriceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		strikePriceFormatter.setGroupingUsed(false);
		accountColumnModel.setFormat(strikePriceCI.getKey(), strikePriceFormatter);
		
		ColumnInfo putCallCI = new ColumnInfo();
		putCallCI.setKey("PutCall");
		putCallCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		
		accountColumnModel.addColumn(putCallCI);
		accountColumnModel.addColumnName(putCallCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("PutCall", new ColumnEditor());
		accountColumnModel.setFormat(putCallCI.getKey(), (Format)null);

		ColumnInfo openingDateCI = new ColumnInfo();
		openingDateCI.setKey("OpeningDate");
		openingDateCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_OPENING_DATE"));
		
		accountColumnModel.addColumn(openingDateCI);
		accountColumnModel.addColumnName(openingDateCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("OpeningDate", new ColumnEditor());
		accountColumnModel.setFormat(openingDateCI.getKey(), new DateOnlyFormat());
		
		ColumnInfo lastOperationCI = new ColumnInfo();
		lastOperationCI.setKey("LastOperation");
		lastOperationCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_LAST_OPERATION"));
		
		accountColumnModel.addColumn(lastOperationCI);
		accountColumnModel.addColumnName(lastOperationCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("LastOperation", new ColumnEditor());
		accountColumnModel.setFormat(lastOperationCI.getKey(), new DateOnlyFormat());
		
		ColumnInfo openingLongCI = new ColumnInfo();
		openingLongCI.setKey("OpeningLong");
		openingLongCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_OPENING_LONG"));
		
		accountColumnModel.addColumn(openingLongCI);
		accountColumnModel.addColumnName(openingLongCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("OpeningLong", CellEditorFactory.getInstance());
		accountColumnModel.setFormat(openingLongCI.getKey(), new NumberFormatter2());
		
		ColumnInfo openingShortCI = new ColumnInfo();
		openingShortCI.setKey("OpeningShort");
		openingShortCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_OPENING_SHORT"));
		
		accountColumnModel.addColumn(openingShortCI);
		accountColumnModel.addColumnName(openingShortCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("OpeningShort", CellEditorFactory.getInstance());
		accountColumnModel.setFormat(openingShortCI.getKey(), new NumberFormatter2());
		
		ColumnInfo transferPriceCI = new ColumnInfo();
		transferPriceCI.setKey("TransferPrice");
		transferPriceCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFER_PRICE"));
		
		accountColumnModel.addColumn(transferPriceCI);
		accountColumnModel.addColumnName(transferPriceCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("TransferPrice", CellEditorFactory.getInstance());
		NumberFormatter2 transferPriceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		transferPriceFormatter.setGroupingUsed(false);
		accountColumnModel.setFormat(transferPriceCI.getKey(), transferPriceFormatter);
		
		ColumnInfo inAdvanceExerciseCI = new ColumnInfo();
		inAdvanceExerciseCI.setKey("InAdvanceExercise");
		inAdvanceExerciseCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_IN_ADV_EXERCISE"));
		
		accountColumnModel.addColumn(inAdvanceExerciseCI);
		accountColumnModel.addColumnName(inAdvanceExerciseCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("InAdvanceExercise", CellEditorFactory.getInstance());
		// InAdvanceExercise, InAdvanceAssignement, Exercise and Assignement each get a separate
		// SubNumberQuantityRoundedAdaptive formatter with arguments 3 and 3 and no grouping.
		NumberFormatter2 inAdvanceExceriseFormatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		inAdvanceExceriseFormatter.setGroupingUsed(false);
		accountColumnModel.setFormat(inAdvanceExerciseCI.getKey(), inAdvanceExceriseFormatter);
		
		ColumnInfo inAdvanceAssignmentCI = new ColumnInfo();
		// The key is spelled InAdvanceAssignement, and the setComparator literal repeats that
		// spelling. Changing one without the other breaks the link between the comparator and the
		// column.
		inAdvanceAssignmentCI.setKey("InAdvanceAssignement");
		inAdvanceAssignmentCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
		
		accountColumnModel.addColumn(inAdvanceAssignmentCI);
		accountColumnModel.addColumnName(inAdvanceAssignmentCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("InAdvanceAssignement", CellEditorFactory.getInstance());
		NumberFormatter2 inAdvanceAssignmentFormatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		inAdvanceAssignmentFormatter.setGroupingUsed(false);
		accountColumnModel.setFormat(inAdvanceAssignmentCI.getKey(), inAdvanceAssignmentFormatter);
		
		ColumnInfo exerciseCI = new ColumnInfo();
		exerciseCI.setKey("Exercise");
		exerciseCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_EXERCISE"));
		
		accountColumnModel.addColumn(exerciseCI);
		accountColumnModel.addColumnName(exerciseCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("Exercise", CellEditorFactory.getInstance());
		NumberFormatter2 exerciseFormatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		exerciseFormatter.setGroupingUsed(false);
		accountColumnModel.setFormat(exerciseCI.getKey(), exerciseFormatter);
		
		ColumnInfo assignmentCI = new ColumnInfo();
		// As with InAdvanceAssignement, the key Assignement appears both in setKey and in the
		// setComparator literal, so the two must stay equal.
		assignmentCI.setKey("Assignement");
		assignmentCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_ASSIGNMENT"));
		
		accountColumnModel.addColumn(assignmentCI);
		accountColumnModel.addColumnName(assignmentCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("Assignement", CellEditorFactory.getInstance());
		NumberFormatter2 assignmentFormatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
		assignmentFormatter.setGroupingUsed(false);
		accountColumnModel.setFormat(assignmentCI.getKey(), assignmentFormatter);
		
		ColumnInfo inTheMoneyAmountCI = new ColumnInfo();
		inTheMoneyAmountCI.setKey("InTheMoneyAmount");
		inTheMoneyAmountCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
		
		accountColumnModel.addColumn(inTheMoneyAmountCI);
		accountColumnModel.addColumnName(inTheMoneyAmountCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("InTheMoneyAmount", CellEditorFactory.getInstance());
		// InTheMoneyAmount uses the same quantity rounding as the four columns above, but with
		// arguments 6 and 6 instead of 3 and 3.
		NumberFormatter2 inTheMoneyAmountFormatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 6, 6);
		inTheMoneyAmountFormatter.setGroupingUsed(false);
		accountColumnModel.setFormat(inTheMoneyAmountCI.getKey(), inTheMoneyAmountFormatter);

		ColumnInfo typePosCI = new ColumnInfo();
		typePosCI.setKey("Type");
		typePosCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_PANEL_TYPEPOS_LABEL"));
		
		accountColumnModel.addColumn(typePosCI);
		accountColumnModel.addColumnName(typePosCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("Type", new ColumnEditor());
		// The Type, FailExecution, LetterMoney and BonisMalis columns each get a dedicated Format
		// for display, while Currency below gets a null Format like the other text columns.
		accountColumnModel.setFormat(typePosCI.getKey(), new PositionPosTypeFormat());

		ColumnInfo failExecutionCI = new ColumnInfo();
		failExecutionCI.setKey("FailExecution");
		failExecutionCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_FAIL_EXECUTION"));
		
		accountColumnModel.addColumn(failExecutionCI);
		accountColumnModel.addColumnName(failExecutionCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("FailExecution", new ColumnEditor());
		accountColumnModel.setFormat(failExecutionCI.getKey(), new ExecutionFailFormat());

		ColumnInfo letterMoneyCI = new ColumnInfo();
		letterMoneyCI.setKey("LetterMoney");
		letterMoneyCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_LETTER_MONEY"));
		
		accountColumnModel.addColumn(letterMoneyCI);
		accountColumnModel.addColumnName(letterMoneyCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("LetterMoney", new ColumnEditor());
		accountColumnModel.setFormat(letterMoneyCI.getKey(), new SecuritiesCashFormat());

		ColumnInfo bonisMalisCI = new ColumnInfo();
		bonisMalisCI.setKey("BonisMalis");
		bonisMalisCI.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_BONIS_MALIS"));
		
		accountColumnModel.addColumn(bonisMalisCI);
		accountColumnModel.addColumnName(bonisMalisCI.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("BonisMalis", new ColumnEditor());
		accountColumnModel.setFormat(bonisMalisCI.getKey(), new BonusMalusFormat());
		
		ColumnInfo currency = new ColumnInfo();
		currency.setKey("Currency");
		// The Currency header reuses the bundle key COLLGUARANTEES_CURRENCY_COLUMN_HEADER rather
		// than a positions-specific one.
		currency.setEntry(ResourceBundleRegistry.getString(getToolId(), "COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));
		
		accountColumnModel.addColumn(currency);
		accountColumnModel.addColumnName(currency.getKey());
		accountColumnModel.addAlignment(SwingConstants.RIGHT);
		accountColumnModel.setComparator("Currency", new ColumnEditor());
		accountColumnModel.setFormat(currency.getKey(), (Format)null);
		
		// applyTableColors builds a new map from the GuiConstants colours on each call, so both
		// descriptors get equal but separate palettes. It must run before createTable reads the
		// descriptors.
		applyTableColors(positionColumnModel);
		applyTableColors(accountColumnModel);
		
		// Both sides are created as ColumnHidingTable because base setFilters and setParameter
		// cast the locked table and the scrollable table to that class. Choosing another class
		// here would make those casts throw ClassCastException.
		SplitTable splitTable = TableFactory.createTable(model, ColumnHidingTable.class, ColumnHidingTable.class, 
				positionColumnModel, accountColumnModel, true, null, null, true, true, true, true, true,false,false,false,null);
		// Enables sorting when a header is clicked, which relies on the comparators registered for
		// each key above.
		splitTable.setSortOnClickEnabled(true);
		// The descriptors are cleared only after createTable has used them. They are local to this
		// method and are not used again after it returns.
		positionColumnModel.clear();
		accountColumnModel.clear();
		return splitTable;
	}

	/**
	 * Forwards each received string as a portfolio id to the frame. The cast requires this panel
	 * to be hosted in a RiskMarginsToolFrame, or it throws ClassCastException.
	 */
	@Override
	public void receive(String portfolioId) 
	{
		((RiskMarginsToolFrame)getFrame()).addToSelectedPortfolio(portfolioId);
	}


}
