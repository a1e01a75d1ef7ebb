package it.brilevik.gatemarket.gui.tool_package.impl.quoting;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.FieldRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.InquiryCommands;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.QuotingUserRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XlsListenerHandler;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.FieldConfig;
import unnamed.Messages;
import unnamed.MemberConfig;
import unnamed.MessageBus;
import unnamed.PriceInfoRow;
import unnamed.Quote2;
import unnamed.QuoteEventListener;
import unnamed.StrategyId;
import unnamed.TradeContext;
import unnamed.TraderConfigManager;
import unnamed.ToolConfig;
import unnamed.ValueConverter;
import unnamed.ViewContext;
import unnamed.XLSTreeModel;
import unnamed.XLSTreeNode;

public class QuotingTool extends ToolInstance implements  QuoteEventListener,
                                                         HandOverListener,
                                                          XlsListenerHandler,
                                                         ViewContext
{







    private int inquireNumber = 0;

    private boolean terminated = false;

    private static String userName ;
    private static String memberCode;


    static Map mapOfQuotes;
    static Map mapOfClientIDs;



    /**
     * Shared across instances and synchronized. Iteration still has to hold the map's lock, as
     * stopAllFrames and startAllFrames do, or a concurrent createFrame could break the loop.
     */
    protected static Map mapOfQuotingFrames =
        Collections.synchronizedMap(new HashMap());

    private int startupSeq;
    private it.brilevik.gatemarket.util.Lock startupLock;


    private XLSTreeNode root;

    private XLSTreeModel xlsLsnrTreeModel;


    private Map   mapOfClasses;


    private Map  mapOfTable;

    private it.brilevik.gatemarket.util.Lock tableLock;

    private boolean updateOnGoing;


    private boolean autoUpdateAvaialable;

    private Map mapOfRefreshCounter;

    private List listOfRefresh;


    protected List quotingServerList;

    List notifyChangeList;

    public static boolean existQuotingTool = false;



    private Map dataComponent;
    private List listOfToolBar;
    private HoverActionButton buttonToolBar_NewQuoting;
    private HoverActionButton buttonToolBar_startAll;
    private HoverActionButton buttonToolBar_stopAll;

    private ListenerAction qProtectionDataAction;
    private Set users;


    protected void initToolBar()
    {
        listOfToolBar = new ArrayList();
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolBar.setName(Messages.getString(Messages.getString(getToolUnit().getUnitName(), "TITLE_QUOTING")));

        Object objImg = (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(), "gif_autoquoting");
        buttonToolBar_NewQuoting = new HoverActionButton((ImageIcon)objImg  );

        buttonToolBar_NewQuoting.setEnabled(false);
        buttonToolBar_NewQuoting.setToolTipText(Messages.getString(getToolUnit().getUnitName(), "AUTOMATIC_QUOTING"));
        buttonToolBar_NewQuoting.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showNewQuotingFrame();
                }
            }
        );
        toolBar.add(buttonToolBar_NewQuoting);



       objImg = (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(), "gif_startall");
       buttonToolBar_startAll = new HoverActionButton((ImageIcon)objImg  );

       buttonToolBar_startAll.setToolTipText(Messages.getString(getToolUnit().getUnitName(),"START_ALL") );
       buttonToolBar_startAll.setEnabled(false);

       buttonToolBar_startAll.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    startAllFrames();
                }
            }
        );
       toolBar.add(buttonToolBar_startAll);



       objImg = (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(), "gif_stopall");
       buttonToolBar_stopAll = new HoverActionButton((ImageIcon)objImg );
       buttonToolBar_stopAll.setToolTipText(Messages.getString(getToolUnit().getUnitName(),"STOP_ALL") );
       buttonToolBar_stopAll.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stopAllFrames();
                }
            }
        );
       buttonToolBar_stopAll.setEnabled(false);
       toolBar.add(buttonToolBar_stopAll);

       listOfToolBar.add(toolBar);



    }



    @Override
    public void initialize() {
        TradeContext.tradeManager.addListener(this);
        existQuotingTool = true;
        // userName and memberCode are static, so the most recently initialized tool overwrites the
        // values seen by every instance.
        this.userName = this.getUserName();
        this.memberCode = this.getMemberName();
        this.users = new HashSet();
        users.add(service.getUserName());


        initToolBar();
        QuotingSession.open(service);

        dataComponent = new HashMap();
        // The quote and client-ID maps are static and replaced on each initialize, which discards
        // entries held by any other instance.
        mapOfQuotes = new HashMap();
        mapOfClientIDs = new HashMap();

        String unit = this.getToolUnit().getUnitName();

        // The property and field-definition classes are initialized before anything subscribes or
        // inquires. Incoming messages may rely on them.
        it.brilevik.gatemarket.gui.tool_package.impl.quoting.properties.QuotingProperties.initialize();
        FieldOptions.initialize(unit);
        StrategyId.initialize(unit);
        FieldConfig.initialize(unit);

        DataSource.initialize(unit);
        Quote2.initialize(unit);


        // The subscription is made before the locks and lists below are created, so a LOAD_QUOTE
        // delivered immediately could reach fields that are still null.
        MessageBus.subscribe("LOAD_QUOTE", this);


        setSaveFrameAvaiable(true);
        startupSeq     = 0;
        startupLock    = new it.brilevik.gatemarket.util.Lock();
        tableLock      = new it.brilevik.gatemarket.util.Lock();
        updateOnGoing  = false;
        autoUpdateAvaialable = false;
        quotingServerList = new LinkedList();
        mapOfRefreshCounter = new HashMap();
        notifyChangeList = new LinkedList();
        listOfRefresh = new LinkedList();

        IdRegistry.register(this.getToolUnit().getUnitName(), 
                             5);



        mapOfClasses = new HashMap();
        mapOfTable   = new HashMap();

        ValueConverter.setInvalidFileNameChars((String)ToolInstance.getToolProperty(
                                              this.getToolUnit(),
                                               "NOT_VALID_FILENAME_CHAR"));
        ValueConverter.setFileNameExtension((String)ToolInstance.getToolProperty(
                                              this.getToolUnit(),
                                               "FILE_NAME_EXTENSION"));



        String logName = (String)ResourceLoader.getProperty(unit, "LOG_FILE");
        String classID = "QUOTING";
        // Level.parse throws on an unknown or missing LOG_LEVEL, which would stop initialize at
        // this point.
        Level level    = Level.parse((String)ResourceLoader.getProperty(unit, "LOG_LEVEL"));
        _initLogger(logName, classID, level);






// The menu handlers duplicate the toolbar buttons, so both paths end in showNewQuotingFrame,
// startAllFrames and stopAllFrames.
JMenuItem mnuStartQuotation = getMenuItem(new String[] {"QUOTING",
          "QUOTING_AUTOMATIC_QUOTING"});
GuiConstants.setMenuIcon(mnuStartQuotation,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(),
                      "gif_autoquoting"));
mnuStartQuotation.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      showNewQuotingFrame();

	    }
	  });

JMenuItem mnuStartAll = getMenuItem(new String[] {
       "QUOTING",
         "QUOTING_START_ALL"});
GuiConstants.setMenuIcon(mnuStartAll,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(),
                      "gif_startall"));
mnuStartAll.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      startAllFrames();
	    }
	  });
JMenuItem mnuStopAll = getMenuItem(new String[] {
       "QUOTING",
         "QUOTING_STOP_ALL"});
GuiConstants.setMenuIcon(mnuStopAll,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(),
                      "gif_stopall"));
mnuStopAll.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      stopAllFrames();
	    }
	  });

JMenuItem mnuProtectionData = getMenuItem(new String[] {
       "QUOTING",
         "QUOTING_PROTECTION_DATA"});
String key = mnuProtectionData.getText();
qProtectionDataAction = new ListenerAction(key, null, "", key,
                                                     new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openProtectionDataFrame();

                }

            });
                // The protection-data action is enabled only if at least one market returned for
                // tool 310 is visible. An empty list leaves it disabled.
                List listMarket = service.getMarkets(310);
            boolean isVisible = false;


            // enabled as soon as one market of the protection data tool is visible
            Iterator marketIter = listMarket.iterator();
            while (marketIter.hasNext() && !isVisible) {
                Market market = (Market) marketIter
                        .next();
                isVisible = GuiConstants.isMarketVisible(market.marketName);
            }

            qProtectionDataAction.setEnabled(isVisible);
            qProtectionDataAction.putValue(ListenerAction.MNEMONIC_KEY,
                                                         mnuProtectionData.getMnemonic());
            mnuProtectionData.setAction(qProtectionDataAction);
GuiConstants.setMenuIcon(mnuProtectionData,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(),
                      "gif_Q_PROTECTION_DATA"));
mnuProtectionData.setToolTipText(null);


        // Everything from here to the end of this block runs only with permission 4050. Without
        // it, root and xlsLsnrTreeModel stay null, and the XLS value settings below are not
        // applied.
        if (service.hasPermission(4050)) {
              JMenuItem mnuAttachFile = getMenuItem(new String[] {
            "QUOTING",
                "QUOTING_XLS_LISTENER"});
            GuiConstants.setMenuIcon(mnuAttachFile,
                              (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getUnitName(),
                                  "gif_Auth"));
            mnuAttachFile.addActionListener(new XlsListenerMenuListener(this));


            String nodeName = getI18NString(this.getToolUnit(),"ROOT_NAME");
            root = new XLSTreeNode(nodeName, XLSTreeNode.ROOT);
            root.setLeaf(false);
            xlsLsnrTreeModel = new XLSTreeModel(root);



            String strIs = (String)ResourceLoader.getProperty(
                                    this.getToolUnit().getUnitName(),
                                     "REFERENCE_STYLE_A1");

            // An absent property means A1 reference style. When present, any text other than
            // "true" (case-insensitive) gives false.
            if ( strIs != null ){
                ValueConverter.referenceStyleA1 = Boolean.parseBoolean(strIs);
            }else{
                ValueConverter.referenceStyleA1 = true;
            }


            Color colr = (Color)ResourceLoader.getProperty(
                                        this.getToolUnit().getUnitName(),
                                         "color_XLS_LSNR_MODIFY_COLOR");

            if ( colr != null ){
                ValueConverter.modifyColor = colr;
            }else{
                ValueConverter.modifyColor = Color.YELLOW;
            }

            String constColr = (String)ResourceLoader.getProperty(
                                        this.getToolUnit().getUnitName(),
                                         "MIXED_COLOR_CONST");
            // A missing or unparsable MIXED_COLOR_CONST falls back to 0.75, so a bad value never
            // aborts startup.
            try{
                if ( constColr != null ){
                    ValueConverter.mixedColorConst =
                               Double.parseDouble(constColr);

                }else{
                    ValueConverter.mixedColorConst = 0.75;
                }
            }catch( NumberFormatException ex){
                ValueConverter.mixedColorConst = 0.75;
            }


            initializeListener();
            reloadDataSource();
        }


        this.subscribeOutboundHandOver();
        this.subscribeOutboundHandOverResponse();
        this.subscribeInboundHandOver();
        this.subscribeForcedHandOver();





        // FieldRegistry is marked initialized inside inquireSystemConfig, so only the first
        // instance asks for the system configuration. Later instances go straight to the startup
        // data; the system-config path does not call inquireStartupData here.
        if( FieldRegistry.isInitialized() == false ){
            inquireSystemConfig();
        }else{
            inquireStartupData();
        }

        this.initProtectionData();




        return;
    }

    
    private void initProtectionData(){
        
        // The members are loaded before the traders and the entries, because filterByMembers and
        // then filterByTraders depend on all three. The result is stored in static fields shared
        // by every protection-data frame.
        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.members =
                MemberConfig.getMembers((List)null, 
                               (ToolConfig)null,
                                (ToolIdentifier)null);

        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.traders =
                TraderConfigManager.getInstance(null,
                                                 null,
                                                 null);


        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.toolEntries =
                    it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.loadEntries(getToolID());


        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.protectionEntries =
                it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.filterByTraders(
                   it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.filterByMembers(
                           it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.toolEntries,
                           it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.members), 
                   it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.traders);
    }

   
   
    final void openProtectionDataFrame(){
        
           String title = ( String )qProtectionDataAction.getValue( Action.NAME );
                   ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(
                                this.getToolUnit().getUnitName(), "gif_Q_PROTECTION_DATA");
                final ProtectionDataToolFrame protectionFrame = new ProtectionDataToolFrame();
                protectionFrame.setType("qprotectiondata");
                this.init((protectionFrame));
                protectionFrame.setIcon(icon);
                protectionFrame.setTitle(title);
                protectionFrame.setupTool(this.getToolID(), 
                              (ViewContext)this); 
                protectionFrame.setVisible(true);  
                // The size is set after setVisible, so the frame may appear briefly at its default
                // size before it is resized and centred.
                protectionFrame.setSize(960, 600);
                protectionFrame.setLocationRelativeTo(null);
    }

    @Override
    public void terminate(boolean isForceClose)
    {
        // The terminated flag is set and the session is closed only after the superclass teardown
        // has finished.
        super.terminate(isForceClose);
        terminated = true;
        QuotingSession.close(service, true);
    }


    final void showNewQuotingFrame()
    {
        QuotingFrame frame = createFrame(-1L, "0");
        frame.setVisible(true);

        return;
    }



    final void stopAllFrames()
    {
        // The lock covers the whole loop, so processCommand runs while the frame map is held. A
        // command that adds frames from another thread waits until the loop ends.
        synchronized (mapOfQuotingFrames)
        {
            for( QuotingFrame frame: (Collection<QuotingFrame>) mapOfQuotingFrames.values() )
            {
                // Command 4 with argument 2 is sent to every frame; startAllFrames sends 1 with
                // the same argument.
                frame.processCommand(4,
                                  2,
                                  null);
            }
        }

        return;
    }


    final void startAllFrames()
    {
        synchronized ( mapOfQuotingFrames )
        {
            for (QuotingFrame frame: (Collection<QuotingFrame>) mapOfQuotingFrames.values() )
            {
                frame.processCommand( 1,
                                  2,
                                  null);
            }
        }

        return;
    }


    @Override
    public  void brokerMessage(BrokerMessage msg){

        String msgType = msg.getType();

        // Only LOAD_QUOTE is handled; all other broker message types are ignored.
        if ( msgType.equals("LOAD_QUOTE")){

            String actualID = msg.getValue("QID");
            String serverNm = msg.getValue("ServerName");
            String subMarket = msg.getValue("SubMarketEx");

            this.loadQuote(serverNm, actualID, subMarket);

        }

    }

     /**
      * The count grows with each request as it is sent, so a fast answer can bring it back to zero
      * before the later requests are counted. That would fire loadMarkets early and then again
      * when the remaining answers arrive. The method is synchronized, but that blocks the counter
      * methods only while this sequence is running.
      */
     protected synchronized void inquireStartupData(){

        inquireMarketProperties();
        inquireQuotes();
        inquireProtectionLimits();
        inquireSettings();
        inquireQuoteSettings();
        inquireStrategies();

        inquireQuotationUsers();
        requestUserScope();
    }


    protected void inquireMarketFieldValues(){

        FieldOptions options_StgyState = FieldOptions.create("ALL_MARKETS",
                                                     "StgyState",
                                                      null,
                                                      1);
        options_StgyState.addOption("1", "Off");
        options_StgyState.addOption("2", "On");

        FieldOptions options_StrategyState = FieldOptions.create("ALL_MARKETS",
                                                     "Strategy State",
                                                      null,
                                                      1);
        options_StrategyState.addOption("1", "Off");
        options_StrategyState.addOption("2", "On");
        
        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().getIdentifier();
        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                "Inquire.QTS.MarketFieldValues",
                sb.toString()
                }
                ,false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();



    }

    protected void inquireStrategies() {

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().getIdentifier();
        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                "Inquire.QTS.Stgys",
                sb.toString()

                }, false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }

        incrementInquiry();
    }

    public static  void logQuotingMessage(Level level, String sendOrRecv, String message){

        StringBuffer sb = new StringBuffer();
        sb.append(sendOrRecv);
        sb.append('\t');
        sb.append(message);
        // One tab-separated line per message, tagged with the direction label and written to the
        // QUOTING logger.
        AppLogger.log("QUOTING",  level, sb.toString() + '\n');

    }






    
    /**
     * A frameSN of -1 keeps the serial number the frame assigned itself; any other value overrides
     * it. The frame is registered under its final serial number after setupFrame. Reusing a serial
     * number replaces the earlier frame in the shared map.
     */
    public QuotingFrame createFrame(long frameSN, String type){

        QuotingFrame frame = new QuotingFrame(this);
        frame.setType(type);
        if(frameSN != -1){
            frame.setToolFrameSerialNumber(frameSN);
        }
        setupFrame(frame);
        mapOfQuotingFrames.put(new Long( frame.getToolFrameSerialNumber()), frame);

        return frame;
    }



    protected void inquireSystemConfig(){

        // The flag is set before the request is sent, so a second tool started meanwhile will not
        // repeat the inquiry, even though the answer has not arrived yet.
        FieldRegistry.markInitialized();
        ToolIdentifier tunit = getToolUnit().getIdentifier();

        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                InquiryCommands.SYSTEM_CONFIG,
                ""},
                false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }

        incrementInquiry();

    }


    protected void inquireByClassName( String className ){

        StringBuilder sb = new StringBuilder();
        sb.append("ClassName");
        sb.append(Constants.KEY_VALUE_SEPARATOR);
        sb.append(className);

        ToolIdentifier tunit = getToolUnit().getIdentifier();

        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                        InquiryCommands.CLASS_NAME,
                        sb.toString()
                }
                ,false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
           logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();
    }


    protected void inquireSettings(){

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().getIdentifier();

        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                InquiryCommands.QUOTE_SETTING,
                sb.toString()

                }
                ,false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
           logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();
    }

    
    protected void inquireMarketProperties(){

        List listMarket = service.getMarkets(this.getToolID());

        List tmpMarket = new ArrayList();

        for (int i = 0; i < listMarket.size(); i++){

            // A market name can appear several times in the list returned for this tool. tmpMarket
            // keeps one request per distinct name, and each of those adds one to the inquiry
            // count. For example, markets A, A and B send two messages and add 2.
            String marketName = ((Market)listMarket.get(i)).marketName;
            if ( !tmpMarket.contains(marketName) ){
                tmpMarket.add(marketName);
                StringBuilder sb = new StringBuilder();
                sb.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName);

                ToolIdentifier tunit = getToolUnit().getIdentifier();

                PriceInfoRow msg = new PriceInfoRow(
                    tunit,
                    new String[] {
                    "Inquire.CS.QMktProp",
                    sb.toString()
                    }
                    ,false);

                sendMessageToServer(msg);

                if (isLoggable(Level.INFO)) {
                    logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
                }

                incrementInquiry();
            }

        }

        tmpMarket.clear();
    }

    protected void inquireGroups(){

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().getIdentifier();
        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                InquiryCommands.GROUPS,
                sb.toString()
                }, false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();

    }

    protected void inquireQuoteSettings(){

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().getIdentifier();
        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                InquiryCommands.QUOTE_ENTRY_SETTING,
                sb.toString()
                }, false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();

    }


    protected void inquireMarketLimits(){

        List listMarket = service.getMarkets(this.getToolID());

        int sz = listMarket.size();

        List tmpMarket = new ArrayList();

        for (int i = 0; i < sz; i++){

            // Same de-duplication by market name as inquireMarketProperties. Here the payload also
            // ends with FIELD_SEPARATOR.
            String marketName = ((Market)listMarket.get(i)).marketName;
            if ( !tmpMarket.contains(marketName) ){

                tmpMarket.add(marketName);

                StringBuilder sb = new StringBuilder();
                sb.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName);
                sb.append(Constants.FIELD_SEPARATOR);

                ToolIdentifier tunit = getToolUnit().getIdentifier();

                PriceInfoRow msg = new PriceInfoRow(
                    tunit,
                    new String[] {
                    InquiryCommands.MARKET_LIMIT,
                    sb.toString()
                    }
                    ,false);

                sendMessageToServer(msg);

                if (isLoggable(Level.INFO)) {
                        logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
                    }

                incrementInquiry();
            }

        }
        return;
    }

    protected void inquireProtectionLimits(){


        // protection limits are requested only once
        if ( ContribClass.isProtectionLimitRequested() == true )
        {
            return;
        }
        ContribClass.setProtectionLimitRequested(true);


        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().getIdentifier();

        PriceInfoRow msg = new PriceInfoRow(
                tunit,
                new String[] {
                InquiryCommands.PROTECTION_LIMIT,
                sb.toString()
                }, false);


        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)) {
           logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();

    }


    /**
     * The level argument is ignored and INFO is always checked. Callers passing another level
     * still get the INFO answer.
     */
    protected boolean isLoggable(Level level)
    {
        return AppLogger.isLoggable("QUOTING", Level.INFO);
    }



    /**
     * Synchronized together with decrementInquiry, because requests are counted here while answers
     * may be counted down on another thread. An unguarded ++ and -- could lose an update and miss
     * the zero that triggers loadMarkets.
     */
    protected synchronized void incrementInquiry(){

        inquireNumber++;
    }

    // once every pending inquiry has been answered the markets are loaded
    protected synchronized void decrementInquiry(){

        inquireNumber--;

        if ( inquireNumber == 0 ){
            loadMarkets();
        }


    }


    protected void inquireQuotationUsers(){

        PriceInfoRow msg = new PriceInfoRow(
                this.getToolUnit(),
              new String[] {
              "Inquire.System.QuotationUsers",
              ""  }
        );


        sendMessageToServer(msg);

        if ( isLoggable(Level.INFO) ){
          logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }

        this.incrementInquiry();
    }




    public void onNotify(String string, boolean b) {

    }

    protected void loadUserList(String userListContent){

        String userlist = PropertyParser.parse(userListContent, Constants.FIELD_SEPARATOR).getProperty("Userlist");
        // A reply without a Userlist property leaves QuotingUserRegistry unchanged.
        if ( userlist == null ) return;
        userlist = userlist.toUpperCase();
        StringTokenizer userlistSplitter = new StringTokenizer(userlist, new StringBuffer().append(Constants.LIST_SEPARATOR).toString());
        String nextToken = "";
        String markName = "";
        String markCode = "";

        // each entry is "<code><separator><name>"; the current user is skipped
        while ( userlistSplitter.hasMoreTokens() ) {
            nextToken = userlistSplitter.nextToken();
            int pos = nextToken.indexOf(Constants.ITEM_SEPARATOR);

            if ( pos == 0 ){
                continue;
            }
            else{
                markName = nextToken.substring(pos + 1);
                if ( markName.equals(getUserName()) ){
                   continue;
                }
                markCode = nextToken.substring(0, pos);
                QuotingUserRegistry.addUser(markCode, markName);
             }
        }

    }


    public void setupFrame(QuotingFrame frame)
    {
        this.init(frame);

        ImageIcon frameIcon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getUnitName(), "gif_autoquoting");
        frame.setIcon(frameIcon);

        // Components are built after init and after the icon is set, and the frame is sized and
        // centred only once they exist.
        frame.initComponents();
        frame.setSize(900,600);
        frame.setInCenterOfScreen();
    }
}
