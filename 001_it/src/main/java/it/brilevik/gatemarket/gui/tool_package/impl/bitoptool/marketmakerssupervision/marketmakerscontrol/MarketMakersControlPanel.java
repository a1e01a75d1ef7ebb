/*
 * Supervision panel for market maker rows: a keyed table, a filter section above it and the action
 * buttons below it. Rows arrive through updateRow, keyed by instrument, and a send goes through
 * dispatchFrameSave to the tool dispatcher thread. Row state is then shown by colour and a hidden
 * status column: yellow with the sent text from markRowsSent, red with the message on failure from
 * markRowsStatus, green with the status cleared from clearRowsStatus. Table settings are saved as
 * numbered chunks and are restored by setFrameData followed by setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import unnamed.BaseCellColorizer;
import unnamed.Constants;
import unnamed.DescriptorException;
import unnamed.ResourceBundleRegistry;
import unnamed.RowStatusSource;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

public class MarketMakersControlPanel extends BitopToolPanel implements RowStatusSource
{

	/**
	 * Package-private so the helper tasks and listeners in this package can reach the table
	 * directly. It is null before initialize and after destroy.
	 */
	GTable table;
	private final static String KEY           = "KEY";
	/**
	 * Built once and shared by every instance. If the descriptor cannot be built, it stays null
	 * and is still passed to createTable.
	 */
	private static TableDescriptor tableDefinition = null;
	private JScrollPane   scrollPane = null;
	private JButton selectAll = null;
	private JButton suspend     = null;
    private JButton resume    = null;
	FilterSectionPanel filterSectionUI = null;
	private JButton clearSelection = null;
	private static final String TABLE      = "TB"; // for setting persistence
	/**
	 * Buffers restored setting chunks in arrival order until setFrameDataSetting joins them.
	 */
	private  List tableDataSaved = null;
	

	static
	{
		try 
		{
			tableDefinition = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.BITOP_MMS_TB_ID));
		} 
		catch (DescriptorException e) 
		{
			e.printStackTrace();
		}
	}

	public MarketMakersControlPanel(BitopToolContext context) 
	{
		super(context);
	}
	
	@Override
	public void refreshView()
	{
		// The table may not exist yet, or may already be destroyed.
		if(table != null)
			table.repaintTable();
		
		filterSectionUI.refresh();
	}

	@Override
	protected void clearRows() 
	{
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		int nRows = model.getRowCount();
		// Guarded so an empty table never gets a range ending at -1. With 5 rows the range is 0 to
		// 4.
		if(nRows > 0)
			model.removeRow(0, nRows - 1);
	}

	
	@Override
	public void updateRow(Object instr, Map info) 
	{
		// Protects calls that arrive before initTable or after destroy.
		if (table == null)
			return;

		KeyedTableModel model = (KeyedTableModel)table.getModel();
		int row = model.getRowByKey(instr);
		
		// The caller's map is changed in place. The instrument is stored under the column named by
		// KEY, the same key column given to createTable, so the model can later find the row with
		// getRowByKey.
		info.put(KEY, instr);
		
		try 
		{
			// getRowByKey gives -1 for an unknown instrument, which adds a new row. A known
			// instrument updates the existing row in place.
			if (row == -1)
				model.addRow(info);
			else
				model.update(instr, info);
		} 
		catch (TableException e) 
		{
			e.printStackTrace();
		}		
	}

	@Override
	protected void initialize() 
	{
		// initTable must run first: initButtons calls updateButtonStates, which reads the table's
		// selection.
		initTable();
		initFilterSection();
		initButtons();
	}

	@Override
	protected void destroy() 
	{
		// Each part is released and then set to null, so the null checks in the other methods see
		// the panel as torn down.
		if ( filterSectionUI != null )
		{
			filterSectionUI.destroy();
			filterSectionUI = null;
		}
		
		if ( table != null)
		{
			((KeyedTableModel) table.getModel()).removeInternalStruct();
			table.destroy();
			table = null;
		}

		if(scrollPane != null) 
		{
			scrollPane.removeAll();
			scrollPane = null;
		}
	}	
	
	
	protected void initButtons()
	{
		ToolIdentifier tp  = listener.getToolUnit();
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		selectAll = new JButton(ActionFactory.translate("SELECT_ALL",tp));
		SelectAllListener selectAllListener = new SelectAllListener(this);
		registerAction(selectAll,selectAllListener);
		
		this.clearSelection = new JButton(ActionFactory.translate("CLEAR_ALL", tp));		
		ClearFiltersAction clearFiltersAction = new ClearFiltersAction(this);	
		registerAction(this.clearSelection,clearFiltersAction);	
		
		this.suspend = new JButton(ActionFactory.translate("SUSPEND", tp));		
		// The suspend button is bound to ApproveAction and resume to RejectAction.
		ApproveAction suspendAction = new ApproveAction(this);	
		registerAction(this.suspend,suspendAction);
		
		this.resume = new JButton(ActionFactory.translate("RESUME", tp));			
		RejectAction resumeAction = new RejectAction(this);	
		registerAction(this.resume,resumeAction);
		
		buttonPanel.add(selectAll);
		buttonPanel.add(this.clearSelection);
		buttonPanel.add(this.suspend);
		buttonPanel.add(this.resume);
		
		// Both buttons start disabled unless rows are already selected and the tool is not
		// read-only.
		updateButtonStates();
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
  	   	southPanel.add(buttonPanel, BorderLayout.EAST);
   	   	southPanel.add(createStatusComponent(), BorderLayout.WEST);
		add(southPanel,BorderLayout.SOUTH);
	}


	final void dispatchFrameSave(String buffer) 
	{
		Window owner = SwingUtilities.getWindowAncestor(this);
		// The window ancestor is cast to JFrame, so the panel must sit inside a JFrame when this
		// runs.
		ToolFrame.setWaitState((JFrame) owner, false);

		SendSelectedRowsTask task = new SendSelectedRowsTask(this, buffer, owner);
	    // The send task runs on the tool dispatcher thread rather than the calling thread, so the
	    // GUI is not held up while it works.
	    ToolInstance.invokeToolDispatcherThread(listener.getToolUnit(),task);		
	}
	
	final void clearRowsStatus(List rows)
	{
		// The clearing is handed to the event dispatch thread, so callers on other threads can use
		// this method.
		GuiConstants.runOnEdt(new ClearRowStatusTask(this, rows));
	}

	protected void initFilterSection()
	{
		filterSectionUI = new FilterSectionPanel(listener);
		add(filterSectionUI, BorderLayout.NORTH);
	}

	protected void initTable()
	{	
		// KEY names the key column, matching the entry that updateRow puts into each row map.
		table = TableFactory.createTable(KeyedTableModel.class, PositionData.class, tableDefinition , KEY, true, null, this, true);
					
		table.setDefaultCellRenderer(new BaseCellColorizer(this));
		
		TableChangeListener customizeTable = new TableChangeListener(this);
		addTableDataListener(table,customizeTable);
	
		RowSelectionFilter filter = new RowSelectionFilter(this);
		addTableModelListener(table, filter);
		GroupableTableHeader header = new GroupableTableHeader(table.getColumnModel());   
		
		ColumnGroup callGroup = new ColumnGroup(table.getColumnModel(), "Call");		
		ColumnGroup putGroup = new ColumnGroup(table.getColumnModel(), "Put");	
	
		Iterator iter = table.getColumnController().getColumns().iterator();
		String colName;
		TableColumn column;
		
		while (iter.hasNext()) 
		{
			colName = (String)iter.next();
			column = table.getColumnController().getTableColumn(colName);
			column.setHeaderRenderer(header.getDefaultRenderer());
			
			// Columns are grouped by name suffix: a column named BID_C would join the Call group
			// and BID_P the Put group. Names ending in neither letter stay outside both groups.
			if(colName.endsWith("C")) {
				/// Call.
				callGroup.add(column);
			} else if(colName.endsWith("P")) {
				/// Put.
				putGroup.add(column);
			}		
		}		
		
		header.addColumnGroup(callGroup);
		header.addColumnGroup(putGroup);
		table.setTableHeader(header);
		
		// The three lists are index-aligned: one settings tab with key Columns, its localised
		// name, and the class of the panel that shows it.
		List keys=new ArrayList();
		keys.add("Columns");

		List names=new ArrayList();
		names.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));

		List settings=new ArrayList();
		settings.add(ColumnOptionPanel.class.getName());
		table.addSettingsController(keys,names,settings);

	    	/// Colonne da nascondere.
	    	KeyedTableModel model = (KeyedTableModel)table.getModel();		
	    	// SID is hidden but stays in the model, because getSubscriptionStatusByField reads it.
	    	model.addHiddenColumn("SID");	    	
	    	model.addHiddenColumn(BitopToolConstants.STATUS_MESSAGE);	    	
	    	model.addHiddenColumn(BitopToolConstants.OPTION_FIELD + "_P");
	    	model.addHiddenColumn(BitopToolConstants.OPTION_FIELD + "_C");
		
		table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));

		// The scroll pane must exist before updateRowCountTitle, which sets its border.
		scrollPane = new JScrollPane();
		updateRowCountTitle();
		scrollPane.setViewportView(table);		
		add(scrollPane, BorderLayout.CENTER);
	}

	final void updateButtonStates() 
	{
		int rows[] = table.getSelectedRows(); 	
		// The buttons are enabled only when at least one row is selected and the tool is not
		// read-only. Select-all and clear are not affected.
		boolean active = (rows != null && rows.length > 0) && !BitopToolConstants.READ_ONLY; 
		// The null checks let this run before initButtons has created the buttons.
		if (this.suspend != null) 
		{
			this.suspend.setEnabled(active);
		}
		
		if (this.resume != null) 
		{
			this.resume.setEnabled(active);
		}
	}
	
	@Override
	public String getInstrumentStatusByRow(Object row, Object columnName, GTable table) 
	{
		return null;
	}

	@Override
	public String getSubscriptionStatusByField(Object columnName, Object row, GTable table) 
	{
		// Reads the row's hidden SID value and asks the listener for that subscription's status.
		// Without a listener the status is null.
		String sid = ((String)((KeyedTableModel)table.getModel()).getValueAt( row, "SID" ));
		
		return (listener != null) ? listener.getSubscriptionStatus(sid) : null;		
	}

	@Override
	protected void collectFrameData(List persistenceStrings, String uuid, ToolFrame toolFrame) 
	{
		long framenum = toolFrame.getToolFrameSerialNumber();
		List tableSettings = DockingWindowsUtils.splitSettings(table.getGTableSettings());
		int tableSettingsSize = tableSettings.size();
		// Each settings chunk becomes one entry tagged with the instance id, frame number, tab and
		// data. Three chunks give the tabs TB0, TB1 and TB2.
		for(int t = 0; t < tableSettingsSize; ++t)
		{
			StringBuffer persistenceString = new StringBuffer().append ( GuiConstants.INSTANCE_ID_TAG ).append( Constants.VALUE_OPEN ).append( uuid ).append( Constants.VALUE_CLOSE );
			persistenceString.append ( GuiConstants.FRAME_NUMBER_TAG      ).append( Constants.VALUE_OPEN ).append( framenum    ).append( Constants.VALUE_CLOSE );
				persistenceString.append ( GuiConstants.TAB_TAG     ).append( Constants.VALUE_OPEN ).append( TABLE + t   ).append( Constants.VALUE_CLOSE );
			persistenceString.append ( GuiConstants.DATA_TAG  ).append( Constants.VALUE_OPEN ).append( (String) tableSettings.get(t)    ).append( Constants.VALUE_CLOSE );
			persistenceStrings.add(persistenceString);
		}
	}

	@Override
	protected void setFrameData(String tab, String data) 
	{
		// Any tab starting with TB is a table chunk. The chunks are kept in the order they arrive,
		// and that order is the order in which joinSettings rebuilds them.
		if(tab.startsWith(TABLE))
		{
                  if(tableDataSaved == null)
                       tableDataSaved = new ArrayList(); 
                  tableDataSaved.add(data);		
		} 
	}

	@Override
	protected void setFrameDataSetting() 
	{
		if(tableDataSaved != null && !tableDataSaved.isEmpty())
		{
			// The settings are applied only when the joined text is non-empty. The buffer is then
			// dropped, so a later restore starts fresh.
			Object tableSettings = DockingWindowsUtils.joinSettings(tableDataSaved);
			if(tableSettings != null && tableSettings.toString().length() != 0)
			{
				table.setGTableSettings(tableSettings.toString());
			}
			tableDataSaved.clear();
			tableDataSaved = null;
		}
	}
	
	final void updateRowCountTitle()
	{
		int totalRowsCount = table.getRowCount();
		// The title uses the translated TOTAL_ROWS text with the current row count as its
		// argument, and a new border replaces the old one on every call.
		String totalRowsTitle = new StringBuilder().append(ActionFactory.translate("TOTAL_ROWS", new String[]{String.valueOf(totalRowsCount)}, listener.getToolUnit())).toString();
		scrollPane.setBorder( new TitledBorder( null, totalRowsTitle  , TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));	
	}
	
	/** The rows whose request has gone: their status says so until the server answers. */
	final void markRowsSent(final List rows)
	{
		GuiConstants.runOnEdt(new Runnable() {
			@Override
			public void run() {
				// A failure to set the text on one row is printed, and that row is still coloured
				// yellow.
				KeyedTableModel model = (KeyedTableModel) table.getModel();
				for (Iterator it = rows.iterator(); it.hasNext();) {
					Object row = it.next();
					try {
						model.setValueAt(ActionFactory.translate("SENT", listener.getToolUnit()), row, BitopToolConstants.STATUS_MESSAGE);
					} catch (TableException e) {
						e.printStackTrace();
					}
					table.setRowBackgroundColor(row, Color.YELLOW);
				}
			}
		});
	}

	public void markRowsStatus(List rows, boolean success, String message)
	{
		if(rows == null) 
			return;
		
		try 
		{
			KeyedTableModel model = (KeyedTableModel)table.getModel();
			String status = null;
			Color  color  = null;
			// Failed rows show the message and are highlighted in red
			if (!success) 
			{
				status = message;
				color = Color.RED;
			} 
			Iterator iter       = rows.iterator();
			MarketMakerRow acceptMessage;
			while (iter.hasNext()) 
			{
				// Each row must be a MarketMakerRow. A TableException ends the loop, so the rows
				// after the failing one are left as they were.
				acceptMessage = (MarketMakerRow) iter.next();				
				model.setValueAt(status, acceptMessage, BitopToolConstants.STATUS_MESSAGE);
				table.setRowBackgroundColor(acceptMessage, color);
			} 				
		} 
		catch (TableException ex) 
		{
			ex.printStackTrace();
		}		
	}
}
