package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.FlowLayout;
import java.text.Format;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

import unnamed.AccountTypeFormat;
import unnamed.AllocationTypeFormat;
import unnamed.ColorCellRenderer;
import unnamed.ComboBoxCellRenderer;
import unnamed.ComboCellEditor;
import unnamed.ComponentTable;
import unnamed.DateOnlyFormat;
import unnamed.FixedColumnSplitPane;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberCellFormatter;
import unnamed.ColumnRenderer;
import unnamed.StatusColorRenderer;
import unnamed.TableColumnModel2;
import unnamed.ToolWindow;
import unnamed.ToolTablePanel;

/**
 * encapsulate the GTable
 */
public class DepositedGuaranteesPanel2 extends ToolTablePanel{
	
	boolean alreadySubmitted = false;
	
	private List activeSubAccParams;
	private DefaultComboBoxModel allocationTypeComboBoxModel;
	Map comboMap = new HashMap();

	public DepositedGuaranteesPanel2(ToolWindow mainToolWindow, ModifyBulkDepositDialog dialogWindow){
		super(mainToolWindow, dialogWindow);
	}
	

	
	/**
	 * Loads the given rows into the table, replacing the combo model each row carries under
	 * "SubAccount" with the index, as a string, of its "COPY SubAccount" value in that model; the
	 * model itself is kept in comboMap under the row key. The params list is indexed by that same
	 * position, so it must line up with each row's combo entries.
	 */
	public void populateRows(List rows, List params){
		
		// The edit state is reset before any row is added, so every load starts with editable
		// combos and with submission not yet done.
		scheduleScrollReset();
		
		this.onCleanup();
		
		this.alreadySubmitted = false;
		
		this.activeSubAccParams = params;
		
		selectedRows = rows;
		
		for (int i = 0; i < rows.size(); i++){
			
			try {
				
				Map rowData = (Map) rows.get(i);
				
				DefaultComboBoxModel subAccountCBModel = (DefaultComboBoxModel) rowData.get("SubAccount");
				
				// getIndexOf returns -1 when the copied sub account is not in the model, and that
				// -1 is stored and bound below as "no selection".
				int accIndex = subAccountCBModel.getIndexOf(rowData.get("COPY SubAccount"));
				
				// The cell holds a string index rather than the model; the listener parses it back
				// with Integer.parseInt, so it must stay a decimal integer string.
				rowData.put("SubAccount", "" + accIndex);
				
				Object key = gTableModel.addRow(rowData);
				
				// Binding needs the key returned by addRow, so it can only happen after the row
				// exists in the table model.
				this.bindSubAccount(key, subAccountCBModel, accIndex);
				
				comboMap.put(key, subAccountCBModel);
				
			} catch (TableException e) {
				// A row that fails is skipped and the loop goes on, so a failing row leaves no
				// entry in comboMap.
				e.printStackTrace();
			}
			
		}
		
		myGTable.refresh();
		
	}
	
	/**
	 * Gives one row its own sub account renderer and editor built on that row's combo model; index
	 * picks the selection from activeSubAccParams, so it must be below that list's size or -1.
	 */
	void bindSubAccount(Object key, DefaultComboBoxModel cbModel, int index){
		
		// a negative index means no sub account is selected
		cbModel.setSelectedItem(index >= 0 ? this.activeSubAccParams.get(index) : null);
		// A new editor is built on every call, so rebinding after the model's entries are replaced
		// drops the old selection state.
		ComboCellEditor subAccountComboCellEditor = new ComboCellEditor(cbModel);
		subAccountComboCellEditor.setSelectedIndex(index);
		
		((ComponentTable) myGTable.getComponentTable()).setCellRenderer(key, "SubAccount", new ComboBoxCellRenderer(cbModel));
		((ComponentTable) myGTable.getComponentTable()).setCellEditor(key, "SubAccount", true, subAccountComboCellEditor);
		
	}
	
	/*
	 * Init the GUI components related with the table
	 */
	@Override
	protected void initContent() {
		
		/**
		 * Build the available combobox model
		 */
		allocationTypeComboBoxModel = new DefaultComboBoxModel();
		// The order of these three entries fixes the combo positions of the allocation types shown
		// in "BDDepositType".
		allocationTypeComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"ALLOCATION_TYPE_O"));
		allocationTypeComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"ALLOCATION_TYPE_OE"));
		allocationTypeComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"ALLOCATION_TYPE_F"));

		// Two column models are built: allocationResultColumns for the editable allocation and
		// result columns, subAccountResultColumns for the deposit data; both go to the table
		// factory together.
		TableColumnModel2 allocationResultColumns = new TableColumnModel2();
		allocationResultColumns.setFontAndLocaleProvider(new test.FontAndLocaleProvider());
		allocationResultColumns.setMessageBundle(new test.MessageBundleStrings());
		allocationResultColumns.setColumnRenderer(new ColumnRenderer(null));
		
		TableColumnModel2 subAccountResultColumns = new TableColumnModel2();
		subAccountResultColumns.setFontAndLocaleProvider(new test.FontAndLocaleProvider());
		subAccountResultColumns.setMessageBundle(new test.MessageBundleStrings());
		subAccountResultColumns.setColumnRenderer(new ColumnRenderer(null));
		
		//Tipo di allocazione
		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.setId("BDDepositType");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_TIPO_ALLOCAZIONE"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.selectColumn(columnInfo.getId());
		allocationResultColumns.setAlignment(4);
		allocationResultColumns.setColumnEditor("BDDepositType", new ColumnEditor());
		allocationResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		//SubAccount
		columnInfo = new ColumnInfo();
		columnInfo.setId("SubAccount");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"SUB_ACCOUNT"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.selectColumn(columnInfo.getId());
		allocationResultColumns.setAlignment(4);
		allocationResultColumns.setColumnEditor("SubAccount", new ColumnEditor());
		allocationResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		//AllocResult
		columnInfo = new ColumnInfo();
		columnInfo.setId("AllocResult");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"ALLOCATION_RESULT"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.selectColumn(columnInfo.getId());
		allocationResultColumns.setAlignment(4);
		allocationResultColumns.setColumnEditor("AllocResult", new ColumnEditor());
		allocationResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		//SubResult
		columnInfo = new ColumnInfo();
		columnInfo.setId("SubResult");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"SUBACCOUNT_RESULT"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.selectColumn(columnInfo.getId());
		allocationResultColumns.setAlignment(4);
		allocationResultColumns.setColumnEditor("SubResult", new ColumnEditor());
		allocationResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		//SubResultBool
		columnInfo = new ColumnInfo();
		// SubResultBool and AllocResultBool keep the boolean outcome next to the text result and
		// are hidden once the table exists.
		columnInfo.setId("SubResultBool");
		columnInfo.setTitle("SubResultBool");
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.selectColumn(columnInfo.getId());
		allocationResultColumns.setAlignment(4);
		allocationResultColumns.setColumnEditor("SubResultBool", new ColumnEditor());
		allocationResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		//AllocResultBool
		columnInfo = new ColumnInfo();
		columnInfo.setId("AllocResultBool");
		columnInfo.setTitle("AllocResultBool");
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.selectColumn(columnInfo.getId());
		allocationResultColumns.setAlignment(4);
		allocationResultColumns.setColumnEditor("AllocResultBool", new ColumnEditor());
		allocationResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// ABI Code
		columnInfo = new ColumnInfo();
		columnInfo.setId("AbiCode");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_ADERENTE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("AbiCode",  CellEditorFactory.createEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// AccountType
		columnInfo = new ColumnInfo();
		columnInfo.setId("AccountType");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"ACCOUNT_TYPE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("AccountType", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new AccountTypeFormat());
		
		// SubAccount
		columnInfo = new ColumnInfo();
		// "COPY SubAccount" keeps the sub account the row arrived with; populateRows and the
		// listener compare the edited combo against it to decide whether the row changed.
		columnInfo.setId("COPY SubAccount");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"SUB_ACCOUNT"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("COPY SubAccount", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// ISINCode
		columnInfo = new ColumnInfo();
		columnInfo.setId("ISINCode");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"ISIN_CODE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("ISINCode", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// DepositSerialNumber
		columnInfo = new ColumnInfo();
		columnInfo.setId("DepositSerialNumber");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_NUMERO_DEPOSITO"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("DepositSerialNumber",  CellEditorFactory.createEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// DepositType
		columnInfo = new ColumnInfo();
		columnInfo.setId("DepositType");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"TYPE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("DepositType", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// Description
		columnInfo = new ColumnInfo();
		columnInfo.setId("Description");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"DESCRIPTION"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("Description", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// BDDepositType
		columnInfo = new ColumnInfo();
		// "COPY BDDepositType" keeps the original allocation type for the same comparison. Its
		// editor is registered under "BDDepositType", not under this id.
		columnInfo.setId("COPY BDDepositType");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_BULK_DEPOSIT_TYPE"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("BDDepositType", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new AllocationTypeFormat(tool.getSession().getLocale()));
		
		// DepositDate
		columnInfo = new ColumnInfo();
		columnInfo.setId("DepositDate");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_DATA_DEPOSITO"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("DepositDate", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new DateOnlyFormat());
		
		// ExpirationDate
		columnInfo = new ColumnInfo();
		columnInfo.setId("ExpirationDate");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"EXPIRATION_DATE"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("ExpirationDate", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new DateOnlyFormat());
		
		// Quantity
		columnInfo = new ColumnInfo();
		columnInfo.setId("DepositQuantity");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"QUANTITY"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("DepositQuantity",  CellEditorFactory.createEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new NumberCellFormatter(new SubNumberQuantityRoundedAdaptive()));
		
		// Value
		columnInfo = new ColumnInfo();
		columnInfo.setId("Value");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_VALORE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("Value",  CellEditorFactory.createEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new NumberCellFormatter(new SubNumberQuantityRoundedAdaptive()));
		
		// Currency
		columnInfo = new ColumnInfo();
		columnInfo.setId("CurrencyId");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_VALUTA"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("CurrencyId", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// FaceValue
		columnInfo = new ColumnInfo();
		columnInfo.setId("FaceValue");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_FACE_VALUE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("FaceValue",  CellEditorFactory.createEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new NumberCellFormatter(new SubNumberQuantityRoundedAdaptive()));
		
		// covered position
		columnInfo = new ColumnInfo();
		columnInfo.setId("CoveredPosition");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_COVERED_POSITION"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("CoveredPosition", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// member description
		columnInfo = new ColumnInfo();
		columnInfo.setId("MemberDescription");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_MEMBER_DESCRIPTION"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("MemberDescription", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// BDMultiplier
		columnInfo = new ColumnInfo();
		columnInfo.setId("BDMultiplier");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_BULK_DEPOSIT_MULTIPLIER"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("BDMultiplier", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// DepositSerialNumber
		columnInfo = new ColumnInfo();
		// "DepositSerialNumber" is added a second time here with a different title and editor.
		columnInfo.setId("DepositSerialNumber");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_DEPOSIT_SERIAL_NUMBER"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("DepositSerialNumber", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// Ineligibility
		columnInfo = new ColumnInfo();
		columnInfo.setId("Ineligibility");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_INELIGIBILITY"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("Ineligibility", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		// ReturnDate
		columnInfo = new ColumnInfo();
		columnInfo.setId("ReturnDate");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"MAIN_TABLE_DATA_RITORNO"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("ReturnDate", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), new DateOnlyFormat());
		
		// Symbol
		columnInfo = new ColumnInfo();
		columnInfo.setId("Symbol");
		columnInfo.setTitle(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"SYMBOL"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.selectColumn(columnInfo.getId());
		subAccountResultColumns.setAlignment(4);
		subAccountResultColumns.setColumnEditor("Symbol", new ColumnEditor());
		subAccountResultColumns.setColumnFormat(columnInfo.getId(), (Format) null);
		
		/**
		 * CREATES THE TABLE model & TABLE
		 */
		allocationResultColumns.setCellRenderer(ColorCellRenderer.getInstance());
		subAccountResultColumns.setCellRenderer(ColorCellRenderer.getInstance());
		
		// The booleans set table behaviour in the factory's positional order; swapping any of them
		// changes the table without a compile error.
		myGTable = TableFactory.createTable( FixedColumnSplitPane.class, KeyedTableModel.class, ComponentTable.class, ComponentTable.class, subAccountResultColumns, allocationResultColumns, null, true, null, null, true, true, true, true, true, false, false, false, null);
        gTableModel = (KeyedTableModel) myGTable.getModel();

        ((ComponentTable) myGTable.getComponentTable()).setColumnRenderer("BDDepositType", (TableCellRenderer) new ComboBoxCellRenderer(allocationTypeComboBoxModel));
        ((ComponentTable) myGTable.getComponentTable()).setColumnRenderer("AllocResult", (TableCellRenderer) new StatusColorRenderer());
        ((ComponentTable) myGTable.getComponentTable()).setColumnRenderer("SubResult", (TableCellRenderer) new StatusColorRenderer());
        // Hidden columns still hold values, so setResult can write the boolean outcome here
        // without it showing.
        myGTable.setColumnVisible("SubResultBool", false);
        myGTable.setColumnVisible("AllocResultBool", false);

        // setto le opzioni per la mia tabella
        myGTable.setColumnsResizable(true);
        myGTable.setColumnsMovable(false);
        
		// The listener enables OK only when rows differ from their copies, and reloads a row's sub
		// accounts when its account type changes.
		gTableModel.addTableModelListener(new SubAccountTableListener(this));
    	
		// Both column models are cleared only after createTable has used them, so their columns
		// are not reused by any later step.
		allocationResultColumns.clear();
		subAccountResultColumns.clear();
		
	}
	
	/*
	 * init the GUI components related with this form (e.g. button panel)
	 */
	@Override
	protected void initActions(){
		
		okButton = new JButton(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"OK"));
		// OK starts disabled; only SubAccountTableListener turns it on, after an edit makes every
		// row differ from its original values.
		okButton.setEnabled(false);
		
	    okButton.addActionListener(new SubmitDepositedGuaranteesListener(this, new KeyedTableModel[] {this.gTableModel}));
	    
	
	    closeButton = new JButton(ResourceBundleRegistry.getString(this.tool.getSession().getLocale(),"CLOSE"));
	    closeButton.addActionListener(new CloseDepositedGuaranteesListener(this));
		
	    // Lay out the buttons from left to right.
	    buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout());
	    buttonPanel.add(okButton);
	    buttonPanel.add(closeButton);
		
	}

	/**
	 * After the results have been applied, the combobox returns to the neutral state
	 */
	@Override
	protected void onResultsApplied() {
		((ComponentTable) myGTable.getComponentTable()).setCellEditor(null, "BDDepositType", false, new ComboCellEditor(this.allocationTypeComboBoxModel));
		
		KeyedTableModel table = (KeyedTableModel) myGTable.getModel();
		
		for (int i = 0; i < table.getRowCount(); i++){
			
			Object key = table.getRowKey(i);
			
			((ComponentTable) myGTable.getComponentTable()).setCellEditor(key, "SubAccount", false, null);
			
		}
		
		myGTable.setRowSelectionAllowed(false);
				
	}
	
	/**
	 * defines the state in which the table will be after the windows it has been shown for the first time
	 */
	@Override
	protected void onCleanup(){
		
		((ComponentTable) myGTable.getComponentTable()).setCellEditor(null, "BDDepositType", true, new ComboCellEditor(this.allocationTypeComboBoxModel));
		myGTable.setRowSelectionAllowed(false);
		
	}
	
	/**
	 * Writes a result into the result column and its hidden boolean column, chosen by
	 * isAllocation. line is halved to find the row, so both even and odd lines map to one row:
	 * lines 4 and 5 both update row 2. A null resultStr throws on trim.
	 */
	public void setResult(boolean resultBool, String resultStr, int line, boolean isAllocation) {
	  	KeyedTableModel table = (KeyedTableModel) myGTable.getModel();
	  	String colName = "";
	  	String colNameBool = "";
	  	
	  	if (isAllocation){
		    	
	  		colName = "AllocResult";
	  		colNameBool = "AllocResultBool";
				
	  	} else{
			    	
	  		colName = "SubResult";
	  		colNameBool = "SubResultBool";
				
	  	}
	  	
			try {
				table.updateField(resultStr.trim(), table.getRowKey(line / 2) , colName);
				table.updateField(resultBool, table.getRowKey(line / 2), colNameBool);
			} catch (TableException e) {
				e.printStackTrace();
			}
			
			myGTable.refresh();
			// Each result also locks the table through onResultsApplied, so editing stops as soon
			// as the first result arrives.
			this.onResultsApplied();
			
		    myGTable.updateView();

	}

}
