/*
 * Shows one row of circuit-breaker limits per instrument, lets the user edit reference prices,
 * percentages and Z limits, and sends the edits. Each edit goes through onCellChange or
 * applyDeltaLimit into markChanged. markChanged records the column in instrumentsChanged, styles
 * the cell and calls recalculateLimits, which rewrites the upper and lower limit columns. Incoming
 * data arrives through updateRow, which holds back values for columns the user has edited but not
 * yet submitted and queues them behind a refresh question. onSubmitResult then clears those
 * records or paints the cells red. Table settings are saved and restored as numbered chunks of
 * frame data.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

import unnamed.CellChangeListener;
import unnamed.ResourceBundleRegistry;
import unnamed.RowStatusSource;
import unnamed.NumericSpinner;
import unnamed.BaseCellColorizer;
import unnamed.DescriptorException;
import unnamed.EventBus;
import unnamed.NumberParser;
import unnamed.Constants;
import unnamed.BrokerMessage;
import unnamed.TableDescriptor;
import unnamed.EditableColumnTable;
import unnamed.TableLayoutCache;

/**
 * The panel is its own cell-edit listener, row status source, column renderer and font-settings
 * listener, so the table calls back into these methods.
 */
public class CircuitBreakerLimitsPanel 
	extends BitopToolPanel 
	implements CellChangeListener, RowStatusSource, ColumnRenderer, UserSettingsListener
{
	/**
	 * The keyed table whose row keys are Instrument objects. destroy sets it to null, and
	 * updateRow then returns early.
	 */
	protected CircuitBreakerLimitsTable table;
	
	/**
	 * Name of the key column. setRows reads each row's key under it, and updateRow writes the key
	 * back under it before adding or updating a row.
	 */
	protected final static String KEY =
		String.valueOf (BitopToolConstants.INSTRUMENT_COLUMN);

	/**
	 * Built once when the class loads, from the cached column layout. If DescriptorException is
	 * thrown, the trace is printed and this stays null, and getTableDefinition then returns null.
	 */
	private static TableDescriptor tableDefinition = null;

	static {
		try {
			tableDefinition =
				TableFactory.createDescriptor (
					TableLayoutCache.getCachedColumns (
						TableLayoutCache.PDCC_CBL_TB_ID));
		}
		catch (DescriptorException exception) {
			exception.printStackTrace ();
		}
	}

	/**
	 * Scroll pane holding the table. updateRowCount shows the row total in its titled border.
	 */
	protected JScrollPane scrollPane;
	
	protected CircuitBreakerLimitsFilterPanel filterSectionUI;
	
	protected JButton selectAll;
	
	protected JButton clearSelection;
	
	protected JButton submit;
	
    /**
     * The amount that applyDeltaLimit adds to every selected editable cell. Its spinner is bounded
     * by "0" and "0.25".
     */
    protected TPFormattedTextField deltaLimit;	

    protected JButton calculate;

    
	/**
	 * Prefix for saved frame data names. collectFrameData appends the chunk index, and
	 * setFrameData accepts any name starting with it.
	 */
	protected static final String TABLE = "TB";

	/**
	 * Chunks of saved table settings, gathered by setFrameData in arrival order until
	 * setFrameDataSetting joins and applies them.
	 */
	protected List tableDataSaved;
	
	/**
	 * Maps each Instrument to the list of internal column names edited locally and not yet
	 * accepted. markChanged adds a column only once per list. onSubmitResult removes the entry on
	 * success, and clearChanges empties the whole map.
	 */
	protected Map instrumentsChanged;

	/**
	 * Maps each Instrument to a column-to-value map for a submit in progress. updateRow lets an
	 * incoming value through for an edited column only when this map holds a non-null value for
	 * it. onSubmitResult removes and clears the entry.
	 */
	protected Map submitOnGoing;
	
	/**
	 * Both maps are created here, before updateRow or markChanged can read them. destroy sets them
	 * to null.
	 */
	public CircuitBreakerLimitsPanel (BitopToolContext context) {
		super (context);
		initCblUIFilter ();
		instrumentsChanged = new HashMap ();
		submitOnGoing = new HashMap ();
	}

	/**
	 * The filter gets this panel. setAbnormalStates fills its label list, and clearRows attaches
	 * or detaches it.
	 */
	protected void initCblUIFilter () {
		cblUIFilter = new BookTableUtils (this);		
	}

	@Override
	protected void clearRows () {
		KeyedTableModel model = (KeyedTableModel) table.getModel ();
		int rowCount = model.getRowCount ();
		if (rowCount>0) 
			model.removeRow (0, rowCount-1);

		// With no abnormal states, the filter comes off so every row is shown.
		if (abnormalStates==null || abnormalStates.isEmpty ()) {
			if (cblUIFilter!=null) {
				if (NumberParser.indexOf (table.getAppliedFilters (), cblUIFilter)!=-1) {
					table.removeFilter (cblUIFilter);
				}
			}
			return;
		}
		
		BookTableUtils cblUIFilter = this.cblUIFilter;
		if (cblUIFilter!=null) {
			TableFilter[] appliedFilters = table.getAppliedFilters ();
			int filterIndex = NumberParser.indexOf (appliedFilters, cblUIFilter);
			if (filterIndex!=-1) {
				// Putting the same filter back at its index and applying the whole array again
				// makes the table re-run the filter with its new label list.
				appliedFilters [filterIndex] = cblUIFilter;
				table.applyFilter (appliedFilters);
			}
			else {
				table.addFilter (cblUIFilter);
			}
		}
		else {
			table.addFilter (cblUIFilter);
		}
	}
	
	@Override
	protected void destroy () {
		dismissRefreshPane ();		
		btDeltaLimit = null;
		if (deltaLimit!=null && stroke!=null && !BitopToolConstants.READ_ONLY) {
			deltaLimit.unregisterKeyboardAction (stroke);
			stroke = null;
		}
		if (submitOnGoing!=null) {
			submitOnGoing.clear ();
			submitOnGoing = null;
		}
		if (instrumentsChanged!=null) {
			// clearChanges runs while the map still exists; the field is set to null only
			// afterwards.
			clearChanges ();
			instrumentsChanged = null;
		}
		if (filterSectionUI!=null) {
			filterSectionUI.destroy ();
			filterSectionUI = null;
		}
		if (table!=null) {
			table.removeKeyListener (tableKeyListener);
			table.removeMouseListener (tableMouseListener);
			table.removeUserSettingsListener ("Font", this);
			table.removeEditorListener (this);
			((KeyedTableModel) table.getModel ()).removeInternalStruct ();			
			table.destroy ();
			table = null;
		}
		if (scrollPane!=null) {
			scrollPane.removeAll ();
			scrollPane = null;
		}
	}

	/**
	 * Context popup with one order-book item, which OrdersPopupListener handles.
	 */
	JPopupMenu ordersPopup;

	private TableContextMenuListener tableMouseListener;

	private JMenuItem ordersPopup_Book;

	private BookEntryComparator tableKeyListener;

	/**
	 * Builds the popup, then the table from the descriptor keyed on KEY. It then adds the
	 * renderer, cell editors, hidden columns, grouped header, column settings menu and listeners,
	 * and wraps the table in the scroll pane. The scroll pane must exist before updateRowCount,
	 * which sets its border.
	 */
	protected void initTable () {
		ToolIdentifier toolUnit = listener.getToolUnit ();
		
		ordersPopup = new JPopupMenu ();
		ordersPopup_Book =
			new JMenuItem (
				ActionFactory.translate (
					"PRIV_ORDER_BOOK",
					toolUnit));
		registerAction (
				ordersPopup_Book, 
				new OrdersPopupListener (this));
		ordersPopup.add (ordersPopup_Book);		
		
		table =
			(CircuitBreakerLimitsTable)
							TableFactory.createTable (
								KeyedTableModel.class,
								CircuitBreakerLimitsTable.class,
								getTableDefinition (),
								KEY,
								true,
								null,
								this,
								true);

		table.setDefaultCellRenderer (new BaseCellColorizer (this));
		
		// Cell selection lets applyDeltaLimit act on the selected rows and columns together.
		table.setCellSelectionEnabled (true);

		// This Swing client property makes the table stop editing when focus leaves it, so a typed
		// value reaches the model instead of staying in the editor.
		table.putClientProperty ("terminateEditOnFocusLost", Boolean.TRUE);

		TableSelectionListener selectionListener =
			new TableSelectionListener (this);
		
		addTableDataListener (table, selectionListener);
				
		TableDataListener dataListener =
			new TableDataListener (this);
		
		addTableModelListener (table, dataListener);
		
		// Editors are installed only when not read-only, so a read-only table has no editors for
		// these five columns.
		if (!BitopToolConstants.READ_ONLY) {
		    // The reference price editor uses the formatter of type 2,19; the four percent and Z
		    // editors below use type 2. Each column gets its own field, because a
		    // DefaultCellEditor wraps a single component.
		    NumberFormatter2 formatter1 = 
		    	(NumberFormatter2) 
		    	TypeRegistry.getInstance ().getType (
				    2, 19).getFormatter ();

		    TPFormattedTextField field1 = new TPFormattedTextField (formatter1);
		    
	        table.setColumnEditor (
			    null, 
			    String.valueOf (BitopToolConstants.REFERENCE_PRICE_COLUMN), 
			    true, 
			    new DefaultCellEditor (field1));

	        NumberFormatter2 formatter2 = 
		    	(NumberFormatter2) 
		    	TypeRegistry.getInstance ().getType (
				    2).getFormatter ();

		    TPFormattedTextField field2 = new TPFormattedTextField (formatter2);
		    
	        table.setColumnEditor (
			    null, 
			    String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_UPPER_PERCENT), 
			    true, 
			    new DefaultCellEditor (field2));

	        NumberFormatter2 formatter3 = 
		    	(NumberFormatter2) 
		    	TypeRegistry.getInstance ().getType (
				    2).getFormatter ();

		    TPFormattedTextField field3 = new TPFormattedTextField (formatter3);
		    
	        table.setColumnEditor (
			    null, 
			    String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_LOWER_PERCENT), 
			    true, 
			    new DefaultCellEditor (field3));

	        NumberFormatter2 formatter4 = 
		    	(NumberFormatter2) 
		    	TypeRegistry.getInstance ().getType (
				    2).getFormatter ();

		    TPFormattedTextField field4 = new TPFormattedTextField (formatter4);
		    
	        table.setColumnEditor (
			    null, 
			    String.valueOf (BitopToolConstants.TRADE_LIMIT_Z1), 
			    true, 
			    new DefaultCellEditor (field4));

	        NumberFormatter2 formatter5 = 
		    	(NumberFormatter2) 
		    	TypeRegistry.getInstance ().getType (
				    2).getFormatter ();

		    TPFormattedTextField field5 = new TPFormattedTextField (formatter5);
		    
	        table.setColumnEditor (
			    null, 
			    String.valueOf (BitopToolConstants.TRADE_LIMIT_Z2), 
			    true, 
			    new DefaultCellEditor (field5));
		}
		
        // Hidden columns carry data that is not displayed. getSubscriptionStatusByField reads
        // "SID", and onSubmitResult writes the message column.
        KeyedTableModel model = (KeyedTableModel) table.getModel ();
        model.addHiddenColumn ("SID");
        model.addHiddenColumn (BitopToolConstants.MESSAGE_COLUMN);
        model.addHiddenColumn (BitopToolConstants.HIDDEN_STATE_COLUMN);
        model.addHiddenColumn (String.valueOf (BitopToolConstants.HIDDEN_VALUE_COLUMN));

        GroupableTableHeader gTableHeader = new GroupableTableHeader (
        								table.getColumnModel ());
        
        ColumnGroup group0 = new ColumnGroup (
        								table.getColumnModel (),
						        		"Instrument Status");
		
		ColumnGroup group1 = new ColumnGroup (
										table.getColumnModel (),
						        		"Order Limits (X paramaters)");

		
		ColumnGroup group2 = new ColumnGroup ( 
										table.getColumnModel (),
						        		"Trade Limits (Y paramaters)");


		ColumnGroup group3 = new ColumnGroup ( 
										table.getColumnModel (),
						        		"Trade Limits (Z paramaters)");

		ColumnGroup group4 = new ColumnGroup ( 
										table.getColumnModel (),
						        		"Order In");
		
		
		
		ColumnGroup group4_2 = new ColumnGroup ( 
										table.getColumnModel (),
						        		"Combo");

		
		ColumnGroup group5 = new ColumnGroup ( 
										table.getColumnModel (),
						        		"Order Out");
		
		ColumnGroup group6 = new ColumnGroup ( 
										table.getColumnModel (),
						        		"Virtual Trade");
		
		ColumnGroup group7 = new ColumnGroup ( 
										table.getColumnModel (),
		        								"CB Info");

		String columnName;
		TableColumn column;
		// Every column gets the grouped header renderer and joins at most one group, chosen by its
		// internal name. Columns matching no name stay outside every group.
		java.util.Iterator it = table.getColumnController ().getColumns ().iterator ();
		while (it.hasNext ()) {
			columnName = (String)it.next ();
			column = table.getColumnController ().getTableColumn (columnName);
			column.setHeaderRenderer (gTableHeader.getDefaultRenderer ());
			
			if (
					String.valueOf (BitopToolConstants.INSTRUMENT_COLUMN).equals (columnName) ||
					String.valueOf (BitopToolConstants.STATUS_COLUMN).equals (columnName) ||
					String.valueOf (BitopToolConstants.STATUS_DETAIL_COLUMN).equals (columnName)) {
				
				group0.add (column);
				
			} else {
				
				if (String.valueOf (BitopToolConstants.ORDER_LIMIT_X1).equals (columnName) ||
						String.valueOf (BitopToolConstants.ORDER_LIMIT_X2).equals (columnName) ||
						String.valueOf (BitopToolConstants.ORDER_LIMIT_X3).equals (columnName) ||
						String.valueOf (BitopToolConstants.ORDER_LIMIT_X4).equals (columnName)) {
					
					group1.add (column);
					
				} else {
					
					if (String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_UPPER).equals (columnName) ||
							String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_LOWER).equals (columnName) ||
							String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_UPPER_PERCENT).equals (columnName) ||
							String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_LOWER_PERCENT).equals (columnName)) {
						
						group2.add (column);
						
					} else {
						
						if (String.valueOf (BitopToolConstants.TRADE_LIMIT_Z1).equals (columnName) ||
								String.valueOf (BitopToolConstants.TRADE_LIMIT_Z2).equals (columnName)) {
							
							group3.add (column);
						
						} else {
						
							if (String.valueOf (BitopToolConstants.ORDER_IN_COLUMN_1).equals (columnName) ||
									String.valueOf (BitopToolConstants.ORDER_IN_COLUMN_2).equals (columnName) ||
									String.valueOf (BitopToolConstants.ORDER_IN_COLUMN_6).equals (columnName) ||
									String.valueOf (BitopToolConstants.ORDER_IN_COLUMN_4).equals (columnName) ||
									String.valueOf (BitopToolConstants.ORDER_IN_COLUMN_3).equals (columnName) ||
									String.valueOf (BitopToolConstants.ORDER_IN_COLUMN_5).equals (columnName)) {
							
								group4.add (column);

							} else {
								
								if (String.valueOf (BitopToolConstants.ORDER_OUT_COLUMN_2).equals (columnName) ||
										String.valueOf (BitopToolConstants.ORDER_OUT_COLUMN_1).equals (columnName) ||
										String.valueOf (BitopToolConstants.ORDER_OUT_COLUMN_6).equals (columnName) ||
										String.valueOf (BitopToolConstants.ORDER_OUT_COLUMN_4).equals (columnName) ||
										String.valueOf (BitopToolConstants.ORDER_OUT_COLUMN_3).equals (columnName) ||
										String.valueOf (BitopToolConstants.ORDER_OUT_COLUMN_5).equals (columnName)) {
								
									group5.add (column);
																		
								} else {
								
									if (String.valueOf (BitopToolConstants.VIRTUAL_TRADE_COLUMN_1).equals (columnName) ||
										String.valueOf (BitopToolConstants.VIRTUAL_TRADE_COLUMN_2).equals (columnName) ||
										String.valueOf (BitopToolConstants.VIRTUAL_TRADE_COLUMN_3).equals (columnName)) {

										group6.add (column);
										
									} else {
										
										// "CtrlPrice" and "Lasttrade" are matched by literal name,
										// not by constants.
										if (String.valueOf (BitopToolConstants.CB_INFO_COLUMN).equals (columnName) ||
												"CtrlPrice".equals (columnName) ||
												"Lasttrade".equals (columnName)) {
										
											group7.add (column);
											
										} else {
										
											if (		
												String.valueOf (BitopToolConstants.COMBO_COLUMN_1).equals (columnName) ||
												String.valueOf (BitopToolConstants.COMBO_COLUMN_2).equals (columnName) ||
												String.valueOf (BitopToolConstants.COMBO_COLUMN_3).equals (columnName) ||
												String.valueOf (BitopToolConstants.COMBO_COLUMN_4).equals (columnName) ||
												String.valueOf (BitopToolConstants.COMBO_COLUMN_5).equals (columnName) ||
												String.valueOf (BitopToolConstants.COMBO_COLUMN_6).equals (columnName)) {

												group4_2.add (column);

											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		gTableHeader.addColumnGroup (group0);
		
		gTableHeader.addColumnGroup (group1);
		
		gTableHeader.addColumnGroup (group2);
		
		gTableHeader.addColumnGroup (group3);
		
		gTableHeader.addColumnGroup (group4);

		gTableHeader.addColumnGroup (group5);
		
		gTableHeader.addColumnGroup (group4_2);

		gTableHeader.addColumnGroup (group6);

		gTableHeader.addColumnGroup (group7);
		
		// Replaces the default header so the group titles show above the columns.
		table.setTableHeader (gTableHeader);

        // The three lists are parallel: index 0 gives the submenu name, dialog title and panel
        // class of one settings entry. They must stay the same length.
        java.util.List columnsSubMenuName = 
	   		new ArrayList ();
		columnsSubMenuName.add ("Columns");
		java.util.List columnsSubMenuDialogsName = 
	   		new ArrayList ();
		columnsSubMenuDialogsName.add (
        	ResourceBundleRegistry.getString (
        	"GTABLE_SETTINGS_COLUMNS_NAME"));
		java.util.List columnsSubMenuClassName = new ArrayList ();
		columnsSubMenuClassName.add (
				ColumnOptionPanel.class.getName ());
		table.addSettingsController (
				columnsSubMenuName,
				columnsSubMenuDialogsName,
				columnsSubMenuClassName);

		// Font changes made in the settings dialog come back through onApply, onCancel, onOk and
		// onTry.
		table.addUserSettingsListener (
				"Font",
				this);
		
		// Editor events come back through onCellEvent when editing starts, onCellChange when it
		// ends, and onCellIndexChange.
		table.addEditorListener (this);
		
		tableMouseListener =
			new TableContextMenuListener (this);
		
		table.addMouseListener (
				tableMouseListener);
		
		tableKeyListener =
			new BookEntryComparator (
				this);
		
		table.addKeyListener (
				tableKeyListener);

		scrollPane = new JScrollPane ();
		scrollPane.setViewportView (table);
		
		updateRowCount ();

		add (scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Subclasses may supply another descriptor. This one returns the static descriptor, which is
	 * null if its creation failed.
	 */
	protected TableDescriptor getTableDefinition () {
		return tableDefinition;
	}

	@Override
	protected void initialize () {
		initComponents ();
		initFilterPanel ();
		initButtonPanel ();		
		LimitsDetailPanel detail = createDetailComponent ();
		if (detail != null) {
			add (detail, BorderLayout.EAST);
			setRows (detail.createRows ());
		}
		afterInit ();
	}

	/** Builds the window's table: the limits table, by default. */
	protected void initComponents () {
		initTable ();
	}

	/** The panel of details beside the table, or none. */
	protected LimitsDetailPanel createDetailComponent () {
		return null;
	}

	/** Runs once the panel is built. */
	protected void afterInit () {
	}

	/** Rows (field to value, KEY the row's key) to show; null, none. */
	public void setRows (final List rows) {
		if (rows == null) return;
		for (Iterator it = rows.iterator (); it.hasNext ();) {
			Map row = (Map) it.next ();
			updateRow (row.get (KEY), row);
		}
	}

	/** The four order limits (X) columns. */
	protected String getColumnKeyA () {
		return String.valueOf (BitopToolConstants.ORDER_LIMIT_X1);
	}

	protected String getColumnKeyB () {
		return String.valueOf (BitopToolConstants.ORDER_LIMIT_X2);
	}

	protected String getColumnKeyC () {
		return String.valueOf (BitopToolConstants.ORDER_LIMIT_X3);
	}

	protected String getColumnKeyD () {
		return String.valueOf (BitopToolConstants.ORDER_LIMIT_X4);
	}
	
	/**
	 * The filter section fills the centre and the delta limit box sits on its right; together they
	 * form the top strip.
	 */
	protected void initFilterPanel () {
		JPanel panel = new JPanel ();		
		panel.setLayout (new BorderLayout (5, 0));

		filterSectionUI = createFilterSection ();
		panel.add (filterSectionUI, BorderLayout.CENTER);

		// PANEL DELTA LIMIT
		panel.add (createDeltaLimitPanel (), BorderLayout.EAST);

		add (panel, BorderLayout.NORTH);
	}

	protected CircuitBreakerLimitsFilterPanel createFilterSection () {
		return new CircuitBreakerLimitsFilterPanel (listener, this);
	}
	
	/**
	 * The spinner's buttons are 1.5 times the field height wide. For a field 20 pixels high, that
	 * gives a 30x20 area. The Calculate button and the Enter key both run calculateListener.
	 */
	protected JPanel createDeltaLimitPanel () {
		NumberFormatter2 formatter = (NumberFormatter2) 
		TypeRegistry.getInstance ().getType (
				2).getFormatter ();

		deltaLimit = new TPFormattedTextField (
				8, 
				formatter);

		deltaLimit.setEnabled (!BitopToolConstants.READ_ONLY);		
		deltaLimit.setEditable (!BitopToolConstants.READ_ONLY);		
		String max = "0.25";
		String min = "0";
		int tfh = (int) deltaLimit.getPreferredSize ().getHeight ();
		btDeltaLimit = new NumericSpinner (
				deltaLimit, 
				max, 
				min, 
				1, 
				1, 
				new Dimension ((int)(1.5 * tfh), tfh));
		btDeltaLimit.setEnabled (!BitopToolConstants.READ_ONLY);

		deltaLimit.setAutoFormat (true);

		JPanel panel = new JPanel (
				new GridLayout (
						2, 1));
		
		panel.setBorder (
				BorderFactory.createTitledBorder (
						ActionFactory.translate(
								"DELTA_LIMIT", 
								listener.getToolUnit ())));
		
		calculate = new JButton ("  Calculate  ");

		calculate.setEnabled (!BitopToolConstants.READ_ONLY);		
		
		calculateListener =
        	new CalculateListener (
        		this);
				
		registerAction (
        	calculate, 
        	calculateListener);

        if (!BitopToolConstants.READ_ONLY) {
			// getKeyStroke with true reacts on key release. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
			// fires while deltaLimit or a child of it has focus. destroy unregisters the stroke
			// under the same read-only condition.
			stroke =
				KeyStroke.getKeyStroke (
					KeyEvent.VK_ENTER,
					0,
					true);
			deltaLimit.registerKeyboardAction (
					calculateListener,
					stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
		
		// GridLayout 2x1: the button fills the top cell, and the field with its spinner fills the
		// bottom one.
		panel.add (calculate);
		
		JPanel ptf = new JPanel (); 
		ptf.setLayout (new FlowLayout (FlowLayout.CENTER, 0, 0));
		ptf.add (deltaLimit);
		ptf.add (btDeltaLimit);
		
		panel.add (ptf);
		
		return panel;
	}

	protected KeyStroke stroke;

	/**
	 * Cell value when editing began, set by onCellEvent. onCellChange compares it with the new
	 * value and then resets it to null.
	 */
	protected Double editingValue = null;

	/**
	 * Held-back incoming values, keyed by row key, created on first use. A newer batch for the
	 * same key replaces the earlier one.
	 */
	protected Map dataToRefresh;

	protected ActionListener calculateListener;

	private NumericSpinner btDeltaLimit;

	/**
	 * Null when no abnormal state is chosen; clearRows uses that to drop the filter.
	 */
	private java.util.List abnormalStates;
	
	/**
	 * Checks the inputs in order: text present, delta not zero, rows selected, columns selected.
	 * Each failure shows a warning and stops. Then the delta goes onto every selected cell that is
	 * editable and not the reference price column, and each such cell is marked changed. Example:
	 * 1.5 with a delta of 0.25 becomes 1.75. A sum below zero, such as 0.2 + (-0.3), is stored as
	 * 0.
	 */
	protected void applyDeltaLimit () {
		if (BitopToolConstants.READ_ONLY) {
			return;
		}
		
		String text = deltaLimit.getText ();
		
		if (text==null||(text!=null&&text.length ()==0)) {
			BitopToolConstants.showMessage (
				MessageUtil.missingFieldMessage (ActionFactory.translate(
							"DELTA_LIMIT", 
							listener.getToolUnit ())),
				this,
				JOptionPane.WARNING_MESSAGE,
				null);
			return;
		}
		
		Double delta = 
			new Double (Double.parseDouble (text));
		
		// A zero delta gets the same missing-field warning as empty text.
		if (delta==null||(delta!=null&&delta.doubleValue ()==0)) {
			BitopToolConstants.showMessage (
				MessageUtil.missingFieldMessage (ActionFactory.translate(
						"DELTA_LIMIT", 
						listener.getToolUnit ())),
				this,
				JOptionPane.WARNING_MESSAGE,
				null);
			return;
		}
				
		int[] selectedRows = table.getSelectedRows ();
		if (selectedRows==null||(selectedRows!=null&&selectedRows.length==0)) {
			BitopToolConstants.showMessage (
					"No rows selected",
					this,
					JOptionPane.WARNING_MESSAGE, 
					null);
			return;
		}
		
		int[] selectedColumns = table.getSelectedColumns ();
		if (selectedColumns==null||(selectedColumns!=null&&selectedColumns.length==0)) {
			BitopToolConstants.showMessage (
					"No clumns selected",
					this,
					JOptionPane.WARNING_MESSAGE, 
					null);
			return;
		}

		KeyedTableModel model =
			(KeyedTableModel)	table.getModel ();
		RowController3 rowController =  
			table.getRowController ();
		ColumnController columnController = 
			table.getColumnController ();
		Instrument instrument;
		Number value;
		String col;
		double v;
		for (int i=0; i <  selectedRows.length; i++) {
			// Selected indices are view rows, so they are turned into row keys before reading the
			// model.
			instrument = 
				(Instrument)rowController.convertRowViewToRowKey (selectedRows [i]);
			
			for (int j=0; j < selectedColumns.length; j++) {
				// The view index becomes a model index, and then an internal name, so moving
				// columns does not change which field is written.
				col = columnController.getColumnInternalName (
						table.convertColumnIndexToModel (
								selectedColumns [j]));

				if (table.isKeyEditable (instrument, col) && 
						!String.valueOf (BitopToolConstants.REFERENCE_PRICE_COLUMN).equals (col)) {
					// The cell value is cast to Number. An editable cell holding null is
					// treated as 0.
					value = (Number)model.getValueAt (instrument, col);
					try {
						v = (value==null ? 0 : value.doubleValue ()) + delta.doubleValue ();
						if (v < 0) 
							v = 0;
						model.setValueAt (new Double (v) , instrument, col);
						// markChanged also recalculates limits, so shifting a percent column
						// rewrites its limit column too.
						markChanged (instrument, col);
					} catch (TableException e) {
						e.printStackTrace ();
					}
				}
				System.out.println (instrument + " " + col + " " + columnController.getColumnTitle(col));
			} //end col
		} //end row
	}

	/**
	 * Maps the edited column to the limits it drives. The reference price updates both limits,
	 * upper percent updates the upper limit, and lower percent updates the lower limit. Other
	 * columns change nothing. +1 moves the limit up from the reference and -1 moves it down.
	 */
	protected void recalculateLimits (Instrument instrument, String col) {
		
		try {
			String splv = getUpperPercentColumn ();
			String sqlv = getUpperLimitColumn ();
			String bplv = getLowerPercentColumn ();
			String bqlv = getLowerLimitColumn ();
			String llv = String.valueOf (BitopToolConstants.REFERENCE_PRICE_COLUMN);
			
			if (col.equals (llv)) {
				calculateLimit (instrument, llv, splv, sqlv, 1);
				calculateLimit (instrument, llv, bplv, bqlv, -1);
			} else {
				if (col.equals (splv)) {
					calculateLimit (instrument, llv, splv, sqlv, 1);
				} else {
					if (col.equals (bplv)) {
						calculateLimit (instrument, llv, bplv, bqlv, -1);
					}
				}
			}
		} catch (TableException e) {
			e.printStackTrace ();
		}
		
	}

	/**
	 * Nothing happens while the percent is null or 0. Example: reference 100 and percent 2 give ph
	 * = 2, so the upper limit is 102 and the lower limit 98. A result of 0 or below is stored as
	 * 0: a lower percent of 150 on 100 gives -50, stored as 0.
	 */
	protected void calculateLimit (
			Instrument instrument, 
			String llv, 
			String plv, 
			String qlv,
			double v) throws TableException {
		
		if (BitopToolConstants.READ_ONLY) {
			return;
		}
		KeyedTableModel model =
			(KeyedTableModel)	table.getModel ();
		Number lastValue = 
			(Number)model.getValueAt (
					instrument,
					llv);
		double last = lastValue==null ? 0 : lastValue.doubleValue ();

		Number pValue = 
			(Number)model.getValueAt (
						instrument,
						plv);
		double p = pValue==null ? 0 : pValue.doubleValue ();
		
		if (p==0) {
			return;
		}
		
		// limit = reference value shifted by p percent in the direction of v
		double ph = (p*last)/100;
	
		double newValue = last + (v * (ph));
		
		// A positive result is passed through PRICE_FORMAT.parse of its decimal string. If parsing
		// fails, the computed value is kept.
		if (newValue>0) {
			try {
				newValue = 
					BitopToolConstants.PRICE_FORMAT.parse (
							String.valueOf (newValue)).doubleValue ();
			}
			catch (ParseException e) {
					e.printStackTrace ();
			}
			
		} else {
			newValue = 0;
		}
		
		// The limit cell is styled but not added to instrumentsChanged. onSubmitResult resets it
		// through the percent or reference column that produced it.
		model.setValueAt (
				new Double (newValue), 
				instrument, 
				qlv);	
		highlightCell (instrument, qlv);
		
	}
	
	
	/**
	 * Select all, clear and submit sit on the right, and the legend on the left; submit is
	 * disabled when read-only.
	 */
	protected void initButtonPanel () {
		ToolIdentifier toolUnit = listener.getToolUnit ();
		
		JPanel panel = 
			new JPanel (new FlowLayout (FlowLayout.RIGHT));
		
		selectAll = 
			new JButton (
					ActionFactory.translate (
							"SELECT_ALL", 
							toolUnit));

		SelectAllListener selectAllListener =
        	new SelectAllListener (
        		this);
        
        registerAction (
        	selectAll, 
        	selectAllListener);

        clearSelection =
			new JButton (
				ActionFactory.translate (
					"CLEAR_ALL",
					toolUnit));
		
		ClearSelectionListener clearSelectionListener =
        	new ClearSelectionListener (
        		this);
	        
        registerAction (
        	clearSelection, 
        	clearSelectionListener);
        
        submit =
			new JButton (
				ActionFactory.translate (
					"SUBMIT",
					toolUnit));
		submit.setEnabled (!BitopToolConstants.READ_ONLY); 		
		SubmitListener submitListener =
        	new SubmitListener (
        		this);
        
        registerAction (
        	submit, 
        	submitListener);

        panel.add (selectAll);
		panel.add (clearSelection);
		panel.add (submit);
		
		JPanel plegend = new JPanel ();
		plegend.setLayout (new BorderLayout ());
		
		plegend.add (panel, BorderLayout.EAST);
		plegend.add (createLegendPanel (   ), BorderLayout.WEST);
		
		add (plegend, BorderLayout.SOUTH);
	}
	
    /**
     * The whole window is disabled before SubmitRunnable is handed to the tool dispatcher thread,
     * with the window, so no edit can happen while the submit runs.
     */
    protected void submitChanges () 
    {
    	Window windowAncestor = SwingUtilities.getWindowAncestor (this);
    	windowAncestor.setEnabled (false);
    	SubmitRunnable submitRunnable = 
    		new SubmitRunnable (
    				this, 
    				windowAncestor);
		ToolInstance.invokeToolDispatcherThread (
				listener.getToolUnit (), 
				submitRunnable);
	}
	@Override
	public void dismissRefreshPane () {
		if (refreshPane!=null) {
			try {
				refreshPane.getOptionPane ().setValue (JOptionPane.CLOSED_OPTION);
			}
			catch (Exception e) {
				e.printStackTrace ();
			}
		}
	}
	@Override
	public void refreshView () {
		
		if (table!=null) {
			table.repaintTable ();
		}
		
		filterSectionUI.refreshFilters ();
	}

	@Override
	protected void updateRow (Object key, Map data) {			
		if (table==null) {
			return;
		}
		
		KeyedTableModel model =
			(KeyedTableModel)	table.getModel ();

		Map modelData = new HashMap (data);

		int rowByKey = model.getRowByKey (key);

		modelData.put (KEY,	key);

		try {
			
			// values of locally edited, not yet submitted cells are held back
			Map changed = new HashMap ();			
			// Row keys are expected to be Instrument objects; the change maps are keyed the same
			// way.
			Instrument instrument = (Instrument)key;
			List instrumentChanges = (List)instrumentsChanged.get (instrument);			
			Map submittedMap = (Map)submitOnGoing.get (instrument);
			
			if (instrumentChanges!=null) {
				Set fields = data.keySet ();
				String col;
				for (Iterator it = fields.iterator (); it.hasNext ();) {
					col = (String)it.next ();
					if (instrumentChanges.contains (col)) {
						if (submittedMap==null || 
							(submittedMap!=null && submittedMap.get (col)==null)) {
							changed.put (col, modelData.remove (col));
						}
					}
				}
			}
			if (!changed.isEmpty ()) {
				queueRefresh (key, changed);
			}
			
			if (rowByKey==-1) {
				model.addRow (modelData);
			} else {
				model.update (key, modelData);
			}
		} catch (TableException e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Stores the batch, then opens the Yes/No refresh question only when none is open, so more
	 * updates add to the same dialog. The window ancestor is cast to JFrame, so the panel must sit
	 * in a JFrame.
	 */
	protected void queueRefresh (Object key, Map data) {
		if (dataToRefresh==null) {
			dataToRefresh = new HashMap ();
		}
		dataToRefresh.put (key, data);
		
		if (refreshPane==null) {
			JFrame windowAncestor = 
				(JFrame)SwingUtilities.getWindowAncestor (this);
			refreshPane = 
				ToolFrame.getMessagePane (
						windowAncestor, 
						false, 
						windowAncestor.getTitle (), 
						ToolInstance.getI18NString (
								listener.getToolUnit (),
								"REFRESH_DATA"), 
						JOptionPane.QUESTION_MESSAGE, 
						JOptionPane.YES_NO_OPTION);
			refreshPane.setVisible (true);
			refreshPane.getOptionPane ().addPropertyChangeListener (new RefreshPaneListener (this));
		}
	}

	protected MessageDialog refreshPane;
	
    @Override
    public String getInstrumentStatusByRow (Object key, Object columnIndex, GTable table) {
    	return null;
    }
    @Override
    public String getSubscriptionStatusByField (Object objKey_i, Object key, GTable table) {
    	KeyedTableModel model = 
			(KeyedTableModel) table.getModel ();
		String sid =
			(String) model.getValueAt (
				key, 
				"SID");
		return listener!=null?listener.getSubscriptionStatus (sid):null;

    }

	@Override
	@SuppressWarnings("unchecked")
	protected void collectFrameData (
			final List frameDataSource, final String title, ToolFrame frame) {
		final long id = frame.getToolFrameSerialNumber ();
		List tableSettings =	DockingWindowsUtils.splitSettings (table.getGTableSettings ());
		int tableSettingsSize = tableSettings.size ();
		for (int i=0; i < tableSettingsSize; i++) {
			StringBuffer b = new StringBuffer ();
			b.append (GuiConstants.TITLE_KEY)
				.append (Constants.VALUE_START).append (title).append (Constants.VALUE_END);;
			b.append (GuiConstants.SERIAL_NUMBER_KEY)
				.append (Constants.VALUE_START).append (id).append (Constants.VALUE_END);;
			b.append (GuiConstants.NAME_KEY)
				.append (Constants.VALUE_START).append (TABLE).append (i).append (Constants.VALUE_END);
			b.append (GuiConstants.DATA_KEY)
				.append (Constants.VALUE_START).append ((String)tableSettings.get (i)).append (Constants.VALUE_END);
			frameDataSource.add (b);
		}
	}

	@Override
	protected void setFrameData (final String name, final String data) {
		if (name.startsWith (TABLE)) {
			if (tableDataSaved==null) {
				tableDataSaved = new ArrayList ();
			}
			tableDataSaved.add (data);
			return;
		}
	}

	@Override
	protected void setFrameDataSetting () {
		if (tableDataSaved!=null && !tableDataSaved.isEmpty ()) {
			Object v = DockingWindowsUtils.joinSettings (tableDataSaved);
			if (v!=null && v.toString ().length ()!=0) {
				table.setGTableSettings (v.toString ());
			}
			tableDataSaved.clear ();
			tableDataSaved = null;
		}
	}

	@Override
	public void onCellEvent (EditableColumnTable editableTable, EventObject e, int rowIndex, int columnIndex) {

		System.out.println ("editingCellAt " + rowIndex + " " + columnIndex );
		try{
			JTextField c = (JTextField)editableTable.getEditorComponent ();
			String text = c.getText ();
			editingValue = text!=null && text.length ()>0? new Double (text):null;
			c.selectAll ();
		} 
		catch (Exception e1){
			e1.printStackTrace ();
		}
	}

	@Override
	public void onCellChange (EditableColumnTable editableTable, ChangeEvent e, int rowIndex, int columnIndex) {
		
		String colName;
		Instrument instrument;
		try {
			KeyedTableModel model = (KeyedTableModel) editableTable.getModel ();
			ColumnController columnController = editableTable.getColumnController ();
			RowController3 rowController = editableTable.getRowController ();
			instrument = (Instrument) rowController.convertRowViewToRowKey (rowIndex);
			// The view column is turned into a model index before its internal name is looked up.
			columnIndex = editableTable.convertColumnIndexToModel (columnIndex);
			colName = columnController.getColumnInternalName (columnIndex);
			Number value = 
				(Number)model.getValueAt (instrument, colName);
			
			if (editingValue!=null&&value==null||
					editingValue==null&&value!=null) {
				
				markChanged (instrument, colName);
				
			} else {
				if (editingValue!=null&&value!=null&&editingValue.doubleValue ()!=value.doubleValue ()) {
					
					markChanged (instrument, colName);
					
				}
			}
		} 
		catch (Exception e1) {
			e1.printStackTrace ();
		}
		editingValue = null;
	}

	/**
	 * A column is recorded once per instrument and styled only on that first record. A cell with a
	 * value gets the changed font; an empty one gets a null font. recalculateLimits runs on every
	 * call, so repeated edits still update the limits.
	 */
	protected void markChanged (Instrument instrument, String col) { 
		List instrumentChanges = 
			(List)instrumentsChanged.get (instrument);
		if (instrumentChanges==null) {
			instrumentChanges = new ArrayList ();
			instrumentsChanged.put (
					instrument, 
					instrumentChanges);
		}
		if (!instrumentChanges.contains (col)) {
			instrumentChanges.add (col);
			if (((KeyedTableModel) table.getModel ()).getValueAt (
					instrument,
					col)!=null) {
				highlightCell (instrument, col);
			} else {
				table.setFont (	instrument, col, null);
			}
		}
		recalculateLimits (instrument, col);
	}

	@Override
	public void onCellIndexChange (EditableColumnTable editableTable, int rowIndex, int columnIndex) {
		System.out.println ("editorRemoved " + rowIndex + " " + columnIndex );
	}

	/**
	 * Starts from the cell's current font in the view settings, so size and family are kept.
	 */
	protected void highlightCell (Object key, String col) {

        Font titleFont = table.getViewSettings ().getFont (key, (Object) col);
        Font font = deriveChangedFont (titleFont);
        table.setFont (key, col, font);
        
	}

	/**
	 * The low two-pixel underline is the marker updateChangedFonts looks for; the oblique posture
	 * only adds to the look.
	 */
	protected Font deriveChangedFont (Font titleFont) {
        Map attributes = titleFont.getAttributes ();
        attributes.put (
        		TextAttribute.UNDERLINE, 
        		TextAttribute.UNDERLINE_LOW_TWO_PIXEL);
        attributes.put (
        		TextAttribute.POSTURE, 
        		TextAttribute.POSTURE_OBLIQUE);
		return titleFont.deriveFont (attributes);
	}

	@Override
	public void onApply (String applyToTableId, Object data) {		
        updateChangedFonts ((Font) data);
	}

	@Override
	public void onCancel (String applyToTableId, Object data) {
        updateChangedFonts ((Font) data);
	}

	@Override
	public void onOk (String applyToTableId, Object data) {
        updateChangedFonts ((Font) data);
	}

	@Override
	public void onTry (String applyToTableId, Object data) {
        updateChangedFonts ((Font) data);
	}

	/**
	 * Only cells carrying the changed-font underline are rebuilt from the new base font; other
	 * cells are left to the table's own setting. The row and field maps are copied before looping,
	 * so setFont calls made in the loop cannot change the maps being iterated.
	 */
	protected void updateChangedFonts (Font data) {
				
		Map currentViewSettings = 
			new HashMap (
					table.getViewSettings ().getCellFonts ());

		for (Iterator k = currentViewSettings.entrySet ().iterator (); k.hasNext ();) {
			Map.Entry rowEntry = (Map.Entry) k.next ();
			Instrument key = (Instrument)rowEntry.getKey ();
			Map fieldViewSettings = 
				new HashMap (
						(Map)rowEntry.getValue ());
			for (Iterator j = fieldViewSettings.entrySet ().iterator (); j.hasNext ();) {
				Map.Entry fieldEntry = (Map.Entry) j.next ();
				String col = (String)fieldEntry.getKey ();
				Font f = (Font)fieldEntry.getValue ();
				Map fa = f.getAttributes ();
				Object u = fa.get (TextAttribute.UNDERLINE);
				// Compared by reference with the constant that deriveChangedFont stores.
				if (u!=null && u==TextAttribute.UNDERLINE_LOW_TWO_PIXEL) {

					Font font = deriveChangedFont (data);
					table.setFont (key, col, font);
					
				}
			}
		}
	}

	
	
	/**
	 * Turns the abnormal states into the labels used by the filter. AS and CB map to short codes,
	 * and other states use toString. An empty list is stored as null, and clearRows then removes
	 * the filter.
	 */
	@Override
	public void setAbnormalStates (List abnormalStates) { 
		// The list must not be null, since isEmpty is called on it. With an empty list, the
		// filter's labels are left as they were, and clearRows drops the filter because the field
		// is null.
		this.abnormalStates = abnormalStates;
		boolean v = !abnormalStates.isEmpty ();
		if (v!=false) {
			List states = new ArrayList ();
			for (Iterator it = abnormalStates.iterator (); it.hasNext ();) {
				Object st = it.next ();
				if (BitopToolConstants.ABNORMAL_STATE_AS.equals (st)) {
					states.add ("AS");				
				} else {
					if (BitopToolConstants.ABNORMAL_STATE_CB.equals (st)) {					
						states.add ("CB");				
					} else {
						states.add (st.toString ());				
					}
				}
			}
			cblUIFilter.setList (states);
		} else {
			this.abnormalStates = null;
		}
	}

	/**
	 * On success (v true), the row's message and change record are cleared. Each changed column,
	 * and the limit it drives, loses its font and background: upper percent drives the upper
	 * limit, lower percent the lower limit, and the reference price drives both. On failure the
	 * change record is kept so a resubmit can send it. Those cells turn red, and msg goes into the
	 * hidden message column. Both outcomes drop the in-progress submit entry.
	 */
	public void onSubmitResult (
			final Instrument instrument, 
			final boolean v, 
			final String msg) {
		
		try {
			String splv = getUpperPercentColumn ();
			String bplv = getLowerPercentColumn ();			
			String sqlv = getUpperLimitColumn ();
			String bqlv = getLowerLimitColumn ();
			String llv = String.valueOf (BitopToolConstants.REFERENCE_PRICE_COLUMN);
			if (v) {
				
				KeyedTableModel model =
					(KeyedTableModel) 
					table.getModel ();
				
				model.setValueAt (
						null, 
						instrument,
						BitopToolConstants.MESSAGE_COLUMN);
				
				// remove, unlike the get in the failure branch, ends the change record, so later
				// feed values are no longer held back.
				List changedColumns = (List)instrumentsChanged.remove (instrument);
				Map submit = (Map)submitOnGoing.remove (instrument);
				if (submit!=null) {
					submit.clear ();
				}
				if (changedColumns!=null) {
					String column;
					for (Iterator it = changedColumns.iterator ();
						it.hasNext ();) {
						column = (String)it.next ();
						
						table.setFont (
								instrument, 
								column, 
								null);
						
						table.setBackground (
								instrument, 
								column, 
								null);
						
						if (column.equals (splv)) {
							table.setFont (
									instrument, 
									sqlv, 
									null);
							
							table.setBackground (
									instrument, 
									sqlv, 
									null);
							
						} else {
							
							if (column.equals (bplv)) {
								table.setFont (
										instrument, 
										bqlv, 
										null);
								
								table.setBackground (
										instrument, 
										bqlv, 
										null);
								
							} else {
								if (column.equals (llv)) {
									table.setFont (
											instrument, 
											sqlv, 
											null);
									
									table.setBackground (
											instrument, 
											sqlv, 
											null);
									
									table.setFont (
											instrument, 
											bqlv, 
											null);
									
									table.setBackground (
											instrument, 
											bqlv, 
											null);
									
								}
							}
						}
						
					}
					changedColumns.clear ();
					changedColumns = null;
				}
			} else {
				KeyedTableModel model =
					(KeyedTableModel) table.getModel ();
				// get keeps the record, so updateRow keeps holding back feed values for the
				// refused columns.
				List changedColumns = (List)instrumentsChanged.get (instrument);
				Map submit = (Map)submitOnGoing.remove (instrument);
				if (submit!=null) {
					submit.clear ();
				}
				if (changedColumns!=null) {
					String column;
					for (Iterator it = changedColumns.iterator ();
						it.hasNext ();) {
						column = (String)it.next ();
						table.setBackground (
								instrument, 
								column, 
								Color.RED);
						
						if (column.equals (splv)) {
							table.setBackground (
									instrument, 
									sqlv, 
									Color.RED);
						} else {
							if (column.equals (bplv)) {
								table.setBackground (
										instrument, 
										bqlv, 
										Color.RED);
							} else {
								if (column.equals (llv)) {
									table.setBackground (
											instrument, 
											sqlv, 
											Color.RED);
									table.setBackground (
											instrument, 
											bqlv, 
											Color.RED);
								}
							}
						}						
					}			
					// The message is written only when the instrument had recorded changes.
					model.setValueAt (
							msg, 
							instrument,
							BitopToolConstants.MESSAGE_COLUMN);					
				}
			}
		}
		catch (TableException e) {
			e.printStackTrace ();
		}
	}

	@Override
	public void clearChanges () {
    	if (instrumentsChanged!=null) {
    		instrumentsChanged.clear ();
    	}		
	}

	@Override
	public boolean hasChanges () {
    	return instrumentsChanged!=null&&!instrumentsChanged.isEmpty ();
	}

	/**
	 * Rebuilds the border title from the TOTAL_ROWS text with the table's row count. Font style 2
	 * is Font.ITALIC, so the title is italic Dialog at 11 points.
	 */
	public void updateRowCount () {
        int rowCount = table.getRowCount ();

		TitledBorder tb =	new TitledBorder (
		null, 
		new StringBuilder ()
			.append (
				ActionFactory.translate(
					"TOTAL_ROWS",
					new String []{
						String.valueOf (rowCount)
					},
					listener.getToolUnit ())).toString (),
		TitledBorder.DEFAULT_JUSTIFICATION,
		TitledBorder.DEFAULT_POSITION,
		new java.awt.Font (
				"Dialog", 
				2,
				11));
		scrollPane.setBorder (tb);
	}

	/** The legend of the cells' looks: changed here (underlined, oblique), sent, refused. */
	protected JPanel createLegendPanel () {
		// The CHANGED label uses deriveChangedFont, so it looks like an edited cell. Red matches
		// the background that onSubmitResult gives refused cells.
		JPanel legend = new JPanel (new FlowLayout (FlowLayout.LEFT));
		ToolIdentifier toolUnit = listener.getToolUnit ();
		javax.swing.JLabel changed = new javax.swing.JLabel (ActionFactory.translate ("CHANGED", toolUnit));
		changed.setFont (deriveChangedFont (changed.getFont ()));
		legend.add (changed);
		legend.add (legendLabel (ActionFactory.translate ("SENT", toolUnit), Color.GREEN));
		legend.add (legendLabel (ActionFactory.translate ("REFUSED", toolUnit), Color.RED));
		return legend;
	}

	/**
	 * Opaque is set because a JLabel does not paint its background otherwise.
	 */
	private static javax.swing.JLabel legendLabel (String text, Color color) {
		javax.swing.JLabel l = new javax.swing.JLabel (text);
		l.setOpaque (true);
		l.setBackground (color);
		return l;
	}

	/** A click on the table: the instrument of the row chosen goes to the filter. */
	void updateAfterRelease () {
		// -1 means no selected row. Only Instrument keys are passed on.
		int row = table.getSelectedRow ();
		if (row == -1) return;
		Object key = table.getRowController ().convertRowViewToRowKey (row);
		if (key instanceof Instrument) updateInstrument ((Instrument) key);
	}

	/** Before a submit: a cell being edited takes its value. */
	void prepareHighlight () {
		// stopCellEditing moves the editor's value into the model before the data is read.
		if (table.isEditing ()) table.getCellEditor ().stopCellEditing ();
	}

	public void updateInstrument (Instrument instrument) {
		filterSectionUI.updateInstrument (instrument);
	}
	
	/**
	 * Gets the state labels from setAbnormalStates; clearRows attaches or detaches it.
	 */
	protected BookTableUtils cblUIFilter;

	/**
	 * The four percent and limit column getters below can be overridden. recalculateLimits and
	 * onSubmitResult pair each percent column with its limit column through them.
	 */
	protected String getLowerLimitColumn () {
		return String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_LOWER);		
	}
	protected String getLowerPercentColumn () {
		return String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_LOWER_PERCENT);
	}
	protected String getUpperLimitColumn () {
		return String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_UPPER);
	}
	protected String getUpperPercentColumn () {
		return String.valueOf (BitopToolConstants.TRADE_LIMIT_Y_UPPER_PERCENT);		
	}

	/**
	 * Uses only the first selected row, turning the view row into a model row and then a key. It
	 * stops on no selection, -1 or a null key. Otherwise it posts a "BookListener" message with
	 * the instrument's InstrumentID and Market. calendar is never set here, so EXTRA_INFO is put
	 * as null.
	 */
	final void openBook () {
		int[]	selectedRows = table.getSelectedRows ();           
		Instrument ins = null;
		Object calendar = null;
	           
		if (selectedRows !=null && selectedRows.length !=0) {
			int viewRow = selectedRows[0] ;
			int	modelRow = table.getRowController ().toModelRow (viewRow);
			if (modelRow == -1)		{
				return;
			}
		
			ins = (Instrument) ((KeyedTableModel) table.getModel ()).getRowKey (modelRow);
			if (ins == null) {
				return;
			}
		}
		
		if (ins==null) {
			return;
		}
		
		BrokerMessage mess = new BrokerMessage ("BookListener");     
	    mess.put ("InstrumentID", ins.getProperty ("InstrumentID"));             
	    mess.put ("Market", ins.getProperty ("Market"));
	    mess.put ("EXTRA_INFO", calendar);
	    EventBus.post(mess);
	}
}
