/*
 * Admin panel with three keyed tables stacked in nested vertical split panes: price quotation
 * intervals, time parameters and alternative rules. initComponents builds the tables and caches
 * their KeyedTableModels. applySettings adds or updates rows in the table picked by a data map's
 * DataType, and applyFilters removes rows. findRows and lookupValues read rows back by subcommand
 * name, and dataTypeOf maps a table back to the same constants. releaseResources detaches the
 * listeners and nulls the tables and models, which stay null until initComponents runs again.
 */
package unnamed;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class PriceQuotationPanel2 extends NodePanel implements FocusListener {
	
	/**
	 * Outer split, with the price quotation table on top and splitPane below.
	 */
	private JSplitPane mainSplitPane;
	private GTable priceQuotationTable;
	/**
	 * Cached from priceQuotationTable in initComponents. It is null before that and after
	 * releaseResources, as are the other two model fields.
	 */
	private KeyedTableModel priceQuotationTableModel;
	private JScrollPane priceQuotationScrollPane;
	/**
	 * Inner split in mainSplitPane's lower half, with time parameters above alternative rules.
	 */
	private JSplitPane splitPane;
	private GTable timeParamatersTable;
	private KeyedTableModel timeParamatersTableModel;
	private JScrollPane timeParamatersScrollPane;
	private GTable alternativeRulesTable;
	private KeyedTableModel alternativeRulesTableModel;
	private JScrollPane alternativeRulesScrollPane;
	

	public PriceQuotationPanel2(String name,
										String pkg,
										Map param,
										RuleTree parent,
										PanelTreeNode model) {
		super(name,pkg,param,parent,model);
	}
	
	@Override
	public List findRows(String subcmdName, int rowSelection) {
		GTable table = null;
		if ( AdminConstants.ALTERNATIVE_RULES.equals(subcmdName) ){
			table = alternativeRulesTable;
		}else if ( AdminConstants.PRICE_QUOTATION.equals(subcmdName) ){
			table = priceQuotationTable;
		}else if ( AdminConstants.TIME_PARAMETERS.equals(subcmdName) ){
			table = timeParamatersTable;
		}else{
			return null;
		}
		if ( rowSelection == NodePanel.ALL ){
			ArrayList copyList = new ArrayList();
			KeyedTableModel model = (KeyedTableModel)table.getModel();
			for ( int i = 0; i < model.getRowCount(); ++i ){
				Map attributes = model.getRow(i);
				if ( attributes != null )
					copyList.add(attributes);
			}
			return copyList;
			
		}
		// For an empty selection the loop does not run and the result is an empty list, not null.
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		int[] selectedRows = table.getSelectedRows();
		List result = new ArrayList(selectedRows.length);
		for ( int i = 0; i < selectedRows.length; ++i ){
			// The caller gets a copy of the attributes of each selected row.
			Map copyAttribs = new HashMap();
			// Selected indexes are view rows. The table's row controller turns each one into a row
			// key, and the model row for that key is copied into the new map.
			copyAttribs.putAll(model.getRow(table.getRowController().convertRowViewToRowKey(selectedRows[i])));
			result.add(copyAttribs);
		}
		return result;
	}

	@Override
	public Map lookupValues(String subcommandName, String key) {
		KeyedTableModel model = null;
		if ( AdminConstants.ALTERNATIVE_RULES.equals(subcommandName) ){
			model = alternativeRulesTableModel;
		}else if ( AdminConstants.PRICE_QUOTATION.equals(subcommandName) ){
			model = priceQuotationTableModel;
		}else if ( AdminConstants.TIME_PARAMETERS.equals(subcommandName) ){
			model = timeParamatersTableModel;
		}else{
			return null;
		}
		return model.getRow(key);
	}

	@Override
	protected void releaseResources() {
		if ( mainSplitPane != null ){
			mainSplitPane.removeAll();
			mainSplitPane = null;
		}
		if ( splitPane != null ){
			splitPane.removeAll();
			splitPane = null;
		}
		if ( priceQuotationTable != null ){
			priceQuotationTable.removeFocusListener(this);
			priceQuotationTable.removeMouseListener(this);
			priceQuotationTable.destroy();
			priceQuotationTable = null;
		}
		if ( priceQuotationTableModel != null ){
			priceQuotationTableModel.removeInternalStruct();
			priceQuotationTableModel = null;
		}		
		if ( timeParamatersTable != null ){
			timeParamatersTable.removeFocusListener(this);
			timeParamatersTable.removeMouseListener(this);
			timeParamatersTable.destroy();
			timeParamatersTable = null;
		}
		if ( timeParamatersTableModel != null ){
			timeParamatersTableModel.removeInternalStruct();
			timeParamatersTableModel = null;
		}
		if ( alternativeRulesTable != null ){
			alternativeRulesTable.removeFocusListener(this);
			alternativeRulesTable.removeMouseListener(this);
			alternativeRulesTable.destroy();
			alternativeRulesTable = null;
		}
		if ( alternativeRulesTableModel != null ){
			alternativeRulesTableModel.removeInternalStruct();
			alternativeRulesTableModel = null;
		}
		removeAll();
	}


	@Override
	protected void initComponents() {
		setLayout(new BorderLayout());

		// Both splits are vertical, so each left component sits on top and each right component
		// sits below.
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		// A resize weight of 0.5 shares any extra height equally between the two sides of each
		// split.
		mainSplitPane.setResizeWeight(.5D);
		splitPane.setResizeWeight(.5D);
		mainSplitPane.setDividerLocation(.50D);
		splitPane.setDividerLocation(.50D);

		// Price Quotation Table
		
		TableDescriptor descriptor = new TableDescriptor();

		// The LowerExpiration and UpperExpiration names match the data-map fields that
		// applySettings and applyFilters turn into this table's row key.
		ServiceTool.createColumn(descriptor, "LowerExpiration", "LowerExpiration", 2, -1 );
		ServiceTool.createColumn(descriptor, "UpperExpiration", "UpperExpiration", 2, -1 );
		ServiceTool.createColumn(descriptor, "MinimumVolume", "MinimumVolume", 2, 20 );
		ServiceTool.createColumn(descriptor, "SpreadRuleID", "SpreadRuleID", 1, -1 );
		ServiceTool.createColumn(descriptor, "StrikesIN", "StrikesIN", 2, 19 );
		ServiceTool.createColumn(descriptor, "StrikesATM", "StrikesATM", 2, 19 );
		ServiceTool.createColumn(descriptor, "StrikesOut", "StrikesOut", 2, 19 );
		
		descriptor.setContainerSettings(new FontAndLocaleProvider());
		descriptor.setTextSettings(new MessageBundleStrings());
		descriptor.setCellRenderer(new BaseCellRenderer2());

		// Odd/even row colours and selected-cell colours. Each table gets its own map with the
		// same six entries.
		Map colorProp = new HashMap();
		colorProp.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorProp.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorProp.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorProp.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorProp.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorProp.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

		descriptor.setColors(colorProp);

		// TB_KEY names the key column, and applySettings stores each row's key under TB_KEY before
		// adding the row.
		priceQuotationTable = TableFactory.createTable(descriptor, "TB_KEY", 
				false, null, null, false);
		priceQuotationTable.setEnabledHeaderPopupMenu(false);
		
		// Only this table is given a KeyedRowController here, built on the LowerExpiration column.
		priceQuotationTable.setRowController(new KeyedRowController(priceQuotationTable, "LowerExpiration"));
		// The panel handles focus events for repainting and mouse events for popups.
		// releaseResources removes both listeners from all three tables.
		priceQuotationTable.addFocusListener(this);
		priceQuotationTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		priceQuotationTable.addMouseListener(this);
		priceQuotationTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		priceQuotationTableModel = (KeyedTableModel)priceQuotationTable.getModel();
		priceQuotationScrollPane = new JScrollPane(priceQuotationTable);
		mainSplitPane.setLeftComponent(priceQuotationScrollPane);
		

		// Time-Parameters Table
		
		descriptor = new TableDescriptor();
		
		ServiceTool.createColumn(descriptor, "SupervisionTime_sec", "SupervisionTime_sec", 2, -1 );
		ServiceTool.createColumn(descriptor, "QuoteLifetime_sec", "QuoteLifetime_sec", 2, -1 );
		ServiceTool.createColumn(descriptor, "MMType", "MMType", 1, -1 );
		
		descriptor.setContainerSettings(new FontAndLocaleProvider());
		descriptor.setTextSettings(new MessageBundleStrings());
		descriptor.setCellRenderer(new BaseCellRenderer2());
		
		colorProp = new HashMap();
		colorProp.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorProp.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorProp.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorProp.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorProp.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorProp.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

		descriptor.setColors(colorProp);

		timeParamatersTable = TableFactory.createTable(descriptor, "TB_KEY", 
				false, null, null, false);
		timeParamatersTable.setEnabledHeaderPopupMenu(false);
		// Click-to-sort is turned off only for the time parameters table.
		timeParamatersTable.setSortOnClickEnabled(false);
		timeParamatersTable.addFocusListener(this);
		timeParamatersTable.addMouseListener(this);
		timeParamatersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		timeParamatersTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		timeParamatersTableModel = (KeyedTableModel)timeParamatersTable.getModel();
		timeParamatersScrollPane = new JScrollPane(timeParamatersTable);
		// The time parameters table goes in the upper half of the inner split.
		splitPane.setLeftComponent(timeParamatersScrollPane);

		// Alternative Rules Table
		
		descriptor = new TableDescriptor();
		
		ServiceTool.createColumn(descriptor, "DayBeforeFrontExp", "DayBeforeFrontExp", 2, -1 );
		ServiceTool.createColumn(descriptor, "AlternativePQRID", "AlternativePQRID", 1, -1 );
		
		descriptor.setContainerSettings(new FontAndLocaleProvider());
		descriptor.setTextSettings(new MessageBundleStrings());
		descriptor.setCellRenderer(new BaseCellRenderer2());
		
		colorProp = new HashMap();
		colorProp.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorProp.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorProp.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorProp.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorProp.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorProp.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

		descriptor.setColors(colorProp);

		alternativeRulesTable = TableFactory.createTable(descriptor, "TB_KEY", 
				false, null, null, false);
		alternativeRulesTable.setEnabledHeaderPopupMenu(false);
		alternativeRulesTable.addFocusListener(this);
		alternativeRulesTable.addMouseListener(this);
		alternativeRulesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		alternativeRulesTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		alternativeRulesTableModel = (KeyedTableModel)alternativeRulesTable.getModel();
		alternativeRulesScrollPane = new JScrollPane(alternativeRulesTable);
		// The alternative rules table goes in the lower half of the inner split.
		splitPane.setRightComponent(alternativeRulesScrollPane);
		
		// The inner split becomes the lower half of the outer split, under the price quotation
		// table.
		mainSplitPane.setRightComponent(splitPane);

		// Add SplitPane Layout Manager
		add(mainSplitPane, BorderLayout.CENTER);
	}

	@Override
	public void applyFilters(Map filtersMap) {
		String pkgName = (String)filtersMap.get("DataType");
		
		if ( pkgName == null || pkgName.length() == 0 ){
			System.err.println("PriceQuotationResponsability. Missing DataType" +
					" field. Data: " + filtersMap);
			return;
		}
		
		if ( pkgName.equals(AdminConstants.PRICE_QUOTATION) ) { // Remove Row in pricequotation table
			String upper = (String)filtersMap.get("UpperExpiration");
			String lower = (String)filtersMap.get("LowerExpiration");
			// The map is rejected only when both bounds are missing or empty, so a single bound
			// still produces a key.
			if ( (upper == null || upper.length() == 0) && 
					(lower == null || lower.length() == 0) ){
				System.err.println("PriceQuotationResponsability. Missing keys" +
						" LowerExpiration and UpperExpiration. Data: " + filtersMap);
				return;
			}
			// Built by the same call as in applySettings, so the same Lower/Upper pair finds the
			// row added there.
			String key = AdminConstants.buildKey(lower, upper);
			priceQuotationTableModel.removeRow(key);
		} else if ( pkgName.equals(AdminConstants.ALTERNATIVE_RULES) ) { // Remove Row in alternative rules table
			String key = (String)filtersMap.get("DayBeforeFrontExp");
			// Only null is rejected, so an empty DayBeforeFrontExp is still used as a key.
			if ( key == null ) {
				System.err.println("PriceQuotationResponsability. Missing Key" +
						" DayBeforeFrontExp. Data: " + filtersMap);
				return;
			}
			alternativeRulesTableModel.removeRow(key);
		} else {
			System.err.println("PriceQuotationResponsability. Unknown DataType" +
					" value <" + pkgName + ">");
			return;
		}
	}

	@Override
	public void applySettings(Map dataMap) {

		String pkgName = (String)dataMap.get("DataType");
		if ( pkgName == null || pkgName.length() == 0 ){
			System.err.println("PriceQuotationResponsability. Missing DataType" +
					" field. Data: " + dataMap);
			return;
		}

		if ( pkgName.equals(AdminConstants.TIME_PARAMETERS) ) { // Time-Parameters
			// Time parameter rows are keyed by PQRID.
			String key = (String)dataMap.get("PQRID");

			if ( key == null ) {
				System.err.println("PriceQuotationResponsability. Missing Key" +
						" PQRID. Data: " + dataMap);
				return;
			}
			
			// Convert the market maker type code into its display text.
			Object mmType = dataMap.remove("MMType");
			// MMType "1" becomes "Primary" and "2" becomes "Secondary". Any other non-null value
			// is put back unchanged, and a missing MMType stays missing.
			if ( mmType != null && mmType.equals("1") ){
				dataMap.put("MMType", "Primary");
			}else if ( mmType != null && mmType.equals("2") ){
				dataMap.put("MMType", "Secondary");
			}else if ( mmType != null ){
				dataMap.put("MMType", mmType);
			}
			
			dataMap.put("TB_KEY", key);
			
			// Example: {DataType=TIME_PARAMETERS, PQRID="7", MMType="1"} becomes {...,
			// MMType="Primary", TB_KEY="7"}. If getRowByKey("7") returns -1 the map is added as a
			// new row; otherwise row "7" is updated with it.
			int selectRow = timeParamatersTableModel.getRowByKey(key);
			try {
				if ( selectRow == -1 ) {
					timeParamatersTableModel.addRow(dataMap);
				} else {
					timeParamatersTableModel.update(key, dataMap);
				} // END-IF 
			} catch (TableException e) {
				e.printStackTrace();
			} // END-TRY-CATCH BLOCK
		} else if ( pkgName.equals(AdminConstants.PRICE_QUOTATION) ) { // Quotation Intervals
			String upper = (String)dataMap.get("UpperExpiration");
			String lower = (String)dataMap.get("LowerExpiration");
			if ( (upper == null || upper.length() == 0) && 
					(lower == null || lower.length() == 0) ){
				System.err.println("PriceQuotationResponsability. Missing keys" +
						" LowerExpiration and UpperExpiration. Data: " + dataMap);
				return;
			}
			// Both bounds go into a single key, so rows sharing a LowerExpiration but differing in
			// UpperExpiration stay separate.
			String key = AdminConstants.buildKey(lower, upper);

			dataMap.put("TB_KEY", key);
			
			int selectRow = priceQuotationTableModel.getRowByKey(key); 
			try {
				if ( selectRow == -1 ) {
					priceQuotationTableModel.addRow(dataMap);
				} else {
					priceQuotationTableModel.update(key, dataMap);
				} // END-IF 
			} catch (TableException e) {
				e.printStackTrace();
			} // END-TRY-CATCH BLOCK
		} else if ( pkgName.equals(AdminConstants.ALTERNATIVE_RULES) ) { // Alternative Rules
			// Alternative rule rows are keyed by DayBeforeFrontExp, the same field applyFilters
			// uses to remove them.
			String key = (String)dataMap.get("DayBeforeFrontExp");
			if ( key == null ) {
				System.err.println("PriceQuotationResponsability. Missing Key" +
						" DayBeforeFrontExp. Data: " + dataMap);
				return;
			}
			
			dataMap.put("TB_KEY", key);
			
			int selectRow = alternativeRulesTableModel.getRowByKey(key); 
			try {
				if ( selectRow == -1 ) {
					alternativeRulesTableModel.addRow(dataMap);
				} else {
					alternativeRulesTableModel.update(key, dataMap);
				} // END-IF
			} catch (TableException e) {
				e.printStackTrace();
			} // END-TRY-CATCH BLOCK
		} else {
			System.err.println("PriceQuotationResponsability. Unknown DataType" +
					" value <" + pkgName + ">");
			return;
		}
		
	}
	
	
	//////////////////////////////////
	// MOUSE/POPUP MENU MANAGEMENT.
	//////////////////////////////////

	@Override
	protected void showPopup(MouseEvent ev, boolean enabledButton) {
		// The caller's enabledButton is ignored. The flag passed on is true for every component
		// except the time parameters table.
		super.showPopup(ev, ev.getComponent() != timeParamatersTable);
	}
	
	/**
	 * Maps a table component back to its DataType constant, the same names findRows and
	 * lookupValues accept. It returns null for any other component.
	 */
	public String dataTypeOf(Component eventSource) {
		if ( eventSource == alternativeRulesTable )
			return AdminConstants.ALTERNATIVE_RULES;
		else if ( eventSource == timeParamatersTable )
			return AdminConstants.TIME_PARAMETERS;
		else if ( eventSource == priceQuotationTable )
			return AdminConstants.PRICE_QUOTATION;
		else
			return null;
	}
	
	/////////////////////////////////////////
	// FocusListener implements
	/////////////////////////////////////////

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		Component cmp = e.getComponent();
		// Repaints the component that lost focus, so it is drawn again in its unfocused state.
		cmp.repaint();
	}

}
