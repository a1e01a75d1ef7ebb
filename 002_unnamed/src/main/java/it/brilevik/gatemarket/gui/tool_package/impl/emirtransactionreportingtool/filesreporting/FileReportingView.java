/*
 * Panel that shows the reporting files table inside a titled scroll pane, on top of the filter
 * behaviour of FilesFilterPanel. setActive builds the shared column configuration, the model's
 * columns and the GTable with its mouse and data listeners, each only if missing. onDestroy tears
 * the table down, so a later setActive builds it again. The table layout is saved to and restored
 * from the tool's state map as one serialized string. Filter changes go to the table, and
 * TableEventsListener calls back into refreshView to update the border title with the total and
 * visible row counts.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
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

import unnamed.MissingTableException;
import unnamed.TableDescriptor;
import unnamed.TableFactory;
import unnamed.TableLayoutComponent;
import unnamed.TableMouseAdapter;
import unnamed.TablePrinter;
import unnamed.TradeConstants;

public class FileReportingView  extends FilesFilterPanel {

	/**
	 * Static, so the first setActive builds it once and every view shares it; createComparator
	 * reads it too.
	 */
	private static TableDescriptor columnConfig;
	
	private GTable table;
	
	private TableMouseAdapter tableMouseListener;
	private JScrollPane jScrollPane;
	private TableDataListener tableListener;

	@Override
	public void onShow() {
		// table stays null until setActive has built it, and becomes null again after onDestroy.
		if (table == null) return;
		table.openSettings();
	}
	
	@Override
	public void onHide() {
		new TablePrinter().previewTable(table);
	}
	
	@Override
	public void onRefresh() {
		new TablePrinter().printTable(table);
	}
	
	@Override
	public void saveState(final Map toolData) {
		super.saveState(toolData);
		final Map viewData=getViewState(toolData);
		// The state is a one-element list holding the table's serialized layout, stored under
		// VIEW_STATE_KEY in this view's part of the tool data.
		final List data = new ArrayList();
		data.add(table.serialize());
		viewData.put(ReportingConstants.VIEW_STATE_KEY, data);
	}
	
	@Override
	public void restoreState(final Map toolData) {
		super.restoreState(toolData);
		final Map viewData=getStoredState(toolData);
		if (viewData == null)
			return;
		final List data = (List) viewData.get(ReportingConstants.VIEW_STATE_KEY);
		// Anything other than a list of exactly one entry is ignored and the table keeps its
		// current layout. A restored layout is followed by TableFactory.refreshTable.
		if ((data != null) && (data.size() == 1)) {
			table.restoreState((String) data.get(0));
			TableFactory.refreshTable(table);
		}
	}
	
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		try{
			if (columnConfig==null){	
			// Colours for odd, even and selected cells are set only once, together with the
			// configuration.
			columnConfig = TableFactory.createColumnConfig(TableLayoutComponent.getTableLayout(TableLayoutComponent.EMIR_FILE_REPORTING_TABLE));

			Map labels = new HashMap();
			labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
			labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
			labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
			labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
			labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
			labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
			columnConfig.setLabels(labels);
			}
			// Columns are added only to an empty model, so reactivating the view or sharing the
			// model does not add them twice.
			if (tableModel.getColumnCount()==0) {
				List columns = columnConfig.getColumnNames();

				for (Iterator i = columns.iterator(); i.hasNext();)
					tableModel.addColumn((String) i.next());
			}

			// The table, scroll pane and set of listeners are built only when no table exists yet;
			// onDestroy frees them.
			if (table == null) {
			table = TableFactory.createTable(GTable.class, columnConfig, tableModel, true, null, null, false, false);

			TableFactory.configureTable(table, true, false, true, false, false);

			ReversedTableModel rev = new ReversedTableModel(table);
			table.setTableView(rev);

			tableMouseListener = new TableMouseAdapter(this);
			table.addMouseListener(tableMouseListener);

			jScrollPane = new JScrollPane(table);
			jScrollPane.setPreferredSize(ReportingConstants.PREFERRED_SIZE);
			updateFilterColor(null);

			tableListener = new TableEventsListener(this);
			table.addTableListener(tableListener);

			add(jScrollPane, BorderLayout.CENTER);
			}
		
		
		}catch(MissingTableException e){
			// A missing layout is only printed. The view is then left without a table, which the
			// null checks in onShow, onFilterChanged and refreshView allow for.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The table is unhooked from both listeners before destroy, and setting table to null lets
		// the next setActive rebuild it.
		if (jScrollPane != null) {
			jScrollPane.setViewportView(null);
			jScrollPane.removeAll();
			jScrollPane = null;
		}
		if (table != null) {
			table.removeTableListener(tableListener);
			table.removeMouseListener(tableMouseListener);
			tableMouseListener = null;
			table.destroy();
			table = null;
		}
	}

	public FileReportingView(ReportingListener toolView, KeyedTableModel tableModel, boolean viewfilter) {
		super(toolView, tableModel, viewfilter);
		
	}
		
	
	
	@Override
	protected void onFilterChanged(TableFilter[] filters) { 
		if (table == null) return;
		table.applyFilters(filters);
	}

	@Override
	protected void refreshView() {
		if (table == null || jScrollPane == null) return;
		// The total comes from the underlying keyed model and the visible count from the table's
		// own row count. With 10 model rows and 4 passing the filters, the title ends in " -
		// Total: 10 - Visible: 4", drawn in italic Dialog 11 in the current filterColor.
		int total = ((KeyedTableModel)table.getModel()).getRowCount();
		int visible = table.getRowCount();
		String title = new StringBuffer("Files").append(this.viewfilter).append(" - Total: ").append(total).append(" - Visible: ").append(visible).toString();
		jScrollPane.setBorder(new TitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11), filterColor));
	}
	
	
	@Override
	protected Comparator createComparator(String property) {
		// Reads the static columnConfig, so a setActive call must already have built it.
		return columnConfig.getComparator(property);
	}
	
}
