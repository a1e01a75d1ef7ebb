/*
 * Displays connection contexts in a filterable, keyed table, with a refresh button above it and
 * four status counters below it. loadContexts flattens five levels of nested maps, whose innermost
 * values are ContextEntry objects, into table rows and then recounts the statuses. Filter changes
 * also trigger a recount, so the counters follow the rows the view currently holds. The refresh
 * button asks the setup panel given to the constructor to apply a selection. The RecoveryAttempts
 * column has its own editor: onCellEvent remembers the cell's value before the change, and
 * onCellChange either rolls back an empty entry with a warning or forwards the new value to the
 * owning frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterPanel;
import unnamed.ArrowScrollPanel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import unnamed.CellChangeListener;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import unnamed.EditableColumnTable;

public class ConnectionMonitoringPanel extends JPanel implements CellChangeListener, TableDataListener, ActionListener  {

	/**
	 * Receives accepted recovery-attempt edits through disableAndForward, and supplies the tool id
	 * when the panel is constructed.
	 */
	private DeskAdminToolFrame owner;
	/**
	 * Passed as the first argument to ResourceBundleRegistry.getString when the invalid-value
	 * warning text is fetched.
	 */
	private String toolId;
	
	protected EditableColumnTable table;
	protected JTextField nroOfContexts;
	private JTextField nroOfConnectedContexts;
	private JTextField nroOfNotConnectedContexts;
	private JTextField nroOfUnderConnectionContexts;
	
	/**
	 * Passed to TableFactory.createTable together with the model and table classes. The field is
	 * static and not final, so assigning it changes the value for every panel created afterwards.
	 */
	protected static String KEY = "MemberMarketContextKey";
	
	/**
	 * Target of the refresh button, which calls applySelection on it.
	 */
	private AbstractSetupPanel connectMonitoring;
	/**
	 * Value of the RecoveryAttempts cell captured in onCellEvent before a change.
	 * commitRecoveryEdit restores it if the new value is empty, and resets it to null on every
	 * commit of that column.
	 */
	protected String currentRecoveryAttempts;

	public ConnectionMonitoringPanel( DeskAdminToolFrame owner, AbstractSetupPanel connectMonitoring ){
		this.owner = owner;
		this.connectMonitoring = connectMonitoring;
		// Read only once, here, so the owner's tool must already have its tool unit when the panel
		// is built.
		toolId = owner.getTool().getToolUnit().getToolId();
		buildLayout();
	}

	private void buildLayout(){
		setLayout( new BorderLayout() );
		
		// The column names given here are the keys that the filter fields, the renderer and the
		// getValueAt calls below use.
		TableDescriptor tdesc = new TableDescriptor();
		ServiceTool.createColumn(tdesc, "Status", "Status", 1, -1).setWidth(170);
		ServiceTool.createColumn(tdesc, "Member", "Member", 1, -1).setWidth(100);
		ServiceTool.createColumn(tdesc, "MemberName", "MemberName", 1, -1).setWidth(250);
		ServiceTool.createColumn(tdesc, "MarketName", "MarketName", 1, -1).setWidth(90);
		ServiceTool.createColumn(tdesc, "SubMarketName", "SubMarketName", 1, -1).setWidth(250);
		ServiceTool.createColumn(tdesc, "Service", "Service", 1, -1).setWidth(110);
		ServiceTool.createColumn(tdesc, "ServiceServer", "ServiceServer", 1, -1).setWidth(100);
		ServiceTool.createColumn(tdesc, "ContextName", "ContextName", 1, -1).setWidth(150);
		ServiceTool.createColumn(tdesc, "ServerName", "ServerName", 1, -1).setWidth(100);
		ServiceTool.createColumn(tdesc, "RecoveryAttempts", "RecoveryAttempts", 2, -1);
		ServiceTool.createColumn(tdesc, "TimeStamp", "TimeStamp", 1, -1).setWidth(120);
		
		tdesc.setContainerSettings(new FontAndLocaleProvider());
		tdesc.setTextSettings(new MessageBundleStrings());
		tdesc.setCellRenderer(new StatusCellRenderer());
		
		Map hpropsmap = new HashMap();
		hpropsmap.put("Table.ForegroundOdd",GuiConstants.TABLE_FOREGROUND_ODD);
		hpropsmap.put("Table.BackgroundOdd",GuiConstants.TABLE_BACKGROUND_ODD);
		hpropsmap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		hpropsmap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		hpropsmap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		hpropsmap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		hpropsmap.put("Table.ConnectionDownCellBackground",GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		hpropsmap.put("Table.ConnectionDownCellForeground",GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		hpropsmap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		hpropsmap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		hpropsmap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		hpropsmap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
		tdesc.setColors(hpropsmap);
		
	    // The cast holds because EditableColumnTable.class is passed as the table type to create.
	    table = (EditableColumnTable)TableFactory.createTable(KeyedTableModel.class, EditableColumnTable.class, tdesc, KEY, true, null, null, true);

		// The panel listens both for filter changes, so it can recount, and for cell edits, so it
		// can check RecoveryAttempts.
		table.addGTableListener( this );
		table.addEditorListener( this );
		
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		// GKXContextName stays in the model but is not shown; commitRecoveryEdit reads it and
		// passes it as the third argument of disableAndForward.
		model.addHiddenColumn("GKXContextName");
		
		// This is the shared singleton editor, so every table that asks for it gets the same
		// instance.
		table.setColumnEditor(null, "RecoveryAttempts", true, RecoveryAttemptsCellEditor.getInstance());

		add(new JScrollPane(table),BorderLayout.CENTER);

		// top panel
		JPanel topPane = new JPanel(new BorderLayout(10,0));
		// Adds one filter field per searchable column, each bound to the table by column name.
		// MemberName, RecoveryAttempts and TimeStamp get no filter field.
		FilterPanel searchPane = new FilterPanel();
		
		searchPane.add(new FilterTextField(table, "Status", 10));
		searchPane.add(new FilterTextField(table, "MarketName", 10));
		searchPane.add(new FilterTextField(table, "SubMarketName", 10));
		searchPane.add(new FilterTextField(table, "Member", 10));
		searchPane.add(new FilterTextField(table, "Service", 10));
		searchPane.add(new FilterTextField(table, "ServiceServer", 10));
		searchPane.add(new FilterTextField(table, "ContextName", 10));
		searchPane.add(new FilterTextField(table, "ServerName", 10));
		
		topPane.add(new ArrowScrollPanel(searchPane),BorderLayout.CENTER);

		JButton refreshButton = new JButton("Refresh");
		// The panel is the only action listener registered in this class, so actionPerformed runs
		// just for this button.
		refreshButton.addActionListener(this);
		topPane.add(refreshButton,BorderLayout.EAST);

		add(topPane,BorderLayout.NORTH);
		
		// bottom panel		
		JPanel panel = new JPanel();
		// Builds the bottom strip of four read-only bold text fields painted with the label
		// background so they read as counters. Each status label carries the icon
		// ContextEntry.getStatusIcon returns for that status string, the same lookup the table
		// renderer uses for Status cells.
		JLabel jlb = new JLabel("Contexts:");
		int defaultColumns = 7;
		nroOfContexts = new JTextField(defaultColumns); 		
		nroOfContexts.setFont(nroOfContexts.getFont().deriveFont(Font.BOLD));
		nroOfContexts.setEditable(false);	
		Color defaultColor = UIManager.getColor("Label.background");
		nroOfContexts.setBackground(defaultColor);
		nroOfContexts.setForeground(UIManager.getColor("Label.foreground"));
		JPanel firstLabelPanel = new JPanel();
		firstLabelPanel.add(jlb);
		firstLabelPanel.add(nroOfContexts);
		panel.add(firstLabelPanel);

		int iconTextGap = 0;
		jlb = new JLabel("Connected:");	
		jlb.setIcon(ContextEntry.getStatusIcon("Connected"));
		jlb.setIconTextGap(iconTextGap);
		nroOfConnectedContexts = new JTextField(defaultColumns); 
		nroOfConnectedContexts.setFont(nroOfConnectedContexts.getFont().deriveFont(Font.BOLD));
		nroOfConnectedContexts.setEditable(false);
		nroOfConnectedContexts.setBackground(defaultColor);
		// The Connected and Not Connected counters take their colours from the look-and-feel keys
		// "Green" and "Red"; the Under Connection counter uses a fixed yellow.
		nroOfConnectedContexts.setForeground(UIManager.getColor("Green"));
		JPanel secondLabelPanel = new JPanel();
		secondLabelPanel.add(jlb);		
		secondLabelPanel.add(nroOfConnectedContexts);
		panel.add(secondLabelPanel);
		
		jlb = new JLabel("Not Connected:");
		jlb.setIcon(ContextEntry.getStatusIcon("Not Connected"));
		jlb.setIconTextGap(iconTextGap);
		nroOfNotConnectedContexts = new JTextField(defaultColumns); 
		nroOfNotConnectedContexts.setFont(nroOfNotConnectedContexts.getFont().deriveFont(Font.BOLD));
		nroOfNotConnectedContexts.setEditable(false);
		nroOfNotConnectedContexts.setBackground(defaultColor);
		nroOfNotConnectedContexts.setForeground(UIManager.getColor("Red"));
		JPanel thirdLabelPanel = new JPanel();
		thirdLabelPanel.add(jlb);		
		thirdLabelPanel.add(nroOfNotConnectedContexts);
		panel.add(thirdLabelPanel);
		
		jlb = new JLabel("Under Connection:");
		jlb.setIcon(ContextEntry.getStatusIcon("Under Connection"));
		jlb.setIconTextGap(iconTextGap);
		nroOfUnderConnectionContexts = new JTextField(defaultColumns); 
		nroOfUnderConnectionContexts.setFont(nroOfUnderConnectionContexts.getFont().deriveFont(Font.BOLD));
		nroOfUnderConnectionContexts.setEditable(false);
		nroOfUnderConnectionContexts.setBackground(defaultColor);
		nroOfUnderConnectionContexts.setForeground(Color.YELLOW);
		JPanel fourthLabelPanel = new JPanel();
		fourthLabelPanel.add(jlb);		
		fourthLabelPanel.add(nroOfUnderConnectionContexts);
		panel.add(fourthLabelPanel);
		
		add(new ArrowScrollPanel(panel),BorderLayout.SOUTH);
	}
	
	/**
	 * Empties the model and blanks all four counters. Callers must fill the counters again
	 * afterwards, as loadContexts does through updateCounters.
	 */
	private void clearTable(){
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		model.clearRows();
		// updates the counters
		nroOfContexts.setText("");
		nroOfConnectedContexts.setText("");
		nroOfNotConnectedContexts.setText("");
		nroOfUnderConnectionContexts.setText("");		
	}
	
	/**
	 * Replaces every row with the contexts held in the nested map. The selection is saved before
	 * clearing and restored after reloading so that it can survive the reload. Only the values at
	 * each level are walked, so the keys of the outer maps are ignored. A ClassCastException
	 * arises if any level holds something other than a Map, or if an innermost value is not a
	 * ContextEntry.
	 */
	public void loadContexts(Map contextsMap) {
		table.saveSelection();
		clearTable();
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		Collection memberEntries = contextsMap.values();
		for ( Iterator itMemberCollection = memberEntries.iterator(); itMemberCollection.hasNext(); ) {
			Map marketsMap = (Map)itMemberCollection.next();
			Collection marketEntries = marketsMap.values();
			for ( Iterator itMarketCollection = marketEntries.iterator(); itMarketCollection.hasNext(); ) {
				Map submarketsMap = (Map)itMarketCollection.next();
				Collection submarketEntries = submarketsMap.values();
				for ( Iterator itSubmarketCollection = submarketEntries.iterator(); itSubmarketCollection.hasNext(); ) {
					Map servicesMap = (Map)itSubmarketCollection.next();
					Collection serviceEntries = servicesMap.values();
					for ( Iterator itServiceCollection = serviceEntries.iterator(); itServiceCollection.hasNext(); ) {
						Map contextsMapEntry = (Map)itServiceCollection.next();
						Collection contextEntries = contextsMapEntry.values();
						for ( Iterator itContextCollection = contextEntries.iterator(); itContextCollection.hasNext(); ) {
							ContextEntry ce = (ContextEntry)itContextCollection.next();
							// The model may reject a row with a TableException. The row is then
							// logged and skipped, and the remaining rows are still loaded and
							// counted.
							try {
								model.addRow(ce.getRowData());
							} catch (TableException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		updateCounters();
		table.restoreSelection();		
	}
	
	/**
	 * Walks the table's view rows, converts each view index to its row key and reads that row's
	 * Status from the model. A status other than the three known strings counts only toward the
	 * total. Example: five rows with Connected, Connected, Not Connected, Under Connection and
	 * null set the counters to 5, 2, 1 and 1.
	 */
	private void updateCounters(){
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		int rows = table.getRowCount();
		int connected = 0;
		int notConnected = 0;
		int underConnection = 0;
		for (int i = 0; i < rows; i++) {
			Object rowKey = table.getRowController().convertRowViewToRowKey(i);
			String columnKey = "Status";
			Object status = model.getValueAt(rowKey, columnKey);
			if ( "Connected".equals(status) ){
				connected++;				
			} else if ( "Not Connected".equals(status) ){
				notConnected++;				
			}else if ( "Under Connection".equals(status) ){
				underConnection++;				
			}
		}		
		nroOfContexts.setText(String.valueOf(rows));
		nroOfConnectedContexts.setText(String.valueOf(connected));
		nroOfNotConnectedContexts.setText(String.valueOf(notConnected));
		nroOfUnderConnectionContexts.setText(String.valueOf(underConnection));			
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Passes "*" for all three selection arguments, whatever the source of the action.
		connectMonitoring.applySelection("*","*","*");
	}

	/**
	 * This TableDataListener callback and the others below it are left empty; setFilters is the
	 * only one that acts.
	 */
	@Override
	public void columnChanged(String query) {}

	@Override
	public void setFilters(GTable source, TableFilter[] tf) {
		// A filter change alters which rows the view holds, so the counters are recomputed.
		updateCounters();
	}

	@Override
	public void rowChanged(Object fobject, int validfilters, int totfilters) {}

	@Override
	public void repaintEvent(int rowCount, int selectedRowCount, int filteredRowCount) {}
	
	// CellChangeListener
	@Override
	public void onCellEvent(EditableColumnTable table, EventObject e, int rowIndex, int columnIndex) {
		// Captures the RecoveryAttempts value so that commitRecoveryEdit can roll back to it. The
		// row key and column name come from the controllers because view indices differ from model
		// keys and positions, and either being null ends the call.
		String rowKey = (String)table.getRowController().convertRowViewToRowKey(rowIndex);
		if (rowKey == null) 
			return;
		
		String columnKey = table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(columnIndex));
		if (columnKey == null) 
			return;
		
		if (columnKey.equals("RecoveryAttempts")) {
			currentRecoveryAttempts = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, columnKey);
		}		
	}
	
    /**
     * Every committed change goes through commitRecoveryEdit, which ignores every column except
     * RecoveryAttempts.
     */
    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent evt, int rowIndex, int columnIndex) {
    	commitRecoveryEdit(table, rowIndex, columnIndex);
    }
    
    @Override
    public void onCellIndexChange(EditableColumnTable table, int rowIndex, int columnIndex) {}
    
    /**
     * Checks an edited RecoveryAttempts cell. It takes the captured old value and clears the field
     * before anything else, so a later edit never sees a stale value. A null or empty entry shows
     * a warning and writes the old value back; that value is null if onCellEvent did not run
     * before this commit. A non-empty entry is forwarded along with the row's Member, MarketName
     * and hidden GKXContextName.
     */
    private void commitRecoveryEdit(EditableColumnTable table, int rowIndex, int columnIndex) {
		String rowKey = (String)table.getRowController().convertRowViewToRowKey(rowIndex);
		if (rowKey == null) {
			return;
		}

		String columnKey = table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(columnIndex));
		if (columnKey == null) {
			return;
		}

		if (columnKey.equals("RecoveryAttempts")) {
			
			String oldRecoveryAttempts = currentRecoveryAttempts;
			currentRecoveryAttempts = null;

			String recoveryAttempts = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, columnKey);
			boolean isEmpty = recoveryAttempts == null || recoveryAttempts.length() == 0;
			if (isEmpty) {
				// The window ancestor is cast to JFrame and its title is used for the dialog, so
				// the panel must sit inside a JFrame when this runs.
				JFrame parentFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
    			
        	    String message = ResourceBundleRegistry.getString(toolId, "CONTEXT_INVALID_RECOVERY_ATTEMPTS");
        	    ToolFrame.getMessagePane(parentFrame, false, parentFrame.getTitle(), message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
        	    
	    		// If writing the old value back fails, the exception is swallowed and the cell
	    		// keeps the empty value.
	    		try {
					((KeyedTableModel)table.getModel()).setValueAt(oldRecoveryAttempts, rowKey, columnKey);
				} catch (TableException e) {
				}
    			
				return;
			}
			String member = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "Member");
			String market = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "MarketName");
			String markStatCtx = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "GKXContextName");
			
			// All four arguments are read using the same row key, so they describe a single
			// context.
			owner.disableAndForward(member, market, markStatCtx, recoveryAttempts, true);			
		}		
    }
}
