/*
 * Wires an order-book and trading tool into the host application. initialize reads texts, icons
 * and log settings keyed by the tool id, attaches listeners and actions to menu items, registers
 * each market with the request encoder, and loads member, trader and firm configuration plus the
 * instrument list. Menu actions open order, trade and cancellation frames, while server callbacks
 * go through routeToDataComponent to the DataComponent whose id the reply carries. A component
 * joins that routing map when it sends a message (send calls onOrderAdded) and leaves it through
 * onOrderRemoved. Frame-inquiry replies that reach no component rebuild saved frames by type and
 * window serial number.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.OrderEntryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedmemeberorders.frame.MemberOrdersToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame.HistoryTradesTickerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame.TradesTickerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades.IntradayTradesConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades.IntradayTradesListener;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades.PositionData;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation.GlobalCancellationToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import unnamed.BrokerMessageListener;
import unnamed.MemberConfig;
import unnamed.ResourceBundleRegistry;
import unnamed.DataComponent;
import unnamed.EventBus;
import unnamed.TraderConfigManager;
import unnamed.Constants;
import unnamed.OrderMessage;
import unnamed.BrokerMessage;
import unnamed.FirmsQuery;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.InstrumentRegistry;
import unnamed.ServiceRequestEncoder;

public class OnBehalfOfTool extends ToolInstance implements BrokerMessageListener, OrderEntryListener, OBOOrderBookListener, IntradayTradesListener
{

    /**
     * Maps a DataComponent id to its component. It is null until initialize creates it, is filled
     * by send and onOrderAdded, is emptied by onOrderRemoved, and is read by routeToDataComponent
     * to deliver server replies.
     */
    private Map dataComponent;
    /** Routes the book's subscriptions of the markets on the bus (flag 10) to service 300. */
    private final ServiceRequestEncoder encoder = new ServiceRequestEncoder();


    /**
     * Set by initialize from the resource bundle. Because it is static, every instance shares it
     * and each initialize call overwrites it. isLog and log pass this name to AppLogger, so before
     * initialize they pass null.
     */
    public static String LOGGER_NAME =null; 

    public static String TXT_CONFIGURATION=null;
    public static String TXT_SAVE_LAYOUT=null;
    public static String TXT_REMOVE_LAYOUT=null;
    public static String TXT_TOGGLE_VIEW=null;
    public static String TXT_ORDERS=null;
    public static String TXT_NEW_BUY_ORDER=null;
    public static String TXT_NEW_SELL_ORDER=null;
    public static String TXT_MODIFY_SELECTED_ORDER=null;
    public static String TXT_REMOVE_SELECTED_ORDER=null;
    public static String TXT_REMOVE_ALL_ORDERS=null;

    /**
     * These are loaded in initialize with a cast to ImageIcon, so a resource of another type makes
     * initialize fail with a ClassCastException.
     */
    public static Icon ICON_NEW_BUY_ORDER=null;
    public static Icon ICON_NEW_SELL_ORDER=null;
    public static Icon ICON_MODIFY_SELECTED_ORDER=null;
    public static Icon ICON_REMOVE_SELECTED_ORDER=null;
    public static Icon ICON_REMOVE_ALL_ORDERS=null;
    public static Icon ICON_SAVE_LAYOUT=null;
    public static Icon ICON_REMOVE_LAYOUT=null;
    public static Icon ICON_TOGGLE_VIEW=null;
    public static ImageIcon OBO_ICON=null;


    
    /**
     * Each action keeps its menu item's original text as NAME, and the open*Frame methods read it
     * back as the frame title. All four are null until initialize builds them.
     */
    private Action tradesTickerAction, ordersListAction, historyTradesTickerAction, globalCancellationAction;
    /**
     * Member configuration built in initialize from the tool's markets. It is handed to the
     * trades, orders and intraday frames and returned by getMemberConfig.
     */
    private MemberConfig configMember;
    private TraderConfigManager configTrader;
    
    public static String TXT_BOOK_LISTENER=null;
    /**
     * Firm lookup restricted to the user's markets and loaded once in initialize with the member
     * and user names.
     */
    private FirmsQuery marketFirms;
    
    public static String TXT_OPTIONS=null;
    public static Icon ICON_OPTIONS=null;


    /**
     * Subscribes to OBO_BOOK first so brokerMessage receives book events, then creates the routing
     * map before anything can send. Texts and icons must be loaded before the menu wiring that
     * uses them, and the logger must be set up before any log call. startupExecuted runs last,
     * after configuration and instruments are in place.
     */
    @Override
    public void initialize()
    {
        // gestisco la Book
        EventBus.subscribe("OBO_BOOK",this);

        // inizializzo la mappa dei DataComponent
        dataComponent = new HashMap();

        // The tool id is the bundle and resource key for every lookup below.
        String baseName = getToolUnit().getToolId();
        LOGGER_NAME = ResourceBundleRegistry.getString(baseName, "LOGGER_NAME");
        TXT_OPTIONS = ResourceBundleRegistry.getString(baseName, "TXT_OPTIONS");
        TXT_BOOK_LISTENER = ResourceBundleRegistry.getString(baseName, "TXT_BOOK_LISTENER");

        
        TXT_CONFIGURATION = ResourceBundleRegistry.getString(baseName, "TXT_CONFIGURATION");
        TXT_SAVE_LAYOUT=ResourceBundleRegistry.getString(baseName, "TXT_SAVE_LAYOUT");
        TXT_REMOVE_LAYOUT=ResourceBundleRegistry.getString(baseName, "TXT_REMOVE_LAYOUT");
        TXT_TOGGLE_VIEW=ResourceBundleRegistry.getString(baseName, "TXT_TOGGLE_VIEW");
        TXT_ORDERS=ResourceBundleRegistry.getString(baseName, "TXT_ORDERS");
        TXT_NEW_BUY_ORDER= ResourceBundleRegistry.getString(baseName, "TXT_NEW_BUY_ORDER");
        TXT_NEW_SELL_ORDER=ResourceBundleRegistry.getString(baseName, "TXT_NEW_SELL_ORDER");
        TXT_MODIFY_SELECTED_ORDER=ResourceBundleRegistry.getString(baseName, "TXT_MODIFY_SELECTED_ORDER");
        TXT_REMOVE_SELECTED_ORDER=ResourceBundleRegistry.getString(baseName, "TXT_REMOVE_SELECTED_ORDER");
        TXT_REMOVE_ALL_ORDERS=ResourceBundleRegistry.getString(baseName, "TXT_REMOVE_ALL_ORDERS");

        
       
        ICON_OPTIONS = (ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_OPTIONS");
        
        
        ICON_NEW_BUY_ORDER=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_NEW_BUY_ORDER");
        ICON_NEW_SELL_ORDER=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_NEW_SELL_ORDER");
        ICON_MODIFY_SELECTED_ORDER=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_MODIFY_SELECTED_ORDER");
        ICON_REMOVE_SELECTED_ORDER=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_REMOVE_SELECTED_ORDER");
        ICON_REMOVE_ALL_ORDERS=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_REMOVE_ALL_ORDERS");
        ICON_SAVE_LAYOUT=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_SAVE_LAYOUT");
        ICON_REMOVE_LAYOUT=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_REMOVE_LAYOUT"); 
        ICON_TOGGLE_VIEW=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_ICON_TOGGLE_VIEW");
        OBO_ICON=(ImageIcon) ResourceLoader.getProperty(baseName, "gif_OBO_ICON");
        
        
        String fogFileName = (String) ResourceLoader.getProperty(baseName, "LOG_FILE");
        // Level.parse accepts level names such as INFO or numeric values. A missing or unknown
        // LOG_LEVEL throws here and stops initialize before any menu is wired.
        Level logLevel = Level.parse((String) ResourceLoader.getProperty(baseName, "LOG_LEVEL"));
        _initLogger(fogFileName, LOGGER_NAME, logLevel);


        // voce PRIVILEGED_MARKET_BOOK
        String[] idList =   
        { 
                "COMPANY_SUPERVISOR",   
                "LSEG_DER",
                "LSEG_DER_PRIVILEGED_MARKET_BOOK" 
        };
        // cerco il menu corrispondente all'ID
        JMenuItem menuItem=  getMenuItem(idList);
        // setto l'icona dell'item del menu
        GuiConstants.setMenuIcon(menuItem,OBO_ICON);
        // istanzio il gestore del Listener dell'item menu
        menuItem.addActionListener(new OBOBookListener(this));

            
        
        // voce MODIFY_ORDER
        if (service.isToolAvailable(50))
        {
            // costruisco la chiave identificativa del menu item di riferimento per MODIFY_ORDER
            String[] _idList2 =   
            { 
                "COMPANY_SUPERVISOR",
                "LSEG_DER",
                "LSEG_DER_MODIFY_ORDER" 
            };
            // cerco/recupero il menu item corrispondente
            JMenuItem _menuItem=  getMenuItem(_idList2);
            // setto l'icona d'allocare all'item
            GuiConstants.setMenuIcon(_menuItem,(ImageIcon) ICON_MODIFY_SELECTED_ORDER);
            // instanzio il listener e lo setto
            _menuItem.addActionListener(new ModifyOrderListener(this));
        }

        
        
        // voce REMOVE_ORDER
        // costruisco la chiave identificativa del menu item di riferimento per REMOVE_ORDER
        String[] _idList4 =   
        { 
            "COMPANY_SUPERVISOR",
            "LSEG_DER",
            "LSEG_DER_REMOVE_ORDER"
        };
        // cerco/recupero il menu item corrispondente
        JMenuItem _menuItem4=  getMenuItem(_idList4);
        // setto l'icona d'allocare all'item
        GuiConstants.setMenuIcon(_menuItem4,(ImageIcon) ICON_REMOVE_SELECTED_ORDER);
        // instanzio il listener e lo setto
        _menuItem4.addActionListener(new RemoveOrderListener(this));

        
        
        // voce REMOVE_QUOTE
        // costruisco la chiave identificativa del menu item di riferimento per REMOVE_QUOTE
        String[] _idList5 =   
        { 
            "COMPANY_SUPERVISOR",
            "LSEG_DER",
            "LSEG_DER_REMOVE_QUOTE"
        };
        // cerco/recupero il menu item corrispondente
        JMenuItem _menuItem5=  getMenuItem(_idList5);
        // setto l'icona d'allocare all'item
        GuiConstants.setMenuIcon(_menuItem5,(ImageIcon) ICON_REMOVE_SELECTED_ORDER);
        // instanzio il listener e lo setto
        _menuItem5.addActionListener(new RemoveQuoteListener(this));

        
      // voce TRADES
      String[] idList7 =   
      { 
          "COMPANY_SUPERVISOR",   
          "LSEG_DER",
          "LSEG_DER_TRADES"
      };
      // cerco il menu corrispondente all'ID
      JMenuItem menuItem7=  getMenuItem(idList7);
      // The item's text is read before setAction, because setAction replaces the item's text with
      // the action's NAME; passing the text in keeps the label unchanged.
      String name7= menuItem7.getText();
      // istanzio la tradesTickerAction e associo il nuovo gestore degli eventi
      this.tradesTickerAction = new ListenerAction(name7 ,null,"",name7,new TradesTickerActionListener(this));
      // setAction also copies MNEMONIC_KEY from the action onto the item, so the item's existing
      // mnemonic is stored in the action first to survive the swap.
      this.tradesTickerAction.putValue(Action.MNEMONIC_KEY, menuItem7.getMnemonic());
      // setto l'action del menuItem
      menuItem7.setAction(tradesTickerAction);
      // The icon is applied after setAction, because setAction sets the item's icon from the
      // action and would otherwise replace it.
      GuiConstants.setMenuIcon(menuItem7,(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_OBO_TRADES_TICKER"));
      // Clears any tooltip that setAction took from the action's description.
      menuItem7.setToolTipText(null);
        
      // voce ORDERS
      String[] idList71 =   
      { 
          "COMPANY_SUPERVISOR",   
          "LSEG_DER",
          "LSEG_DER_ORDERS"
      };
      // cerco il menu corrispondente all'ID
      JMenuItem menuItem71=  getMenuItem(idList71);
      // Same order as for the trades item: text and mnemonic go into the action before setAction,
      // and icon and tooltip are set after it.
      String name71= menuItem71.getText();
      // istanzio la ordersListAction e associo il nuovo gestore degli eventi
      this.ordersListAction = new ListenerAction(name71 ,null,"",name71,new OrdersListActionListener(this));
      this.ordersListAction.putValue(Action.MNEMONIC_KEY, menuItem71.getMnemonic());
      // setto l'action del menuItem
      menuItem71.setAction(ordersListAction);
      GuiConstants.setMenuIcon(menuItem71,
              (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_OBO_MEMBER_ORDERS"));
      menuItem71.setToolTipText(null);
      
        
        // History trades and global cancellation are bound through actions like trades and orders,
        // so their menu texts later become frame titles.
        String[] idList2 =   
        { 
            "COMPANY_SUPERVISOR",   
            "LSEG_DER",
            "LSEG_DER_HISTORY_TRADES"
        };
        // cerco il menu corrispondente all'ID
        JMenuItem menuItem2=  getMenuItem(idList2);
        String name = menuItem2.getText();
        // istanzio la historyTradesTickerAction e associo il nuovo gestore degli eventi
        this.historyTradesTickerAction = new ListenerAction(name ,null,"",name,new HistoryTradesActionListener(this));
        this.historyTradesTickerAction.putValue(Action.MNEMONIC_KEY, menuItem2.getMnemonic());
        // setto l'action del menuItem
        menuItem2.setAction(historyTradesTickerAction);
        GuiConstants.setMenuIcon(menuItem2,(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_OBO_HISTORY_TRADES_TICKER"));
        menuItem2.setToolTipText(null);
        
        String[] idList3 =   
        { 
            "COMPANY_SUPERVISOR",   
            "LSEG_DER",
            "LSEG_DER_INTRADAY_TRADES"
        };

        // Unlike the action-bound items, the intraday item keeps its own text and mnemonic and
        // only gains an icon and a listener; it reuses the history-trades icon key.
        JMenuItem menuItem3=  getMenuItem(idList3); 
        GuiConstants.setMenuIcon(menuItem3,(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_OBO_HISTORY_TRADES_TICKER"));
        menuItem3.addActionListener(new IntradayTradesMenuListener(this));
        
      String[] idList6 =   
      { 
          "COMPANY_SUPERVISOR",   
          "LSEG_DER",
          "LSEG_DER_GLOBAL_CANCELLATION"
      };
      // cerco il menu corrispondente all'ID
      JMenuItem menuItem6=  getMenuItem(idList6);
      String name6= menuItem6.getText();
      // istanzio la globalCancellationAction e associo il nuovo gestore degli eventi
      this.globalCancellationAction = new ListenerAction(name6 ,null,"",name6,new GlobalCancellationActionListener(this));
      this.globalCancellationAction.putValue(Action.MNEMONIC_KEY, menuItem6.getMnemonic());
      // setto l'action del menuItem
      menuItem6.setAction(globalCancellationAction);
      GuiConstants.setMenuIcon(menuItem6,(ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_OBO_GLOBAL_CANCELLATION"));
      menuItem6.setToolTipText(null);
      
        setSaveFrameAvaiable(true);
        // istanzio il gestore degli allori di configurazione
        ConfigListener stambecco = new ConfigListener(this,this);
        // recupero le configurazioni
        List markets = service.getMarkets(getToolID());
        // Every market the tool may use is registered with the encoder before anything can be
        // sent, since send passes some subscriptions through encoder.encode.
        for (Iterator i = markets.iterator(); i.hasNext();)
            encoder.registerMarket((Market) i.next());
        // Member and trader configuration receive the same market list and ConfigListener, each
        // with its own copy of the tool unit.
        configMember = MemberConfig.getInstance(markets,stambecco,getToolUnit().copy());
        
        configTrader = TraderConfigManager.getInstance(markets,stambecco,getToolUnit().copy());
        
        marketFirms =  FirmsQuery.create("MKT_FIRMS", this,getToolUnit().copy());
        
        marketFirms.setMarkets(markets);//per recuperare i membri dei mercati al quale l'utente ˆ abilitato
        marketFirms.load(getMemberName(), getUserName());
        
        // Instruments are loaded after the configuration objects, and startupExecuted follows as
        // the final step.
        loadInstruments();

        startupExecuted();
        
    }    

    
    

    /**
     * Wraps the update in a BookUpdateRunnable and hands it to GuiConstants.runOnEdt, so the book
     * view is updated through the GUI helper rather than directly on the caller's thread.
     */
    final void runBookUpdate(Instrument instrument)
    {
            BookUpdateRunnable runnable = new BookUpdateRunnable(this,instrument);
            GuiConstants.runOnEdt(runnable);
    }
 
    
    
    @Override
    public void brokerMessage(BrokerMessage msg)
    {
        // Only OBO_BOOK messages, the type subscribed in initialize, are acted on; every other
        // type is ignored. The instrument is looked up from the message's Market and InstrumentID
        // fields.
        if(msg.getType().equals("OBO_BOOK"))
        {
            String instrumentID=(String)msg.get("InstrumentID");
            String marketCode=(String)msg.get("Market");
            Instrument instrument=null;
            instrument = InstrumentRegistry.getInstrument(marketCode, instrumentID);
            runBookUpdate(instrument);
        }
    }



    
    /**
     * Collects the instruments of every market that GuiConstants accepts as supported and sorts
     * them by natural order. It publishes them as an unmodifiable list in the static
     * ColumnConstants.instruments, replacing any earlier list. Example: market A (supported, 3
     * instruments) and market B (not supported) give a list of 3.
     */
    private void loadInstruments()
    {
        List instruments = new ArrayList();
        for (Iterator iterator = service.getMarkets(getToolID()).iterator(); iterator.hasNext();)
        {
            Market market = (Market) iterator.next();
            if (GuiConstants.isSupportedMarket(market.marketName))
                instruments.addAll(service.getInstruments(market));
        }

        // Collections.sort needs the instruments to be mutually Comparable; otherwise it throws
        // ClassCastException.
        Collections.sort(instruments);
        ColumnConstants.instruments = Collections.unmodifiableList(instruments);

    }   
    
    
    /**
     * A serialNumber of -1 means a new frame: the default serial is kept and the frame is shown at
     * 900x600. Any other value restores a saved window: that serial is set on the frame, which is
     * not shown here, and the caller then applies the saved settings. The title comes from the
     * orders action's NAME.
     */
    final MemberOrdersToolFrame openMemberOrdersFrame(long serialNumber)
    {
        String name = (String)ordersListAction.getValue(Action.NAME);
        
        ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OBO_MEMBER_ORDERS");
        
        MemberOrdersToolFrame memberOrdersToolFrame = new MemberOrdersToolFrame();
        memberOrdersToolFrame.setType("ordersList");

        if (serialNumber != -1L)
            memberOrdersToolFrame.setToolFrameSerialNumber(serialNumber);
        
        init(memberOrdersToolFrame);

        memberOrdersToolFrame.setIcon(icon);
        memberOrdersToolFrame.setTitle(name);
        memberOrdersToolFrame.initDataComponents(configMember,this);

        if(serialNumber == -1L)
            showMemberOrdersFrame(memberOrdersToolFrame);
            
        
        return memberOrdersToolFrame;
    }

    private void showMemberOrdersFrame(MemberOrdersToolFrame memberOrdersToolFrame)
    {
        // Fixed size, centred on screen through setLocationRelativeTo(null), then made visible.
        memberOrdersToolFrame.setSize(900, 600);
        memberOrdersToolFrame.setLocationRelativeTo(null);
        memberOrdersToolFrame.setVisible(true);
    }

     
    /**
     * Uses the same -1 convention as openMemberOrdersFrame. New tickers open at 1100x600, and data
     * components are set up from the member configuration.
     */
    final TradesTickerToolFrame openTradesTickerFrame(long serialNumber)
    {
        String name = (String)tradesTickerAction.getValue(Action.NAME);
        ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OBO_TRADES_TICKER");

        TradesTickerToolFrame tradesTickerToolFrame = new TradesTickerToolFrame();
        tradesTickerToolFrame.setType("tradesTicker");

        if (serialNumber != -1L)
            tradesTickerToolFrame.setToolFrameSerialNumber(serialNumber);
        
        init(tradesTickerToolFrame);
        
        tradesTickerToolFrame.setIcon(icon);
        tradesTickerToolFrame.setTitle(name);
        
        tradesTickerToolFrame.setUpDataComponents(configMember,this);
        
        if(serialNumber == -1L)
            showTradesTickerFrame(tradesTickerToolFrame);
        
        return tradesTickerToolFrame;
        
    }
    
    private void showTradesTickerFrame(TradesTickerToolFrame tradesTickerToolFrame)
    {
        tradesTickerToolFrame.setSize(1100, 600);
        tradesTickerToolFrame.setLocationRelativeTo(null);
        tradesTickerToolFrame.setVisible(true);
    }
 
    /**
     * Always opens a new frame, with no serial restore. It builds its content from this tool, is
     * sized by pack, and is then made non-resizable and centred.
     */
    final void openGlobalCancellationFrame()
    {
     
       String name = (String)globalCancellationAction.getValue(Action.NAME);
       ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OBO_GLOBAL_CANCELLATION");

       GlobalCancellationToolFrame globalCancellationToolFrame = new GlobalCancellationToolFrame();
       globalCancellationToolFrame.setType("globalcancellation");

       init(globalCancellationToolFrame);
       
       globalCancellationToolFrame.setIcon(icon);
       globalCancellationToolFrame.setTitle(name);
       
       
       globalCancellationToolFrame.buildContent(this);
       // pack runs after buildContent so the computed size fits the components just built.
       globalCancellationToolFrame.pack();

       
       globalCancellationToolFrame.setResizable (false);
       globalCancellationToolFrame.setLocationRelativeTo(null);
       globalCancellationToolFrame.setVisible(true);
       
    }
    
    

    /**
     * Uses the same -1 convention as the other restorable frames. The title is taken from the
     * history-trades action.
     */
    final HistoryTradesTickerToolFrame openHistoryTradesFrame(long serialNumber)
    {

        String name = (String)historyTradesTickerAction.getValue(Action.NAME);
        ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OBO_HISTORY_TRADES_TICKER");

       
        HistoryTradesTickerToolFrame historyTradesTickerToolFrame = new HistoryTradesTickerToolFrame();
        historyTradesTickerToolFrame.setType("historyTradesTicker");
        
        if (serialNumber != -1L)
            historyTradesTickerToolFrame.setToolFrameSerialNumber(serialNumber);
        
        init(historyTradesTickerToolFrame);
 
        historyTradesTickerToolFrame.setIcon(icon);
        historyTradesTickerToolFrame.setTitle(name);
        historyTradesTickerToolFrame.setUpDataComponents(configMember,this);
                    
        if(serialNumber == -1L)
            showHistoryTradesFrame(historyTradesTickerToolFrame);
        
        return historyTradesTickerToolFrame;

    }
    
    
    private void showHistoryTradesFrame(HistoryTradesTickerToolFrame historyTradesTickerToolFrame)
    {
        historyTradesTickerToolFrame.setSize(1100, 600);
        historyTradesTickerToolFrame.setLocationRelativeTo(null);
        historyTradesTickerToolFrame.setVisible(true);
    }
    

    
    /**
     * Opens a fresh intraday view with serial -1 and the member configuration. Saved views are
     * instead rebuilt in _onInquireData with their stored serial.
     */
    final void openIntradayTradesFrame()
    {
        PositionData ottfintra;
        ottfintra = new PositionData("IntradayTrades",this,this.getToolUnit().copy(),"Intraday Trades",-1L,configMember);
        ottfintra.show();
    }
    
    /**
     * Runs the refresh inline when already on the event dispatch thread, so it takes effect before
     * this method returns. From any other thread it is queued with invokeLater, keeping Swing work
     * on that thread.
     */
    final void refreshOrders()
    {
        Runnable runnable = new RefreshOrdersRunnable(this);
        if (SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            SwingUtilities.invokeLater(runnable);
    }
    
    /**
     * Same threading rule as refreshOrders, applied to the trade views.
     */
    final void refreshTrades()
    {
        Runnable runnable = new RefreshTradesRunnable(this);
        if (SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            SwingUtilities.invokeLater(runnable);
    }

    // apre il dialogo per l'inserimento di nuovi ordini/quote
    final void openOrdersEntry()
    {
        // Opens the entry dialog with a fresh OrderMessage, passing this tool as both listeners.
        // Any exception is printed to standard error and not passed to the caller.
        try
        {
            GOrderEntryController.open(null,new OrderMessage(),getToolInstance(),this,this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    // router per la gestione degli eventi sulle DataComponent
    // recupero il DataComponent di riferimento
    private DataComponent routeToDataComponent(ToolIdentifier toolIdentifier, ReceiveMessage dl)
    {
        // Logs the whole message at INFO, then reads the DTCMP property of the identifier. It
        // returns null when the property is absent, or when no component is registered under it,
        // which is also logged as a warning. Otherwise the message performs itself on that
        // component and the component is returned. Callers read null as "not routed". Example:
        // DTCMP "7" with a component registered under the key "7" calls dl.perform on it and
        // returns it.
        if (isLog(Level.INFO))
        {
            log(Level.INFO, dl.toString());
        }
        String DCMP_ID = toolIdentifier.getProperty("DTCMP");
        // se non recupero un ID, quindi non ho il riferimento alla DC, non faccio nulla
        if (DCMP_ID == null)
        {
            return null;
        }
        // recupero la DC di riferimento
        DataComponent dc = (DataComponent) dataComponent.get(DCMP_ID);
        if (dc != null)
            dl.perform(dc);
        else
        {
            log(Level.WARNING, "Data Component not found");
        }
        return dc;
    }
    
    // callback dei dati di inquiry: instrada al DataComponent oppure riapre i frame salvati
    @Override
    public void _onInquireData(ToolIdentifier toolIdentifier, Delivery ndn, boolean first, String ds, String type, String message, boolean subscribed, long toolSerial, long transactionSerial, ReceiveMessage dl)
    {
        //recupero il DataComponent di riferimento
        DataComponent dc = routeToDataComponent(toolIdentifier, dl);
        // A reply that reached a component is finished here; only unrouted replies may go on to
        // restore frames or report status.
        if (dc != null)
            return;

        // Frame inquiries restore saved windows, and only on the first delivery; later deliveries
        // are ignored.
        if (type.equals(GuiConstants.FRAME_INQUIRY_TYPE))
        {
            if(first && type.equals(GuiConstants.FRAME_INQUIRY_TYPE))
            {
                // recupero la stringa con le preferenze utente
                Properties properties = PropertyParser.parse(message, Constants.DELIMITER);
                // recupero la stringa identificativo del frame da aprire
                String frameType = properties.getProperty(GuiConstants.FRAME_NAME_KEY);
           
                // recupero l'eventuale serialNumber
                String serialNumberString = properties.getProperty("wndID");
                // -1 means "no saved serial". A missing or non-numeric wndID leaves it at -1, so
                // the open methods create and show a new frame instead of restoring one. Example:
                // wndID=42 restores serial 42, while wndID=abc opens a new frame.
                long serialNumber =-1L;
                if (serialNumberString != null && serialNumberString != null)
                {
                    try
                    {
                        serialNumber = Long.parseLong(serialNumberString);
                    }
                    catch (NumberFormatException nfe)
                    {
                    }
                }
                // Picks the frame by its saved type name, and an unmatched type opens nothing.
                // Book and intraday views restore themselves from the whole message, while tickers
                // and order lists are opened first and then given the message through
                // applySettings.
                if (frameType.equals("OBO Book"))
                    new OBOOrderBookController("OBOPrivilegedBook",this,getToolUnit().copy(),serialNumber,true).restoreBook(message);
                else if(frameType.equals(IntradayTradesConstants.intradayTradesTitle))
                    new PositionData("IntradayTrades",this,this.getToolUnit().copy(), "Intraday Trades", serialNumber,configMember).restoreStatus(message);
                else if (frameType.equals("tradesTicker"))
                {
                    // si deve aprire il tradesTicker
                    TradesTickerToolFrame tradesTicker = openTradesTickerFrame(serialNumber);
                    // After the saved layout is applied, user settings are requested for the
                    // frame's actual serial. When the saved serial was -1, that is the serial the
                    // new frame was given.
                    tradesTicker.applySettings(message);
                    
                    // carico le impostazioni dell'utente per il serialNumber
                    loadUserSettings(GuiConstants.USER_SETTINGS_KEY, "user=" + getUserName() + ";wndID="+ tradesTicker.getToolFrameSerialNumber() + Constants.DELIMITER); 
                }
                else if (frameType.equals("historyTradesTicker"))
                {
                    // si deve aprire la historyTradesTicker
                    HistoryTradesTickerToolFrame historyTradesTicker = openHistoryTradesFrame(serialNumber);
                    historyTradesTicker.applySettings(message);
                    
                    // carico le impostazioni dell'utente per il serialNumber
                    loadUserSettings(GuiConstants.USER_SETTINGS_KEY, "user=" + getUserName() + ";wndID="+ historyTradesTicker.getToolFrameSerialNumber() + Constants.DELIMITER); 
                }
                else if (frameType.equals("ordersList"))
                {
                    // si deve aprire la MemberOrdersToolFrame
                    MemberOrdersToolFrame tradesTicker = openMemberOrdersFrame(serialNumber);
                    tradesTicker.applySettings(message);
                    
                    // carico le impostazioni dell'utente per il serialNumber
                    loadUserSettings(GuiConstants.USER_SETTINGS_KEY, "user=" + getUserName() + ";wndID="+ tradesTicker.getToolFrameSerialNumber() + Constants.DELIMITER); 
                }                
            }
            return;
        }
        if (type.equals(GuiConstants.FRAME_STATUS_TYPE))
        {
            if (first)
            {
                // Status replies are applied later on the event dispatch thread, only for the
                // first delivery, and carry the subscribed flag.
                FrameStatusRunnable fsr = new FrameStatusRunnable(this, message, subscribed);
                SwingUtilities.invokeLater(fsr);
            }
        }

    }

    // callback di notifica di inquiry
    @Override
    public void _onInquireNotify(ToolIdentifier toolIdentifier, Delivery ndn, boolean fault,
            String message, String type, long toolSerial, long transactionSerial, ReceiveMessage dl)
    {
        //recupero il DataComponent di riferimento
        DataComponent dc = routeToDataComponent(toolIdentifier, dl);
        // Inquiry notifications that reach no component are dropped after the warning logged by
        // the router.
        if (dc != null)
            return;           
    }
    
    // callback per la sottomissione di inquery
    @Override
    public void _onSubmitNotify(ToolIdentifier toolIdentifier, Delivery ndn, boolean fault, String message, String type, long toolSerial, long transactionSerial, ReceiveMessage dl)
    {
        // Submit notifications are only routed; the router's return value is not needed here.
        routeToDataComponent(toolIdentifier, dl);
    }

    /**
     * This callback, like the subscription-notify, subscription-status, unit-status and
     * unsubscribe callbacks below, only routes to a data component. A reply with no matching
     * component is logged and dropped.
     */
    @Override
    public void _onSubscribeData(ToolIdentifier toolIdentifier, Delivery ndn, boolean subscribed, String message, String type, String subscriber, long toolSerial, long transactionSerial, final ReceiveMessage dl)
    {
        //recupero il DataComponent di riferimento
        DataComponent dc = routeToDataComponent(toolIdentifier, dl);
        if (dc != null)
            return;
    }

    @Override
    public void _onSubscribeNotify(ToolIdentifier toolIdentifier, Delivery ndn, boolean subscribed, String message, String type, long toolSerial, long transactionSerial, ReceiveMessage dl)
    {
        //recupero il DataComponent di riferimento
        DataComponent dc = routeToDataComponent(toolIdentifier, dl);
        if (dc != null)
            return;
    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier toolIdentifier, Delivery ndn, boolean subscribed, String message, String type, String subscriber, long toolSerial, long transactionSerial, ReceiveMessage dl)
    {
        //recupero il DataComponent di riferimento
        DataComponent dc = routeToDataComponent(toolIdentifier, dl);
        if (dc != null)
            return;
    }

    @Override
    public void _onTrspEvent(TrspEvent event)
    {
        // Transport events are handled entirely by the base class.
        super._onTrspEvent(event);
    }

    @Override
    public void _onUnitStatusData(ToolIdentifier toolIdentifier, Delivery ndn, String name, long toolSerial, ReceiveMessage dl)
    {
        //recupero il DataComponent di riferimento
        DataComponent dc = routeToDataComponent(toolIdentifier, dl);
        if (dc != null)
            return;
    }

    @Override
    public void _onUnsubscribeNotify(ToolIdentifier toolIdentifier, Delivery ndn, boolean fault, String message, long toolSerial, long transactionSerial, ReceiveMessage dl) {
        //recupero il DataComponent di riferimento
        DataComponent dc = routeToDataComponent(toolIdentifier, dl);
        if (dc != null)
            return;
    }

    // verifica se il livello di log e' attivo
    @Override
    public boolean isLog(Level level)
    {
        // Asks AppLogger using the LOGGER_NAME set by initialize, letting callers skip building
        // log strings when the level is off.
        return AppLogger.isLoggable(LOGGER_NAME, level);
    }
  
    @Override
    public void lock(DataComponent dataComponent)
    {
    }

    // stampa la stringa per il log
    @Override
    public void log(Level level, String logString)
    {
        // Writes through the same logger name as isLog, so the two stay consistent.
        AppLogger.log(LOGGER_NAME, level, logString);
    }

    // registra il DataComponent e invia il messaggio al server
    @Override
    public void send(DataComponent dataComponent, SendMessage message)
    {
        // Registers the sender first, so a reply carrying its id under DTCMP can be routed as soon
        // as it arrives; onOrderAdded ignores a repeat registration. Only a SubscribeMessage whose
        // delivery names service "20" goes through encoder.encode; every other message goes out
        // unchanged and is logged at INFO after sending.
        onOrderAdded(dataComponent);
        // the encoder takes the subscriptions that name their disseminator (service 20); the bus's (300) go as built
        sendMessageToServer(message instanceof SubscribeMessage && "20".equals(((SubscribeMessage) message).getDelivery().getServiceID()) ? encoder.encode(message) : message);
        if (isLog(Level.INFO))
        {
            log(Level.INFO, message.toString());
        }
    }

    @Override
    public void unlock(DataComponent dataComponent)
    {
    }
    
    
    @Override
    public ToolInstance getToolInstance()
    {
        // Returns this tool, which openOrdersEntry passes to the dialog as its owning instance.
        return this;
    }
    
    // controlla se il mercato e' abilitato
    @Override
    public boolean isInstrumentEnabled(Market market) {
        // A null market is never enabled, and neither is the market named "BB"; any other market
        // depends on service.isMarketAvailable for this tool. Example: "BB" gives false without
        // asking the service.
        if(market!=null)
            return !market.marketName.equals("BB") && service.isMarketAvailable(getToolID(), market);
        return false;
    }
    
    @Override
    public void onOrderRemoved(DataComponent dataComponent)
    {
        // Removes by id; an id that is not registered leaves the map unchanged.
        this.dataComponent.remove(dataComponent.getDataComponentID());
    }

    @Override
    public void onOrderAdded(DataComponent dataComponent)
    {
        // The first registration wins: a second component with the same id does not replace the
        // one already mapped.
        if (!this.dataComponent.containsKey(dataComponent.getDataComponentID()))
            this.dataComponent.put(dataComponent.getDataComponentID(), dataComponent);
    }
    
     
    
    @Override
    public void init(ToolFrame toolFrame)
    {
        super.init(toolFrame);
    }
    
    @Override
    public MemberConfig getMemberConfig()
    {
        return configMember;
    }
    
    @Override
    public TraderConfigManager getTraderConfig()
    {
        return configTrader;
    }

    // closeable del dialogo 
    @Override
    public void onOrderEntryClosed(GOrderEntryController gOrderEntryController)
    {

        
    }

    @Override
    public void removeOrdersEntryComponents(GOrderEntryController gOrderEntryController) {
        // Unregisters each child controller of the order-entry dialog, so routeToDataComponent no
        // longer finds them. An empty array removes nothing.
        DataComponent[] dataComponentArray=gOrderEntryController.getChildControllers();
        for(int i=0;i < dataComponentArray.length;i++)
        {
            onOrderRemoved(dataComponentArray[i]);
        }
        
    }
}
