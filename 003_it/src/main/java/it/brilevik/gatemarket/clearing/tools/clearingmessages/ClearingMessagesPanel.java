/*
 * Shows a one-column table of clearing message descriptions inside the tool's frame. The table
 * model comes from the data component registered under the subscribe name
 * "SubscribeClearingMessages", so rows come through that component. loadData and applyFilters do
 * nothing here, and no filter panel is created. createTable sets up the column, colors and
 * renderer, builds the table and attaches a listener that brings the frame up when rows are
 * inserted or updated.
 */
package it.brilevik.gatemarket.clearing.tools.clearingmessages;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;

/**
 * Clearing messages panel
 * 
 *
 */
@SuppressWarnings("serial")
public class ClearingMessagesPanel extends GTableToolPanel<GTable>
{
	/**
	 * Constructor
	 * 
	 * @param toolFrame The tool frame
	 * @param asOfDate The as-of date
	 */
	public ClearingMessagesPanel(ToolHost toolFrame, Date asOfDate) {
		// The base constructor runs first, then the table container fills the centre of a
		// BorderLayout.
		super(toolFrame, asOfDate);
		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
	}

	@Override
	protected KeyedTableModel createTableModel()
	{
		// The subscribe name is also the key used to find the data component, so changing that
		// string changes where the rows come from.
		return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
	}
	
	@Override
	protected FilterPanel createFilterPanel()
	{
		// Returning null means the panel has no filter UI, which matches the empty applyFilters.
		return null;
	}
	@Override
	public String getComponentName()
	{
		return ResourceBundleRegistry.getString(getToolId(), "MAIN_FRAME_TITLE");
	}
	@Override
	protected void destroy() 
	{
	}
	@Override
	protected String getSubscribeName() 
	{
		return "SubscribeClearingMessages"; // no i18n
	}
	@Override
	public boolean isStaticData() 
	{
		return true;
	}
	@Override
	public void loadData(final Map data, final int status)
	{
	}
	@Override
	public void applyFilters(Map data)
	{
	}

	/**
	 * Sets up the table columns and creates the table.
	 * 
	 * @param model the table model
	 * @return the new table 
	 */
	@Override
	protected GTable createTable(KeyedTableModel model)
	{
		//	setup the table with the correct columns
		TableDescriptor columnModel = new TableDescriptor();
		// Font, locale, text and renderer settings are placed on the descriptor before the column
		// is added.
		columnModel.setContainerSettings(new FontAndLocaleProvider());
		columnModel.setTextSettings(new MessageBundleStrings());
		columnModel.setCellRenderer(new BaseCellRenderer());

		// This is the only column. Its key "Description" is also used for the column name,
		// comparator and format entries, so those strings must stay equal.
		ColumnInfo col = new ColumnInfo();
		col.setKey("Description"); // no i18n

		col.setEntry(ResourceBundleRegistry.getString(getToolId(), "DESCRIPTION"));
		columnModel.addColumn(col);

		columnModel.addColumnName(col.getKey());

		// One alignment is added per column, in the same order as the columns.
		columnModel.addAlignment(SwingConstants.LEFT);

		columnModel.setComparator("Description", new ColumnEditor()); // no i18n

		columnModel.setFormat(col.getKey(), (Format)null);

		// Colors are keyed by table property names. Odd and even rows alternate, and separate
		// pairs cover selected cells and the connection-down, connection-warning and
		// inactive-status cells.
		Map tableColorMap = new HashMap();

		// set the displayed fore and background colors
		tableColorMap.put("Table.ForegroundOdd",					 // no i18n
				GuiConstants.TABLE_FOREGROUND_COLOR);
		tableColorMap.put("Table.BackgroundOdd",					 // no i18n
				GuiConstants.TABLE_BACKGROUND_COLOR);
		tableColorMap.put("Table.ForegroundEven",					 // no i18n
				GuiConstants.DEFAULT_FOREGROUND_COLOR);
		tableColorMap.put("Table.BackgroundEven",					 // no i18n
				GuiConstants.ALTERNATE_ROW_COLOR);
		tableColorMap.put("Table.SelectedCellForeground",			 // no i18n
				GuiConstants.SELECTION_FOREGROUND_COLOR);
		tableColorMap.put("Table.SelectedCellBackground",			 // no i18n
				GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		tableColorMap.put("Table.ConnectionDownCellBackground",		 // no i18n
				GuiConstants.RED_COLOR);
		tableColorMap.put("Table.ConnectionDownCellForeground",		 // no i18n
				GuiConstants.WHITE_COLOR);
		tableColorMap.put("Table.ConnectionWarningCellBackground",	 // no i18n
				GuiConstants.SALMON_COLOR);
		tableColorMap.put("Table.ConnectionWarningCellForeground",	 // no i18n
				GuiConstants.WHITE_ALT_COLOR);
		tableColorMap.put("Table.InactiveStatusCellBackground",		 // no i18n
				GuiConstants.YELLOW_COLOR);
		tableColorMap.put("Table.InactiveStatusCellForeground",		 // no i18n
				GuiConstants.BLACK_COLOR);

		columnModel.setColors(tableColorMap);

		// create the table
		GTable table = TableFactory.createTable(
				columnModel,
				model,
				true,
				null,
				null,
				true);

		// table properties
		table.setHeaderCopyToExcelOnRowPaste(true);
		// Whole rows can be selected, and all columns resize together when the table width
		// changes.
		table.setRowSelectionAllowed(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// clear columns model
		columnModel.clear();

		// The listener is attached only after the table is built, so only later inserts and
		// updates raise the frame.
		model.addTableModelListener(new ClearingMessagesTableListener(this));
		return table;
	}
}
