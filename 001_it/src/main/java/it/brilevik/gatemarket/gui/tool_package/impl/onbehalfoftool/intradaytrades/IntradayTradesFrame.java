/*
 * Shows the results of intraday trade queries in a split table, with a query panel above it and
 * buy/sell totals below, and saves its size, layout and filters. After construction, open builds
 * the frame. applyFilter or applyFilters then clears the table, calls setWaitState(false) and
 * hands the queries to the PositionData listener. addTradeRow (with its last flag) and
 * appendMessage each call onInquiryDone, and the shared inqCounter decides when setWaitState(true)
 * runs. Layout and filters are kept in SettingsStore or turned into tagged records by
 * getFrameData.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.Constants;
import unnamed.FilterEntry;
import unnamed.MarketService;
import unnamed.MemberConfig;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import unnamed.TableUtils;

/**
 * The frame registers itself as its own ComponentListener in open, so that it can record its size
 * whenever it is resized.
 */
public class IntradayTradesFrame extends OptionListenerToolFrame implements RowDataModel,ComponentListener{
    
    /**
     * Outer panel that holds the table panel; dispose empties it and drops the reference.
     */
    private JPanel panel;
    
    /**
     * Model of the split table, taken from the table in buildTablePanel. addTradeRow adds rows to
     * it and clearTable removes them.
     */
    private KeyedTableModel model;
    SplitTable  table;
    
    /**
     * SettingsStore keys for the last width and height. They are static constants, so every
     * instance of this frame reads and writes the same pair, and resizing one frame sets the size
     * the next one opens with.
     */
    private static final String  X_SIZE = "X_INTRADAY_TRADES_SIZE";
    private static final String  Y_SIZE = "Y_INTRADAY_TRADES_SIZE";
    /**
     * Receives the queries and supplies the tool identity. dispose disposes it and sets it to
     * null, so getIdentifier, getToolID and both query methods need it to be non-null.
     */
    private PositionData historyFrameListener;
    private  MemberConfig  configMember;
 
    private  JMenuItem mnuTrades_PrintPreviewTrades;
    private  JMenuItem mnuTrades_PrintTrades;
    private  JMenu tradesMenu;
    /**
     * Built in open from the member and user names. printTable and printPreviewTable format it
     * with no arguments to get the print header.
     */
    private  MessageFormat headerTradesFormat;

    private JMenu principalMenu;
    private JMenuItem mnuConfiguration_SaveLayout;
    private JMenuItem mnuConfiguration_RemoveLayout;      
    /**
     * TRADES_HIST_GLOBAL_SETTINGS names a SettingsStore entry holding a Map. TRADES_HST_LAYOUT is
     * the key of the layout string inside that Map, and it is also the key prefix of the layout
     * records in getFrameData.
     */
    private static final String  TRADES_HST_LAYOUT = "INTRADAY_TRADES_LAYOUT"; 
    private static final String TRADES_HIST_GLOBAL_SETTINGS = "INTRADAY_TRADES_SETTINGS";
   
    /**
     * Text of the last applied query, or null after resetFilter. collectFilterData writes filter
     * records only while it is non-empty, and updateFilterWarning compares against it.
     */
    private String lastQuery = null;
    
    private JMenuItem menuRefresh;
    private  String TradeKey =null;
    
    IntradayTradesQueryPanel intradayTradesQueryPanel;
    
    /**
     * The four totals fields, built in createPricePanel and disabled so that they only display
     * values.
     */
    TPFormattedTextField buySize;
    TPFormattedTextField buyAvgPrice;
    TPFormattedTextField sellSize;
    TPFormattedTextField sellAvgPrice;
    
    /**
     * Key prefix for filter records in getFrameData; the chunk index follows it.
     */
    private static final String FILTERS= "INTRADAY_TRADES_FILTERS";
    List ordersDataSaved;
    List savedFilters;
    
    /**
     * Runnables returned by ListenerBinding.bind, one per listener added through
     * addTrackedListener; dispose runs each of them once.
     */
    private List disposers = new ArrayList();
    /**
     * Both descriptors are built on first use and then shared by every instance of the frame.
     */
    private static TableDescriptor SCROLL_TB_DESCRIPTOR;
    private static TableDescriptor FIX_TB_DESCRIPTOR;
    /**
     * Number of replies still expected for the current query. applyFilter and applyFilters set it,
     * and onInquiryDone decrements it.
     */
    int inqCounter = 0;    
    /**
     * Dialog that appendMessage reuses while it is visible, so that later messages are appended to
     * it instead of opening new dialogs.
     */
    MessageDialog messageDialog;
    
    /**
     * ts is not used here; open sets the title. All UI building is left to open, which must run
     * before the frame is used.
     */
    public  IntradayTradesFrame(PositionData historyFrameListener,String ts,MemberConfig configMember) {
        this.historyFrameListener = historyFrameListener;
        this.configMember = configMember;
        
    }
    
    /**
     * The order of steps matters. The print header needs the inherited service. initFrame must
     * build the table before pack sizes the frame. A saved layout can only be applied once the
     * table exists.
     */
    public void open(String ts) {
                       
        setTitle(ts); 
        setType(IntradayTradesConstants.intradayTradesTitle);
        setSaveEnabled(true);
        setIcon((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),"gif_ICON_HISTORICAL_TRADES")); 
        initKeyAction();
        // The whole text is wrapped in single quotes so that MessageFormat treats it literally,
        // and each apostrophe in the names is doubled. A user name a'b becomes a''b inside the
        // pattern and prints back as a'b.
        headerTradesFormat = new MessageFormat("Trades '"+(service.getMemberName()+" - "+service.getUserName()).replace("'", "''")+"'");       
        addComponentListener(this);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        initFrame();
        pack();
        setInCenterOfScreen(); 
        addWindowListener(new FrameCloseListener(this));
            // If a layout is stored, it is applied and the colour settings are set up again.
            // configureTableColors reads the view's colour properties at the moment it is called,
            // so running it after setGTableSettings uses the properties in effect after the layout
            // is loaded.
            Map settings = (Map)SettingsStore.get(TRADES_HIST_GLOBAL_SETTINGS);
            if(settings!=null){
                String layout = (String) settings.get(TRADES_HST_LAYOUT);
                if(layout!=null){
                    table.setGTableSettings(layout);
                    configureTableColors();
                } 
            }     

    }
    
    /**
     * The requested size is replaced by the stored width and height when both exist, so the frame
     * reopens at the size componentResized saved last. If either value is missing, the requested
     * size is kept.
     */
    @Override
    public void setSize(Dimension d){ 
        Integer width=   (Integer)SettingsStore.get(X_SIZE);
        Integer height =   (Integer)SettingsStore.get(Y_SIZE);
        if (width != null && height != null)
            d = new Dimension(width.intValue(), height.intValue());
    
        super.setSize(d);        
    }
    
    /**
     * Builds the status bar first, then the table with its query and totals panels, then the
     * configuration and trades menus.
     */
    private void initFrame() {    
        createStatusBar();
        panel = new JPanel();
        panel.setLayout(new BorderLayout());           
        panel.setBorder(new EtchedBorder() );
        buildTablePanel(panel); 
        getContentPane().add( panel);
        JMenuBar menuBar = new JMenuBar();
        initConfigurationMenu(menuBar);
        initTradesMenu(menuBar);
        setJMenuBar(menuBar);

        
    }  
    
    /**
     * Adds the listener and records a binding in disposers so that dispose can undo it. Every menu
     * listener in this frame is added through this method.
     */
    private void addTrackedListener(AbstractButton button, ActionListener listener) {
        button.addActionListener(listener);
        disposers.add(ListenerBinding.bind(button, listener));
    }
    
    /**
     * Builds a menu with two items, whose texts and icons are looked up by tool id. Each item gets
     * the listener object named here; what the listener does is defined in its own class.
     */
    private void initConfigurationMenu(JMenuBar mb) {                              
        String tool = getToolIdentifier().getToolId();
        principalMenu      = new JMenu(ResourceBundleRegistry.getString(tool,"TXT_SAVE_CONFIGURATION"));
        mnuConfiguration_SaveLayout        = getJMenuItem("Save Layout", ResourceBundleRegistry.getString(tool,"TXT_SAVE_LAYOUT"));
        GuiConstants.setMenuIcon (mnuConfiguration_SaveLayout,(javax.swing.ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),"gif_ICON_SAVE_LAYOUT"));
        addTrackedListener(mnuConfiguration_SaveLayout, new SaveFiltersListener(this));
        mnuConfiguration_RemoveLayout      = getJMenuItem("Remove Layout", ResourceBundleRegistry.getString(tool,"TXT_REMOVE_LAYOUT"));
        GuiConstants.setMenuIcon (mnuConfiguration_RemoveLayout,(javax.swing.ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),"gif_ICON_REMOVE_LAYOUT"));
        addTrackedListener(mnuConfiguration_RemoveLayout, new ExportOrdersListener(this));
        principalMenu.add(mnuConfiguration_SaveLayout);
        principalMenu.add(mnuConfiguration_RemoveLayout);
        mb.add(principalMenu);
        
    }
        
    /**
     * Creates the split table from the fixed and scrolling descriptors, with TradeKey as its key
     * and the flags passed as given. The query panel goes north, the table in the centre and the
     * totals panel south.
     */
    private void buildTablePanel(JPanel plTbPanel){
                     
        ArrayList descriptorsFixCol = new ArrayList(1);
        table = TableFactory.createTable(KeyedTableModel.class, 
                                                              GTable.class, 
                                                              GTable.class, 
                                                              getFixTableDescriptor(), 
                                                              getScrollTableDescriptor(), 
                                                              this.TradeKey,
                                                              true,
                                                              null, null,
                                                              false,true,true,false,false,
                                                              false,
                                                              false, true,
                                                              descriptorsFixCol);  
        table.setBorder( SplitTable.createTitledBorder(null, ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"TXT_TRADES"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        // The model can only be read here, after the table that creates it exists.
        model = table.getModel();
        table.setRowController(new RowController2(table.getScrollableTable()));
        configureTableColors();
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(table, BorderLayout.CENTER);
        tablePanel.add(createQueryPanel(), BorderLayout.NORTH); 
        tablePanel.add(createPricePanel(), BorderLayout.SOUTH);
        plTbPanel.add(tablePanel, BorderLayout.CENTER);
     
    }
    /**
     * Builds four read-only number fields (buy size, average buy price, sell size, average sell
     * price). Each sits under a centred label in a two-row grid, and the four are laid out in a
     * centred row.
     */
    private JPanel createPricePanel(){
       final FlowLayout fl = new FlowLayout(FlowLayout.CENTER, 10, 5);
       final JPanel pricePanel = new JPanel(fl);
       final int prefColumns = 15; 
       final JLabel buySizeLabel = new JLabel("BuySize");
       buySizeLabel.setHorizontalAlignment(JLabel.CENTER);
       // Size fields use field type (2, 20) and average price fields use (2, 19). This matches
       // the table columns, where Size is (2, 20) and Price is (2, 19).
       buySize = new TPFormattedTextField(prefColumns, (NumberFormatter2)TypeRegistry.getInstance().getType(2, 20).getFormatter());
       buySize.setFormatEnabled(true);
       // The enabled foreground is saved before the field is disabled. Disabled fields then show
       // their text in the normal colour rather than greyed out.
       final Color disabledTextColor = buySize.getForeground();
       buySize.setEnabled(false);
       buySize.setDisabledTextColor(disabledTextColor);
       final JPanel buySizePanel = new JPanel(new GridLayout(2, 1));
       buySizePanel.add(buySizeLabel);
       buySizePanel.add(buySize);
       pricePanel.add(buySizePanel);
       final JLabel buyAvgPriceLabel = new JLabel("AvgBuyPrice");
       buyAvgPriceLabel.setHorizontalAlignment(JLabel.CENTER);
       buyAvgPrice = new TPFormattedTextField(prefColumns, (NumberFormatter2)TypeRegistry.getInstance().getType(2, 19).getFormatter());
       buyAvgPrice.setFormatEnabled(true);
       buyAvgPrice.setEnabled(false);
       buyAvgPrice.setDisabledTextColor(disabledTextColor);
       final JPanel buyAvgPricePanel = new JPanel(new GridLayout(2, 1));
       buyAvgPricePanel.add(buyAvgPriceLabel);
       buyAvgPricePanel.add(buyAvgPrice);
       pricePanel.add(buyAvgPricePanel);
       final JLabel sellSizeLabel = new JLabel("SellSize");
       sellSizeLabel.setHorizontalAlignment(JLabel.CENTER);
       sellSize = new TPFormattedTextField(prefColumns, (NumberFormatter2)TypeRegistry.getInstance().getType(2, 20).getFormatter());
       sellSize.setFormatEnabled(true);
       sellSize.setEnabled(false);
       sellSize.setDisabledTextColor(disabledTextColor);
       final JPanel sellSizePanel = new JPanel(new GridLayout(2, 1));
       sellSizePanel.add(sellSizeLabel);
       sellSizePanel.add(sellSize);
       pricePanel.add(sellSizePanel);
       final JLabel sellAvgPriceLabel = new JLabel("AvgSellPrice");
       sellAvgPriceLabel.setHorizontalAlignment(JLabel.CENTER);
       sellAvgPrice = new TPFormattedTextField(prefColumns, (NumberFormatter2)TypeRegistry.getInstance().getType(2, 19).getFormatter());
       sellAvgPrice.setFormatEnabled(true);
       sellAvgPrice.setEnabled(false);
       sellAvgPrice.setDisabledTextColor(disabledTextColor);
       final JPanel sellAvgPricePanel = new JPanel(new GridLayout(2, 1));
       sellAvgPricePanel.add(sellAvgPriceLabel);
       sellAvgPricePanel.add(sellAvgPrice);
       pricePanel.add(sellAvgPricePanel);
       return pricePanel;
   }
    
    /**
     * The query panel is given this frame as its owner and is configured with the member
     * configuration passed to the constructor.
     */
    private JPanel createQueryPanel(){
        
        intradayTradesQueryPanel = new IntradayTradesQueryPanel(this);
        intradayTradesQueryPanel.configure(configMember);                                                 
        return intradayTradesQueryPanel;
           
    }  
    
    /**
     * The scrolling part has 14 columns. Each createColumn call passes a key, a header text and a
     * type pair. The first call builds and caches the descriptor; later calls return the cached
     * one.
     */
    private static TableDescriptor getScrollTableDescriptor(){
       if (SCROLL_TB_DESCRIPTOR != null)  return SCROLL_TB_DESCRIPTOR;
        TableDescriptor td=new TableDescriptor();
        ServiceTool.createColumn(td,"MktDate", "MktDate",1, -1);  
        ServiceTool.createColumn(td,"MktTime", "MktTime",1, -1);            
        ServiceTool.createColumn(td,"TransTime", "TransTime",1, -1);            
        ServiceTool.createColumn(td,"TradeID", "TradeID",1, -1);
        ServiceTool.createColumn(td,"Side", "Side",1, 2);
        ServiceTool.createColumn(td,"Size", "Size",2, 20);     
        ServiceTool.createColumn(td,"Qrem", "Qrem",2, 20);               
        ServiceTool.createColumn(td,"St", "Status",1, -1);
        ServiceTool.createColumn(td,"Price", "Price",2, 19);        
        ServiceTool.createColumn(td,"MktOrdID", "MktOrdID",1, -1);
        ServiceTool.createColumn(td,"TradeType", "TradeType",1, -1);
        ServiceTool.createColumn(td,"TradeSubType", "TradeSubType",1, -1);
        ServiceTool.createColumn(td,"TradeMemo", "TradeMemo",1, -1);
        ServiceTool.createColumn(td,"OrderRef", "OrderRef",1, -1);
        configureDescriptor(td);
        SCROLL_TB_DESCRIPTOR=td;
        return SCROLL_TB_DESCRIPTOR;
    }
    
    /**
     * Setup shared by both descriptors: font and locale provider, text provider, cell renderer and
     * a colour map. The map merges the table and row colour maps with the ask, bid and
     * selected-cell entries, and a later put replaces an earlier value with the same key.
     */
    private static void configureDescriptor(TableDescriptor td){
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellRenderer());
        Map aMap = new HashMap();
        aMap.putAll(GuiConstants.getTableColorMap());
        aMap.putAll(GuiConstants.getRowColorMap());
                                     
        aMap.put("Table.AskButtonBackground", GuiConstants.ASK_BUTTON_BACKGROUND);
        aMap.put("Table.BidButtonBackground", GuiConstants.BID_BUTTON_BACKGROUND);                                     
        aMap.put("Table.AskButtonForeground", GuiConstants.ASK_BUTTON_FOREGROUND);
        aMap.put("Table.BidButtonForeground", GuiConstants.BID_BUTTON_FOREGROUND);  

        aMap.put("Table.SelectedCellForeground",GuiConstants.SELECTED_CELL_FOREGROUND);
        aMap.put("Table.SelectedCellBackground",GuiConstants.SELECTED_CELL_BACKGROUND);
        td.setColors(aMap);      
        
    }
    
    
    /**
     * The fixed part has 7 columns (member, trader, instrument identifiers, description and
     * market). It is built and cached the same way as the scrolling part.
     */
    private static TableDescriptor getFixTableDescriptor(){
        if (FIX_TB_DESCRIPTOR != null)  return FIX_TB_DESCRIPTOR;
        TableDescriptor td=new TableDescriptor();
        
        ServiceTool.createColumn(td,"MktMember", "Member",1, -1);   
        ServiceTool.createColumn(td,"Trader", "Trader",1, -1);             
        ServiceTool.createColumn(td,"ISIN", "ISIN",1, -1);                                           
        ServiceTool.createColumn(td,"Symbol", "Symbol",1, -1);
        ServiceTool.createColumn(td,"InstrCode", "InstrCode",1, -1);
        ServiceTool.createColumn(td,"Desc", "Instrument",1, -1);                          
        ServiceTool.createColumn(td,"Market", "Mkt",1, -1); 
        configureDescriptor(td);
        FIX_TB_DESCRIPTOR=td;
        return FIX_TB_DESCRIPTOR;
    } 
    
    /**
     * Registers Background and Foreground as colour settings edited through ColorSettingsItem.
     * Each setting then gets a two-element array: a map from side value to colour key, and a
     * second map that fillColorMaps fills from the view's colour properties.
     */
    final void configureTableColors(){
        List colorsList = new ArrayList();
        colorsList.add("Background"); 
        colorsList.add( "Foreground");
        List valuesClass = new ArrayList();
        valuesClass.add(ColorSettingsItem.class.getName());
        valuesClass.add(ColorSettingsItem.class.getName());
        table.addSettingsController (colorsList,valuesClass);
                Map colorsMapKey = new HashMap();
                HashMap lMac=new HashMap();
                Map colorsMapKeyFore = new HashMap();
                HashMap lMac1=new HashMap();           
                GuiConstants.fillColorMaps(colorsMapKey,colorsMapKeyFore,lMac,lMac1,table.getScrollableTable().getViewSettings().getColorProperties());    
                Object[] objColorBack = new Object[2];
                // Buy maps to the bid keys and Sell to the ask keys, the same pairing
                // updateRowStyle uses for the Side cell.
                colorsMapKey.put("Buy","Table.BidButtonBackground");        
                colorsMapKey.put("Sell","Table.AskButtonBackground");
                objColorBack[0]= colorsMapKey;
                objColorBack[1]=lMac;
                table.setSettingObjects("Background", objColorBack);
    
                Object[] objColorFore = new Object[2];
                colorsMapKeyFore.put("Buy","Table.BidButtonForeground");
                colorsMapKeyFore.put("Sell","Table.AskButtonForeground");
                objColorFore[0]=colorsMapKeyFore;
                objColorFore[1]=lMac1;
                table.setSettingObjects("Foreground", objColorFore);    
                
   }    
    
    /**
     * Counts as one reply: onInquiryDone runs at the end on both paths. An error message for a
     * query therefore finishes its wait just as the last trade row would.
     */
    public void appendMessage(String message,boolean warning) {
        String text = message+"\n";
        // While a dialog is showing, the text is appended to its current message and the dialog is
        // repacked to fit. Otherwise a new dialog of warning or error type is created and shown
        // next to the frame.
        if (messageDialog != null && messageDialog.isVisible()) {
            JOptionPane pane = messageDialog.getOptionPane();
            Object oldMsg = pane.getMessage();
            StringBuffer newMsg = new StringBuffer();
            newMsg.append(oldMsg);
            newMsg.append(text);
            pane.setMessage(newMsg);
            messageDialog.pack();
        } else {
            messageDialog = getMessagePane(this,false , getTitle() , text , warning?JOptionPane.WARNING_MESSAGE:JOptionPane.ERROR_MESSAGE , -1);
            messageDialog.getOptionPane().addPropertyChangeListener(new MessagePaneListener(this));
            messageDialog.setLocationRelativeTo(this);
            messageDialog.setVisible(true);
        }
        onInquiryDone();
    }
    
    @Override
    public void componentHidden(ComponentEvent e) { }
    @Override
    public void componentMoved(ComponentEvent e) { }
    /**
     * Stores the new width and height only when none is stored or the value has changed; setSize
     * reads them back.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        
        Integer width =   (Integer)SettingsStore.get(X_SIZE);
        Integer height = (Integer)SettingsStore.get(Y_SIZE);
        Dimension d = e.getComponent().getSize();
        // The sizes are boxed so that equals compares them by value with the stored Integers.
        Integer dWidth = d.width;
        Integer dHeight = d.height;
        if (width ==null || !width.equals(dWidth)){
            SettingsStore.put(X_SIZE, dWidth);
        }
        if (height ==null || !height.equals(dHeight)){
            SettingsStore.put(Y_SIZE, dHeight);
        }       
            
    }    
  
    @Override
    public void componentShown(ComponentEvent e) {  }
    
    /**
     * The frame is disposed first, then each owned part is released and its field set to null. The
     * null checks let a later call skip parts already released. The disposer Runnables run last.
     */
    @Override
    public void dispose() {
        super.dispose();
        removeAll();
        if (historyFrameListener != null) {
            historyFrameListener.dispose();
            historyFrameListener = null;
        }
        if (tradesMenu != null) {
             tradesMenu.removeAll(); 
             tradesMenu = null;
        } 
        headerTradesFormat = null;
        if (principalMenu != null) {
            principalMenu.removeAll();
            principalMenu = null;
        }
        if (intradayTradesQueryPanel!=null) {
            intradayTradesQueryPanel.dispose();
            intradayTradesQueryPanel = null;
        } 
        if (panel != null) {
            panel.removeAll();
            panel = null;
        }
        if (table != null) {
            table.destroy();
            table = null;
        } 
        if (model!= null) {
            model.removeInternalStruct();
            model = null;
        }  
        if (disposers != null) {
            // Each entry is cast to Runnable and run, which undoes one binding made in
            // addTrackedListener.
            for (Iterator i = disposers.iterator(); i.hasNext();) {
                ((Runnable)i.next()).run();
            }
            disposers.clear();
            disposers = null;
        }                  

    }     
    
    /**
     * The row colour comes from the St value, or from the default CONNECTION_UP when St is absent.
     * That one value picks both the row background and the row formatter. A Side of Sell or S
     * colours the Side cell with the ask keys; any other non-null Side gets the bid keys; with no
     * Side the cell's colours are left unchanged.
     */
    public void updateRowStyle(Object rowId, Map mapOrder) {
        
        String  initValue = "CONNECTION_UP";
        if(initValue.equals("CONNECTION_UP")){
            String sStatus=(String) mapOrder.get("St");        	
            if(sStatus != null) initValue=sStatus;
        }
        String side=(String) mapOrder.get("Side");
        if(side != null) {
            boolean isAsk = false;//is ASK
            if((side.equals("Sell")) || (side.equals("S"))) isAsk = true;
            table.setBackground(rowId, "Side", isAsk?"Table.AskButtonBackground":"Table.BidButtonBackground");
            table.setForeground(rowId, "Side", isAsk?"Table.AskButtonForeground":"Table.BidButtonForeground");
        }
        table.setRowBackgroundColor (rowId, initValue);
        table.setRowFormatter(rowId, GuiConstants.getForegroundFor(initValue));
   }
       
    
    /**
     * After each row the border title shows the row count, for example the trades text followed by
     * ": 5" after the fifth row. A failure is printed and not rethrown, and onInquiryDone still
     * runs when last is true.
     */
    public void addTradeRow(final Map mapTrade, boolean last){
        try {
            Object rowId = model.addRow(mapTrade);
            updateRowStyle(rowId , mapTrade);
            table.setBorder( SplitTable.createTitledBorder(null, new StringBuffer().append(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"TXT_TRADES")).append(": ").append(model.getRowCount()).toString(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(last) onInquiryDone();
    }
    
    // counts down the pending inquiries and leaves the wait state when none is left
    private void onInquiryDone(){
        // The wait state changes only when the counter reaches exactly zero. Once the count has
        // passed zero, further calls do not trigger it again.
        inqCounter--;
        if(inqCounter == 0){
            setWaitState(true);
        }
    }
    
    /**
     * An empty or blank filter shows an error and sends nothing. lastQuery is set before
     * updateFilterWarning runs, so the warning is cleared for the query being applied.
     */
    @Override
    public void applyFilter(String filter, Instrument instrument) {
        if (filter == null || filter.trim().length() == 0) {     
            showMessage("No Filter Is Selected", JOptionPane.ERROR_MESSAGE , -1);
            return;
        }
        lastQuery = filter;
        updateFilterWarning(filter);

        // The table is cleared before the title prefix is set, because clearTable itself resets
        // both the prefix and the suffix.
        clearTable();
        
        String text = "";
        if (instrument != null) {
            String symbol = instrument.getProperty("Symbol");
           setTitlePrefix(symbol);
        }else {
            setTitlePrefix("");
        } 
        setTitleSuffix(text);      
        setWaitState(false);
        // A single query awaits one reply, so the counter is set to one before it goes out.
        inqCounter = 1;
        historyFrameListener.sendQuery(filter, instrument);
    }

    /**
     * Does the same steps as applyFilter, but for a list. Each FilterEntry is sent as its own
     * query and inqCounter is set to the list size; with three entries, setWaitState(true) runs
     * only after the third reply. lastQuery holds the list's toString text.
     */
    @Override
    public void applyFilters(List filters, Instrument instrument) {
        if (filters == null || filters.isEmpty()) {
            showMessage("No Filter Is Selected", JOptionPane.ERROR_MESSAGE , -1);
            return;
        }
        // Any old message dialog is closed and forgotten, so messages for this run open in a new
        // dialog instead of being added to the old one.
        if (messageDialog != null ) {
            messageDialog.dispose();
            messageDialog.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
            messageDialog = null;
        }
        String filter = filters.toString();
        lastQuery = filter;
        updateFilterWarning(filter);

        clearTable();
        
        String text = "";
        if (instrument != null) {
            String symbol = instrument.getProperty("Symbol");
           setTitlePrefix(symbol);
        }else {
            setTitlePrefix("");
        } 
        setTitleSuffix(text);      
        setWaitState(false);
        inqCounter = filters.size();
        FilterEntry entry;
        for (Iterator i = filters.iterator(); i.hasNext();) {
            entry = (FilterEntry)i.next();
            historyFrameListener.sendFilterEntryQuery(entry, instrument);
        }
    }    
    
    /**
     * Shows a dialog through the static ToolFrame helper, placed over the frame. Unlike
     * appendMessage, it keeps no reference to the dialog and does not count as a reply.
     */
    private void showMessage(String text, int messageType, int optionType) {
        MessageDialog pane = ToolFrame.getMessagePane(this, false , getTitle() , text , messageType , optionType);
        pane.setLocationRelativeTo(this);
        pane.setVisible(true);
    }
    
    @Override
    public void resetFilter() {
        lastQuery = null;
        updateFilterWarning(null);
        clearTable();
    }
    
    /**
     * Both identity getters delegate to the PositionData listener.
     */
    @Override
    public ToolIdentifier getIdentifier() {
        return historyFrameListener.getIdentifier();
    }

    @Override
    public MarketService  getService(){
        return super.service;
    }
    
    @Override
    public int getToolID(){
        return historyFrameListener.getToolID();
    } 
    
    /**
     * Sets red status-bar text in slot 1: the preselected warning when lastQuery is set and
     * differs from filter, otherwise empty. Inside this frame the callers pass the current
     * lastQuery, or null after clearing it, so from here the warning is always cleared.
     */
    @Override
    public void updateFilterWarning(String filter) {
        String s;
        if (lastQuery != null && !lastQuery.equals(filter)) {
            s = TableUtils.getText("WARNING_ITEM_PRESELECTED", getToolIdentifier());
        }else {
            s = "";
        }
        setStatusBarText(s, Color.RED, 1);        
    }
    
    @Override
    public void setWaitState(boolean f) {
        ToolFrame.setWaitState(this, f);
    }

    /**
     * Removes rows 0 to count minus 1 in one call; an empty table skips the call. The border title
     * loses its count, and clearTable passes a null quantity and price for both B and S.
     */
    public void clearTable() {
        int index = model.getRowCount() - 1;
        if (index >= 0) model.removeRow(0, index);
        table.setBorder( SplitTable.createTitledBorder(null, new StringBuffer().append(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"TXT_TRADES")).toString(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        updateSideTotals("B", null, null);
        updateSideTotals("S", null, null);
        setTitlePrefix("");
        setTitleSuffix("");
    }      
        
    //Trade Menu
    private void initTradesMenu(JMenuBar mb) {                              
        // Builds the trades menu with preview and print items and their icons, then a separator.
        // The Refresh item gets its tracked listener here too.
        String tool = getToolIdentifier().getToolId();
        tradesMenu      = new JMenu(ResourceBundleRegistry.getString(tool,"TXT_TRADES"));
        mnuTrades_PrintPreviewTrades        = getJMenuItem("Preview Trades", ResourceBundleRegistry.getString(tool,"TXT_PREVIEW_TRADES"));
        GuiConstants.setMenuIcon(mnuTrades_PrintPreviewTrades,(javax.swing.ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),"gif_ICON_PREVIEW"));
        addTrackedListener(mnuTrades_PrintPreviewTrades, new ClearOrdersListener(this));
        tradesMenu.add(mnuTrades_PrintPreviewTrades);
        mnuTrades_PrintTrades    = getJMenuItem("Print Trades", ResourceBundleRegistry.getString(tool,"TXT_PRINT_TRADES"));
        GuiConstants.setMenuIcon(mnuTrades_PrintTrades,(javax.swing.ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(),"gif_ICON_PRINT"));
        addTrackedListener(mnuTrades_PrintTrades, new ApplyFiltersListener(this));
        tradesMenu.add(mnuTrades_PrintTrades);
        tradesMenu.addSeparator();
        menuRefresh = new JMenuItem(ResourceBundleRegistry.getString(tool,"TXT_REFRESH"));
        addTrackedListener(menuRefresh, new RefreshListener(this));
        mb.add(tradesMenu);
   }
    
    //Action
    final void refresh(){
        
    }
    /**
     * Prints the split table with the member and user header built in open; the next method shows
     * a preview with the same header.
     */
    final void printTable(){
        new TablePrinter(headerTradesFormat.format(null)).printSplitTable(table);
    }
    
    final void printPreviewTable(){
        new TablePrinter(headerTradesFormat.format(null)).previewSplitTable(table);
           
    }
    
    /**
     * Removes the stored map, which drops the saved layout. The current table is unchanged, and
     * the next open finds no layout to apply.
     */
    final void clearLayoutSettings(){
         SettingsStore.remove(TRADES_HIST_GLOBAL_SETTINGS);
    }
    
    /**
     * Replaces the whole stored settings map with one that holds only the current layout string;
     * open applies it the next time the frame opens.
     */
    final void saveLayoutSettings(){
        Map settings = new HashMap();
        settings.put(TRADES_HST_LAYOUT,table.getGTableSettings());
        SettingsStore.put(TRADES_HIST_GLOBAL_SETTINGS, settings);
    }
    
    /**
     * Swing components must be updated on the event dispatch thread. The task therefore runs at
     * once when called on that thread and is queued otherwise, so a caller on another thread
     * cannot assume the totals are shown when this returns.
     */
    public void updateSideTotals(String side, Double undQty, Double undPrc) {
        Runnable avgPrtTask = new UpdateAvgPriceTask(this,undQty, undPrc,side);
        if (SwingUtilities.isEventDispatchThread()) {
            avgPrtTask.run();
        } else {
            SwingUtilities.invokeLater(avgPrtTask);
        }
    }    
    
    /**
     * Follows the same thread rule for one key/value pair of frame data, which is handed to
     * SaveDataTask.
     */
    @Override
    public void setFrameData(String key, String value) {
        Runnable saveDataTask = new SaveDataTask(this, key, value);
        if (SwingUtilities.isEventDispatchThread()) {
            saveDataTask.run();
        } else {
            SwingUtilities.invokeLater(saveDataTask);
        }
    }  
    
     
    /**
     * The superclass handling runs first on the calling thread. The restore task then runs on the
     * event dispatch thread, either immediately or later.
     */
    @Override
    public void setFrameDataSetting() {
        super.setFrameDataSetting();
        Runnable settings = new RestoreSettingsTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            settings.run();
        } else {
            SwingUtilities.invokeLater(settings);
        }                
    }    
    
    
    
    /**
     * Layout records come first, then filter records, and each one ends with an order tag. Two
     * layout chunks and one filter chunk give the tags 1, 2, 0; a single record gets -1; with no
     * records the array is empty.
     */
    @Override
    public String[] getFrameData() {
       
        List list;
        StringBuffer str;
        StringBuffer sb;
        list = new ArrayList();
        collectLayoutData(list);
        collectFilterData(list);
        String[] out = new String[list.size()];
        for (int i=0;i<list.size();i++) {
            sb = (StringBuffer)list.get(i);
            if (i == 0) {
                // the order tag marks a single entry (-1), the first (1), the last (0) or a middle one (2)
                if (list.size()==1) {
                    str = sb.append(GuiConstants.ORDER_TAG).append(Constants.FIELD_START).append("-1").append(Constants.FIELD_END);
                } else {
                    str = sb.append(GuiConstants.ORDER_TAG).append(Constants.FIELD_START).append('1').append(Constants.FIELD_END);
                }
            }else if (i == list.size()-1) {
                str = sb.append(GuiConstants.ORDER_TAG).append(Constants.FIELD_START).append('0').append(Constants.FIELD_END);
            }else {
                str = sb.append(GuiConstants.ORDER_TAG).append(Constants.FIELD_START).append('2').append(Constants.FIELD_END);
            }
            out[i] = str.toString();
        }

        return out;
    }
    
    /**
     * splitSettings divides the layout string into chunks. Each chunk becomes a record tagged with
     * the user name, the frame's serial number and a key of TRADES_HST_LAYOUT plus its index
     * (INTRADAY_TRADES_LAYOUT0, INTRADAY_TRADES_LAYOUT1 and so on), with the chunk as the value.
     */
    private void collectLayoutData(List list) {
        int i;
        StringBuffer sb;
        List listDivider;
        String owner = getToolFrameListener().getUserName();
        long pkId = getToolFrameSerialNumber();
        listDivider = DockingWindowsUtils.splitSettings(table.getGTableSettings());
        
        int size = listDivider.size();
        for (i = 0; i < size; i++) {
            sb = new StringBuffer();
            sb.append(GuiConstants.OWNER_TAG).append(Constants.FIELD_START).append(owner).append(Constants.FIELD_END);
            sb.append(GuiConstants.SERIAL_TAG).append(Constants.FIELD_START).append(pkId).append(Constants.FIELD_END);
            sb.append(GuiConstants.KEY_TAG).append(Constants.FIELD_START).append(TRADES_HST_LAYOUT).append(i).append(Constants.FIELD_END);
            sb.append(GuiConstants.VALUE_TAG).append(Constants.FIELD_START).append((String)listDivider.get(i)).append(Constants.FIELD_END);
            list.add(sb);
        }
    }

    /**
     * Uses the same record format for the query panel's parameters, keyed FILTERS plus the index.
     * Records are written only after a non-empty query, so a frame with no applied query saves
     * just its layout.
     */
    private void collectFilterData(List list) {
        int j;
        StringBuffer sb;
        List listDivider;
        if ((lastQuery == null || lastQuery.length()<=0)) return;
        PropertyParser.parse(lastQuery, Constants.FIELD_START, Constants.FIELD_END);
        String owner = getToolFrameListener().getUserName();
        long pkId = getToolFrameSerialNumber();
            listDivider = DockingWindowsUtils.splitSettings(intradayTradesQueryPanel.getParameters());
            int size = listDivider.size();

            for (j = 0; j < size; j++) {
                sb = new StringBuffer();
                sb.append(GuiConstants.OWNER_TAG).append(Constants.FIELD_START).append(owner).append(Constants.FIELD_END);
                sb.append(GuiConstants.SERIAL_TAG).append(Constants.FIELD_START).append(pkId).append(Constants.FIELD_END);
                sb.append(GuiConstants.KEY_TAG).append(Constants.FIELD_START).append(FILTERS).append(j).append(Constants.FIELD_END);
                sb.append(GuiConstants.VALUE_TAG).append(Constants.FIELD_START).append((String)listDivider.get(j)).append(Constants.FIELD_END);
                list.add(sb);
           }

    }

    /**
     * Delegates to the query panel, which is null after dispose.
     */
    public Instrument getQueryFilter(){
        return intradayTradesQueryPanel.getSelectedInstrument();    
    }
    
}
