/*
 * Edits bid and ask volatilities for the calls and puts of one market, underlying and period
 * selection, shown as a six-column table beside panels of default values and step buttons.
 * onKeyChanged clears the table, adds a general row whose ids are GENERAL_CALL and GENERAL_PUT,
 * then adds one row per pair of call and put instruments, records each id's row key in
 * rowsForInstrumentIDs and subscribes through listener. onInquireData checks each incoming value
 * against the stored selection key and the row map, then hands it to a runnable on the event
 * thread. applyStepOperation shifts whole columns by the step field, and buildInquires turns the
 * table into VolatilityEntry objects through getData. dispose clears the shared state, and queued
 * callbacks test that state before they touch the table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.util.sheettable.ColumnGroup;
import it.brilevik.gatemarket.gui.util.sheettable.GroupableTableHeader;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import unnamed.CellChangeListener;
import unnamed.Constants;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import unnamed.InstrumentRegistry;
import unnamed.NumberParser;
import unnamed.NumericSpinner;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.TableDescriptor;

/**
 * The data callbacks move themselves onto the Swing event thread before touching the table, and
 * the cell callbacks arrive from the table this panel registers with in initComponents.
 */
public class TradesDerivativesSettingsVolatilitiesPanel  extends JPanel implements CellChangeListener, InquireData, DictionaryListener
{
	/**
	 * Supplies the instrument lists, the subscriptions and the logging used by onKeyChanged,
	 * onSubmitNotify, onInquireData and onInquireNotify; dispose sets it to null.
	 */
	QuoteSelectionListener listener;
	/**
	 * Spinner buttons shown beside the default fields in the reset panel; each one is built on a
	 * default field and on the shared step field.
	 */
	private NumericSpinner btputsBid;
    private NumericSpinner btputsAsk;
	private NumericSpinner btcallsAsk;
	private NumericSpinner btcallsBid;
	private NumericSpinner btStep;
	
	/**
	 * Operation codes that applyStepOperation switches on. ALL changes all four value columns,
	 * CALLS and PUTS change the bid and ask of one side, and the remaining eight change one column
	 * each. DEC subtracts the step and INC adds it.
	 */
	private final static int ALL_DEC_OPERATION        = 0;
	private final static int ALL_INC_OPERATION        = 1;
	
	private final static int CALLS_DEC_OPERATION      = 2;
	private final static int CALLS_INC_OPERATION      = 3;
	private final static int PUTS_DEC_OPERATION       = 4;
	private final static int PUTS_INC_OPERATION       = 5;
	
	private final static int CALLS_BID_DEC_OPERATION  = 6;
	private final static int CALLS_BID_INC_OPERATION  = 7;
	private final static int CALLS_ASK_DEC_OPERATION  = 8;
	private final static int CALLS_ASK_INC_OPERATION  = 9;
	private final static int PUTS_BID_DEC_OPERATION   = 10;
	private final static int PUTS_BID_INC_OPERATION   = 11;
	private final static int PUTS_ASK_DEC_OPERATION   = 12;
	private final static int PUTS_ASK_INC_OPERATION   = 13;
	
	/**
	 * Market, underlying and period currently loaded. onKeyChanged skips a reload when the new key
	 * equals it, onInquireData drops data whose key differs from it, and onSubmitNotify
	 * re-subscribes with it. It is null until the first onKeyChanged and again after dispose.
	 */
	private PrincipalKey lastTradesDerivativesSettingsPrincipalKey;
	
	/**
	 * Ids of the general row, stored in its C_ID and P_ID cells through RefreshTimerTask, used as
	 * keys in rowsForInstrumentIDs and compared with the InstrumentID field of incoming data.
	 */
	static String GENERAL_CALL = "-1";
	static String GENERAL_PUT = "-2";
	/**
	 * Maps an instrument id, or GENERAL_CALL or GENERAL_PUT, to the row key that addRow returned.
	 * A call and a put that share a row map to the same key. The queued runnable in onInquireData
	 * treats null here as a disposed panel.
	 */
	private Map rowsForInstrumentIDs;
	
	private final static String className = "TradesDerivativesSettingsVolatilitiesPanel";
	
	/**
	 * False while the constructor builds the components and true once they exist.
	 */
	boolean fireChanges = false;
	
	/**
	 * Holds the objects that ListenerBinding.bind returns, one per button. dispose runs each of
	 * them as a Runnable and then drops the list.
	 */
	private List actionRegistrations = new ArrayList();
	private JPanel pnStep;
	
    /**
     * Stores the listener and creates the row map before the components are built. The table stays
     * empty until the first onKeyChanged.
     */
    public TradesDerivativesSettingsVolatilitiesPanel(QuoteSelectionListener listener) {
    	
    	fireChanges = false;
    	this.listener = listener;
    	rowsForInstrumentIDs = new HashMap();
    		
        initComponents();
        
        fireChanges = true;
    }
    
    
	/**
	 * Puts the table in the centre and the two control sections on the east side. The buttons are
	 * bound last, after every button field has been assigned.
	 */
	private void initComponents()
	{
		scrollInstruments = new JScrollPane();
		pnlVolatilitiesController = new JPanel();
		pnlResetAllVolatilities = new JPanel();
		btApplyAll = new JButton();
		lbCalls = new JLabel();
		lbPut = new JLabel();
		// Width in columns of the four default fields; the step field is given 5.
		int tf= 10;
		// Each default field starts at 20.00 and allows two fraction digits. onKeyChanged copies
		// these texts into new rows, and onCellChange refills an emptied cell from them.
		callsBid = new TPFormattedTextField(tf , (NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() )  );
		callsBid.setText("20.00");
		callsBid.setMaximumFractionDigits( 2 );
		callsAsk = new TPFormattedTextField( tf , (NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		callsAsk.setText("20.00");
		callsAsk.setMaximumFractionDigits( 2 );
		lbBid = new JLabel();
		putsAsk = new TPFormattedTextField( tf , (NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		putsAsk.setText("20.00");
		putsAsk.setMaximumFractionDigits( 2 );
		putsBid = new TPFormattedTextField( tf , (NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		putsBid.setText("20.00");
		putsBid.setMaximumFractionDigits( 2 );
		step = new TPFormattedTextField( 5 , (NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		step.setText("0.01");
		JTextField f = new JTextField("0.01");
		btputsBid = new NumericSpinner( callsBid , step, f, 1, 1, new Dimension(17, 10));
		btputsAsk = new NumericSpinner( callsAsk , step, f, 1, 1, new Dimension(17, 10));
		btcallsAsk = new NumericSpinner( putsAsk , step, f, 1, 1, new Dimension(17, 10));
		btcallsBid = new NumericSpinner( putsBid , step, f, 1, 1, new Dimension(17, 10));
		lbAsk = new JLabel();
		pnlStepVolatilities = new JPanel();
		btAllDec = new JButton();
		btAllInc = new JButton();
		lbCallsBid = new JLabel();
		lbCallsAsk = new JLabel();
		lbPutsBid = new JLabel();
		lbPutsAsk = new JLabel();
		btCallsBidDec = new JButton();
		btCallsBidInc = new JButton();
		btCallsAskDec = new JButton();
		btCallsAskInc = new JButton();
		btPutsBidDec = new JButton();
		btPutsBidInc = new JButton();
		btPutsAsklDec = new JButton();
		btPutsAskInc = new JButton();
		calls = new JPanel();
		btCallsDec = new JButton();
		lbStepCalls = new JLabel();
		btCallsInc = new JButton();
		puts = new JPanel();
		btPutsDec = new JButton();
		lbStepPuts = new JLabel();
		btPutsInc = new JButton();
		lbStep = new JLabel();
		step.setMaximumFractionDigits( 2 );
		btStep = new NumericSpinner( step , "0.01", "0.01", 1, 1, new Dimension(17, 10));

		setLayout(new BorderLayout());
		scrollInstruments.setPreferredSize(new Dimension(600, 100));
		// The descriptor fixes the column order C_ID, C_BID, C_ASK, P_ID, P_BID, P_ASK, and the
		// grouping by column index below depends on that order.
		TableDescriptor tableDescriptor = createInstrumentTableModel();
		
	
		// The key column comes from SettingsConstants.ROW_KEY, and the step operations
		// use the same key name in their update maps.
		gTableInstruments = (EditableColumnTable)TableFactory.createTable( KeyedTableModel.class, DataSourceTableModel.class,
		tableDescriptor, SettingsConstants.ROW_KEY, false, null, null, false );
		// Registers this panel for cell callbacks, so edits reach onCellEvent and onCellChange.
		gTableInstruments.addEditorListener( this );
	
		// Each of the four value columns gets its own formatted editor, built on the same type-2
		// formatter as the default fields. The id columns get no editor here.
		TPFormattedTextField f1 = new TPFormattedTextField( (NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		gTableInstruments.setColumnEditor(null,  "C_BID" ,true, new DefaultCellEditor(f1) );
		TPFormattedTextField f2 = new TPFormattedTextField((NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		gTableInstruments.setColumnEditor(null,  "C_ASK" ,true,  new DefaultCellEditor(f2) );
		TPFormattedTextField f3 = new TPFormattedTextField((NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		gTableInstruments.setColumnEditor(null,  "P_BID" ,true,  new DefaultCellEditor(f3) );
		TPFormattedTextField f4 = new TPFormattedTextField((NumberFormatter2)(TypeRegistry.getInstance().getType( 2 ).getFormatter() ));
		gTableInstruments.setColumnEditor(null,  "P_ASK" ,true,  new DefaultCellEditor(f4) );
		
		TableColumnModel columnModel = gTableInstruments.getColumnModel();
		
		// Groups view columns 0-2 under Calls and 3-5 under Puts. Adding or moving a column in
		// createInstrumentTableModel would shift these groups.
		GroupableTableHeader header = new GroupableTableHeader(columnModel);
		ColumnGroup c = new ColumnGroup("Calls");
		c.add( columnModel.getColumn( 0 ) );
		c.add( columnModel.getColumn( 1 ) );
		c.add( columnModel.getColumn( 2 ) );
		ColumnGroup p = new ColumnGroup("Puts");
		p.add( columnModel.getColumn( 3 ) );
		p.add( columnModel.getColumn( 4 ) );
		p.add( columnModel.getColumn( 5 ) );
		
		header.addColumnGroup(c);
		header.addColumnGroup(p);
		// Every column takes the grouped header's renderer, so the group captions draw above the
		// column titles.
		for( int i = 0 ; i < columnModel.getColumnCount(); i++ )
		{
			
			TableColumn iColumn = columnModel.getColumn( i );
			
			iColumn.setHeaderRenderer( header.getDefaultRenderer() );
		}
		
		gTableInstruments.setTableHeader( header );
		
		// getData reads view row 0 as the general row and applyStepOperation walks the view rows,
		// so a header click must not re-sort the view.
		gTableInstruments.setSortOnClickEnabled(false);
		gTableInstruments.setEnabledHeaderPopupMenu(false);
		
		scrollInstruments.setViewportView(gTableInstruments);
		
		add(scrollInstruments, BorderLayout.CENTER);
		
		// Two stacked sections: the defaults panel on top and the step panel below it.
		pnlVolatilitiesController.setLayout(new GridLayout(2, 1));
		
		pnlResetAllVolatilities.setBorder(BorderFactory.createTitledBorder("Reset all volatilities"));
		pnlResetAllVolatilities.setLayout(new GridBagLayout());

		// Defaults panel grid: row 0 holds the Calls and Puts captions at columns 1 and 2. Rows 1
		// and 2 hold the Bid and Ask fields, with their labels in column 0. Apply spans the three
		// columns of row 3.
		btApplyAll.setText("Apply");
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 3;
		gridBagConstraints15.gridwidth = 3;
		gridBagConstraints15.insets = new Insets(5, 0, 0, 0);
		pnlResetAllVolatilities.add(btApplyAll, gridBagConstraints15);

		lbCalls.setText("Calls");
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 0;
		gridBagConstraints13.insets = new Insets(0, 0, 5, 5);
		pnlResetAllVolatilities.add(lbCalls, gridBagConstraints13);

		lbPut.setText("Puts");
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 2;
		gridBagConstraints14.gridy = 0;
		gridBagConstraints14.insets = new Insets(0, 0, 5, 0);
		pnlResetAllVolatilities.add(lbPut, gridBagConstraints14);
        
		callsBid.setPreferredSize(new Dimension(75, 20));
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.insets = new Insets(0, 0, 0, 5);
		// Each default field is wrapped with its spinner in a FlowLayout panel with no gaps, so
		// the pair occupies one grid cell.
		JPanel pCallsBid = new JPanel( new FlowLayout( FlowLayout.LEFT , 0,0) );
		pCallsBid.add( callsBid );
		pCallsBid.add( btputsBid );
		pnlResetAllVolatilities.add( pCallsBid , gridBagConstraints12);

		
		callsAsk.setPreferredSize(new Dimension(75, 20));
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.insets = new Insets(0, 0, 0, 5);
		JPanel pCallsAsk = new JPanel( new FlowLayout( FlowLayout.LEFT , 0,0) );
		pCallsAsk.add( callsAsk );
		pCallsAsk.add( btputsAsk );
		pnlResetAllVolatilities.add( pCallsAsk , gridBagConstraints11);

		lbBid.setText("Bid");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new Insets(0, 0, 0, 5);
		pnlResetAllVolatilities.add(lbBid, gridBagConstraints5);

		
		putsAsk.setPreferredSize(new Dimension(75, 20));
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 2;
		gridBagConstraints9.gridy = 2;
		JPanel pPutsAsk = new JPanel( new FlowLayout( FlowLayout.LEFT , 0,0) );
		pPutsAsk.add( putsAsk );
		pPutsAsk.add( btcallsAsk );
		pnlResetAllVolatilities.add( pPutsAsk , gridBagConstraints9);
		
		 
		putsBid.setPreferredSize(new Dimension(75, 20));
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 2;
		gridBagConstraints10.gridy = 1;
		JPanel pPutsBid = new JPanel( new FlowLayout( FlowLayout.LEFT , 0,0) );
		pPutsBid.add( putsBid );
		pPutsBid.add( btcallsBid );
		pnlResetAllVolatilities.add( pPutsBid , gridBagConstraints10);

		
		lbAsk.setText("Ask");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.insets = new Insets(0, 0, 0, 5);
		pnlResetAllVolatilities.add(lbAsk, gridBagConstraints7);

		pnlVolatilitiesController.add(pnlResetAllVolatilities);

		// Step panel grid: All- and All+ in row 0, the Calls and Puts side buttons in row 1, the
		// per-column bid and ask buttons in row 2, and the step field in row 3.
		pnlStepVolatilities.setBorder(BorderFactory.createTitledBorder("Step volatilities"));
		pnlStepVolatilities.setLayout(new GridBagLayout());

		btAllDec.setText("All-");
		btAllDec.setFocusPainted(false);
		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 0;
		gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints16.insets = new Insets(5, 0, 0, 5);
		pnlStepVolatilities.add(btAllDec, gridBagConstraints16);

		btAllInc.setText("All+");
		btAllInc.setFocusPainted(false);
		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 1;
		gridBagConstraints20.gridy = 0;
		gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints20.insets = new Insets(5, 0, 0, 0);
		pnlStepVolatilities.add(btAllInc, gridBagConstraints20);

		lbCallsBid.setHorizontalAlignment(SwingConstants.CENTER);
		lbCallsBid.setText("Bid");
		lbCallsAsk.setHorizontalAlignment(SwingConstants.CENTER);
		lbCallsAsk.setText("Ask");
		lbPutsBid.setHorizontalAlignment(SwingConstants.CENTER);
		lbPutsBid.setText("Bid");
		lbPutsAsk.setHorizontalAlignment(SwingConstants.CENTER);
		lbPutsAsk.setText("Ask");

		btCallsBidDec.setText("-");
		btCallsBidDec.setFocusPainted(false);
		btCallsBidInc.setText("+");
		btCallsBidInc.setFocusPainted(false);
		btCallsAskDec.setText("-");
		btCallsAskDec.setFocusPainted(false);
		btCallsAskInc.setText("+");
		btCallsAskInc.setFocusPainted(false);
		btPutsBidDec.setText("-");
		btPutsBidDec.setFocusPainted(false);
		btPutsBidInc.setText("+");
		btPutsBidInc.setFocusPainted(false);
		btPutsAsklDec.setText("-");
		btPutsAsklDec.setFocusPainted(false);
		btPutsAskInc.setText("+");
		btPutsAskInc.setFocusPainted(false);

		btCallsDec.setText("-");
		btCallsDec.setFocusPainted(false);
		calls.add(btCallsDec);

		lbStepCalls.setHorizontalAlignment(SwingConstants.CENTER);
		lbStepCalls.setText("Calls");
		calls.add(lbStepCalls);

		btCallsInc.setText("+");
		btCallsInc.setFocusPainted(false);
		calls.add(btCallsInc);

		GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
		gridBagConstraints27.gridx = 0;
		gridBagConstraints27.gridy = 1;
		gridBagConstraints27.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints27.insets = new Insets(5, 0, 0, 5);
		pnlStepVolatilities.add(calls, gridBagConstraints27);

		btPutsDec.setText("-");
		btPutsDec.setFocusPainted(false);
		puts.add(btPutsDec);

		lbStepPuts.setHorizontalAlignment(SwingConstants.CENTER);
		lbStepPuts.setText("Puts");
		puts.add(lbStepPuts);

		btPutsInc.setText("+");
		btPutsInc.setFocusPainted(false);
		puts.add(btPutsInc);

		GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
		gridBagConstraints29.gridx = 1;
		gridBagConstraints29.gridy = 1;
		gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints29.insets = new Insets(5, 0, 0, 0);
		pnlStepVolatilities.add(puts, gridBagConstraints29);

			
		lbStep.setText("Step:");
		

		// Per-column buttons for calls: each caption sits on row 2 and spans the - and + buttons
		// below it on row 3.
		bidaskCalls = new JPanel();
		bidaskCalls.setLayout( new GridBagLayout() );
		
		GridBagConstraints gridBagConstraints= new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		bidaskCalls.add(lbCallsBid, gridBagConstraints);
		
		
		GridBagConstraints gridBagConstraints2= new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		bidaskCalls.add(btCallsBidDec, gridBagConstraints2);
	
		btCallsBidInc.setText("+");
		btCallsBidInc.setFocusPainted(false);
		GridBagConstraints gridBagConstraints3= new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(0, 0, 0, 5);
		bidaskCalls.add(btCallsBidInc, gridBagConstraints3);
		
		
		GridBagConstraints gridBagConstraints4= new GridBagConstraints();
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(5, 0, 0, 5);
		bidaskCalls.add(lbCallsAsk, gridBagConstraints4);
		
		btCallsAskDec.setText("-");
		btCallsAskDec.setFocusPainted(false);
		GridBagConstraints gridBagConstraints35= new GridBagConstraints();
		gridBagConstraints35.gridx = 2;
		gridBagConstraints35.gridy = 3;
		gridBagConstraints35.fill = GridBagConstraints.HORIZONTAL;
		bidaskCalls.add(btCallsAskDec, gridBagConstraints35);
		
		
		btCallsAskInc.setText("+");
		btCallsAskInc.setFocusPainted(false);
		GridBagConstraints gridBagConstraints6= new GridBagConstraints();
		gridBagConstraints6.gridx = 3;
		gridBagConstraints6.gridy = 3;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new Insets(0, 0, 0, 5);
		bidaskCalls.add(btCallsAskInc, gridBagConstraints6);
		
		 
		GridBagConstraints gridBagConstraintsBAC= new GridBagConstraints();
		gridBagConstraintsBAC.gridx = 0;
		gridBagConstraintsBAC.gridy = 2;
		pnlStepVolatilities.add(bidaskCalls, gridBagConstraintsBAC);
		

		// The same layout for puts. Its grid x starts at 4, but the panel has its own
		// GridBagLayout, where columns that hold nothing take no width.
		bidaskPuts= new JPanel();
		bidaskPuts.setLayout(new GridBagLayout());
		
		
		GridBagConstraints gridBagConstraints37= new GridBagConstraints();
		gridBagConstraints37.gridx = 4;
		gridBagConstraints37.gridy = 3;
		gridBagConstraints37.fill = GridBagConstraints.HORIZONTAL;
		bidaskPuts.add(btPutsBidDec, gridBagConstraints37);
		
		GridBagConstraints gridBagConstraintsBIDC= new GridBagConstraints();
		gridBagConstraintsBIDC.gridx = 4;
		gridBagConstraintsBIDC.gridy = 2;
		gridBagConstraintsBIDC.gridwidth = 2;
		gridBagConstraintsBIDC.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsBIDC.insets = new Insets(5, 0, 0, 0);
		bidaskPuts.add(lbPutsBid, gridBagConstraintsBIDC);
		
		btPutsBidInc.setText("+");
		btPutsBidInc.setFocusPainted(false);
		GridBagConstraints gridBagConstraints8= new GridBagConstraints();
		gridBagConstraints8.gridx = 5;
		gridBagConstraints8.gridy = 3;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.insets = new Insets(0, 0, 0, 5);
		bidaskPuts.add(btPutsBidInc, gridBagConstraints8);
		
		GridBagConstraints gridBagConstraintsASKC= new GridBagConstraints();
		gridBagConstraintsASKC.gridx = 6;
		gridBagConstraintsASKC.gridy = 2;
		gridBagConstraintsASKC.gridwidth = 2;
		gridBagConstraintsASKC.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsASKC.insets = new Insets(5, 0, 0, 0);
		bidaskPuts.add(lbPutsAsk, gridBagConstraintsASKC);
		
		
		
		btPutsAsklDec.setText("-");
		btPutsAsklDec.setFocusPainted(false);
		GridBagConstraints gridBagConstraints39= new GridBagConstraints();
		gridBagConstraints39.gridx = 6;
		gridBagConstraints39.gridy = 3;
		gridBagConstraints39.fill = GridBagConstraints.HORIZONTAL;
		bidaskPuts.add(btPutsAsklDec, gridBagConstraints39);
		
		
		btPutsAskInc.setText("+");
		btPutsAskInc.setFocusPainted(false);
		GridBagConstraints gridBagConstraints40= new GridBagConstraints();
		gridBagConstraints40.gridx = 7;
		gridBagConstraints40.gridy = 3;
		gridBagConstraints40.fill = GridBagConstraints.HORIZONTAL;
		bidaskPuts.add(btPutsAskInc, gridBagConstraints40);
		
		GridBagConstraints gridBagConstraintsBAP= new GridBagConstraints();
		gridBagConstraintsBAP.gridx = 1;
		gridBagConstraintsBAP.gridy = 2;
		pnlStepVolatilities.add(bidaskPuts, gridBagConstraintsBAP);
		
        // The step row joins its label, the step field and its spinner in one centred panel that
        // spans both columns.
        pnStep= new JPanel( new FlowLayout(FlowLayout.CENTER, 0,0 ));
        lbStep.setText("Step: ");
        pnStep.add( lbStep );
        pnStep.add( step );
        pnStep.add( btStep );
		GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
		gridBagConstraints48.gridx = 0;
		gridBagConstraints48.gridy = 3;
		gridBagConstraints48.gridwidth = 2;
		gridBagConstraints48.insets = new Insets(5, 0, 0, 0);
		pnlStepVolatilities.add(pnStep, gridBagConstraints48);

		pnlVolatilitiesController.add(pnlStepVolatilities);

		add(pnlVolatilitiesController, BorderLayout.EAST);

		// Runs after every button field above has been created, so none is null when bound.
		bindButtonActions();
	}

	/**
	 * Attaches one listener to each button, each listener built with this panel. Binding through
	 * bindButtonAction keeps a handle that dispose later runs.
	 */
	private void bindButtonActions() 
	{
		ActionListener al = (ActionListener)new ApplyParamsRunnable(this);
		bindButtonAction(btApplyAll, al );
		
		al = (ActionListener)new ParentSetupView(this);
		bindButtonAction(btCallsDec, al );
		
		 al =  (ActionListener)new TablePrinter(this );
		bindButtonAction(btCallsInc, al );
		
		
		al = (ActionListener)new SubscriptionStatusMonitor(this);
		bindButtonAction(btPutsDec, al );
		
		al =  (ActionListener)new ToolConstants(this );
		bindButtonAction(btPutsInc, al );
		
	

		al = (ActionListener)new TradingWindowTask(this);
		bindButtonAction(btAllDec, al );
		
       al = (ActionListener)new AllIncrementListener(this);
		bindButtonAction(btAllInc, al ); 
		
		 al = (ActionListener)new CallsAskIncListener(this);
		bindButtonAction(btCallsAskInc, al );
		
		 al = (ActionListener)new CallsAskDecListener(this);
		bindButtonAction(btCallsAskDec, al );
		
		 al = (ActionListener)new  ColumnRenderer (this);
		bindButtonAction(btPutsAskInc, al );
		
		 al = (ActionListener)new PutsAskDecListener(this);
		bindButtonAction(btPutsAsklDec, al );
		
		 al = (ActionListener )new DataSourceSelectionListener (this);
		bindButtonAction(btCallsBidInc, al );
		
		 al = (ActionListener)new  HeaderMouseHandler(this);
		bindButtonAction(btCallsBidDec, al );
		
		 al = (ActionListener)new  RowDataModel (this);
		bindButtonAction( btPutsBidInc, al );
		al = (ActionListener)new  EditorPanel(this);
		bindButtonAction(btPutsBidDec, al );
	}
	
	/**
	 * Shifts the chosen value columns of every row by the step field. The step text is validated
	 * first, so a bad step shows an error and changes nothing. Each view row then gets one update
	 * map holding ROW_KEY and the new cell texts, applied in a single model.update. An operation
	 * code outside 0-13 changes nothing.
	 */
	final void applyStepOperation( int operation )
    {
		try
        {
			String step = this.step.getText();
            try
            {
                // Parsed only to validate it; the arithmetic below works on the text itself.
                Double.parseDouble(step);
            }
            catch (NumberFormatException e)
            {
                String name = "Step";
                String message = MessageUtil.invalidValueMessage(name, step);
                SettingsConstants.showError( (JFrame)SwingUtilities.getWindowAncestor( this ), message);
                return;
            }
            
			
            // The row count and the row keys are taken from the view, so every displayed row is
            // visited.
            int rowCount = gTableInstruments.getRowCount();
			RowController3 rowController = gTableInstruments.getRowController();
			KeyedTableModel model = (KeyedTableModel) gTableInstruments.getModel();

            switch( operation )
            {
	            case ALL_DEC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    // K identifies the row in the model. The map carries it under ROW_KEY, the
	                    // key column the table was created with.
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);

	                    // A helper leaves tm unchanged when the id cell for that side holds
	                    // neither an Instrument nor a RefreshTimerTask, as in the put columns of a
	                    // row that has only a call. In that case update may receive nothing but
	                    // the key.
	                    subtractStepFromColumn( model, tm, K, "C_BID", step );
	                    subtractStepFromColumn( model, tm, K, "C_ASK", step );
	                    subtractStepFromColumn( model, tm, K, "P_BID", step );
	                    subtractStepFromColumn( model, tm, K, "P_ASK", step );
	                    
	                    try
	                    {
	                        // A failed update is printed and the loop moves on, so one bad row
	                        // does not stop the other rows.
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case ALL_INC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	                    
	                    addStepToColumn( model, tm, K, "C_BID", step );
	                    addStepToColumn( model, tm, K, "C_ASK", step );
	                    addStepToColumn( model, tm, K, "P_BID", step );
	                    addStepToColumn( model, tm, K, "P_ASK", step );
	                    
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            // The side-wide cases change only the bid and ask of that side, with the same
	            // per-row update as above.
	            case CALLS_DEC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
        
	                    subtractStepFromColumn( model, tm, K, "C_BID", step );
	                    subtractStepFromColumn( model, tm, K, "C_ASK", step );
	                    
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case CALLS_INC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	                    
	                    addStepToColumn( model, tm, K, "C_BID", step );
	                    addStepToColumn( model, tm, K, "C_ASK", step );
	
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case PUTS_DEC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	        
	                    subtractStepFromColumn( model, tm, K, "P_BID", step );
	                    subtractStepFromColumn( model, tm, K, "P_ASK", step );
	                    
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case PUTS_INC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	                    
	                    addStepToColumn( model, tm, K, "P_BID", step );
	                    addStepToColumn( model, tm, K, "P_ASK", step );
	
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	
	                break;
	            }
	            
	            // Single-column cases: the same per-row update, with one helper call each.
	            case CALLS_BID_DEC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	        
	                    subtractStepFromColumn( model, tm, K, "C_BID", step );
	                    
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case CALLS_BID_INC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	                    
	                    addStepToColumn( model, tm, K, "C_BID", step );
	
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	
	            case CALLS_ASK_DEC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	        
	                    subtractStepFromColumn( model, tm, K, "C_ASK", step );
	                    
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case CALLS_ASK_INC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	                    
	                    addStepToColumn( model, tm, K, "C_ASK", step );
	
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	
	                break;
	            }

	            case PUTS_BID_DEC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	        
	                    subtractStepFromColumn( model, tm, K, "P_BID", step );
	                    
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case PUTS_BID_INC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	                    
	                    addStepToColumn( model, tm, K, "P_BID", step );
	
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	
	                break;
	            }

	            case PUTS_ASK_DEC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	        
	                    subtractStepFromColumn( model, tm, K, "P_ASK", step );
	                    
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	                
	                break;
	            }
	            
	            case PUTS_ASK_INC_OPERATION:
	            {
	                for( int row = 0; row < rowCount; row++ )
	                {
	                    Object K = rowController.convertRowViewToRowKey( row );
	                    Map tm = new HashMap();
	                    tm.put(SettingsConstants.ROW_KEY, K);
	                    
	                    addStepToColumn( model, tm, K, "P_ASK", step );
	
	                    try
	                    {
	                        model.update( K, tm );
	                    }
	                    catch ( TableException ex )
	                    {
	                        ex.printStackTrace();
	                    }
	                }
	
	                break;
	            }
            }
	    }
	    catch( NumberFormatException nfe )
	    {
	        // A NumberFormatException that escapes the loop ends the operation; rows already
	        // updated keep their new values.
	        nfe.printStackTrace();
	    }
    }
	
	/**
	 * Tells whether a C_ID or P_ID cell holds a real side: an Instrument in ordinary rows, or a
	 * RefreshTimerTask in the general row. Null, as on the empty side of an unpaired row, gives
	 * false.
	 */
	final boolean isVolatilityRow(Object row)
	{
		boolean res = false;

		if(row instanceof Instrument)
		{
			res = true;
		}
		else if(row instanceof RefreshTimerTask)
		{
			res = true;
		}

		return res;
	}

	/**
	 * Adds the step to one cell and puts the result in tm without touching the model; the caller
	 * applies tm. C_ASK and C_BID are checked against C_ID, and any other column against P_ID.
	 */
	private void addStepToColumn( KeyedTableModel model, Map tm, Object K, String column, String step )
	{
		String column2 = (column.equals( "C_ASK" ) || column.equals( "C_BID" )) ? "C_ID" : "P_ID";
		boolean ok = isVolatilityRow(model.getValueAt(K, column2));
		if(!ok)
		{
			return;
		}
		String priceS = (String)model.getValueAt( K, column );
		try
		{
            // Precision is the larger of the two scales that NumberParser.scaleOf returns for the
            // price and for the step.
            int precision = Math.max(NumberParser.scaleOf(priceS), NumberParser.scaleOf(step));
			String toSet = NumberParser.add(priceS, step, precision);
			
			// Requests a table refresh for each changed cell. On the event thread it runs at once,
			// before the caller applies tm.
			refreshTableLater( true );
			tm.put(column, toSet);
		}
		catch ( NumberFormatException e )
		{
			// A non-numeric cell or step is printed and the column is left out of tm, so that cell
			// keeps its value.
			e.printStackTrace();
		}
	}

	/**
	 * Works like addStepToColumn, but adds the negated step and refuses results below zero.
	 */
	private void subtractStepFromColumn( KeyedTableModel model, Map tm, Object K, String column, String step )
	{
		String column2 = (column.equals( "C_ASK" ) || column.equals( "C_BID" )) ? "C_ID" : "P_ID";
		boolean ok = isVolatilityRow(model.getValueAt(K, column2));
		if(!ok)
		{
			return;
		}

		String priceS = (String)model.getValueAt( K, column );
		
		try
		{
			int precision = Math.max(NumberParser.scaleOf(priceS), NumberParser.scaleOf(step));
			String toSet = NumberParser.add(priceS, "-"+step, precision);
			
			// a negative result keeps the previous value
			double d = Double.parseDouble(toSet);
			// For example, a cell at 0.005 with a step of 0.01 gives a negative sum, so 0.005 is
			// written back. A result of exactly zero is accepted.
			if(d < 0)
			{
				toSet = priceS;
			}
			refreshTableLater( true );
			tm.put(column ,toSet);
		}
		catch ( NumberFormatException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds the listener to the button directly and also keeps what ListenerBinding.bind returns;
	 * dispose later runs that object as a Runnable.
	 */
	private void bindButtonAction(AbstractButton button, ActionListener al ) 
	{
		button.addActionListener( al );
		actionRegistrations.add(ListenerBinding.bind(button, al));
	}

	/**
	 * Describes the six columns in the order the header grouping in initComponents relies on: id,
	 * bid and ask for calls, then the same three for puts. Id columns get width 150 and value
	 * columns 70.
	 */
	private TableDescriptor createInstrumentTableModel() {
		TableDescriptor tableDescriptor = new TableDescriptor();

		ColumnInfo ci = ServiceTool.createColumn(tableDescriptor,  "C_ID", "ID", 1, -1 );
		int idWidth = 150;
		ci.setWidth(idWidth);
		ci = ServiceTool.createColumn( tableDescriptor, "C_BID", "Bid", 2, 27  );
		int w = 70;
		ci.setWidth(w);
		ci = ServiceTool.createColumn( tableDescriptor, "C_ASK", "Ask", 2, 27  );
		ci.setWidth(w);
		ci =  ServiceTool.createColumn( tableDescriptor, "P_ID", "ID", 1, -1  );
		ci.setWidth(idWidth);
		ci = ServiceTool.createColumn( tableDescriptor, "P_BID", "Bid", 2, 27  );
		ci.setWidth(w);
		ci =  ServiceTool.createColumn( tableDescriptor, "P_ASK", "Ask", 2, 27  );
		ci.setWidth(w);
		
		tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
		tableDescriptor.setTextSettings(new MessageBundleStrings());
		tableDescriptor.setCellRenderer(new BaseCellRenderer2());
		
	
		// Colours for odd rows, even rows and selected cells, passed to the descriptor under their
		// Table.* names.
		Map uiDefaults = new HashMap();
		uiDefaults.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);
		uiDefaults.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
		uiDefaults.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
		uiDefaults.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
		uiDefaults.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
		uiDefaults.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);

		tableDescriptor.setColors(uiDefaults);

		return tableDescriptor;
	}

	/**
	 * Releases state in an order the callbacks rely on. rowsForInstrumentIDs is set to null first,
	 * so onInquireData runnables still queued drop their data. Then the key and listener are
	 * cleared, the components removed, and each stored binding run once.
	 */
	public void dispose()
	{
		if(rowsForInstrumentIDs != null)
		{
			rowsForInstrumentIDs.clear();
			rowsForInstrumentIDs = null;
		}
		
		lastTradesDerivativesSettingsPrincipalKey = null;
		
		listener = null;
		removeAll();
		listener = null;
		
		if(actionRegistrations != null)
		{
			for(Iterator it = actionRegistrations.iterator() ; it.hasNext() ; )
			{
				Runnable r = (Runnable)it.next();
				r.run();
			}
		
			actionRegistrations.clear();
			actionRegistrations = null;
		}
	}
	
	
	/**
	 * Restores the default texts, forgets every row mapping and empties the table; onKeyChanged
	 * calls it before it loads a new selection.
	 */
	public void resetVolatilities()
	{
        callsBid.setText("20.00");
		callsAsk.setText("20.00");
        putsAsk.setText("20.00");
        putsBid.setText("20.00");
		callsAsk.setText("20.00");
		callsAsk.setText("20.00");
        step.setText("0.01");

		rowsForInstrumentIDs.clear();
		KeyedTableModel m = (KeyedTableModel)gTableInstruments.getModel();
		
		int rowCount = m.getRowCount();
		// removeRow takes a first and a last index, so an empty table is skipped, which avoids the
		// range 0..-1.
		if(rowCount > 0)
		{
			m.removeRow(0, rowCount - 1 );
		}
		
	}
	
	/**
	 * Reloads the table for a new selection. The key is stored and the table cleared even when
	 * market or underlying is null; in that case no rows are added and nothing is subscribed.
	 */
	@Override
	public void onKeyChanged(Market market, String underlying, String period) 
	{
		PrincipalKey key = new PrincipalKey(market, underlying, period);
		// Repeating the current selection does nothing, so edits made in the table survive.
		boolean ok = key.equals(lastTradesDerivativesSettingsPrincipalKey);
		if(ok)
		{
			return;
		}
		lastTradesDerivativesSettingsPrincipalKey = key;
		resetVolatilities();
		
		if(market == null || underlying == null)
		{
			return;
		}
		
		// The general row is added first so that it lands at view row 0, where getData reads it.
		Map m = new HashMap();
		m.put("C_ID", new RefreshTimerTask(this, GENERAL_CALL));
		// The calls columns take their defaults from the calls fields and the puts columns from the
		// puts fields, matching the empty-cell refill in onCellChange.
		m.put("C_BID", callsBid.getText());
		m.put("C_ASK", callsAsk.getText());
		
		m.put("P_ID", new RefreshTimerTask( this, GENERAL_PUT) );
		m.put("P_BID", putsBid.getText());
		m.put("P_ASK", putsAsk.getText());
		try
		{
			Object generalRow = ((KeyedTableModel)gTableInstruments.getModel()).addRow( m );
			// Both general ids map to the same row key, because the general row holds the call and
			// the put values side by side.
			rowsForInstrumentIDs.put(GENERAL_CALL, generalRow);
			rowsForInstrumentIDs.put(GENERAL_PUT, generalRow);
		}
		catch ( TableException e1 )
		{
			e1.printStackTrace();
		}
		
		List calls = listener.getInstruments( market, underlying, period, "C");
		List puts = listener.getInstruments( market, underlying, period, "P");
		// Calls and puts are paired by list position. For 3 calls and 2 puts this adds 3 rows
		// after the general one, and the third row holds only C_ID, C_BID and C_ASK.
		int callCount = calls.size();
		int putCount = puts.size();
		
		int max = Math.max(callCount , putCount);
		
		for(int i = 0; i < max; i++)
		{
			Instrument c = null;
			Instrument p = null;
			
			if(i < callCount)
			{
				c = (Instrument)calls.get(i);
			}

			if(i < putCount)
			{
				p = (Instrument)puts.get(i);
			}
			
			if(c != null || p != null)
			{
				// The same map is reused for every row, so it is cleared to keep one row's values
				// out of the next.
				m.clear();
				
				if(c != null)
				{
					m.put("C_ID", c);
					m.put("C_BID", callsBid.getText());
					m.put("C_ASK", callsAsk.getText());
				}
	
				if(p != null)
				{
					m.put("P_ID", p);
					m.put("P_BID", putsBid.getText());
					m.put("P_ASK", putsAsk.getText());
				}
		
				try
				{
					Object row = ((KeyedTableModel)gTableInstruments.getModel()).addRow( m );
					if(c != null)
					{
						// A row that holds both a call and a put is registered under both
						// instrument ids.
						rowsForInstrumentIDs.put(c.getProperty("InstrumentID"), row);
					}
					
					if(p != null)
					{
						rowsForInstrumentIDs.put(p.getProperty("InstrumentID"), row);
					}
							
				}
				catch ( TableException e )
				{
					e.printStackTrace();
				}
			}
		}
		
		if(market != null && underlying != null)
		{
			// Subscribes with '*' for both trailing arguments, the same call that onSubmitNotify
			// repeats.
			listener.subscribeTo( market, underlying, period, "*", "*", this );
		}
	}
	
	/**
	 * Runs a DataSourceInfo refresh at once when already on the Swing event thread and queues it
	 * otherwise, so callers on either thread can use it.
	 */
	final void refreshTableLater( boolean needsRefresh )
	{
		Runnable r = new DataSourceInfo(this,  needsRefresh);
		
		if(SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater( r );
		}
	}

	/**
	 * Turns the table into VolatilityEntry objects, one per non-empty value from getData. That
	 * covers the general ids and each instrument value that differs from the general row. The key
	 * p is built from the arguments, not from the stored selection.
	 */
	@Override
	public List buildInquires(Market market, String underlying, String period) 
	{
		PrincipalKey p = new PrincipalKey(market, underlying, period);
		List volatilities = new ArrayList();
		
		Map m = getData();
		
		// The ids come from a HashMap, so their order, and with it which entry ends up first or
		// last, is not fixed.
		for( Iterator i = m.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry ei = (Map.Entry)i.next();
			String objid = ( String )ei.getKey();
			Map cMap = (Map )ei.getValue();
			for( Iterator jt = cMap.entrySet().iterator(); jt.hasNext(); )
			{
				Map.Entry ejt = (Map.Entry)jt.next();
				String side = (String)ejt.getKey();
				String value = (String)ejt.getValue();
				// Empty texts are skipped. A value that formatValue rejects with
				// NumberFormatException is printed and skipped.
				if( !(value == null || value.length() == 0) )
				{
					try
					{	
						String formatted = SettingsConstants.formatValue( value);
						// The position marks an entry's place in the batch: '0' for the first and
						// '1' for the rest. The adjustment below overrides the ends.
						boolean isFirst = volatilities.isEmpty();
						volatilities.add(new VolatilityEntry(this,p, objid, side, formatted,isFirst ? "0" : "1"));
					}
					catch( NumberFormatException nfe )
					{
						nfe.printStackTrace();
					}
				}
			}
		}

		// A single entry becomes '-1'; with several entries the last becomes '2', so three entries
		// end as '0', '1', '2'. An empty list is returned unchanged.
		int s = volatilities.size();

		if( s == 1 )
		{
			((VolatilityEntry)volatilities.get(0)).setPosition("-1");
		}
		else if( s > 1)
		{
			((VolatilityEntry)volatilities.get(s-1)).setPosition("2");
		}

		return volatilities;
	}
	
	/**
	 * Builds a map from id to a map from side to value, with side '0' for bid and '1' for ask, the
	 * same codes onInquireData accepts. The general row's values are stored first. Other rows add
	 * only the values whose parsed number differs from the general value of the same column.
	 */
	private Map getData()
	{
		Map m = new HashMap();
		
		int rowCount = gTableInstruments.getRowCount();
		
		KeyedTableModel model = (KeyedTableModel)gTableInstruments.getModel();
		
		RowController3 rowController = gTableInstruments.getRowController();
		
		try
		{
			// the first row holds the general call/put values
			Object K = rowController.convertRowViewToRowKey( 0 );
			
			// The cast assumes that view row 0 holds the RefreshTimerTask ids that onKeyChanged
			// puts in the general row.
			String cid = ((RefreshTimerTask)model.getValueAt(K,"C_ID")).getKey();
			Map cMap = (Map)m.get(cid);
			
			if(cMap == null)
			{
				cMap = new HashMap();
				m.put(cid, cMap);
			}
			String volB = (String)model.getValueAt( K, "C_BID" );
			// The parsed general values are kept as the baselines for the comparisons below. A
			// NumberFormatException in this row skips every other row.
			double volBDouble = NumberParser.toDoubleValue(volB);
			cMap.put("0", volB);
				
			String volA = (String)model.getValueAt( K, "C_ASK" );
			double volADouble = NumberParser.toDoubleValue(volA);
			cMap.put("1", volA); 
				
			String pid = ((RefreshTimerTask)model.getValueAt(K,"P_ID")).getKey();
			Map pMap = (Map)m.get(pid);
			if(pMap == null)
			{
				pMap = new HashMap();
				m.put(pid, pMap);
			}
			volB = (String)model.getValueAt( K, "P_BID" );
			double volBDouble2 = NumberParser.toDoubleValue(volB);
			pMap.put("0", volB);
				
			volA = (String)model.getValueAt( K, "P_ASK" );
			double volADouble2 = NumberParser.toDoubleValue(volA);
			pMap.put("1", volA);
			
			// other rows: only values that differ from the general ones
			for( int row = 1; row < rowCount; row++ )
			{
				try
				{
					K = rowController.convertRowViewToRowKey( row );
					Instrument ins = (Instrument) model.getValueAt( K, "C_ID" );
					// A row with no call (or no put) skips that side. An instrument whose values
					// all match the general row still gets an empty map, which buildInquires then
					// ignores.
					if(ins != null)
					{
						String insId = ins.getProperty("InstrumentID");
						cMap = (Map)m.get(insId);
						if(cMap == null)
						{
							cMap = new HashMap();
							m.put(insId, cMap);
						}
						volB = (String)model.getValueAt( K, "C_BID" );
						double newVolB = NumberParser.toDoubleValue(volB);

						// For example, a general call bid of 20.00 and a row bid of 21.50 adds '0'
						// -> '21.50', while a row bid of 20.00 adds nothing.
						if(newVolB != volBDouble)
						{
							cMap.put("0", volB);
						}
						volA = (String)model.getValueAt( K, "C_ASK" );
						double newVolA = NumberParser.toDoubleValue(volA);
						if(newVolA != volADouble)
						{
							cMap.put("1", volA);
						}
					}
						
					ins = (Instrument)model.getValueAt( K, "P_ID" );
					if(ins != null)
					{
						String insId = ins.getProperty("InstrumentID");
						pMap = (Map)m.get(insId);
						if(pMap == null)
						{
							pMap = new HashMap();
							m.put(insId, pMap);
						}
						volB = (String)model.getValueAt( K, "P_BID" );
						double newVolB = NumberParser.toDoubleValue(volB);
						if(newVolB != volBDouble2)
						{
							pMap.put("0", volB);
						}
						volA = (String)model.getValueAt( K, "P_ASK" );
						double newVolA = NumberParser.toDoubleValue(volA);
						if(newVolA != volADouble2)
						{
							pMap.put("1", volA);
						}
					}
				}
				catch( NumberFormatException nfe )
				{
					// A parse failure drops only the rest of that row; later rows are still read.
					nfe.printStackTrace();
				}
			}
		}
		catch( NumberFormatException nfe )
		{
			nfe.printStackTrace();
		}
		
		return m;
	}

	/**
	 * The id joins the class name, a backslash and hashCode(), so each panel instance gets its own
	 * id as far as the hash codes differ.
	 */
	@Override
	public String getID() {
		return className + "\\" + hashCode();
	}

	/**
	 * Logs the reply when CONFIG logging is on. It re-subscribes the current selection when the
	 * reply's unit reports Chain '2', and shows an error dialog when the result is false; the two
	 * checks run independently.
	 */
	@Override
	public void onSubmitNotify(SubmitMessageNotify submitResponse) {
		if( listener.isLog( Level.CONFIG ) )   {

			String method = "onSubmitNotify";

			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method)
			.append( " received <" ).append( submitResponse ).append( '>' );

			listener.log( Level.CONFIG, sb.toString() );
		}

		// With no selection loaded there is nothing to re-subscribe.
		if( lastTradesDerivativesSettingsPrincipalKey != null )
		{
			ToolIdentifier ps = submitResponse.getUnit();
			
			String status = ps.getProperty( "Chain" );
			if( "2".equals(status) )
				{
				// refresh data for any instrumentID and for both sides
				listener.subscribeTo( lastTradesDerivativesSettingsPrincipalKey.getMarket(), lastTradesDerivativesSettingsPrincipalKey.getUnderlying(),
					lastTradesDerivativesSettingsPrincipalKey.getPeriod(), "*", "*", this );
				}
		}
		if( !submitResponse.isResult() )
		{
			String message = submitResponse.getSpecification();
			String title = SettingsConstants.formatMessage( submitResponse.getClassName(), message );
			SettingsConstants.showError((JFrame) SwingUtilities.getWindowAncestor(this), title);
		}
	}
	
	/**
	 * Applies one incoming volatility value to the table. When called off the event thread it
	 * reposts itself there, and the queued copy runs only while rowsForInstrumentIDs has not been
	 * set to null by dispose.
	 */
	@Override
	public void onInquireData(InquireMessageData inquireData)
	{
		if(!SwingUtilities.isEventDispatchThread())
		{
			final InquireMessageData data = inquireData;
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					if(rowsForInstrumentIDs != null)
					{
						onInquireData(data);
					}
				}
			});
			return;
		}
		String method = "onInquireData";

		if( listener.isLog( Level.CONFIG ) )   {

			StringBuilder builder = new StringBuilder().append( className ).append( ':' ).append( method)
			.append( " received <" ).append( inquireData ).append( '>' );

			this.listener.log( Level.CONFIG, builder.toString() );
		}
		
		String text = inquireData.getData();
		
		if(text == null || text.length() == 0)
		{
			return;
		}
		// The message text is split into properties using the shared key/value and field
		// separators. Each required field below is checked in turn, and a missing one is logged at
		// SEVERE and ends the method.
		Properties prop = PropertyParser.parse( text,Constants.KEY_VALUE_SEPARATOR, Constants.FIELD_SEPARATOR);
		
		// txt holds the market name, which is combined with SubMarket below to look up the Market.
		String txt = (String)prop.get("MarketName");
		if(txt == null || txt.length() == 0)
		{
			String msg = " MISSING FIELD  <" + "MarketName" + '>';
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( msg );
			
			listener.log( Level.SEVERE, sb.toString() );
			
			return;
		}
		
		String smarket = (String)prop.get("SubMarket");
		// SubMarket is checked only for null, so an empty value passes, unlike the other fields.
		// Period is not checked at all and may be null in the key.
		if(smarket == null)
		{
			String msg = " MISSING FIELD  <" + "SubMarket" + '>';
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( msg );
			
			listener.log( Level.SEVERE, sb.toString() );
			
			return;
		}
		
		String underlying = (String)prop.get("Underlying");
		if(underlying == null || underlying.length() == 0)
		{
			String msg = " MISSING FIELD  <" + "Underlying" + '>';
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( msg );
			
			listener.log( Level.SEVERE, sb.toString() );
			
			return;
		}
		
		String b2bSide = (String)prop.get("Side");
		if(b2bSide == null || b2bSide.length() == 0)
		{
			String msg = " MISSING FIELD  <" + "Side" + '>';
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( msg );
			
			listener.log( Level.SEVERE, sb.toString() );
			
			return;
		}
		
		String itemid = (String)prop.get("InstrumentID");
		if(itemid == null || itemid.length() == 0)
		{
			String msg = " MISSING FIELD  <" + "InstrumentID" + '>';
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( msg );
			
			listener.log( Level.SEVERE, sb.toString() );
			
			return;
		}
		
		
		text = (String)prop.get("Volatility");
		if(text == null || text.length() == 0)
		{
			String msg = " MISSING FIELD  <" + "Volatility" + '>';
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( msg );
			
			listener.log( Level.SEVERE, sb.toString() );
			
			return;
		}
		
		String volatility = SettingsConstants.normalizeVolatility(text);
		
		String categoryKey = (String)prop.get("Period");
		
		// The received market, underlying and period form a key that is compared with the current
		// selection, so data for a selection loaded earlier is dropped.
		Market m = InstrumentRegistry.getMarket( txt, smarket);
		
		PrincipalKey p = new PrincipalKey(m, underlying, categoryKey);
		
		boolean ok = p.equals(lastTradesDerivativesSettingsPrincipalKey);
		
		if(!ok)
		{
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( ".  receivedkey <" ).append( p ).append( "> != currentKey <" ).append( lastTradesDerivativesSettingsPrincipalKey ).append( '>' );
			listener.log( Level.SEVERE, sb.toString() );
			
			return;
		}
		
		// The id must be one that onKeyChanged registered, which includes the two general ids.
		Object rowKey = rowsForInstrumentIDs.get(itemid);
		if(rowKey == null)
		{
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( ".  Row not found for <" ).append( itemid ).append( ">" );
			listener.log( Level.SEVERE, sb.toString() );
			return;
		}

		// Side '0' is bid and '1' is ask, the codes getData uses; any other value is logged and
		// dropped.
		boolean isBid = b2bSide.equals("0");
		
		if(!isBid && !b2bSide.equals("1"))
		{
			StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( ".  Invalid side <" ).append( b2bSide ).append( ">" );
			listener.log( Level.SEVERE, sb.toString() );
			return;
		}
		// A general id settles the side directly. For an instrument id, the registry lookup is
		// compared with the row's C_ID and then with its P_ID, because a shared row holds both a
		// call and a put.
		boolean isCall = itemid.equals(GENERAL_CALL);
		boolean isPut = false;
		
		if(!isCall)
		{
			isPut = itemid.equals(GENERAL_PUT);
			if(!isPut)
			{
				Instrument searched = InstrumentRegistry.getInstrument(m, itemid);
				if(searched == null)
				{
					StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( ".  Invalid instrumentID <" ).append( itemid ).append( ">" );
					listener.log( Level.SEVERE, sb.toString() );
					return;
				}

				Instrument objFound = ((Instrument) ((KeyedTableModel) gTableInstruments.getModel()).getValueAt(rowKey, "C_ID"));
				isCall = objFound != null && objFound.equals(searched);
							
				if(!isCall)
				{
					objFound = ((Instrument) ((KeyedTableModel) gTableInstruments.getModel()).getValueAt(rowKey, "P_ID"));
					isPut = objFound != null && objFound.equals(searched);
					if(!isPut)
					{
						StringBuilder sb = new StringBuilder().append( className ).append( ':' ).append( method ).append( ".  Instrument not found in table <" ).append( searched ).append( ">" );
						listener.log( Level.SEVERE, sb.toString() );
						return;
					}
				}
			}
		}
		// The method is on the event thread at this point, so r runs at once. It receives the side
		// flags, the instrument id, the normalised value and the row key.
		Runnable r = new AbstractSetupPanel(this, isCall, itemid, isBid, volatility, rowKey, isPut);
		if(SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater( r );
		}
	}
	
	/**
	 * Logs at CONFIG when enabled, and shows the formatted specification as an error when the
	 * result is false.
	 */
	@Override
	public void onInquireNotify(InquireMessageNotify inquire)
	{
		if( listener.isLog( Level.CONFIG ) )   {
			StringBuilder builder = new StringBuilder().append( className ).append( ':' )
			.append( "onInquireNotify received <" ).append( inquire ).append( '>' );
			this.listener.log( Level.CONFIG, builder.toString() );
		}
		if( !inquire.isResult() ) {
			String m = inquire.getSpecification();
			String message = SettingsConstants.formatMessage( inquire.getClassName(), m );
			SettingsConstants.showError((JFrame) SwingUtilities.getWindowAncestor(this), message);
		}
	}
	
	/**
	 * Any cell event only requests a table refresh.
	 */
	@Override
	public void onCellEvent(EditableColumnTable table, EventObject popupTrigger, int row, int column) {
		refreshTableLater(true);
	}

	/**
	 * Reads the edited text through the model, using the row key and the internal column name, so
	 * sorting and moved columns do not affect which cell is checked.
	 */
	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent event, int viewRow, int viewColumn) {
		Object K = table.getRowController().convertRowViewToRowKey( viewRow );
		KeyedTableModel m = (KeyedTableModel)table.getModel();
		
		int modelColumn = table.convertColumnIndexToModel(viewColumn);
		String columnName = table.getColumnController().getColumnInternalName(modelColumn);
		
		String s = (String)m.getValueAt(K, columnName);
		
		// An emptied cell is refilled from the matching default field at the panel's side. Note
		// that the ASK and BID defaults come from the same-named calls and puts fields, as when
		// rows are built.
		if(s == null || s.length() == 0)
		{
			String title = "Field " + columnName + " cannot be empty";
			SettingsConstants.showError((JFrame) SwingUtilities.getWindowAncestor(this), title);
			
			// P_BID, and any other column, falls to the last branch and takes putsBid's text;
			// clearing P_ASK, for example, refills it from putsAsk.
			String idef;
			if(columnName.equals("C_ASK"))
			{
				idef = callsAsk.getText();
			}
			else if(columnName.equals("C_BID"))
			{
				idef = callsBid.getText();
			}
			else if(columnName.equals("P_ASK"))
			{
				idef = putsAsk.getText();
			}
			else
			{
				idef = putsBid.getText();
			}
		
			try
			{
				// Written straight to the model, without the zero check that the step operations
				// apply.
				m.setValueAt(idef, K, columnName);
			}
			catch ( TableException e )
			{
				e.printStackTrace();
			}
		} 
	}
	

	@Override
	public void onCellIndexChange(EditableColumnTable table, int viewRow, int index) {
		// nothing to do
	}
	/**
	 * Layout containers and controls assigned in initComponents.
	 */
	private JPanel bidaskCalls;
	private JPanel bidaskPuts;
	private JPanel calls;
	private JButton btApplyAll;
	private JLabel lbAsk;
	private JLabel lbBid;
	private JLabel lbCalls;
	private JLabel lbPut;
	private JLabel lbStepCalls;
	private JPanel pnlResetAllVolatilities;
	private JPanel pnlStepVolatilities;
	private JPanel pnlVolatilitiesController;
	private JScrollPane scrollInstruments;
	private JButton btAllDec;
	private JButton btAllInc;
	private JButton btCallsAskInc;
	private JButton btCallsAskDec;
	private JButton btCallsBidInc;
	private JButton btCallsBidDec;
	private JButton btCallsDec;
	private JButton btCallsInc;
	private JButton btPutsAskInc;
	private JButton btPutsAsklDec;
	private JButton btPutsBidInc;
	private JButton btPutsBidDec;
	private JButton btPutsDec;
	private JButton btPutsInc;
	private JLabel lbCallsAsk;
	private JLabel lbCallsBid;
	private JLabel lbPutsAsk;
	private JLabel lbPutsBid;
	private JLabel lbStep;
	private JLabel lbStepPuts;
	private JPanel puts;
	/**
	 * Default value fields, package-visible; onKeyChanged copies their texts into new rows and
	 * onCellChange refills emptied cells from them.
	 */
	TPFormattedTextField putsAsk;
	TPFormattedTextField putsBid;
	/**
	 * Step text that applyStepOperation validates and then adds or subtracts as text.
	 */
	private TPFormattedTextField step;
	TPFormattedTextField callsBid;
	TPFormattedTextField callsAsk;
	/**
	 * The volatility table. Its model is a KeyedTableModel addressed by the row keys that its row
	 * controller returns.
	 */
	EditableColumnTable gTableInstruments;

}
