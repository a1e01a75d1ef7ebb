/*
 * Shows the member's file list as a filterable table inside a titled scroll pane. buildView
 * creates the table from a column layout shared by every instance, fills the shared model's
 * columns once, and wires a popup mouse listener plus a FilesTableListener that feeds row and
 * filter changes back into updateView and applyFilterState. Table settings are saved and restored
 * through the base class's per-type settings map, and releaseComponents removes the listeners
 * before the table is destroyed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class FilesViewer extends FilesFilterPanel {
	
	/**
	 * Static, so the column layout and colours are built once by the first viewer and reused by
	 * all later ones.
	 */
	private static TableDescriptor tableSettings;
	private GTable gTable;
	private TablePopupListener tableMouseListener;
	private JScrollPane jScrollPane;
	private TableDataListener gTableListener;
	
	@Override
	public void onActivate() {
		if (this.gTable == null) return;
		this.gTable.openSettings();
	}

	@Override
	public void attachTableActions() {
		TablePrinter ep = new TablePrinter();
		ep.previewTable(this.gTable);
	}
	@Override
	public void detachTableActions() {
		TablePrinter tp = new TablePrinter();
		tp.printTable(this.gTable);
	}
	@Override
	public void writeState(Map settings) {
		super.writeState(settings);
		
		Map aSettings = getTypeStateMap(settings);
		
		List tableSettings = new ArrayList();
		// Table settings are stored as a one-element list, and restoreViewState applies them only
		// when exactly one element is present.
		tableSettings.add(gTable.getGTableSettings());
		aSettings.put(RemitTransactionReportingTool.TABLE_SETTINGS_KEY, tableSettings);
	}
	@Override
	public void restoreViewState(Map settings) {
		super.restoreViewState(settings);
		
		Map aSettings = getTypeState(settings);
		if (aSettings == null) return;
		List tableSettings = (List)aSettings.get(RemitTransactionReportingTool.TABLE_SETTINGS_KEY);
		if ((tableSettings != null) && (tableSettings.size() == 1)) {
			gTable.setGTableSettings((String)tableSettings.get(0));
			TableFactory.refreshTable(gTable);
		}
	}
	@Override
	public void buildView(boolean reload) {
		super.buildView(reload);
		
		try {
			
			if (tableSettings == null) {
				tableSettings = TableFactory.createColumnConfig(TableLayoutComponent.getTableLayout(TableLayoutComponent.REMIT_FILE_REPORTING_TABLE));
				HashMap labels = new HashMap();
				labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
				labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
				labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
				labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
				labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
				labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
				tableSettings.setColors(labels);
			}
		
			//popola il table model
			if (tableModel.getColumnCount() == 0) {
				List columns = (List)tableSettings.getColumnNames();
				String column;
				Iterator iterator = columns.iterator();
				while (iterator.hasNext()) {
					column = (String)iterator.next();
					this.tableModel.addColumn(column);
				}
			}
			
			
			gTable = TableFactory.createTable(GTable.class, tableSettings, this.tableModel, true, null, null, false, false);
			TableFactory.configureTable(gTable, true, false, true, false, false);
					    
			gTable.setRowController(new ReversedTableModel(gTable));
			this.tableMouseListener = new TablePopupListener(this);
			this.gTable.addMouseListener(this.tableMouseListener);
			
			jScrollPane = new JScrollPane(gTable);
			jScrollPane.setPreferredSize(RemitTransactionReportingTool.PREFERRED_TABLE_SIZE);
			
			applyFilterState((TableFilter[])null);
			
			gTableListener = new FilesTableListener(this);
			gTable.addGTableListener(gTableListener);
						
			add(jScrollPane, BorderLayout.CENTER);
		} catch (MissingTableException e) {
			e.printStackTrace();
		}
	}

	//scarico le componenti specifiche
	@Override
	protected void releaseComponents() {	
		super.releaseComponents();
		if (jScrollPane != null) {
			// The viewport is cleared first so the scroll pane no longer references the table that
			// is destroyed below.
			jScrollPane.setViewportView(null);			
			jScrollPane.removeAll();
			jScrollPane = null;			
		}
		//rimuovo i listener della table
		if (gTable != null) {
			this.gTable.removeGTableListener(this.gTableListener);
			this.gTable.removeMouseListener(this.tableMouseListener);
			tableMouseListener = null;
			this.gTable.destroy();
			gTable = null;		
		}
	}
	
	public FilesViewer(ReportController reportingController, KeyedTableModel tableModel, boolean reload) {
		super(reportingController, tableModel, reload);
	}	
	
	@Override
	protected void applySelection(TableFilter[] filters) {
		//eseguo il filtraggio
		if (this.gTable == null) return;
		this.gTable.applyFilter(filters);
	}

	@Override
	protected void updateView() {
		if (this.gTable == null || jScrollPane == null) return;
		// Total is the model's row count and Visible the table's row count after filtering, e.g.
		// 120 files with 45 shown gives " - Total: 120 - Visible: 45".
		int totalCount = (this.gTable.getModel()).getRowCount();
		int displayedCount = (this.gTable.getRowCount());
		//tab name
		String filterString = "Files" + viewfilter + " - Total: " + totalCount + " - Visible: " + displayedCount;
		
		jScrollPane.setBorder(new TitledBorder(null, filterString, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11), filterColor));
	}

	@Override
	protected Comparator getComparator(String columnName) {
		// Comparators come from the shared column layout, so this relies on a buildView having
		// already set it.
		return tableSettings.getComparator(columnName);
	}
}
