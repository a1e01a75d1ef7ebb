/*
 * Files reporting view that builds a toolbar with a refresh button and a split table of file
 * statistics, then keeps the table's filter, title border and saved layout in step with the base
 * tool. configure must run before the other methods, since it creates gTable and the descriptors
 * they use; it calls the base configure, then builds the toolbar, then the table. Filters reach
 * the table through onFilesSelected, refreshFilter writes the row counts into the border, and
 * saveState and applyState round-trip the table settings string. onDestroy unhooks the listeners
 * and releases the table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import unnamed.ResourceBundleRegistry;
import unnamed.TablePopupListener2;
import unnamed.TableDescriptor;

/**
 * Panel that shows the files statistics in a split table, with a toolbar
 * to refresh them.
 */
public class FileStatisticsPanel extends FilesReportingTool {

	private SplitTable gTable;
	private TablePopupListener2 tableMouseListener;
	private TableDataListener gTableListener;
	/**
	 * Column descriptors of the fixed and scrollable halves, taken from the controller in
	 * configure and also used to find column comparators.
	 */
	private TableDescriptor fxTd;
	private TableDescriptor scTd;
	private JPanel toolBarPanel;
	private JToolBar queryToolBar;
	
	private HoverActionButton toolBarItem_QueryTrxSummary;
	/**
	 * Toolbar visibility, set by setFiltered and applied whenever the toolbar panel is built.
	 */
	private boolean toggleView = true;
	private ActionListener action_QueryTrxSummary;
	
	JLabel    lastUpdTime;	
	static final SimpleDateFormat simpleDateFormat=
		new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");	

	@Override
	public void onShow() {
		gTable.getScrollableTable().openSettings();
	}

	@Override
	public void onHide() {
		new TablePrinter().previewSplitTable(gTable);
	}

	@Override
	public void onClose() {
		new TablePrinter().printSplitTable(gTable);
	}

	public FileStatisticsPanel(ReportingDataListener reportingController, KeyedTableModel tableModel, boolean shownTotals) {
		super(reportingController, tableModel, shownTotals);
	}

	private void initQueryToolBar(String bundleName) {
		// The refresh button hands clicks to a listener bound to the reporting controller, not to
		// this panel.
		action_QueryTrxSummary = new RefreshListener(reportingController);
		
		// The tool id serves as the resource bundle name for the toolbar title, tooltip and
		// refresh icon.
		queryToolBar = new JToolBar(ResourceBundleRegistry.getString(bundleName, "MNU_UPDATE_FILES_STATISTICS"));
		toolBarPanel.add(queryToolBar);
		queryToolBar.add(toolBarItem_QueryTrxSummary = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(bundleName, "gif_ICON_REFRESH")));
		toolBarItem_QueryTrxSummary.setToolTipText(ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_UPDATE_FILES_STATISTICS"));
		
		lastUpdTime = new JLabel();
		queryToolBar.add(Box.createHorizontalStrut(10));
		queryToolBar.add(lastUpdTime);
		
        toolBarItem_QueryTrxSummary.addActionListener(action_QueryTrxSummary);
	}

	private void initToolBar() {
		// If building the query toolbar throws, the finally block still adds the panel at the top
		// with the current visibility, and the exception then propagates.
		try
		{
		toolBarPanel = new JPanel();
		toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		initQueryToolBar(reportingController.getToolUnit().getToolId());
		}
		finally
		{
			toolBarPanel.setVisible(toggleView);
			add(toolBarPanel, BorderLayout.NORTH);
		}
	}
	@Override
	public void configure(boolean showTotal) {
		super.configure(showTotal);
		
		initToolBar();
		
		// The controller must be a FilesController; any other controller throws ClassCastException
		// here.
		fxTd = ((FilesController) reportingController).getFixedTableDescriptor();
		scTd = ((FilesController) reportingController).getScrollableTableDescriptor();
		
		gTable = TableFactory.createTable( 
		        tableModel,
				GTable.class, 
				GTable.class,
				fxTd, scTd, 
				true, 
				null, 
				null,
				false,
				true,
				true,
				true,
				true,
				false,
				false,
				false,
				new ArrayList());

		gTable.setRowController(new RowController2(gTable.getScrollableTable()));
		
		tableMouseListener = new TablePopupListener2(this);
		gTable.addMouseListener(tableMouseListener);	
		
		gTable.setPreferredSize(TransactionReportingConfig.TABLE_PREFERRED_SIZE);
	
        updateFilterView(null);

		gTableListener = new FileTableListener(this);

		gTable.getScrollableTable().addGTableListener(gTableListener);

		add(gTable, BorderLayout.CENTER);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		fxTd = null;
		scTd = null;
			
		// Guarded because configure may never have created the table; listeners come off before
		// destroy, and the fields are cleared so the panel keeps no reference to the table.
		if (gTable != null) {
			gTable.getScrollableTable().removeGTableListener(gTableListener);
			gTable.removeMouseListener(tableMouseListener);
			tableMouseListener = null;
			gTable.destroy();
			gTable = null;
		}
	}
	
	@Override
	protected void onFilesSelected(TableFilter[] tf) {
		gTable.applyFilter(tf);
	}

	@Override
	protected void refreshFilter() {
		// Total counts the model's rows and Visible the rows left after filtering; with 120 rows
		// in the model and 30 matching, the border reads "Files" plus viewfilter, then " - Total:
		// 120 - Visible: 30".
		int tCount = gTable.getModel().getRowCount();
		int vCount = gTable.getRowCount();

		String title = new StringBuffer().append("Files").append(
				viewfilter).append(" - Total: ").append(tCount).append(
				" - Visible: ").append(vCount).toString();

		gTable.setBorder(SplitTable.createTitledBorderWithColor(null, title,
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog",
						java.awt.Font.ITALIC, 11), filterColor));
	}


	
	@Override
	protected  Comparator createComparator(String columnName) {
		// Fixed columns are searched first; a name found in neither descriptor yields null.
		Comparator ret = fxTd.getComparator(columnName);
		if (ret == null) {
			ret = scTd.getComparator(columnName);			
		}
		return ret;
	}
		
	
	@Override
    public void saveState(Map guiStorage) {
		super.saveState(guiStorage);
		
		Map tabContents = getOrCreateStateMap(guiStorage);
		
		// Settings go in a one-element list under GTABLE_SETTINGS; applyState restores them only
		// when it finds exactly one element.
		List maxTabsList = new ArrayList();
		maxTabsList.add(gTable.getGTableSettings());
	    tabContents.put(TransactionReportingConfig.GTABLE_SETTINGS, maxTabsList);
    }
	
	@Override
	public void applyState(Map guiStorage) {
		Map tabContents = getStateMap(guiStorage);
		// Nothing saved for this tool leaves the current table layout unchanged.
		if (tabContents == null) {
			return;
		}
		List objs = (List) tabContents.get(TransactionReportingConfig.GTABLE_SETTINGS);
		if (objs != null && objs.size() == 1) {
			String gTableSettings = (String) objs.get(0);
			gTable.setGTableSettings(gTableSettings);
		}
	}
		
	@Override
	public void setFiltered(boolean toggleView) {
		super.setFiltered(toggleView);
		// Kept so a toolbar built later uses the same visibility.
		this.toggleView = toggleView;
		toolBarPanel.setVisible(this.toggleView);
	}

}
