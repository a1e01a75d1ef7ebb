/*
 * Shows position records from the data component registered as SubscribePositions in a split table
 * under a localized position limit title. createTableModel takes its table model from that
 * component. createTable describes the columns in two TableDescriptor objects: eight identifying
 * and current quantity columns go into the left one, and twenty-one instrument, date, quantity and
 * status columns go into the right one. Both descriptors get their colors applied and are then
 * passed, together with the model, to TableFactory, which builds the SplitTable with sorting on
 * click switched on. The panel reports itself as static data and supplies no action button.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.RiskMarginsBasePanel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.ColumnHidingTable;
import unnamed.AccountTypeFormat;
import unnamed.DateOnlyFormat;
import unnamed.TableDescriptor;
import unnamed.MonthYearFormat;
import unnamed.BonusMalusFormat;
import unnamed.ExecutionFailFormat;
import unnamed.SecuritiesCashFormat;
import unnamed.PositionPosTypeFormat;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.ResourceBundleRegistry;
import unnamed.StorageNameFormat;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import unnamed.ToolHost;

/**
 * Labels in this class are read from the bundle named by getToolId(), not from getBundleName() as
 * in the form panel.
 */
public class PositionLimitPanel extends RiskMarginsBasePanel
{

    public PositionLimitPanel(ToolHost host, Date date, LimitActionHandler handler) {
        super(host, date, handler);
        // This uses the same bundle key as getComponentName, so the container title and the
        // component name show the same text.
        getTableContainer().setTitle(ResourceBundleRegistry.getString(getToolId(), "POSITION_LIMIT_DEFINITION"));
    }

    @Override
    public boolean isStaticData()
    {
        // Returns a constant true, whatever date was passed to the constructor.
        return true;
    }

    @Override
    protected JButton createActionButton()
    {
        // Returns null, so this panel supplies no action button.
        return null;
    }

    @Override
    public String getComponentName()
    {
        return ResourceBundleRegistry.getString(getToolId(), "POSITION_LIMIT_DEFINITION");
    }

    @Override
    protected KeyedTableModel createTableModel()
    {
        // The data component is looked up by the name that getSubscribeName returns, so changing
        // that name changes where the table model comes from. The lookup result is used directly,
        // with no null check here.
        return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
    }

    @Override
    protected String getSubscribeName() 
    {
        return "SubscribePositions";
    }

    @Override
    protected TableContext createTable(KeyedTableModel model)
    {
        // The two descriptors describe the two halves of the split table. Each one gets its own
        // new settings, text strings and renderer objects of the same types.
        TableDescriptor rightModel 	= new TableDescriptor();
        rightModel.setContainerSettings(new FontAndLocaleProvider());
        rightModel.setTextSettings(new MessageBundleStrings());
        rightModel.setCellRenderer(new BaseCellRenderer());
        
        TableDescriptor leftModel 	= new TableDescriptor();
        leftModel.setContainerSettings(new FontAndLocaleProvider());
        leftModel.setTextSettings(new MessageBundleStrings());
        leftModel.setCellRenderer(new BaseCellRenderer());
    	
        // A new ColumnInfo is created for every column instead of reusing the one just added. For
        // each column, the info, its key as a column name and its alignment are appended together.
        // Keep these three calls together so their sequence matches the other columns. The literal
        // key given to setComparator must equal the key set on the ColumnInfo, while setFormat
        // reads the key back through getKey().
        ColumnInfo colInfo = new ColumnInfo();
        colInfo.setKey("MarketId");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	leftModel.addAlignment(SwingConstants.RIGHT);
    	leftModel.setComparator("MarketId", new ColumnEditor());
    	// Market ids are displayed through StorageNameFormat.
    	leftModel.setFormat(colInfo.getKey(), new StorageNameFormat());

    	colInfo = new ColumnInfo();
        colInfo.setKey("AbiCode");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	leftModel.addAlignment(SwingConstants.RIGHT);
    	// AbiCode, the long and short quantities, the prices and the exercise, assignment and
    	// in-the-money columns share the CellEditorFactory.getInstance() comparator. Every other
    	// column gets a new ColumnEditor.
    	leftModel.setComparator("AbiCode", CellEditorFactory.getInstance());
    	// A null format is passed for columns that have no dedicated formatter, such as AbiCode,
    	// SubAccount, SeriesId, ISINCode, Symbol, ProductType, PutCall and Currency.
    	leftModel.setFormat(colInfo.getKey(), null);

    	colInfo = new ColumnInfo();
        colInfo.setKey("AccountType");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	leftModel.addAlignment(SwingConstants.RIGHT);
    	leftModel.setComparator("AccountType", new ColumnEditor());
    	// Account types are displayed through AccountTypeFormat.
    	leftModel.setFormat(colInfo.getKey(), new AccountTypeFormat());

    	colInfo = new ColumnInfo();
        colInfo.setKey("SubAccount");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	leftModel.addAlignment(SwingConstants.RIGHT);
    	leftModel.setComparator("SubAccount", new ColumnEditor());
    	leftModel.setFormat(colInfo.getKey(), null);

    	colInfo = new ColumnInfo();
        colInfo.setKey("SeriesId");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	// SeriesId is the only column aligned LEFT; every other column in both descriptors is
    	// aligned RIGHT.
    	leftModel.addAlignment(SwingConstants.LEFT);
    	leftModel.setComparator("SeriesId", new ColumnEditor());
    	leftModel.setFormat(colInfo.getKey(), null);

    	colInfo = new ColumnInfo();
        colInfo.setKey("ISINCode");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	leftModel.addAlignment(SwingConstants.RIGHT);
    	leftModel.setComparator("ISINCode", new ColumnEditor());
    	leftModel.setFormat(colInfo.getKey(), null);

    	colInfo = new ColumnInfo();
        colInfo.setKey("CurrentLong");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "LONG"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	leftModel.addAlignment(SwingConstants.RIGHT);
    	leftModel.setComparator("CurrentLong", CellEditorFactory.getInstance());
    	// The current long and short quantities use a NumberFormatter2 built with no arguments, as
    	// do the opening long and short columns further down.
    	leftModel.setFormat(colInfo.getKey(), new NumberFormatter2());

    	colInfo = new ColumnInfo();
        colInfo.setKey("CurrentShort");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SHORT"));
    	leftModel.addColumn(colInfo);
    	leftModel.addColumnName(colInfo.getKey());
    	leftModel.addAlignment(SwingConstants.RIGHT);
    	leftModel.setComparator("CurrentShort", CellEditorFactory.getInstance());
    	leftModel.setFormat(colInfo.getKey(), new NumberFormatter2());

    	// From here on, columns are added to rightModel. The half a column appears in depends only
    	// on which descriptor receives its addColumn call.
    	colInfo = new ColumnInfo();
        colInfo.setKey("Symbol");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("Symbol", new ColumnEditor());
    	rightModel.setFormat(colInfo.getKey(), null);
        
    	colInfo = new ColumnInfo();
        colInfo.setKey("ProductType");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("ProductType", new ColumnEditor());
    	rightModel.setFormat(colInfo.getKey(), null);

    	colInfo = new ColumnInfo();
        colInfo.setKey("ExpirationMonth");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("ExpirationMonth", new ColumnEditor());
    	// The expiration month uses MonthYearFormat. The expiration, opening and last operation
    	// dates use DateOnlyFormat.
    	rightModel.setFormat(colInfo.getKey(), new MonthYearFormat());

    	colInfo = new ColumnInfo();
        colInfo.setKey("ExpirationDate");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_DATE"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("ExpirationDate", new ColumnEditor());
    	rightModel.setFormat(colInfo.getKey(), new DateOnlyFormat());

    	colInfo = new ColumnInfo();
        colInfo.setKey("StrikePrice");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("StrikePrice", CellEditorFactory.getInstance());

    	// Strike price gets its own NumberFormatter2, built with SubNumberPriceRounded and the
    	// arguments 4 and 4, with grouping turned off. TransferPrice below is built with the same
    	// arguments as a separate object.
    	NumberFormatter2 strikePriceFormatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        strikePriceFormatter.setGroupingUsed(false);
    	rightModel.setFormat(colInfo.getKey(), strikePriceFormatter);
        
    	colInfo = new ColumnInfo();
        colInfo.setKey("PutCall");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("PutCall", new ColumnEditor());
    	rightModel.setFormat(colInfo.getKey(), null);

    	colInfo = new ColumnInfo();
        colInfo.setKey("OpeningDate");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_OPENING_DATE"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("OpeningDate", new ColumnEditor());

        rightModel.setFormat(colInfo.getKey(), new DateOnlyFormat());

    	colInfo = new ColumnInfo();
        colInfo.setKey("LastOperation");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_LAST_OPERATION"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("LastOperation", new ColumnEditor());

        rightModel.setFormat(colInfo.getKey(), new DateOnlyFormat());
    	
    	colInfo = new ColumnInfo();
        colInfo.setKey("OpeningLong");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_OPENING_LONG"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("OpeningLong", CellEditorFactory.getInstance());

        rightModel.setFormat(colInfo.getKey(), new NumberFormatter2());
        
        colInfo = new ColumnInfo();
        colInfo.setKey("OpeningShort");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_OPENING_SHORT"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("OpeningShort", CellEditorFactory.getInstance());

        rightModel.setFormat(colInfo.getKey(), new NumberFormatter2());
        
    	colInfo = new ColumnInfo();
        colInfo.setKey("TransferPrice");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFER_PRICE"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("TransferPrice", CellEditorFactory.getInstance());
    	
    	// formatter is reused only as a variable. A new NumberFormatter2 is built for each of the
    	// following columns, so a setting changed on one column's formatter does not reach the
    	// others.
    	NumberFormatter2 formatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        formatter.setGroupingUsed(false);
    	
    	rightModel.setFormat(colInfo.getKey(), formatter);
        
    	colInfo = new ColumnInfo();
        colInfo.setKey("InAdvanceExercise");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_IN_ADV_EXERCISE"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("InAdvanceExercise", CellEditorFactory.getInstance());

        // InAdvanceExercise, InAdvanceAssignement, Exercise and Assignement each use
        // SubNumberQuantityRoundedAdaptive with the arguments 3 and 3. InTheMoneyAmount uses the
        // same class with 6 and 6.
        formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
        formatter.setGroupingUsed(false);
        
        rightModel.setFormat(colInfo.getKey(), formatter);
        
        colInfo = new ColumnInfo();
        // Keys such as InAdvanceAssignement, Assignement and BonisMalis are matched exactly as
        // written, so they must keep the same spelling as the setComparator literal on the same
        // column.
        colInfo.setKey("InAdvanceAssignement");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("InAdvanceAssignement", CellEditorFactory.getInstance());

        formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
        formatter.setGroupingUsed(false);
        
        rightModel.setFormat(colInfo.getKey(), formatter);
        
        colInfo = new ColumnInfo();
        colInfo.setKey("Exercise");
    	colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_EXERCISE"));
    	rightModel.addColumn(colInfo);
    	rightModel.addColumnName(colInfo.getKey());
    	rightModel.addAlignment(SwingConstants.RIGHT);
    	rightModel.setComparator("Exercise", CellEditorFactory.getInstance());
        
        formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
        formatter.setGroupingUsed(false);
        
        rightModel.setFormat(colInfo.getKey(), formatter);

    	colInfo = new ColumnInfo();
        colInfo.setKey("Assignement");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_ASSIGNMENT"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("Assignement", CellEditorFactory.getInstance());

        formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 3, 3);
        formatter.setGroupingUsed(false);
        
        rightModel.setFormat(colInfo.getKey(), formatter);

    	colInfo = new ColumnInfo();
        colInfo.setKey("InTheMoneyAmount");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("InTheMoneyAmount", CellEditorFactory.getInstance());

        formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 6, 6);
        formatter.setGroupingUsed(false);
        
        rightModel.setFormat(colInfo.getKey(), formatter);

    	colInfo = new ColumnInfo();
        colInfo.setKey("Type");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_PANEL_TYPEPOS_LABEL"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("Type", new ColumnEditor());

        // Type, FailExecution, LetterMoney and BonisMalis each get their own format class and a
        // new ColumnEditor comparator.
        rightModel.setFormat(colInfo.getKey(), new PositionPosTypeFormat());

    	colInfo = new ColumnInfo();
        colInfo.setKey("FailExecution");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_FAIL_EXECUTION"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("FailExecution", new ColumnEditor());

        rightModel.setFormat(colInfo.getKey(), new ExecutionFailFormat());
        
    	colInfo = new ColumnInfo();
        colInfo.setKey("LetterMoney");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_LETTER_MONEY"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("LetterMoney", new ColumnEditor());

        rightModel.setFormat(colInfo.getKey(), new SecuritiesCashFormat());
        
    	colInfo = new ColumnInfo();
        colInfo.setKey("BonisMalis");
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "POSITION_BONIS_MALIS"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("BonisMalis", new ColumnEditor());

        rightModel.setFormat(colInfo.getKey(), new BonusMalusFormat());
        
        colInfo = new ColumnInfo();
        colInfo.setKey("Currency");
        // The Currency header comes from a key with the COLLGUARANTEES prefix rather than a
        // POSITION key, and the column has no format.
        colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));
        rightModel.addColumn(colInfo);
        rightModel.addColumnName(colInfo.getKey());
        rightModel.addAlignment(SwingConstants.RIGHT);
        rightModel.setComparator("Currency", new ColumnEditor());

        rightModel.setFormat(colInfo.getKey(), null);
    	
    	// Colors are applied to both descriptors before they are handed to the factory.
    	applyTableColors(leftModel);
    	applyTableColors(rightModel);
        
        // The factory receives the model, ColumnHidingTable as the class for each half, and the
        // left descriptor before the right one. The remaining flags and nulls are passed as they
        // stand.
        SplitTable table = TableFactory.createTable(model,
        		ColumnHidingTable.class,
        		ColumnHidingTable.class,
				leftModel,
				rightModel,
				true,
				null,
				null,
				true, true, true, true, true, false, false, false, null);

        // Sorting on header click is switched on only after the table has been created.
        table.setSortOnClickEnabled(true);
        // Both descriptors are cleared once the table exists. They are local to this method and
        // are not referenced again in this class.
        leftModel.clear();
        rightModel.clear();
        return table;
    }

}
