package it.brilevik.gatemarket.clearing.tools.markets;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.SwingUtils;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.ColumnRenderer;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import it.brilevik.gatemarket.util.Market;
import unnamed.ResourceBundleRegistry;
import unnamed.TableColumnModel2;
import unnamed.TableView;
import unnamed.ToolPanelMarker;

/**
 * Read-only market table keyed by market Id, with no filter panel and no subscription.
 */
public class MarketsPanel extends GTableToolPanel implements ToolPanelMarker
{

	public MarketsPanel(MarketsToolFrame inToolFrame)
	{
		// Rows are loaded once from the data store, not from a live feed.
		super(inToolFrame, ClearingConstants.today);

		setLayout(new BorderLayout());
		add(this.getTableContainer(), BorderLayout.CENTER);
	}
	
	/**
	 * Adds a row only when the Id is not yet in the model; the map keys must match the column
	 * keys.
	 */
	public void addMarket(Market market) {
		KeyedTableModel keyedTableModel = (KeyedTableModel) myGTable.getModel();
		String marketId = market.getId();
		Object[] data = null;
		// This check runs on the caller's thread, while the row is added later on the event
		// thread, so two quick calls with the same Id can both pass it.
		if(keyedTableModel.getRowIndex(marketId)==-1) {
			Map map = new HashMap();
			String acronym = market.getAcronym();
			map.put("Id", marketId);
			map.put("Acronym", acronym);
			map.put("Alpha Code", market.getAlphaCode());
			map.put("Description", market.getDescription());
			loadData(map, getID());
		} 
	}
	
	@Override
	protected KeyedTableModel createTableModel() {
		// "Id" is the row key; it must equal MarketsColumns.ID_COLUMN so getRowIndex finds rows by
		// market Id.
		return new KeyedTableModel("Id");
	}

	@Override
	protected FilterPanel createFilterPanel()
	{
		return null;
	}

	@Override
	protected TableView createTableView(KeyedTableModel kkTableModel)
	{
		FontAndLocaleProvider fontproviderSBL = new FontAndLocaleProvider();
		MessageBundleStrings messagebundleSbl = new MessageBundleStrings();
		
		// columnModel stores meta-information about the table (colors, fonts)
		TableColumnModel2 columnModel = new TableColumnModel2();
		columnModel.setFontProvider(fontproviderSBL);
		columnModel.setMessageStrings( messagebundleSbl );

		columnModel.setColumnRenderer(new ColumnRenderer(null));
		Map tableColorScheme = new HashMap();
		tableColorScheme.put("Table.ForegroundOdd", SwingUtils.TABLE_FOREGROUND_COLOR);
		tableColorScheme.put("Table.BackgroundOdd", SwingUtils.TABLE_BACKGROUND_COLOR);
		tableColorScheme.put("Table.ForegroundEven", SwingUtils.DEFAULT_FOREGROUND_COLOR);
		tableColorScheme.put("Table.BackgroundEven", SwingUtils.ALTERNATE_ROW_COLOR);
		tableColorScheme.put("Table.SelectedCellForeground", SwingUtils.SELECTION_FOREGROUND_COLOR);
		tableColorScheme.put("Table.SelectedCellBackground", SwingUtils.SELECTION_BACKGROUND_ALT_COLOR);
		tableColorScheme.put("Table.ConnectionDownCellBackground", SwingUtils.RED_COLOR);
		tableColorScheme.put("Table.ConnectionDownCellForeground", SwingUtils.WHITE_COLOR);
		tableColorScheme.put("Table.ConnectionWarningCellBackground", SwingUtils.SALMON_COLOR);
		tableColorScheme.put("Table.ConnectionWarningCellForeground", SwingUtils.WHITE_ALT_COLOR);
		tableColorScheme.put("Table.InactiveStatusCellBackground", SwingUtils.YELLOW_COLOR);
		tableColorScheme.put("Table.InactiveStatusCellForeground", SwingUtils.BLACK_COLOR);
		
		columnModel.setColorScheme(tableColorScheme);
		
		// Now we add the columns information to the columnModel object
		ColumnInfo id = new ColumnInfo();
		id.setKey(MarketsColumns.ID_COLUMN);
		String tableId = getToolId();
		id.setHeaderText(ResourceBundleRegistry.getString(tableId, "ID"));
		columnModel.addColumn(id);
		// selectColumn must come before setColumnStyle, which takes no column key.
		columnModel.selectColumn(id.getKey());
		columnModel.setColumnStyle(new Integer(4));
		columnModel.setColumnEditor(MarketsColumns.ID_COLUMN, new ColumnEditor());
		columnModel.setColumnFormat(id.getKey(), (Format) null);
		
		ColumnInfo acronym = new ColumnInfo();
		acronym.setKey(MarketsColumns.ACRONYM_COLUMN);
		acronym.setHeaderText(ResourceBundleRegistry.getString(tableId, "MARKET_ACRONYM_COLUMN_HEADER"));
		columnModel.addColumn(acronym);
		columnModel.selectColumn(acronym.getKey());
		columnModel.setColumnStyle(new Integer(4));
		columnModel.setColumnEditor(MarketsColumns.ACRONYM_COLUMN, new ColumnEditor());
		columnModel.setColumnFormat(acronym.getKey(), (Format) null);
		
		ColumnInfo alphaCode = new ColumnInfo();
		alphaCode.setKey(MarketsColumns.ALPHA_CODE_COLUMN);
		alphaCode.setHeaderText(ResourceBundleRegistry.getString(tableId, "MARKET_CODEALPHA_COLUMN_HEADER"));
		columnModel.addColumn(alphaCode);
		columnModel.selectColumn(alphaCode.getKey());
		columnModel.setColumnStyle(new Integer(4));
		columnModel.setColumnEditor(MarketsColumns.ALPHA_CODE_COLUMN, new ColumnEditor());
		columnModel.setColumnFormat(alphaCode.getKey(), (Format) null);
		
		ColumnInfo description = new ColumnInfo();
		description.setKey(MarketsColumns.DESCRIPTION_COLUMN);
		description.setHeaderText(ResourceBundleRegistry.getString(tableId, "DESCRIPTION"));
		columnModel.addColumn(description);
		columnModel.selectColumn(description.getKey());
		columnModel.setColumnStyle(new Integer(4));
		columnModel.setColumnEditor(MarketsColumns.DESCRIPTION_COLUMN, new ColumnEditor());
		columnModel.setColumnFormat(description.getKey(), (Format) null);
		
		// build the table view from the column model
		TableView tableView = TableFactory.createTable(columnModel, kkTableModel, true, null, null, true);
		tableView.setSortable(true);
		// The model is cleared only after the table view has been built from it.
		columnModel.clear();
		return tableView;
	}

	@Override
	protected String getSubscribeName()
	{
		// Empty name: this panel subscribes to no server data.
		return "";
	}

	@Override
	public void loadData(Map mapData, int msg_type_id)
	{
		Runnable updater = new TableDataUpdater(this, mapData);
		if(SwingUtilities.isEventDispatchThread())
			updater.run();
		else
			SwingUtilities.invokeLater(updater);
	}

	@Override
	protected void destroy()
	{
	}

	@Override
	public String getComponentName()
	{
		return ResourceBundleRegistry.getString(getToolId(), "MAIN_FRAME_TITLE");
	}

	@Override
	public void applyFilters(Map oFilters)
	{
	}
}
