package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The on-behalf-of order book of one window: it keeps the book rows of the instrument shown, side
 * by side (a row's level is its place on its side), and the state of its feeds, and hands every
 * change to its view on the event thread. Its thread (OboOrderBookThread) subscribes the
 * instrument's feeds and checks each reply against the request counters and sequence numbers
 * held here.
 */
public class OBOOrderBookController extends DataComponent implements ToolWindow, ActionListener {

    /** The feed states the thread reports: crashed (or its server down), down, up. */
    static final int CRASHED = 0, DOWN = 1, UP = 2;

    /** The window type a saved layout reopens the book under. */
    static final String FRAME_TYPE = "OBO Book";

    OBOOrderBookView view;
    Component focusOwner;

    int reqID, reqFIXID, reqSTATUSID, reqMktPrcsID, reqRTFID, reqTOID;

    double inquireSeqNo, inquireRtfSeqNo, inquireToSeqNo;
    boolean snapshot = true, rtfsnapshot = true, tosnapshot = true;

    /** The book snapshot's replies, joined until the last one. */
    final StringBuffer inquireData = new StringBuffer();
    /** Updates (TablePrinter, Properties) that come in while their snapshot is awaited. */
    final List subscribeData = new ArrayList();
    final List subscribeRtfData = new ArrayList();
    final List subscribeToData = new ArrayList();
    /** The trigger orders' snapshot rows, applied at its last one. */
    final List inquireToData = new ArrayList();

    /** Each side's rows (Map of the row's fields) by level. */
    private final List askRows = new ArrayList();
    private final List bidRows = new ArrayList();

    /** The trigger orders shown, by order id. */
    private final Map triggerOrders = new HashMap();

    private int bookState = UP, toState = UP;
    private final int[] feedState = { UP, UP, UP };

    private final OboOrderBookThread thread;

    public OBOOrderBookController(String name, OBOOrderBookListener listener, ToolIdentifier unit, long serialNumber, boolean visible) {
        super(name, listener, unit);
        listener.onOrderAdded(this);
        thread = new OboOrderBookThread(this);
        onEdt(new CreateViewTask(this, serialNumber, visible));
    }

    /** Opens the book saved in a layout: the window takes its saved status, then asks for its own. */
    public void restoreBook(String message) {
        onEdt(new SendFrameStatusTask(this, message));
    }

    private static void onEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }

    /* ------------------------------------------------------------ book */

    private List side(boolean ask) {
        return ask ? askRows : bidRows;
    }

    /** Forgets both sides and empties the view's tables. */
    synchronized void clearBook() {
        askRows.clear();
        bidRows.clear();
        onEdt(new RefreshViewTask(this));
    }

    /** Forgets the trigger orders and empties their view. */
    synchronized void clearToData() {
        triggerOrders.clear();
        onEdt(new ClearViewsTask(this));
    }

    /**
     * Empties one part of the window's summary: 0 the instrument's status and last prices, 1 its
     * control prices (ConfigInstrument), 2 its opening data (FixSummary).
     */
    void clearSection(int section) {
        if (section == 0) {
            onEdt(new OrderUpdateTask(thread, new Properties()));
            onEdt(new LastTradeUpdateTask(thread, new Properties()));
        } else if (section == 1) {
            onEdt(new StatusUpdateTask(thread, new Properties()));
        } else {
            onEdt(new PropertiesUpdateTask(thread, new Properties()));
        }
    }

    /**
     * The rows of one side of a snapshot: messages of fields (level, order id, size, total remaining
     * size, trader, member, short sell, flags, price, trigger size, simulation pack), each added
     * at its level.
     */
    List parseLevels(double seqNo, String data, String type, String market, String subMarket) {
        List rows = new ArrayList();
        if (data == null || data.length() == 0)
            return rows;
        List messages = PropertyParser.split(data, DictionaryListener.MESSAGE_SEPARATOR);
        for (int i = 0; i < messages.size(); i++) {
            List f = PropertyParser.split((String) messages.get(i), DictionaryListener.FIELD_SEPARATOR);
            if (f.isEmpty() || ((String) f.get(0)).length() == 0)
                continue;
            rows.add(new TablePrinter(this, Double.valueOf(seqNo), type, Integer.parseInt((String) f.get(0)),
                    TablePrinter.ADD, field(f, 1), field(f, 2), field(f, 3), field(f, 4), field(f, 5), field(f, 6),
                    field(f, 7), field(f, 8), field(f, 9), field(f, 10), market, subMarket));
        }
        return rows;
    }

    private static String field(List fields, int i) {
        return i < fields.size() ? (String) fields.get(i) : "";
    }

    /** Sets a level of a side to the row given, adding the level when the side is shorter. */
    synchronized void updateLevel(boolean ask, int level, Map detail, boolean refresh) {
        List rows = side(ask);
        if (level < rows.size()) {
            rows.set(level, detail);
            onEdt(new PutIndexUpdateTask(this, detail, Integer.valueOf(level), ask, refresh));
        } else {
            rows.add(detail);
            onEdt(new PutIndexRefreshTask(this, detail, Integer.valueOf(rows.size() - 1), ask, refresh));
        }
    }

    /**
     * Applies one update of the book to its side: a new row goes in at its level (the rows below move
     * down), a changed row takes the update's fields, a deleted row goes. The level is noted in the
     * lists of its side, as updated, added or removed, for refreshLevels.
     */
    synchronized void applyUpdate(TablePrinter row, List bidUpdated, List askUpdated, List bidAdded, List askAdded,
            List bidRemoved, List askRemoved) {
        boolean ask = row.isAsk();
        List rows = side(ask);
        int level = row.getLevel();
        Integer key = Integer.valueOf(level);
        if (row.getAction() == TablePrinter.DELETE) {
            if (level < 0 || level >= rows.size())
                return;
            rows.remove(level);
            (ask ? askRemoved : bidRemoved).add(key);
            onEdt(new RefreshIndexTask(this, ask, key, false));
            return;
        }
        Map detail = new HashMap();
        if (row.getAction() == TablePrinter.UPDATE && level >= 0 && level < rows.size())
            detail.putAll((Map) rows.get(level));
        if (!DictionaryListener.PRICE_ONLY_ID.equals(row.getMktOrdId())) {
            detail.put("MktOrdID", row.getMktOrdId());
            detail.put(DictionaryListener.SIZE, row.getSize());
            detail.put(DictionaryListener.RTF_SIZE, row.getRtfSize());
            detail.put(DictionaryListener.F_Trader, row.getTrader());
            detail.put(DictionaryListener.BROKER, row.getBroker());
            detail.put(DictionaryListener.FLAGS, row.getFlags());
            detail.put(DictionaryListener.TO_SIZE, row.getToSize());
        }
        detail.put(DictionaryListener.PRICE, row.getPrice());
        detail.put(DictionaryListener.TYPE, row.getType());
        if (row.getAction() == TablePrinter.UPDATE && level >= 0 && level < rows.size()) {
            rows.set(level, detail);
            (ask ? askUpdated : bidUpdated).add(key);
            onEdt(new PutIndexUpdateTask(this, detail, key, ask, false));
        } else {
            level = Math.max(0, Math.min(level, rows.size()));
            rows.add(level, detail);
            (ask ? askAdded : bidAdded).add(Integer.valueOf(level));
            onEdt(new PutIndexRefreshTask(this, detail, Integer.valueOf(level), ask, false));
        }
    }

    /** Has the view redraw one side after its levels changed. */
    void refreshLevels(boolean ask, List updated, List removed, List added) {
        onEdt(new UpdateTablesTask(this, ask, new ArrayList(removed), new ArrayList(updated), new ArrayList(added)));
    }

    /** A trigger order's row: kept by its order id, or dropped when its size is gone. */
    synchronized void applyToUpdate(Properties data, String market, String subMarket) {
        String id = data.getProperty("MktOrdID");
        String size = data.getProperty(DictionaryListener.SIZE);
        if (id != null && (size == null || size.length() == 0 || Double.parseDouble(size) == 0))
            triggerOrders.remove(id);
        else if (id != null)
            triggerOrders.put(id, data);
        final Properties row = data;
        onEdt(new Runnable() {
            public void run() {
                if (view != null)
                    view.updateTriggerOrders(row);
            }
        });
    }

    /* ------------------------------------------------------------ feed states */

    void setBookState(int state) {
        bookState = state;
        showState();
    }

    void setToState(int state) {
        toState = state;
        showState();
    }

    /** The state of a summary feed: 1 ConfigInstrument, 2 FixSummary. */
    void setFeedState(int state, int feed) {
        feedState[feed] = state;
        showState();
    }

    /** The window's title tells the worst state of its feeds: red when one crashed, orange when one is down. */
    private void showState() {
        int worst = Math.min(Math.min(bookState, toState), Math.min(feedState[1], feedState[2]));
        String text = worst == CRASHED ? "Connection lost" : worst == DOWN ? "Connection down" : "";
        Color color = worst == CRASHED ? Color.RED : worst == DOWN ? Color.ORANGE : Color.BLACK;
        onEdt(new ViewColorTask(this, text, color));
    }

    /* ------------------------------------------------------------ replies */

    @Override
    public void onInquireData(InquireMessageData message) {
        thread.onInquireData(message);
    }

    @Override
    public void onInquireNotify(InquireMessageNotify message) {
        thread.onInquireResponse(message);
    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify message) {
        thread.onSubscribeResponse(message.getClassName(), message.getDelivery(), message.getUnit(), message.isResult());
    }

    @Override
    public void onUnitStatusData(ToolIdentifierStatusData message) {
        thread.onConnectionState(message.getUnit().getProperty("OBJ_ID"), message.getStatus());
    }

    @Override
    public void onSubscribeData(SubscribeMessageData message) {
        thread.onSubscribeData(message);
    }

    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify message) {
        thread.onUnsubscribeResponse(message);
    }

    /* ------------------------------------------------------------ ToolWindow */

    private OBOOrderBookListener host() {
        return (OBOOrderBookListener) listener;
    }

    /** The book listener menu: while it is on, the book follows the instrument the other books show. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof AbstractButton)
            setFrozen(((AbstractButton) e.getSource()).isSelected());
    }

    public void setFrozen(boolean listening) {
        thread.setListening(listening);
    }

    /** Stops the thread, cancels the subscriptions and leaves the tool. */
    public void dispose() {
        thread.setListening(false);
        thread.unsubscribe(this);
        thread.interrupt();
        host().onOrderRemoved(this);
        view = null;
    }

    public int getToolID() {
        return getToolInstance().getToolID();
    }

    public String getUserName() {
        return getToolInstance().getUserName();
    }

    public String getDescription() {
        return FRAME_TYPE;
    }

    public SessionChannel getOrderSource() {
        return listener;
    }

    public void onOrderAdd(DataComponent component) {
        host().onOrderAdded(component);
    }

    public void onOrderUpdate(DataComponent component) {
        host().onOrderAdded(component);
    }

    public void onOrderRemove(DataComponent component) {
        host().onOrderRemoved(component);
    }

    public void updateRows(Instrument[] instruments, Map map) {
        if (instruments != null && instruments.length > 0)
            updateRow(instruments[0], map);
    }

    /** Shows the instrument's book: the thread switches the subscriptions to it. */
    public void updateRow(Instrument instrument, Map map) {
        if (thread.setInstrument(instrument) && view != null && instrument != null)
            view.setTitlePrefix(instrument.toString());
    }

    public boolean isLog(Level level) {
        return listener != null && listener.isLog(level);
    }

    public void log(Level level, String text) {
        if (listener != null)
            listener.log(level, text);
    }

    public Instrument getSelectedRow() {
        return thread.pendingInstrument;
    }

    public ToolInstance getToolInstance() {
        return host().getToolInstance();
    }

    public boolean isAllowed(Market market) {
        return host().isInstrumentEnabled(market);
    }
}
