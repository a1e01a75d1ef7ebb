/*
 * Swing panel that lists care orders from the repository in an editable table, lets the user tick
 * rows, and turns a size percentage and a price choice into per-row Size To Send and Price To Send
 * values before orders are sent or order panels opened. Repository events arrive through data(),
 * which forwards them to the tool dispatcher thread; updateRowFromOrder adds or updates a row
 * keyed by the care order key and recolors it. For market-price modes each row is subscribed
 * through fetchMarketPrices, and onUpdate brings stored best prices back on the event thread. The
 * rows map of market\instrument keys to row-key lists decides when unsubscribeRow releases a store
 * subscription. Table layout is saved in chunks by getFrameData and restored by setFrameData
 * followed by setFrameDataSetting, while destroy undoes the constructor's listener registration
 * and releases all subscriptions.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.careordertool.CareOrderTool;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.CareOrderRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.RepositoryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.FormattedComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.PrincipalKey;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;
import it.brilevik.gatemarket.typedef.defaults.TypeNumber;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.BackgroundSettings;
import unnamed.ControllerListener;
import unnamed.ForegroundSettings;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.CareOrder;
import unnamed.Constants;
import unnamed.CustomerFieldNames;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.MarketService;
import unnamed.EditableColumnTable;
import unnamed.FieldMapBuilder;
import unnamed.InstrumentRegistry;
import unnamed.MarketDataListener;
import unnamed.NumberParser;
import unnamed.NumericSpinner;
import unnamed.OrderEntryController2;
import unnamed.OrderMessage;
import unnamed.Proposal;
import unnamed.PropertyStore;
import unnamed.RepositoryDataSource;
import unnamed.SubscriptionRequests;
import unnamed.TableDescriptor;
import unnamed.TickFormatException;

/**
 * Implements MarketDataListener for best-price callbacks (onNotify, onUpdate) and
 * RepositoryListener for care order data (data, _onUnitStatusData); every cell read and write in
 * this class goes through listTradingModel via getValueAt and setValueAt.
 */
public class ListTrading extends javax.swing.JPanel implements MarketDataListener, RepositoryListener {

    /**
     * Column id of the selection check box; rows count as selected when this cell holds
     * Boolean.TRUE, and a null cell is treated as unselected by the size, price and send checks.
     */
    static String COL_ID_SEL  = "SELECTED";
	CareOrderTool tool;
    
    private javax.swing.JLabel jLabel_Side;
    private javax.swing.JComboBox sidefilter;
    private JPanel buttonPanel;
    private JButton close;
    private JPanel entryPanel;
    private JLabel jLabel_Price;
    private JLabel jLabel_Size;
    private JPanel jPanel3;
    private JPanel jPanel_Price;
    private JPanel jPanel_Size;
    EditableColumnTable gTable;
    private FormattedComboBox txtPrice;
    private TPFormattedTextField jTextField_Size;	
    private JButton send;
    private JButton selectAll;
    private JButton deselectAll;
    private JButton invertSelection;
    private JPanel sideChooser;
    private JPanel userChooser;
    private NumericSpinner btPrice;
    
    /**
     * Row store behind gTable, created with the CID column name; destroy sets it to null, after
     * which getValueAt and setValueAt can no longer be used.
     */
    ListTradingModel listTradingModel;
	private static final String COL_PRICE_TO_SEND = "Price To Send";
	private static final String COL_SIZE_TO_SEND = "Size To Send";
    /**
     * Names the row's Size column, the base the percentage is applied to in computeSizeToSend, and
     * is also the field name shown in the missing-field warning of onSendTrades.
     */
    static String COL_SIZE_PERC = "Size";
    /**
     * Best-price store created in the constructor; unsubscribeRow returns at once once it is null,
     * so destroy releases every subscription before clearing it.
     */
    private PropertyStore subscriber; 
     
    /**
     * Maps a market\instrument key from buildRowKey to the list of table row keys currently
     * subscribed for that instrument; a list is removed from the map as soon as it becomes empty.
     */
    Map rows;
	private JPanel selectCommandsPanel;
    
    /**
     * Monitor for openOrderEntry: the caller waits on it and then reads the order entry controller
     * it holds, so whatever completes the posted OrderEntryTask has to notify it.
     */
    CancelButtonListener lock;
    static String COL_RESPONSE = "Response";
    private NumericSpinner btSize;
    /**
     * Marker written into Price To Send and Size To Send when a value cannot be computed;
     * getSelectedOrdersToSend rejects rows holding it, so it must differ from any real price or
     * size text.
     */
    private String NOT_AVAILABLE = "NA";
    /**
     * Settings chunks gathered by setFrameData until setFrameDataSetting joins and applies them;
     * null whenever nothing is pending.
     */
    List ordersDataSaved;
    /**
     * Prefix of the frame-data keys: collectFrameData writes it followed by the chunk index, and
     * setFrameData accepts any key that starts with it.
     */
    private static final String TABLE = "LIST_TRADING_TABLE";

	private javax.swing.JCheckBox myCareOrderCheck;
	private javax.swing.JCheckBox externalCareOrdersCheck;

    /**
     * Owner filter shared by the filter array applied in initComponents and by applyOwnerFilter,
     * which changes its state and re-applies the same array.
     */
    private GroupTableModel userFilter = null;
    
    
	/**
	 * Builds the editable price combo from priceItems with the price formatter and attaches a
	 * spinner and a value listener; the combo's text later drives computePriceToSend,
	 * fetchMarketPrices and the LifeTime set in createOrderFromRow.
	 */
	private void initPriceEditor() {
		NumberFormatter2 textFormatter = (NumberFormatter2)TypeRegistry.getInstance().getType(SubNumberPrice.class.getName()).getFormatter();

		txtPrice = new FormattedComboBox(priceItems,textFormatter);
		((TPFormattedTextField)txtPrice.getEditor().getEditorComponent()).setColumns(10);
		
		btPrice = new NumericSpinner(txtPrice, new JTextField("1"), new JTextField("1"), 1, 1,new Dimension(17, 10));
		btPrice.setListener(NumericSpinner.PRICE, new SpinnerPriceListener(this));
        txtPrice.addValueChangeListener(new CancelEvent(this));
    }   
    
	private static String  MARKET_FOK =  "Market (Fill or Kill)";
    private static String  MARKET_FAK =  "Market (Immediate or Cancel)";
    /**
     * Choices offered in the price combo; the two market entries are recognised by exact
     * comparison of txtPrice.getText() with MARKET_FOK and MARKET_FAK, so renaming them changes
     * how rows are priced and how orders are sent.
     */
    public static Object[] priceItems = { "First Limit", "Best First", MARKET_FOK, MARKET_FAK  };
    
    private static String COL_SIDE="Side";
    private static String COL_CID = "CID";
    /**
     * RemCapacity is what computeSizeToSend returns as the size when the percentage is 100 or
     * more.
     */
    private static String COL_REM_CAPACITY = "RemCapacity";
 
    
    
    /**
     * The subscription store is created before initComponents, and the repository listener is
     * registered only after the model and table exist, so any repository callback finds them
     * built.
     */
    public ListTrading(CareOrderTool tool){
    	this.tool = tool;
    	rows= new HashMap();
        subscriber = SubscriptionRequests.createBestPriceRequest("subscriberMarketBestPrice",tool, tool.getToolUnit(), tool.getUserName());
        initComponents();
        addRepositoryListener(ToolFrame.service);
    }
    
    
    public void destroy() {
        // Must run while subscriber is still set, because unsubscribeRow does nothing once it is
        // null.
        unsubscribeAllRows();
        subscriber = null;
        
        // Undoes the registration made by the constructor on the same ToolFrame.service.
        removeRepositoryListener(ToolFrame.service);

        if (listTradingModel!=null) {
        	listTradingModel.destroy();
        }
        listTradingModel = null;
    	tool = null;
    }
  
    private void initComponents() {
    	List notSortableColumns = new ArrayList();
    	notSortableColumns.add("FSt");
    	
    	// The model has to exist before the table is created around it and before the extra
    	// columns below are added to it.
    	listTradingModel = ListTradingModel.create(COL_CID);
    	gTable = (EditableColumnTable) TableFactory.createTable(EditableColumnTable.class,createTableModel(),listTradingModel,true, null,null,true);

        // Status, FSt and GMOperator are visible extra columns read by the activity checks, the
        // row coloring and the owner test; InstrumentID and Market are hidden but feed instrument
        // lookup, pricing and subscriptions.
        listTradingModel.addColumn("Status");        
        listTradingModel.addColumn("FSt");
        listTradingModel.addColumn("GMOperator");

        listTradingModel.addHiddenColumn("InstrumentID");        
        listTradingModel.addHiddenColumn("Market");
        
        listTradingModel.addColumn(COL_REM_CAPACITY);
        listTradingModel.addColumn("ESt");

        gTable.addGTableListener(new ColumnGroup(this));
        
        gTable.addGTableModelListener(new CellRendererWrapper(this));
        
        BaseCellRenderer r = new BaseCellRenderer();        
        gTable.setDefaultCellRenderer(r);

        gTable.setRowController(new RowController2(gTable));
        
        // The selection column gets its own renderer and editor so the Boolean can be toggled in
        // place in the table.
        gTable.setColumnCellRenderer(COL_ID_SEL,MarketTables.createSelectionRenderer());
        
        ActionEntry actionEntry = ActionEntry.createSelectionEditor();
        gTable.setColumnEditor(null, COL_ID_SEL, true, actionEntry);
        

        gTable.addEditorListener(new PositionData(this));
        
        // The user filter is kept in a field so applyOwnerFilter can change its state later; both
        // filters are applied together as one array.
        userFilter = new GroupTableModel(this);
        TableFilter[] filters = {
        		userFilter, new RowDataModel()
        };
        gTable.applyFilter(filters);
        
        // Settings controllers and color properties are configured first, because
        // applyTableSettings splits those color properties into default and user maps.
        configureTableSettings();
        applyTableSettings();
        
        jPanel3 = new JPanel();
        entryPanel = new JPanel();
        jPanel_Size = new JPanel();

        // The size percentage field allows at most 5 digits with 2 decimals; getSizePercent reads
        // its raw text, so an empty field gives NaN rather than zero.
        NumberFormatter2 textFormatter = (NumberFormatter2)TypeRegistry.getInstance().getType(TypeNumber.class.getName()).getFormatter();
        
        jTextField_Size = new TPFormattedTextField(textFormatter);
        jTextField_Size.setMaximumFractionDigits(2);
        jTextField_Size.setMaxDigits(5);
        
        btSize = new NumericSpinner(jTextField_Size, new JTextField("1"), new JTextField("1"), 1, 1,new Dimension(17, 10));
        
        jTextField_Size.addValueChangeListener(new SecurityKey(this));

        jLabel_Size = new JLabel();
        jPanel_Price = new JPanel();
        jLabel_Price = new JLabel();

        // Creates txtPrice and btPrice, which the price panel below adds, so it must run before
        // that layout code.
        initPriceEditor();
        
        userChooser = new javax.swing.JPanel(new GridLayout(2, 1));
        // Only My Care Orders starts ticked, so at first only rows whose GMOperator equals the
        // tool user pass the owner check in getSelectedOrdersToSend.
        myCareOrderCheck = new javax.swing.JCheckBox("My Care Orders", true);
        myCareOrderCheck.addItemListener(new SideFilterListener(this));
        externalCareOrdersCheck = new javax.swing.JCheckBox("External Care Orders", false);
        externalCareOrdersCheck.addItemListener(new ExternalOrdersListener(this));
        userChooser.add(myCareOrderCheck);
        userChooser.add(externalCareOrdersCheck);

        sideChooser = new javax.swing.JPanel();
        jLabel_Side = new javax.swing.JLabel(COL_SIDE);
        // All accepts both sides, while B and S are compared by equals with the row's Side cell,
        // so a row whose Side reads Buy or Sell instead of B or S is rejected unless All is
        // chosen.
        sidefilter = new javax.swing.JComboBox(new String[] {"All","B","S"});
        
        buttonPanel = new JPanel();
        send = new JButton();
        close = new JButton();

        setLayout(new java.awt.BorderLayout());
        
        add(new JScrollPane(gTable), java.awt.BorderLayout.CENTER);
        jPanel3.setLayout(new java.awt.BorderLayout());
        
        entryPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 2, 2));
        
        jPanel_Size.setLayout(new java.awt.GridBagLayout());

        jLabel_Size.setText("% of Size ");
        
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

        jPanel_Size.add(jLabel_Size, gridBagConstraints);
        
        jTextField_Size.setColumns(6);
        
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));

        p.add(jTextField_Size);
        p.add(btSize);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;

        jPanel_Size.add(p, gridBagConstraints);
        
        jPanel_Price.setLayout(new  java.awt.GridBagLayout());

        jLabel_Price.setText("Price");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        
        jPanel_Price.add(jLabel_Price, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel_Price.add(txtPrice, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel_Price.add(btPrice,gridBagConstraints);

        sideChooser.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        sideChooser.add(jLabel_Side, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        sideChooser.add(sidefilter, gridBagConstraints);
        
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        send.setText("Trade Selected Care Orders");
        send.addActionListener(new SendTradesListener(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(send, gridBagConstraints);

        close.setText("Remove Orders For Selected Care Orders");
        close.addActionListener(new RemoveButtonListener(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(close, gridBagConstraints);
        
        entryPanel.add(userChooser);
        entryPanel.add(sideChooser);
        entryPanel.add(jPanel_Size);
        entryPanel.add(jPanel_Price);
                
        selectAll = new JButton("Select All");
        deselectAll = new JButton("Deselect All");
        invertSelection = new JButton("Invert Selection");
        selectCommandsPanel = new JPanel();
        selectCommandsPanel.setLayout(new java.awt.GridBagLayout());
        selectAll.addActionListener(new SelectAllListener(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        selectCommandsPanel.add(selectAll, gridBagConstraints);
        deselectAll.addActionListener(new DeselectAllListener(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        selectCommandsPanel.add(deselectAll, gridBagConstraints);
        invertSelection.addActionListener(new InvertSelectionListener(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        selectCommandsPanel.add(invertSelection, gridBagConstraints);
        
        // Owner, side, size and price controls sit in the middle, selection buttons to the west
        // and action buttons to the east, all above the table.
        jPanel3.add(entryPanel, BorderLayout.CENTER);
        jPanel3.add(selectCommandsPanel, BorderLayout.WEST);
        jPanel3.add(buttonPanel, BorderLayout.EAST);
        add(jPanel3, BorderLayout.NORTH);
        
    }
    
    /*
     * aggiorna il filtro della tabella
     */
	final void applyOwnerFilter() {
		// Reads both check boxes, updates the shared owner filter and then re-applies the table's
		// current filter array, so the rows are filtered again with the new state without
		// replacing the filter objects.
		boolean myCareOrders = myCareOrderCheck.isSelected();
		boolean extCareOrders = externalCareOrdersCheck.isSelected();

    	TableFilter[] applied = gTable.getAppliedFilters();
		userFilter.setOwnerFilter(myCareOrders,extCareOrders);
		gTable.applyFilter(applied);
	}

    /*
     * ricalcola size e prezzo da inviare della riga
     */
    final void recalculateRow(String rowKey, String column) {
    	// Size To Send is recomputed before Price To Send, and the price is computed with no
    	// market properties, so a market-price mode fetches them again from the store.
    	updateSizeToSend(rowKey);
        updatePriceToSend(rowKey,null);
    }
    
    /*
     * gestione della selezione di tutti gli ordini
     */
	final void onSelectAll(ActionEvent actionEvent) {
        // Walks the table's view rows; each row not yet selected is recalculated and queued, and
        // the queued selections are written in a second pass so the scan only reads the selection
        // column and never writes it.
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        Map rowSelected = new HashMap();
        // per ogni riga controlla il parametro di selezione
        for (int i = 0; i < c;i++) {
        	String rowKey = (String) rowCon.convertRowViewToRowKey(i);
        	Object selO =  getValueAt(rowKey,COL_ID_SEL);
        	// se l'ordine non e' stato ancora selezionato...
        	if (selO == null || selO.equals(Boolean.FALSE))  {
        		// ...chiede di selezionarlo
        		rowSelected.put(rowKey, true);
        		recalculateRow(rowKey, COL_ID_SEL);
        	}
        }
        Iterator it = rowSelected.entrySet().iterator();
        // per tutte le righe raccolte applica effettivamente la selezione
        while (it.hasNext()) {
        	Entry e = (Entry) it.next();
        	setValueAt(e.getValue(), e.getKey(), COL_ID_SEL);
        }
        rowSelected.clear();
        rowSelected = null;
    }

	/*
	 * deseleziona tutti gli ordini selezionati
	 */
	final void onDeselectAll(ActionEvent actionEvent) {
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        Map rowDeselected = new HashMap();
        // per ogni riga...
        for (int i = 0; i < c;i++) {
        	String rowKey = (String) rowCon.convertRowViewToRowKey(i);
        	Object selO =  getValueAt(rowKey,COL_ID_SEL);
        	// verifica che sia selezionata...
        	if (selO != null && selO.equals(Boolean.TRUE))  {
        		rowDeselected.put(rowKey, false);
        		// ...e la deseleziona se lo sia
        		recalculateRow(rowKey, COL_ID_SEL);
        	} else {
        		continue;
        	}
        }
        Iterator it = rowDeselected.entrySet().iterator();
        while (it.hasNext()) {
        	Entry e = (Entry) it.next();
        	setValueAt(e.getValue(), e.getKey(), COL_ID_SEL);
        }
        rowDeselected.clear();
        rowDeselected= null;
    }
	
	/*
	 * inverte la selezione della riga
	 */
	final void onInvertSelection(ActionEvent actionEvent) {
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        Map rowInverted = new HashMap();
        for (int i = 0; i < c;i++) {
        	String rowKey = (String) rowCon.convertRowViewToRowKey(i);
        	Object selO =  getValueAt(rowKey,COL_ID_SEL);
        	// Any non-null value other than FALSE counts as selected here and is queued for
        	// deselection; null or FALSE rows are queued for selection, so each view row flips
        	// exactly once.
        	if (selO != null && !selO.equals(Boolean.FALSE))  {
        		rowInverted.put(rowKey, false);
        		recalculateRow(rowKey, COL_ID_SEL);
        	} else {
        		rowInverted.put(rowKey, true);
        		recalculateRow(rowKey, COL_ID_SEL);
        	}
        }
        Iterator it = rowInverted.entrySet().iterator();
        while (it.hasNext()) {
        	Entry e = (Entry) it.next();
        	setValueAt(e.getValue(), e.getKey(), COL_ID_SEL);
        }
        rowInverted.clear();
        rowInverted= null;
    }
	
	
	/*
	 * ricalcola il prezzo da inviare per tutte le righe
	 */
	final void recalculatePrices() {
        // Key collection and price updating run in two passes, so every view-to-key conversion
        // happens before any model write.
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        List accepted = new ArrayList();
        for (int i = 0; i < c;i++) {
        	String rowKey = (String) rowCon.convertRowViewToRowKey(i);
        	accepted.add(rowKey);
        	
        }
        Iterator it = accepted.iterator();
        while(it.hasNext()) {
        	String rowKey = (String)it.next();
        	updatePriceToSend(rowKey, null);
        }

	}
	
	/*
	 * modifica le sizeToSend delle varie righe
	 */
	final void recalculateSizes() {
        // Same two-pass order as recalculatePrices; each row then reads the current percentage
        // field through updateSizeToSend.
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        List accepted = new ArrayList();
        for (int i = 0; i < c;i++) {
        	String rowKey = (String) rowCon.convertRowViewToRowKey(i);
        	accepted.add(rowKey);
        	
        }
        Iterator it = accepted.iterator();
        while(it.hasNext()) {
        	String rowKey = (String)it.next();
        	updateSizeToSend(rowKey);
        }

	}
	
    /*
     * percentuale di size inserita, NaN se il campo e' vuoto
     */
    private Double getSizePercent() {
    	// Returns NaN for an empty field instead of null so computeSizeToSend can test it with
    	// Double.isNaN; any other text goes through NumberParser.parse.
    	String sper = jTextField_Size.getText();
    	if (sper == null || sper.length() == 0) {
    		return Double.NaN;
    	}
    	return NumberParser.parse(sper);
    }    	
	
    /*
     * aggiorna il prezzo da inviare della riga
     */
	final void updatePriceToSend(String rowKey, Properties px) {
        // px is either market properties the caller already holds or null, in which case
        // computePriceToSend fetches them for market-price modes; the result, a price, empty text
        // or NA, is written to Price To Send.
        Object v = computePriceToSend(rowKey,px);	
        setValueAt(v,rowKey, COL_PRICE_TO_SEND);
	}
	
	/*
	 * aggiorna la size to send della riga in base alla percentuale di size
	 */
	final void updateSizeToSend(String rowKey) {
		// Uses the row map from the model and the current percentage; the result, a size string or
		// NA, is written back into Size To Send.
		Map row = getRow(rowKey);
		Double sper = getSizePercent();
		Object v = computeSizeToSend(row, sper);
        setValueAt(v,rowKey, COL_SIZE_TO_SEND);
	}
	
	
    /*
     * per runnare in event thread
     */
	final void runInEventThread(Object o, int priority) {
		// Runs the task immediately when already on the Swing event thread, otherwise queues it
		// with invokeLater, so callers on other threads return before the work is done.
		Runnable eventThreadR = new EventThreadRunnable(this,o,priority);
        if (SwingUtilities.isEventDispatchThread()) {
        	eventThreadR.run();
        } else {
            SwingUtilities.invokeLater(eventThreadR);
        }
    }

	final Map getRow(Object rowKey) {
		return listTradingModel.getRow(rowKey);
	}
	
    private void unsubscribeAllRows() {
    	// Copies every subscribed row key out of rows first, because unsubscribeRow removes
    	// emptied lists from rows, which would break an iterator still running over its values.
    	List keys = new ArrayList();
    	Iterator v = rows.values().iterator();
    	while (v.hasNext()) {
    		keys.addAll((List) v.next());
    	}
    	Iterator i  = keys.iterator();
    	while (i.hasNext()){
    		unsubscribeRow(i.next());
    	}
    }
    
	private ArrayList getAllRowKeys() {
        // Returns the row keys in current view order, using the same conversion as the selection
        // handlers.
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        ArrayList l = new ArrayList();
        for (int i = 0; i < c;i++) {
        	String rowKey = (String) rowCon.convertRowViewToRowKey(i);
        	l.add(rowKey);
        }
		return l;
	}
	
	private ArrayList getSelectedOrdersToSend() {
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        ArrayList l = new ArrayList();
        boolean myCo = myCareOrderCheck.isSelected();
        boolean externCo = externalCareOrdersCheck.isSelected();
        
        // With both owner boxes unchecked nothing can pass, so an empty list is returned and no
        // Response cell is touched.
        if (!myCo && !externCo) {
        	return l;
        }
        
        String tooluser = tool.getUserName();
        // righe scartate con il motivo dello scarto
        Map filtered = new HashMap();
        
        for (int i = 0; i < c;i++) {
        	String rowKey = (String) rowCon.convertRowViewToRowKey(i);
        	// se il campo di selezione e' a "true" ... 
        	Object selO =  getValueAt(rowKey,COL_ID_SEL);
        	if (selO != null && selO.equals(Boolean.TRUE))  {
        		// Each selected row runs the checks in order: side filter, owner, price available,
        		// size available, instrument known, size valid; the first failure skips the later
        		// checks and its reason is kept.
        		boolean canAdd = true;
        		StringBuffer reason = new StringBuffer();
        		// controlla il filtro sul lato (Side)
        		Object o = sidefilter.getSelectedItem();
        		// Example: with the filter on S, a selected row whose Side is B fails here with
        		// the side reason and is not checked further.
        		if (o.equals("All")  || o.equals(getValueAt(rowKey,COL_SIDE))) {
        			;
        		} else {
        			canAdd = false;
        			reason.append("Care Order side is different than side filter selected");
        		}
        		// e verifica di che proprietario e' il careOrder...
        		if (canAdd) {
        			Object owner =  getValueAt(rowKey,"GMOperator");
        			// Owner is compared with the tool user name: with My ticked alone only own
        			// orders pass, with External ticked alone only other owners pass, and with
        			// both ticked no owner check applies.
        			if (myCo && !externCo) {
        				canAdd = tooluser.equals(owner);
        				
        				if (!canAdd) {
        					reason.append("It is an external care order and External Care Orders filter is unchecked");
        				}
    				} else if (!myCo && externCo) {
    					canAdd = !(tooluser.equals(owner));
    					if (!canAdd) {
        					reason.append("It is a my care order and My Care Orders filter is unchecked");
    					}
    				}
        		}
        		if (canAdd) { 
            		Object op = getValueAt(rowKey,COL_PRICE_TO_SEND);
            		// A missing value or the NA marker left by computePriceToSend stops the row.
            		if (op == null || op.equals(NOT_AVAILABLE)) {
            			canAdd = false;
                    	reason.append("Price to send is not available");
            		}
        		}
        		
        		if (canAdd) {
            		Object os = getValueAt(rowKey,COL_SIZE_TO_SEND);
            		if (os == null || os.equals(NOT_AVAILABLE)) {
                    	reason.append("Size to send is not available");
            			canAdd = false;
            		} else {
            			// At this point the size is the string produced by computeSizeToSend,
            			// already rounded to the size tick there.
            			String s = (String)os;
            			String market = (String)getValueAt(rowKey,"Market");
            			String instrument = (String)getValueAt(rowKey,"InstrumentID");

            			Instrument instr = null;
            			if (market != null && instrument != null) {
            				instr = InstrumentRegistry.getInstrument(market,instrument);
            			}
            			if (instr == null) {
                        	reason.append("Instrument [").append(market)
                        	.append(' ').append(instrument)
                        	.append("] not found in client dictionary");
            				canAdd = false;
                		} else {
                			// controllo la size tick (la min order lot in alternativa)
                			String minLot = instr.getProperty("MinimumOrderLot");	
                			String sizeTick = instr.getProperty("SizeTick");	
                			// SizeTick falls back to MinimumOrderLot when empty, the same fallback
                			// order computeSizeToSend uses for rounding.
                			if (sizeTick == null || sizeTick.length() == 0) {
                				sizeTick = minLot;
                			}
                			// validateSize receives the reason buffer, so any rejection text it
                			// writes ends up in the Response cell below.
                			canAdd = unnamed.OrderEntryController.validateSize(s,minLot, sizeTick,true,reason);
                		}
            		}
        		}
    			if (canAdd) {
    				l.add(rowKey);
    			} else {
        			filtered.put(rowKey,"Filtered: " + reason.toString());
    			}
        	} else {
        		continue;
        	}
        }
        // Only rejected rows are written: their Response cell gets the Filtered reason on yellow,
        // while accepted rows keep whatever Response they already had.
        Iterator it = filtered.entrySet().iterator();
        while (it.hasNext()) {
        	Entry e = (Entry) it.next();
        	String key = (String)e.getKey();
        	setValueAt(e.getValue(), key, COL_RESPONSE);
        	gTable.setBackground(key, COL_RESPONSE,Color.YELLOW);
        	gTable.setForeground(key, COL_RESPONSE,Color.BLACK);
        }
    	filtered.clear();
    	filtered = null;
    	
		return l;
	}

	final void unsubscribeRow(Object rowKey) {
        if (subscriber == null) return;
		String market = (String) getValueAt(rowKey,"Market");
		String instrument = (String) getValueAt(rowKey,"InstrumentID");
		// The store subscription is released only when this row was actually registered for the
		// instrument and no other row remains registered for it.
		if (removeRowSubscription(market,instrument, rowKey) && !rows.containsKey(buildRowKey(market, instrument))) {
			subscriber.saveProperties(market,null,instrument,this);
		}
	}

	private Properties fetchMarketPrices(Object rowKey ) {
		Properties px = null;
        // Returns null for the two market order choices and for any text FieldMapBuilder does not
        // treat as a market price; otherwise it registers the row under its instrument and reads
        // whatever the store currently holds, which can itself be null.
        String pt = txtPrice.getText();
        if (pt!=null && (pt.equals(MARKET_FAK) || pt.equals(MARKET_FOK) )) {
        	// nessun prezzo di mercato per gli ordini a mercato
        } else if (FieldMapBuilder.isMarketPrice(pt)) {
			String market = (String) getValueAt(rowKey,"Market");
			String instrument = (String) getValueAt(rowKey,"InstrumentID");
			addRowSubscription(market,instrument,rowKey);
			px = subscriber.loadProperties(market,null,instrument,this);
		}
		return px;
	}
    
    // returns true if the row key has been removed
	private boolean removeRowSubscription(String market, String instrument, Object rowKey) {
		// Returns false when no list exists for the instrument or the row was not in it; an
		// emptied list is dropped from rows, which unsubscribeRow takes as the signal to release
		// the store subscription.
		boolean res = false;
		String key = buildRowKey(market, instrument);
		List l = (List)rows.get(key);
		if (l == null) {
			return res;
		}
		res = l.remove(rowKey);
		if (l.isEmpty()) {
			rows.remove(key);
		}
		return res;
	}
    
    final String buildRowKey(String market, String instrument) {
		// Joins market and instrument with a backslash, e.g. M1 and I1 give M1\I1; a null market
		// makes the StringBuilder constructor throw a NullPointerException, while a null
		// instrument is appended as the text null.
		return new StringBuilder(market).append('\\').append(instrument).toString();
	}

	// returns true if a new row list has been created for the instrument
    private boolean addRowSubscription(String market, String instrument, Object rowKey) {
		// Adding the same row twice leaves a single entry, so one removeRowSubscription is enough
		// to clear it.
		boolean res = false;
		String key = buildRowKey(market, instrument);
		List l = (List)rows.get(key);
		if (l == null) {
			l = new ArrayList();
			rows.put(key, l);
			res = true;
		}
		if (!l.contains(rowKey)) {
			l.add(rowKey);
		}
		return res;
	}
    

	private void tradeRowIfModifiable(Map row) {
		// Side is normalised as in createOrderFromRow; a side other than Buy, B, Sell or S skips
		// the row, as do a missing Status or FSt and a care order that
		// CareOrderTool.isActiveCareOrder rejects.
		String side = (String) row.get("Side");
		if (side.equals("Buy") || side.equals("B")) {
			side = "Buy";
		} else if (side.equals("Sell") || side.equals("S")) {
			side = "Sell";
		} else {
			return;
		}

		String care_order_id = (String) row.get(COL_CID);
		String market = (String) row.get("Market");

		String ap = (String) row.get("Status");
		if (ap == null) {
			return;
		}
		String fs = (String) row.get("FSt");
		if (fs == null) {
			return;
		}
		boolean isActive = CareOrderTool.isActiveCareOrder(ap, fs);

		if (!isActive) {
			return;
		}
		tradeCareOrder(care_order_id);
	}


	private void tradeCareOrder(String care_order_id) {
		// cerco il co. usando la chiave
		if (care_order_id == null || care_order_id.length() == 0) {
			return;
		}
		CareOrder co = CareOrderRepository.findCareOrder(care_order_id);
		if (co == null) {
			return;
		}

		String market = co.getMarket();
		if (market == null || market.length() == 0) {
			return;
		}
		// Iterates over a copy of the proposal list, so changes to the care order's own list while
		// panels open do not affect the loop; non-Proposal entries and proposals without
		// instrument, Status or FSt are skipped.
		List l = new ArrayList(co.getProposals());
		Iterator i = l.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			if (!(o instanceof Proposal)) {
				continue;
			}
			Proposal p = (Proposal) o;
			String instrument = p.getInstrumentId();
			if (instrument == null || instrument.length() == 0) {
				continue;
			}
			String ap = p.getStatus();
			if (ap == null) {
				continue;
			}
			String fs = (String)p.getOrderData().get("FSt");
			if (fs == null) {
				continue;
			}

			boolean isActive = CareOrderTool.isActiveCareOrder(ap, fs);

			if (!isActive) {
				continue;
			}
			// Each active proposal opens its own order panel, e.g. a care order with three
			// proposals of which one is inactive opens two panels, all with the same market and
			// care order id.
			tool.openOrderPanel(market, instrument, care_order_id);
		}
	}
	
	final void onTradeSelected(ActionEvent actionEvent) {
		
		// Nothing happens unless the dialog returns an Integer equal to OK_OPTION;
		// JOptionPane.YES_OPTION has the same value 0, so Yes passes and any other answer stops
		// here.
		MessageDialog dlg = ToolFrame.getMessagePane((JFrame)SwingUtilities.getWindowAncestor(this),true,
			"Trading Window","All orders for the selected care orders will be removed from the market. Do you want to continue?",JOptionPane.WARNING_MESSAGE,JOptionPane.YES_NO_OPTION);
		dlg.setVisible(true);
		Object res = dlg.getValue();
		if (res ==  null) {
			return;
		}
		if (!(res instanceof Integer)) {
			return;
		} else {
			int i = ((Integer)res).intValue();
			if (i != JOptionPane.OK_OPTION) {
				return;
			}
		}
		
        // Every view row gets a Response entry: empty text on white by default, a Filtered reason
        // on yellow when a check fails, or Requests sent on green when all checks pass and the row
        // is selected.
        int c = gTable.getRowCount();
        RowController3 rowCon = gTable.getRowController();
        ArrayList l = new ArrayList();
        Map rows2Colors = new HashMap();
        Map rows2Deselect = new HashMap();
        Map rows2FColor = new HashMap();
        for (int i = 0; i < c;i++) {
        	Object rowKey = rowCon.convertRowViewToRowKey(i);
        	
        	Object selO =  getValueAt(rowKey,COL_ID_SEL);
        	Object o1 = sidefilter.getSelectedItem();
    	    // The maps are keyed by the CID value, which is then used as the row key for the side
    	    // lookup and for the Response writes, so this relies on the model's rows being keyed
    	    // by CID.
    	    String cid = (String)getValueAt(rowKey,COL_CID);
    	    rows2Colors.put(cid,"");
    	    rows2FColor.put(cid,Color.WHITE);
    	    rows2Deselect.put(cid,Color.BLACK);
    		// Unlike getSelectedOrdersToSend, the side, status and activity checks also run for
    		// unselected rows, so those rows can receive a Filtered reason too.
    		if (o1.equals("All")  || o1.equals(getValueAt(cid,COL_SIDE))) {
    			;
    		} else {
        	    rows2Colors.put(cid,"Filtered: " + "Care Order side is different than side filter selected");
        	    rows2FColor.put(cid,Color.YELLOW);
        	    rows2Deselect.put(cid,Color.BLACK);
        	    continue;
    		}
    		
    		String ap = (String) getValueAt(rowKey,"Status");
    		if (ap == null) {
        	    rows2Colors.put(cid,"Filtered: " + "Care Order is not modifiable. Missing status");
        	    rows2FColor.put(cid,Color.YELLOW);
        	    rows2Deselect.put(cid,Color.BLACK);
    			continue;
    		}
    		
    		String fs = (String) getValueAt(rowKey,"FSt");
    		if (fs == null) {
        	    rows2Colors.put(cid,"Filtered: " + "Care Order is not modifiable. Missing functionality status");
        	    rows2FColor.put(cid,Color.YELLOW);
        	    rows2Deselect.put(cid,Color.BLACK);
    			continue;
    		}
    		boolean isActive = CareOrderTool.isActiveCareOrder(ap, fs);
        	if (!isActive) {
        	    rows2Colors.put(cid,"Filtered: " + "Care Order is not modifiable");
        	    rows2FColor.put(cid,Color.YELLOW);
        	    rows2Deselect.put(cid,Color.BLACK);
        	    continue;
        	}
        	if (selO instanceof Boolean && selO.equals(Boolean.TRUE)) {
            	rows2Colors.put(cid,"Requests sent");
        	    rows2FColor.put(cid,Color.GREEN);
        	    rows2Deselect.put(cid,Color.BLACK);
            	l.add(getRow(rowKey));
        	}
        }
        
        Iterator it = rows2Colors.entrySet().iterator();
        while (it.hasNext()) {
        	Entry e = (Entry) it.next();
        	String key = (String)e.getKey();
        	setValueAt(e.getValue(), key, COL_RESPONSE);
        	gTable.setBackground(key, COL_RESPONSE,(Color)rows2FColor.get(key));
        	gTable.setForeground(key, COL_RESPONSE,(Color)rows2Deselect.get(key));
        }
    	rows2Colors.clear();
    	rows2FColor.clear();
    	rows2Deselect.clear();
    	rows2Colors = null;
    	rows2FColor=null;
    	rows2Deselect = null;
        
		// Trading starts only after all Response cells are written; each collected row goes
		// through tradeRowIfModifiable, which repeats the side and activity checks on the row map.
		Iterator i = l.iterator();
		while (i.hasNext()) {
			Map rowData = (Map)i.next();
			tradeRowIfModifiable(rowData);
		}
    	l.clear();
	}

    final void onSendTrades(ActionEvent evt) {
		Window wnd = SwingUtilities.getWindowAncestor(this);
		// setWaitState is called with false here and with true on each early return below; on the
		// path that continues, the window is handed to SendTradesTask.
		ToolFrame.setWaitState((JFrame) wnd, false);
		Double sPerc = getSizePercent();
		// Stops when the percentage is missing or zero, e.g. an empty field gives NaN; the
		// comparison with 0 unboxes the Double.
		if (sPerc == null || sPerc.isNaN() || sPerc == 0) {
			JOptionPane.showMessageDialog(this, MessageUtil.missingFieldMessage(COL_SIZE_PERC),
					"List Trading", JOptionPane.WARNING_MESSAGE);
			ToolFrame.setWaitState((JFrame) wnd, true);
			return;
		}

		// righe selezionate che superano i filtri
		ArrayList rowsSelectedForTrade = getSelectedOrdersToSend();
		if (rowsSelectedForTrade.isEmpty()) { 
			JOptionPane.showMessageDialog(this, 
				"List of Care Orders to send is empty",
				"List Trading",JOptionPane.WARNING_MESSAGE);
			rowsSelectedForTrade.clear();
			rowsSelectedForTrade = null;
			ToolFrame.setWaitState((JFrame) wnd, true);
			return;
		}
		// Sending runs on a new plain thread, so any Swing work the task does has to go back to
		// the event thread; openOrderEntry, which blocks while waiting, must be called from such a
		// background thread.
		SendTradesTask aTask = new SendTradesTask(this,rowsSelectedForTrade,wnd);
        Thread thr = new Thread(aTask);
		thr.start();
    }

    final void openOrderEntry(String rowKey) {
    	// Posts an OrderEntryTask to the event thread, waits on lock until notified, then takes
    	// the controller held by lock, detaches its request listener and closes it. Called on the
    	// event thread, the wait would block the very thread that has to run the posted task. An
    	// interrupt is printed and the controller step is skipped.
    	synchronized(lock) {
    		SwingUtilities.invokeLater(new OrderEntryTask(this,rowKey));
	    	try {
	    		lock.wait();
				OrderEntryController controller = lock.getOrderEntry();
				controller.getOrderPanelController().setRequestListener((ControllerListener) null);
				controller.close();
				controller = null;	
	    	} catch(InterruptedException ie) {
	    		ie.printStackTrace();
	    	}
    	}
    }
    
	/**
	 * Visible columns are defined in display order with the selection column first; Size is the
	 * base the percentage applies to, and Response holds the per-row send feedback written by the
	 * send and trade handlers.
	 */
	private TableDescriptor createTableModel() {
        TableDescriptor tableDescriptor = new TableDescriptor();
		ServiceTool.createColumn(tableDescriptor, COL_ID_SEL, "*", 1, -1);
        ServiceTool.createColumn(tableDescriptor, "ISIN", "ISIN", 1, -1);
        ServiceTool.createColumn(tableDescriptor, "Symbol", "Symbol", 1, -1);
        ServiceTool.createColumn(tableDescriptor, "Description", "Description", 1, -1);
        ServiceTool.createColumn(tableDescriptor, "MarketInfo", "Market", 1, -1);
        ServiceTool.createColumn(tableDescriptor,COL_PRICE_TO_SEND,COL_PRICE_TO_SEND, 2, 19);
        ServiceTool.createColumn(tableDescriptor,COL_SIZE_TO_SEND,COL_SIZE_TO_SEND, 2, 19);
        ServiceTool.createColumn(tableDescriptor, "Customer", "Customer", 1, -1);

        ServiceTool.createColumn(tableDescriptor, COL_SIDE, COL_SIDE, 1, 2);

        ServiceTool.createColumn(tableDescriptor, "Size", "Size", 2, 26);
        
        ServiceTool.createColumn(tableDescriptor, "Exe%", "%Exe", 2, -1);
        
        ServiceTool.createColumn(tableDescriptor, "ExeSize", "Exe Size", 2, 26);

        ServiceTool.createColumn(tableDescriptor, COL_CID, COL_CID, 2, 26);
        
        ServiceTool.createColumn(tableDescriptor, COL_RESPONSE, COL_RESPONSE, 1, -1);

        tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
        tableDescriptor.setTextSettings(new MessageBundleStrings());
        tableDescriptor.setCellRenderer(new BaseCellRenderer());
        // Odd and even row colors, selection colors and the connection and inactive-status colors
        // are taken from GuiConstants and handed to the descriptor as one map.
        Map colorientation = new HashMap();        	
        colorientation.put("Table.ForegroundOdd",GuiConstants.ODD_FOREGROUND);	
        colorientation.put("Table.BackgroundOdd",GuiConstants.ODD_BACKGROUND);	
        colorientation.put("Table.ForegroundEven",GuiConstants.EVEN_FOREGROUND);	
        colorientation.put("Table.BackgroundEven",GuiConstants.EVEN_BACKGROUND);	
        colorientation.put("Table.SelectedCellForeground",GuiConstants.SELECTED_FOREGROUND);	
        colorientation.put("Table.SelectedCellBackground",GuiConstants.SELECTED_BACKGROUND);	
        
        colorientation.put("Table.ConnectionDownCellBackground",GuiConstants.CONNECTION_DOWN_BACKGROUND);
        colorientation.put("Table.ConnectionDownCellForeground",GuiConstants.CONNECTION_DOWN_FOREGROUND);
        colorientation.put("Table.ConnectionWarningCellBackground",GuiConstants.CONNECTION_WARNING_BACKGROUND);
        colorientation.put("Table.ConnectionWarningCellForeground",GuiConstants.CONNECTION_WARNING_FOREGROUND);
        colorientation.put("Table.InactiveStatusCellBackground",GuiConstants.INACTIVE_STATUS_BACKGROUND);
        colorientation.put("Table.InactiveStatusCellForeground",GuiConstants.INACTIVE_STATUS_FOREGROUND);
        
        tableDescriptor.setColors(colorientation);

        return tableDescriptor;
    }
	
	private void copyRowProperties(Map row,OrderMessage msg) {
    	// ROUTE_FLAG is set to N first, then every row value whose name the message lists is
    	// copied as text; null row values are skipped and an exception on one property is
    	// swallowed so the remaining ones still copy.
    	msg.setProperty(OrderMessage.ROUTE_FLAG, "N");
    	List ilist = msg.getPropertyNames();
    	int s = ilist.size();
    	Object v = null;
    	for (int i = 0; i < s;i++) {
    		String p = (String)ilist.get(i);
    		try {
    			v = row.get(p);
    			if (v != null) {
    				msg.setProperty(p,v.toString());
    			}
    		} catch(Exception e) {
    			v = null;
    		}
    	}
	}
	
    private OrderEntryController createOrderEntry(String market, String instrument,
			String side, int orderquantitytype, JFrame wnd) {
		// Passes tool in two argument positions, together with the window, the OrderEntry name,
		// the instrument, the side and false for the last flag.
		return OrderEntryController.obtainControllerSimple(tool, orderquantitytype
				, market, tool, wnd, "OrderEntry", instrument, side,
				false);
	}
    /*
     * crea un order entry a cui passa le properties della riga(row)
     */
    final OrderEntryController createOrderFromRow(Map row) {
        // Returns null for a side other than Buy, B, Sell or S; otherwise the message gets the
        // normalised side, market, instrument and CID before the row copy.
        String market = (String) row.get("Market");
        String instrument = (String) row.get("InstrumentID");
        String side = (String) row.get("Side");

        OrderMessage msg = new OrderMessage();
        if (side.equals("Buy") || side.equals("B")) {
        	side = "Buy";
        } else if (side.equals("Sell") || side.equals("S")) {
        	side = "Sell";
        } else {
        	return null;
        }
        
        msg.setProperty(OrderMessage.SIDE,side);
        msg.setProperty(OrderMessage.SIDE,side);
        msg.setProperty(OrderMessage.MARKET, market);
        msg.setProperty(OrderMessage.INSTRUMENT_ID, instrument);
        msg.setProperty("CID", (String)row.get(COL_CID));
        
        copyRowProperties(row,msg);
        
        // The two market choices set LifeTime to IOC or FOK; for them Price To Send holds the
        // empty text computePriceToSend writes.
        String priceStr = txtPrice.getText();
        if (priceStr != null) {
        	if (priceStr.equals(MARKET_FAK)) {
        		msg.setProperty("LifeTime", "IOC");
        	} else if (priceStr.equals(MARKET_FOK)) {
        		msg.setProperty("LifeTime", "FOK");
        	}
        }
        
        // Set after copyRowProperties, so the computed Size To Send and Price To Send replace
        // whatever the copy wrote under these names.
        msg.setProperty("Size", (String)row.get(COL_SIZE_TO_SEND));
        msg.setProperty("Price", (String)row.get(COL_PRICE_TO_SEND));
        Window wnd = SwingUtilities.getWindowAncestor(this);

		// The window ancestor is cast to JFrame, so the panel has to sit inside one when an order
		// entry is created.
		return tool.createOrderEntryWithOptions(msg, (JFrame)wnd, false, false);
    }
    

    /**
     * Returns NA when the percentage is NaN, the row is unselected or its Size is empty. At 100
     * percent or more RemCapacity is returned as it stands, e.g. 150 percent still returns
     * RemCapacity. Below that, the percentage of Size is taken with 2 decimals, rounded to
     * SizeTick, or MinimumOrderLot when that is empty, and formatted with that tick's decimals; an
     * unknown instrument uses a tick of 1.
     */
    private String computeSizeToSend(Map row, Double sPerc) {
    	if (Double.isNaN(sPerc)) {
    		return NOT_AVAILABLE;
    	}
    	Object el =  row.get(COL_ID_SEL);
    	// The cast unboxes the value, so a selection cell holding anything other than a Boolean
    	// throws ClassCastException here.
    	if (el == null || !(Boolean)el)  {
    		return NOT_AVAILABLE;
    	} 

    	String size = (String)row.get(COL_SIZE_PERC);
        if (size == null || size.length() == 0) {
        	return NOT_AVAILABLE;
        } else {
        	if (sPerc >= 100) {
        		String rC = (String)row.get(COL_REM_CAPACITY);
        		return (rC  == null) ? NOT_AVAILABLE : rC; 
        	}
    		String ris = NumberParser.percentOf(NumberParser.parse(size),sPerc,2);

    		String instrument = (String)row.get("InstrumentID") ;
    		String market = (String)row.get("Market");
    		Instrument i  = null;
    		String szTick = "1";
    		if (instrument != null && instrument.length() != 0 &&
       			market != null && market.length() != 0) {
    			i = InstrumentRegistry.getInstrument(market, instrument);
    		}
    		if (i != null) {
    			szTick = i.getProperty("SizeTick");
    			if (szTick == null || szTick.length() == 0) {
    				szTick = i.getProperty("MinimumOrderLot");
    			}
    		}
    		ris = NumberParser.format(PrincipalKey.roundToTick(NumberParser.parse(ris),NumberParser.parse(szTick)),NumberParser.decimals(szTick));
        	return ris;
        }
	}
    
	/**
	 * Best ask and bid notifications are ignored; prices reach the rows through onUpdate instead.
	 */
	@Override
	public void onNotify(String key, String bestAskPrice, boolean bestAskPriceOk,
			String bestBidPrice) {
    }

    /*
     * riceve le properties di mercato e aggiorna le righe nell'event thread
     */
	@Override
	public void onUpdate(String market, String key, boolean removed,
			String serviceId, Properties datas_from_store) {
		// Store updates can arrive on any thread; the SubscriptionUpdateTask runs at once on the
		// event thread or is queued there, and receives the market, key and properties but not the
		// removed flag or the service id.
		Runnable eventThreadR = new SubscriptionUpdateTask(this,market,key,datas_from_store);
        if (SwingUtilities.isEventDispatchThread()) {
        	eventThreadR.run();
        } else {
            SwingUtilities.invokeLater(eventThreadR);
        }
	}
		
	final void setValueAt(Object toUpdate, Object rowKey, String columnId) {
		// A TableException is printed and swallowed, so callers cannot tell whether the cell was
		// written.
		try {
			listTradingModel.setValueAt(toUpdate,rowKey, columnId);
		} catch (TableException e) {
			e.printStackTrace();
		}

	}
	/*
	 * calcola il prezzo da inviare in base al testo del campo prezzo
	 */
	private String computePriceToSend(Object rowKey, Properties px){
		Object selO =  getValueAt(rowKey,COL_ID_SEL);
    	// Unselected rows release their subscription and get NA, so deselecting a row also drops
    	// its price feed.
    	if (selO == null || !(Boolean)selO)  {
    		unsubscribeRow(rowKey);
    		return NOT_AVAILABLE;
    	} else {

    		String side = (String) getValueAt(rowKey,"Side");
			String instrument = (String) getValueAt(rowKey,"InstrumentID");
			String market = (String) getValueAt(rowKey,"Market");
			Instrument i = null;
			if (market != null && instrument != null) {
				i = InstrumentRegistry.getInstrument(market,instrument);
			}
			// Any side other than Buy or B is priced as a sell in the branches below.
			boolean isBuy = side.equals("Buy") || side.equals("B");
            String pt = txtPrice.getText();
            
            String ris = NOT_AVAILABLE;
            // Empty text and the two market choices give an empty price and drop the subscription;
            // text that is not a market-price mode is sent exactly as typed, also without a
            // subscription.
            if (pt == null || pt.length() == 0) {
            	ris = "";
            	unsubscribeRow(rowKey);
            } else if (pt.equals(MARKET_FAK) || pt.equals(MARKET_FOK)) {
            	ris = "";
            	unsubscribeRow(rowKey);
            } else if (FieldMapBuilder.isMarketPrice(pt)) {
            	// On the first call `px` is null. The market properties are fetched, which also
            	// subscribes the row, and the method runs again with them. If nothing is stored
            	// yet the row shows "NA" until a later `onUpdate` supplies prices.
            	if (px == null) {
            		Properties datas_from_store = fetchMarketPrices(rowKey);
            		if (datas_from_store != null) {
	        			return computePriceToSend(rowKey, datas_from_store);
            		} else {
            			return NOT_AVAILABLE;
            		}
            	}
                // Starts from the row's own side, bid for buys and ask for sells, and moves one
                // step more than the bracket offset toward the other side. Example: a buy with bid
                // 10.50, tick 0.01 and text ending in [+2] gets 3 steps, about 10.53 before
                // formatPrice; the same text on a sell with ask 10.60 gives about 10.57.
                if (FieldMapBuilder.isImprovePrice(pt)) {	
                	String o =  (String)px.get(isBuy ? "BidPrice" : "AskPrice");
                	if (o == null) {
                		return NOT_AVAILABLE;
                	}
        			double lastPx = 0;
        			try {
        				lastPx = Double.parseDouble(o);
        			} catch(NumberFormatException ne) {
        				ne.printStackTrace();
        			}
        			// A missing or unparsable price leaves lastPx at 0, which is reported as NA
        			// rather than priced from zero.
        			if (lastPx == 0) {
            			return NOT_AVAILABLE;
        			}
        			int sta = parseTickOffset(pt);
        			int steps = sta + 1;
        			String tickStr = computePriceStep(lastPx,i);
        			try {
        				double tick = Double.parseDouble(tickStr);
        				if (isBuy) {
        					lastPx+=tick*steps;
        				} else {
        					lastPx-=tick*steps;
        				}
        				ris = PrincipalKey.formatPrice(lastPx);
        			} catch(NumberFormatException ne) {
        				ne.printStackTrace();
        			}
                } else if (FieldMapBuilder.isBidOffset(pt)) {
					String o =  (String)px.get("BidPrice");
					if (o == null) {
						return NOT_AVAILABLE;
					}
					double lastPx = 0;
					try {
						lastPx = Double.parseDouble(o);
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					if (lastPx == 0) {
						return NOT_AVAILABLE;
					}
					int steps = parseTickOffset(pt);
					String tickStr = computePriceStep(lastPx,i);
					try {
						double tick = Double.parseDouble(tickStr);
						lastPx+=tick*steps;
						ris = PrincipalKey.formatPrice(lastPx);
					} catch(NumberFormatException ne) {
						ne.printStackTrace();
					}
                } else if (FieldMapBuilder.isAskOffset(pt)) {
					String o =  (String)px.get("AskPrice");
					if (o == null) {
						return NOT_AVAILABLE;
					}
					double lastPx = 0;
					try {
						lastPx = Double.parseDouble(o);
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					if (lastPx == 0) {
						return NOT_AVAILABLE;
					}
					int steps = parseTickOffset(pt);
					String tickStr = computePriceStep(lastPx,i);
					try {
						double tick = Double.parseDouble(tickStr);
						lastPx-=tick*steps;
						ris = PrincipalKey.formatPrice(lastPx);
					} catch(NumberFormatException ne) {
						ne.printStackTrace();
					}
                } else if (FieldMapBuilder.isSameSideOffset(pt)) {
                	String o =  (String)px.get(isBuy ? "BidPrice" : "AskPrice");
                	if (o == null) {
                		return NOT_AVAILABLE;
                	}
        			double lastPx = 0;
        			try {
        				lastPx = Double.parseDouble(o);
        			} catch(NumberFormatException ne) {
        				ne.printStackTrace();
        			}
        			if (lastPx == 0) {
            			return NOT_AVAILABLE;
        			}
        			int steps = parseTickOffset(pt);
        			String tickStr = computePriceStep(lastPx,i);
        			try {
        				double tick = Double.parseDouble(tickStr);
        				lastPx+=tick*steps;
        				ris = PrincipalKey.formatPrice(lastPx);
        			} catch(NumberFormatException ne) {
        				ne.printStackTrace();
        			}
                }
            } else {
            	ris = pt;
            	unsubscribeRow(rowKey);
            }
            // A market-price text that matches none of the four branches leaves ris at its initial
            // NA.
            return ris;
    	} 
        
	}
	
	private Object getValueAt(Object rowKey, String columnId) {
		 return listTradingModel.getValueAt(rowKey,columnId);
	}

	/*
	 * calcola il tick di prezzo dello strumento per il livello di prezzo dato
	 */
	private String computePriceStep(double lastPx, Instrument i) {
		// The initial value is returned as is when the instrument is unknown or when getTickSize
		// throws.
		String res = "0.0000001";
		if (i == null) {
			return res;
		}
		Map tickData2Format = new HashMap();
		// With NoTicks set, that many LPB#j and Tick#j pairs, j from 1, are copied from the
		// instrument, e.g. NoTicks 2 copies LPB#1, Tick#1, LPB#2 and Tick#2; otherwise a single
		// Tick#1 taken from the Tick property is used. getTickSize is then asked for the step at
		// lastPx.
		String sNoTicks = i.getProperty("NoTicks");
		if (sNoTicks != null && sNoTicks.length() != 0) {
			try {
				int no_ticks = Integer.parseInt(sNoTicks);
				tickData2Format.put("NoTicks", sNoTicks);
				for (int j = 1; j <= no_ticks;j++) {
					StringBuffer sb = new StringBuffer(7);
					String pl_id = sb.append("LPB").append('#').append(j).toString().intern();
					tickData2Format.put(pl_id, i.getProperty(pl_id));
						
					sb = new StringBuffer(7);
					String tk_id = sb.append("Tick").append('#').append(j).toString().intern();
					tickData2Format.put(tk_id, i.getProperty(tk_id));
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
		} else {
			tickData2Format.put("NoTicks", "1");
			tickData2Format.put("Tick#1", i.getProperty("Tick"));
		}
		try {
			res = FieldMapBuilder.getTickSize(lastPx,tickData2Format);
		} catch (TickFormatException te) {
			te.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Reads the integer between the first [ and the first ], dropping anything up to a + sign:
	 * [+2] gives 2, [-1] gives -1, and text without [ gives 0. A [ with no ] makes substring
	 * throw, and non-numeric content makes parseInt throw; neither is caught here.
	 */
	private int parseTickOffset(String pt) {
		int res = 0;
		int sstart = pt.indexOf('[');
		if (sstart != -1) {
			pt = pt.substring(sstart+1,pt.indexOf(']'));
			int ofs = pt.indexOf('+');
			String toParse = (ofs !=- 1) ? pt.substring(ofs+1) : pt; 
			res = Integer.parseInt(toParse);
		}
		return res;
	}
	

    /**
     * Runs after the setFrameData calls: joins the collected chunks, applies the result to the
     * table when non-empty, re-applies the color settings and clears the buffer, so a second call
     * does nothing until new data arrives.
     */
    public void setFrameDataSetting() {
		if (ordersDataSaved != null && (! ordersDataSaved.isEmpty())) {
			// unisco tutti i settings delle tables in una singola stringa
			Object settings = DockingWindowsUtils.joinSettings(ordersDataSaved);
			if (settings!=null && settings.toString().length() != 0) {
				gTable.setGTableSettings(settings.toString());
			}
			applyTableSettings();
			ordersDataSaved.clear();
			ordersDataSaved = null;
		}
	}
    
    /**
     * Keys not starting with TABLE are ignored; accepted chunks are appended in call order for
     * joinSettings.
     */
    public void setFrameData(String key, String datas) {
		if (key.startsWith(TABLE)) {
			if (ordersDataSaved == null) {
				ordersDataSaved = new ArrayList();
			}
			ordersDataSaved.add(datas);
		}
	}
    
    /**
     * Each chunk gets a trailing ENTRY_PREFIX marker: -1 when there is only one chunk, otherwise 1
     * for the first, 0 for the last and 2 for those between; e.g. three chunks get 1, 2 and 0. No
     * chunks give an empty array.
     */
    public String[] getFrameData() {
		List data = new ArrayList();
		collectFrameData(data);
		String[] result = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			StringBuffer sb = (StringBuffer) data.get(i);
			if (i == 0) {
				if (data.size()==1) {
					sb.append(GuiConstants.ENTRY_PREFIX).append(Constants.VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_END);
				} else {
					sb.append(GuiConstants.ENTRY_PREFIX).append(Constants.VALUE_SEPARATOR).append('1').append(Constants.ENTRY_END);
				}
			} else if (i == (data.size()-1)) { 
				sb.append(GuiConstants.ENTRY_PREFIX).append(Constants.VALUE_SEPARATOR).append('0').append(Constants.ENTRY_END);
			} else {
				sb.append(GuiConstants.ENTRY_PREFIX).append(Constants.VALUE_SEPARATOR).append('2').append(Constants.ENTRY_END);
			}
			result[i] = sb.toString();
		}
		return result;
	}
	
	
	private void collectFrameData(List data) {
		// The window ancestor is cast to ToolFrame, so this only works while the panel sits inside
		// one. Each settings chunk becomes one record with user, frame serial, the key TABLE plus
		// its index and the chunk text, e.g. LIST_TRADING_TABLE0 for the first.
		String user = tool.getToolFrameListener().getUserName();
		long serial = ((ToolFrame)SwingUtilities.getWindowAncestor(this)).getToolFrameSerialNumber();

		List settings = DockingWindowsUtils.splitSettings(gTable.getGTableSettings());
				
		// count splits that could be one or more
		int count = settings.size();
		for (int i = 0; i < count; i++) {
			StringBuffer ogg = new StringBuffer();
			ogg.append(GuiConstants.USER_FIELD).append(Constants.VALUE_SEPARATOR).append(user).append(Constants.ENTRY_END);
			ogg.append(GuiConstants.SERIAL_FIELD).append(Constants.VALUE_SEPARATOR).append(serial).append(Constants.ENTRY_END);

			ogg.append(GuiConstants.DATA_FIELD).append(Constants.VALUE_SEPARATOR).append(TABLE).append(i).append(Constants.ENTRY_END);
			ogg.append(GuiConstants.SETTINGS_FIELD).append(Constants.VALUE_SEPARATOR).append((String)settings.get(i)).append(Constants.ENTRY_END);
			data.add(ogg);	
		}
	}
	
	
	/**
	 * The Side cell color is refreshed only when Side is new or has changed, sell sides getting
	 * the sell color and anything else the buy color. Rows with no FSt or no Status get the color
	 * key for N, N and stop there.
	 */
	private void updateRowColors(Object rowKey, Map prevRow, Map newRow) {
   		String side = (String) newRow.get("Side");
		String oldSide = null;
		if (side != null) {
	   		oldSide = (prevRow == null) ? null : (String) prevRow.get("Side");
			if (oldSide == null || ! oldSide.equals(side)) {
		   		boolean isSell = side.equals("Sell") || side.equals("S");
		   		gTable.setBackground(rowKey,"Side",isSell ? 
		   				GuiConstants.SELL_SIDE_COLOR : GuiConstants.BUY_SIDE_COLOR);
		   	    gTable.setForeground(rowKey,"Side",Color.BLACK);
			}
		}

   		String fs = (String) newRow.get("FSt");
        if (fs == null || fs.length() == 0) {
        	String colorKey = CustomerFieldNames.getColorKey("N", "N");
        	gTable.setRowBackgroundColor(rowKey,colorKey);
        	gTable.setRowForegroundColor(rowKey,GuiConstants.getForegroundFor(colorKey));
            return;
		}

		String ap = (String) newRow.get("Status");
		if (ap == null) {
        	String colorKey = CustomerFieldNames.getColorKey("N", "N");
        	gTable.setRowBackgroundColor(rowKey,colorKey);
        	gTable.setRowForegroundColor(rowKey,GuiConstants.getForegroundFor(colorKey));
			return;
		}
	    String execStatus = (String) newRow.get("ESt");  
        if (execStatus == null || execStatus.length() == 0 || execStatus.equals("N/A")) {
        	execStatus = "";
        }
  			
        // The row is recolored from Status and ESt when Status, ESt or FSt differ from prevRow,
        // with empty or N/A ESt counted as empty; a new row has no prevRow, its old values read as
        // empty, and since FSt is non-empty here it is always colored.
        String __oap = (prevRow == null) ? "" : (String) prevRow.get("Status");
        String __oexecStatus = (prevRow == null) ? "" : (String) prevRow.get("ESt");
        if (__oexecStatus == null || __oexecStatus.length() == 0 || __oexecStatus.equals("N/A")) {
        	__oexecStatus = "";
        }
      	String ofs = (prevRow == null) ? "" : (String) prevRow.get("FSt");
		// se non cambia lo stato non aggiorno i colori
			if (!ap.equals(__oap) || !__oexecStatus.equals(execStatus) || ! fs.equals(ofs)) {
				String colorKey = CustomerFieldNames.getColorKey(ap, execStatus);
				gTable.setRowBackgroundColor(rowKey,colorKey);
				gTable.setRowForegroundColor(rowKey,GuiConstants.getForegroundFor(colorKey));
	    	}
        }
    
	/**
	 * Unit status notifications are accepted and ignored.
	 */
	@Override
	public void _onUnitStatusData(ToolIdentifier toolUnitId, Delivery status,String consumer_key, long status_serial_id, ReceiveMessage dataListener) { 
	}
	
	@Override
	public void data( String senderKey, int commandId, Object data, int priority) {
		// Repository data is not handled on the caller's thread: it is wrapped in a
		// DataDispatchTask with the command id and handed to the tool's dispatcher thread; the
		// sender key and priority are not passed on.
		DataDispatchTask aTask = new DataDispatchTask(this,commandId,data);
		tool.invokeToolDispatcherThread(aTask, false);
	}

	final void updateRowFromOrder(CareOrder co) {
		// Ignores orders without an owner; the order key becomes the row key used for lookup, add
		// and update.
		String key = co.getKey();

		Map datas = null;
		String owner = co.getOwner();	
		if (owner == null) {
			return;
		}
		datas = co.getFields();
    	 // gli ordini di altri utenti con ClAppSrc = 1 non vengono visualizzati
		if (!owner.equals(tool.getUserName())) {
		    String clAppSrcTypeO = (String)datas.get("ClAppSrc");
		    if (clAppSrcTypeO!=null && clAppSrcTypeO.equals("1")) {
                return;
		    }
		}
			
		
	    try {
	    	int rk  = listTradingModel.getRowByKey(key);
	    	
	    	// A new row starts with an explicit false in the selection field, put into the order's
	    	// field map before the row is added.
	    	if (rk == -1) {	// aggiungo la riga alla tabella
	    		datas.put(COL_ID_SEL,false);
	    		listTradingModel.addRow(datas);
	    		updateRowColors(key, null, datas);
	    	} else {	
	    		// prevRow is read before update is called so updateRowColors can compare the old
	    		// Side, Status, ESt and FSt with the new ones.
	    		Map prevRow = getRow(key);
	    		listTradingModel.update(key, datas);
	        	updateRowColors(key, prevRow, datas);
	    	}
		} catch (TableException te) {
			te.printStackTrace();
		}
	}

	// registra il pannello come ascoltatore della collezione careorders
	public void addRepositoryListener(MarketService ds) {
        ((RepositoryDataSource) ds).addRepositoryListener("RepositoryData", "careorders", this);
	}
	
	/**
	 * Mirror of addRepositoryListener with the same source name and collection; ds must be a
	 * RepositoryDataSource or the cast throws.
	 */
	public void removeRepositoryListener(MarketService ds) {
        ((RepositoryDataSource) ds).removeRepositoryListener("RepositoryData", "careorders", this);
	}
	
    /**
     * Registers the Background and Foreground settings pages with their controller classes and
     * seeds the view's color properties with the customer background and foreground colors; plain
     * cells default to black text on white.
     */
    private void configureTableSettings() {
        List entries = new ArrayList();
        entries.add("Background");
        entries.add("Foreground");
        List controllers = new ArrayList();
        controllers.add(BackgroundSettings.class.getName());
        controllers.add(ForegroundSettings.class.getName());
        gTable.addSettingsController(entries,controllers);
        
        Map target = gTable.getViewSettings().getColorProperties();
        target.putAll(CustomerFieldNames.backgroundColors());
        target.putAll(CustomerFieldNames.foregroundColors());
        
        target = gTable.getViewSettings().getColorProperties();
        target.putAll(CustomerFieldNames.backgroundColors());
        target.putAll(CustomerFieldNames.foregroundColors());

        gTable.setDefaultBackground(Color.WHITE);
        gTable.setDefaultForeground(Color.BLACK);
    }
   
    /**
     * Applies the table factory defaults, then lets CustomerFieldNames split the view's color
     * properties into default and user maps for background and foreground, which become the
     * setting objects of the two pages registered in configureTableSettings; setFrameDataSetting
     * calls it again after saved settings are loaded.
     */
    private void applyTableSettings() {
        TableFactory.applyDefaults(gTable);
        
        Map backgroundDefaults = new HashMap();
        Map foregroundDefaults = new HashMap();
        Map backgroundUserSettings = new HashMap();
        Map foregroundUserSettings = new HashMap();        
        CustomerFieldNames.fillColorMaps(backgroundDefaults, foregroundDefaults, backgroundUserSettings, foregroundUserSettings,gTable.getViewSettings().getColorProperties());
        
        gTable.setSettingObjects("Background",new Object[]{backgroundDefaults,backgroundUserSettings});
        gTable.setSettingObjects("Foreground",new Object[]{foregroundDefaults,foregroundUserSettings});
    }
    
        
}
