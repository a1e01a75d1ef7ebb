package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JPanel;

import unnamed.AbstractNamedTableValue;
import unnamed.ColumnHidingTable;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.MapListFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.TableDescriptor;
import unnamed.ToolHost;

/**
 * The base panel used to show all the risk margins information
 */
public abstract class RiskMarginsBasePanel extends GTableToolPanel<TableContext> {

	/**
	 * Holds the header handler passed to the constructor.
	 */
	public LimitActionHandler handler;
	
	/**
	 * The optional action button shown at the bottom of the panel
	 */
	protected final JButton actionButton;
	
	/**
	 * The main constructor method
	 * 
	 * @param aToolHost the tool host object
	 * @param aDate the date
	 * @param header the header handler 
	 */
	public RiskMarginsBasePanel(ToolHost aToolHost, Date aDate,  LimitActionHandler header)
	{
		// The table container is added before createActionButton runs, so subclasses can rely on
		// it existing. Note that createActionButton is called from this constructor, before any
		// subclass fields are initialized.
		super(aToolHost, aDate); 
		this.handler = header;
		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
		
		// Creates the action button, if the subclass provides one
		actionButton = createActionButton();
		
		// The button panel is not added in tool mode 1
		if (aToolHost.getContext().getToolFunctionalityLevel() != 1 && actionButton != null){
			// The button is placed at the bottom right, and only when a subclass supplies one and
			// the tool mode is not 1.
			JPanel jp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			jp.add(actionButton);
			add(jp, BorderLayout.SOUTH);
		}
	}
	
	/**
	 * Create and return the action button.
	 * 
	 * @return the action button
	 */
	protected abstract JButton createActionButton();


	/**
	 * Load data into the table
	 * 
	 * @param map the map that contains data
	 * @param requestId the request id
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void loadData(Map map, int requestId)
	{
		// Each call appends a single row. A null map is ignored, and a TableException is printed
		// and then swallowed, so a failed row is simply skipped.
		KeyedTableModel model = (KeyedTableModel)myGTable.getModel(); 
		if (map != null){
			try {
				model.addRow(map);
			}
			catch (TableException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Apply a set of filter
	 * 
	 * @param filters the map that contains the filters
	 */
	@SuppressWarnings("unchecked")
	public void setFilters(Map filters)
	{
		((ColumnHidingTable)myGTable.getLockedTable()).showAllFilters();
		// In a split table, the column half has its own renderer, so every filter change must be
		// mirrored on both halves.
		if (myGTable instanceof SplitTable) 
			((ColumnHidingTable)((SplitTable)myGTable).getScrollableTable()).showAllFilters();
		// Filters are first reset to show everything, so keys that are missing or have empty
		// values end up unfiltered.
		for(Iterator it=filters.keySet().iterator(); it.hasNext() ;){
			String key = (String) it.next();

			String listValue = (String) filters.get(key);
			// A value such as "A|B" becomes the list [A, B], while "A" becomes [A]. The pipe is
			// quoted because split takes a regex and a bare "|" would match the empty string.
			if(listValue != null && !listValue.isEmpty()){
				List<String> list;
				if(listValue.contains("|")){
					list = Arrays.asList(listValue.split(Pattern.quote("|")));
				}else{
					list = new ArrayList<String>();
					list.add(listValue);
				}
				MapListFilter mlf = new MapListFilter();
				mlf.setName(key);
				mlf.setList(list);
				((ColumnHidingTable)myGTable.getLockedTable()).hideFilter(key, mlf);
				if (myGTable instanceof SplitTable) 
					((ColumnHidingTable)((SplitTable)myGTable).getScrollableTable()).hideFilter(key, mlf);
			}
		}
	}
	
	/**
	 * Applies one named filter to both halves without resetting the existing ones, unlike
	 * setFilters.
	 */
	public void setParameter(String name, AbstractNamedTableValue filter)
	{
		((ColumnHidingTable)myGTable.getLockedTable()).hideFilter(name, filter);
		if (myGTable instanceof SplitTable) 
			((ColumnHidingTable)((SplitTable)myGTable).getScrollableTable()).hideFilter(name, filter);
	}
	
	
	/**
	 * Applies default filter
	 */
	public void applyDefaultFilter()
	{
		// Filters the table to a single market id. This replaces all current filters, because
		// setFilters resets them first.
		Map map = new HashMap();
		map.put("MarketId", "ABBABA0");
		setFilters(map);
	}
	
	/**
	 * @see GTableToolPanel#createFilterPanel()
	 */
	@Override
	protected FilterPanel createFilterPanel() {
		// No filter panel is created; filtering is done only through setFilters and setParameter.
		return null;
	}

	/**
	 * @see GTableToolPanel#destroy()
	 */
	@Override
	protected void destroy() {}

	/**
	 * @see GTableToolPanel#applyFilters(java.util.Map)
	 */
	@Override
	public void applyFilters(Map values) {
	}

	/**
	 * Applies the table colors to the given column model
	 * 
	 * @param model the column model
	 */
	protected void applyTableColors(TableDescriptor model) 
	{
		// Builds a fresh map on every call from the shared GuiConstants constants, so each column
		// model gets the same palette.
		Map currentColors = new HashMap();
		currentColors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		currentColors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		currentColors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		currentColors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		currentColors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		currentColors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		currentColors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		currentColors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		currentColors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		currentColors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		
		currentColors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		currentColors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
		
		model.setColors(currentColors);
	}
	
	/**
	 * Enables or disables the action button, if any.
	 * 
	 * @param enabled whether the button is enabled
	 */
	public void setActionEnabled(boolean enabled)
	{
		// Panels without a button ignore this call.
		if (actionButton != null){
			actionButton.setEnabled(enabled);
		}
	}
}
