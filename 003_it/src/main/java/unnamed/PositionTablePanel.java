/*
 * Builds the editable split table that holds position rows. It has two instrument columns and a
 * set of position columns, each keyed by the same string used as the row map key. createTable then
 * installs combo, number and date-picker renderers and editors, and adds two listeners.
 * RepoEditorListener blanks the repo fields when the trade type becomes "0". TradeTypeListener
 * calls updateRepoFields, so the RepoRate and SpotSettlementDate editors are enabled per row only
 * when TradeType is "1". addOrMarkDuplicate gives every incoming row a fresh HiddenKey before the
 * superclass stores it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.text.Format;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class PositionTablePanel extends PositionsPanel3
{
	
	public PositionTablePanel(String toolId)
	{
		super(toolId);
	}
	
	@Override
	protected KeyedTableModel createTableModel()
	{
		// Rows are keyed by their HiddenKey value, which addOrMarkDuplicate makes distinct per
		// insert. ClassId, copied into rows by addPositionFromSeries, is registered as a hidden
		// column instead of a visible one.
		KeyedTableModel model = new KeyedTableModel("HiddenKey");
		model.addHiddenColumn("ClassId");
		return model;
	}
	
	@Override
	protected TableDescriptor createInstrumentColumns()
	{
		// Each column is set up with the same steps: key, a header looked up in the resource
		// bundle for this toolId, addColumn, addColumnName, right alignment, comparator and
		// format.
		TableDescriptor columnModel = new TableDescriptor();
		columnModel.setContainerSettings(new FontAndLocaleProvider());
		columnModel.setTextSettings(new MessageBundleStrings());
		columnModel.setCellRenderer(new BaseCellColorizer(null));
		//fields
		ColumnInfo columnInfo = new ColumnInfo();
		
		//isin
		columnInfo.setKey("ISINCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ISIN_CODE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor isinEditor = new ColumnEditor();
		columnModel.setComparator("ISINCode", isinEditor);
		// The cast gives the null its static type, so the setFormat taking a Format is the one
		// called.
		columnModel.setFormat(columnInfo.getKey(), (Format) null); 
		
		//product type
		columnInfo = new ColumnInfo();
		columnInfo.setKey("ProductType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PRODUCT_TYPE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor productTypeEditor = new ColumnEditor();
		columnModel.setComparator("ProductType", productTypeEditor);
		columnModel.setFormat(columnInfo.getKey(), (Format) null); 

		return columnModel;
	}
	
	@Override
	protected TableDescriptor createPositionsColumns()
	{
		// These keys are the strings WhatIfPanel puts into row maps, and they are the column names
		// read by updateRepoFields and RepoEditorListener. Renaming one here breaks those lookups.
		TableDescriptor columnModel = new TableDescriptor();
		columnModel.setContainerSettings(new FontAndLocaleProvider());
		columnModel.setTextSettings(new MessageBundleStrings());
		columnModel.setCellRenderer(new BaseCellColorizer(null));
		//fields
		ColumnInfo columnInfo = new ColumnInfo();
		
		//market
		columnInfo.setKey("MarketId");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "MARKET"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor marketIdEditor = new ColumnEditor();
		columnModel.setComparator("MarketId", marketIdEditor);
		// MarketId cells hold Market objects: normalizePosition turns string ids into Market
		// through findProduct, and addPositionFromSeries stores one directly. So this column gets
		// its own format instead of null.
		columnModel.setFormat(columnInfo.getKey(), new StorageNameFormat());

		//abi (abi code)
		columnInfo = new ColumnInfo();
		columnInfo.setKey("AbiCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ABI_CODE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		// AbiCode, Volume, Price and RepoRate take their comparator from
		// CellEditorFactory.getInstance(); the other columns each get a new ColumnEditor.
		Comparator abiCodeEditor = CellEditorFactory.getInstance();
		columnModel.setComparator("AbiCode", abiCodeEditor);
		columnModel.setFormat(columnInfo.getKey(), (Format) null);

		//account (P/T)
		columnInfo = new ColumnInfo();
		columnInfo.setKey("AccountType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ACCOUNT_TYPE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor accountTypeEditor = new ColumnEditor();
		columnModel.setComparator("AccountType", accountTypeEditor);
		// AccountType is stored as "0" or "1"; normalizePosition maps "P" to "0" and anything else
		// to "1". AccountTypeFormat turns the code back into text for display.
		columnModel.setFormat(columnInfo.getKey(), new AccountTypeFormat());

		//quantity
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Volume");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "QUANTITY"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		Comparator valueEditor = CellEditorFactory.getInstance();
		columnModel.setComparator("Volume", valueEditor);
		columnModel.setFormat(columnInfo.getKey(), new IntegerFormat());
		
		//price
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Price");
		// The header is the localized label with " (EUR)" appended.
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PRICE") + " (EUR)");
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		Comparator livePriceEditor = CellEditorFactory.getInstance(); 
		columnModel.setComparator("Price", livePriceEditor);
		// Price uses a NumberFormatter2 built with 4, 4 and grouping turned off; RepoRate below
		// uses the same setup with 3, 3.
		NumberFormatter2 f = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		f.setGroupingUsed(false);
		columnModel.setFormat(columnInfo.getKey(), f);
		
		//long short
		columnInfo = new ColumnInfo();
		columnInfo.setKey("PositionType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "LONG_SHORT"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor positionTypeEditor = new ColumnEditor();
		columnModel.setComparator("PositionType", positionTypeEditor);
		// PositionType holds "0" for long and "1" for short, as set by WhatIfPanel.
		columnModel.setFormat(columnInfo.getKey(), (Format) null);
		
		//Cash / Repo (combo box)
		columnInfo = new ColumnInfo();
		columnInfo.setKey("TradeType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "TRADE_TYPE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor tradeTypeEditor = new ColumnEditor();
		columnModel.setComparator("TradeType", tradeTypeEditor);
		// TradeType holds "0" for Cash and "1" for Repo. updateRepoFields tests for "1", and
		// RepoEditorListener clears the repo fields on "0".
		columnModel.setFormat(columnInfo.getKey(), (Format) null);
		
		//Repo Rate
		columnInfo = new ColumnInfo();
		columnInfo.setKey("RepoRate");
		// The header is the literal "Repo Rate", not a bundle lookup; the Result and Color columns
		// below also use literal headers.
		columnInfo.setEntry("Repo Rate");
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		Comparator repoRateEditor = CellEditorFactory.getInstance();
		columnModel.setComparator("RepoRate", repoRateEditor);
		NumberFormatter2 repoF = new NumberFormatter2(new SubNumberPriceRounded(), 3, 3);
		repoF.setGroupingUsed(false);
		columnModel.setFormat(columnInfo.getKey(), repoF);	
		
		//Term Settlement Date
		columnInfo = new ColumnInfo();
		columnInfo.setKey("TermSettlementDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "TERM_SETTLEMENT_DATE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor termDateEditor = new ColumnEditor();
		columnModel.setComparator("TermSettlementDate", termDateEditor);
		// Both settlement date columns display with the pattern "MM/dd/yy".
		columnModel.setFormat(columnInfo.getKey(), new PatternDateFormat("MM/dd/yy"));
		
		//Spot Settlement Date
		columnInfo = new ColumnInfo();
		columnInfo.setKey("SpotSettlementDate");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SPOT_SETTLEMENT_DATE"));
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor spotSettDateEditor = new ColumnEditor();
		columnModel.setComparator("SpotSettlementDate", spotSettDateEditor);
		columnModel.setFormat(columnInfo.getKey(), new PatternDateFormat("MM/dd/yy"));
		
		// WhatIfPanel.setReadOnly toggles this column through setResultColumnVisible.
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Result");
		columnInfo.setEntry("Result");
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor resultEditor = new ColumnEditor();
		columnModel.setComparator("Result", resultEditor);
		columnModel.setFormat(columnInfo.getKey(), (Format) null);
		
		// getHiddenFilter only keeps rows whose Color value is null or "true".
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Color");
		columnInfo.setEntry("COLOR");
		columnModel.addColumn(columnInfo);
		columnModel.addColumnName(columnInfo.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		ColumnEditor colorEditor = new ColumnEditor();
		columnModel.setComparator("Color", colorEditor);
		columnModel.setFormat(columnInfo.getKey(), (Format) null);
		
		return columnModel;
	}

	@Override
	protected TableContext createTable(KeyedTableModel model)
	{
		// A single model, with Cash first and then Repo, backs both the TradeType renderer and its
		// editor.
		final DefaultComboBoxModel tradeTypeModel = new DefaultComboBoxModel();
		tradeTypeModel.addElement("Cash");
		tradeTypeModel.addElement("Repo");
		
		final DefaultComboBoxModel marketIdModel = new DefaultComboBoxModel();
		// Only names in BONDS_MARKETS that findProduct resolves are offered. Unknown names are
		// skipped, so the market list can end up empty.
		for(String marketName: RiskMarginsTool.BONDS_MARKETS)
		{
			Market market = ClearingDataStore.getInstance().findProduct(marketName);
			if(market != null){
				marketIdModel.addElement(market);
			}
		};
		
		// now is the starting date of the spot date editor. spotSettleDate, one working day ahead,
		// is both the starting date and the lower bound of the term date editor.
		final Date now = new java.util.Date();
		Date spotSettleDate = DateUtil.addWorkingDays(new java.util.Date(), 1);
		
		// The superclass must build the table first, because every renderer and editor below is
		// installed on the locked table it returns.
		final TableContext table = super.createTable(model);
		// The cell holds the chosen Market itself (the delta rows carry it), not its index.
		((EditableColumnTable)table.getLockedTable()).setColumnRenderer("MarketId", new ReceiverCellRenderer(marketIdModel));
		// marketIdModel backs both the MarketId renderer and the MarketId editor.
		ReceiverAbiCodeEditor marketIdEditor = new ReceiverAbiCodeEditor(marketIdModel);
		((EditableColumnTable)table.getLockedTable()).setColumnEditor(null, "MarketId", true, marketIdEditor);
		((EditableColumnTable)table.getLockedTable()).setColumnRenderer("TradeType", new ComboBoxCellRenderer(tradeTypeModel));
		final ComboCellEditor tradeTypeCellEditor = new ComboCellEditor(tradeTypeModel);
		((EditableColumnTable)table.getLockedTable()).setColumnEditor(null, "TradeType", true, tradeTypeCellEditor);
		// The repo rate editor uses type (2, 19) from the TypeRegistry.
		final NumberFormatter2 cellFormat = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter();
		// The field selects its whole content when it gains focus.
		final TPFormattedTextField fieldRateCell = new TPFormattedTextField(cellFormat);
		fieldRateCell.setSelectOnFocus(true);
		// This editor is not installed here; TradeTypeListener hands it to updateRepoFields, which
		// sets it per row.
		final TextFieldCellEditor repoRateCellEditor = new TextFieldCellEditor(fieldRateCell);
		((EditableColumnTable)table.getLockedTable()).setColumnRenderer("RepoRate", new StripedNumberRenderer());
		
		((EditableColumnTable)table.getLockedTable()).setColumnRenderer("TermSettlementDate", new ZebraRowColorRenderer());
		// Holidays from DateUtil cannot be picked, and dates before one working day ahead are
		// refused.
		DatePickerCellEditor termDateEditor = new DatePickerCellEditor(spotSettleDate);
		termDateEditor.setLowerBound(spotSettleDate);
		termDateEditor.setUnselectableDates((Date[]) DateUtil.getHolidays().toArray(new Date[0]));
		termDateEditor.setEditable(false);
		((EditableColumnTable)table.getLockedTable()).setColumnEditor(null, "TermSettlementDate", true, termDateEditor);
		((EditableColumnTable)table.getLockedTable()).setColumnRenderer("SpotSettlementDate", new ZebraRowColorRenderer());
		//spot date editor is bound per row only when the trade type is Repo
		final DatePickerCellEditor spotDateEditor = new DatePickerCellEditor(now);
		// Unlike the term editor, the spot editor has no lower bound; only holidays are blocked.
		spotDateEditor.setUnselectableDates((Date[]) DateUtil.getHolidays().toArray(new Date[0]));
		spotDateEditor.setEditable(false);
		
		((SplitTable)table).setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// RepoEditorListener reacts when a TradeType edit stops. TradeTypeListener reacts to
		// inserts and TradeType updates in the model.
		tradeTypeCellEditor.addCellEditorListener(new RepoEditorListener(this, table, tradeTypeCellEditor));
		table.getModel().addTableModelListener(new TradeTypeListener(this, (SplitTable) table, repoRateCellEditor, spotDateEditor));
		return table;
	}
	
	@Override
	protected void listenToModel(TableContext table)
	{
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		// TradeTableListener is added to the same model that TradeTypeListener watches.
		model.addTableModelListener(new TradeTableListener(this, model));
	}

    /**
     * Enables or disables the repo editors for one row. Example: addPositionFromSeries inserts a
     * row with TradeType "0", so its RepoRate and SpotSettlementDate get no editor. Switching that
     * row to "1" installs repoRateCellEditor and spotDateEditor for its key.
     */
    final void updateRepoFields(TableModelEvent e, TableContext table, final TextFieldCellEditor repoRateCellEditor, final DatePickerCellEditor spotDateEditor) {
        // Only the event's first row is handled; the other rows of a multi-row event keep their
        // current editors.
        int row = e.getFirstRow();
        KeyedTableModel model = (KeyedTableModel) e.getSource();
        // Editors are bound to the row key, not to the view index.
        final Object key = model.getRowKey(row);
        String tradeType = (String) model.getValueAt(key, "TradeType");
        if ("1".equals(tradeType)) {
            //enable repo rate and spot settlement date
            ((EditableColumnTable) table.getLockedTable()).setColumnEditor(key, "RepoRate", true, repoRateCellEditor);
            ((EditableColumnTable) table.getLockedTable()).setColumnEditor(key, "SpotSettlementDate", true, spotDateEditor);
        }
        else {
            //disable repo rate and spot settlement date
            ((EditableColumnTable) table.getLockedTable()).setColumnEditor(key, "RepoRate", false, null);
            ((EditableColumnTable) table.getLockedTable()).setColumnEditor(key, "SpotSettlementDate", false, null);
        }
    }
    
	@Override
	public void addOrMarkDuplicate(Map row)
	{
		// The row count and current time are appended, so two rows with the same instrument key
		// stay distinct. Example: "IT0001" added to a table of 3 rows becomes "IT0001_3_<millis>".
		// The caller's map is changed in place.
		String currentKey = row.get("HiddenKey") + "_" + myGTable.getModel().getRowCount() + "_" + System.currentTimeMillis();
		row.put("HiddenKey", currentKey);
		super.addOrMarkDuplicate(row);
	}

}
