/*
 * Shows markets in a four-column table whose rows are keyed by market Id. addMarket and loadData
 * both move their work onto the Swing event thread, and rows reach the KeyedTableModel through a
 * TableDataUpdater. createTable builds the column descriptor with localized headers, a colour
 * scheme, right alignment and a ColumnEditor comparator per column. There is no filter panel, and
 * destroy and applyFilters do nothing.
 */
package it.brilevik.gatemarket.clearing.tools.markets;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import it.brilevik.gatemarket.util.Market;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolPanelMarker;

public class MarketsPanel extends GTableToolPanel<GTable> implements ToolPanelMarker
{

	public MarketsPanel(MarketsToolFrame inToolFrame)
	{
		super(inToolFrame, ClearingConstants.today);

		setLayout(new BorderLayout());
		// The panel holds only the table container, which fills the centre of a BorderLayout.
		add(this.getTableContainer(), BorderLayout.CENTER);
	}
	
	public void addMarket(Market market) {
		// Off the event thread the call posts itself to invokeLater and returns; the re-entered
		// call is then on the event thread and goes on to the duplicate check.
		if(!SwingUtilities.isEventDispatchThread()) {
			// The anonymous Runnable can only capture a final local, so the parameter is copied
			// into one.
			final Market queued = market;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addMarket(queued);
				}
			});
			return;
		}
		// createTableModel returns a KeyedTableModel keyed on "Id", which makes this cast and
		// getRowByKey work.
		KeyedTableModel keyedTableModel = (KeyedTableModel) myGTable.getModel();
		String marketId = market.getId();
		Object[] data = null;
		// This check and the row add both run on the event thread, so two calls with the same
		// Id cannot both pass it.
		if(keyedTableModel.getRowByKey(marketId)==-1) {
			// The map keys match the column keys in MarketsColumns, and the Id entry feeds the
			// model key. A market whose Id is already in the table, say a second market with Id
			// "7", finds a row index other than -1 and is skipped, without updating the existing
			// row. The acronym comes from subMarketName and the alpha code from getNote.
			Map map = new HashMap();
			String acronym = market.subMarketName;
			map.put("Id", marketId);
			map.put("Acronym", acronym);
			map.put("Alpha Code", market.getNote());
			map.put("Description", market.getDescription());
			// On the event thread loadData runs the updater at once, so the row is in the model
			// before the next addMarket checks for duplicates.
			loadData(map, getID());
		} 
	}
	
	@Override
	protected KeyedTableModel createTableModel() {
		// The key column name must equal the "Id" map key used in addMarket, or getRowByKey cannot
		// find existing rows.
		return new KeyedTableModel("Id");
	}

	@Override
	protected FilterPanel createFilterPanel()
	{
		return null;
	}

	@Override
	protected GTable createTable(KeyedTableModel kkTableModel)
	{
		FontAndLocaleProvider fontproviderSBL = new FontAndLocaleProvider();
		MessageBundleStrings messagebundleSbl = new MessageBundleStrings();
		
		// columnModel stores meta-information about the table (colors, fonts)
		TableDescriptor columnModel = new TableDescriptor();
		columnModel.setContainerSettings(fontproviderSBL);
		columnModel.setTextSettings( messagebundleSbl );

		columnModel.setCellRenderer(new BaseCellRenderer());
		// Each Table.* key maps to a GuiConstants colour: odd and even row colours, the selection
		// colours, and cell colours for the connection-down, connection-warning and
		// inactive-status cases.
		Map tableColorScheme = new HashMap();
		tableColorScheme.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		tableColorScheme.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		tableColorScheme.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		tableColorScheme.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		tableColorScheme.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		tableColorScheme.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		tableColorScheme.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		tableColorScheme.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		tableColorScheme.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		tableColorScheme.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		tableColorScheme.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		tableColorScheme.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		
		columnModel.setColors(tableColorScheme);
		
		// Now we add the columns information to the columnModel object
		ColumnInfo id = new ColumnInfo();
		// Each column repeats the same steps. addAlignment takes no key, so alignments pair with
		// columns by call order. The addColumn, addColumnName and addAlignment calls must
		// therefore stay in the same order for all four columns.
		id.setKey(MarketsColumns.ID_COLUMN);
		String tableId = getToolId();
		// Only the header text is localized, looked up by this tool's id; the column key stays
		// "Id".
		id.setEntry(ResourceBundleRegistry.getString(tableId, "ID"));
		columnModel.addColumn(id);
		columnModel.addColumnName(id.getKey());
		columnModel.addAlignment(new Integer(SwingConstants.RIGHT));
		columnModel.setComparator(MarketsColumns.ID_COLUMN, new ColumnEditor());
		columnModel.setFormat(id.getKey(), (Format) null);
		
		ColumnInfo acronym = new ColumnInfo();
		acronym.setKey(MarketsColumns.ACRONYM_COLUMN);
		acronym.setEntry(ResourceBundleRegistry.getString(tableId, "MARKET_ACRONYM_COLUMN_HEADER"));
		columnModel.addColumn(acronym);
		columnModel.addColumnName(acronym.getKey());
		columnModel.addAlignment(new Integer(SwingConstants.RIGHT));
		columnModel.setComparator(MarketsColumns.ACRONYM_COLUMN, new ColumnEditor());
		columnModel.setFormat(acronym.getKey(), (Format) null);
		
		ColumnInfo alphaCode = new ColumnInfo();
		alphaCode.setKey(MarketsColumns.ALPHA_CODE_COLUMN);
		alphaCode.setEntry(ResourceBundleRegistry.getString(tableId, "MARKET_CODEALPHA_COLUMN_HEADER"));
		columnModel.addColumn(alphaCode);
		columnModel.addColumnName(alphaCode.getKey());
		columnModel.addAlignment(new Integer(SwingConstants.RIGHT));
		columnModel.setComparator(MarketsColumns.ALPHA_CODE_COLUMN, new ColumnEditor());
		columnModel.setFormat(alphaCode.getKey(), (Format) null);
		
		ColumnInfo description = new ColumnInfo();
		description.setKey(MarketsColumns.DESCRIPTION_COLUMN);
		description.setEntry(ResourceBundleRegistry.getString(tableId, "DESCRIPTION"));
		columnModel.addColumn(description);
		columnModel.addColumnName(description.getKey());
		columnModel.addAlignment(new Integer(SwingConstants.RIGHT));
		columnModel.setComparator(MarketsColumns.DESCRIPTION_COLUMN, new ColumnEditor());
		columnModel.setFormat(description.getKey(), (Format) null);
		
		// build the table view from the column model
		GTable tableView = TableFactory.createTable(columnModel, kkTableModel, true, null, null, true);
		tableView.setHeaderCopyToExcelOnRowPaste(true);
		// The descriptor is a local that is cleared once TableFactory has built the table from it.
		columnModel.clear();
		return tableView;
	}

	@Override
	protected String getSubscribeName()
	{
		return "";
	}

	@Override
	public void loadData(Map mapData, int msg_type_id)
	{
		// msg_type_id is ignored. A caller on the event thread gets the row added before this
		// returns; any other caller only queues it.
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
		// Uses the same bundle key that MarketsTool uses for the frame title.
		return ResourceBundleRegistry.getString(getToolId(), "MAIN_FRAME_TITLE");
	}

	@Override
	public void applyFilters(Map oFilters)
	{
	}
}
