package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketCheckBoxState;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketNewsTickerCommonFrame;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import unnamed.NumberUtils;
import unnamed.UnitDeliveryKey;
import unnamed.OrderEventListener;
import unnamed.TableDescriptor;
import unnamed.TextSource;
import unnamed.ToolBarButton;
import unnamed.DateFilter;
import unnamed.FilterPanelFactory;
import unnamed.FilterManager;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;
import unnamed.Constants;

/**
 * Implements the Messages Tool Frame
 */
public class MarketMessagesToolFrame extends MarketNewsTickerCommonFrame implements MarketMessagesListener {
    
    private FrameResizeListener toolBarBookComponentListener;
    
    
    /**
     * This is the table descriptor ID passed to getTableDescriptor.
     */
    private final static String MKTMESSAGES_TABLE_ID = "14";
    
    // whether the toolbar is shown
    boolean toggleView = !Constants.isTpMode();
    
    private int toolID;
    
    OrderEventListener watcherFrameListener;
    
    private static final String KEY_NAME = "MessageID",
            MESSAGE_TIME_FILTER_NAME = "MessageTime",
            MESSAGE_TIME = "MessageTime",
            MESSAGE_MARKET_FILTER_NAME = "Market",
            MESSAGE_MARKET = "Market",
            MESSAGE_TYPE_FILTER_NAME = "MessageType",
            MESSAGE_TYPE = "MessageType",
            MESSAGE_TEXT = "MessageText",
            semicolonToken = String.valueOf((char)28),
            pairSeparator = ";",
            equalsToken = String.valueOf((char)29),
            valueSeparator = "=";
    
    private static final String MESSAGE_TIME_COL_NAME = "MessageTime";
    
    
    /**contains assocs key message = MessageHolder subscribed from the table*/
    private Map subs;
    
    public static final String SUB_KEY = "subKey";
    
    /**shared date format */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SS");
    
    /**
     * Panels Manager implementing the FilterPanel for specific use
     */
    private FilterManager filterManager;
    
    /** Frame showing the full message */
    protected MarketMessagesDialog marketMessagesProperty;
    
    /**  scrollPane used by table. */
    protected JScrollPane tableScroolPane;
    
    private Point scrollPosition;
    
    private Date[] dateFilter;
    
    private java.util.List marketFilter;
    
    private java.util.List typeFilter;
    
    private boolean boolFilter;
    
    private java.util.Set activeTab;
    
    /**Property button in the toolbar */
    protected ToolBarButton propertyButton;
    
    /**MenuItem in the Configuration alternative to Property button of toolBar*/
    protected JMenuItem menuItemPropertyButton;
    
    private static TableDescriptor marketMessagesTableDescriptor;
    
    public final static String gif_MARKET_MESSAGES = "gif_MARKET_MESSAGES";
    public static void initStatics() {
    }
    
    static {
        initStatics();
    }
    
    
    /**
     * Creates a new MarketMessagesToolFrame instance
     *
     */
    public MarketMessagesToolFrame() {
        
        // initializes the frame
        initFrame();
        
        // sets frame default attributes
        setSize(640,480);
        setResizable(false);
        
        resetFilters();
        
        addComponentListener(new ChangeTracker(this));
        
        // Create a specific map to check which Keys already have been subscribed
        subs = new HashMap();
        
    }
    private void resetFilters() {
        dateFilter = new Date[2];
        marketFilter = new ArrayList();
        typeFilter = new ArrayList();
        activeTab = new HashSet();
    }
    private void logMessage(Level level, String msg) {
    }
    
    public void initWithWatcher(OrderEventListener wl, String defName) {
        watcherFrameListener = wl;
        // description of the table columns
        if (MarketMessagesToolFrame.marketMessagesTableDescriptor == null) {
            // The descriptor is static and is loaded only the first time. Later frames reuse it
            // whatever defName they pass.
            MarketMessagesToolFrame.marketMessagesTableDescriptor = service.getTableDescriptor(defName,
                    MKTMESSAGES_TABLE_ID);
        }
        // The layout needs the descriptor, because setupFilters and createTable read it. It must
        // therefore be built after the descriptor is loaded.
        buildLayout();
    }
    /**
     * builds components layout
     */
    private void  buildLayout() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(0,0));
        
        // set the default close operation
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new FrameCloseListener(this));
        
        // built a panel with components for real layout
        final JPanel crp = new JPanel(new BorderLayout());
        
        // setup filters
        setupFilters();
        
        // buils the menu bar
        setJMenuBar(createMenuBar());
        
        // builds the toolBar
        crp.add(createToolBar());
        contentPane.add(crp,BorderLayout.NORTH);
        // install the component resizer
        toolBarBookComponentListener = new FrameResizeListener(this);
        crp.addComponentListener(toolBarBookComponentListener);
        
        // builds the queue window
        gTable = createTable();
        setupTable(gTable);
        tableScroolPane = new JScrollPane(gTable);
        contentPane.add(tableScroolPane,BorderLayout.CENTER);
        
        // Builds the property window
        marketMessagesProperty = new MarketMessagesDialog(this,false,getToolInstance(),this);
        marketMessagesProperty.setLocationRelativeTo(this);
        marketMessagesProperty.setTitle(ToolInstance.getStringProperty(getToolInstance(),"MESSAGE_PROPERTY"));
    }
    
    /**
     * Build the toolbar used in the frame
     */
    private JPanel createToolBar() {
        
        JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        toolBar = new JToolBar(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_TOOLBAR_TICKER"),SwingConstants.HORIZONTAL);
        toolBar.setVisible(toggleView);
        toolBarPanel.add(toolBar);
        
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toolBar.add(buttonsPanel);
        
        ToolBarButton btn;
        
        btn = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolInstance().getPropertiesName(),"gif_ICON_MARKETS"));
        btn.setToolTipText(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_MARKETS"));
        btn.addActionListener(new ToolbarActionListener(this));
        buttonsPanel.add(btn);
        
        // do not enable markets button if there are not markets/
        btn.setEnabled(mktPopup.getComponentCount() > 0);
        
        // add a filter button
        btn = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolInstance().getPropertiesName(),"gif_FILTER"));
        filterTitle = ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_FILTER");
        btn.setToolTipText(filterTitle);
        btn.addActionListener(new PrintActionListener(this));
        buttonsPanel.add(btn);
        
        // add a separator
        buttonsPanel.add(new JSeparator());
        
        // add an option button
        btn = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolInstance().getPropertiesName(),"gif_OPTIONS"));
        btn.setToolTipText(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_OPTION"));
        btn.addActionListener(new RefreshActionListener(this));
        buttonsPanel.add(btn);
        
        //TOGGLE VIEW
        btn = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolInstance().getPropertiesName(),"gif_TOGGLE_VIEW"));
        btn.setToolTipText(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_TOGGLE_VIEW"));
        btn.addActionListener(new ReloadAllActionListener(this));
        buttonsPanel.add(btn);
        
        // adds a property button
        propertyButton = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(getToolInstance().getPropertiesName(),"gif_PROPERTY"));
        propertyButton.setToolTipText(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PROPERTY"));
        propertyButton.addActionListener(new ExportAllActionListener(this));
        // The property button and its menu item start disabled. The selection listener is expected
        // to enable them once a row is selected.
        propertyButton.setEnabled(false);
        buttonsPanel.add(propertyButton);
        
        toolBarPanel.add(Box.createVerticalStrut(5));
        
        return toolBarPanel;
    }
    
    
    /**
     * Creates the menu bar used in the frame
     */
    private JMenuBar createMenuBar() {
        
        JMenuBar menuBar = new JMenuBar();
        
        JMenu menu = new JMenu(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_MENU_CONFIGURATION"));
        menuBar.add(menu);
        
        JMenu submenu = new JMenu(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_MARKETS"));
        fillMarketsMenu(submenu);
        submenu.addMouseMotionListener(new TableMouseMotionListener(this));
        menu.add(submenu);
        
        //menu markets
        submenu.setEnabled(mktPopup.getComponentCount() > 0);
        
        // menu item
        JMenuItem item = getJMenuItem("Filter",ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_FILTER"));
        item.addActionListener(new SearchActionListener(this));
        menu.add(item);
        
        menu.addSeparator();
        
        item = getJMenuItem("Options",ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_OPTION"));
        item.addActionListener(new FetchActionListener(this));
        menu.add(item);
        
        menu.addSeparator();
        
        item = getJMenuItem("Toggle View",ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PRCNFO_TOGGLE_VIEW"));
        item.addActionListener(new ReloadActionListener(this));
        menu.add(item);
        menu.addSeparator();
        
        // Adds the property menu item (same as property button of toolBar)
        menuItemPropertyButton = new JMenuItem(ResourceBundleRegistry.getString(getToolInstance().getPropertiesName(),"PROPERTY"));
        menuItemPropertyButton.addActionListener(new ExportActionListener(this));
        menuItemPropertyButton.setEnabled(false);
        menu.add(menuItemPropertyButton);
        
        return menuBar;
    }
    
    
    /**
     * Shows the message properties for the selected row
     */
    final void showSelectedRow() {
        
        int selectedRow = gTable.getSelectedRow();
        if (selectedRow != -1) {
            showRowProperties(selectedRow);
        }
    }
    
    /**
     * Show the filter and implements operations for filtering
     */
    @Override
    protected void showFilter() {
        filterManager.showDialog(filterTitle);
    }
    
    
    /**
     * Method used to fill in panel filters with the corret values
     */
    private void setupFilters() {
        ContainerSettings containerSettings = marketMessagesTableDescriptor.getContainerSettings();
        TextSource textSource = marketMessagesTableDescriptor.getTextSettings();
        
        filterManager = new FilterManager(this,containerSettings,textSource);
        
        filterManager.addListener(this);
        
        java.util.List filterNames = new ArrayList();
        filterNames.add(MESSAGE_TIME_FILTER_NAME);
        filterNames.add(MESSAGE_MARKET_FILTER_NAME);
        // The names and the panel class lists are matched by position. The type filter is added to
        // both only in TP mode, so the two lists stay the same length.
        if (Constants.isTpMode()) {
            filterNames.add(MESSAGE_TYPE_FILTER_NAME);
        }
        
        java.util.List filterClassNames = new ArrayList();
        filterClassNames.add(DateFilter.class.getName());
        filterClassNames.add(FilterPanelFactory.class.getName());
        if (Constants.isTpMode()) {
            filterClassNames.add(FilterPanelFactory.class.getName());
        }
        
        filterManager.createPanels(filterNames,filterClassNames);
        
        // create and add filters
        Comparator dateComparator = marketMessagesTableDescriptor.getComparator(MESSAGE_TIME_COL_NAME);
        
        // The initial time range runs from now to now.
        addTimeFilter(new Date(),new Date(),dateComparator,
                MESSAGE_TIME,MESSAGE_TIME_FILTER_NAME,filterManager);
        
        // build the available list of selectable markets
        java.util.List selectedMarkets = new ArrayList();
        java.util.List filterMarkets = service.getMarkets(getToolInstance().getPropertiesName());
        java.util.List markets = new ArrayList();
        for (Iterator iter = filterMarkets.iterator(); iter.hasNext();) {
            Market element = (Market) iter.next();
            markets.add(element.marketName);
        }
        
        addListFilter(selectedMarkets,markets,MESSAGE_MARKET,
                MESSAGE_MARKET_FILTER_NAME,filterManager);
        
        if (Constants.isTpMode()) {
            selectedMarkets = new ArrayList();
            markets = new ArrayList();
            for (Iterator iter = MarketMessages.typeIterator(); iter.hasNext();) {
                String msgType = (String) iter.next();
                markets.add(msgType);
            }
            addListFilter(selectedMarkets,markets,MESSAGE_TYPE,
                    MESSAGE_TYPE_FILTER_NAME,filterManager);
        }
    }
    private void addListFilter(java.util.List selectedMarkets,
            java.util.List markets,String columnName,String filterName,FilterManager fm) {
        fm.setPanelObjects(filterName,new Object[] {selectedMarkets,columnName,markets});
    }
    
    
    /**
     * Sets the time Filters on the Manager
     *
     * @param dateFrom Initial date
     * @param dateTo ending date
     * @param comparator comparator for comparing
     */
    private void addTimeFilter(Date dateFrom,Date dateTo,
            Comparator comparator,String colName,String filterName,FilterManager fm) {
        fm.setPanelObjects(filterName,new Object[] {dateFrom,dateTo,comparator,colName});
    }
    
    /**
     * @param c Container to add the listener to
     * @param listener listener to add
     */
    private void addKeyListenerRecursively(Container c,KeyAdapter listener) {
        c.addKeyListener(listener);
        // This walks the whole component tree, so every nested container gets the same listener
        // instance.
        for (int i = 0; i < c.getComponents().length; i++) {
            Component child = c.getComponents()[i];
            if (child instanceof Container) {
                addKeyListenerRecursively((Container)child,listener);
            }
        }
    }
    
    
    /**
     * Method used to create the table using with the help of TableFactory class
     * 
     * @return Table's reference in ConfigurableTable
     */
    private GTable createTable() {
        // The model is keyed on MessageID, so each message ID maps to at most one row.
        KeyedTableModel table_model = new KeyedTableModel(KEY_NAME);
        
        // Add the column_key to the model
        table_model.addColumn(KEY_NAME);
        
        GTable configurableTable = TableFactory.createTable(
                MarketMessagesToolFrame.marketMessagesTableDescriptor,table_model,true,null,
                null,true);
        
        configurableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Pressing Escape clears the table selection.
        NumberUtils.installClearSelectionKey(configurableTable,KeyEvent.VK_ESCAPE);
        
        configurableTable.getSelectionModel()
        .addListSelectionListener(new SelectionChangeListener(this));
        
        configurableTable.addGTableListener(new MessageTableSorter(this,
                configurableTable));
        
        // add mouse listener
        configurableTable.addMouseListener(new TableDoubleClickListener(this));
        
        registerTable(configurableTable);
        
        return configurableTable;
    }
    
    /**
     * Shows the popup of markets
     *
     * @param ae event
     */
    @Override
    protected void showMarketsPopup(ActionEvent ae) {
        final Component source = (Component) ae.getSource();
        // show popup
        mktPopup.show(source,0,source.getSize().height);
    }
    
    /**
     * Associates thePopup menu to the MenuItem
     *
     * @param me mouse event performed on menu
     */
    @Override
    protected void setMarketsPopupInvoker(MouseEvent me) {
        JMenuItem menuItem = (JMenuItem) me.getComponent();
        mktPopup.setInvoker(menuItem);
    }
    
    /**
     * Opens the table options
     */
    @Override
    protected void showOptions() {
        gTable.openSettings();
    }
    
    /**
     * Shows/Hides the toolbar
     */
    @Override
    protected void toggleToolBar() {
        toggleView = !toggleView;
        toolBar.setVisible(toggleView);
    }
    
    /**
     * Removes the rows of a market whose check box changed state
     *
     * @param pce property change event
     */
    @Override
    protected void onMarketCheckChanged(PropertyChangeEvent pce) {
        
        JCheckBoxMenuItem box = ((JCheckBoxMenuItem) pce.getSource());
        
        String mktCode = box.getText();
        // oldVal is the negation of the event's old value, so the condition holds only when old
        // and new are both TRUE and the box is now unselected.
        boolean oldVal = !((Boolean) pce.getOldValue()).booleanValue();
        boolean newVal = ((Boolean) pce.getNewValue()).booleanValue();
        
        if (oldVal && newVal && !box.isSelected()) {
            // clear rows having the same market code
            KeyedTableModel model = ((KeyedTableModel) gTable.getModel());
            
            int size = model.getRowCount();
            
            if (size > 0) {
                // The loop runs from the last row to the first, so removing a row does not shift
                // the indices of rows that have not been visited yet.
                for (int i = size - 1; i >= 0; i--) {
                    Object key = model.getRowKey(i);
                    Object mkt = model.getValueAt(key,MESSAGE_MARKET);
                    if (mktCode.equals(mkt)) {
                        model.removeRow(key);
                    }
                }
            }
        }
    }
    
    
    public void onOrderAccepted(ToolIdentifier customerWindowState,boolean bidder,String msg,
            String marketID) {
    }
    
    public void onOrderSuspended(ToolIdentifier customerWindowState,boolean bidder,String marketID) {
    }
    
    @Override
    public void onOrderInserted(ToolIdentifier customerWindowState,boolean status,String msg,
            String userToken,String topic) {
        
        if (topic.equals(MarketMessages.notifyExMarkerStatusTopic)){
            System.out.println();
        }
        
        String objId = customerWindowState.getProperty("OBJ_ID");
        // The holder is looked up by the OBJ_ID that the subscription stored on its window state;
        // a message for a subscription no longer (or never) registered in subs is ignored.
        MessageHolder holder = (MessageHolder) subs.get(objId);
        
        if (holder != null) {
            handleMessage(msg, holder, topic);
        }
        
    }
    
    
    private void handleMessage(String msg, MessageHolder holder, String topic) {
        // create a new property
        Properties properties = PropertyParser.parse(msg,';');
        
        // replace special characters with semicolon and equals sign
        for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
            Object key = iter.next();
            // Pairs are parsed on ';' first, so any ';' or '=' inside a value arrives as the token
            // characters defined above. They are turned back into ';' and '=' only after parsing,
            // so the parser never splits on them.
            properties.put(key,((String) properties.get(key)).replaceAll(
                    semicolonToken,pairSeparator).replaceAll(
                            equalsToken,valueSeparator));
        }
        
        // create a new map and put the values in it
        Map map = new HashMap(properties);
        // get the market for this first message
        String market = holder.getMarket();
        // get the key for this first message
        String key = null;
        
        // true for an update or an insert of the category time table
        boolean segment = TradeConstants.isMtaTe(market) && (topic.equals("Notify.DS.CategoryTimeTableUpdate") || topic.equals("Notify.DS.CategoryTimeTable"));
        String messageKey = null;
        String time = null;
        
        Object sectorCode = properties.get("SectorCode");
        Object segmentCode = properties.get("SegmentCode");
        if(segment){
            messageKey = buildSegmentKey(topic, sectorCode, segmentCode);
            // get time from map or from table (updates have no time inside, is necessary to recover the time of the insert)
            time = (String)map.get(MESSAGE_TIME);
            if(time == null){
                // Updates carry no MessageTime, so the time is read back from the row the insert
                // created. If no such row exists yet, time stays null and the whole message is
                // dropped.
                time = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(messageKey, MESSAGE_TIME);
            }
        }
        else{
            time = (String) map.get(MESSAGE_TIME);
        }
        
        // check if the time message is not null
        if (time != null) {
            // drop the first 11 characters of long time values
            if (time.length() > 12) {
                // Values longer than 12 characters lose their first 11 characters, so a
                // date-and-time string keeps only its time part. For example, "2020-01-01
                // 10:15:30.25" (22 characters) becomes "10:15:30.25". Values of 12 characters or
                // fewer are left unchanged.
                time = time.substring(11);
                map.put(MESSAGE_TIME,time);
            }
            
            // get the subKey
            key = holder.getText();
            
            String messageText ;
            if (TradeConstants.isMtaTe(market)){
                messageText = MarketMessages.formatMessage(topic,properties,messageKey);

            }
            else{
                messageText = MarketMessages.buildMessageText(topic,properties);
            }
            
            // unknown message types have an empty string
            String messageType = properties.getProperty("MessageType");
            messageType = messageType != null ? messageType : "";
            
            messageType = MarketMessages.getType(topic,messageType);
            
            // build a unique key for every message
            String messageID;
            // Ordinary messages get an ID built from topic, subKey, market, time and text. An
            // identical repeat therefore maps to the same row and is only logged.
            if(!segment)
                messageID = buildMessageId(topic, key, market, time, messageText);
            else{
                messageID = buildSegmentKey(topic, sectorCode, segmentCode);
            }
            
            // fill the map with information for the table
            map.put("Market",market);
            map.put("subKey",key);
            
        
            map.put(MESSAGE_TYPE,messageType);
            map.put(MESSAGE_TEXT,messageText);
            map.put(KEY_NAME,messageID);
            
            // check if the messageID not inside the table
            int row_id = ((KeyedTableModel) gTable.getModel()).getRowByKey(messageID);
            // getRowNum returns -1 when the key is not in the model, which means this is a new
            // row.
            if (row_id == -1) {
                try {
                    ((KeyedTableModel) gTable.getModel()).addRow(map);
                }
                catch (TableException ex) {
                    ex.printStackTrace();
                }
                
            } else {
                // Only segment rows are updated in place. A repeated ordinary message is not
                // written again.
                if(segment){
                    try {
                        ((KeyedTableModel) gTable.getModel()).update(messageID, map);
                    } catch (TableException ex1) {
                        ex1.printStackTrace();
                    }
                }
                else{
                    // row already present: log it and take no action
                    logMessage(Level.SEVERE, "Row Already Inserted " + messageID);
                }
            }
        }
    }
    private String buildSegmentKey(String topic, Object sectorCode, Object SegmentCode) {
        // The key has the form "sector\segment". For example, sector "A1" and segment "S2" give
        // "A1\S2". A null code is appended as the text "null". The topic is not part of this key,
        // so inserts and updates of one segment land on the same row.
        String segmentCode = new StringBuffer().append(sectorCode).append("\\").append(SegmentCode).toString();
        return segmentCode;
    }
    private String buildMessageId(String topic, String key, String market, String time, String messageText) {
        // build a unique key for every message
        String messageID = new StringBuffer().append(topic).append("\\").append(
                key).append("\\").append(market).append("\\").append(time).append("\\").append(
                        messageText).toString();
        return messageID;
    }
    
    @Override
    public void onOrderModified(ToolIdentifier customerWindowState,boolean bidder,
            String msg,String marketIDObtained) {
        String objId = customerWindowState.getProperty("OBJ_ID");
        MessageHolder holder = (MessageHolder) subs.get(objId);
        
        // get the market for the messageHolder
        String market = holder.getMarket();
        
        // re-count the number of subscription messageHolder
        decrementMarketCount(market);
    }
    
    @Override
    public void onOrderRejected(ToolIdentifier customerWindowState,String errDesc) {
        String objId = customerWindowState.getProperty("OBJ_ID");
        MessageHolder holder = (MessageHolder) subs.get(objId);
        if (holder != null) {
            holder.status = errDesc;
        }
    }
    
    @Override
    public void onStatusUpdate(LinkEvent linkEvent) {
        if ("LNK_DOWN".equals(linkEvent.getEvent())) {
            updateLinkStatus(true,linkEvent.getDetail());
        } else {
            updateLinkStatus(false,linkEvent.getDetail());
        }
    }
    
    private void removeSubscriptionRows(MessageHolder messageHolder){
        // removes rows in status or server down or crashed
        String status = messageHolder.status;
        
        // Rows are cleared only for these two statuses. Any other status leaves the rows in place.
        boolean condition = status.equals("GK_SERVER_DOWN")
        || status.equals("CONNECTION_CRASH");
        
        if (condition) {
            java.util.List rows = messageHolder.getList();
            for (Iterator iter = rows.iterator();iter.hasNext();) {
                String key = (String) iter.next();
                int rowInTable = ((KeyedTableModel) gTable.getModel()).getRowByKey(key);
                if (rowInTable != -1) {
                    ((KeyedTableModel) gTable.getModel()).removeRow(key);
                }
            }
            // The holder's row list is emptied once its rows have been dropped from the table.
            rows.clear();
        }
    }
    
    @Override
    public void onOrderCancelled(ToolIdentifier customerWindowState,boolean bidder,String marketID) {
        String objId = customerWindowState.getProperty("OBJ_ID");
        // The holder is removed from subs here, so later messages for this OBJ_ID find no holder.
        // If the ID was never registered, msg is null.
        MessageHolder msg = (MessageHolder) subs.remove(objId);
        
        String market = msg.getMarket();
        
        // re-count the number of subscription messageHolder
        decrementMarketCount(market);
    }
    
    
    /**
     * @return the tool settings to be stored
     */
    @Override
    public String[] getSettings() {
        
        final java.util.List saveVal = new ArrayList();
        
        //MARKET MASK
        final MenuElement[] elements = mktPopup.getSubElements();
        StringBuffer bufferMask = new StringBuffer();
        
        // Saved layout is "mkt=" followed by the selected market names, each with a trailing
        // comma, then "scrollPos=x,y" and "toggle=true|false". Every entry ends with the semicolon
        // character from AppConfig.
        bufferMask.append("mkt").
        append(Constants.equalChar);
        
        JMenuItem menuItem;
        for (int i = 0; i < elements.length; i++) {
            menuItem = (JMenuItem) elements[i].getComponent();
            
            if (menuItem.isSelected()) {
                bufferMask.append(menuItem.getText()).
                append(Constants.commaChar);
            }
        }
        bufferMask.append(Constants.semicolonChar);
        
        //save the scrollPane position's
        Point scrollPos = tableScroolPane.getViewport().getViewPosition();
        bufferMask.append("scrollPos").
        append(Constants.equalChar);
        bufferMask.append(scrollPos.x).
        append(Constants.commaChar);
        bufferMask.append(scrollPos.y).
        append(Constants.semicolonChar);
        
        //set toggle view
        bufferMask.append("toggle").
        append(Constants.equalChar);
        bufferMask.append(toggleView).append(Constants.semicolonChar);
        
        final StringBuffer bufferGenerals = new StringBuffer();
        bufferGenerals.append("userName=")
        .append(getUserInfo().getUserName())
        .append(";");
        bufferGenerals.append("wndID=")
        .append(getWindowId()).append(";");
        bufferGenerals.append("item=")
        .append("general").append(";");
        bufferGenerals.append("data=")
        .append(bufferMask);
        bufferGenerals.append(";");
        // Sending Generals Mask
        saveVal.add(bufferGenerals);
        
        // saving the table settings
        String tableSettings = gTable.getGTableSettings();
        final StringBuffer bufferTable = new StringBuffer();
        bufferTable.append( "userName=")
        .append(getUserInfo().getUserName())
        .append(";");
        bufferTable.append( "wndID=")
        .append(getWindowId()).append(";");
        bufferTable.append( "item=")
        .append("table_0").
        append(";");
        bufferTable.append( "data=");
        bufferTable.append(tableSettings);
        bufferTable.append(";");
        //sendingTable Settings
        saveVal.add(bufferTable);
        
        // Save the Filter settings
        java.util.List l = getFilterSettings();
        for (int i = 0; i < l.size(); i++) {
            final StringBuffer bufferFilter = new StringBuffer();
            bufferFilter.append( "userName=")
            .append(getUserInfo().getUserName())
            .append(";");
            bufferFilter.append( "wndID=")
            .append(getWindowId()).
            append(";");
            bufferFilter.append( "item=")
            .append("filter_settings_").append(i).append(";");
            bufferFilter.append( "data=");
            //format of filter settings is done by the respective filter
            bufferFilter.append( (String) l.get(i));
            bufferFilter.append(";");
            // sending FilterSetting
            saveVal.add(bufferFilter);
        }
        
        // set the chain flag
        // set first item's chain flag
        String[] msg = new String[saveVal.size()];
        // Chain flags: with a single message it gets -1. Otherwise the first gets 1, the last gets
        // 0 and every message in between gets 2. Because the general and table messages are always
        // added, the -1 case cannot occur here.
        for (int i = 0; i < saveVal.size(); i++) {
            final StringBuffer buf = (StringBuffer) saveVal.get(i);
            // the first message contains the chain flag
            if (i == 0) {
                if (saveVal.size() == 1) {
                    // there is only the main mask message
                    buf.append("chain=-1;");
                } else {
                    // chain begins
                    buf.append("chain=1;");
                }
            } else
            // set last item's chain flag
            if (i == saveVal.size() - 1) {
                buf.append("chain=0;");
            }
            // otherwise the message is in the middle
            else {
                buf.append("chain=2;");
            }
            
            // append the message to the array
            msg[i] = buf.toString();
        }
        
        return msg;
    }
    
    /** @return an array of strings containing filter settings */
    private java.util.List getFilterSettings() {
        java.util.List l = new ArrayList();
        TableFactory.appendDateRangeFromProps(l,filterManager,MESSAGE_TIME_FILTER_NAME);
        TableFactory.appendListFromProps(l,filterManager,MESSAGE_MARKET_FILTER_NAME);
        if (Constants.isTpMode()) {
            TableFactory.appendListFromProps(l,filterManager,MESSAGE_TYPE_FILTER_NAME);
        }
        TableFactory.appendActiveTab(l,filterManager);
        TableFactory.appendFilterStatus(l,filterManager);
        return l;
    }
    
    /**
     * Gets the settings for the tool
     *
     * @param key keys
     * @param msg messages associated to the keys
     */
    @Override
    public void applySettings(String key,String msg) {
        
        // Handle the mask settings
        if (key.startsWith("general")) {
            // parse the saved settings
            Properties properties = PropertyParser.parse(msg,
                    Constants.equalChar,
                    Constants.semicolonChar);
            
            // Get markets settings
            java.util.List marketsSelected = PropertyParser.split(
                    properties.getProperty("mkt"),
                    Constants.commaChar);
            
            // For each market, get the menu's item and toggle it
            for (int j = 0; j < marketsSelected.size(); j++) {
                
                String mktCode = (String) marketsSelected.get(j);
                
                MarketCheckBoxState mchbState =
                        (MarketCheckBoxState) mapOfCheckBox.get(mktCode);
                
                if (mchbState != null) {
                    JCheckBoxMenuItem menuItem = mchbState.getMenuItem();
                    
                    if (!menuItem.isSelected()) {
                        menuItem.setState(true);
                    }
                }
            }
            
            // Get the scroll pane position
            String value = properties.getProperty("scrollPos");
            if (value != null) {
                int index = value.indexOf(Constants.commaChar);
                // A value with no comma is ignored. A value that does not parse as two integers
                // leaves scrollPosition unset.
                if (index != -1) {
                    try {
                        int x = Integer.parseInt(value.substring(0,index));
                        int y = Integer.parseInt(value.substring(index + 1));
                        
                        scrollPosition = new Point(x,y);
                    } catch (NumberFormatException ex) {
                        int x = 0;
                        int y = 0;
                    }
                }
            }
            
            
            // get the toggle view
            value = properties.getProperty("toggle");
            if (value != null) {
                // The saved flag is stored inverted here because toggleToolBar flips it back. The
                // result is the saved value, and the toolbar visibility is applied in the same
                // step.
                toggleView = !Boolean.valueOf(value).booleanValue();
                // calls the corresponding method
                toggleToolBar();
            }
        }
        // If 'table_0' we have information related to the settings
        // of the table
        else if (key.startsWith("table_")) {
            // The table state is restored first, and then the colour settings are rebuilt against
            // the restored column keys.
            gTable.setGTableSettings(msg);
            TableFactory.refreshTable(gTable);
            
            // After having restored the state of the table
            // the foreground and the background names are updated
            
            // Foreground
            gTable.setSettingObjects("Foreground",
                    new Object[] {
                namesForeground, gTable.getViewSettings().getColumnKeys()});
            
            
            // Background
            gTable.setSettingObjects("Background",
                    new Object[] {
                namesBackground, gTable.getViewSettings().getColumnKeys()});
        }
        
        else if (key.startsWith("filter_settings_")) {
            Properties properties = PropertyParser.parse(msg,
                    Constants.equalChar,
                    Constants.semicolonChar);
            
            String filter = properties.getProperty(MESSAGE_TIME_FILTER_NAME);
            if (filter != null) {
                applyFilter(MESSAGE_TIME_FILTER_NAME,filter);
            }
            
            filter = properties.getProperty(MESSAGE_MARKET_FILTER_NAME);
            if (filter != null) {
                applyFilter(MESSAGE_MARKET_FILTER_NAME,filter);
            }
            
            filter = properties.getProperty(MESSAGE_TYPE_FILTER_NAME);
            if (filter != null) {
                applyFilter(MESSAGE_TYPE_FILTER_NAME,filter);
            }
            
            filter = properties.getProperty("activeTab");
            if (filter != null) {
                applyFilter("activeTab",filter);
            }
            
            // parse only one string
            filter = properties.getProperty("FilterStatus");
            if (filter != null) {
                // FilterStatus holds a single value.
                applyFilter("FilterStatus",filter);
            }
        }
    }
    
    /** Applies the filter depending on the value
     *
     * @param name name of the filter
     * @param value filtered set of values
     */
    private void applyFilter(String name,String value) {
        // Only the known names are stored. Any other name is ignored.
        if (name.equals(MESSAGE_TIME_FILTER_NAME)) {
            dateFilter = TableFactory.parseDateRange(value);
        } else if (name.equals(MESSAGE_MARKET_FILTER_NAME)) {
            marketFilter = TableFactory.parseList(value);
        } else if (name.equals(MESSAGE_TYPE_FILTER_NAME)) {
            typeFilter = TableFactory.parseList(value);
        } else if (name.equals("FilterStatus")) {
            // A stored "OFF" sets boolFilter to true, and that value is passed directly to
            // setActiveSelected.
            boolFilter = value.equals("OFF");
        } else if (name.equals("activeTab")) {
            activeTab = TableFactory.parseSet(value);
        }
    }
    
    
    @Override
    public void applyRestoredSettings() {
        super.applyRestoredSettings();
        // Some value may be not restored in the above method
        // so restore
        
        if (scrollPosition != null) {
            // The position is applied once and then cleared, so a later restore does not jump back
            // to it.
            tableScroolPane.getViewport().setViewPosition(scrollPosition);
            scrollPosition = null;
        }
        
        // Time Message filters restorings
        Comparator dateComparator = marketMessagesTableDescriptor.
                getComparator(MESSAGE_TIME_COL_NAME);
        
        // dateFilter and the other lists are filled by applySettings from "filter_settings_"
        // entries. resetFilters below clears them after use, so this method must run after
        // applySettings.
        addTimeFilter(dateFilter[0],dateFilter[1],dateComparator,
                MESSAGE_TIME,MESSAGE_TIME_FILTER_NAME,filterManager);
        // Markets filter restorings
        java.util.List filterMarkets = service.getMarkets(getToolInstance().getPropertiesName());
        java.util.List markets = new ArrayList();
        for (Iterator iter = filterMarkets.iterator(); iter.hasNext();) {
            Market element = (Market) iter.next();
            markets.add(element.marketName);
        }
        
        addListFilter(marketFilter,markets,MESSAGE_MARKET,
                MESSAGE_MARKET_FILTER_NAME,filterManager);
        
        // messages type filer restorings
        if (Constants.isTpMode()) {
            markets = new ArrayList();
            for (Iterator iter = MarketMessages.typeIterator(); iter.hasNext();) {
                String msgType = (String) iter.next();
                markets.add(msgType);
            }
            
            addListFilter(typeFilter,markets,MESSAGE_TYPE,
                    MESSAGE_TYPE_FILTER_NAME,filterManager);
        }
        
        //activated/deactivated flags
        filterManager.setActiveSelected(boolFilter);
        
        // active tab
        if (!activeTab.isEmpty()) {
            filterManager.setActiveKeys(activeTab);
        }
        
        // Filters are reset before onApply. From here on, the filter manager holds the restored
        // values.
        resetFilters();
        
        // implements the filter for the table
        filterManager.onApply();
    }
    
    public void setToolID(int id) {
        toolID = id;
    }
    
    // re-selects the existing subscriptions of the market
    @Override
    protected void resubscribeMarket(String mktCode) {
        MarketCheckBoxState mchbState =
                (MarketCheckBoxState) mapOfCheckBox.get(mktCode);
        
        // Access is granted by service 270, or by service 50 in TP mode. The && binds tighter than
        // ||.
        final boolean hasAllowedAccess = service.isServiceEnabled(
                270) || Constants.isTpMode() && service.isServiceEnabled(50);
        
        // IDEM and EURONEXT receive only the base news topics, with no sector, private or
        // suspension feeds.
        final boolean idemOrEurobmn = "IDEM".equals(mktCode) || "EURONEXT".equals(
                mktCode);
        
        final boolean isMtaTe = TradeConstants.isMtaTe(mktCode);
        
        // number of subscriptions for this market
        int total = MarketMessages.countSubscriptions(hasAllowedAccess,!idemOrEurobmn,isMtaTe);
        
        mchbState.setValue(total);
        
        subscribeBaseFeeds(mktCode);
        
        // This has the same branching as subscribeMarket, but it reuses the holders already in
        // subs. subscribeMarket must have run for this market first, or the get returns null.
        if (!idemOrEurobmn) {
            subscribeSectorFeeds(mktCode);
        }
        
        // MtaTe markets never get private or suspension feeds. Other markets get them only with
        // access, and never IDEM or EURONEXT.
        if (!isMtaTe) {
            if (hasAllowedAccess) {
                if (!idemOrEurobmn) {
                    subscribeMarketFeeds(mktCode);
                    subscribeQueryFeeds(mktCode);
                }
            }
        }
    }
    
    public void subscribeBaseFeeds(final String mktCode) {
        for (int i = 0; i < MarketMessages.subscribeMarketNewsTopics.length;i++) {
            
            String topicName = MarketMessages.subscribeMarketNewsTopics[i];
            //Build the objID key in the SMAP
            String key = joinKey(topicName,mktCode);
            
            // Reselect only. The holder must already exist from addBaseSubscriptions under the
            // same topic_market key.
            MessageHolder messageHolder = (MessageHolder) subs.get(key);

            UnitDeliveryKey record = messageHolder.getRecord();
            
            watcherFrameListener.onUnitSelected(record);
        }
    }
    public void subscribeMarketFeeds(final String mktCode) {
        for (int i = 0; i < MarketMessages.subscribePrivateNewsTopics.length;
        i++) {
            
            String topicName = MarketMessages.subscribePrivateNewsTopics[i];
            
            //Build the objID key
            String key = joinKey(topicName,mktCode);
            
            MessageHolder messageHolder = (MessageHolder) subs.get(key);
            
            UnitDeliveryKey record = messageHolder.getRecord();
            
            watcherFrameListener.onUnitSelected(record);
            
        }
    }
    public void subscribeSectorFeeds(final String mktCode) {
        
        // catSubscribe
        for (int i = 0; i < MarketMessages.subscribeCategoryTopics.length;
        i++) {
            
            final String topicName = MarketMessages.subscribeCategoryTopics[i];
            
            //Build the objID key
            final String key = joinKey(topicName,mktCode);
            
            MessageHolder messageHolder = (MessageHolder) subs.get(key);

            UnitDeliveryKey record = messageHolder.getRecord();
            
            watcherFrameListener.onUnitSelected(record);
        }
        
        //catSubscribe
        if (TradeConstants.isMtaTe(mktCode)) {
            String topicName = MarketMessages.subscribeCategoryTimeTableUpdateTopic;
            //Build the objID key
            String key = joinKey(topicName,mktCode);
            
            MessageHolder messageHolder = (MessageHolder) subs.get(key);
            
            UnitDeliveryKey keyTableUpdate = messageHolder.getRecord();
            
            watcherFrameListener.onUnitSelected(keyTableUpdate);
            
            String topicName1 = MarketMessages.subscribeExMarkerStatusTopic;
            // Build the objID key
            String key1 = joinKey(topicName1,mktCode);
            // Register the subscription
            MessageHolder messageHolder1 = (MessageHolder) subs.get(key1);
            UnitDeliveryKey marketStatus = messageHolder1.getRecord();
            watcherFrameListener.onUnitSelected(marketStatus);
            
        }
    }
    
    public void subscribeQueryFeeds(final String mktCode) {
        for (int i = 0; i < MarketMessages.subscribeSuspensionTopics.length;
        i++) {
            
            String topicName = MarketMessages.subscribeSuspensionTopics[i];
            
            //Build the objID key
            String key = joinKey(topicName,mktCode);
            
            MessageHolder messageHolder = (MessageHolder) subs.get(key);

            UnitDeliveryKey record = messageHolder.getRecord();
            
            watcherFrameListener.onUnitSelected(record);
        }
    }
    
    
    
    // creates and sends the subscriptions of the market
    @Override
    protected void subscribeMarket(String mktCode) {
        MarketCheckBoxState mchbState =
                (MarketCheckBoxState) mapOfCheckBox.get(mktCode);
        
        final boolean hasAllowedAccess = service.isServiceEnabled(
                270) || Constants.isTpMode() && service.isServiceEnabled(50);
        
        final boolean idemOrEurobmn = "IDEM".equals(mktCode) || "EURONEXT".equals(
                mktCode);
        
        final boolean isMtaTe = TradeConstants.isMtaTe(mktCode);
        
        // number of subscriptions for this market
        int total = MarketMessages.countSubscriptions(hasAllowedAccess,!idemOrEurobmn,isMtaTe);
        
        mchbState.setValue(total);
        
        addBaseSubscriptions(mktCode);
        
        if (!idemOrEurobmn) {
            addSectorSubscriptions(mktCode);
        }
        
        if (!isMtaTe) {
            if (hasAllowedAccess) {
                if (!idemOrEurobmn) {
                    
                    addMarketSubscriptions(mktCode);
                    addQuerySubscriptions(mktCode);
                    
                }
            }
        }
    }
    /**
     * Applies the filter for every record in the table
     *
     * @param rowFilter filter
     */
    @Override
    protected void applyRowFilters(final TableFilter[] rowFilter) {
        // apply filters for the table
        gTable.applyFilter(rowFilter);
    }
    
    /**
     * Creates and sends the base subscriptions of the market
     *
     * @param mktCode market code
     */
    private void addBaseSubscriptions(String mktCode) {
        for (int i = 0; i < MarketMessages.subscribeMarketNewsTopics.length;
        i++) {
            // build a new subscriber to join the topic
            String topicName = MarketMessages.subscribeMarketNewsTopics[i];
            // add a state and the string set attribute to the customer status
            ToolIdentifier customerWindowState = getToolInstance().createWindowState();
            // build the objID key in the SMAP
            String key = joinKey(topicName,mktCode);
            
            // add the key to the customer
            customerWindowState.setProperty("OBJ_ID",key);
            
            Delivery manager = new Delivery();
            
            // The service ID is sent with the base subscription for this market.
            manager.setServiceID("20");
            
            manager.setMarketID(mktCode);
            
            UnitDeliveryKey record = new UnitDeliveryKey(customerWindowState,manager);
            
            MessageHolder messageHolder = new MessageHolder(this);
            // add a map and the string set attribute to the customer status
            messageHolder.setMarket(mktCode);
            
            messageHolder.setRecord(record);
            
            // put the subpath in the holder(used to reference the record in the buffer
            messageHolder.setText(key);
            
            // set special subscription filter
            String filter = new StringBuffer()
            .append(KEY_NAME)
            .append("=*;")
            .append("GKDisseminator")
            .append("=")
            .append(mktCode)
            .append(";")
            .append("GMOperator")
            .append("=")
            .append(toolFrameListener.getUserName())
            .toString();
            
            // The holder is stored before the request is sent, so a reply that arrives straight
            // away already finds it in subs.
            subs.put(key,messageHolder);

            // add unit and sends the subscriptionRequest
            watcherFrameListener.onUnitUpdated(record,topicName,filter,Constants.metaClass);
        }
    }
    private void addMarketSubscriptions(String mktCode) {
        for (int i = 0; i < MarketMessages.subscribePrivateNewsTopics.length;
        i++) {
            // build a new subscriber to join the topic
            String topicName = MarketMessages.subscribePrivateNewsTopics[i];
            // add a state and the string set attribute to the customer status
            ToolIdentifier mem = getToolInstance().createWindowState();
            // build the objID key in the SMAP
            String key = joinKey(topicName,mktCode);
            
            // add the key to the customer
            mem.setProperty("OBJ_ID",key);
            
            Delivery manager = new Delivery();
            
            // Private news uses a different service ID from base and sector feeds.
            manager.setServiceID("60");
            
            manager.setMarketID(mktCode);
            
            UnitDeliveryKey record = new UnitDeliveryKey(mem,manager);
            
            MessageHolder messageHolder = new MessageHolder(this);
            // add a map and the string set attribute to the customer status
            messageHolder.setMarket(mktCode);
            
            messageHolder.setRecord(record);
            
            // put the subpath in the holder(used to reference the record in the buffer
            messageHolder.setText(key);
            
            // market filter
            String filter = new StringBuffer()
            .append("GKMarket")
            .append("=")
            .append(mktCode)
            .append(";")
            .toString();
            
            subs.put(key,messageHolder);

            // add unit and sends the subscriptionRequest
            watcherFrameListener.onUnitUpdated(record,topicName,filter,Constants.metaClass);
        }
    }
    private void addSectorSubscriptions(String mktCode) {
        for (int i = 0; i < MarketMessages.subscribeCategoryTopics.length;
        i++) {
            // build a new subscriber to join the topic
            String topicName = MarketMessages.subscribeCategoryTopics[i];
            // add a state and the string set attribute to the customer status
            ToolIdentifier memm = getToolInstance().createWindowState();
            // build the objID key in the SMAP
            String key = joinKey(topicName,mktCode);
            
            // add the key to the customer
            memm.setProperty("OBJ_ID",key);
            
            Delivery manager = new Delivery();
            
            manager.setServiceID("20");
            
            manager.setMarketID(mktCode);
            
            UnitDeliveryKey subscriptionsKey = new UnitDeliveryKey(memm,manager);
            
            MessageHolder messageHolder = new MessageHolder(this);
            // add a map and the string set attribute to the customer status
            messageHolder.setMarket(mktCode);
            
            messageHolder.setRecord(subscriptionsKey);
            
            // put the subpath in the holder(used to reference the record in the buffer
            messageHolder.setText(key);
            
            // set special subscription filter
            String msgIdCriteria = MarketMessages.messageIdFilters[i];
            // messageIdFilters is indexed alongside subscribeCategoryTopics, so both arrays must
            // be kept the same length and order. A null entry means no extra criteria.
            msgIdCriteria = msgIdCriteria == null ? "" : msgIdCriteria;
            String filter = new StringBuffer()
            .append(msgIdCriteria)
            .append("GKDisseminator")
            .append("=")
            .append(mktCode)
            .append(";")
            .append("GMOperator")
            .append("=")
            .append(toolFrameListener.getUserName())
            .toString();
            
            subs.put(key,messageHolder);

            // add unit and sends the subscriptionRequest
            watcherFrameListener.onUnitUpdated(subscriptionsKey,topicName,filter,Constants.metaClass);
            
        }
        
        if (TradeConstants.isMtaTe(mktCode)) {
            String topicName = MarketMessages.subscribeCategoryTimeTableUpdateTopic;
            // add a state and the string set attribute to the customer status
            ToolIdentifier memm = getToolInstance().createWindowState();
            // build the objID key in the SMAP
            String key = joinKey(topicName,mktCode);
            
            // add the key to the customer
            memm.setProperty("OBJ_ID",key);
            
            Delivery manager = new Delivery();
            
            manager.setServiceID("20");
            
            manager.setMarketID(mktCode);
            
            UnitDeliveryKey subscriptionsKey = new UnitDeliveryKey(memm,manager);
            
            MessageHolder messageHolder = new MessageHolder(this);
            // add a map and the string set attribute to the customer status
            messageHolder.setMarket(mktCode);
            
            messageHolder.setRecord(subscriptionsKey);
            
            // put the subpath in the holder(used to reference the record in the buffer
            messageHolder.setText(key);
            
            // set special subscription filter
            String msgIdCriteria = "MessageID=*;";
            msgIdCriteria = msgIdCriteria == null ? "" : msgIdCriteria;
            String filter = new StringBuffer()
            .append(msgIdCriteria)
            .append("GKDisseminator")
            .append("=")
            .append(mktCode)
            .append(";")
            .append("GMOperator")
            .append("=")
            .append(toolFrameListener.getUserName())
            .toString();
            
            subs.put(key,messageHolder);

            // add unit and sends the subscriptionRequest
            watcherFrameListener.onUnitUpdated(subscriptionsKey,topicName,filter,Constants.metaClass);
            
            String topicName1 = MarketMessages.subscribeExMarkerStatusTopic;
            // add a state and the string set attribute to the customer status
            ToolIdentifier memm1 = getToolInstance().createWindowState();
            // build the objID key in the SMAP
            String key1 = joinKey(topicName1,mktCode);
            
            // add the key to the customer
            memm1.setProperty("OBJ_ID",key1);
            
            Delivery manager1 = new Delivery();
            
            manager1.setServiceID("20");
            
            manager1.setMarketID(mktCode);
            
            UnitDeliveryKey marketStatus = new UnitDeliveryKey(memm1,manager1);
            
            MessageHolder messageHolder1 = new MessageHolder(this);
            // add a map and the string set attribute to the customer status
            messageHolder1.setMarket(mktCode);
            
            messageHolder1.setRecord(marketStatus);
            
            // put the subpath in the holder(used to reference the record in the buffer
            messageHolder1.setText(key1);
            
            // set special subscription filter
            String msgIdCriteria1 = "InstrumentCode=*;CountryOfRegister=*;Currency=*;SegmentCode=*;";
            msgIdCriteria1 = msgIdCriteria1 == null ? "" : msgIdCriteria1;
            String filter1 = new StringBuffer()
            .append(msgIdCriteria1)
            .append("GKDisseminator")
            .append("=")
            .append(mktCode)
            .append(";")
            .append("GMOperator")
            .append("=")
            .append(toolFrameListener.getUserName())
            .toString();
            
            subs.put(key1,messageHolder1);

            // add unit and sends the subscriptionRequest
            watcherFrameListener.onUnitUpdated(marketStatus,topicName1,filter1,Constants.metaClass);
            
        }
    }
    private void addQuerySubscriptions(String mktCode) {
        for (int i = 0; i < MarketMessages.subscribeSuspensionTopics.length;
        i++) {
            // build a new subscriber to join the topic
            String topicName = MarketMessages.subscribeSuspensionTopics[i];
            
            // add a state and the string set attribute to the customer status
            ToolIdentifier customerWindowState = getToolInstance().createWindowState();
            
            // build the objID key in the SMAP
            String key = joinKey(topicName,mktCode);
            
            // add the key to the customer
            customerWindowState.setProperty("OBJ_ID",key);
            
            Delivery manager = new Delivery();
            
            manager.setServiceID("60");
            
            manager.setMarketID(mktCode);
            
            UnitDeliveryKey record = new UnitDeliveryKey(customerWindowState,manager);
            
            MessageHolder messageHolder = new MessageHolder(this);
            // add a map and the string set attribute to the customer status
            messageHolder.setMarket(mktCode);
            
            messageHolder.setRecord(record);
            
            // put the subpath in the holder(used to reference the record in the buffer
            messageHolder.setText(key);
            
            // set the filter
            String msgIdCriteria = MarketMessages.instrumentCodeFilters[i];
            // instrumentCodeFilters is indexed alongside subscribeSuspensionTopics, and a null
            // entry adds no criteria.
            msgIdCriteria = msgIdCriteria == null ? "" : msgIdCriteria;
            String filter = new StringBuffer()
            .append(msgIdCriteria)
            .append("GKMarket")
            .append("=")
            .append(mktCode)
            .append("_QUERY")
            .append(";")
            .append("GMOperator")
            .append("=")
            .append(toolFrameListener.getUserName())
            .toString();
            
            subs.put(key,messageHolder);

            watcherFrameListener.onUnitUpdated(record,topicName,filter,Constants.metaClass);
        }
    }
    
    /**
     * Concatenates the topic with the market code to form a unique object ID
     */
    private String joinKey(String topic,String marketCode) {
        StringBuffer buf = new StringBuffer();
        // The object ID has the form topic_market, for example "News" and "MTA" give "News_MTA".
        // It is the key into subs and the OBJ_ID property, so every subscribe and lookup must
        // build it the same way.
        buf.append(topic).append("_").append(marketCode);
        return buf.toString();
    }
    
    /**
     * Shows the property of the row selected
     *
     * @param row selected row
     */
    private void showRowProperties(int row) {
        // The key comes from the row controller, so the view row index is mapped to the model key
        // before values are read.
        Object key = gTable.getRowController().convertRowViewToRowKey(row);
        if (key != null) {
            String time = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(key,MESSAGE_TIME);
            String market = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(key,MESSAGE_MARKET);
            String messageType = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(key,MESSAGE_TYPE);
            String messageText = (String) ((KeyedTableModel) gTable.getModel()).getValueAt(key,MESSAGE_TEXT);
            
            marketMessagesProperty.setMessage(time,market,messageType,messageText);
            
            // The first flag is true on the first row and the second on the last row, so the
            // dialog can tell when the selection is at either end.
            marketMessagesProperty.setButtonsEnabled(row == 0,row == gTable.getRowCount() - 1);
            
            if (!marketMessagesProperty.isVisible()) {
                marketMessagesProperty.setVisible(true);
            }
        }
    }
    
    /**
     * called (by the super class) when a row has been added to the table
     *
     * @param listTableModelEvent the tableModel event
     * @return the result of the super class
     */
    @Override
    public boolean onRowInserted(GTableModelEvent listTableModelEvent) {
        // invoke the method of the super class
        boolean b = super.onRowInserted(listTableModelEvent);
        
        // get the selected row
        final int row = gTable.getSelectedRow();
        
        // If the property dialog is open, it is refreshed so it shows the current content of the
        // selected row after each insert.
        refreshRow(row);
        
        return b;
    }
    
    /**
     * called (by the super class) when a row has been updated into
     * the table
     *
     * @param listTableModelEvent the tableModel event
     * @return the result of the super class
     */
    @Override
    public boolean onRowUpdated(GTableModelEvent listTableModelEvent) {
        // invoke the method of the super class
        boolean b = super.onRowUpdated(listTableModelEvent);
        
        // get the selected row
        final int row = gTable.getSelectedRow();
        
        refreshRow(row);
        
        return b;
    }
    
    /**
     * refreshes the information of the row
     *
     * @param row selected row
     */
    private void refreshRow(int row) {
        // Rows are refreshed only while the dialog is visible and a row is selected.
        if (row != -1 && marketMessagesProperty.isVisible()) {
            showRowProperties(row);
        }
    }
    
    /** action performed from the property frame to get
     * the informations of the rows above
     */
    @Override
    public void onUpClicked() {
        moveSelection(gTable.getSelectedRow(),true);
    }
    
    /**
     * moves the row selection
     *
     * @param row row selected
     * @param up true to move up, false to move down
     */
    private void moveSelection(final int row,final boolean up) {
        // With no selection, the target is row 0. The bounds check only guards the selection. The
        // cell rectangle is still computed and scrolled for an out-of-range row.
        int rowToSet = row != -1 ? (up ? row - 1 : row + 1) : 0;
        
        if (rowToSet >= 0 && rowToSet < gTable.getRowCount()) {
            gTable.getSelectionModel().setSelectionInterval(rowToSet,
                    rowToSet);
        }
        
        final Rectangle cellRect = gTable.getCellRect(rowToSet,0,true);
        // correct the x and width values to show an horizontal scroll
        cellRect.setLocation(gTable.getVisibleRect().x,cellRect.y);
        
        gTable.scrollRectToVisible(cellRect);
    }
    
    /**
     * performs the actions necessary to obtain the properties of the next row
     */
    @Override
    public void onDownClicked() {
        moveSelection(gTable.getSelectedRow(),false);
    }
    
    /** action peformed on closing
     *
     */
    @Override
    public void onCloseRequested() {
        // hide the dialog
        marketMessagesProperty.setVisible(false);
    }	
    
    /* tells whether the market is handled by this tool
     */
    @Override
    protected boolean isMarketSupported(final String mktCode) {
        // Only these market codes, plus MtaTe markets, are offered by this tool.
        return "MOT".equals(mktCode) || "MTA".equals(
                mktCode) || TradeConstants.isMtaTe(mktCode)
                || "MAC".equals(mktCode) || "SEDEX".equals(mktCode)
                || "IDEM".equals(mktCode) || "EBM".equals(mktCode)
                || "EURONEXT".equals(mktCode);
    }
}
