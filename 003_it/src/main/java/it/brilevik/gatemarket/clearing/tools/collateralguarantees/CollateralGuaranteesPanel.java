/*
 * Shows collateral guarantee records in a four-column table (ISIN code, description, currency,
 * price), with a toolbar above it. The table model comes from the data component registered under
 * the subscribe name, the same name MarketStatusTask matches when it opens the frame. Records
 * arrive through loadData, one Map per row keyed by ISIN code, and duplicates are dropped. A
 * filter action does not filter locally: it asks the owning CollateralGuaranteesTool to send a
 * fresh inquiry to the server.
 */
package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import javax.swing.SwingConstants;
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

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolHost;

public class CollateralGuaranteesPanel extends GTableToolPanel<GTable>{

    /**
     * The table container goes in the center and the toolbar on top; both come from the base
     * panel.
     */
    public CollateralGuaranteesPanel(ToolHost host,	Date businessDate) {
        super(host, businessDate);
        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.NORTH);
    }
    
    public void setTableId(String id) {
    	myGTable.setGTableSettings(id);
    }
    
    public String getTableId() {
    	return myGTable.getGTableSettings();
    }
    
	/**
	 * Rows are keyed by the ISINCode entry of p. A record whose ISIN is already in the model
	 * (getRowByKey not -1) is skipped, so the first record for each code stays. A TableException
	 * from addRow is printed, and that row is lost without the caller being told.
	 */
	@Override
	public void loadData(Map p, int id) {
		KeyedTableModel tm = (KeyedTableModel)myGTable.getModel();
		Object key = p.get("ISINCode");
		int rowIndex = tm.getRowByKey(key);
		if (rowIndex != -1) {
			return;
		}
		try {
			tm.addRow(p);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}
	
    @Override
    public String getComponentName() {
        return ResourceBundleRegistry.getString(getToolId(),"MAIN_FRAME_TITLE");
    }

    @Override
    protected FilterPanel createFilterPanel() {
        return null; 
    }

    @Override
    protected void destroy() {}

    @Override
    public boolean isStaticData() {
        return true;
    }

    /**
     * The model is looked up by the class name returned from getSubscribeName, so the two must
     * keep the same string.
     */
    @Override
    protected KeyedTableModel createTableModel() {
    	return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
    }

    @Override
    protected String getSubscribeName() {
        return "SubscribeCollateralGuarantees";
    }

    /**
     * Each column gets a key, a localized header from the tool's resource bundle, right alignment,
     * a comparator and a format; the three text columns have no format.
     */
    @Override
    protected GTable createTable(KeyedTableModel tableModel) {

        TableDescriptor tcm = new TableDescriptor();

        ColumnInfo isinCodeColumn = new ColumnInfo();
        isinCodeColumn.setKey("ISINCode");
        isinCodeColumn.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
         
		tcm.addColumn(isinCodeColumn);
		tcm.addColumnName(isinCodeColumn.getKey());
		// The alignment call names no column, so it is tied to a column only by call order; keep
		// the add calls in this sequence for every column.
		tcm.addAlignment(SwingConstants.RIGHT);
		tcm.setComparator("ISINCode", new ColumnEditor());
	    tcm.setFormat( isinCodeColumn.getKey(), (Format) null );

	    ColumnInfo descriptionColumn = new ColumnInfo();
	    descriptionColumn.setKey("Description");
	    descriptionColumn.setEntry(ResourceBundleRegistry.getString(getToolId(), "DESCRIPTION"));
        
	    tcm.addColumn(descriptionColumn);
		tcm.addColumnName(descriptionColumn.getKey());
		tcm.addAlignment(SwingConstants.RIGHT);
		tcm.setComparator("Description", new ColumnEditor());
	    tcm.setFormat( descriptionColumn.getKey(), (Format) null );

	    ColumnInfo currencyColumn = new ColumnInfo();
	    currencyColumn.setKey("Currency");
	    currencyColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));

	    tcm.addColumn(currencyColumn);
		tcm.addColumnName(currencyColumn.getKey());
		tcm.addAlignment(SwingConstants.RIGHT);
		tcm.setComparator("Currency", new ColumnEditor());
	    tcm.setFormat( currencyColumn.getKey(), (Format) null );

		ColumnInfo priceColumn = new ColumnInfo();
		priceColumn.setKey("Price");
		priceColumn.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRICE"));

        tcm.addColumn(priceColumn);
		tcm.addColumnName(priceColumn.getKey());
		tcm.addAlignment(SwingConstants.RIGHT);
		tcm.setComparator("Price", CellEditorFactory.getInstance());
        // Prices are formatted through SubNumberPriceRounded with grouping turned off, so no
        // thousands separators appear.
        NumberFormatter2 c = new NumberFormatter2(new SubNumberPriceRounded(),2,8);
        c.setGroupingUsed(false);
        tcm.setFormat( priceColumn.getKey(), c);
	
        tcm.setContainerSettings(new FontAndLocaleProvider());
        tcm.setTextSettings(new MessageBundleStrings());
        tcm.setCellRenderer(new BaseCellRenderer());

		// Odd and even rows alternate colors; the remaining keys set cell colors for the
		// connection-down, connection-warning and inactive-status states.
		Map resources = new HashMap();
		resources.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		resources.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		resources.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		resources.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		resources.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		resources.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		resources.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		resources.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		resources.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		resources.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		resources.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		resources.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		tcm.setColors(resources);
		// The factory builds the table from the descriptor and model, filtering is switched on,
		// and the descriptor is cleared only after the factory call has read it.
		GTable table = TableFactory.createTable(tcm, tableModel, true, null, null, true);
		table.setFilterEnabled(true);
		tcm.clear();
		return table;
    }

	/**
	 * The filter map is not read: every filter action reloads the whole list through the tool held
	 * as the frame's context, which must be a CollateralGuaranteesTool or the cast fails.
	 */
	@Override
	public void applyFilters(Map filterMap) {
	    CollateralGuaranteesTool ccgt = (CollateralGuaranteesTool) getToolFrame().getContext();
	    ccgt.requestCollateralGuarantees();
	}
}
