/*
 * Shows a two-part table of positions for the user to correct, collects a Volume and an Operation
 * for each row, and enables submission only when every row has a volume. initContent builds two
 * column descriptors, turns them into a SplitTable through TableFactory, and registers a
 * MassiveUploadRowListener on the model. That listener calls updateOkButton after each cell
 * update. initActions creates the OK and Close buttons. loadRows first reinstalls the editors
 * through onCleanup, then adds rows and recomputes the OK state. It therefore depends on
 * initContent and initActions having already set myGTable, gTableModel, operationStringModel and
 * okButton, and onResultsApplied later removes those editors again.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.FlowLayout;
import java.text.Format;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * Uses inherited fields that are never declared here (tool, myGTable, gTableModel, okButton,
 * closeButton, buttonPanel); initContent fills the table fields and initActions fills the button
 * fields, so the other methods must run after both.
 */
public class RectifyPanel extends ToolTablePanel<SplitTable> {

	/**
	 * When true, updateOkButton disables OK whatever the volumes hold. The field is
	 * package-private, and within this file only loadRows writes it, resetting it to false for
	 * each new load.
	 */
	boolean alreadySubmitted = false;
	
    /**
     * Holds the two localized Operation labels in a fixed order, raise first and lower second. The
     * same array feeds both the Operation renderer and the combo editor that onCleanup installs,
     * so both show the same choices in the same order.
     */
    protected String[] operationStringModel;
    /**
     * Keeps the MassiveUploadRowListener instance registered on gTableModel. That listener removes
     * itself from the model and adds itself back around its own work, so its revalidation and OK
     * refresh do not trigger it again.
     */
    protected TableModelListener tableModelListener;

	/**
	 * Passes the owning window and dialog up and does nothing else; every field of this class is
	 * set later by initContent, initActions or loadRows.
	 */
	public RectifyPanel(ToolWindow t, MultipleSelectionDialog4 d) {
		super(t, d);
	}

	/**
	 * @param keys
	 */
    public void loadRows(List keys) {
    	// Puts back the Volume and Operation editors that onResultsApplied removed, so a table
    	// that has already shown results becomes editable again for the new rows.
    	onCleanup();
    	// Cleared before updateOkButton runs at the end, otherwise a previous submission would
    	// keep OK disabled for the new rows.
    	alreadySubmitted = false;
    	
    	// With an empty list, addRows is skipped and updateOkButton judges whatever rows the model
    	// already holds. If the model holds no rows at all, the volume loop finds nothing missing
    	// and OK is enabled.
    	if(keys.size()>0)
			try {
        		gTableModel.addRows(keys);
			} catch (TableException e) {
				// A failed add stores none of the rows; it is printed and shown to the user, and OK
				// stays disabled.
				e.printStackTrace();
				// Disabled explicitly here because the return below skips the updateOkButton call
				// at the end of the method.
				okButton.setEnabled(false);
				JOptionPane.showMessageDialog(null, e.toString());
				// Leaves the method without recomputing the OK state, so OK stays disabled after a
				// failed load.
				return;
			}
    	// Recomputed here rather than left to MassiveUploadRowListener, because that listener only
    	// acts on UPDATE events.
    	updateOkButton();
	}
	
    
    // ToolTablePanel method implementations: 
    
	/**
	 * It must initialize the table, the tableModel and the table listener:
	 * myGTable, gTableModel, tableModelListener;
	 */
	@Override
	protected void initContent() {
        // Built first because the Operation renderer created later in this method and the combo
        // editor in onCleanup both read this array. Each label is looked up by the tool's id.
        operationStringModel = new String[] {
        		ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECTIFY_DIALOG_RAISE_RADIOBUTTON"),
        		ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECTIFY_DIALOG_LOWER_RADIOBUTTON")
        };
    	// The upper descriptor receives the editable columns (Volume, Operation, Result) plus a
    	// hidden Color column. The lower descriptor receives the position detail columns. Both get
    	// the same font, locale and text settings.
    	TableDescriptor columnmodelUpper = new TableDescriptor();
    	columnmodelUpper.setContainerSettings(new FontAndLocaleProvider());
    	columnmodelUpper.setTextSettings(new MessageBundleStrings());
    	TableDescriptor columnmodelLower = new TableDescriptor();
    	columnmodelLower.setContainerSettings(new FontAndLocaleProvider());
    	columnmodelLower.setTextSettings(new MessageBundleStrings());
    	// Every column below follows the same steps: set the key, set a header looked up by tool
    	// id, call addColumn, addColumnName and addAlignment once each, then set a comparator and
    	// a format under that same key.
    	ColumnInfo colInfo = null;
            colInfo = new ColumnInfo();
            colInfo.setKey("Volume");
            colInfo.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()),"VOLUME"));
            columnmodelUpper.addColumn(colInfo);
            columnmodelUpper.addColumnName(colInfo.getKey());
            columnmodelUpper.addAlignment(SwingConstants.RIGHT);
            // Numeric columns such as Volume, CurrentLong, StrikePrice and the quantity columns
            // share the single CellEditorFactory instance as comparator. Text and coded columns
            // each get a new ColumnEditor.
            columnmodelUpper.setComparator("Volume", CellEditorFactory.getInstance());
            columnmodelUpper.setFormat(colInfo.getKey(), (Format) null);

            colInfo = new ColumnInfo();
            colInfo.setKey("Operation");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OPERATION"));
            columnmodelUpper.addColumn(colInfo);
            columnmodelUpper.addColumnName(colInfo.getKey());
            columnmodelUpper.addAlignment(SwingConstants.RIGHT);
            columnmodelUpper.setComparator("Operation", new ColumnEditor());
            columnmodelUpper.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("Result");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
            columnmodelUpper.addColumn(colInfo);
            columnmodelUpper.addColumnName(colInfo.getKey());
            columnmodelUpper.addAlignment(SwingConstants.RIGHT);
            columnmodelUpper.setComparator("Result", new ColumnEditor());
            columnmodelUpper.setFormat(colInfo.getKey(), (Format) null);            

            // The lower descriptor starts here. MarketId is shown through StorageNameFormat, while
            // ISINCode, SubAccount and AbiCode have a null format.
            colInfo = new ColumnInfo();
            colInfo.setKey("MarketId");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MARKET"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("MarketId", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), new StorageNameFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("ISINCode");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ISIN_CODE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("ISINCode", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("SubAccount");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SUB_ACCOUNT"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("SubAccount", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("CurrentLong");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"LONG"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("CurrentLong", CellEditorFactory.getInstance());
            // CurrentLong, CurrentShort, OpeningLong and OpeningShort all use a NumberFormatter2
            // built with the no-argument constructor.
            columnmodelLower.setFormat(colInfo.getKey(), new NumberFormatter2());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("CurrentShort");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SHORT"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("CurrentShort", CellEditorFactory.getInstance());
            columnmodelLower.setFormat(colInfo.getKey(), new NumberFormatter2());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("AbiCode");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ABI_CODE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("AbiCode", CellEditorFactory.getInstance());
            columnmodelLower.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("AccountType");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ACCOUNT_TYPE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("AccountType", new ColumnEditor());
            // AccountType, ExpirationMonth, the date columns, Type, FailExecution, LetterMoney and
            // BonisMalis each get their own dedicated Format object. The remaining lower columns
            // pass a null format.
            columnmodelLower.setFormat(colInfo.getKey(), new AccountTypeFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("SeriesId");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SERIES_NAME"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            // SeriesId is the only column aligned LEFT; every other column in both descriptors is
            // aligned RIGHT.
            columnmodelLower.addAlignment(SwingConstants.LEFT);
            columnmodelLower.setComparator("SeriesId", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("Symbol");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SYMBOL"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("Symbol", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("ProductType");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"PRODUCT_TYPE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("ProductType", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("ExpirationMonth");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"EXPIRATION_MONTH"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("ExpirationMonth", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), new MonthYearFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("ExpirationDate");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"EXPIRATION_DATE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("ExpirationDate", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), new DateOnlyFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("StrikePrice");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"STRIKE_PRICE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("StrikePrice", CellEditorFactory.getInstance());
            // The formatter variable is reused for later columns, but each column gets a freshly
            // constructed NumberFormatter2. That is why setCheckSignificantFractionDigits(false)
            // is repeated after every construction and not applied only once.
            NumberFormatter2 formatter = new NumberFormatter2(new SubNumberPriceRounded(),4,4);
    		formatter.setCheckSignificantFractionDigits(false);
    		columnmodelLower.setFormat(colInfo.getKey(), formatter);
    		
            colInfo = new ColumnInfo();
            colInfo.setKey("PutCall");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"PUT_CALL"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("PutCall", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), (Format) null);
            
            colInfo = new ColumnInfo();
            colInfo.setKey("OpeningDate");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_OPENING_DATE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("OpeningDate", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), new DateOnlyFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("LastOperation");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_LAST_OPERATION"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("LastOperation", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(), new DateOnlyFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("OpeningLong");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_OPENING_LONG"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("OpeningLong", CellEditorFactory.getInstance());
            columnmodelLower.setFormat(colInfo.getKey(), new NumberFormatter2());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("OpeningShort");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_OPENING_SHORT"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("OpeningShort", CellEditorFactory.getInstance());
            columnmodelLower.setFormat(colInfo.getKey(), new NumberFormatter2());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("TransferPrice");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"TRANSFER_PRICE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("TransferPrice", CellEditorFactory.getInstance());
            // TransferPrice uses the same formatter settings as StrikePrice: SubNumberPriceRounded
            // with arguments 4 and 4.
            formatter = new NumberFormatter2(new SubNumberPriceRounded(),4,4);
    		formatter.setCheckSignificantFractionDigits(false);
    		columnmodelLower.setFormat(colInfo.getKey(), formatter);
    		
            colInfo = new ColumnInfo();
            colInfo.setKey("InAdvanceExercise");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_IN_ADV_EXERCISE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("InAdvanceExercise", CellEditorFactory.getInstance());
            // InAdvanceExercise, InAdvanceAssignement, Exercise and Assignement all use
            // SubNumberQuantityRoundedAdaptive with arguments 3 and 3. InTheMoneyAmount uses the
            // same class with 6 and 6.
            formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
    		formatter.setCheckSignificantFractionDigits(false);
    		columnmodelLower.setFormat(colInfo.getKey(), formatter);
    		
            colInfo = new ColumnInfo();
            // The key is used exactly as spelled here. Keys are the names the model is read by, as
            // the lookups of "Volume" in updateOkButton and of other keys in
            // MassiveUploadRowListener show.
            colInfo.setKey("InAdvanceAssignement");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("InAdvanceAssignement", CellEditorFactory.getInstance());
            formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
    		formatter.setCheckSignificantFractionDigits(false);
    		columnmodelLower.setFormat(colInfo.getKey(), formatter);
    		
            colInfo = new ColumnInfo();
            colInfo.setKey("Exercise");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_EXERCISE"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("Exercise", CellEditorFactory.getInstance());
            formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
    		formatter.setCheckSignificantFractionDigits(false);
    		columnmodelLower.setFormat(colInfo.getKey(), formatter);
    		
            colInfo = new ColumnInfo();
            colInfo.setKey("Assignement");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_ASSIGNMENT"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("Assignement", CellEditorFactory.getInstance());
            formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),3,3);
    		formatter.setCheckSignificantFractionDigits(false);
    		columnmodelLower.setFormat(colInfo.getKey(), formatter);
    		
            colInfo = new ColumnInfo();
            colInfo.setKey("InTheMoneyAmount");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("InTheMoneyAmount", CellEditorFactory.getInstance());
            formatter = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),6,6);
    		formatter.setCheckSignificantFractionDigits(false);
    		columnmodelLower.setFormat(colInfo.getKey(), formatter);
    		
            colInfo = new ColumnInfo();
            colInfo.setKey("Type");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITION_PANEL_TYPEPOS_LABEL"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("Type", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(),new PositionPosTypeFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("FailExecution");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITION_FAIL_EXECUTION"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("FailExecution", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(),new ExecutionFailFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("LetterMoney");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITION_LETTER_MONEY"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("LetterMoney", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(),new SecuritiesCashFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("BonisMalis");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"POSITION_BONIS_MALIS"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("BonisMalis", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(),new BonusMalusFormat());
            
            colInfo = new ColumnInfo();
            colInfo.setKey("Currency");
            colInfo.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));
            columnmodelLower.addColumn(colInfo);
            columnmodelLower.addColumnName(colInfo.getKey());
            columnmodelLower.addAlignment(SwingConstants.RIGHT);
            columnmodelLower.setComparator("Currency", new ColumnEditor());
            columnmodelLower.setFormat(colInfo.getKey(),(Format) null);
            
            // Color goes to the upper descriptor with the literal header "COLOR" instead of a
            // looked-up string; show("Color", false) later hides it. ColorCellRenderer is set on
            // both descriptors.
            colInfo = new ColumnInfo();
            colInfo.setKey("Color");
            colInfo.setEntry("COLOR");
            columnmodelUpper.addColumn(colInfo);
            columnmodelUpper.addColumnName(colInfo.getKey());
            columnmodelUpper.addAlignment(SwingConstants.RIGHT);
            columnmodelUpper.setComparator("Color", new ColumnEditor());
            columnmodelUpper.setFormat(colInfo.getKey(),(Format) null);
            columnmodelUpper.setCellRenderer(ColorCellRenderer.getInstance());
            columnmodelLower.setCellRenderer(ColorCellRenderer.getInstance());
        
	        // One property map is passed to both descriptors so the two halves share colors. The
	        // odd/even entries give row striping, and the remaining keys cover selected cells and
	        // the connection-down, connection-warning and inactive-status cell states.
	        Map rendererProperties = new HashMap();
	        rendererProperties.put(
	        		"Table.ForegroundOdd", 
	        		GuiConstants.TABLE_FOREGROUND_COLOR);
	        rendererProperties.put(
	        		"Table.BackgroundOdd", 
	        		GuiConstants.TABLE_BACKGROUND_COLOR);
	        rendererProperties.put(
	        		"Table.ForegroundEven", 
	        		GuiConstants.DEFAULT_FOREGROUND_COLOR);
	        rendererProperties.put(
	        		"Table.BackgroundEven", 
	        		GuiConstants.ALTERNATE_ROW_COLOR);
	        rendererProperties.put(
	        		"Table.SelectedCellForeground", 
	        		GuiConstants.SELECTION_FOREGROUND_COLOR);
	        rendererProperties.put(
	        		"Table.SelectedCellBackground", 
	        		GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
	        rendererProperties.put(
	        		"Table.ConnectionDownCellBackground", 
	        		GuiConstants.RED_COLOR);  
	        rendererProperties.put(
	        		"Table.ConnectionDownCellForeground", 
	        		GuiConstants.WHITE_COLOR);  
	        rendererProperties.put(
	        		"Table.ConnectionWarningCellBackground", 
	        		GuiConstants.SALMON_COLOR);  
	        rendererProperties.put(
	        		"Table.ConnectionWarningCellForeground", 
	        		GuiConstants.WHITE_ALT_COLOR);  
	        rendererProperties.put(
	        		"Table.InactiveStatusCellBackground", 
	        		GuiConstants.YELLOW_COLOR);  
	        rendererProperties.put(
	        		"Table.InactiveStatusCellForeground", 
	        		GuiConstants.BLACK_COLOR);  
        
        // Both descriptors receive the same map object, not separate copies made here.
        columnmodelUpper.setColors(rendererProperties);
        columnmodelLower.setColors(rendererProperties);
            
        // The first arguments give the table class, the model class, EditableColumnTable for each
        // half, then the lower descriptor before the upper one. The main table is later cast to
        // EditableColumnTable, which relies on this choice of class.
        myGTable = TableFactory.createTable(
        								SplitTable.class,
										KeyedTableModel.class,
         								EditableColumnTable.class,
        								EditableColumnTable.class,
        								columnmodelLower,
        								columnmodelUpper,
        								null,
        								true,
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
        //Reload the table model from the GTable
        gTableModel = myGTable.getModel();

        
        ((EditableColumnTable)myGTable.getMainTable()).setColumnRenderer("Volume", (TableCellRenderer) new StripedCellRenderer());
        ((EditableColumnTable)myGTable.getMainTable()).setColumnRenderer("Operation",  (TableCellRenderer) new ComboBoxCellRenderer(new DefaultComboBoxModel(operationStringModel)));
        ((EditableColumnTable)myGTable.getMainTable()).setColumnRenderer("Result",  (TableCellRenderer) new TooltipCellRenderer());
        // Caps the Result column at 200 pixels; the TooltipCellRenderer set on it just above gives
        // that column a cell tooltip.
        myGTable.getColumn("Result").setMaxWidth(200);
        myGTable.setSortOnClickEnabled(true);
        // Color stays in the model and keeps its renderer but is not displayed.
        myGTable.show("Color", false);
        // Turns off the header popup menu while keeping sort-on-click enabled from the line above.
        myGTable.setEnabledHeaderPopupMenu(false);
        // Registered only after gTableModel has been assigned, because the listener reads
        // owner.gTableModel and owner.tool when it handles an update.
        tableModelListener = new MassiveUploadRowListener(this);
        gTableModel.addTableModelListener(tableModelListener);
        // Both descriptors are cleared only after createTable has taken them and the column
        // renderers have been set.
        columnmodelLower.clear();
        columnmodelUpper.clear();
	}
	
	
	/**
	 * Enables the OK button only when the rows have not been submitted yet
	 * and every row has a non-empty volume.
	 */
	final void updateOkButton() {
		// Starts as true, so with zero rows the loop never runs and OK is enabled unless
		// alreadySubmitted is set.
		boolean ready = true;
		if (!alreadySubmitted){
			// m is a view index. convertRowViewToRowKey maps it to the key that getValueAt
			// expects, so the scan follows the current sort order but still visits every row. For
			// example, with three rows where the second has Volume "", the check fails at m=1 and
			// the loop breaks.
			for(int m=0; m<gTableModel.getRowCount(); m++) {
				// Both null and "" count as missing. A value of " " or any non-String object
				// counts as filled, because equals("") is false for them.
				if( ( gTableModel.getValueAt(myGTable.convertRowViewToRowKey(m), "Volume")  == null ) || 
						(gTableModel.getValueAt(myGTable.convertRowViewToRowKey(m),"Volume").equals(""))){
					ready=false;
					break;
				}
	    	}
			
		}else {
			// After a submission, OK stays off no matter what the volumes hold.
			ready = false;
		}
		if (ready) {
			okButton.setEnabled(true);
		}
		else {
			okButton.setEnabled(false);
		}
	}
	
	/**
	 * It must initialize the actions buttons:
	 * okButton, closeButton
	 */
	@Override
	protected void initActions() {
        // OK starts disabled until updateOkButton finds a Volume in every row.
        okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
        okButton.setEnabled(false);
        // The submit listener and the close listener below both receive this panel, which gives
        // them access to its package-private state.
        okButton.addActionListener(new BatchSubmitListener(this));
        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
        closeButton.addActionListener(new ConfirmCloseListener(this));
	    // Both buttons sit in a FlowLayout panel in a fixed order, OK first and Close second.
	    buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout());
	    buttonPanel.add(okButton);
	    buttonPanel.add(closeButton);
	}
	
	/**
	 * Resets the Volume and Operation column editors and disables row selection.
	 */
	@Override
	protected void onResultsApplied() {
        ((EditableColumnTable)myGTable.getMainTable()).setColumnEditor(null, "Volume", false, null);
        ((EditableColumnTable)myGTable.getMainTable()).setColumnEditor(null, "Operation",  true, null);
        // Row selection is switched off here just as in onCleanup, so rows cannot be selected
        // either before or after results are applied.
        myGTable.setRowSelectionAllowed(false);
	}
	
	/**
	 * Installs the Volume and Operation editors again; called when new rows are loaded.
	 */
	@Override
	protected void onCleanup() {
        ((EditableColumnTable)myGTable.getMainTable()).setColumnEditor(null, "Volume", true, new NumericFieldFormatter(new JFormattedTextField()));
        ((EditableColumnTable)myGTable.getMainTable()).setColumnEditor(null, "Operation",  true, new ComboCellEditor(new DefaultComboBoxModel(operationStringModel)));
        // Builds new editors on each call: a NumericFieldFormatter over a new JFormattedTextField
        // for Volume, and a ComboCellEditor over a new combo model from operationStringModel for
        // Operation. That array must already exist, so initContent has to run before loadRows
        // calls this.
        myGTable.setRowSelectionAllowed(false);
	}
}
