/*
 * Builds the orders-limits table panel on CircuitBreakerLimitsPanel. initComponents creates the
 * table from a descriptor loaded once per class, keeps the row count current through two
 * listeners, adds number editors to columns C and D unless the tool is read-only, hides three
 * columns and groups columns A to D under one header before wrapping the table in a scroll pane.
 * The getColumnKey methods supply the keys that both the editors and the header group are matched
 * against.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.CircuitBreakerLimitsPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.LimitsDetailPanel;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import unnamed.BaseCellColorizer;
import unnamed.DescriptorException;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

public class OLTablePanel extends CircuitBreakerLimitsPanel {
	
	/**
	 * Shared by every instance and filled once, at class initialisation, from the cached column
	 * layout for this table id.
	 */
	private static TableDescriptor tableDefinition;
	static {
		try {
			tableDefinition = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.PDCC_OL_TB_ID));
		} catch (DescriptorException ex) {
			// On failure the trace is printed and the field stays null, which getTableDefinition
			// then returns.
			ex.printStackTrace();
		}
	}

	public OLTablePanel (BitopToolContext dc_)
	{
		super(dc_);
	}

	@Override
	protected TableDescriptor getTableDefinition() {
		return OLTablePanel.tableDefinition;
	}

	@Override
	protected LimitsDetailPanel createDetailComponent() {
		// The detail panel gets this panel's context and this panel itself as its ColumnRenderer.
		return new OLInfoPanel(this.listener, this);
	}

	@Override
	protected void afterInit() {
	} 

	@Override
	public void setRows(final List rows) {
	}

	@Override
	protected void initComponents ()
	{
		// The cast holds because OLTableModel is the table class handed to the factory, with
		// KeyedTableModel as the model class.
		table = (OLTableModel) TableFactory.createTable(KeyedTableModel.class, OLTableModel.class, getTableDefinition(), KEY, true, null, this, true);
		
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		table.setDefaultCellRenderer(new BaseCellColorizer(this));
		table.setCellSelectionEnabled(true);
		// Standard Swing client property: an open cell edit is ended when the table loses focus.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);	
		
		final OLTableListener tableListener = new OLTableListener(this);
		this.addTableDataListener(table, tableListener);

		final OLCellEditListener editListener = new OLCellEditListener(this);
		this.addTableModelListener(table, editListener);

		// In editable mode columns C and D each get their own formatted text field and editor,
		// built on the number formatter registered under type 2.
		if (!BitopToolConstants.READ_ONLY) {
			
			NumberFormatter2 nf = (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter(); 
			TPFormattedTextField tf = new TPFormattedTextField (nf);
			this.table.setColumnEditor(null, getColumnKeyC(), true, new DefaultCellEditor(tf));

			nf = (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter();
			tf = new TPFormattedTextField (nf);
			this.table.setColumnEditor(null, getColumnKeyD(), true, new DefaultCellEditor(tf));

		} 
		
		// The model is cast back to KeyedTableModel, the model class given to the factory, to mark
		// SID and the two constant key columns as hidden.
		final KeyedTableModel km = (KeyedTableModel) table.getModel();
		km.addHiddenColumn(new String("SID"));
		km.addHiddenColumn(BitopToolConstants.HIDDEN_COLUMN_PRIMARY);
		km.addHiddenColumn(BitopToolConstants.HIDDEN_COLUMN_SECONDARY);
		
		final GroupableTableHeader groupHeader = new GroupableTableHeader(table.getColumnModel());
		ColumnGroup cg;
		cg = new ColumnGroup(table.getColumnModel(), "Order Limits (X paramaters)");
		// Every column takes the group header's renderer, but only those whose key equals A, B, C
		// or D join the single group.
		for (final String i : (List<String>) table.getColumnController().getColumns()) {
			final TableColumn gtc = table.getColumnController().getTableColumn(i);
			gtc.setHeaderRenderer(groupHeader.getDefaultRenderer());
			if (getColumnKeyA().equals(i) || getColumnKeyB().equals(i) || getColumnKeyC().equals(i) || getColumnKeyD().equals(i)) {
				cg.add(gtc);
			}
		}
		groupHeader.addColumnGroup(cg);
		
		table.setTableHeader(groupHeader);
		
		
		// Parallel one-entry lists: settings id, localized dialog name and the class name of the
		// column options panel.
		final List ids = new ArrayList();
		ids.add("Columns");
		
		final List dialogNames = new ArrayList();
		dialogNames.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));
		
		final List classNames = new ArrayList();
		classNames.add(ColumnOptionPanel.class.getName());
		table.addSettingsController(ids, dialogNames, classNames);

		table.addUserSettingsListener("Font", this);
		
		table.setOwner(this);

		this.scrollPane = new javax.swing.JScrollPane();
		this.scrollPane.setViewportView(table);
		// The count is refreshed once the table sits in the scroll pane.
		updateRowCount();

		this.add(this.scrollPane, "Center");
	}
	
	/**
	 * Keys are the constants turned to strings so they compare equal to the column controller's
	 * String keys.
	 */
	@Override
	protected String getColumnKeyA ()
	 {  
		return String.valueOf(BitopToolConstants.COLUMN_KEY_A); 
	 }

	@Override
	protected String getColumnKeyB ()
	 {
		return String.valueOf(BitopToolConstants.COLUMN_KEY_B);
	 }

	@Override
	protected String getColumnKeyD ()
	 {
		return String.valueOf(BitopToolConstants.COLUMN_KEY_D);
	 }

	@Override
	protected String getColumnKeyC ()
	 {
		return String.valueOf(BitopToolConstants.COLUMN_KEY_C);
	 }

}
