/*
 * Runs the company supervision tool: it wires menu items to handlers that open query, remove and
 * order book frames, and turns the frames' requests into inquire and submit messages for the
 * server. It routes each server callback back to the frame whose WND_ID the reply carries. Every
 * frame opened here is kept in mapOfToolFrame under that WND_ID until onWindowClosed drops it.
 * Submits from orderDetail and removeOrder each take a slot from a small boolean pool and put its
 * index in OBJ_ID, and _onSubmitNotify frees it, so at most poolSize such submits are outstanding
 * and a further one waits. Saved order book windows are rebuilt from FRAME_STATUS replies and then
 * filled from FRAME_DATA replies.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe.OrderBookWindow;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.ClosableQueryFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.CompanySupervisionQuery;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.CompanySupervisionQueryOrdersPerInstrumentToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.CompanySupervisionQuerySingleOrderToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.CompanySupervisionQueryTradesPerInstrumentToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.QueryResultListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.TableDescriptor;

/**
 * Acts both as the CompanyOrderListener that the frames send their requests to and as the
 * QueryResultListener of the orders-per-instrument frame. initialize must run before any other
 * method, since it creates the locks, the slot pool and the frame map.
 */
public class CompanySupervisionTool extends ToolInstance implements CompanyOrderListener, QueryResultListener {

    /**
     * Type tag set on order book windows. A FRAME_STATUS reply whose windowType equals it is
     * rebuilt as an OrderBookWindow; any other type yields no window.
     */
    private static final String ORDER_BOOK_WINDOW_TYPE = "obw";
    
    /**
     * Maps a WND_ID string to its open frame, and every callback finds its target here. A reply
     * for an id that is no longer present is logged or dropped. Values are cast to
     * OrderBookCallback when replies arrive, so each frame type stored here has to implement it.
     */
    private Map mapOfToolFrame;
    protected Lock lockMapToolFrame;

    /**
     * Shared by all instances but set again by each resetStaticField call; acquireFreeSlot wraps
     * its index at this bound.
     */
    private static int poolSize;
    /**
     * One entry per slot: true means free, false means held by a submit that is still waiting for
     * its notify.
     */
    private boolean[] pool;
    /**
     * Guards every read and write of pool. It is also the monitor acquireFreeSlot waits on for 15
     * ms while no slot is free; nothing in this class notifies it, so the wait works as a timed
     * poll.
     */
    private Lock lock;
    /**
     * Index of the last slot handed out. The next search starts just after it, so slots are reused
     * in round-robin order.
     */
    private int from;

    static public TableDescriptor querySingleOrderProposalDataTableID;
    static public TableDescriptor querySingleOrderProposalTradesTableID;
    static public TableDescriptor queryOrdersPerInstrumentTableID;
    static public TableDescriptor queryTradesPerInstrumentTableID;

    static public TableDescriptor orderBook;
    static public TableDescriptor dealBook;

    /**
     * Resets static fields to their initial values.
     *
     */
    @Override
    public void resetStaticField() {
        // Ten slots, all marked free, so up to ten submits can be in flight at once.
        poolSize = 10;
        pool = new boolean[poolSize];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = true;
        }
    }
    
    // Finds the next free slot after the given one, waiting while every slot is in use
    private int acquireFreeSlot(int from) {
        boolean free = false;
        // Starts one past from and wraps: with poolSize 10, from 9 starts at 0 and from 3 starts
        // at 4.
        int index = (from + 1 < poolSize ? from + 1 : 0);
        while (!free) {
            free = isSlotFree(index);
            // On a free slot the index stays put, so that slot is the one returned; otherwise the
            // scan moves on.
            index += (free ? 0 : 1);
            if (index == poolSize) {
                index = 0;
            }
            // Each time the scan comes back round to the starting slot it sleeps 15 ms on lock
            // before checking again, so a full pool keeps the caller blocked until _onSubmitNotify
            // frees a slot. Example: from 3, slot 4 busy and slot 5 free, so index 4 fails, 5
            // succeeds and 5 is returned.
            if (index == from) {
                synchronized (lock) {
                    try {
                        lock.wait(15);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
        // Marks the chosen slot as held (false), so later searches skip it until the matching
        // submit notify sets it back to true.
        setSlotUsed(index, false);
        return index;
    }
    
    private void setSlotUsed(int index, boolean value) {
        synchronized (lock) {
            pool[index] = value;
        }
    }
    
    /**
     * Reads under lock so that a slot freed on the callback thread is seen by a scan waiting on
     * another thread.
     */
    private boolean isSlotFree(int index) {
        boolean value;
        synchronized (lock) {
            value = pool[index];
        }
        return value;
    }
    
    @Override
    public void initialize() {
        // Rebuilds the pool first; the lock and the slot cursor are set right after, so the slot
        // methods have everything they need before any request is sent.
        resetStaticField();
        lock = new Lock();
        from = 0;
        setSaveFrameAvaiable(true);
        lockMapToolFrame = new Lock();
        mapOfToolFrame = new HashMap();
        /* LOG */
        _initLogger((String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE"),
                "Company Supervision",
                Level.parse((String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL")));
        /* MTA */
        //Query Single Order
        JMenuItem tmpJMenuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", "MTA", "QUERY_SINGLE_ORDER"});
        // This item is only enabled; unlike the items below, its visibility is not set here.
        tmpJMenuItem.setEnabled(true);
        tmpJMenuItem.addActionListener(new QuerySingleOrderActionListener(this));
        //Query Orders Per Instrument
        tmpJMenuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", "MTA", "QUERY_ORDERS_PER_INSTRUMENT"});
        tmpJMenuItem.setEnabled(true);
        tmpJMenuItem.setVisible(true);
        tmpJMenuItem.addActionListener(new OrdersPerInstrumentActionListener(this));
        //Query Trades Per Instrument
        tmpJMenuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", "MTA", "QUERY_TRADES_PER_INSTRUMENT"});
        tmpJMenuItem.setEnabled(true);
        tmpJMenuItem.setVisible(true);
        tmpJMenuItem.addActionListener(new TradesPerInstrumentActionListener(this));
        //Order Book
        if (Constants.isOrderBookEnabled()) {
            // The order book item is wired only when Constants.isOrderBookEnabled() is true;
            // otherwise it keeps whatever state the menu gave it.
            tmpJMenuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", "IDEM", "ORDER_BOOK"});
            tmpJMenuItem.setEnabled(true);
            tmpJMenuItem.setVisible(true);
            tmpJMenuItem.addActionListener(new OrderBookActionListener(this));
        }
        // Remove Single Order
        tmpJMenuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", "MTA", "REMOVE_SINGLE_ORDER"});
        tmpJMenuItem.setEnabled(true);
        tmpJMenuItem.setVisible(true);
        tmpJMenuItem.addActionListener(new RemoveSingleOrderActionListener(this));
        // Remove All Trades
        tmpJMenuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", "MTA", "REMOVE_ALL_TRADES_PER_INSTRUMENT"});
        tmpJMenuItem.setEnabled(true);
        tmpJMenuItem.setVisible(true);
        tmpJMenuItem.addActionListener(new RemoveAllTradesActionListener(this));

        // Table descriptors are fetched by fixed ids into static fields, so every instance shares
        // the ones loaded by the latest initialize.
        querySingleOrderProposalDataTableID = service.getTableDescriptor(getToolID(), "21");
        querySingleOrderProposalTradesTableID = service.getTableDescriptor(getToolID(), "22");
        queryOrdersPerInstrumentTableID = service.getTableDescriptor(getToolID(), "23");
        queryTradesPerInstrumentTableID = service.getTableDescriptor(getToolID(), "24");

        orderBook = service.getTableDescriptor(getToolID(), "25");
        dealBook = service.getTableDescriptor(getToolID(), "26");

        // Called last, once the logger, the menu handlers and the descriptors are all in place.
        startupExecuted();
    }

    /**
     * Opens a new, empty order book window from the menu. setupOrderBookWindow registers it before
     * it is shown, so replies addressed to its WND_ID can find it.
     */
    final void openOrderBook(ActionEvent ev) {

        if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
            logAction(Level.CONFIG, "orderBookPerformed");
        }

        OrderBookWindow obw = new OrderBookWindow();
        setupOrderBookWindow(obw);
        obw.setInCenterOfScreen();
        obw.setVisible(true);
    }

    /**
     * Shared by openOrderBook and by the FRAME_STATUS restore in _onInquireData. It makes this
     * tool the window's company listener and sets its type, which is what lets a saved status be
     * recognised on restore. It initialises the window and only then reads its WND_ID to register
     * it.
     */
    private void setupOrderBookWindow(OrderBookWindow obw) {
        obw.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_ORDER_BOOK"));
        obw.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ORDER_BOOK"));

        obw.setCompanyListener(this);
        this.init(obw);
        obw.setType(ORDER_BOOK_WINDOW_TYPE);
        obw.initFrame();
        String wndID = obw.getToolIdentifier().getProperty("WND_ID");
        // This put takes lockMapToolFrame, as onWindowClosed and runQuery do.
        synchronized (lockMapToolFrame) {
            mapOfToolFrame.put(wndID, obw);
        }
    }

    //########## Cancel Single Order ########## //
    //########## Cancel Single Order ########## //
    //########## Cancel Single Order ########## //
    final CompanySupervisionQuerySingleOrderToolFrame openRemoveSingleOrder(ActionEvent ev) {
        if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
            logAction(Level.CONFIG, "removeSingleOrderPerformed");
        }

        CompanySupervisionQuerySingleOrderToolFrame qsorderpopup = new CompanySupervisionQuerySingleOrderToolFrame();
        qsorderpopup.setCompanyListener(this);
        setupRemoveSingleOrderFrame(qsorderpopup);
        qsorderpopup.setRemoveButtonVisible(true);
        qsorderpopup.setInCenterOfScreen();
        return qsorderpopup;
    }

    /**
     * Called with the details of a chosen order. It opens a remove single order frame, fills its
     * query fields, shows it and submits the query at once, so the order's details load without
     * the user pressing query.
     */
    @Override
    public void onConfirm(boolean isCompleted, String orderSpecification, Instrument instrument, String marketOperator) {
        CompanySupervisionQuerySingleOrderToolFrame qsorderpopup = openRemoveSingleOrder(null);
        qsorderpopup.setQueryFields(orderSpecification, instrument, marketOperator);
        qsorderpopup.setVisible(true);
        //QUERY
        qsorderpopup.submitQuery();
    }

    /**
     * Follows the same steps as the other setup methods: icon and title from resources, init,
     * initTool with this tool's id, then registration under the frame's WND_ID.
     */
    private void setupRemoveSingleOrderFrame(CompanySupervisionQuerySingleOrderToolFrame qsorderpopup) {
        qsorderpopup.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_REMOVE_ORDER_DETAILS"));
        qsorderpopup.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "QUERY_REMOVE_ORDER_TITLE"));

        this.init(qsorderpopup);
        qsorderpopup.initTool(this.getToolID());
        String wndID = qsorderpopup.getToolIdentifier().getProperty("WND_ID");
        mapOfToolFrame.put(wndID, qsorderpopup);
    }

    //########## Cancel Multiple Orders ########## //
    //########## Cancel Multiple Orders ########## //
    //########## Cancel Multiple Orders ########## //
    final void openRemoveAllTrades(ActionEvent ev) {
        if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
            logAction(Level.CONFIG, "queryRemoveAllTradesPerInstrument");
        }
        CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame qallorderspopup = new CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame();
        qallorderspopup.setCompanyListener(this);
        setupRemoveAllTradesFrame(qallorderspopup);
        qallorderspopup.setInCenterOfScreen();
        qallorderspopup.setVisible(true);
    }

    private void setupRemoveAllTradesFrame(CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame qallorderspopup) {
        qallorderspopup.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_DEALS_REMOVE"));
        qallorderspopup.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "QUERY_REMOVE_ALL_TRADES_PER_INSTRUMENT_TITLE"));
        this.init(qallorderspopup);
        qallorderspopup.initTool(this.getToolID());
        String wndID = qallorderspopup.getToolIdentifier().getProperty("WND_ID");
        mapOfToolFrame.put(wndID, qallorderspopup);
    }

    //########## Query Trades Per Instrument ########## //
    //########## Query Trades Per Instrument ########## //
    //########## Query Trades Per Instrument ########## //
    final void openTradesPerInstrument(ActionEvent ev) {
        if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
            logAction(Level.CONFIG, "queryTradesPerInstrument");
        }
        CompanySupervisionQueryTradesPerInstrumentToolFrame qtradespopup = new CompanySupervisionQueryTradesPerInstrumentToolFrame();
        qtradespopup.setCompanyListener(this);
        setupTradesPerInstrumentFrame(qtradespopup);
        qtradespopup.setInCenterOfScreen();
        qtradespopup.setVisible(true);
    }

    //########## Query Orders Per Instrument ########## //
    //########## Query Orders Per Instrument ########## //
    //########## Query Orders Per Instrument ########## //
    final void openOrdersPerInstrument(ActionEvent ev) {
        if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
            logAction(Level.CONFIG, "queryOrdersPerInstrument");
        }
        CompanySupervisionQueryOrdersPerInstrumentToolFrame qorderspopup =
                new CompanySupervisionQueryOrdersPerInstrumentToolFrame();
        // Only this frame type gets a QueryResultListener: from its rows it opens the remove
        // single order frame (onConfirm).
        qorderspopup.setCompanyListener((CompanyOrderListener)this);
        qorderspopup.setQueryResultListener((QueryResultListener)this);
        setupOrdersPerInstrumentFrame(qorderspopup);
        qorderspopup.setInCenterOfScreen();
        qorderspopup.setVisible(true);
    }

    //########## Query Single Order ########## //
    //########## Query Single Order ########## //
    //########## Query Single Order ########## //
    final void openQuerySingleOrder(ActionEvent ev) {
        if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
            logAction(Level.CONFIG, "querySingleOrderPerformed");
        }
        CompanySupervisionQuerySingleOrderToolFrame qsorderpopup =
                new CompanySupervisionQuerySingleOrderToolFrame();
        qsorderpopup.setCompanyListener(this);
        setupQuerySingleOrderFrame(qsorderpopup);
        // This is the same frame class as the remove path, but with the remove button hidden, so
        // from here the user can only query.
        qsorderpopup.setRemoveButtonVisible(false);
        qsorderpopup.setInCenterOfScreen();
        qsorderpopup.setVisible(true);
    }

    /**
     * Takes the CompanySupervisionQuery supertype. The icon and title keys are what set this frame
     * apart from the other query frames.
     */
    private void setupTradesPerInstrumentFrame(CompanySupervisionQuery qtradespopup) {
        qtradespopup.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_DEALS_SUMMARY"));
        qtradespopup.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "QUERY_TRADES_PER_INSTRUMENT_TITLE"));
        this.init(qtradespopup);
        qtradespopup.initTool(this.getToolID());
        String wndID = qtradespopup.getToolIdentifier().getProperty("WND_ID");
        mapOfToolFrame.put(wndID, qtradespopup);
    }

    /**
     * Same steps as setupTradesPerInstrumentFrame, with the order-details icon and title.
     */
    private void setupQuerySingleOrderFrame(CompanySupervisionQuery qsorderpopup) {
        qsorderpopup.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_ORDER_DETAILS"));
        qsorderpopup.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "QUERY_SINGLE_ORDER_TITLE"));
        this.init(qsorderpopup);
        qsorderpopup.initTool(this.getToolID());
        String wndID = qsorderpopup.getToolIdentifier().getProperty("WND_ID");
        mapOfToolFrame.put(wndID, qsorderpopup);
    }

    /**
     * Same steps again, with the instrument-summary icon and title.
     */
    private void setupOrdersPerInstrumentFrame(CompanySupervisionQuery qorderspopup) {
        qorderspopup.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),
                   "gif_INSTRUMENT_SUMMARY"));
        qorderspopup.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),
                   "QUERY_ORDERS_PER_INSTRUMENT_TITLE"));
        this.init(qorderspopup);
        qorderspopup.initTool(this.getToolID());
        String wndID = qorderspopup.getToolIdentifier().getProperty("WND_ID");
        mapOfToolFrame.put(wndID, qorderspopup);
    }

    // ===========
    // = logging =
    // ===========
    private void logAction(Level logLevel, String msg) {
        AppLogger.log("Company Supervision",
                logLevel, msg + '\n');
    }

    // ====================
    // CompanyOrderListener
    // ====================
    @Override
    public void orderDetail(ToolIdentifier unit, String marketOperator, String GKMarket,
            String orderException, String MktOrdID, String ownThirdParty, String customerCode,
            String deletionTransactionType, String marketMember, String side, boolean isDetailRemoved) {
        // The payload starts with orderException, with no key. MktOperator, MktOrdID and GKMarket
        // follow as key=value pairs, each ended by FIELD_SEPARATOR.
        StringBuilder sb = new StringBuilder();
        sb.append(orderException).append(Constants.FIELD_SEPARATOR);
        sb.append("MktOperator=").append(marketOperator).append(Constants.FIELD_SEPARATOR);
        sb.append("MktOrdID=").append(MktOrdID).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket=").append(GKMarket).append(Constants.FIELD_SEPARATOR);
        // The five extra fields use KEY_VALUE_SEPARATOR instead of a literal '='. With
        // isDetailRemoved false, the request carries only the first four fields.
        if (isDetailRemoved) {
            sb.append("OwnThirdParty").append(Constants.KEY_VALUE_SEPARATOR).append(ownThirdParty).append(Constants.FIELD_SEPARATOR);
            sb.append("CustomerCode").append(Constants.KEY_VALUE_SEPARATOR).append(customerCode).append(Constants.FIELD_SEPARATOR);
            sb.append("DeletionTransactionType").append(Constants.KEY_VALUE_SEPARATOR).append(deletionTransactionType).append(Constants.FIELD_SEPARATOR);
            sb.append("MarketMember").append(Constants.KEY_VALUE_SEPARATOR).append(marketMember).append(Constants.FIELD_SEPARATOR);
            sb.append("Side").append(Constants.KEY_VALUE_SEPARATOR).append(side).append(Constants.FIELD_SEPARATOR);
        }

        // Takes a slot, blocking while all of them are held, and keeps its index in from so the
        // next search starts after it. The index travels in OBJ_ID so that _onSubmitNotify can
        // free it. Example: from 9 with slot 0 free gives from 0 and OBJ_ID "0".
        from = (from = acquireFreeSlot(from));
        unit.setProperty("OBJ_ID", String.valueOf(from));
        SubmitMessage submit = new SubmitMessage(unit, new String[]{"Submit.MM.QAORemoveSingleOrder", sb.toString()});
        // The delivery is addressed with GKMarket; the outcome comes back through _onSubmitNotify.
        Delivery delivery = new Delivery("60", GKMarket, null);
        submit.setDelivery(delivery);
        sendMessageToServer(submit);
    }

    @Override
    public void removeOrder(ToolIdentifier unit, String marketOperator, String GKMarket,
            String orderException, String side) {
        // The payload is orderException with no key, then MktOperator, GKMarket and Side; no order
        // id is sent.
        StringBuilder sb = new StringBuilder();
        sb.append(orderException).append(Constants.FIELD_SEPARATOR);
        sb.append("MktOperator=").append(marketOperator).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket=").append(GKMarket).append(Constants.FIELD_SEPARATOR);
        sb.append("Side=").append(side).append(Constants.FIELD_SEPARATOR);

        // Same slot scheme as orderDetail: this blocks until a slot is free, and the
        // slot is freed by the submit notify.
        from = (from = acquireFreeSlot(from));
        unit.setProperty("OBJ_ID", String.valueOf(from));
        // Sent as a submit, so its result arrives through _onSubmitNotify, which frees the slot
        // and calls notifyRemoveResult on the frame.
        SubmitMessage submit = new SubmitMessage(unit, new String[]{"Submit.MM.QAORemoveOrders", sb.toString()});
        Delivery delivery = new Delivery("60", GKMarket, null);
        submit.setDelivery(delivery);
        sendMessageToServer(submit);
    }

    @Override
    public void queryOrder(ToolIdentifier unit, String marketOperator, String GKMarket,
            String orderException, String MktOrdID) {
        // Inquires take no slot and set no OBJ_ID. Their rows come back through _onInquireData and
        // a failure through _onInquireNotify, and both find the frame by the WND_ID in unit.
        StringBuilder sb = new StringBuilder();
        sb.append(orderException).append(Constants.FIELD_SEPARATOR);
        sb.append("MktOperator=").append(marketOperator).append(Constants.FIELD_SEPARATOR);
        sb.append("MktOrdID=").append(MktOrdID).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket=").append(GKMarket).append(Constants.FIELD_SEPARATOR);
        InquireMessage inquire = new InquireMessage(unit, new String[]{"Inquire.MM.QAOOrderDetails", sb.toString()}, false);
        sendMessageToServer(inquire);
    }

    @Override
    public void queryOrders(ToolIdentifier unit, String marketOperator, String orderException, String GKMarket, String OriginalMktOrdID,
            String dir) {
        // Sends Inquire.MM.QAOOrderInstrumentSummary keyed by OriginalMktOrdID and Direction,
        // after the same leading fields as queryOrder.
        StringBuilder sb = new StringBuilder();
        sb.append(orderException).append(Constants.FIELD_SEPARATOR);
        sb.append("MktOperator=").append(marketOperator).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket=").append(GKMarket).append(Constants.FIELD_SEPARATOR);
        sb.append("OriginalMktOrdID=").append(OriginalMktOrdID).append(Constants.FIELD_SEPARATOR);
        sb.append("Direction=").append(dir).append(Constants.FIELD_SEPARATOR);
        InquireMessage inquire = new InquireMessage(unit, new String[]{"Inquire.MM.QAOOrderInstrumentSummary", sb.toString()}, false);
        sendMessageToServer(inquire);
    }

    @Override
    public void removeOrders(ToolIdentifier unit, String marketOperator, String orderException, String GKMarket, String DealID,
            String dir) {
        // Despite its name, this sends an inquire, Inquire.MM.QAODealInstrumentSummary, keyed by
        // DealID and Direction, and it takes no slot.
        StringBuilder sb = new StringBuilder();
        sb.append(orderException).append(Constants.FIELD_SEPARATOR);
        sb.append("MktOperator=").append(marketOperator).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket=").append(GKMarket).append(Constants.FIELD_SEPARATOR);
        sb.append("DealID=").append(DealID).append(Constants.FIELD_SEPARATOR);
        sb.append("Direction=").append(dir).append(Constants.FIELD_SEPARATOR);
        InquireMessage inquire = new InquireMessage(unit, new String[]{"Inquire.MM.QAODealInstrumentSummary", sb.toString()}, false);
        sendMessageToServer(inquire);
    }

    /**
     * Called when a frame closes. From then on, late replies for that WND_ID find no frame and are
     * logged or dropped.
     */
    @Override
    public void onWindowClosed(String id) {
        synchronized (lockMapToolFrame) {
            mapOfToolFrame.remove(id);
        }
    }

    // ======================
    // = QueryResultListener =
    // ======================
    @Override
    public void runQuery(ClosableQueryFrame closableQueryFrame) {
        // The other query frames reload the table settings the caller has just stored. The lock
        // keeps onWindowClosed from changing the map while it is iterated.
        synchronized (lockMapToolFrame) {
            Collection values = mapOfToolFrame.values();
            Iterator it = values.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof ClosableQueryFrame) {
                    // The frame that started the run is skipped; only the other registered query
                    // frames reload.
                    if (next != closableQueryFrame) {
                        ((ClosableQueryFrame)next).reload();
                    }
                }
            }
        }
    }

    /**
     * Lets a frame send a message it built itself, through this tool's sendMessageToServer.
     */
    @Override
    public void sendRequest(SendMessage req) {
        sendMessageToServer(req);
    }

    // ===================
    // = TOOL CALLBACK =
    // ===================
    @Override
    public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery, boolean status, String spec, String type,
                                long returnedValue, long operationID,
                                ReceiveMessage data) {
        // The trace goes to both standard output and the log, and is built only when CONFIG is
        // loggable.
        if (AppLogger.isLoggable("Company Supervision",
                Level.CONFIG)) {
            StringBuilder sbuf = new StringBuilder();
            sbuf.append("submit notify classname <").append(type).append("> unit <").append(unit);
            sbuf.append("> delivery <").append(delivery).append("> result <").append(status).append("> spec <").append(spec).append('>');
            System.out.println(sbuf.toString());
            logAction(Level.CONFIG, sbuf.toString());
        }
        // In this class only orderDetail and removeOrder set OBJ_ID; a notify without it changes
        // nothing.
        String objret = unit.getProperty("OBJ_ID");
        if (objret != null) {
            try {
                int from = Integer.parseInt(objret);
                // The slot is freed before the frame lookup, so it is released even if the frame
                // has closed in the meantime. Example: OBJ_ID "5" sets pool[5] back to true.
                setSlotUsed(from, true);
                String wndID = unit.getProperty("WND_ID");
                // The frame gets the submit status and spec; if the frame has closed, the reply is
                // only logged at SEVERE.
                OrderBookCallback tf = (OrderBookCallback)mapOfToolFrame.get(wndID);
                if (tf != null) {
                    tf.notifyRemoveResult(unit, status, spec);
                } else {
                    if (AppLogger.isLoggable("Company Supervision",
                            Level.SEVERE)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("inquire data classname <").append(type).append("> unit <").append(unit);
                        sb.append("> delivery <").append(delivery).append("> result <").append(status);
                        sb.append("> spec <").append(spec).append(">\n");
                        sb.append("tool frame does't exist!!!");
                        System.out.println(sb.toString());
                        logAction(Level.SEVERE, sb.toString());
                    }
                }
            } catch (NumberFormatException ex) {
                // A non-numeric OBJ_ID is only logged, and no slot is freed.
                logAction(Level.SEVERE, ex.toString());
            }
        }
    }
    
    @Override
    public void _onInquireData(ToolIdentifier unit, Delivery delivery, boolean status, String spec, String type,
                               String line, boolean isLast,
                               long returnedValue, long operationID,
                               ReceiveMessage data) {
        if (AppLogger.isLoggable("Company Supervision",
                Level.CONFIG)) {
            StringBuilder sbuf = new StringBuilder();
            sbuf.append("inquire data classname <").append(type).append("> unit <").append(unit);
            sbuf.append("> delivery <").append(delivery).append("> result <").append(status);
            sbuf.append("> data <").append(line).append("> spec <").append(spec).append('>');
            System.out.println(sbuf.toString());
            logAction(Level.CONFIG, sbuf.toString());
        }
        // There are three kinds of reply. FRAME_STATUS rebuilds a saved window, FRAME_DATA fills
        // one, and anything else is a query result for the frame named by WND_ID.
        if (type.equals(GuiConstants.FRAME_STATUS)) {
            System.out.println('<'+GuiConstants.FRAME_STATUS+"> <"+line+'>');
            if (status) {
                Properties keyVal = PropertyParser.parse(line, Constants.FIELD_SEPARATOR);
                String windowType = keyVal.getProperty("windowType");
                ToolFrame orderBookWindow = null;
                long wndID;
                // A missing or non-numeric wndID falls back to a fresh serial number, so the
                // window is still built, but under a new id.
                if (keyVal.getProperty("wndID") != null) {
                    try {
                        wndID = Long.parseLong(keyVal.getProperty("wndID"));
                    } catch (NumberFormatException ex) {
                        wndID = ToolFrame.generateSerialNumber();
                    }
                } else {
                    wndID = ToolFrame.generateSerialNumber();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
                // Only the order book type is restored. For any other windowType, orderBookWindow
                // stays null and the rest of this branch is skipped.
                if (windowType.equals(ORDER_BOOK_WINDOW_TYPE)) {
                    System.out.println(sdf.format(new Date(System.currentTimeMillis()))+" calling orderbook window creation");
                    orderBookWindow = ToolFrame.ToolFrameInstance(OrderBookWindow.class.getName(), wndID);
                    System.out.println(sdf.format(new Date(System.currentTimeMillis()))+" orderbook window successfully created");
                    // Registers the rebuilt window in mapOfToolFrame, just like one opened from
                    // the menu.
                    setupOrderBookWindow((OrderBookWindow)orderBookWindow);
                    System.out.println(sdf.format(new Date(System.currentTimeMillis()))+" orderbook window successfully initialized");
                }
                if (orderBookWindow != null) {
                    // Once the status is applied, frame data for the same window is requested.
                    // Those replies arrive as FRAME_DATA and are matched by the serial number sent
                    // as wndID.
                    orderBookWindow.applySettings(line);
                    System.out.println(sdf.format(new Date(System.currentTimeMillis()))+" orderbook window setting frame status");
                    loadUserSettings(GuiConstants.FRAME_DATA_REQUEST,
                            "user="+getUserName()+';'+"wndID="+orderBookWindow.getToolFrameSerialNumber()+Constants.FIELD_SEPARATOR);
                    System.out.println(sdf.format(new Date(System.currentTimeMillis()))+" orderbook window loading frame data");
                }
            }
        } else if (type.equals(GuiConstants.FRAME_DATA)) {
            System.out.println('<'+GuiConstants.FRAME_DATA+"> <"+line+'>');
            if (status) {
                // Each FRAME_DATA line names a window (WndID), a component (Item) and its data.
                // The window is looked up through toolFrameListener, not mapOfToolFrame.
                Properties assignableKeyValue = PropertyParser.parse(line, Constants.FIELD_SEPARATOR);
                String wndStrID = assignableKeyValue.getProperty("WndID");
                String wndData = assignableKeyValue.getProperty("Data");
                String wndComponent = assignableKeyValue.getProperty("Item");
                ToolFrame toolFrame = toolFrameListener.getFrame(Long.parseLong(wndStrID));
                toolFrame.setFrameData(wndComponent, wndData);
                // Only the last line of the reply calls setFrameDataSetting, so it runs once,
                // after every item has been set.
                if (isLast) {
                    toolFrame.setFrameDataSetting();
                }
            }
        } else {
            String wndID = unit.getProperty("WND_ID");
            OrderBookCallback tf = (OrderBookCallback)mapOfToolFrame.get(wndID);
            if (tf != null) {
                // The frame can handle the raw message itself. Only when handleDataMessage returns
                // false is the line passed on to onOrderResult.
                if (!isConsumedByFrame(tf, data)) {
                    InquireMessageData idata = (InquireMessageData)data;
                    // data is cast to InquireMessageData here. The last argument is true only when
                    // status is false and the chain equals 2; for example, a failed reply with
                    // chain 1 passes false.
                    tf.onOrderResult(unit, status, line, spec, (!status && idata.getChain() == 2));
                }
            } else {
                if (AppLogger.isLoggable("Company Supervision",
                        Level.SEVERE)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("inquire data classname <").append(type).append("> unit <").append(unit);
                    sb.append("> delivery <").append(delivery).append("> result <").append(status);
                    sb.append("> spec <").append(spec).append(">\n");
                    sb.append("tool frame does't exist!!!");
                    System.out.println(sb.toString());
                    logAction(Level.SEVERE, sb.toString());
                }
            }
        }
    }
    
    /**
     * Gives the frame the first chance at a raw message. A true result means the frame handled it
     * and the caller does nothing more.
     */
    private boolean isConsumedByFrame(OrderBookCallback tf, ReceiveMessage data) {
        return tf.handleDataMessage(data);
    }
    
    @Override
    public void _onInquireNotify(ToolIdentifier unit, Delivery delivery, boolean status, String spec, String type,
                                 long returnedValue, long operationID,
                                 ReceiveMessage data) {
        if (AppLogger.isLoggable("Company Supervision",
                Level.CONFIG)) {
            StringBuilder sbuf = new StringBuilder();
            sbuf.append("inquire notify classname <").append(type).append("> unit <").append(unit);
            sbuf.append("> delivery <").append(delivery).append("> result <").append(status).append("> spec <").append(spec).append('>');
            System.out.println(sbuf.toString());
            logAction(Level.CONFIG, sbuf.toString());
        }
        // Unlike _onInquireData, a notify for a window that is not in the map is dropped without a
        // log entry.
        String wndID = unit.getProperty("WND_ID");
        OrderBookCallback tf = (OrderBookCallback)mapOfToolFrame.get(wndID);
        if (tf != null) {
            if (!isConsumedByFrame(tf, data)) {
                // A successful notify needs no call. Only a failure is reported, with null data
                // and false as the final flag.
                if (!status) {
                    tf.onOrderResult(unit, status, null, spec, false);
                }
            }
        }
    }
    
    @Override
    public void _onSubscribeData(ToolIdentifier unit, Delivery delivery, boolean status, String spec, String type,
                                 String line,
                                 long returnedValue, long operationID,
                                 ReceiveMessage data) {
        // Subscription data only goes to the frame's handleDataMessage. Its return value is
        // ignored, and data for unknown windows is dropped.
        String wndID = unit.getProperty("WND_ID");
        OrderBookCallback tf = (OrderBookCallback)mapOfToolFrame.get(wndID);
        if (tf != null) {
            isConsumedByFrame(tf, data);
        }
    }
    
    @Override
    public void _onUnitStatusData(ToolIdentifier unit, Delivery delivery, String line, long returnedValue,
                                  ReceiveMessage data) {
        // Unit status data is routed the same way, by WND_ID, with no fallback when the frame is
        // gone.
        String wndID = unit.getProperty("WND_ID");
        OrderBookCallback tf = (OrderBookCallback)mapOfToolFrame.get(wndID);
        if (tf != null) {
            isConsumedByFrame(tf, data);
        }
    }
    
    @Override
    public void _onSubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean status, String spec, String type,
                                   long returnedValue, long operationID,
                                   ReceiveMessage data) {
        // A subscribe notify is only passed to the frame's handleDataMessage; status and spec are
        // not used here.
        String wndID = unit.getProperty("WND_ID");
        OrderBookCallback tf = (OrderBookCallback)mapOfToolFrame.get(wndID);
        if (tf != null) {
            isConsumedByFrame(tf, data);
        }
    }
    
    @Override
    public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean status, String spec, long returnedValue,
                                     long operationID,
                                     ReceiveMessage data) {
        // An unsubscribe notify is handled the same way. It is passed on only while the frame is
        // still registered, so after onWindowClosed it is silently ignored.
        String wndID = unit.getProperty("WND_ID");
        OrderBookCallback tf = (OrderBookCallback)mapOfToolFrame.get(wndID);
        if (tf != null) {
            isConsumedByFrame(tf, data);
        }
    }
}
