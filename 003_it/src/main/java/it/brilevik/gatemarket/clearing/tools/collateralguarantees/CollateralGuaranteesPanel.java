package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.SwingUtils;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.ColumnRenderer;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberCellFormatter;
import unnamed.TableColumnModel2;
import unnamed.TableView;
import unnamed.ToolHost;

/**
 * Static table panel keyed by ISINCode. It shows code, description, currency and price columns.
 */
public class CollateralGuaranteesPanel extends GTableToolPanel{

    public CollateralGuaranteesPanel(ToolHost host,	Date businessDate) {
        super(host, businessDate);
        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.NORTH);
    }
    
    public void setTableId(String id) {
    	myGTable.restoreLayout(id);
    }
    
    public String getTableId() {
    	return myGTable.getColumnKey();
    }
    
	@Override
	public void loadData(Map p, int id) {
		KeyedTableModel tm = (KeyedTableModel)myGTable.getModel();
		Object key = p.get("ISINCode");
		int rowIndex = tm.getRowIndex(key);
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
        // No filter panel is shown. applyFilters still drives data loading.
        return null; 
    }

    @Override
    protected void destroy() {}

    @Override
    public boolean isStaticData() {
        return true;
    }

    @Override
    protected KeyedTableModel createTableModel() {
    	// The model comes from the data component registered under the subscribe name.
    	return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
    }

    @Override
    protected String getSubscribeName() {
        // This name also matches the MonitorShowToolClassName that MarketStatusTask uses to open
        // the frame.
        return "SubscribeCollateralGuarantees";
    }

    @Override
    protected TableView createTableView(KeyedTableModel tableModel) {

        TableColumnModel2 tcm = new TableColumnModel2();

        // Each column follows the same steps: add it, make it current, then set alignment, editor
        // and format. The setters act on the current column.
        ColumnInfo isinCodeColumn = new ColumnInfo();
        isinCodeColumn.setIdentifier("ISINCode");
        isinCodeColumn.setHeaderValue(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
         
		tcm.addColumn(isinCodeColumn);
		tcm.setCurrentColumn(isinCodeColumn.getIdentifier());
		tcm.setColumnAlignment(4);
		tcm.setCellEditor("ISINCode", new ColumnEditor());
	    tcm.setFormat( isinCodeColumn.getIdentifier(), (Format) null );

	    ColumnInfo descriptionColumn = new ColumnInfo();
	    descriptionColumn.setIdentifier("Description");
	    descriptionColumn.setHeaderValue(ResourceBundleRegistry.getString(getToolId(), "DESCRIPTION"));
        
	    tcm.addColumn(descriptionColumn);
		tcm.setCurrentColumn(descriptionColumn.getIdentifier());
		tcm.setColumnAlignment(4);
		tcm.setCellEditor("Description", new ColumnEditor());
	    tcm.setFormat( descriptionColumn.getIdentifier(), (Format) null );

	    ColumnInfo currencyColumn = new ColumnInfo();
	    currencyColumn.setIdentifier("Currency");
	    currencyColumn.setHeaderValue(ResourceBundleRegistry.getString(getToolId(),"COLLGUARANTEES_CURRENCY_COLUMN_HEADER"));

	    tcm.addColumn(currencyColumn);
		tcm.setCurrentColumn(currencyColumn.getIdentifier());
		tcm.setColumnAlignment(4);
		tcm.setCellEditor("Currency", new ColumnEditor());
	    tcm.setFormat( currencyColumn.getIdentifier(), (Format) null );

		ColumnInfo priceColumn = new ColumnInfo();
		priceColumn.setIdentifier("Price");
		priceColumn.setHeaderValue(ResourceBundleRegistry.getString(getToolId(), "PRICE"));

        tcm.addColumn(priceColumn);
		tcm.setCurrentColumn(priceColumn.getIdentifier());
		tcm.setColumnAlignment(4);
		tcm.setCellEditor("Price", CellEditorFactory.createDefaultEditor());
        // Prices use SubNumberPriceRounded with 2 to 8 digits and no grouping, so a thousands
        // separator never appears.
        NumberCellFormatter c = new NumberCellFormatter(new SubNumberPriceRounded(),2,8);
        c.setGroupingUsed(false);
        tcm.setFormat( priceColumn.getIdentifier(), c);
	
        tcm.setFontAndLocaleProvider(new FontAndLocaleProvider());
        tcm.setMessageBundleStrings(new MessageBundleStrings());
        tcm.setColumnRenderer(new ColumnRenderer(null));

		// Row colours alternate between odd and even rows. There are separate colours for
		// selection and for connection-down, connection-warning and inactive states.
		Map resources = new HashMap();
		resources.put("Table.ForegroundOdd", SwingUtils.TABLE_FOREGROUND_COLOR);
		resources.put("Table.BackgroundOdd", SwingUtils.TABLE_BACKGROUND_COLOR);
		resources.put("Table.ForegroundEven", SwingUtils.DEFAULT_FOREGROUND_COLOR);
		resources.put("Table.BackgroundEven", SwingUtils.ALTERNATE_ROW_COLOR);
		resources.put("Table.SelectedCellForeground", SwingUtils.SELECTION_FOREGROUND_COLOR);
		resources.put("Table.SelectedCellBackground", SwingUtils.SELECTION_BACKGROUND_ALT_COLOR);
		resources.put("Table.ConnectionDownCellBackground", SwingUtils.RED_COLOR);
		resources.put("Table.ConnectionDownCellForeground", SwingUtils.WHITE_COLOR);
		resources.put("Table.ConnectionWarningCellBackground", SwingUtils.SALMON_COLOR);
		resources.put("Table.ConnectionWarningCellForeground", SwingUtils.WHITE_ALT_COLOR);
		resources.put("Table.InactiveStatusCellBackground", SwingUtils.YELLOW_COLOR);
		resources.put("Table.InactiveStatusCellForeground", SwingUtils.BLACK_COLOR);
		tcm.setResources(resources);
		FilterableTable table = TableFactory.createTable(tcm, tableModel, true, null, null, true);
		table.setFilterable(true);
		// The column model is cleared only after createTable has used it.
		tcm.clear();
		return table;
    }

	@Override
	public void applyFilters(Map filterMap) {
	    // Any filter change triggers a full new inquiry through the owning tool rather than local
	    // filtering. The tool's dedup in loadData keeps existing rows as they are.
	    CollateralGuaranteesTool ccgt = (CollateralGuaranteesTool) getToolFrame().getContext();
	    ccgt.requestCollateralGuarantees();
	}
}
