/*
 * Drives a Swing frame that shows one market instrument in five tables: last trade info, price
 * summary, trading conditions, best limits and last executions. The tables are fed from
 * data-service subscriptions. Choosing an instrument (through the selector, restored settings or
 * changeInstrument) cancels the previous instrument's subscriptions, opens a new set tagged with
 * fresh OBJ_IDs and resets the tables. onSubscribeNotify, onDataReceived and onSubscriptionStatus
 * then match each callback to its request by OBJ_ID, drop unmatched ones and route parsed fields
 * to the table update methods. Tables are built lazily on first data and cached in two sets, one
 * for markets in any of the five GuiConstants groups and one for the rest. Instrument and
 * per-field subscription status are kept here for the RowStatusSource methods, and layout, toggle
 * state, current instrument and table settings round-trip through getFrameData/setFrameData and a
 * shared SettingsStore template.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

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
import it.brilevik.gatemarket.gui.ui.table.popup.AbstractPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.SettingsPopupController;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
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
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.DataRefreshListener;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentRegistry;
import unnamed.InstrumentSelectorPanel2;
import unnamed.NumberParser;
import unnamed.RowStatusSource;
import unnamed.NamedItem;
import unnamed.TableDataSource;
import unnamed.TableDescriptor;
import unnamed.ToolDescriptor;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import unnamed.ResourceBundleRegistry;

/**
 * manages the Instr Summary tool
 *  
 * Settings saved: 
 * - currInstr
 * - togState
 * - splits
 * - tabsetts9
 * - tabsetts10
 * - tabsetts4
 * - tabsetts012
 * - tabsetts013
 */
public class InstrSummaryToolFrame extends OptionListenerToolFrame implements RowStatusSource, DataRefreshListener, ItemSelectionListener2, ActionListener {

    /**
     * Table descriptor ids passed to service.getTableDescriptor and used as suffixes of the
     * tabsetts settings items.
     */
    public static final String TABLE_ID_LAST_TRADE_INFO = "9";
    public static final String TABLE_ID_PRICE_SUMMARY = "10";
    public static final String TABLE_ID_TRADING_CONDITIONS = "4";
    public static final String TABLE_ID_BEST_LIMITS = "12";
    public static final String TABLE_ID_LAST_EXECUTIONS = "13";
    /**
     * In this class the two ids with a leading 0 serve only as settings item suffixes for the best
     * limits and last executions tables, while those tables are built from descriptors 12 and 13.
     */
    public static final String TABLE_ID_BEST_LIMITS_EX = "012";
    public static final String TABLE_ID_LAST_EXECUTIONS_EX = "013";
    /**
     * Service names for the closing-auction and aggregated-book subscriptions; the other
     * subscription names are written inline in requestInstrument and unsubscribeCurrentInstrument.
     */
    public static final String SUBSCRIBE_ASTA_CHIUSURA = "Subscribe.DS.ClosingMarketData";
    public static final String NOTIFY_ASTA_CHIUSURA = "Notify.DS.ClosingMarketData";
    public static final String SUBSCRIBE_BEST_LIMITS =  "Subscribe.DS.AggregatedBook";
    public static final String NOTIFY_BEST_LIMITS =  "Notify.DS.AggregatedBook";
    /**
     * OBJ_ID prefixes, one per subscription. requestInstrument appends objIdReqCounter to form
     * each request's id, and the bare prefix is the value stored per field in subscriptionByField.
     */
    private static final String BASIC_OBJID_SUBSCR_PRICE_INFO = "PI_";
    private static final String BASIC_OBJID_SUBSCR_ASTA = "A_";
    private static final String BASIC_OBJID_SUBSCR_ASTA_CHIUSURA = "AC_";
    private static final String BASIC_OBJID_SUBSCR_INSTR_STATUS = "IS_";
    private static final String BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS = "ITP_";
    private static final String BASIC_OBJID_SUBSCR_BEST_LIMITS = "BL_";
    private static final String BASIC_OBJID_SUBSCR_LAST_5_PRICES = "L5P_";
    private static final String BASIC_OBJID_SUBSCR_CLOSURE = "CL_";
    /**
     * Upper bound of subscriptions per instrument, from which countClassesToRequest subtracts the
     * ones a market does without.
     */
    private static final int DEFAULT_NUMBER_OF_CLASSES_PER_REQUEST = 8;
    /**
     * Number of subscriptions opened for the current instrument: 8, or 5 for MCW and SEDEX.
     * onSubscribeNotify numbers failures against it.
     */
    private int numberOfClassesPerRequest;
    /**
     * Key column names of the two row-keyed tables; updateRows writes the row number into this
     * column when it pads missing rows.
     */
    private static final String BL_KEY = "BL_KEY";
    private static final String LEXECS_KEY = "LEXECS_KEY";
    
    /**
     * Property keys read from or added to the data Properties. LastTradePrice is also the row key
     * that computePriceDifferences looks up in the last trade info table.
     */
    public static final String LAST_TRADE_PRICE_ID = "LastTradePrice";
    public static final String TRADEPRC_VS_LAST_ID = "PrcVsLstTrdPrcDiff";
    public static final String TRADEPRC_VS_LAST_PERC_ID = "PrcVsLstTrdPrcPercDiff";
    public static final String AVG_PRICE_ID = "AvgPrc";
    public static final String CUM_AMOUNT_ID = "Countervalue";
    public static final String CUM_SIZE_ID = "Volume";

    /**
     * lockInstrStatus guards instrStatus and volatility, and lockSubscrStatus guards the
     * subscrStatusFor fields. Both are separate from lock, so the status getters never wait on
     * lock itself.
     */
    private Lock lockInstrStatus;
    private Lock lockSubscrStatus;
    /**
     * Last instrument status and volatility indicator received; requestInstrument sets both back
     * to null for each new instrument.
     */
    private String instrStatus = null;
    private String volatility = null;
    /**
     * Last status per subscription. onSubscriptionStatus compares against it so tables repaint
     * only on a change.
     */
    private String subscrStatusForPriceInfo = null;
    private String subscrStatusForAsta = null;
    private String subscrStatusForClosure = null;
    private String subscrStatusForAstaChiusura = null;
    private String subscrStatusForInstrStatus = null;
    private String subscrStatusForInstrTimeParams = null;
    private String subscrStatusForBestLimits = null;
    private String subscrStatusForILast5Prices = null;
    /**
     * Field name to the OBJ_ID prefix of the subscription that last delivered it. It is
     * synchronized because data handling fills it while getSubscriptionStatusByField reads it
     * without any frame lock.
     */
    private Map subscriptionByField;
	InstrSummaryListener listener;

    InstrumentSelectorPanel2 instrumentSelector;
	private JScrollPane scrollLastTrInfo; 
	private JScrollPane scrollPriceSumm;
	private JScrollPane scrollTradCond;
	private JScrollPane scrollBestLims;
	private JScrollPane scrollLastExecs;
	private JSplitPane splitBottom;
	private JSplitPane splitTopRight;
	private JSplitPane splitH;
	private JSplitPane splitTopLeft;
    /**
     * Shared by changeInstrument, onSubscribeNotify and onDataReceived, so an instrument switch
     * never interleaves with result counting or data routing.
     */
    private Lock lock;

    Instrument currInstrument;
    /**
     * Incremented once per requestInstrument, so each request's OBJ_IDs differ (e.g. PI_1, then
     * PI_2) and late callbacks for a replaced instrument match no current handle.
     */
    private long objIdReqCounter = 0;
    private int subCounter = 0;
    /**
     * Running AND of the success flags for the current request and its numbered failure details;
     * both are reset when the last result arrives.
     */
    private boolean cumulativeResult = true;
    private String cumulativeSpecification;
    /**
     * Request handles of the current subscriptions, null when the market excludes that
     * subscription. Their OBJ_ID is what every callback is matched against.
     */
    private UnitDelivery2 msgInfoForPriceInfo;
    private UnitDelivery2 msgInfoForAsta;
    private UnitDelivery2 msgInfoForAstaChiusura;
    private UnitDelivery2 msgInfoForInstrStatus;
    private UnitDelivery2 msgInfoForInstrTimeParams;
    private UnitDelivery2 msgInfoForBestLimits;
    private UnitDelivery2 msgInfoForLast5Prices;
    private UnitDelivery2 msgInfoForClosure;

    /**
     * One delivery object shared by all subscriptions of the current request, replaced at each
     * requestInstrument.
     */
    private Delivery uniqueDelivery;

    /**
     * Persisted settings strings. Each holds what setFrameData restored until buildFrameSettings
     * refreshes it from a live table, and the table settings are handed to
     * TableFactory.createTable when that table is first built.
     */
    private String setts_CurrInstr;
    /**
     * Whether the instrument selector is shown; saved and restored as the togState item.
     */
    private boolean toggleView = true;
    private String setts_Dictionary;
    private String setts_LastTrInfo;
    private String setts_PriceSumm;
    private String setts_TradCond;
    String setts_BestLims_Common;
    String setts_LastExecs_Common;
    /** Column settings of the best limits and last executions tables, by market name. */
    Map setts_BestLims_Columns;
    Map setts_LastExecs_Columns;
    
    /**
     * UserSettingsListener per table, as registered by addSettingsListener and dropped by
     * removeSettingsListener.
     */
    private Map crossTableUserSettingsListeners;

    /**
     * Table sets keyed by the Boolean from isExtendedMarket, so at most two sets exist. Each set
     * is reused by every instrument of its kind.
     */
    private Map tablesByMk;
    /**
     * Status bar warning text, reloaded from the i18n resources at each setupFrame.
     */
    private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;
    private String comboValue;
    /**
     * Last executions descriptor, loaded by the first setupFrame that finds it null and then
     * shared by every frame of this class.
     */
    private static TableDescriptor bookLast5PriceTableDescriptor;

    /**
     * Built lazily by getDictionarySettings.
     */
    private ToolDescriptor dictionarySettings;


    public static void resetStaticField() {
    	
    }
    
    /**
     * Creates only the maps and locks; actions, menu bar and components need setupFrame.
     */
    public InstrSummaryToolFrame() {
        super();

        setAlwaysOnTop(true);
        setTitle("Instrument Summary");

        createStatusBar();

        this.crossTableUserSettingsListeners = new HashMap();
        this.setts_BestLims_Columns = new HashMap();
        this.setts_LastExecs_Columns = new HashMap();
        this.tablesByMk = new HashMap();
        // Wrapped in a synchronized map because it is written during data handling and read by the
        // status getter from other calls.
        subscriptionByField = Collections.synchronizedMap(new HashMap());

        this.lock = new Lock();
        this.lockInstrStatus = new Lock();
        this.lockSubscrStatus = new Lock();

    }

	/**
	 * Must run once before the frame is used: it initializes the base frame, actions, menu bar and
	 * components. Unless restore is true, it then applies the layout template saved by
	 * saveTemplate. Components are built before the template is applied because its splits item
	 * sets divider locations directly on the split panes, which must already exist.
	 */
	public void setupFrame(FrameManager toolFrameListener,
			ToolIdentifier toolId, ToolFrame parent, int toolType, InstrSummaryListener l,
			boolean agg, boolean restore) {

		super.init(toolFrameListener, toolId, parent);
		// Loaded only while the static is null, so later frames reuse the descriptor fetched with
		// the first frame's toolType.
		if( bookLast5PriceTableDescriptor == null)
			bookLast5PriceTableDescriptor = service.getTableDescriptor(toolType, TABLE_ID_LAST_EXECUTIONS);
		PRCNFO_WARNING_DATA_INST_INCONSISTENT = ToolInstance.getI18NString(toolId, "PRCNFO_WARNING_DATA_INST_INCONSISTENT");
		listener = l;
		 // Actions must exist before createMenuBar, which wraps each of them in a menu item.
		 initActions();
		 this.setJMenuBar(createMenuBar());
		 initComponents();
		 
		 setSaveToolFrame(false);
		 if( restore == false )
		{
			// The template maps item names to data strings, as saveTemplate stores them. It is
			// null when no template was saved or it was removed, and then defaults stay.
			Map template = (Map) SettingsStore.get(INSTRUMENT_SUMMARY_KEY);
			if( template != null)
			{
				for ( Iterator kIt = template.entrySet().iterator();kIt.hasNext();)
				{
					Map.Entry ke = (Map.Entry) kIt.next();
					setFrameData((String)ke.getKey(),(String) ke.getValue());
						
				}
			}
		}

	}
	
    /**
     * Cancels the current instrument's subscriptions, skipping those countClassesToRequest
     * excludes for its market, since requestInstrument never opened them and left their handles
     * null. currInstrument must be non-null and must not be replaced yet, because the market is
     * read from it.
     */
    final void unsubscribeCurrentInstrument() {
    	setStatusBarText("Unsubscribing "+currInstrument+"...");
    	
    	Map countedReq = new HashMap();
    	// Also recomputes numberOfClassesPerRequest for the market being left; requestInstrument
    	// recomputes it for the new market right after.
    	numberOfClassesPerRequest = countClassesToRequest(currInstrument.getProperty("Market"),countedReq,DEFAULT_NUMBER_OF_CLASSES_PER_REQUEST);
		if ( ! countedReq.containsKey("Subscribe.DS.PriceInfo"))
			listener.unsubscribe(this.msgInfoForPriceInfo);
		if ( ! countedReq.containsKey("Subscribe.DS.OpeningMarketData"))
			listener.unsubscribe(this.msgInfoForAsta);
		 
		if ( ! countedReq.containsKey("Subscribe.DS.ClosureMarketPrice"))
			listener.unsubscribe(this.msgInfoForClosure);
		if ( ! countedReq.containsKey(SUBSCRIBE_ASTA_CHIUSURA))
			listener.unsubscribe(this.msgInfoForAstaChiusura);
		
		
		if ( ! countedReq.containsKey("Subscribe.DS.InstrumentStatus"))
			listener.unsubscribe(this.msgInfoForInstrStatus);
				
		if ( ! countedReq.containsKey("Subscribe.DS.InstrumentTimeParams"))
			listener.unsubscribe(this.msgInfoForInstrTimeParams);
		 
		if ( ! countedReq.containsKey(SUBSCRIBE_BEST_LIMITS))
			listener.unsubscribe(this.msgInfoForBestLimits);
		 
		if ( ! countedReq.containsKey("Subscribe.DS.Last5MarketPrices"))
			listener.unsubscribe(this.msgInfoForLast5Prices);
		 
    }
    
    /**
     * Adds to countedReq the subscription names the market does without, then returns the default
     * minus the map's size. Example: "MCW" or "SEDEX" adds three names, so 8 becomes 5, while any
     * other market adds none and 8 comes back. Entries already in countedReq are subtracted too,
     * and market must be non-null.
     */
    private static int countClassesToRequest(String market, Map countedReq,int defaultClassNumber )
    {
		if( market.equals("MCW") ||  market.equals("SEDEX") 
		 		 )
				 {
		 			countedReq.put("Subscribe.DS.OpeningMarketData",null);
		 			countedReq.put(SUBSCRIBE_ASTA_CHIUSURA,null);
		 			countedReq.put("Subscribe.DS.ClosureMarketPrice", null);
				 }
		defaultClassNumber = defaultClassNumber  - countedReq.keySet().size();
    	return defaultClassNumber ;
    }
    
    /**
     * Switches to instr: cancels the old subscriptions, shows the new instrument with reset
     * tables, clears every status and opens one subscription per service its market doesn't
     * exclude. Called under lock from changeInstrument.
     */
    private void requestInstrument(Instrument instr) {
        if (currInstrument != null) {
            unsubscribeCurrentInstrument();
        }
        setCurrentInstrument(instr);

        // These statuses belong to the previous request. Null makes the status getters return null
        // until callbacks for the new request arrive.
        instrStatus = null;
        volatility = null;
        subscrStatusForPriceInfo = null;
        subscrStatusForAsta = null;
        subscrStatusForClosure= null;
        subscrStatusForAstaChiusura= null;
        subscrStatusForInstrStatus= null;
        subscrStatusForInstrTimeParams= null;
        subscrStatusForBestLimits= null;
        subscrStatusForILast5Prices= null;
        setStatusBarText("Requesting "+currInstrument+"...");
    	
        String market = currInstrument.getProperty("Market");
        String instrumentId = currInstrument.getProperty("InstrumentID");
        // The same parameter string serves every subscription: instrument id, the market as
        // disseminator and the user name, joined with the key and pair separators.
        String requestParams = "InstrumentID" + Constants.KEY_SEPARATOR +
                               instrumentId + Constants.PAIR_SEPARATOR +
                               "GKDisseminator" + Constants.KEY_SEPARATOR +
                               market + Constants.PAIR_SEPARATOR +
                               "GMOperator" + Constants.KEY_SEPARATOR +
                               toolFrameListener.getUserName();

        this.uniqueDelivery = new Delivery("20", market, null);
    	
        Map countedReqMap = new HashMap(); 
        numberOfClassesPerRequest = countClassesToRequest(market,countedReqMap,DEFAULT_NUMBER_OF_CLASSES_PER_REQUEST);
        // subCounter is the number of subscription results still awaited. It must equal the number
        // of subscribe calls made below, or the final status-bar report in onSubscribeNotify
        // never fires (count never reaches 0) or fires early.
        subCounter = numberOfClassesPerRequest;
        // The aggregate starts fresh, so a failure left from a previous, unfinished request is not
        // reported for this one.
        cumulativeResult = true;
        cumulativeSpecification = null;

        // request of Price Info
        objIdReqCounter++;
        // objIdReqCounter was just incremented once for the whole request, and each prefix forms
        // its own id from it, e.g. PI_4 and BL_4 for the fourth request.
        if ( countedReqMap.containsKey("Subscribe.DS.PriceInfo"))
            msgInfoForPriceInfo = null;
        else
        {	
        	msgInfoForPriceInfo = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
        	// The OBJ_ID set here is what onSubscribeNotify, onDataReceived and
        	// onSubscriptionStatus compare with each callback's OBJ_ID.
        	msgInfoForPriceInfo.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_PRICE_INFO + objIdReqCounter);
        	listener.subscribe(msgInfoForPriceInfo, "Subscribe.DS.PriceInfo", requestParams, Constants.DELIVERY_MODE, true, true);
        }

        // request of opening auction (Asta) data
        if ( countedReqMap.containsKey("Subscribe.DS.OpeningMarketData") ){
            // Excluded for this market: the null handle makes every callback check skip this
            // subscription, and unsubscribeCurrentInstrument skips it too.
            msgInfoForAsta = null;
        }
        else
        {	
        	msgInfoForAsta = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
        	msgInfoForAsta.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_ASTA + objIdReqCounter);
        	listener.subscribe(msgInfoForAsta, "Subscribe.DS.OpeningMarketData", requestParams, Constants.DELIVERY_MODE, true, true);
        }
        // request of Closure info
        if ( countedReqMap.containsKey("Subscribe.DS.ClosureMarketPrice") ){
            msgInfoForClosure = null;
        }
        else
        {	
        	msgInfoForClosure = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
        	msgInfoForClosure.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_CLOSURE + objIdReqCounter);
        	listener.subscribe(msgInfoForClosure, "Subscribe.DS.ClosureMarketPrice", requestParams, Constants.DELIVERY_MODE, true, true);
        }
 
        // request of closing auction (Asta Chiusura) data
        if ( countedReqMap.containsKey(SUBSCRIBE_ASTA_CHIUSURA) ){
            msgInfoForAstaChiusura = null;
        }
        else
        {	
        	msgInfoForAstaChiusura = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
        	msgInfoForAstaChiusura.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_ASTA_CHIUSURA + objIdReqCounter);
        	listener.subscribe(msgInfoForAstaChiusura, SUBSCRIBE_ASTA_CHIUSURA, requestParams, Constants.DELIVERY_MODE, true, true);
        }
 

        // subscriptions on instrument status
        if ( countedReqMap.containsKey("Subscribe.DS.InstrumentStatus") ){
            msgInfoForInstrStatus = null;
        }
        else
        {	
	        msgInfoForInstrStatus = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
	        msgInfoForInstrStatus.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_INSTR_STATUS + objIdReqCounter);
	        listener.subscribe(msgInfoForInstrStatus, "Subscribe.DS.InstrumentStatus", requestParams, Constants.DELIVERY_MODE, true, true);
        }

        if ( countedReqMap.containsKey("Subscribe.DS.InstrumentTimeParams") ){
            msgInfoForInstrTimeParams = null;
        }
        else
        {	
	        msgInfoForInstrTimeParams = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
	        msgInfoForInstrTimeParams.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS + objIdReqCounter);
	        listener.subscribe(msgInfoForInstrTimeParams, "Subscribe.DS.InstrumentTimeParams", requestParams, Constants.DELIVERY_MODE, true, true);
        }
 
        // subscription on best limits
        if ( countedReqMap.containsKey(SUBSCRIBE_BEST_LIMITS) ){
            msgInfoForBestLimits = null;
        }
        else
        {	
	        msgInfoForBestLimits = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
	        msgInfoForBestLimits.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_BEST_LIMITS + objIdReqCounter);
	        listener.subscribe(msgInfoForBestLimits, SUBSCRIBE_BEST_LIMITS, requestParams, Constants.DELIVERY_MODE, true, true);
        }

        // subscription on last 5 prices
        if ( countedReqMap.containsKey("Subscribe.DS.Last5MarketPrices") ){
            msgInfoForLast5Prices = null;
        }
        else
        {	
	        msgInfoForLast5Prices = new UnitDelivery2(getToolIdentifier().copy(), uniqueDelivery);
	        msgInfoForLast5Prices.toolIdentifier.setProperty("OBJ_ID", BASIC_OBJID_SUBSCR_LAST_5_PRICES + objIdReqCounter);
	        listener.subscribe(msgInfoForLast5Prices, "Subscribe.DS.Last5MarketPrices", requestParams, Constants.DELIVERY_MODE, true, true);
        }


    }
    

    /**
     * Looks the instrument up by market and id and hands it to changeInstrument, which ignores a
     * null result.
     */
    public void onInstrumentSelected(Market mkt, String instrId) {
        changeInstrument(InstrumentRegistry.getInstrument(mkt, instrId));
    }

    /**
     * Ignores null and the instrument already shown (by equals), so reselecting keeps the running
     * subscriptions. Otherwise it re-requests under lock, which the subscription and data
     * callbacks also take, so no result or data is routed halfway through the switch.
     */
    public void changeInstrument(Instrument instr) {

    	if (instr == null)
    		return;
        synchronized (lock) {
            if ( instr.equals(currInstrument) ) {
                return;
            }
        	requestInstrument(instr);
        }
    }

    /**
     * Makes instr current and empties all five panes. If tables for its market kind were built
     * before, it resets them and shows them again, prefilled with static instrument data
     * (reference price, instrument properties, capitalization), so the previous instrument's
     * values vanish before new data arrives.
     */
    private void setCurrentInstrument(Instrument instr) {
        this.currInstrument = instr;
        instrumentSelector.selectInstrument(currInstrument, false);
        setTitleForInstrument(currInstrument);
        scrollLastTrInfo.setViewportView(null);
        scrollPriceSumm.setViewportView(null);
        scrollTradCond.setViewportView(null);
        scrollBestLims.setViewportView(null);
        scrollLastExecs.setViewportView(null);
        // Same Boolean key as getTableSet; a missing set means no table of this kind was built
        // yet, and the panes stay empty until data builds them.
        InstrSummaryTableSet tables = (InstrSummaryTableSet) tablesByMk.get(isExtendedMarket(currInstrument.getProperty("Market")));
        if (tables != null) {
        	if (tables.sumTable != null) {
        		TableFactory.resetModel((KeyedTableModel)tables.sumTable.getModel());
                scrollLastTrInfo.setViewportView(tables.sumTable);
        	}
        	if (tables.detailTable != null) {
        		TableFactory.resetModel((KeyedTableModel)tables.detailTable.getModel());
        		Properties emptyData = new Properties();
                setReferencePrice(emptyData);
        		TableFactory.fillModel(
        				(KeyedTableModel)tables.detailTable.getModel(), tables.detailTableModel, emptyData);
                scrollPriceSumm.setViewportView(tables.detailTable);
        	}
        	if (tables.tradeTable != null) {
        		TableFactory.resetModel((KeyedTableModel)tables.tradeTable.getModel());
        		Properties emptyData = new Properties();
                addInstrumentInfo(emptyData);
                // Capitalization uses whatever LastTradePrice copyInstrumentProperties put into
                // emptyData, if any.
                InfoUtilities.putCapitalization(currInstrument, emptyData.getProperty(LAST_TRADE_PRICE_ID), emptyData);
        		TableFactory.fillModel(
        				(KeyedTableModel)tables.tradeTable.getModel(), tables.tradeTableModel, emptyData);
                scrollTradCond.setViewportView(tables.tradeTable);
        	}
        	if (tables.bestLimsTable != null) {
        		// The row-keyed tables get no prefill; only their key column is handled here, and
        		// their rows come later from updateRows.
        		TableFactory.fillKeyColumn((KeyedTableModel)tables.bestLimsTable.getModel(), BL_KEY);
                scrollBestLims.setViewportView(tables.bestLimsTable);
        	}
        	if (tables.lastExecsTable != null) {
        		TableFactory.fillKeyColumn((KeyedTableModel)tables.lastExecsTable.getModel(), LEXECS_KEY);
                scrollLastExecs.setViewportView(tables.lastExecsTable);
        	}
        }
    }

    /**
     * Keeps a received ReferencePrice and fills in the instrument's own only when it is missing or
     * empty.
     */
    private void setReferencePrice(Properties props) {
        String refPrice = props.getProperty("ReferencePrice");
        if (refPrice == null || refPrice.length() == 0) {
            props.setProperty("ReferencePrice", currInstrument.getProperty("ReferencePrice"));
        }
    }
    
    private void addInstrumentInfo(Properties props) {
        InfoUtilities.copyInstrumentProperties(currInstrument,props);
    }

    /**
     * Writes each entry of map (row key to field map) into its row. Keys are row numbers as
     * strings, and a key with no row first pads the model up to that number. Example: with 2 rows,
     * key "5" adds rows whose keyCol is "3", "4" and "5", then row "5" gets the fields. A missing
     * non-numeric key, or any other exception, is printed and stops the remaining keys.
     */
    private void updateRows(KeyedTableModel model, Map map, String keyCol, boolean changeZero) {
        Iterator keyIt = map.keySet().iterator();
        try {
            while (keyIt.hasNext()) {
                String key = (String) keyIt.next();
                if (model.getRowByKey(key) == -1) {
                    int row = Integer.parseInt(key);
                    // Padding takes the existing rows to be numbered 1 to count, so the row added
                    // at index i gets key i+1.
                    for (int i = model.getRowCount(); i < row; i++) {

                        HashMap dummyRow = new HashMap();
                        dummyRow.put(keyCol, String.valueOf((i + 1)));
                        model.addRow(dummyRow);
                    }
                }
                Map items = (Map) map.get(key);
                // Zero values are blanked only when changeZero is true.
                if (changeZero) {
                    replaceZeroValues(items);
                }
                model.update(key, items);
            }
        }
        catch(Exception e) {
          e.printStackTrace();
        }
    }

    private void setTitleForInstrument(Instrument instr) {
        if (instr != null) {
            setTitlePrefix(instr.toString());
        }
    }

    /**
     * Shows the red warning when instrument differs from the current one, otherwise clears the
     * status bar; with no current instrument it also clears.
     */
    private void updateStatusForInstrument(Instrument instrument) {
        if (this.currInstrument != null) {
            if (!currInstrument.equals(instrument)) {
                setStatusBarText(
                    PRCNFO_WARNING_DATA_INST_INCONSISTENT, Color.RED,
                    1);
            }
            else {
                setStatusBarText("");
            }
        }
        else {
            setStatusBarText("");
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setTitleSuffix(String suffix) {
        super.setTitleSuffix(suffix);
    }

    @Override
    public void setTitlePrefix(String prefix) {
        super.setTitlePrefix(prefix);
    }

    /** Builds the frame's components. */
    private void initComponents() {

        // Layout: a vertical split whose top is a horizontal split of (last trade info beside
        // price summary) and trading conditions, and whose bottom puts best limits beside last
        // executions. The instrument selector sits above everything.
        getContentPane().setLayout(new BorderLayout());

        JPanel frameContent = new JPanel(new BorderLayout());
        this.instrumentSelector = new InstrumentSelectorPanel2(this);
        this.instrumentSelector.setInstrumentPreferredSize(new Dimension(280, 20));
        this.instrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
        this.instrumentSelector.configure(ToolFrame.service, toolFrameListener.getToolID(), InfoUtilities.DEFAULT_FILTER);


        Font titleFont = new Font("Dialog", Font.ITALIC, 11);

        splitH = new JSplitPane();
        splitH.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitH.setOneTouchExpandable(true);
        frameContent.add(splitH, BorderLayout.CENTER);

        splitTopRight = new JSplitPane();
        splitTopRight.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitTopRight.setOneTouchExpandable(true);
        splitH.setTopComponent(splitTopRight);

        scrollTradCond = new JScrollPane();
        TitledBorder tradingConditionsFrameTitle = new TitledBorder(
            null, ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"PRCNFO_TRADING_CONDITIONS_FRAME_TITLE"),
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
            titleFont);
        JPanel tradCondPane = new JPanel(new BorderLayout());
        tradCondPane.setBorder(tradingConditionsFrameTitle);
        tradCondPane.add(scrollTradCond, BorderLayout.CENTER);
        splitTopRight.setRightComponent(tradCondPane);

        splitTopLeft = new JSplitPane();
        splitTopLeft.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitTopLeft.setOneTouchExpandable(true);
        splitTopRight.setLeftComponent(splitTopLeft);

        scrollLastTrInfo = new JScrollPane();
        TitledBorder lastTradeInfoFrameTitle = new TitledBorder(
            null, ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"LAST_TRADE_INFO"),
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
            titleFont);
        JPanel paneLastTradeInfo = new JPanel(new BorderLayout());
        paneLastTradeInfo.setBorder(lastTradeInfoFrameTitle);
        paneLastTradeInfo.add(scrollLastTrInfo, BorderLayout.CENTER);
        splitTopLeft.setLeftComponent(paneLastTradeInfo);

        scrollPriceSumm = new JScrollPane();
        TitledBorder priceSummaryFrameTitle = new TitledBorder(
            null, ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"PRICE_SUMMARY"),
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
            titleFont);
        JPanel panePriceSumm = new JPanel(new BorderLayout());
        panePriceSumm.setBorder(priceSummaryFrameTitle);
        panePriceSumm.add(scrollPriceSumm, BorderLayout.CENTER);
        splitTopLeft.setRightComponent(panePriceSumm);

        splitBottom = new JSplitPane();
        splitBottom.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitBottom.setOneTouchExpandable(true);
        splitH.setBottomComponent(splitBottom);

        scrollBestLims = new JScrollPane();
        TitledBorder bestLimitsFrameTitle = new TitledBorder(
            null, ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"BEST_LIMITS"),
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
            titleFont);
        JPanel paneBestLims = new JPanel(new BorderLayout());
        paneBestLims.setBorder(bestLimitsFrameTitle);
        paneBestLims.add(scrollBestLims, BorderLayout.CENTER);
        splitBottom.setLeftComponent(paneBestLims);

        scrollLastExecs = new JScrollPane();
        TitledBorder lastExecutionsFrameTitle = new TitledBorder(
            null, ResourceBundleRegistry.getString(getToolIdentifier().getToolId(),"LAST_EXECUTIONS"),
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
            titleFont);
        JPanel paneLastExecs = new JPanel(new BorderLayout());
        paneLastExecs.setBorder(lastExecutionsFrameTitle);
        paneLastExecs.add(scrollLastExecs, BorderLayout.CENTER);
        splitBottom.setRightComponent(paneLastExecs);

        // Size and divider positions are defaults; a splits item from setFrameData or the template
        // overrides the dividers.
        setSize(943, 690);

        splitH.setDividerLocation(391);
        splitTopRight.setDividerLocation(559);
        splitTopLeft.setDividerLocation(304);
        splitBottom.setDividerLocation(463);

        frameContent.add(instrumentSelector, BorderLayout.NORTH);

        getContentPane().add(frameContent, BorderLayout.CENTER);
        // The close box does nothing by default, so closing goes only through the
        // CancelButtonListener added next.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CancelButtonListener(this));
    }

    private void logMessage(Level lev, String msg) {
    }

    @Override
    public void onUnsubscribeNotify(ToolIdentifier toolId, boolean async, String details) {
    }

    /**
     * Returns the table set for the market's kind, creating an empty one on first use. Its tables
     * stay null until the first data builds them.
     */
    InstrSummaryTableSet getTableSet(String market) {
        boolean groupFive = isExtendedMarket(market);
        InstrSummaryTableSet tables = (InstrSummaryTableSet) this.tablesByMk.get(groupFive);

        if (tables == null) {
            tables = new InstrSummaryTableSet();
            this.tablesByMk.put(groupFive, tables);
        }
        return tables;
    }

    /** The set's last trade info table as built (null while not built); data builds nothing. */
    GTable getSumTable(InstrSummaryTableSet tables, Properties data) {
        return tables.sumTable;
    }

    /** The set's price summary table as built (null while not built); data builds nothing. */
    GTable getDetailTable(InstrSummaryTableSet tables, Properties data) {
        return tables.detailTable;
    }

    /** The set's trading conditions table as built (null while not built); data builds nothing. */
    GTable getTradeTable(InstrSummaryTableSet tables, Properties data) {
        return tables.tradeTable;
    }

    /** The table's settings string, as getFrameData saves it for its section. */
    String getCommonSettings(GTable table) {
        return table.getGTableSettings();
    }

    /**
     * Registers the listener for every tab of the table's settings popup and keeps it by table in
     * crossTableUserSettingsListeners.
     */
    void addSettingsListener(GTable table, UserSettingsListener listener) {
        for (Iterator it = getSettingTabNames(table).iterator(); it.hasNext();) {
            table.addUserSettingsListener((String) it.next(), listener);
        }
        this.crossTableUserSettingsListeners.put(table, listener);
    }

    /**
     * Undoes addSettingsListener on each settings tab and drops the table's entry.
     */
    void removeSettingsListener(GTable table, UserSettingsListener listener) {
        for (Iterator it = getSettingTabNames(table).iterator(); it.hasNext();) {
            table.removeUserSettingsListener((String) it.next(), listener);
        }
        this.crossTableUserSettingsListeners.remove(table);
    }

    /**
     * Tab names of the table's settings popup, or an empty list when the table has no popup
     * manager or no settings popup.
     */
    private Collection getSettingTabNames(GTable table) {
        AbstractPopupController settings = table.getPopupManager() == null ? null
                : table.getPopupManager().getPopup(SettingsPopupController.class);
        return settings == null ? Collections.EMPTY_LIST : ((SettingsPopupController) settings).getSettingTabNames();
    }

    /**
     * Builds the last trade info table once per set, applying the saved setts_LastTrInfo. It
     * returns null without building when the service has no descriptor, so callers check sumTable
     * afterwards.
     */
    private GTable createLastTradeInfoTable(InstrSummaryTableSet tables, Properties data) {
        if (tables.sumTable == null) {
            TableDescriptor tableDescr = service.getTableDescriptor(toolFrameListener.getToolID(), TABLE_ID_LAST_TRADE_INFO);
            if (tableDescr == null) {
                return null;
            }
            if (data == null) {
                data = new Properties();
            }
            tables.sumTable = TableFactory.createTable(tableDescr, data, true, true, 213, 77, 2, this.setts_LastTrInfo, this, true);
            tables.sumTableModel = tableDescr;
        }
        return tables.sumTable;
    }

    /**
     * The average price is computed first so both tables receive AvgPrc. On an existing table the
     * price differences are computed before filling, because computePriceDifferences compares with
     * the last trade price still shown; after filling it would compare the price with itself. The
     * first build gets no differences, as nothing is shown yet.
     */
    private void updateLastTradeInfo(Properties data) {
        InstrSummaryTableSet tables = getTableSet(currInstrument.getProperty("Market"));
        computeAveragePrice(data);
        // The price summary takes this data here too when it exists; updatePriceSummary builds it
        // when missing.
        if(tables.detailTable != null){
            TableFactory.fillModel(
                    (KeyedTableModel)tables.detailTable.getModel(), tables.detailTableModel, data);
        }
        if (tables.sumTable == null) {
            createLastTradeInfoTable(tables, data);
            if (tables.sumTable == null) {
                return;
            }
            scrollLastTrInfo.setViewportView(tables.sumTable);
        }
        else {
            computePriceDifferences(data);
            TableFactory.fillModel(
                    (KeyedTableModel)tables.sumTable.getModel(), tables.sumTableModel, data);
        }

    }

    /**
     * Same pattern as the last trade info table, except the reference price is defaulted from the
     * instrument before building.
     */
    private GTable createPriceSummaryTable(InstrSummaryTableSet tables, Properties data) {
        if (tables.detailTable == null) {
            TableDescriptor tableDescr = service.getTableDescriptor(toolFrameListener.getToolID(), TABLE_ID_PRICE_SUMMARY);
            if (tableDescr == null) {
                return null;
            }
            if (data == null) {
                data = new Properties();
            }
            setReferencePrice(data);
            tables.detailTable = TableFactory.createTable(tableDescr, data, true, true, 158, 72, 2, this.setts_PriceSumm, this, true);
            tables.detailTableModel = tableDescr;
        }
        return tables.detailTable;
    }

    /**
     * Adds the signed difference between the incoming LastTradePrice and the one in the table's
     * RIGHT_COL, computed with false and then true as formatSignedDifference's last argument and
     * stored under PrcVsLstTrdPrcDiff and PrcVsLstTrdPrcPercDiff. Nothing is added when either
     * price is missing or empty, the table isn't built or it has no LastTradePrice row. Example:
     * incoming 10.5 against shown 10.0 feeds 10.5 and 10.0 to both calls.
     */
    private void computePriceDifferences(Properties data) {
        String price = data.getProperty(LAST_TRADE_PRICE_ID);
        if(price == null || price.length() == 0) return;

        GTable lastTrTab = getTableSet(currInstrument.getProperty("Market")).sumTable;
        if (lastTrTab == null) {
            return;
        }
        KeyedTableModel model = (KeyedTableModel) lastTrTab.getModel();
        int row = model.getRowByKey(LAST_TRADE_PRICE_ID);
        if (row == -1) {
            return;
        }
        String refPrice = (String)model.getValueAt(LAST_TRADE_PRICE_ID, "RIGHT_COL");
        if(refPrice == null || refPrice.length() == 0) return;

        String valuePercString = InfoUtilities.formatSignedDifference(
            NumberParser.parseNumber(price), NumberParser.parseNumber(refPrice), false);
        if (valuePercString != null) {
             data.setProperty(TRADEPRC_VS_LAST_ID, valuePercString);
        }
        valuePercString = InfoUtilities.formatSignedDifference(
            NumberParser.parseNumber(price), NumberParser.parseNumber(refPrice), true);
        if (valuePercString != null) {
             data.setProperty(TRADEPRC_VS_LAST_PERC_ID, valuePercString);
        }
    }

    /**
     * True for a market in any of the five GuiConstants groups. This Boolean keys tablesByMk and
     * picks the trading conditions descriptor and table class.
     */
    private boolean isExtendedMarket(String market) {
    	return  GuiConstants.isGroupOne(market) ||
				 GuiConstants.isGroupTwo(market) ||
				 GuiConstants.isGroupThree(market) ||
				 GuiConstants.isGroupFour(market) ||
				 GuiConstants.isGroupFive(market);
    }

    /**
     * Sets AvgPrc from countervalue and volume, taking each from data or, when blank there, from
     * the last trade info table's RIGHT_COL. It returns without a value if either stays blank, the
     * table isn't built or its row is missing. Example: countervalue 50000, PKPriceMultiplier 10,
     * volume 100: formatReversedDifference gets 5000 and 100.
     */
    private void computeAveragePrice(Properties data) {
    	// the average price is not computed for group one and group three markets
        String market = currInstrument.getProperty("Market");
        if (GuiConstants.isGroupOne(market) || GuiConstants.isGroupThree(market)) {
            return;
        }

    	String notionalStr = null;
        String volumeStr = null;

        notionalStr = data.getProperty(CUM_AMOUNT_ID);
        // Blank means null, empty or whitespace only.
        if (notionalStr == null || notionalStr.length() == 0 || notionalStr.trim().length() == 0) {
        	GTable lastTrTab = getTableSet(market).sumTable;
        	if (lastTrTab == null) {
        		return;
        	}
        	KeyedTableModel model = (KeyedTableModel) lastTrTab.getModel();
        	int row = model.getRowByKey(CUM_AMOUNT_ID);
        	if (row == -1) {
        		return;
        	}
        	notionalStr = (String)model.getValueAt(CUM_AMOUNT_ID, "RIGHT_COL");
        }

        volumeStr = data.getProperty(CUM_SIZE_ID);
        if (volumeStr == null || volumeStr.length() == 0 || volumeStr.trim().length() == 0) {
        	GTable lastTrTab = getTableSet(market).sumTable;
        	if (lastTrTab == null) {
        		return;
        	}
            KeyedTableModel model = (KeyedTableModel) lastTrTab.getModel();
            int row = model.getRowByKey(CUM_SIZE_ID);
            if (row == -1) {
                return;
            }
            volumeStr = (String)model.getValueAt(CUM_SIZE_ID, "RIGHT_COL");
        }
        // Checked again because the value taken from the table can be blank too.
        if (notionalStr == null || notionalStr.length() == 0 || notionalStr.trim().length() == 0) {
            return;
        }
        if (volumeStr == null || volumeStr.length() == 0 || volumeStr.trim().length() == 0) {
            return;
        }
        double contractSize = NumberParser.parseNumber(currInstrument.getProperty("PKPriceMultiplier"));
        // A multiplier of 0 is replaced by 1, so the division below never divides by zero.
        if (contractSize == 0) {
        	contractSize = 1;
        }
        double notional = NumberParser.parseNumber(notionalStr) / contractSize ;
        double volume = NumberParser.parseNumber(volumeStr);
        String averageStr = InfoUtilities.formatReversedDifference(notional, volume);
        if (averageStr != null) {
             data.setProperty(AVG_PRICE_ID, averageStr);
        }
    }

    /**
     * Builds the price summary on first data, computing the average price beforehand because the
     * build fills the new table from data; later data only refills it.
     */
    private void updatePriceSummary(Properties data) {
        InstrSummaryTableSet tables = getTableSet(currInstrument.getProperty("Market"));

        if (tables.detailTable == null) {
        	computeAveragePrice(data);
            createPriceSummaryTable(tables, data);
            if (tables.detailTable == null) {
                return;
            }
            scrollPriceSumm.setViewportView(tables.detailTable);
        }
        else {
            TableFactory.fillModel(
                (KeyedTableModel)tables.detailTable.getModel(), tables.detailTableModel, data);
        }
    }

    /**
     * Extended markets use descriptor "40" and a TableDataSource table, which accepts the period
     * separator rows updateTradingConditions adds. Others use descriptor "4" and a plain GTable.
     * The initial data is completed with instrument properties and capitalization before the
     * build.
     */
    private GTable createTradingConditionsTable(InstrSummaryTableSet tables, Properties data, String market) {
        if (tables.tradeTable == null) {

            TableDescriptor tableDescriptor = null;
            boolean extendedMarket = isExtendedMarket(market);

            if (extendedMarket) {
                tableDescriptor = service.getTableDescriptor(toolFrameListener.getToolID(), "40");
            }
            else {
                tableDescriptor = service.getTableDescriptor(toolFrameListener.getToolID(), "4");
            }
            if (tableDescriptor == null) {
                return null;
            }

            if (data == null) {
                data = new Properties();
            }
            addInstrumentInfo(data);
            InfoUtilities.putCapitalization(currInstrument, data.getProperty(LAST_TRADE_PRICE_ID), data);
            tables.tradeTable = TableFactory.
                createTable(KeyedTableModel.class,extendedMarket? TableDataSource.class:GTable.class,
                    tableDescriptor,
                    data, true, true, 242, 108, 2, this.setts_TradCond, this, true);
            tables.tradeTableModel = tableDescriptor;
        }

        return tables.tradeTable;
    }

    /**
     * For extended markets, first pulls the trading period fields out of data and turns them into
     * separator rows; the remaining fields fill the table as for other markets.
     */
    private void updateTradingConditions(Properties data) {
        String market = currInstrument.getProperty("Market");
        InstrSummaryTableSet tables = getTableSet(market);
        boolean extendedMarket = isExtendedMarket(market);

        if (extendedMarket) {
            List separators = new ArrayList();
            Properties separatorData = new Properties();
            // Iterating over this copy while period keys are removed from data means the removals
            // never disturb the iteration.
            separatorData.putAll(data);

            Set fieldSet = separatorData.keySet();
            String periodNamePrefix = "PeriodName#";
            String periodDescrPrefix = "PeriodDescription#";
            String periodTimePrefix = "PeriodStartTime#";
            for (Iterator fieldIte = fieldSet.iterator(); fieldIte.hasNext(); ) {
                String key = (String)fieldIte.next();
                // A period is identified by the suffix after '#': PeriodStartTime#2 pairs with
                // PeriodName#2 and PeriodDescription#2. All three are removed from data so they
                // don't reach the table as plain fields, and the separator's key is the name field
                // key, e.g. PeriodName#2.
                if (key != null && key.startsWith(periodTimePrefix)) {
                    String suffix = key.substring(key.indexOf('#') + 1);
                    String specificNamePrefix = periodNamePrefix + suffix;
                    String periodName = (String) data.remove(specificNamePrefix);
                    String periodDescr = (String) data.remove(periodDescrPrefix + suffix);
                    String periodStart = (String) data.remove(periodTimePrefix + suffix);
                    if (periodStart != null) {
                        NamedItem newSeparator = new NamedItem(
                            specificNamePrefix, periodDescr, periodName, periodStart.trim());
                        separators.add(newSeparator);
                    }
                }
            }

            if (tables.tradeTable == null) {
                createTradingConditionsTable(tables, data, market);
                if (tables.tradeTable == null) {
                    return;
                }
                scrollTradCond.setViewportView(tables.tradeTable);
            }
            else {
                TableFactory.fillModel((KeyedTableModel)tables.tradeTable.getModel(),
                    tables.tradeTableModel, data);
            }
            // The table exists here because both build paths above return when it couldn't be
            // created.
            if (!separators.isEmpty()) {

                KeyedTableModel model = (KeyedTableModel)tables.tradeTable.getModel();
                int numRows = model.getRowCount();

                // fill missing names and descriptions from the rows already shown
                for (Iterator separatorIte = separators.iterator(); separatorIte.hasNext(); ) {
                    NamedItem separator = (NamedItem)separatorIte.next();
                    // Only a separator whose key already has a row is completed, and that row's
                    // LEFT_COL value is read as a NamedItem.
                    if (separator.getName().length() == 0 || separator.getDescription().length() == 0) {
                        String sepKey = separator.getKey();
                        if (model.getRowByKey(sepKey) != -1) {
                            final NamedItem oldSepRow = (NamedItem)model.getValueAt(sepKey, "LEFT_COL");
                            separator.setName(oldSepRow.getName());
                            separator.setDescription(oldSepRow.getDescription());
                        }
                    }
                }
                // Separators already shown but absent from this message are added too, so the list
                // handed to addSeparator holds earlier periods as well; contains relies on
                // NamedItem equality.
                for (int i = 0; i < numRows; i++) {
                    Map row = ((KeyedTableModel)tables.tradeTable.getModel()).getRow(i);
                    Object sep = row.get("LEFT_COL");
                    if (sep != null && sep instanceof NamedItem) {
                        NamedItem separator = (NamedItem)sep;
                        if (!separators.contains(separator)) {
                            separators.add(separator);
                        }
                    }
                }

                ((TableDataSource)tables.tradeTable).prepareRows();

                // Separators are sorted before insertion so that period rows are added in
                // NamedItem's natural order.
                Collections.sort(separators);

                // separatorValues stays empty, so the fillModel call below passes no field values
                // of its own.
                HashMap separatorValues = new HashMap();
                for (Iterator separatorIte = separators.iterator(); separatorIte.hasNext(); ) {
                    NamedItem separator = (NamedItem)separatorIte.next();
                    String key = separator.getName();
                    String startValue = separator.getCode();
                    // A separator without a start value is not added. A TableException on one
                    // separator is printed and the rest are still added.
                    if (startValue != null && startValue.length() != 0) {
                        try {
                            ((TableDataSource)tables.tradeTable).addSeparator(key, separator, startValue);
                        }
    					catch (TableException te) {
                            te.printStackTrace();
                        }
                    }
               }
                TableFactory.fillModel(
        					(KeyedTableModel)tables.tradeTable.getModel(), tables.tradeTableModel, separatorValues);

            }
        }
        else {
            if (tables.tradeTable == null) {
                createTradingConditionsTable(tables, data, market);
                if (tables.tradeTable == null) {
                    return;
                }
                scrollTradCond.setViewportView(tables.tradeTable);
            }
            else {
                TableFactory.fillModel(
                    (KeyedTableModel)tables.tradeTable.getModel(), tables.tradeTableModel, data);
            }
        }
    }

    /**
     * Splits data into one field map per row key and writes them with updateRows. Only the field
     * names of the first map the iteration yields are registered under BL_. The table is built on
     * first data from that same map and the saved setts_BestLims_Common, with click sorting off so
     * rows keep their key order.
     */
    private void updateBestLimits(Properties data) {
        InstrSummaryTableSet tables = getTableSet(currInstrument.getProperty("Market"));
        Map newData = InfoUtilities.splitPropertiesByKey(data);

        for (Iterator fieldIte = newData.values().iterator(); fieldIte.hasNext(); ) {
            registerMapKeys((Map)fieldIte.next(), BASIC_OBJID_SUBSCR_BEST_LIMITS);
            break;
        }

        if (tables.bestLimsTable == null) {
            TableDescriptor tableDescr = service.getTableDescriptor(toolFrameListener.getToolID(), TABLE_ID_BEST_LIMITS);
            // Without a descriptor no table is built and no rows are written.
            if (tableDescr == null) {
                return;
            }
            tables.bestLimsTable =
                TableFactory.createTable(tableDescr, BL_KEY, (Map)newData.values().iterator().next(),
                        true, this.setts_BestLims_Common,this, true);
            tables.bestLimsTable.setSortOnClickEnabled(false);
            tables.bestLimsTableModel = tableDescr;
            scrollBestLims.setViewportView(tables.bestLimsTable);
        }

        updateRows((KeyedTableModel)tables.bestLimsTable.getModel(), newData, BL_KEY, false);
    }

    /**
     * Same flow as best limits, but with the shared bookLast5PriceTableDescriptor, and the table
     * is built only when data holds at least one row. Until it exists, updateRows isn't called.
     */
    private void updateLastExecutions(Properties data) {
        InstrSummaryTableSet tables = getTableSet(currInstrument.getProperty("Market"));
        Map newData = InfoUtilities.splitPropertiesByKey(data);

        for (Iterator fieldIte = newData.values().iterator(); fieldIte.hasNext(); ) {
            registerMapKeys((Map)fieldIte.next(), BASIC_OBJID_SUBSCR_LAST_5_PRICES);
            break;
        }

        if (tables.lastExecsTable == null && !newData.values().isEmpty()) {
            tables.lastExecsTable =
                 TableFactory.createTable(bookLast5PriceTableDescriptor, LEXECS_KEY, (Map)newData.values().iterator().next(),
                        true, setts_LastExecs_Common,this, true);
            tables.lastExecsTable.setSortOnClickEnabled(false);
            tables.lastExecsTableModel = bookLast5PriceTableDescriptor;
            scrollLastExecs.setViewportView(tables.lastExecsTable);
        }

        if (tables.lastExecsTable != null) {
            updateRows((KeyedTableModel)tables.lastExecsTable.getModel(), newData, LEXECS_KEY, false);
        }
    }

    /**
     * Gives the same answer for every row and table: the volatility indicator when it equals
     * "Volatility", otherwise the last Status received in its raw form, or null before any
     * arrives.
     */
    @Override
    public String getInstrumentStatusByRow(Object table, Object key, GTable controller) {
        synchronized (lockInstrStatus) {
        	if (this.volatility!= null && this.volatility.equals("Volatility")) 
                return this.volatility;
            return this.instrStatus;
        }
    }

    /**
     * Maps a field to the subscription that last delivered it and returns that subscription's last
     * status. Example: LastTradePrice registered from price info data yields
     * subscrStatusForPriceInfo. Fields never received give null.
     */
    @Override
    public String getSubscriptionStatusByField(Object field, Object table, GTable controller) {
        String key = (String)subscriptionByField.get(field);
        if (key == null) {
            return null;
        }

        synchronized (lockSubscrStatus) {
            if (key.equals(BASIC_OBJID_SUBSCR_PRICE_INFO)) {
                return this.subscrStatusForPriceInfo;
            }
            else if (key.equals(BASIC_OBJID_SUBSCR_ASTA)) {
                return this.subscrStatusForAsta;
            }
            else if (key.equals(BASIC_OBJID_SUBSCR_CLOSURE)) {
                return this.subscrStatusForClosure;
            }
            else if (key.equals(BASIC_OBJID_SUBSCR_ASTA_CHIUSURA)) {
                return this.subscrStatusForAstaChiusura;
            }
            else if (key.equals(BASIC_OBJID_SUBSCR_INSTR_STATUS)) {
                return this.subscrStatusForInstrStatus;
            }
            else if (key.equals(BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS)) {
                return this.subscrStatusForInstrTimeParams;
            }
            else if (key.equals(BASIC_OBJID_SUBSCR_BEST_LIMITS)) {
                return this.subscrStatusForBestLimits;
            }
            if (key.equals(BASIC_OBJID_SUBSCR_LAST_5_PRICES)) {
                return this.subscrStatusForILast5Prices;
            }
            else {
                return null;
            }
        }
    }

    /**
     * Counts subscription results for the current request only. The OBJ_ID must equal one of the
     * live handles, so results for a replaced instrument or an excluded subscription are ignored.
     * When the count reaches zero the status bar is cleared on full success or shows the collected
     * failures.
     */
    @Override
    public void onSubscribeNotify(ToolIdentifier request, boolean success, String details, String id) {
        synchronized (lock) {
            String objId = request.getProperty("OBJ_ID");
            boolean sbUpdated = false;
            if (!sbUpdated && msgInfoForPriceInfo != null && objId.equals(msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (!sbUpdated && msgInfoForAsta != null && objId.equals(msgInfoForAsta.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (!sbUpdated && msgInfoForClosure != null && objId.equals(msgInfoForClosure.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (!sbUpdated && msgInfoForAstaChiusura != null && objId.equals(msgInfoForAstaChiusura.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (!sbUpdated && msgInfoForInstrStatus != null && objId.equals(msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (!sbUpdated && msgInfoForInstrTimeParams != null &&
                objId.equals(msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (!sbUpdated && msgInfoForBestLimits != null &&
                objId.equals(msgInfoForBestLimits.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (!sbUpdated && msgInfoForLast5Prices != null &&
                objId.equals(msgInfoForLast5Prices.toolIdentifier.getProperty("OBJ_ID"))) {
                sbUpdated = true;
            }
            if (sbUpdated) {
                this.subCounter--;
                // cumulativeResult turns false at the first failure and stays false until the
                // report.
                this.cumulativeResult = this.cumulativeResult && success;
                if (!success) {
                    // The first failure is always numbered 1; later ones take their result's
                    // position. Example with 5 requests where results 2 and 4 fail: "1. a", then
                    // at subCounter 1 the text becomes "1. a; 4. b" since 5 - 1 = 4.
                    if (this.cumulativeSpecification == null) {
                        this.cumulativeSpecification = "1. " + details;
                    }
                    else {
                        this.cumulativeSpecification += "; " + (this.numberOfClassesPerRequest - subCounter) + ". " + details;
                    }
                }
                if (subCounter == 0) {
                    if (this.cumulativeResult) {
                        setStatusBarText("");
                    }
                    else {
                        setStatusBarText("Warning on " + currInstrument + " request: " + this.cumulativeSpecification);
                    }
                    // Reset after the report, as requestInstrument also does for each new request.
                    this.cumulativeResult = true;
                    this.cumulativeSpecification = null;
                }
            }
        }
    }

    /**
     * Parses data into Properties and routes them by OBJ_ID to the tables that subscription feeds.
     * Data matching no current handle, or with no fields, is dropped. A failed delivery puts its
     * specification in the status bar. Runs under lock, like instrument changes.
     */
    @Override
    public void onDataReceived(ToolIdentifier query, boolean success, String data, String specification, String infoField) {
        synchronized (lock) {
            if (success) {
                String objId = query.getProperty("OBJ_ID");
                Properties props = PropertyParser.parse(data, Constants.PAIR_SEPARATOR);
                if (props.isEmpty()) {
                    return;
                }
                if (msgInfoForPriceInfo != null && objId.equals(msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID"))) {
                    // Only price info data is normalized, and the normalized copy is what gets
                    // registered and shown.
                    Properties parsedData = InfoUtilities.normalizeProperties(props);
                	registerPropertyKeys(parsedData, BASIC_OBJID_SUBSCR_PRICE_INFO);
                    updateLastTradeInfo(parsedData);
                    updatePriceSummary(parsedData);
                    // Capitalization is added after the two price tables and before trading
                    // conditions, so it uses this message's LastTradePrice and the tables updated
                    // before don't receive it.
                    InfoUtilities.putCapitalization(currInstrument, parsedData.getProperty(LAST_TRADE_PRICE_ID),parsedData);
                    updateTradingConditions(parsedData);
                }
                else if (msgInfoForAsta != null && objId.equals(msgInfoForAsta.toolIdentifier.getProperty("OBJ_ID"))) {
                    registerPropertyKeys(props, BASIC_OBJID_SUBSCR_ASTA);
                    updateLastTradeInfo(props);
                    updatePriceSummary(props);
                    updateTradingConditions(props);
                }
                else if (msgInfoForClosure != null && objId.equals(msgInfoForClosure.toolIdentifier.getProperty("OBJ_ID"))) {
                    registerPropertyKeys(props, BASIC_OBJID_SUBSCR_CLOSURE);
                    updatePriceSummary(props);
                    updateTradingConditions(props);
                }
                else if (msgInfoForAstaChiusura != null && objId.equals(msgInfoForAstaChiusura.toolIdentifier.getProperty("OBJ_ID"))) {
                    registerPropertyKeys(props, BASIC_OBJID_SUBSCR_ASTA_CHIUSURA);
                    updateLastTradeInfo(props);
                    updatePriceSummary(props);
                    updateTradingConditions(props);
                }
                else if (msgInfoForInstrStatus != null && objId.equals(msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID"))) {
                    registerPropertyKeys(props, BASIC_OBJID_SUBSCR_INSTR_STATUS);
                    // Status is stored raw before normalizeInstrumentStatus rewrites it for the
                    // trading conditions table, so getInstrumentStatusByRow can report "Active"
                    // while the table shows "No".
                    updateInstrumentStatus(props);
                    normalizeInstrumentStatus(props);
                    updateTradingConditions(props);
                }
                else if (msgInfoForInstrTimeParams != null &&
                    objId.equals(msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID"))) {
                    registerPropertyKeys(props, BASIC_OBJID_SUBSCR_INSTR_TIME_PARAMS);
                    updateTradingConditions(props);
                }
                else if (msgInfoForBestLimits != null && objId.equals(msgInfoForBestLimits.toolIdentifier.getProperty("OBJ_ID"))) {
                	// Best limits and last executions register their field keys inside their own
                	// update methods.
                	updateBestLimits(props);
                }
                else if (msgInfoForLast5Prices != null && objId.equals(msgInfoForLast5Prices.toolIdentifier.getProperty("OBJ_ID"))) {
                	updateLastExecutions(props);
                }

            }
            else {
                // A failed delivery is reported without checking which subscription it belongs to.
                setStatusBarText("Error receiveing data about " + currInstrument + ": " + specification);
            }
        }
    }

    /**
     * Rewrites Status for display: "Active" or "N" become "No", and "Inactive" or "Y" become
     * "Yes". Any other value stays as received.
     */
    private void normalizeInstrumentStatus(Properties props) {
        String curKey = "Status";
        String value = props.getProperty(curKey);
        if (value != null && value.length() != 0) {
            if (value.equals("Active") || value.equals("N")) {
                props.setProperty(curKey, "No");
            }
            else if (value.equals("Inactive") || value.equals("Y")) {
                props.setProperty(curKey, "Yes");
            }
        }
        curKey = "PeriodName";
        value = props.getProperty(curKey);
        if (value != null && value.length() != 0) {
			props.setProperty(curKey, value);
        }
    }

    /**
     * Replaces with EMPTY_VALUE every value that parses to zero, e.g. "0" or "0.00", and, when
     * parsing throws NumberFormatException, the time "00:00:00.00". Empty and other unparsable
     * values stay. Putting to existing keys changes no structure, so iterating keySet meanwhile is
     * allowed.
     */
    private  void replaceZeroValues(Map map) {
        for (Iterator keyIte = map.keySet().iterator(); keyIte.hasNext(); ) {
            String key = (String)keyIte.next();
            String value = (String)map.get(key);
            if (value == null || value.length() == 0) {
                continue;
            }
            try {
                if(NumberParser.parseNumber(value)==0){
                    map.put(key, InfoUtilities.EMPTY_VALUE);
                }
            }
            catch (NumberFormatException nfe) {
                if(value.equals("00:00:00.00")){
                    map.put(key, InfoUtilities.EMPTY_VALUE);
                }
            }
            catch (NullPointerException npe) {
                ;//do nothing
            }
        }
    }

    /**
     * Records each field under the subscription's prefix; a field also carried by another
     * subscription keeps whichever prefix arrived last.
     */
    private void registerPropertyKeys(Properties props, String basicRequestId) {
        Object key;
        for (Enumeration keyEnum = props.keys(); keyEnum.hasMoreElements(); ) {
            key = keyEnum.nextElement();
            subscriptionByField.put(key, basicRequestId);
        }
    }

    private void registerMapKeys(Map map, String basicRequestId) {
        Object key;
        for (Iterator keyIte = map.keySet().iterator(); keyIte.hasNext(); ) {
            key = keyIte.next();
            subscriptionByField.put(key, basicRequestId);
        }
    }

    /**
     * Stores a changed Status (non-empty only) or VolatilityIndicator (any non-null value, empty
     * included) under lockInstrStatus. Then, outside the lock, it repaints every built table of
     * the current set, since their status comes from getInstrumentStatusByRow. Unchanged values
     * repaint nothing. The local instrStatus shadows the field, and this.instrStatus is the stored
     * one.
     */
    private void updateInstrumentStatus(Properties data) {
        String statusField = "Status";
        String instrStatus = data.getProperty(statusField);
        String volatilityField = "VolatilityIndicator";
        String currVolatility = data.getProperty(volatilityField);
        boolean updatedStatus = false;
        boolean updatedVolatility = false;

        synchronized (this.lockInstrStatus) {
            if (instrStatus != null && instrStatus.length() != 0 && !instrStatus.equals(this.instrStatus)) {
                updatedStatus = true;
                this.instrStatus = instrStatus;
            }
            if(currVolatility != null && !currVolatility.equals(this.volatility )){
                updatedVolatility = true;
                this.volatility = currVolatility;
            }
        }

        if (updatedStatus || updatedVolatility) {
            InstrSummaryTableSet tables = getTableSet(currInstrument.getProperty("Market"));
            if (tables.sumTable != null) {
                tables.sumTable.repaintTable();
            }
            if (tables.detailTable != null) {
                tables.detailTable.repaintTable();
            }
            if (tables.tradeTable != null) {
                tables.tradeTable.repaintTable();
            }
            if (tables.bestLimsTable != null) {
                tables.bestLimsTable.repaintTable();
            }
            if (tables.lastExecsTable != null ) {
                tables.lastExecsTable.repaintTable();
            }
        }
    }

    /**
     * Stores a changed status for the matching subscription and repaints only the tables showing
     * its fields. Price info and opening auction touch three tables, closure and closing auction
     * the price summary, instrument status and time params the trading conditions, and best limits
     * and last 5 prices their own table. A null status or an unmatched OBJ_ID repaints nothing.
     */
    @Override
    public void onSubscriptionStatus(ToolIdentifier id, String status) {
        if (status == null) {
            return;
        }

        String objId = id.getProperty("OBJ_ID");
        boolean updLstTrInfo = false;
        boolean updPriceSum = false;
        boolean updTradCond = false;
        boolean updBestLims = false;
        boolean updLast5Prices = false;

        if (msgInfoForPriceInfo != null && objId.equals(msgInfoForPriceInfo.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!status.equals(this.subscrStatusForPriceInfo)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForPriceInfo = status;
                }
                updLstTrInfo = true;
                updPriceSum = true;
                updTradCond = true;
            }
        }
        else if (msgInfoForAsta != null && objId.equals(msgInfoForAsta.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!status.equals(this.subscrStatusForAsta)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForAsta = status;
                }
                updLstTrInfo = true;
                updPriceSum = true;
                updTradCond = true;
            }
        }
        else if (msgInfoForClosure !=  null && (objId.equals(msgInfoForClosure.toolIdentifier.getProperty("OBJ_ID")))) {
            if (!status.equals(this.subscrStatusForClosure)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForClosure = status;
                }
                updPriceSum = true;
            }
        }
        else if (msgInfoForAstaChiusura != null && objId.equals(msgInfoForAstaChiusura.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!status.equals(this.subscrStatusForAstaChiusura)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForAstaChiusura = status;
                }
                updPriceSum = true;
            }
        }
        else if (msgInfoForInstrStatus != null && objId.equals(msgInfoForInstrStatus.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!status.equals(this.subscrStatusForInstrStatus)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForInstrStatus  = status;
                }
                updTradCond = true;
            }
        }
        else if (msgInfoForInstrTimeParams != null && objId.equals(msgInfoForInstrTimeParams.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!status.equals(this.subscrStatusForInstrTimeParams)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForInstrTimeParams  = status;
                }
                updTradCond = true;
            }
        }
        else if (msgInfoForBestLimits != null && objId.equals(msgInfoForBestLimits.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!status.equals(this.subscrStatusForBestLimits)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForBestLimits  = status;
                }
                updBestLims = true;
            }
        }
        else if (msgInfoForLast5Prices != null && objId.equals(msgInfoForLast5Prices.toolIdentifier.getProperty("OBJ_ID"))) {
            if (!status.equals(this.subscrStatusForILast5Prices)) {
                synchronized (this.lockSubscrStatus) {
                    this.subscrStatusForILast5Prices  = status;
                }
                updLast5Prices = true;
            }
        }


        // Needs a current instrument, since the table set is chosen by its market.
        InstrSummaryTableSet tables = getTableSet(currInstrument.getProperty("Market"));
        if (updLstTrInfo && tables.sumTable != null) {
            tables.sumTable.repaintTable();
        }
        if (updPriceSum && tables.detailTable != null) {
            tables.detailTable.repaintTable();
        }
        if (updTradCond && tables.tradeTable != null) {
            tables.tradeTable.repaintTable();
        }
        if (updBestLims && tables.bestLimsTable != null) {
            tables.bestLimsTable.repaintTable();
        }
        if (updLast5Prices&& tables.lastExecsTable!= null) {
            tables.lastExecsTable.repaintTable();
        }
    }

    /**
     * A LNK_DOWN event locks the status bar with the event description; any other event unlocks
     * it, also showing its description.
     */
    @Override
    public void onTrspEvent(TrspEvent event) {
        if ("LNK_DOWN".equals(event.getEventId())) {
            setStatusBarLocked(true, event.getDescription());
        }
        else {
            setStatusBarLocked(false, event.getDescription());
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean accept(ReceiveMessage data) {
        // Rejects every message offered through this method.
        return false;
    }

    @Override
    public String[] getFrameData() {
        return buildFrameSettings();
    }
    
    /**
     * Builds one record per setting, each made of "userName=", "wndID=", "item=" and "data=" parts
     * joined by PAIR_SEPARATOR, then tags each with a chain marker. Records are currInstr when
     * known, togState, splits, and tabsetts for each of the five tables whose settings exist. Live
     * table settings win over cached strings and refresh them, so settings restored for a table
     * not yet built are still saved.
     */
    private String[] buildFrameSettings(){
        List frameData = new ArrayList();

        StringBuffer tmpData = null;
        // current instrument's settings.
        if (currInstrument != null) {
            tmpData = new StringBuffer();
            tmpData.append("mk").append(Constants.VALUE_SEPARATOR).append(currInstrument.getMarket().toString()).append(Constants.ENTRY_SEPARATOR);
            tmpData.append("instrId").append(Constants.VALUE_SEPARATOR).append(currInstrument.getProperty("InstrumentID")).append(Constants.ENTRY_SEPARATOR);
            setts_CurrInstr = tmpData.toString();
        }
        else if (setts_CurrInstr != null) {
            tmpData = new StringBuffer().append(setts_CurrInstr);
        }
        if (tmpData != null) {
            StringBuffer out = new StringBuffer();
            out.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
            out.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
            out.append("item=").append("currInstr").append(Constants.PAIR_SEPARATOR);
            out.append("data=").append(tmpData.toString()).append(Constants.PAIR_SEPARATOR);
            frameData.add(out);
        }

        StringBuffer toggle = new StringBuffer();
        toggle.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
        toggle.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
        toggle.append("item=").append("togState").append(Constants.PAIR_SEPARATOR);
        toggle.append("data=").append(this.toggleView).append(Constants.PAIR_SEPARATOR);
        frameData.add(toggle);
 
        tmpData = new StringBuffer();
        // Four divider locations in the order setFrameData applies them: splitH, splitTopRight,
        // splitTopLeft, splitBottom.
        tmpData.append(splitH.getDividerLocation()).append(Constants.LIST_SEPARATOR);
        tmpData.append(splitTopRight.getDividerLocation()).append(Constants.LIST_SEPARATOR);
        tmpData.append(splitTopLeft.getDividerLocation()).append(Constants.LIST_SEPARATOR);
        tmpData.append(splitBottom.getDividerLocation()).append(Constants.LIST_SEPARATOR);
        if (tmpData != null) {
            StringBuffer out = new StringBuffer();
            out.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
            out.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
            out.append("item=").append("splits").append(Constants.PAIR_SEPARATOR);
            out.append("data=").append(tmpData.toString()).append(Constants.PAIR_SEPARATOR);
            frameData.add(out);
        }

        InstrSummaryTableSet tables = null;
        if (currInstrument != null) {
            // Only the table set of the current instrument's kind is read; with no instrument
            // every table falls back to its cached string.
            tables = (InstrSummaryTableSet) this.tablesByMk.get(isExtendedMarket(currInstrument.getProperty("Market")));
        }
		tmpData = null;
        if (tables != null && tables.sumTable != null) {
            tmpData = new StringBuffer().append(tables.sumTable.getGTableSettings());
            this.setts_LastTrInfo = tmpData.toString();
        }
        else if (this.setts_LastTrInfo != null) {
            tmpData = new StringBuffer().append(this.setts_LastTrInfo);
        }
        if (tmpData != null) {
            StringBuffer out = new StringBuffer();
            out.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
            out.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
            out.append("item=").append("tabsetts").append(InstrSummaryToolFrame.TABLE_ID_LAST_TRADE_INFO).append(Constants.PAIR_SEPARATOR);
            out.append("data=").append(tmpData.toString()).append(Constants.PAIR_SEPARATOR);
            frameData.add(out);
        }
		tmpData = null;
        if (tables != null && tables.detailTable != null) {
            tmpData = new StringBuffer().append(tables.detailTable.getGTableSettings());
            this.setts_PriceSumm = tmpData.toString();
        }
        else if (this.setts_PriceSumm != null) {
            tmpData = new StringBuffer().append(this.setts_PriceSumm);
        }
        if (tmpData != null) {
            StringBuffer out = new StringBuffer();
            out.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
            out.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
            out.append("item=").append("tabsetts").append(InstrSummaryToolFrame.TABLE_ID_PRICE_SUMMARY).append(Constants.PAIR_SEPARATOR);
            out.append("data=").append(tmpData.toString()).append(Constants.PAIR_SEPARATOR);
            frameData.add(out);
        }
		tmpData = null;
        if (tables != null && tables.tradeTable != null) {
            tmpData = new StringBuffer().append(tables.tradeTable.getGTableSettings());
            this.setts_TradCond = tmpData.toString();
        }
        else if (this.setts_TradCond != null) {
            tmpData = new StringBuffer().append(this.setts_TradCond);
        }
        if (tmpData != null) {
            StringBuffer out = new StringBuffer();
            out.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
            out.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
            out.append("item=").append("tabsetts").append(InstrSummaryToolFrame.TABLE_ID_TRADING_CONDITIONS).append(Constants.PAIR_SEPARATOR);
            out.append("data=").append(tmpData.toString()).append(Constants.PAIR_SEPARATOR);
            frameData.add(out);
        }

		tmpData = null;
        if (tables != null && tables.bestLimsTable != null) {
            tmpData = new StringBuffer().append(tables.bestLimsTable.getGTableSettings());
            this.setts_BestLims_Common = tmpData.toString();
        }
        else if (this.setts_BestLims_Common != null) {
            tmpData = new StringBuffer().append(this.setts_BestLims_Common);
        }
        if (tmpData != null) {
            StringBuffer out = new StringBuffer();
            out.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
            out.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
            // Saved under the 012 item, which setFrameData matches back into
            // setts_BestLims_Common.
            out.append("item=").append("tabsetts").append(InstrSummaryToolFrame.TABLE_ID_BEST_LIMITS_EX).append(Constants.PAIR_SEPARATOR);
            out.append("data=").append(tmpData.toString()).append(Constants.PAIR_SEPARATOR);
            frameData.add(out);
        }
        
		tmpData = null;
        if (tables != null && tables.lastExecsTable != null) {
            tmpData = new StringBuffer().append(tables.lastExecsTable.getGTableSettings());
            this.setts_LastExecs_Common = tmpData.toString();
        }
        else if (this.setts_LastExecs_Common != null) {
            tmpData = new StringBuffer().append(this.setts_LastExecs_Common);
        }
        if (tmpData != null) {
            StringBuffer out = new StringBuffer();
            out.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.PAIR_SEPARATOR);
            out.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.PAIR_SEPARATOR);
            out.append("item=").append("tabsetts").append(InstrSummaryToolFrame.TABLE_ID_LAST_EXECUTIONS_EX).append(Constants.PAIR_SEPARATOR);
            out.append("data=").append(tmpData.toString()).append(Constants.PAIR_SEPARATOR);
            frameData.add(out);
        }
        
        // Chain markers: a lone record gets -1, the first 1, the last 0 and any other 2. Example:
        // four records are tagged 1, 2, 2, 0.
        String[] out = new String[frameData.size()];
        StringBuffer frameSetting;
        for (int i = 0; i < frameData.size(); i++) {
            frameSetting = (StringBuffer) frameData.get(i);
            if (i == 0) {
                if (frameData.size() == 1) {
                    frameSetting.append("chain=-1;");
                }
                else {
                    frameSetting.append("chain=1;");
                }
            }
            else if (i == frameData.size() - 1) {
                frameSetting.append("chain=0;");
            }
            else {
                frameSetting.append("chain=2;");
            }
            out[i] = frameSetting.toString();
        }

        return out;

    }

    /**
     * Stores one saved record by item name and ignores unknown items. Table and instrument strings
     * are only cached here and take effect when the table is built or setFrameDataSetting runs.
     * Splits, however, are applied to the panes at once, so initComponents must have run.
     */
    @Override
    public void setFrameData(String item, String data) {
        if (item.equals("currInstr")) {
            this.setts_CurrInstr = data;
        }
        else if (item.equals("togState")) {
            this.toggleView = Boolean.valueOf(data).booleanValue();
        }
        else if (item.equals("dicsetts")) {
            // Feeds the ToolDescriptor that getDictionarySettings builds on its first call, so it
            // must arrive before that call.
            setts_Dictionary = data;
        }
        else if (item.equals("splits")) {
            // Up to four locations, applied in saved order, with missing ones leaving those
            // dividers unchanged. A non-integer entry throws NumberFormatException.
            List splitLocs = PropertyParser.split(data, Constants.LIST_SEPARATOR);
            if (!splitLocs.isEmpty()) {
                splitH.setDividerLocation(Integer.parseInt((String)splitLocs.get(0)));
            }
            if (splitLocs.size() > 1) {
                splitTopRight.setDividerLocation(Integer.parseInt((String)splitLocs.get(1)));
            }
            if (splitLocs.size() > 2) {
                splitTopLeft.setDividerLocation(Integer.parseInt((String)splitLocs.get(2)));
            }
            if (splitLocs.size() > 3) {
                splitBottom.setDividerLocation(Integer.parseInt((String)splitLocs.get(3)));
            }
        }
        else if (item.equals("tabsetts" + InstrSummaryToolFrame.TABLE_ID_LAST_TRADE_INFO)) {
            this.setts_LastTrInfo = data;
        }
        else if (item.equals("tabsetts" + InstrSummaryToolFrame.TABLE_ID_PRICE_SUMMARY)) {
            this.setts_PriceSumm = data;
        }
        else if (item.equals("tabsetts" + InstrSummaryToolFrame.TABLE_ID_TRADING_CONDITIONS)) {
            this.setts_TradCond = data;
        }
        else if (item.equals("tabsetts" + InstrSummaryToolFrame.TABLE_ID_BEST_LIMITS_EX)) {
            this.setts_BestLims_Common = data;
        }
        else if (item.equals("tabsetts" + InstrSummaryToolFrame.TABLE_ID_LAST_EXECUTIONS_EX)) {
            this.setts_LastExecs_Common = data;
        }
    }

    /**
     * Applies restored state after setFrameData: shows or hides the selector per togState and,
     * when an instrument was saved, selects it, which starts its subscriptions.
     */
    @Override
    public void setFrameDataSetting() {
        super.setFrameDataSetting();

        refreshToggleView();

        if (setts_CurrInstr != null) {
            Properties props = PropertyParser.parse(setts_CurrInstr, Constants.VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR);
            // mk holds market and service together; splitMarketAndService separates them for the
            // market lookup.
            String[] explodedMkAndSvc = GuiConstants.splitMarketAndService(props.getProperty("mk"));
            String mkId = explodedMkAndSvc[0];
            String svcId = explodedMkAndSvc[1];
            onInstrumentSelected(service.getMarketInfo(mkId, svcId), props.getProperty("instrId"));
        }
    }

    /**
     * Color settings, then COLOR_FONT_SEPARATOR, then font settings, in one string.
     */
    private String getTableSettingsString(GTable table) {
        StringBuffer out = new StringBuffer();
        table.fillGTableColorSettings(out);
        out.append(GuiConstants.COLOR_FONT_SEPARATOR);
        table.fillGTableFontSettings(out);
        return out.toString();
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        // Built once from setts_Dictionary on the first call; a dicsetts value set afterwards
        // doesn't change it.
        if (this.dictionarySettings == null) {
            DictionaryListener dicListener = null;
            dicListener = new DictionaryListener(this);
            this.dictionarySettings = new ToolDescriptor(
            		service, setts_Dictionary, toolFrameListener.getToolID(), true,
                null, null, false, true, false, null, dicListener);
        }
        return this.dictionarySettings;
    }

    @Override
    public void itemPreselected(Instrument item, Map context) {}

    @Override
    public void itemsCommitted(Instrument[] items, Map context) {
        // Only the first committed instrument is used, so the array must hold at least one.
        changeInstrument(items[0]);

    }

    
    /**
     * SettingsStore key of the layout template shared by all frames of this tool.
     */
    private static final String INSTRUMENT_SUMMARY_KEY = "InstrSummDefLayout";
 
    /**
     * Disposal entries: dispose casts each one to Runnable and runs it.
     */
    private List listOfActionListener;

    private ListenerAction actionSetTemplate;
    private ListenerAction actionRemoveTemplate;
    private ListenerAction actionToggleView;

    /**
     * Creates the three menu actions, whose action commands are the strings actionPerformed
     * dispatches on. Must run before createMenuBar.
     */
    private void initActions() {
		listOfActionListener = new ArrayList();
		actionSetTemplate = createAction(ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"),
				(ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_SAVE_LAYOUT"),
				"setTemplate", ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"), this);

		actionRemoveTemplate = createAction(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"),
				(ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_ICON_REMOVE_LAYOUT"),
				"removeTemplate", ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"), this);

		actionToggleView = createAction(ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_TOGGLE_VIEW"),
				(ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_TOGGLE_VIEW"),
				"toggleView", ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_TOGGLE_VIEW"), this);
	}




	/**
	 * Besides building the action, keeps an ActionEntry for it in listOfActionListener so dispose
	 * can run it.
	 */
	private ListenerAction createAction(String text, ImageIcon imgIcon, String actionCommand, String toolTip,ActionListener a) {
		ListenerAction e = new ListenerAction(text, imgIcon, actionCommand, toolTip, a);
		ActionEntry el = new ActionEntry(this, e);
		listOfActionListener.add(el);
		return e;
	}

    @Override
    public void actionPerformed(ActionEvent event) {
    	// Other action commands are ignored.
    	String actionCommand = event.getActionCommand();
		if (actionCommand.equals("setTemplate")) {
			saveTemplate();
		}
		else if (actionCommand.equals("removeTemplate")) {
			removeTemplate();
		}
		else if (actionCommand.equals("toggleView")) {
			toggleViewAction();
		}
    	
    }
    
	@Override
	public void dispose() {
		// After the base dispose, runs every disposal entry once, printing any failure and going
		// on with the rest. The list is then dropped, so a second dispose runs nothing.
		super.dispose();
		if (listOfActionListener != null) {
			for (Iterator iterator = listOfActionListener.iterator(); iterator.hasNext();) {
				Runnable item = (Runnable) iterator.next();
				try {
					item.run();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			listOfActionListener.clear();
			listOfActionListener = null;
		}
	}
    
    

    /** Closes the window as its close box does (the current instrument unsubscribed first). */
    final void exitTool() {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /** Takes the instrument typed in the selector, as its Enter does. */
    final void enterInstrBuffer() {
        changeInstrument(instrumentSelector.getSelectedItem());
    }

    /** Prints the whole summary: each section table the current instrument shows. */
    final void printSummary() {
        InstrSummaryTableSet tables = getShownTables();
        if (tables != null) {
            printTables(new GTable[] { tables.sumTable, tables.detailTable, tables.tradeTable,
                tables.bestLimsTable, tables.lastExecsTable });
        }
    }

    /** Prints the detail table (the Price Summary section). */
    final void printDSummary() {
        InstrSummaryTableSet tables = getShownTables();
        if (tables != null) {
            printTables(new GTable[] { tables.detailTable });
        }
    }

    /** Prints the last prices (the Last Executions section, the instrument's last five prices). */
    final void printPSummary() {
        InstrSummaryTableSet tables = getShownTables();
        if (tables != null) {
            printTables(new GTable[] { tables.lastExecsTable });
        }
    }

    /** Prints the trade table (the Trading Conditions section). */
    final void printTSummary() {
        InstrSummaryTableSet tables = getShownTables();
        if (tables != null) {
            printTables(new GTable[] { tables.tradeTable });
        }
    }

    /** The tables shown for the current instrument; null while none is chosen. */
    private InstrSummaryTableSet getShownTables() {
        if (currInstrument == null) {
            return null;
        }
        return (InstrSummaryTableSet) tablesByMk.get(isExtendedMarket(currInstrument.getProperty("Market")));
    }

    /** Prints each table in turn (one not built yet is skipped), as the other frames print theirs. */
    private void printTables(GTable[] tables) {
        TablePrinter printer = new TablePrinter(getTitle(), 1);
        // When the printer allows neither printing nor writing, an error dialog is shown and
        // nothing is printed.
        if (!printer.isPrintAllowed() && !printer.isWriteAllowed()) {
            JOptionPane.showMessageDialog(this, ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"),
                ResourceBundleRegistry.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        for (int i = 0; i < tables.length; i++) {
            if (tables[i] != null) {
                printer.printTable(tables[i]);
            }
        }
    }

    /**
     * Deletes the template, so frames set up afterwards keep their defaults.
     */
    private void removeTemplate() {
        SettingsStore.remove(INSTRUMENT_SUMMARY_KEY);
    }
    
    /**
     * Saves the current layout as the template that new frames apply in setupFrame: every record
     * of buildFrameSettings, item to data, except currInstr. The template therefore carries layout
     * and table settings but never an instrument.
     */
    final void saveTemplate() {
    	String[] strFrameSettings = buildFrameSettings();
        Map frameSettingMap = new HashMap();
    
         for (int i = 0; i < strFrameSettings.length; i++) {
        	Properties setting = PropertyParser.parse(strFrameSettings[i], Constants.KEY_SEPARATOR, 
					Constants.PAIR_SEPARATOR);
        	 String item = setting.getProperty("item");
        	 if (("currInstr".equals(item)))
        	 {
        		  
        	 }
        	 else 
			frameSettingMap.put(item, setting.getProperty("data"));
		}
        SettingsStore.put(INSTRUMENT_SUMMARY_KEY, frameSettingMap);
    }
    
	/**
	 * One configuration menu: save layout, remove layout, a separator, then toggle view.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar mb = new JMenuBar();
		JMenu jMenu;
		jMenu = new JMenu(ToolInstance.getI18NString(getToolIdentifier(),"PRCNFO_MENU_CONFIGURATION"));
		mb.add(jMenu);
		jMenu.add(createMenuItem("Save Layout", actionSetTemplate));
		jMenu.add(createMenuItem("Remove Layout", actionRemoveTemplate));
		jMenu.addSeparator();
		jMenu.add(createMenuItem("Toggle View", actionToggleView));

		return mb;
	}

	/**
	 * Flips and applies the selector's visibility; the new state is saved as togState.
	 */
	final void toggleViewAction() {
		this.toggleView = !this.toggleView;

		refreshToggleView();
	}

	// the instrument selector, with its dictionary button, shows or hides with the toggle view
	private void refreshToggleView() {
		instrumentSelector.setVisible(this.toggleView);

		// Focus moves to the content pane, which matters when the now hidden selector held it.
		getContentPane().requestFocusInWindow();
	}

	private JMenuItem createMenuItem(String text, ListenerAction a) {
		JMenuItem jmi = getJMenuItem(text, a);
		// The binding of item and listener is also kept, for dispose to run.
		listOfActionListener.add(ListenerBinding.bind(jmi, a.getListener()));
		return jmi;
	}


}
