/*
 * Shows a split table of deposited guarantees in which each row's allocation type and sub account
 * can be changed, with OK and Close buttons below it. initContent builds the columns of both table
 * halves and installs the combo and status renderers, and initActions creates the buttons.
 * populateRows then loads the rows: it turns each row's sub account combo model into an index
 * string and gives the row its own combo editor through bindSubAccount. SubAccountTableListener
 * watches edits and enables OK only when every row differs from its COPY columns. setResult writes
 * submission outcomes back into the result columns, after which onResultsApplied locks editing
 * until the next populateRows.
 */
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
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import unnamed.AccountTypeFormat;
import unnamed.AllocationTypeFormat;
import unnamed.ColorCellRenderer;
import unnamed.ComboBoxCellRenderer;
import unnamed.ComboCellEditor;
import unnamed.EditableColumnTable;
import unnamed.DateOnlyFormat;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.StatusColorRenderer;
import unnamed.TableDescriptor;
import unnamed.ToolWindow;
import unnamed.ToolTablePanel;

/**
 * encapsulate the GTable
 */
public class DepositedGuaranteesPanel2 extends ToolTablePanel<SplitTable>{
	
	/**
	 * Reset to false by populateRows; while it is true, SubAccountTableListener keeps the OK
	 * button disabled whatever the rows contain.
	 */
	boolean alreadySubmitted = false;
	
	/**
	 * Sub account list passed to populateRows; bindSubAccount takes the initially selected item
	 * from it, using an index that was found in the row's own combo model, so an index from one
	 * list is used to read the other.
	 */
	private List activeSubAccParams;
	/**
	 * Three localized allocation type labels, shared by the BDDepositType column renderer and by
	 * every combo editor that onCleanup and onResultsApplied install for that column.
	 */
	private DefaultComboBoxModel allocationTypeComboBoxModel;
	/**
	 * Maps each row key returned by addRow to that row's own sub account combo model;
	 * SubAccountTableListener reads it to refill a row's choices and to turn the index string in
	 * the SubAccount cell back into an item.
	 */
	Map comboMap = new HashMap();

	public DepositedGuaranteesPanel2(ToolWindow mainToolWindow, ModifyBulkDepositDialog dialogWindow){
		super(mainToolWindow, dialogWindow);
	}
	

	
	/**
	 * Replaces the editing state with the given rows: onCleanup reopens the allocation type
	 * editor, alreadySubmitted is cleared and each row map is added to the model. Every row must
	 * carry its sub account choices as a DefaultComboBoxModel under "SubAccount" and its current
	 * sub account under "COPY SubAccount"; the caller's row map is modified before it is added.
	 */
	public void populateRows(List rows, List params){
		
		scheduleScrollReset();
		
		// Runs before any row is added, so the BDDepositType column is editable again after an
		// earlier onResultsApplied locked it.
		this.onCleanup();
		
		this.alreadySubmitted = false;
		
		this.activeSubAccParams = params;
		
		selectedRows = rows;
		
		for (int i = 0; i < rows.size(); i++){
			
			// A TableException on one row is printed and the loop moves on, so that row gets no
			// editor and no comboMap entry.
			try {
				
				Map rowData = (Map) rows.get(i);
				
				DefaultComboBoxModel subAccountCBModel = (DefaultComboBoxModel) rowData.get("SubAccount");
				
				// getIndexOf gives the position of the current sub account in the choices: with
				// choices [S1, S2] and a COPY value of S2 the result is 1, and a value not in the
				// list gives -1, which bindSubAccount treats as no selection.
				int accIndex = subAccountCBModel.getIndexOf(rowData.get("COPY SubAccount"));
				
				// The cell keeps the position as a string such as "1" instead of the model;
				// SubAccountTableListener parses it back with Integer.parseInt and finds the model
				// in comboMap.
				rowData.put("SubAccount", "" + accIndex);
				
				Object key = gTableModel.addRow(rowData);
				
				// Renderer and editor are registered per row key and column, so bindSubAccount can
				// only run after addRow has returned the key.
				this.bindSubAccount(key, subAccountCBModel, accIndex);
				
				// Stored under the same key, so that a later account type change can refill this
				// exact model.
				comboMap.put(key, subAccountCBModel);
				
			} catch (TableException e) {
				e.printStackTrace();
			}
			
		}
		
		// One repaint after the whole batch instead of one per row.
		myGTable.repaintTable();
		
	}
	
	/**
	 * Points a row's SubAccount cell at its combo model: it selects the item at the index,
	 * installs a renderer that draws that model and installs an enabled ComboCellEditor starting
	 * at the same index. populateRows calls it with the index it found; SubAccountTableListener
	 * calls it with -1 after replacing the choices.
	 */
	void bindSubAccount(Object key, DefaultComboBoxModel cbModel, int index){
		
		// a negative index means no sub account is selected
		cbModel.setSelectedItem(index >= 0 ? this.activeSubAccParams.get(index) : null);
		// A new editor on every call, so each row edits only its own model.
		ComboCellEditor subAccountComboCellEditor = new ComboCellEditor(cbModel);
		subAccountComboCellEditor.setSelectedIndex(index);
		
		((EditableColumnTable) myGTable.getScrollableTable()).setCellRenderer(key, "SubAccount", new ComboBoxCellRenderer(cbModel));
		((EditableColumnTable) myGTable.getScrollableTable()).setColumnEditor(key, "SubAccount", true, subAccountComboCellEditor);
		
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
		// These labels, like every column heading below, are read from the resource bundle under
		// this tool's id.
		allocationTypeComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ALLOCATION_TYPE_O"));
		allocationTypeComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ALLOCATION_TYPE_OE"));
		allocationTypeComboBoxModel.addElement(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ALLOCATION_TYPE_F"));

		// Holds the editable columns and the result columns: allocation type, sub account, the two
		// result texts and their two boolean companions.
		TableDescriptor allocationResultColumns = new TableDescriptor();
		allocationResultColumns.setContainerSettings(new test.FontAndLocaleProvider());
		allocationResultColumns.setTextSettings(new test.MessageBundleStrings());
		allocationResultColumns.setCellRenderer(new BaseCellRenderer());
		
		// Holds the description of each deposit, including the COPY columns that keep the original
		// sub account and allocation type for comparison.
		TableDescriptor subAccountResultColumns = new TableDescriptor();
		subAccountResultColumns.setContainerSettings(new test.FontAndLocaleProvider());
		subAccountResultColumns.setTextSettings(new test.MessageBundleStrings());
		subAccountResultColumns.setCellRenderer(new BaseCellRenderer());
		
		//Tipo di allocazione
		ColumnInfo columnInfo = new ColumnInfo();
		// Each column block repeats the same steps: key, localized heading, right alignment,
		// comparator and format. The key is also the name that rows, renderers, editors and
		// setResult use to reach the cell.
		columnInfo.setKey("BDDepositType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_TIPO_ALLOCAZIONE"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.addColumnName(columnInfo.getKey());
		allocationResultColumns.addAlignment(SwingConstants.RIGHT);
		allocationResultColumns.setComparator("BDDepositType", new ColumnEditor());
		allocationResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		//SubAccount
		columnInfo = new ColumnInfo();
		// Holds the index string set by populateRows, drawn by the per-row renderer that
		// bindSubAccount installs.
		columnInfo.setKey("SubAccount");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"SUB_ACCOUNT"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.addColumnName(columnInfo.getKey());
		allocationResultColumns.addAlignment(SwingConstants.RIGHT);
		allocationResultColumns.setComparator("SubAccount", new ColumnEditor());
		allocationResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		//AllocResult
		columnInfo = new ColumnInfo();
		// AllocResult and SubResult show setResult's text through the StatusColorRenderer
		// installed after the table is built.
		columnInfo.setKey("AllocResult");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ALLOCATION_RESULT"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.addColumnName(columnInfo.getKey());
		allocationResultColumns.addAlignment(SwingConstants.RIGHT);
		allocationResultColumns.setComparator("AllocResult", new ColumnEditor());
		allocationResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		//SubResult
		columnInfo = new ColumnInfo();
		columnInfo.setKey("SubResult");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"SUBACCOUNT_RESULT"));
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.addColumnName(columnInfo.getKey());
		allocationResultColumns.addAlignment(SwingConstants.RIGHT);
		allocationResultColumns.setComparator("SubResult", new ColumnEditor());
		allocationResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		//SubResultBool
		columnInfo = new ColumnInfo();
		// Has a literal heading and is hidden once the table exists; setResult stores the boolean
		// outcome here, next to the SubResult text.
		columnInfo.setKey("SubResultBool");
		columnInfo.setEntry("SubResultBool");
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.addColumnName(columnInfo.getKey());
		allocationResultColumns.addAlignment(SwingConstants.RIGHT);
		allocationResultColumns.setComparator("SubResultBool", new ColumnEditor());
		allocationResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		//AllocResultBool
		columnInfo = new ColumnInfo();
		// Hidden boolean companion of AllocResult, filled by setResult when isAllocation is true.
		columnInfo.setKey("AllocResultBool");
		columnInfo.setEntry("AllocResultBool");
		allocationResultColumns.addColumn(columnInfo);
		allocationResultColumns.addColumnName(columnInfo.getKey());
		allocationResultColumns.addAlignment(SwingConstants.RIGHT);
		allocationResultColumns.setComparator("AllocResultBool", new ColumnEditor());
		allocationResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// ABI Code
		columnInfo = new ColumnInfo();
		columnInfo.setKey("AbiCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_ADERENTE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		// AbiCode, DepositSerialNumber, DepositQuantity, Value and FaceValue use the shared
		// CellEditorFactory instance as comparator; the other columns each get a new ColumnEditor.
		subAccountResultColumns.setComparator("AbiCode",  CellEditorFactory.getInstance());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// AccountType
		columnInfo = new ColumnInfo();
		columnInfo.setKey("AccountType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ACCOUNT_TYPE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("AccountType", new ColumnEditor());
		// The cell keeps the raw value; SubAccountTableListener reads it and treats "0" as account
		// type C and any other value as P.
		subAccountResultColumns.setFormat(columnInfo.getKey(), new AccountTypeFormat());
		
		// SubAccount
		columnInfo = new ColumnInfo();
		// Keeps the sub account the row arrived with; populateRows looks it up in the combo model,
		// and the listener compares against it to decide whether the row changed.
		columnInfo.setKey("COPY SubAccount");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"SUB_ACCOUNT"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("COPY SubAccount", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// ISINCode
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ISINCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"ISIN_CODE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("ISINCode", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// DepositSerialNumber
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DepositSerialNumber");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_NUMERO_DEPOSITO"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("DepositSerialNumber",  CellEditorFactory.getInstance());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// DepositType
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DepositType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"TYPE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("DepositType", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// Description
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Description");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"DESCRIPTION"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("Description", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// BDDepositType
		columnInfo = new ColumnInfo();
		// "COPY BDDepositType" keeps the original allocation type for the same comparison. Its
		// editor is registered under this id.
		columnInfo.setKey("COPY BDDepositType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_BULK_DEPOSIT_TYPE"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("COPY BDDepositType", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), new AllocationTypeFormat(tool.getToolUnit().getToolId()));
		
		// DepositDate
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DepositDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_DATA_DEPOSITO"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("DepositDate", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), new DateOnlyFormat());
		
		// ExpirationDate
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ExpirationDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"EXPIRATION_DATE"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("ExpirationDate", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), new DateOnlyFormat());
		
		// Quantity
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DepositQuantity");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"QUANTITY"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("DepositQuantity",  CellEditorFactory.getInstance());
		// Quantity, Value and FaceValue all use a NumberFormatter2 built on
		// SubNumberQuantityRoundedAdaptive.
		subAccountResultColumns.setFormat(columnInfo.getKey(), new NumberFormatter2(new SubNumberQuantityRoundedAdaptive()));
		
		// Value
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Value");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_VALORE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("Value",  CellEditorFactory.getInstance());
		subAccountResultColumns.setFormat(columnInfo.getKey(), new NumberFormatter2(new SubNumberQuantityRoundedAdaptive()));
		
		// Currency
		columnInfo = new ColumnInfo();
		columnInfo.setKey("CurrencyId");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_VALUTA"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("CurrencyId", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// FaceValue
		columnInfo = new ColumnInfo();
		columnInfo.setKey("FaceValue");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_FACE_VALUE"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("FaceValue",  CellEditorFactory.getInstance());
		subAccountResultColumns.setFormat(columnInfo.getKey(), new NumberFormatter2(new SubNumberQuantityRoundedAdaptive()));
		
		// covered position
		columnInfo = new ColumnInfo();
		columnInfo.setKey("CoveredPosition");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_COVERED_POSITION"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("CoveredPosition", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// member description
		columnInfo = new ColumnInfo();
		columnInfo.setKey("MemberDescription");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_MEMBER_DESCRIPTION"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("MemberDescription", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// BDMultiplier
		columnInfo = new ColumnInfo();
		columnInfo.setKey("BDMultiplier");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_BULK_DEPOSIT_MULTIPLIER"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("BDMultiplier", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// DepositSerialNumber
		columnInfo = new ColumnInfo();
		columnInfo.setKey("DepositSerialNumber");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_DEPOSIT_SERIAL_NUMBER"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("DepositSerialNumber", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// Ineligibility
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Ineligibility");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_INELIGIBILITY"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("Ineligibility", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		// ReturnDate
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ReturnDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"MAIN_TABLE_DATA_RITORNO"));
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("ReturnDate", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), new DateOnlyFormat());
		
		// Symbol
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Symbol");
		columnInfo.setEntry(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"SYMBOL"));
		
		subAccountResultColumns.addColumn(columnInfo);
		subAccountResultColumns.addColumnName(columnInfo.getKey());
		subAccountResultColumns.addAlignment(SwingConstants.RIGHT);
		subAccountResultColumns.setComparator("Symbol", new ColumnEditor());
		subAccountResultColumns.setFormat(columnInfo.getKey(), (Format) null);
		
		/**
		 * CREATES THE TABLE model & TABLE
		 */
		allocationResultColumns.setCellRenderer(ColorCellRenderer.getInstance());
		// ColorCellRenderer replaces the BaseCellRenderer that each descriptor received when it
		// was created.
		subAccountResultColumns.setCellRenderer(ColorCellRenderer.getInstance());
		
		// Builds the SplitTable and its KeyedTableModel from both descriptors. Everything below
		// needs myGTable and gTableModel, so it must stay after this call.
		myGTable = TableFactory.createTable( SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class, subAccountResultColumns, allocationResultColumns, null, true, null, null, true, true, true, true, true, false, false, false, null);
        gTableModel = myGTable.getModel();

        ((EditableColumnTable) myGTable.getScrollableTable()).setColumnRenderer("BDDepositType", (TableCellRenderer) new ComboBoxCellRenderer(allocationTypeComboBoxModel));
        ((EditableColumnTable) myGTable.getScrollableTable()).setColumnRenderer("AllocResult", (TableCellRenderer) new StatusColorRenderer());
        ((EditableColumnTable) myGTable.getScrollableTable()).setColumnRenderer("SubResult", (TableCellRenderer) new StatusColorRenderer());
        // The boolean result columns stay in the model for setResult but are hidden from view.
        myGTable.show("SubResultBool", false);
        myGTable.show("AllocResultBool", false);

        // setto le opzioni per la mia tabella
        myGTable.setHeaderCopyToExcelOnRowPaste(true);
        myGTable.setEnabledHeaderPopupMenu(false);
        
		// Added only after all columns and renderers exist; the listener drives the OK button and
		// the sub account refills.
		gTableModel.addTableModelListener(new SubAccountTableListener(this));
    	
		// Both descriptors are emptied only after the table and its renderers have been set up
		// from them.
		allocationResultColumns.clear();
		subAccountResultColumns.clear();
		
	}
	
	/*
	 * init the GUI components related with this form (e.g. button panel)
	 */
	@Override
	protected void initActions(){
		
		okButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"OK"));
		// OK starts disabled; SubAccountTableListener turns it on once every row carries a change.
		okButton.setEnabled(false);
		
	    // The submit listener receives this panel and the single table model wrapped in an array.
	    okButton.addActionListener(new SubmitDepositedGuaranteesListener(this, new KeyedTableModel[] {this.gTableModel}));
	    
	
	    closeButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(),"CLOSE"));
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
		((EditableColumnTable) myGTable.getScrollableTable()).setColumnEditor(null, "BDDepositType", false, new ComboCellEditor(this.allocationTypeComboBoxModel));
		
		// Locks editing once a result arrives: the column-wide BDDepositType editor (null key) has
		// just been replaced by one marked not editable, and the loop below does the same for each
		// row's SubAccount cell, leaving it with no editor.
		KeyedTableModel table = myGTable.getModel();
		
		// Walks the model by index and takes each row key, so that every row registered by
		// bindSubAccount is reached.
		for (int i = 0; i < table.getRowCount(); i++){
			
			Object key = table.getRowKey(i);
			
			((EditableColumnTable) myGTable.getScrollableTable()).setColumnEditor(key, "SubAccount", false, null);
			
		}
		
		myGTable.setRowSelectionAllowed(false);
				
	}
	
	/**
	 * defines the state in which the table will be after the windows it has been shown for the first time
	 */
	@Override
	protected void onCleanup(){
		
		((EditableColumnTable) myGTable.getScrollableTable()).setColumnEditor(null, "BDDepositType", true, new ComboCellEditor(this.allocationTypeComboBoxModel));
		// Row selection is off here as in onResultsApplied; the SubAccount editors that were
		// locked there come back only when populateRows calls bindSubAccount for new rows.
		myGTable.setRowSelectionAllowed(false);
		
	}
	
	public void setResult(boolean resultBool, String resultStr, int line, boolean isAllocation) {
	  	KeyedTableModel table = myGTable.getModel();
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
				table.setValueAt(resultStr.trim(), table.getRowKey(line / 2) , colName);
				table.setValueAt(resultBool, table.getRowKey(line / 2), colNameBool);
			} catch (TableException e) {
				e.printStackTrace();
			}
			
			myGTable.repaintTable();
			// Every result, failed or not, locks editing through onResultsApplied; the table is
			// repainted both before and after that change.
			this.onResultsApplied();
			
		    myGTable.repaintTable();

	}

}
