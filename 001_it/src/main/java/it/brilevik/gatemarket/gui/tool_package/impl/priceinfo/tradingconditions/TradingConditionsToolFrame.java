/*
 * Displays the trading conditions of one selected instrument in a Swing frame, with an instrument
 * selector above a scrolling table. Selecting an instrument cancels the previous request and sends
 * up to six data subscriptions through the TradingConditionsListener. Each subscription is tagged
 * with an OBJ_ID made of a kind prefix and a request counter. The callbacks onSubscribeNotify,
 * onDataReceived and onSubscriptionStatus route by that OBJ_ID: data is merged into one of two
 * cached GTables, chosen by whether the market is tabular, while instrument status and
 * per-subscription statuses are cached under their own locks for the RowStatusSource queries.
 * Frame data and a layout template are built and restored through getFrameData, setFrameData,
 * setFrameDataSetting and SettingsStore.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.DataRefreshListener;
import unnamed.InstrumentRegistry;
import unnamed.NamedItem;
import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.ResourceBundleRegistry;
import unnamed.RowStatusSource;
import unnamed.TableDataSource;
import unnamed.TableDescriptor;
import unnamed.ToolDescriptor;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;


/**
 * The frame passes itself to the table factory as status source, to the selector panel as its item
 * listener and to its own menu actions as their ActionListener.
 */
public class TradingConditionsToolFrame extends OptionListenerToolFrame implements RowStatusSource, DataRefreshListener, ItemSelectionListener2, UserSettingsListener, ActionListener 
{
    /**
     * Prefixes of the OBJ_ID given to each subscription kind. requestInstrument appends the
     * request counter, so PI_ plus 3 gives PI_3. storeSubscriptionFields records only the bare
     * prefix, so a field's mapping stays the same from one request to the next.
     */
    private static final String BASIC_OBJID_SUBSCR_INSTR_STATUS = "IS_";
    private static final String BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS = "ITP_";
    private static final String BASIC_OBJID_SUBSCR_PRICE_INFO = "PI_";
    private static final String BASIC_OBJID_SUBSCR_ASTA = "A_";
    private static final String BASIC_OBJID_SUBSCR_CLOSURE = "CL_";
    private static final String BASIC_OBJID_SUBSCR_CLOSING = "CLOSING_";
    
    /**
     * Upper bound of subscriptions per request. requestInstrument starts subCounter here and
     * subtracts one for each kind the market does not allow.
     */
    private static final int NUMBER_OF_CLASSES_PER_REQUEST = 6;
     
    /**
     * Guards instrStatus and volatility. updateInstrumentStatus writes them and
     * getInstrumentStatusByRow reads them.
     */
    private Lock lockInstrStatus;
    private String instrStatus = null;
    private String volatility = null;
    
    /**
     * Last status reported by onSubscriptionStatus for each subscription kind. requestInstrument
     * sets all of them to null for a new instrument, and getSubscriptionStatusByField returns
     * them.
     */
    private String subscrStatusForInstrStatus = null;
    private String subscrStatusForInstrTimeParams = null;
    private String subscrStatusForPriceInfo = null;
    private String subscrStatusForAsta = null;
    private String subscrStatusForClosure = null;
    private String subscrStatusForClosing = null;

    /**
     * Guards the six subscription status fields above.
     */
    private Lock lockSubscrStatus;
    
    /**
     * Maps each field name seen in a data message to the bare OBJ_ID prefix of the subscription
     * that last delivered it. It is synchronized because data callbacks write it while
     * getSubscriptionStatusByField reads it. Entries are only ever added, so they persist across
     * instrument changes.
     */
    private Map subscriptionByField; 
    
    private int toolId;
    
    /**
     * Receives every subscribe and unsubscribe request this frame builds.
     */
    TradingConditionsListener listener;

    private InstrumentSelectorPanel2 instrumentSelector;
    private JScrollPane tableScroll;
    
    /**
     * Holds two table descriptors keyed by Boolean: FALSE for ordinary markets, TRUE for markets
     * that isTabularMarket accepts.
     */
    private Map tableDescriptor;
    
    /**
     * Held while an instrument is requested or cleared, and while onSubscribeNotify and
     * onDataReceived run, so those callbacks do not interleave with a request being built.
     */
    private Lock lock;
    
    /**
     * The instrument shown now. It is null before the first selection and after
     * clearCurrentInstrument, and several callbacks dereference it, so they assume a selection
     * exists.
     */
    Instrument currInstrument;
    
    
    
    /**
     * Incremented once per request so each request's OBJ_IDs differ from the previous one's.
     * Callbacks carrying older ids then match no current field and are dropped.
     */
    private long objIdReqCounter = 0;
    /**
     * Counts the subscriptions of the current request still awaiting a subscribe notification;
     * reaching 0 ends the batch.
     */
    private int subCounter = 0;
    /**
     * The AND of all subscribe results in the current batch. It is reset to true, and
     * cumulativeSpecification to null, when the batch ends.
     */
    private boolean cumulativeResult = true;
    private String cumulativeSpecification;

    private UnitDelivery2 msgInfoForInstrStatus;
    private UnitDelivery2 msgInfoForInstrTimeParams;
    private UnitDelivery2 msgInfoForPriceInfo;
    private UnitDelivery2 msgInfoForAsta;
    private UnitDelivery2 msgInfoForClosure;
    private UnitDelivery2 msgInfoForClosing;
    
    private Delivery uniqueDelivery;
    /** setts. per simbolo corrente */
    private String setts_CurrInstr;
    /** setts. al momento dell'apertura del dizionario */
    private String setts_Dictionary;
    /** setts. per la tabella GTable */
    private String setts_Table;
    
    /**
     * Holds at most two tables, keyed by the Boolean from isTabularMarket, so all markets of the
     * same kind share and reuse one table.
     */
    private Map tablesByMk;
    
    /**
     * This field is static but every init reassigns it, so all frames show the text loaded by the
     * most recent init.
     */
    private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;
    
    private String comboValue;
    
    private String lastMKname = null;
    
    
    public static void resetStaticField() {
    }
    
    
    /**
     * Only allocates containers and locks; everything that needs the tool identifier or the
     * listener waits for init.
     */
    public TradingConditionsToolFrame()
    {
        createStatusBar();
        tableDescriptor = new HashMap();
        
        tablesByMk = new HashMap();
        
        subscriptionByField = Collections.synchronizedMap(new HashMap());
                
        lock = new Lock();
        lockInstrStatus = new Lock();
        lockSubscrStatus = new Lock();
    }

    /**
     * Call once after construction. initActions must run before createMenuBar, because
     * createMenuItem reads the actions and appends to the list that initActions allocates.
     * initComponents builds the selector and scroll pane that every later instrument change relies
     * on.
     */
    public void init(FrameManager aListener, ToolIdentifier aToolIdentifier, ToolFrame aToolFamily, int aToolId, TradingConditionsListener anUnitSubscriber, boolean startUpdateThread, boolean posted) 
    {
        super.init(aListener, aToolIdentifier, aToolFamily);
        
        PRCNFO_WARNING_DATA_INST_INCONSISTENT = ToolInstance.getI18NString(aToolIdentifier, "PRCNFO_WARNING_DATA_INST_INCONSISTENT");

        toolId = aToolId;
        
        listener = anUnitSubscriber;

        // getTableDescriptor picks one of these two by isTabularMarket, and getOrCreateTable
        // returns null for a kind whose descriptor is null.
        tableDescriptor.put(Boolean.FALSE, service.getTableDescriptor(toolId, "4"));
        tableDescriptor.put(Boolean.TRUE, service.getTableDescriptor(toolId, "40"));

        initActions();
        setJMenuBar(createMenuBar());
        
        initComponents();

        this.setSaveToolFrame(false);
        
        // A posted frame skips the template. Otherwise each stored item, such as the tabsetts
        // entry written by saveLayout, becomes a pending setting used when tables are built.
        if (! posted) 
        {
            Map res = (Map)SettingsStore.get(TRADING_CONDTIONS_KEY);
            
            if (res != null)
            {
                Iterator it = res.entrySet().iterator(); 
                
                while (it.hasNext()) 
                {
                    Map.Entry ent = (Map.Entry)it.next();
                    setFrameData((String)ent.getKey(), (String)ent.getValue());
                }
            }
        }
        
        this.setSize(500, 650);
    }

    /**
     * Cancels every subscription of the current request. The three always-sent kinds are
     * unsubscribed unconditionally, so this needs a prior requestInstrument. The optional kinds
     * are null when the market disallowed them, and are then skipped.
     */
    final void unsubscribeAll() 
    {
        setStatusBarText("Unsubscribing " + currInstrument + "...");

        if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling unsubscribe <" + msgInfoForInstrStatus + '>');
  
        listener.unsubscribe(msgInfoForInstrStatus);

        if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling unsubscribe <" + msgInfoForInstrTimeParams + '>');

        listener.unsubscribe(msgInfoForInstrTimeParams);

        if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling unsubscribe <" + msgInfoForPriceInfo + '>');

        listener.unsubscribe(msgInfoForPriceInfo);

        if (msgInfoForAsta !=  null)
        {
            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling unsubscribe <" + msgInfoForAsta + '>');

            listener.unsubscribe(msgInfoForAsta);
        }

        if (msgInfoForClosing != null)
        {
            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling unsubscribe <" + msgInfoForClosing + '>');

            listener.unsubscribe(msgInfoForClosing);
        }

        if (msgInfoForClosure != null)
        {
            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling unsubscribe <" + msgInfoForClosure + '>');

            listener.unsubscribe(msgInfoForClosure);
        }
    }
    
    /** Cancels the current instrument's subscriptions and forgets it. */
    void clearCurrentInstrument()
    {
        synchronized (lock)
        {
            // Runs under lock so onSubscribeNotify and onDataReceived cannot run between the
            // unsubscribe and the reset.
            unsubscribeAll();
            currInstrument = null;
        }
    }

    /**
     * Called with the lock held. Replaces the current instrument and sends a fresh batch of
     * subscriptions, all sharing one filter and one Delivery. Worked counts: IDEM skips only
     * ClosureMarketPrice, so subCounter ends at 6 - 1 = 5; a market outside the three listed sends
     * all six.
     */
    private void requestInstrument(Instrument instr) 
    {
        if (currInstrument != null)
        {
            unsubscribeAll();
        }

        // updateInstrument must run first, because the filter, the status text and the log lines
        // below read currInstrument.
        updateInstrument(instr);

        // Cleared before subscribing, so getInstrumentStatusByRow and getSubscriptionStatusByField
        // return null until the new instrument reports.
        volatility = null;
        instrStatus = null;
        subscrStatusForInstrStatus = null;
        subscrStatusForInstrTimeParams = null;
        subscrStatusForPriceInfo = null;
        subscrStatusForAsta = null;
        subscrStatusForClosing = null;
        subscrStatusForClosure = null;

        setStatusBarText("Requesting " + currInstrument + "...");
        
        String market = currInstrument.getProperty("Market");
        String instrId = currInstrument.getProperty("InstrumentID");

        // Joins InstrumentID, GKDisseminator set to the market, and GMOperator set to the user
        // name, using the Constants separators; every subscription of this request uses this same
        // filter.
        String filter = "InstrumentID" + Constants.KEY_VALUE_SEPARATOR + instrId + 
                                            Constants.FIELD_SEPARATOR + "GKDisseminator" + Constants.KEY_VALUE_SEPARATOR + market + 
                                            Constants.FIELD_SEPARATOR + "GMOperator" + Constants.KEY_VALUE_SEPARATOR + toolFrameListener.getUserName();


        // One Delivery for the market is shared by every subscription of this request.
        uniqueDelivery = new Delivery("20", market, null);

        // Set before any subscribe call, so notifications for this batch count down from the right
        // number.
        subCounter = NUMBER_OF_CLASSES_PER_REQUEST;
        objIdReqCounter++;
        // Cleared so that a kind the market disallows stays null, which unsubscribeAll and
        // isUnitOf treat as absent.
        msgInfoForAsta = null;
        msgInfoForClosure = null;
        msgInfoForClosing = null;
        
        msgInfoForPriceInfo = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
        // The OBJ_ID is the prefix plus the counter, for example PI_4 on the fourth request; every
        // callback routes on it.
        msgInfoForPriceInfo.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_PRICE_INFO + objIdReqCounter);
        
        if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling subscribe <" + msgInfoForPriceInfo + '>');
        
        listener.subscribe(msgInfoForPriceInfo, "Subscribe.DS.PriceInfo", filter, Constants.SUBSCRIPTION_MODE, true, true); 

        msgInfoForInstrTimeParams = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
        msgInfoForInstrTimeParams.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS + objIdReqCounter);

        if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling subscribe <" + msgInfoForInstrTimeParams + '>');

        listener.subscribe(msgInfoForInstrTimeParams, "Subscribe.DS.InstrumentTimeParams", filter, Constants.SUBSCRIPTION_MODE, true, true); 

        msgInfoForInstrStatus = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
        msgInfoForInstrStatus.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_INSTR_STATUS + objIdReqCounter);

        if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling subscribe <" + msgInfoForInstrStatus + '>');

        listener.subscribe(msgInfoForInstrStatus, "Subscribe.DS.InstrumentStatus", filter, Constants.SUBSCRIPTION_MODE, true, true); 

        // Asta di apertura...
        if (market.equals("SEDEX") || (market.equals("MCW")))
        {
            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions <Subscribe.DS.OpeningMarketData> is not allowed for <" + currInstrument.toString() + '>');

            subCounter--; // Non si fa!
        }
        else
        {
            msgInfoForAsta = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
            msgInfoForAsta.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_ASTA + objIdReqCounter);

            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling subscribe <" + msgInfoForAsta + '>');

            listener.subscribe(msgInfoForAsta, "Subscribe.DS.OpeningMarketData", filter, Constants.SUBSCRIPTION_MODE, true, true);
        }

        // Asta di chiusura
        if (market.equals("IDEM") || (market.equals("SEDEX")) || (market.equals("MCW")))
        {
            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions <Subscribe.DS.ClosureMarketPrice> is not allowed for <" + currInstrument.toString() + '>');

            subCounter--; // Non si fa!
        }
        else
        {
            msgInfoForClosure = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
            msgInfoForClosure.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_CLOSURE + objIdReqCounter);

            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling subscribe <" + msgInfoForClosure + '>');

            listener.subscribe(msgInfoForClosure, "Subscribe.DS.ClosureMarketPrice", filter, Constants.SUBSCRIPTION_MODE, true, true); 
        }

        // Dati di chiusura
        if ((market.equals("SEDEX")) || (market.equals("MCW")))
        {
            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions <Subscribe.DS.ClosingMarketData> is not allowed for <" + currInstrument.toString() + '>');

            subCounter--; // Non si fa!
        }
        else
        {
            msgInfoForClosing = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
            msgInfoForClosing.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_CLOSING + objIdReqCounter);

            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO, "trading conditions calling subscribe <" + msgInfoForClosing + '>');

            listener.subscribe(msgInfoForClosing, "Subscribe.DS.ClosingMarketData", filter, Constants.SUBSCRIPTION_MODE, true, true); 
        }
    }

    /**
     * Looks the instrument up in the registry; setCurrentInstrument ignores a null result.
     */
    public void selectInstrument(String mkCat, String instrType, String instrId) 
    {
        setCurrentInstrument(InstrumentRegistry.getInstrument(mkCat, instrType, instrId));
    }

    /**
     * A null instrument, or the instrument already shown, leaves everything untouched, so
     * reselecting does not resubscribe. Otherwise the request is built under lock.
     */
    public void setCurrentInstrument(Instrument instr) 
    {
        if (instr == null)
        {
            return;
        }

        synchronized (lock) 
        {
            if (instr.equals(currInstrument))
            {
                return;
            }

            requestInstrument(instr);
        }
    }

    @Override
    public void setTitle(String title) 
    {
        super.setTitle(title);
    }

    @Override
    public void setTitlePrefix(String prefix) 
    {
        super.setTitlePrefix(prefix);
    }
    
    /**
     * Shows newinstr at once from its own properties, before any subscription data arrives. The
     * viewport is emptied first. If no table exists yet for the market's kind, the viewport stays
     * empty until updateTable creates a table from the first data message.
     */
    private void updateInstrument(Instrument newinstr) 
    {
        currInstrument = newinstr;
        
        instrumentSelector.selectInstrument(currInstrument, false);
    
        updateTitle(currInstrument);
        updateStatusBar(currInstrument);
        tableScroll.setViewportView(null);
        
        String mkName = currInstrument.getProperty("Market");
        GTable tableNew = (GTable)tablesByMk.get(isTabularMarket(mkName));

        if (tableNew != null) 
        {
            // The reused table is reset so rows of the previous instrument do not linger before
            // the new values are applied.
            TableFactory.resetModel((KeyedTableModel)tableNew.getModel());

            Properties props = new Properties();
            
            InfoUtilities.copyInstrumentProperties(currInstrument, props);
            // Capitalization is derived from the instrument's LastTradePrice and stored into props
            // alongside the copied fields.
            InfoUtilities.putCapitalization(currInstrument, props.getProperty("LastTradePrice"), props);
            TableFactory.applyProperties((KeyedTableModel)tableNew.getModel(), getTableDescriptor(mkName), props);
            
            tableScroll.setViewportView(tableNew);
        }
    }

    private void updateTitle(Instrument instr)
    {
        if (instr != null) 
        {
            setTitlePrefix(instr.getTitlePrefix(null));
        }
    }
    
    /**
     * Shows the inconsistency warning in red when instr differs from currInstrument, and otherwise
     * clears the text. The only shown caller passes currInstrument itself, so there the text is
     * cleared.
     */
    private void updateStatusBar(Instrument instr)
    {
        if (currInstrument != null) 
        {
            if (!currInstrument.equals(instr)) 
            {
                setStatusBarText(PRCNFO_WARNING_DATA_INST_INCONSISTENT, Color.RED, 1);
            }
            else
            {
                setStatusBarText("");
            }
        }        
        else
        {
            setStatusBarText("");
        }        
    }

    /**
     * Places the selector above a scroll pane whose viewport updateInstrument and updateTable
     * swap. Closing the window does nothing by default and is handled by WindowCloseAdapter.
     */
    private void initComponents() 
    {
        getContentPane().setLayout(new BorderLayout());

        setTitle(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_TRADING_CONDITIONS_FRAME_TITLE"));

        JPanel panelTabu = new JPanel(new BorderLayout());
        
        instrumentSelector = new InstrumentSelectorPanel2(this);
        instrumentSelector.setInstrumentPreferredSize(new Dimension(280,20));
        instrumentSelector.setButtonPreferredSize(new Dimension(0,0));
        instrumentSelector.configure(ToolFrame.service, toolId, InfoUtilities.SELECTOR_FILTER);
        
        tableScroll = new JScrollPane();
        
        panelTabu.add(tableScroll, BorderLayout.CENTER);
        panelTabu.add(instrumentSelector, BorderLayout.NORTH);
        
        getContentPane().add(panelTabu, BorderLayout.CENTER);
        
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter(this));
    }

    /**
     * Writes to the Price Info logger category, appending a newline.
     */
    private void log(Level level, String text) 
    {
        AppLogger.log("Price Info", level, text + '\n');
    }
    
    // UserSettingsListener implementation *********************************************************

    @Override
    public void onApply(String settingName, Object value)
    {
        // The four settings callbacks differ only in the event code they pass on: onOk 0, onApply
        // 1, onTry 2, onCancel 3.
        dispatchSetting(settingName, value, (byte) 1);
    }

    @Override
    public void onCancel(String settingName, Object value) 
    {
        dispatchSetting(settingName, value, (byte) 3);
    }

    @Override
    public void onOk(String settingName, Object value) 
    {
        dispatchSetting(settingName, value, (byte) 0);
    }

    @Override
    public void onTry(String settingName, Object value) 
    {
        dispatchSetting(settingName, value, (byte) 2);
    }

    /**
     * Replays a settings event on the table of every market whose name differs from the current
     * instrument's market, creating tables when needed; a current instrument is required. Because
     * tables are keyed by kind, another market of the same kind as the current one resolves to the
     * current table.
     */
    private void dispatchSetting(String settingName, Object value, byte eventType) 
    {
        String instrMk = currInstrument.getProperty("Market");
        Collection markets = service.getMarkets(toolId); 
        
        for (Iterator iter = markets.iterator() ; iter.hasNext() ;) 
        {
            String mkName = ((Market)iter.next()).marketName;
        
            if (mkName.equals(instrMk))
            {
                continue;
            }

            // Controllo se già esiste una tabella per il mercato considerato...
            GTable t = getOrCreateTable(mkName, null);
            
            // Null when that market's kind has no descriptor; the market is then skipped.
            if (t == null)
            {
                continue;
            }

            prepareTable(t);
            
            // The value is set before performSettingAction so the action applies it with the given
            // event code.
            t.setSettingObject(settingName, value);
            t.performSettingAction(eventType);
            
            onTableReady(t);
        }
    }

    private void prepareTable(GTable table) 
    {
    }

    private void onTableReady(GTable table) 
    {
    }
    
    @Override
    public void onUnsubscribeNotify(ToolIdentifier arg0, boolean arg1, String arg2) 
    {
        if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO,"trading conditions unsubscribe notify [result=<" + arg1 + "> specification=<" + arg2 + "> unit=<" + arg0 + ">]");
    }

    /**
     * Row and column are ignored, so every row gets the same status. A VolatilityIndicator equal
     * to Volatility overrides Status; otherwise the raw Status from the last InstrumentStatus
     * message is returned, or null before any has arrived.
     */
    @Override
    public String getInstrumentStatusByRow(Object row, Object colKey, GTable t) 
    {
        synchronized(lockInstrStatus)
        {
            if ((volatility != null) && volatility.equals("Volatility"))
            {
                return volatility;
            }

            return instrStatus;
        }
    }
    
    /**
     * Two-step lookup: the field name gives the prefix of the subscription that last delivered it,
     * then that subscription's status is returned. For example, a field that came in a PriceInfo
     * message maps to PI_ and yields subscrStatusForPriceInfo. A field never delivered yields
     * null.
     */
    @Override
    public String getSubscriptionStatusByField(Object field, Object instrument, GTable t) 
    {
        String objId = (String)subscriptionByField.get(field);
        
        if (objId == null)
        {
            return null;
        }
            
        synchronized(lockSubscrStatus) 
        {
            if (objId.equals(BASIC_OBJID_SUBSCR_INSTR_STATUS))
            {
                return subscrStatusForInstrStatus;
            }

            if (objId.equals(BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS))
            {
                return subscrStatusForInstrTimeParams;
            }

            if (objId.equals(BASIC_OBJID_SUBSCR_PRICE_INFO))
            {
                return subscrStatusForPriceInfo;
            }

            if (objId.equals(BASIC_OBJID_SUBSCR_ASTA))
            {
                return subscrStatusForAsta;
            }

            if (objId.equals(BASIC_OBJID_SUBSCR_CLOSURE))
            {
                return subscrStatusForClosure;
            }

            if (objId.equals(BASIC_OBJID_SUBSCR_CLOSING))
            {
                return subscrStatusForClosing;
            }
            
            return null;            
        }
    }

    /**
     * Returns the cached table for mk's kind, or builds one whose initial values are props (a new
     * set when null) filled with the instrument's properties and capitalization. Tabular kinds get
     * the TableDataSource class, which updateTable casts to. setts_Table supplies the saved table
     * settings. Nothing is cached when the kind has no descriptor.
     */
    private GTable getOrCreateTable(String mk, Properties props)
    {
        boolean tabular = isTabularMarket(mk);
        GTable t = (GTable)tablesByMk.get(tabular);
        
        if (t == null)
        {
            TableDescriptor td = getTableDescriptor(mk);
            
            if (td == null)
            {
                return null;
            }
            
            if (props == null)
            {
                props = new Properties();
            }
            
            InfoUtilities.copyInstrumentProperties(currInstrument, props);
            InfoUtilities.putCapitalization(currInstrument, props.getProperty("LastTradePrice"), props);
            t = TableFactory.createTable(KeyedTableModel.class, (tabular) ? TableDataSource.class : GTable.class, td, props, true, true, 300, 150, 
                                            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, setts_Table, this, true); 
    
            onTableReady(t);
            
            tablesByMk.put(tabular, t);
        }
        
        return t;
    }
    
    private TableDescriptor getTableDescriptor(String mk)
    {
        boolean tabular = isTabularMarket(mk);
        
        return (TableDescriptor)tableDescriptor.get(tabular);
    }
    
    /**
     * Markets that GuiConstants reports as scheduled, phased, session or period based use the
     * table with period separator rows; all other markets use the plain table.
     */
    private boolean isTabularMarket(String mkName)
    {
        return GuiConstants.isScheduledMarket(mkName) || GuiConstants.isPhasedMarket(mkName) || GuiConstants.isSessionMarket(mkName) || GuiConstants.isPeriodMarket(mkName);
    }

    /**
     * Merges one data message into the current market's table. For tabular markets, period
     * triplets are pulled out of props and turned into separator rows before the rest is applied.
     * For other markets the table is just created or updated.
     */
    private void updateTable(Properties props) 
    {
        String mkName = currInstrument.getProperty("Market");
        boolean tabular = isTabularMarket(mkName);
        GTable t = (GTable)tablesByMk.get(tabular);
        
        if (tabular)
        {
            List lst = new ArrayList();
            Properties copy = new Properties();
            // Keys are read from this copy because the loop removes entries from props, which
            // would otherwise break the iteration.
            copy.putAll(props);
            
            
            Set d = copy.keySet();
            String prefix = "PeriodName#";
            String descrPrefix = "PeriodDescription#";
            String startTimePrefix = "PeriodStartTime#";
            String descr;
            
            
            for (Iterator iter = d.iterator(); iter.hasNext(); )
            {
                String key = (String)iter.next();
                
                String periodName;
                
                // Each PeriodStartTime#X key pulls its PeriodName#X, PeriodDescription#X and start
                // time out of props into one item keyed PeriodName#X. For example,
                // PeriodStartTime#Pre and PeriodName#Pre become one item keyed PeriodName#Pre, and
                // neither key reaches the applied properties.
                if(key != null && key.startsWith(startTimePrefix))
                {
                    periodName = key.substring(key.indexOf('#') + 1);
                    String periodKey = prefix + periodName;
                    descr = (String)props.remove(prefix + periodName);
                    String description = (String)props.remove(descrPrefix + periodName);
                    String startTt = (String)props.remove(startTimePrefix + periodName);
                    if(startTt != null)
                        lst.add(new NamedItem(periodKey, description, descr, startTt.trim()));
                }
            }
            
            // la tabella potrebbe non esistere ancora
            if (t == null)
            {
                t = getOrCreateTable(mkName, props);
                
                if (t == null)
                {
                    return;
                }
                
                tableScroll.setViewportView(t);
            }
            else
            {
                TableFactory.applyProperties((KeyedTableModel)t.getModel(), getTableDescriptor(mkName), props);
            }

            // IMPORTANTE: aggiunge separator rows necessari.
            if (!lst.isEmpty())
            {
                // The row count is taken before prepareRows, so separators already in the table
                // can be merged back.
                int prevCount = ((KeyedTableModel)t.getModel()).getRowCount();

                // recupero name e description mancanti dalle righe già presenti in tabella

                boolean runDependr = false;
                
                // An item missing its name or its description takes both from the table's existing
                // row with the same key, read from that row's LEFT_COL cell. Items with no such
                // row stay as they are.
                for (Iterator iter = lst.iterator(); iter.hasNext(); )
                {
                    NamedItem row = (NamedItem)iter.next(); 

                    runDependr = (row.getName().length() == 0) || (row.getDescription().length() == 0);

                    if(runDependr)
                    {
                        if(((KeyedTableModel)t.getModel()).getRowByKey(row.getKey()) != -1)
                        {
                            runDependr = false;
                            NamedItem sr = (NamedItem)((KeyedTableModel)t.getModel()).getValueAt(row.getKey(), "LEFT_COL");
                            row.setName(sr.getName());
                            row.setDescription(sr.getDescription());
                        }
                    }
                }
                
                // aggiungo a lst le righe già presenti in tabella
                for (int i = 0; i < prevCount; i++) 
                {
                    // Existing separators that this message did not resend are kept, so a partial
                    // update does not drop periods; contains relies on NamedItem equality.
                    Object leftCell = ((KeyedTableModel)t.getModel()).getRow(i).get("LEFT_COL");
                    
                    if(leftCell != null && leftCell instanceof NamedItem)
                    {
                        NamedItem sep = (NamedItem)leftCell;
                        if(!lst.contains(sep)) {
                          lst.add(sep);
                        }
                    }
                }
                
                // dovrebbe cancellare tutte le righe di period.
                ((TableDataSource)t).prepareRows();
                
                // Sorted by NamedItem's natural order before re-adding, so rows appear in that
                // order regardless of arrival order.
                Collections.sort(lst);
                
                Map emptyValues = new HashMap();
                
                for (Iterator iter = lst.iterator(); iter.hasNext(); )
                {
                    NamedItem row = (NamedItem)iter.next(); 
                    String key = row.getName();

                    String value = row.getCode();
                    
                    // Items with an empty code are not added as rows. A failed addSeparator is
                    // printed and the loop goes on.
                    if((value != null) && (value.length() != 0))
                    {
                        try
                        {
                            ((TableDataSource)t).addSeparator(key, row, value);
                        }
                        catch (TableException e)
                        {
                           e.printStackTrace(); 
                        }
                    }
                }
                
                TableFactory.fillModel((KeyedTableModel)t.getModel(), getTableDescriptor(mkName), emptyValues);
            }
            
            lst.clear();
        }
        else if (t == null)
        {
            // On the first message for a non-tabular market, the table is built with this
            // message's values and then shown.
            GTable tNew = getOrCreateTable(mkName, props);
            
            if (tNew == null)
            {
                return;
            }
            
            tableScroll.setViewportView(tNew);
        }
        else
        {
            TableFactory.applyProperties((KeyedTableModel)t.getModel(), getTableDescriptor(mkName), props);
        }
    }

    /**
     * Counts subscribe confirmations for the current batch under lock, and reports the batch
     * outcome on the status bar once all have arrived.
     */
    @Override
    public void onSubscribeNotify(ToolIdentifier aToolIdentifier, boolean aResult, String aSpecification, String aObjectName) 
    {
        synchronized(lock) 
        {
            if (AppLogger.isLoggable("Price Info", Level.FINE)) log(Level.INFO,"trading conditions subscribe notify [result=<" + aResult + "> specification=<" + aSpecification + "> unit=<" + aToolIdentifier + ">]");

            String unitId = aToolIdentifier.getProperty("OBJ_ID");
            
            // Only ids from the current request are counted. The three always-present fields
            // must be non-null, so this chain runs only after requestInstrument has set them.
            if (unitId.equals(msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID")) || unitId.equals(msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID")) ||
                unitId.equals(msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID")) || isUnitOf(unitId, msgInfoForAsta) ||
                isUnitOf(unitId, msgInfoForClosing) || isUnitOf(unitId, msgInfoForClosure)) 
            {
                // subCounter starts at the number of subscriptions actually sent, so it reaches 0
                // when the last confirmation of the current request comes in. For SEDEX it is 6 -
                // 3 = 3, so three notifications close the batch.
                subCounter--;
                
                // Failures are numbered by position: the first failure is labelled 1, later ones
                // get NUMBER_OF_CLASSES_PER_REQUEST minus the remaining count. In a
                // six-subscription batch that fails on the 2nd and 4th notifications, the text
                // reads 1. a; 4. b.
                cumulativeResult = cumulativeResult && aResult;
                
                if (! aResult) 
                {
                    if (cumulativeSpecification == null)
                        cumulativeSpecification = "1. " + aSpecification;
                    else
                        cumulativeSpecification += "; " + (NUMBER_OF_CLASSES_PER_REQUEST - subCounter) + ". " + aSpecification;
                }
                
                // The reset below gives the next request a clean result and specification.
                if (subCounter == 0) 
                {
                    if (cumulativeResult)
                    {
                        setStatusBarText("");
                    }
                    else
                    {
                        setStatusBarText("Warning on " + currInstrument + " request: " + cumulativeSpecification);
                    }
                    
                    cumulativeResult = true;
                    cumulativeSpecification = null;
                }
            }
        }
    }
    
    /**
     * Routes a data message by its OBJ_ID to its subscription kind, records which fields that kind
     * delivers, and merges them into the table. Messages from an earlier request carry an older
     * counter, match none of the current ids and are dropped. An empty parsed message is ignored.
     */
    @Override
    public void onDataReceived(ToolIdentifier aToolIdentifier, boolean aResult, String aMessage, String aSpecification, String anInstrumentDestination ) 
    {
        synchronized(lock) 
        {
            // A failed delivery only shows an error with the received specification.
            if (aResult) 
            {
                String unitId = aToolIdentifier.getProperty("OBJ_ID");
                
                Properties props = PropertyParser.parse(aMessage, Constants.FIELD_SEPARATOR);

                if (props.isEmpty()) 
                {
                    return;
                }
                
                if (unitId.equals(msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID"))) 
                {
                    storeSubscriptionFields(props, BASIC_OBJID_SUBSCR_INSTR_STATUS);    
                    // updateInstrumentStatus reads the raw Status before normalizeStatus rewrites
                    // it, so the cached status keeps the value as sent while the table gets Yes or
                    // No.
                    updateInstrumentStatus(props);
                    normalizeStatus(props); // corregge gli stati sintetici per le tabelle sugli status dipendenti
                    
                    updateTable(props);
                } 
                else if (unitId.equals(msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID"))) 
                {
                    storeSubscriptionFields(props, BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS);    
                    updateTable(props);
                }
                else if (unitId.equals(msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID"))) 
                {
                    // normalizeProperties returns the set used from here on, so the stored fields
                    // and the capitalization come from the normalized keys.
                    props = InfoUtilities.normalizeProperties(props);
                    
                    storeSubscriptionFields(props, BASIC_OBJID_SUBSCR_PRICE_INFO);    
                    
                    String lastPrice = props.getProperty("LastTradePrice");
                    
                    // Capitalization is recomputed from each new LastTradePrice and added to props
                    // before the table update.
                    InfoUtilities.putCapitalization(currInstrument, lastPrice, props);
                    
                    updateTable(props);                    
                }
                else if (isUnitOf(unitId, msgInfoForAsta)) 
                {
                    storeSubscriptionFields(props, BASIC_OBJID_SUBSCR_ASTA);    
                    updateTable(props);                    
                }
                else if (isUnitOf(unitId, msgInfoForClosure)) 
                {
                    storeSubscriptionFields(props, BASIC_OBJID_SUBSCR_CLOSURE);    
                    updateTable(props);                    
                }
                else if (isUnitOf(unitId, msgInfoForClosing)) 
                {
                    storeSubscriptionFields(props, BASIC_OBJID_SUBSCR_CLOSING);    
                    updateTable(props);                    
                }
            } 
            else 
            {
                setStatusBarText("Error receiveing data about " + currInstrument + ": " + aSpecification);
            }
        }
    }
    
    /**
     * Records the bare prefix, not the counted id, so the mapping stays valid across requests. A
     * field sent by two kinds belongs to whichever kind delivered it last.
     */
    private void storeSubscriptionFields(Properties someProps, String objId) 
    {
        Enumeration e = someProps.keys();
        
        while (e.hasMoreElements()) 
        {
            subscriptionByField.put(e.nextElement(), objId);
        }
    }

    /** Tells whether the given OBJ_ID belongs to the given subscription, which may be absent. */
    private static boolean isUnitOf(String unitId, UnitDelivery2 msgInfo)
    {
        return (msgInfo != null) && unitId.equals(msgInfo.toolIdentifier.getProperty("OBJ_ID"));
    }
    
    /**
     * Rewrites Status for display: Active or N becomes No, and Inactive or Y becomes Yes; other
     * values and empty values pass unchanged. For example, Status=Y is shown as Yes.
     */
    private void normalizeStatus(Properties props) 
    {
        String status = props.getProperty("Status");

        if ((status != null) && (status.length() != 0)) 
        {
            if (status.equals("Active") || status.equals("N")) 
            {
                props.setProperty("Status", "No");
            } 
            else if (status.equals("Inactive") || status.equals("Y")) 
            {
                props.setProperty("Status", "Yes");
            }
        }

        String periodName = props.getProperty("PeriodName");

        if ((periodName == null) || (periodName.length() == 0))
        {
            return;
        }
            
        props.setProperty("PeriodName", periodName);
    }
    
    
    /**
     * An empty Status is ignored, but any non-null VolatilityIndicator, even an empty one,
     * replaces the cached value. The table is repainted outside the lock and only on a change, so
     * the new answer from getInstrumentStatusByRow is shown.
     */
    private void updateInstrumentStatus(Properties props) 
    {
        boolean changed1 = false;
        boolean changed2 = false;

        synchronized(lockInstrStatus) 
        {
            String newstatus = props.getProperty("Status");
            
            if ((newstatus != null) && (newstatus.length() != 0) && (!newstatus.equals(instrStatus))) 
            {
                instrStatus = newstatus;
                changed1 = true;
            }            

            String newvolatility = props.getProperty("VolatilityIndicator");
            
            if ((newvolatility != null) && (!newvolatility.equals(volatility))) 
            {
                volatility = newvolatility;
                changed2 = true;
            }
        }            

        if (changed1 || changed2)
        {
            GTable table = (GTable) tablesByMk.get(isTabularMarket(currInstrument.getProperty("Market")));
            
            if (table != null) {
                table.repaintTable();
            }
        }
    }

    /**
     * Stores a changed status for the matching subscription of the current request and repaints
     * the current table. A null status, an unchanged status or an id from an older request
     * repaints nothing. A request must have been made, because the three always-sent fields are
     * dereferenced.
     */
    @Override
    public void onSubscriptionStatus(ToolIdentifier currId, String status) 
    {
        if (status == null) return;
        
        String unitId = currId.getProperty("OBJ_ID");

        boolean refersToVisibleData = false;
        
        if (unitId.equals(msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID"))) 
        {
            if (!status.equals(subscrStatusForInstrStatus)) 
            {
                synchronized(lockSubscrStatus) 
                {
                    subscrStatusForInstrStatus = status;
                    refersToVisibleData = true;
                }
            }
        } 
        else if (unitId.equals(msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID"))) 
        {
            if (!status.equals(subscrStatusForInstrTimeParams)) 
            {
                synchronized(lockSubscrStatus) 
                {
                    subscrStatusForInstrTimeParams = status;
                    refersToVisibleData = true;
                }
            }
        }
        else if (unitId.equals(msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID"))) 
        {
            if (!status.equals(subscrStatusForPriceInfo)) 
            {
                synchronized(lockSubscrStatus) 
                {
                    subscrStatusForPriceInfo = status;
                    refersToVisibleData = true;
                }
            }
        }
        else if (isUnitOf(unitId, msgInfoForAsta)) 
        {
            if (!status.equals(subscrStatusForAsta)) 
            {
                synchronized(lockSubscrStatus) 
                {
                    subscrStatusForAsta = status;
                    refersToVisibleData = true;
                }
            }
        }
        else if (isUnitOf(unitId, msgInfoForClosing)) 
        {
            if (!status.equals(subscrStatusForClosing)) 
            {
                synchronized(lockSubscrStatus) 
                {
                    subscrStatusForClosing = status;
                    refersToVisibleData = true;
                }
            }
        }
        else if (isUnitOf(unitId, msgInfoForClosure))
        {
            if (!status.equals(subscrStatusForClosure)) 
            {
                synchronized(lockSubscrStatus) 
                {
                    subscrStatusForClosure = status;
                    refersToVisibleData = true;
                }
            }
        }
        
        // Repaints only the table for the current market's kind; if that table is not built yet,
        // nothing is repainted.
        if (refersToVisibleData)
        {
            GTable table = (GTable) tablesByMk.get(isTabularMarket(currInstrument.getProperty("Market")));
            
            if (table != null) 
            {
                table.repaintTable();
            }
        }
    }
    
    /**
     * LNK_DOWN locks the status bar with the event's description; every other event id unlocks it,
     * also passing the description.
     */
    @Override
    public void onTrspEvent(TrspEvent event) 
    {
        if ("LNK_DOWN".equals(event.getEventId()))
        {
            setStatusBarLocked(true, event.getDescription());
        }
        else
        {
            setStatusBarLocked(false, event.getDescription());
        }
    }
    
    
    //*********************************************************************************************


    @Override
    public void onRefresh() 
    {
    }

    /**
     * Returns false for every message.
     */
    @Override
    public boolean accept(ReceiveMessage target) 
    {
        return false;
    }

 		/**
 		 * Shares buildFrameData with saveLayout.
 		 */
 		@Override
 		public String[] getFrameData()
 		{
        return buildFrameData();
 		}

 		
 		/**
 		 * Produces up to two entries, currInstr then tabsetts, each made of userName, wndID, item
 		 * and data fields followed by a chain marker. Without a current instrument or table, the
 		 * last saved strings are reused, so settings restored by setFrameData survive until the
 		 * frame is filled. Chain markers: a single entry gets -1; with two entries, the first gets
 		 * 1 and the last 0; any middle entry would get 2.
 		 */
 		private String[] buildFrameData(){
 		  // elenco settaggi da ritornare
        List sett = new ArrayList();
        // settaggio del currInstr
        StringBuffer settCI = null;
        if (currInstrument != null){
          settCI = new StringBuffer()
                      .append("mk").append(Constants.NESTED_KEY_VALUE_SEPARATOR).append(currInstrument.getMarket().toString()).append(Constants.NESTED_FIELD_SEPARATOR)
                          .append("instrId").append(Constants.NESTED_KEY_VALUE_SEPARATOR).append(currInstrument.getProperty("InstrumentID")).append(Constants.NESTED_FIELD_SEPARATOR);
          
          // Cached so that later calls can still report this instrument after it is cleared.
          this.setts_CurrInstr = settCI.toString();
        } else if(this.setts_CurrInstr != null){
            settCI = new StringBuffer().append(this.setts_CurrInstr);
        }
        if (settCI != null){
          StringBuffer sb = new StringBuffer();
          sb.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
          sb.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
          sb.append("item=").append("currInstr").append(Constants.FIELD_SEPARATOR);
          sb.append("data=").append(settCI.toString()).append(Constants.FIELD_SEPARATOR);
          
          sett.add(sb);
        }

        // settaggio della tabella trading condition
        StringBuffer settTS  = null;
        
        GTable tab = null;
        if(currInstrument != null){
          boolean tabular = isTabularMarket(currInstrument.getProperty("Market"));
          tab = (GTable)tablesByMk.get(tabular);
        }
        
        if (tab != null){
          settTS = new StringBuffer().append(tab.getGTableSettings());
          this.setts_Table = settTS.toString();
        } else if(this.setts_Table != null){
          settTS = new StringBuffer().append(this.setts_Table);
        }
        if (settTS != null){
          StringBuffer sb = new StringBuffer();
          sb.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
          sb.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
          sb.append("item=").append("tabsetts").append(Constants.FIELD_SEPARATOR);
          sb.append("data=").append(settTS.toString()).append(Constants.FIELD_SEPARATOR);
          
          sett.add(sb);
        }
        String[] out = new String[sett.size()];
        for(int i=0; i<sett.size(); i++){
          StringBuffer str = (StringBuffer)sett.get(i);
          if(i==0){
              if(sett.size() == 1){
                  str.append("chain=-1;");
              } else{
                  str.append("chain=1;");
              }
          } else if(i==sett.size()-1){
              str.append("chain=0;");
          } else {
              str.append("chain=2;");
          }
          out[i] = str.toString();
        }
        return out;
 		}
 		
    /**
     * Only stores the strings, which take effect later: currInstr in setFrameDataSetting, tabsetts
     * when a table is created, and dicsetts when getDictionarySettings first builds its
     * descriptor. Unknown items are ignored.
     */
    @Override
    public void setFrameData(String item, String data) 
    {
        if(item.equals("currInstr")) 
        {
            this.setts_CurrInstr = data;
        }
        else if(item.equals("dicsetts"))
        {
            this.setts_Dictionary = data;
        }
        else if(item.equals("tabsetts"))
        {
            this.setts_Table = data;
        }
    }
    
    /**
     * Reselects the saved instrument. The mk value is split by GuiConstants.splitMarketKey, and
     * its two parts plus instrId are looked up in the registry. An instrument the registry does
     * not return leaves the frame empty.
     */
    @Override
    public void setFrameDataSetting() 
    {
        super.setFrameDataSetting();
        if(this.setts_CurrInstr != null)
        {   
            
            Properties currInstr = PropertyParser.parse(setts_CurrInstr, Constants.NESTED_KEY_VALUE_SEPARATOR, Constants.NESTED_FIELD_SEPARATOR);
            
            String mk = currInstr.getProperty("mk");
            String[] mkAndCat = GuiConstants.splitMarketKey(mk);
            this.selectInstrument(mkAndCat[0], mkAndCat[1], currInstr.getProperty("instrId"));
        }
    }
    
    /**
     * Built once, lazily, from setts_Dictionary with a SettingsProvider on this frame; later
     * changes to setts_Dictionary do not rebuild it.
     */
    @Override
    public ToolDescriptor getDictionarySettings() 
    {
        if (dictionarySettings == null)
        {
            ToolDescriptor td = null;
            
            SettingsProvider provider = new SettingsProvider(this);    
            
            dictionarySettings = new ToolDescriptor(service, setts_Dictionary, toolId, true, null, null, false, true, false, null, provider); 
        }
        
        return dictionarySettings;
    }
    
    /**
     * Only the first committed instrument is shown; the others are ignored, and an empty array
     * throws.
     */
    @Override
    public void itemsCommitted(Instrument[] instruments, Map commands) 
    {
        setCurrentInstrument(instruments[0]);
    }

    @Override
    public void itemPreselected(Instrument instrument, Map params) 
    {
    }
    
    
    
    /**
     * Cache for getDictionarySettings.
     */
    private ToolDescriptor dictionarySettings;
    /**
     * Runnables that dispose runs once and then drops: one ActionWrapper per action and one
     * ListenerBinding per menu item.
     */
    private List listOfActionListener;
    private ListenerAction actionSetTemplate;
    private ListenerAction actionRemoveTemplate;

    /**
     * SettingsStore key of the layout template, the same for every frame of this class. saveLayout
     * writes it, removeLayout deletes it and init reads it.
     */
    private static final String TRADING_CONDTIONS_KEY = "tradinCondDefLayout";
    
    /**
     * Builds the two template actions with localized names and icons; their commands, setTemplate
     * and removeTemplate, are what actionPerformed dispatches on.
     */
    private void initActions() {
        listOfActionListener = new ArrayList();
        
        actionSetTemplate = createAction(ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"), 
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_SAVE_LAYOUT"), "setTemplate", 
                ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"), this);

        actionRemoveTemplate = createAction(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"), (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_REMOVE_LAYOUT"), 
                "removeTemplate", ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"), this);
    }
    
    /**
     * Wraps the action in an ActionWrapper tied to this frame and queues the wrapper for dispose.
     */
    private ListenerAction createAction(String actionName, ImageIcon anImageIcon, String anActionCommand, String anolTip, ActionListener al){
      ListenerAction lastUpdateAction = new ListenerAction(actionName, anImageIcon, anActionCommand, anolTip, al);
      listOfActionListener.add(new ActionWrapper(this, lastUpdateAction));

      return lastUpdateAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        String cmd = e.getActionCommand();
        
        if(cmd.equals("setTemplate"))
        {
            saveLayout();
        }
        else if(cmd.equals("removeTemplate"))
        {
            removeLayout();
        }
    }
    
    /**
     * After the frame is disposed, each queued Runnable runs once; an exception from one is
     * printed and the rest still run. The list is then dropped, so a second dispose skips this
     * part.
     */
    @Override
    public void dispose() 
    {
        super.dispose();

        if (listOfActionListener != null) 
        {
            Iterator it = listOfActionListener.iterator();
            
            while (it.hasNext()) 
            {
                Runnable r = ((Runnable) it.next());
                
                try 
                {
                    r.run();
                } 
                catch (Exception x) 
                {
                    x.printStackTrace();
                }
            }
            
            listOfActionListener.clear();
            listOfActionListener = null;
        }
    }

    /**
     * Deletes the template, so init of later frames finds nothing to replay.
     */
    private void removeLayout(){
      SettingsStore.remove(TRADING_CONDTIONS_KEY);
    }

    /**
     * Saves the template from buildFrameData, keeping every item except currInstr, so the template
     * carries table settings but never an instrument. The map is stored under
     * TRADING_CONDTIONS_KEY for init to replay.
     */
    private void saveLayout(){
      String[] frameData = buildFrameData();
      Properties p = null;
      Map item_data = new HashMap();
      
      for(int i=0; i<frameData.length; i++){
        p = PropertyParser.parse(frameData[i], Constants.KEY_VALUE_SEPARATOR, Constants.FIELD_SEPARATOR);
        String item = p.getProperty("item");
        
        if(!"currInstr".equals(item))
          item_data.put(item, p.getProperty("data"));
      }

      SettingsStore.put(TRADING_CONDTIONS_KEY, item_data);
    }
    
    /**
     * Builds one configuration menu with Save Layout and Remove Layout items; both need
     * initActions to have run.
     */
    private JMenuBar createMenuBar() 
    {
        JMenuBar menuBar = new JMenuBar();

        JMenu menuConfiguration = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_MENU_CONFIGURATION"));
        menuBar.add(menuConfiguration);
        
        menuConfiguration.add(createMenuItem("Save Layout", actionSetTemplate));
        menuConfiguration.add(createMenuItem("Remove Layout", actionRemoveTemplate));
        
        return menuBar;
    }

    /**
     * Binds the item to the action's listener and queues the binding for dispose.
     */
    private JMenuItem createMenuItem(String label, ListenerAction action) 
    {
        JMenuItem menuItem = getJMenuItem(label, action);
        listOfActionListener.add(ListenerBinding.bind(menuItem, action.getListener()));
        return menuItem;
    }
    
}
