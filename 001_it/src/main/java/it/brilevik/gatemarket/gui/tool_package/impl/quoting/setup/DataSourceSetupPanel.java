/*
 * Lets the user pick one data source for a set of quotes through three chained combo boxes (type,
 * sub-type, name) and edit its fields in a table with one row per quote. The constructor first
 * stores a clone of each quote item's current data source, then fills the table. Each call to
 * populateTable gives every quote item a new clone of the chosen source and builds one column per
 * field of that source, with an editor and renderer picked from the field's registered type. When
 * the chosen source is equal to an item's stored clone, the stored values are copied back in.
 * Registered DataSourceListeners are told of changes through notifyListeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.CellEditorFactory;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.FieldOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.CellRendererBase;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.FieldRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.QuotingComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TableMouseHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.QuoteItem;
import unnamed.Quote2;

/**
 * This panel allows the user to select the data source to be used on quotes.
 */
public class DataSourceSetupPanel extends AbstractToolPanel
implements QuotingComponent { 

	/**
	 * Table model used to show data
	 */
	private DataSourceTableModel model;
	
	/**
	 * Data source table (JTable)
	 */
	JTable table;
	
	/**
	 * Combobox for type
	 */
	protected JComboBox cmbType;
	
	
	/**
	 * Combo-box for sub-type
	 */
	protected JComboBox cmbSubType;

	/**
	 * Combo-box for DataSource
	 */
	protected JComboBox cmbDataSource;
	
	/**
	 * maps type with a list of sub types.
	 */
	private Map mapOfSubType;

	/**
	 * List of listeners interested to this DataSourceSetupPanel.
	 */
	private List listeners;

	/**
	 * Map of the initial data source objects.
	 * 
	 *  Contains mapping between quote items and clones of their data sources.
	 */
	protected Map mapOfInitDataSource;
	
	/**
	 * Mouse utility of the table
	 */
	private TableMouseHandler tableMouseUtility;

	/**
	 * Quotes to configure.
	 */
	private List quotes;

	
	/**
	 * Constructor.
	 * 
	 * @param quotes - quotes we want to configure.
	 * 
	 */
	public DataSourceSetupPanel(List quotes) {
		
		this.quotes = quotes;
		
		this.mapOfInitDataSource = new HashMap();
		this.listeners = new ArrayList();
		super.setLayout(new BorderLayout());
		
		
		// Must exist before initComponents, whose selector panel ends in reloadSources, which
		// clears and refills this map.
		this.mapOfSubType = new HashMap();
		
		initComponents();
		
		// Runs after initComponents because it reads cmbType and fills the table model that
		// createTablePane creates.
		this.initializeFromQuotes();

	}
	

	/**
	 * Model column 0 is the Item column, so values set on it are ignored; other cells are written
	 * through the table using view indices.
	 */
	@Override
	public void setCellValue(JTable table, Object value, int rowAtPoint, int columnAtPoint, boolean isSelected) {
		
		if (table.convertColumnIndexToModel(columnAtPoint) == 0) {
			return;
		} else {
			table.setValueAt(value, rowAtPoint, columnAtPoint);
		}
		
	}
	

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getTitle() {
		return "Data Source";
	}

	/**
	 * The argument is not used; completeness depends only on the table contents.
	 */
	@Override
	public boolean isComplete(int arg0) {
		return isDataComplete();
	}


	protected void initComponents() {
		
		// The table pane is built first because createSelectorPanel ends in reloadSources, which
		// calls populateTable and needs the model and table to exist.
		JScrollPane scroll = this.createTablePane ();
		JPanel sel = this.createSelectorPanel ();

		add (this.createHeaderPanel(), BorderLayout.NORTH);
		this.add(sel, BorderLayout.CENTER);
		this.add(scroll, BorderLayout.SOUTH);
	}


	/**
	 * Builds a read-only text pane of seven appended runs, a size-18 heading followed by size-12
	 * lines, on the look-and-feel panel background, padded by 20-pixel struts above and below.
	 */
	@Override
	public JPanel createHeaderPanel () {
		
		
		JPanel jpanel = new JPanel(new BorderLayout());
		
		JTextPane descText = new JTextPane();
		
		Color bgColour = UIManager.getColor ( "Panel.background" );
		
		TextPaneHelper.appendText(
				descText,
				"Select a Data Source\n",
				"0",
				false,
				true,
				"Dialog",
				18,
				bgColour,
				Color.BLACK
				);
		
		
		TextPaneHelper.appendText(
				descText,
				"\nPrices can be injected into the traderpath\u00AE quoting engine from several data sources:\n",
				"1",
				false,
				false,
				"Dialog",
				12,
				bgColour,
				Color.BLACK
				);
		
		TextPaneHelper.appendText(
				descText,
				"- Excel spreadsheets running on any LAN or WAN workstation\n",
				"2",
				false,
				false,
				"Dialog",
				12,
				bgColour,
				Color.BLACK
				);

		TextPaneHelper.appendText(
				descText,
				"- External pricing engines through either native APIs or the traderpath\u00AE  multicast message bus\n",
				"3",
				false,
				false,
				"Dialog",
				12,
				bgColour,
				Color.BLACK
				);

		TextPaneHelper.appendText(
				descText,
				"- analyticpath\u00AE pricing engine (e.g. Strategy)\n",
				"4",
				false,
				false,
				"Dialog",
				12,
				bgColour,
				Color.BLACK
				);
		TextPaneHelper.appendText(
				descText,
				"- Direct market feeds\n",
				"5",
				false,
				false,
				"Dialog",
				12,
				bgColour,
				Color.BLACK
				);

		TextPaneHelper.appendText(
				descText,
				"- Manual input.",
				"6",
				false,
				false,
				"Dialog",
				12,
				bgColour,
				Color.BLACK
				);
		
		
		
		descText.setEditable(false);
		jpanel.add(Box.createVerticalStrut(20), BorderLayout.NORTH);
		jpanel.add(descText, BorderLayout.CENTER);
		jpanel.add(Box.createVerticalStrut(20), BorderLayout.SOUTH);

		return (jpanel);

	}
	
    protected JScrollPane createTablePane() {
    	this.model = new DataSourceTableModel(this);
    	this.table = new DataSourceTable (this.model );
    	this.table.setCellSelectionEnabled(true); 
    	this.tableMouseUtility = new TableMouseHandler(this.table);
    	// The panel is registered with the mouse handler here; reset removes it again.
    	this.tableMouseUtility.addQuotingComponent(this);
    	
        this.table.addMouseMotionListener(this.tableMouseUtility.getMouseMotionHandler());
        this.table.addMouseListener(this.tableMouseUtility.getMouseHandler());
        // Reordering is off so view column positions stay equal to model column positions.
        this.table.getTableHeader().setReorderingAllowed(false);
        
        // With auto-resize off each column keeps the 130-pixel width set in populateTable, and the
        // scroll pane scrolls sideways when they overflow.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    	JScrollPane jp =  new JScrollPane(this.table);
		
		jp.setPreferredSize(new Dimension(300, 200));
        jp.setBorder (BorderFactory.createTitledBorder("Data source parameters"));
        return (jp);
    }
	
	
	/**
	 * Scans row by row and returns false at the first cell that is null or whose text is empty; a
	 * table with no rows counts as complete. Example: two rows where row 1, column 2 holds "" give
	 * false.
	 */
	protected boolean isDataComplete () {
		
		int r = this.model.getRowCount();
		int c = this.model.getColumnCount();
		
		for (int i=0;i<r;i++) {
			for (int j=0;j<c;j++) {
				Object o = this.model.getValueAt(i, j);
				if (o == null || o.toString().length() == 0) {
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * Adds a new listener on the DataSourceSetupPanel
	 * 
	 * @param listener - a new listener
	 */
	public void addListener(DataSourceListener listener) {
		
		// Duplicates, compared by equals, are ignored, so a listener is called once per change.
		if (this.listeners.contains(listener)) {
			return;
		}
		
		this.listeners.add(listener);
	
	}


	final void notifyListeners(DataSource ds) {
		
		// Listeners run in registration order; the size is read once, so a listener added during
		// notification is not called this time.
		int size = this.listeners.size();
		DataSourceListener l;
		for (int i=0;i<size;i++) {
			l = (DataSourceListener) this.listeners.get(i); 
			l.onDataSourceChanged(ds);
		}
	}
	
	/**
	 * Rebuilds the table columns and rows for the given data source.
	 * 
	 * @param data
	 */
	protected void populateTable(DataSource data) {
		
		// The model is cleared before the null check, so passing null leaves an empty table.
		this.model.removeAll();
		
		if (data == null) {
			return;
		}
		
		Iterator<QuotingRow> it = data.getRows().iterator();
		QuotingRow row;
		this.model.addColumn("Item");
		String type;
		
		int rowFull = -1;
		int rowQuotingId = -1;
		int rowTenor = -1; 
		// Field ids "55", "10036" and "30" mark the columns prefilled per quote. Example: source
		// rows with ids 55 then 30 give columns Item, 55-field, 30-field, so rowFull is 1,
		// rowTenor is 2 and rowQuotingId stays -1.
		int column = 1; //col 0 is Item
		while (it.hasNext()) {
			row = it.next();
			type = row.getFieldId();
			this.model.addColumn(row.getFieldName());
			
			if (type.equals("55")) {
				rowFull = column;
			} else if (type.equals("10036")) {
				rowQuotingId = column;
			} else if (type.equals("30")) {
				rowTenor = column;
			} 
			column++;
		}
		
		// Each table column's identifier is taken as its field name to look up the field's type,
		// formatter and options.
		int vsCol = this.table.getColumnCount();
		String cn;
		TableColumnModel tcm = this.table.getColumnModel();
		TableColumn tc;
		for (int i=0;i<vsCol;i++) {
			tc = tcm.getColumn(i);
			tc.setPreferredWidth(130);

			cn = (String) tc.getIdentifier();
			
			//
			// get the format for this column
			//
			int [] typeIds = FieldRegistry.getTypeByName(cn);
			int major = typeIds[0];
			int minor = typeIds[1];
			
			TypeDefinition td;
			// A minor id of -1 means the type is looked up by major id alone.
			if (minor == -1) {
				td = TypeRegistry.getInstance().getType(major);
			} else {
				td = TypeRegistry.getInstance().getType(major, minor);
			}
			
			Format fmt = td.getFormatter();
			
			//
			// get the cell editor if any for this column
			//
			FieldOptions fo = FieldOptions.forId(FieldRegistry.getIdByName(cn));
			// Fields with no options, or a null or empty option list, get the mode 0 editor;
			// otherwise the mode 1 editor is cast to a DefaultCellEditor around a JComboBox, which
			// is filled with the options in list order.
			if (fo == null) {
				//no options, standard cell editor
				tc.setCellEditor(CellEditorFactory.createEditor(fmt, typeIds, 0));
			} else {
				List ff = fo.getOptions();
				int fs = ff == null ? 0 : ff.size();
				if (ff == null || fs == 0)  {
					tc.setCellEditor(CellEditorFactory.createEditor(fmt, typeIds, 0));
				} else {
					
					//ok, we have a combo box
					DefaultCellEditor dce = (DefaultCellEditor) CellEditorFactory.createEditor(fmt, typeIds, 1);
					JComboBox cmb = (JComboBox) dce.getComponent();
					
					for (int j=0;j<fs;j++) {
						cmb.addItem(ff.get(j));
					}
	        		
					tc.setCellEditor(dce);
				}
				

			}

			
			// Rendering uses the same formatter as the editor and the alignment of the field's
			// type.
			CellRendererBase crb = new ColumnRenderer(this, fmt);
			crb.setHorizontalAlignment(td.getAlignment());
			tc.setCellRenderer(crb);
				
		}
		
		
		// Without quotes only the columns are built.
		if (this.quotes == null) {
			return;
		}
		
		
		Quote2 q;
		QuoteItem qi;
		DataSource clonedDs;
		DataSource oldDs;
		
		for (Iterator iter = quotes.iterator();iter.hasNext();) {
			
			q = (Quote2) iter.next();
			qi = q.getItem();
			
			try {
				// Each quote item receives its own clone() of the chosen source.
				clonedDs = data.clone();
				
				oldDs = (DataSource) this.mapOfInitDataSource.get(qi);
				// If the item had no source at the start, or the clone is not equal to its stored
				// one, the clone keeps its own values; only when they are equal are the stored
				// field values, keyed by field id, and parameters written in, so going back to the
				// starting source restores what the item had.
				if (oldDs==null || !clonedDs.equals(oldDs)) {
					
				} else {
					
					//putting id, value into a map
					Map input = new HashMap ();
					
					for (QuotingRow qq : (Collection<QuotingRow>) oldDs.getRows()) {
						input.put(qq.getFieldId(), qq.getValue(false));
					}
					
					clonedDs.setValues(input, oldDs.getParameters());
				}
				
				qi.setDataSource(clonedDs);
				
				// The row just added is the last one, so getRowCount()-1 addresses it for the full
				// name, the quoting id "1" and the market in the tenor column.
				this.model.addRow(qi);
				
				if (rowFull != -1) {
					this.model.setValueAt(qi.getFullName(false), this.table.getRowCount()-1, rowFull);
				}
				
				
				if (rowQuotingId != -1) {
					this.model.setValueAt("1", this.table.getRowCount()-1, rowQuotingId);
				}
				
				
				if (rowTenor != -1)  {
					this.model.setValueAt(q.getMarket(), this.table.getRowCount()-1, rowTenor);
				}
				
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			
		}
		
	}
    
	/**
	 * Creates the Combo-box panel used for selecting data sources.
	 * 
	 * @return container on which the user can select the data source.
	 */
	protected JPanel createSelectorPanel () {
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel type = new JLabel("Type");
		JLabel subType = new JLabel("SubType");
		JLabel name = new JLabel("Name");
		
		
		ComboModel cm =new ComboModel();
		this.cmbType = new JComboBox(cm);
		
		cm = new ComboModel();
		this.cmbSubType = new JComboBox(cm);
		
		cm = new ComboModel();
		this.cmbDataSource = new JComboBox(cm);
		// Filled before the item listeners are attached below, so this first load does not reach
		// them.
		this.reloadSources();
		
		this.cmbType.addItemListener(new RowDataModel(this));
		this.cmbSubType.addItemListener(new HeaderMouseHandler(this));
		this.cmbDataSource.addItemListener(new DataSourceChoiceListener(this));
		this.cmbDataSource.setRenderer(new ComboItemRenderer ());
		
		panel.add(type);
		panel.add(this.cmbType);
		
		panel.add(subType);
		panel.add(this.cmbSubType);
		
		panel.add(name);
		panel.add(this.cmbDataSource);
		
		return panel;

	}
	
	/**
	* reloads sources into memory
	*/
	protected void reloadSources() {
		
		this.cmbType.removeAllItems();
		this.cmbSubType.removeAllItems();
		this.cmbDataSource.removeAllItems();
		this.mapOfSubType.clear();
		
		// Type combo and sub-type lists are rebuilt from every known data source, with duplicates
		// skipped by the add helpers; the sub-type combo then shows the selected type's sub-types.
		Collection c = DataSource.getDataSources();
		Iterator it = c.iterator();
		DataSource ds;
		while (it.hasNext()) {
			ds = (DataSource) it.next();
			this.addTypeItem(ds.getType());
			this.addSubTypeItem(ds.getType(), ds.getSubType());
			
		}
		// addSubTypeItem put every type's sub-types into the combo, so it is refilled here with
		// only those of the selected type.
		this.updateSubTypes((String) this.cmbType.getSelectedItem());
		
		//
		// first run
		this.filterDataSources((String) this.cmbType.getSelectedItem(),
		                  (String) this.cmbSubType.getSelectedItem());
		
		
		// Shows the selected source, the first match from filterDataSources, or an empty table
		// when none is selected.
		this.populateTable((DataSource)this.cmbDataSource.getSelectedItem() );
		
	}
	
	/**
	 * Filters datasources into combo-box.
	 * 
	 * @param typeName - type to be filtered
	 * @param subType - subType to be filtered
	 */
	protected void filterDataSources(String typeName, String subType) {
		
		// Adds clones of the sources whose type and sub-type both match exactly and selects the
		// first. If either name is null the combo stays empty and the table is cleared; if both
		// are given but nothing matches, the combo stays empty and this method leaves the table as
		// it is.
		this.cmbDataSource.removeAllItems();
		
		if (typeName != null && subType != null) {
			
			Collection c = DataSource.getDataSources();
			Iterator it = c.iterator();
			DataSource ds;
			while (it.hasNext()) {
				ds = (DataSource) it.next();
				
				if (typeName.equals(ds.getType()) &&
					subType.equals(ds.getSubType())) {
					try {
						this.cmbDataSource.addItem(ds.clone() );

					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (this.cmbDataSource.getItemCount() > 0) {
				this.cmbDataSource.setSelectedIndex(0);
			}
		} else {
			this.populateTable(null);
		}
		
	}

	
	/**
	 * Loads the sub-types stored for the given type into the sub-type combo-box.
	 * 
	 * @param tp - type selected.
	 */
	final void updateSubTypes(String tp) {
		this.cmbSubType.removeAllItems();
		ArrayList l = (ArrayList) this.mapOfSubType.get(tp);
		// An unknown type or one with no sub-types leaves the combo empty.
		if (l==null || l.isEmpty()) {
			return;
		}
		
		int size = l.size();
		for (int i=0;i<size;i++) {
			this.cmbSubType.addItem(l.get(i));
		}
		
		if (this.cmbSubType.getItemCount() > 0) {
			this.cmbSubType.setSelectedIndex(0);
		}
		
	}

  
	/**
	 * Adds a new type into the combo-box for types, if not already present.
	 * 
	 * @param type
	 */
	protected void addTypeItem(String type) {
		
		boolean added = false;
		// A linear scan of the combo items by equals keeps each type name once.
		int ts = this.cmbType.getItemCount();
		for (int i=0;i<ts;i++) {
			String o = (String) this.cmbType.getItemAt(i);
			if (o!=null && o.equals(type)) {
				added = true;
				break;
			}
		}
		if (!added) {
			this.cmbType.addItem(type);
		} 
		
	}
	

	/**
	 * Adds a new sub-type associated to the given type into the combo-box for sub-types.
	 * 
	 * @param type
	 * @param subtype
	 */
	protected void addSubTypeItem(String type, String subtype) {
		
		
		// mapOfSubType holds one list per type in first-seen order; a sub-type already in that
		// list is skipped, otherwise it goes into both the list and the combo.
		ArrayList l = (ArrayList) this.mapOfSubType.get(type);
		if (l == null) {
			l = new ArrayList();
			this.mapOfSubType.put(type, l);
		}
		
		if (l.contains(subtype)) {
			return;
		}
		
		l.add(subtype);
		this.cmbSubType.addItem(subtype);
	}
	
	
	/**
	 * Return the selected <code>DataSource</code>.
	 * 
	 * @return selected <code>DataSource</code> 
	 */
	public DataSource getSelectedDataSource () {
		// Returns the combo's item, a clone made in filterDataSources, or null when nothing is
		// selected.
		return (DataSource) this.cmbDataSource.getSelectedItem();
	}  
	
	/**
	 * Take the selected quotes and initialize the view
	 */
	public void initializeFromQuotes() {
		
		this.cmbType.setSelectedItem(null);
		
		// Clones are stored before populateTable so it can compare the new clones against the
		// quotes' starting sources. Items without a data source get no entry; with a null quote
		// list the map keeps its old contents.
		if (quotes != null) {
			this.mapOfInitDataSource.clear();
		
			Quote2 q;
			QuoteItem qi;
			for (Iterator iter = quotes.iterator();iter.hasNext();) {
				q = (Quote2) iter.next();
				qi = q.getItem();
				
				//we clone and store each data source
				DataSource ds = qi.getDataSource();
				if (ds == null) {
					continue;
				}
				
				try {
					this.mapOfInitDataSource.put(qi, ds.clone() );
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}
		
		this.populateTable(this.getSelectedDataSource()  );
		
	}
	
	/**
	 * Resets the panel data
	 */
	public void reset() {
		// Clears the same list object passed to the constructor, so the caller's list is emptied
		// too, and detaches this panel from the mouse handler.
		this.quotes.clear();
		this.listeners.clear();
		this.tableMouseUtility.removeQuotingComponent(this);
		this.mapOfInitDataSource.clear();
	}
}
