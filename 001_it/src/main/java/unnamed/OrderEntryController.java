/*
 * Controller behind an order-entry panel. It checks the panel's fields, turns them into
 * separator-joined key/value bodies for create, modify, order-cancel and quote-remove submits, and
 * reacts to the submit and inquiry notifications that come back. Many public entry points wrap
 * their work in a task object that runs inline on the Swing event thread or is queued with
 * invokeLater. Per-market MarketOrderController objects are cached in controllers, keyed by the
 * instrument's Market property, and picked by currentController. The sending flag, guarded by
 * lock, blocks a second traced submit until handleOrderRequest clears it. Instrument hidden and
 * suspended state goes to a static SubscriberDispatcher shared by every instance.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.MarketOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderKey;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderView;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboSideOrderKey;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.WindowCloser;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.ColumnConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

public class OrderEntryController extends DataComponent
        implements CaptionProvider, MarketDataListener, ToolEventHandler, OrderFormListener,
                   ResultListener, OboOrderView {

    /**
     * Form panel shared with the trigger and confirm controllers; values are read through
     * getFieldValue and written through setFieldValueLater or setPropertyValue.
     */
    protected OrderEntryPanel4 gOrderPanel;
    /**
     * Current instrument, null until one is set. currentController, validateTrade and the send
     * paths read its Market, InstrumentCode, SubMarketEx and other properties.
     */
    Instrument instrument;
    /**
     * Market name to MarketOrderController. Entries are added lazily by updateInstrument, reused
     * for later instruments of the same market, and removed and closed by clearInstrument.
     */
    protected Map controllers;
    /**
     * Values held in operation. OPERATION_MODIFY drives the lookup in refreshOrderState, and
     * modify or either remove operation changes the OwnThirdParty field in updateInstrument.
     */
    public static final int OPERATION_CREATE = 0;
    public static final int OPERATION_MODIFY = 1;
    public static final int OPERATION_REMOVE_QUOTE = 2;
    public static final int OPERATION_REMOVE_ORDER = 3;
    public static final String BUY = "Buy";
    public static final String SELL = "Sell";
    /**
     * Set once in the constructor and also handed to TriggerController and to trigger buildParams;
     * getCount returns it.
     */
    int operation;
    MessageDialog dialog;
    public String user;
    public String reference;
    /**
     * Closed by dispatchRequest when a request goes out outside file mode; may be null.
     */
    private WindowCloser entryListener;
    /**
     * OrderBookCallback entries called by propagateInstrument; the list is raw and each element is
     * cast on use.
     */
    public List listeners;
    public List lsRunnable;
    /**
     * Market order ID stored by setCaption; together with PID it decides whether a modify may be
     * sent.
     */
    String mktOrderID;
    /**
     * Proposal ID that refreshOrderState found for mktOrderID on the current instrument, or null
     * when no proposal matched or either value is missing.
     */
    String PID;
    /**
     * Results of classifyPriceType.
     */
    public static final int NUMERIC_PRICE = 0;
    public static final int MARKET_PRICE = 1;
    public static final int SYMBOLIC_PRICE = 2;
    TriggerController gTriggerController;
    ConfirmController gConfirmController;
    String side;
    boolean enableDictionary;
    Map extraInfo;
    public ToolDescriptor obDictionarySettings;
    /**
     * True from a traced dispatch until handleOrderRequest receives its notification; read and
     * written under lock, except in reset.
     */
    boolean sending = false;
    private Object lock = new Object();
    PropertyStore subscriberMarketBestPrice;
    private boolean unsubscribed = false;
    /**
     * One dispatcher for all instances; publishInstrumentState queues InstrumentStateTask objects
     * on it.
     */
    public static SubscriberDispatcher thread;
    /**
     * Set by enableFileMode. Then showMessage sends text to the listener instead of a dialog,
     * refresh does nothing, and dispatchRequest skips both the duplicate guard and closing the
     * entry window.
     */
    private boolean byFile = false;
    /**
     * When false and not in file mode, showMessage drops its message.
     */
    private boolean showDialogMessag = true;
    /**
     * Starts true. Chooses the full controller wiring in updateInstrument, allows refresh, and
     * makes setInstrument pass the instrument to the confirm controller.
     */
    boolean isActive = true;
    Comparable comparable;
    /**
     * Set by removeOrders to the number of quote requests plus order groups it is about to send.
     */
    int requests = 0;
    private static final String BULK_ORDER_CANCELLATION = "bulkOrderCancellation";
    SettingsListener requestListener;

    static {
        // Registers the id pool that sendMocCancellation allocates from and handleOrderRequest
        // releases to, under the BULK_ORDER_CANCELLATION name.
        IdRegistry.register(BULK_ORDER_CANCELLATION, 10);
        thread = new SubscriberDispatcher();
    }

    /**
     * handleOrderRequest calls this listener after a recognised submit notification, passing the
     * result flag and the specification text.
     */
    public void setRequestListener(SettingsListener requestListener) {
        this.requestListener = requestListener;
    }

    public JPanel ui() {
        return gOrderPanel.ui();
    }

    /**
     * The runnable is SubmitOrderTask2. Running it inline when already on the event thread and
     * queuing it otherwise means it runs on the event thread either way. The other task wrappers
     * below follow the same pattern.
     */
    public void submitOrderAsync(String action, boolean update,
            boolean fromJSPMessage) {
        Runnable r = new SubmitOrderTask2(this,action,update,fromJSPMessage);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Delegates to the main constructor with a null comparable.
     */
    public OrderEntryController(
            String name,
            SessionChannel session,
            ToolIdentifier update,
            OrderMessage order,
            int operation,
            WindowCloser entrySender,
            String user,
            String reference,
            boolean enableDictionary, int capability
    ) {
        this(name,session,update,order,operation, entrySender,user,reference,enableDictionary,null,capability);
    }

    public OrderEntryController(
            String name,
            SessionChannel session,
            ToolIdentifier update,
            OrderMessage order,
            int operation,
            WindowCloser entrySender,
            String user,
            String reference,
            boolean enableDictionary,
            Comparable comparable,
            int capability
    ) {
        super(name, session, update.copy());
        this.comparable = comparable;
        listeners = new ArrayList();

        // Best-price request built for the same session and user; its result is kept in
        // subscriberMarketBestPrice.
        subscriberMarketBestPrice = SubscriptionRequests.createBestPriceRequest(
        		"subscriberMarketBestPrice",
        		session,
        		update.copy(),
        		user);

        // Side comes from the passed order and stays null without one. getDefaultPrice then falls
        // back to the Buy defaults, and the trigger controller and panel get null.
        side = order != null ? order.getProperty(OrderMessage.SIDE) : null;
        this.user = user;
        this.reference = reference;
        this.enableDictionary = enableDictionary;
        this.operation = operation;
        controllers = new HashMap();

        {
            // Trigger controller first, then the panel that receives this controller, then the
            // link between them. updateInstrument and both submit paths expect all three to be
            // set.
            gTriggerController = new TriggerController(side,operation);
            gOrderPanel = new OrderEntryPanel4(this,side,enableDictionary);
            gTriggerController.setPanel(gOrderPanel);
       }

        lsRunnable = new ArrayList();
        // The confirm controller must exist before onInstrumentChanged below. setInstrument calls
        // gConfirmController.setInstrument while isActive is true, and the instrument task can run
        // inline on the event thread.
        createConfirmController(session,update,side,user);
        this.entryListener = entrySender;
        gOrderPanel.setInstrumentCapability(
                service, 
                capability, 
                comparable);

        String  market = null;
        String code = null;
        // An instrument is looked up only when the order carries both a market and an instrument
        // code; otherwise main stays null.
        if (order != null) {
            market = order.getProperty(OrderMessage.MARKET);
            code = order.getProperty(OrderMessage.INSTRUMENT_CODE);
        }

        Instrument main = null;
        if (market != null && code != null) {
            main = InstrumentRegistry.getInstrument(market, code);
        }
        // If this task is queued instead of run inline, setCaption below finds no instrument and
        // PID stays null. Once the task runs, setInstrument repeats refreshOrderState with the
        // stored mktOrderID.
        this.onInstrumentChanged(main, true,null);

        this.applyOrderDetails(order);

        // The order's OrderID becomes mktOrderID here, which can start the modify lookup in
        // refreshOrderState.
        this.setCaption(order != null ? order.getProperty("OrderID") : null);
    }

    /**
     * Stores the market order ID and refreshes the order state when it changes.
     * @param caption
     */
    @Override
    public void setCaption(String caption) {
        // Two nulls, or two equal IDs, mean no change, so refreshOrderState and the inquiry it may
        // send are skipped.
        if (caption == null && this.mktOrderID ==null) return;
        if (caption!=null && this.mktOrderID != null && caption.equals(this.mktOrderID)) return;
        this.mktOrderID = caption;
        refreshOrderState(this.instrument,this.mktOrderID);     
    } 

    /**
     * Sends an OrderDetail inquiry for one order. The reply arrives in onInquireData as
     * OrderDetail_R, and a failed notify arrives in onInquireNotify. Both reset the panel through
     * updateStateLater(false, true), while this method calls it with true, true right after
     * sending.
     */
    public void sendOrderDetailRequest(
    		String market, 
    		String subMarket,
            String instrumentCode,
            String orderID) {
        ToolIdentifier id = unit.copy();
        String line 		= "OrderDetail";
        StringBuilder sb = new StringBuilder();
        // Example for market X and sub-market Y: Market with X, then SubMarketEx with RTF-Y, each
        // key joined to its value by VALUE_SEPARATOR and closed by FIELD_SEPARATOR.
        sb.append("Market").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
        sb.append("SubMarketEx").append(Constants.VALUE_SEPARATOR).append("RTF-").append(subMarket).append(Constants.FIELD_SEPARATOR);
        sb.append("InstrumentCode").append(Constants.VALUE_SEPARATOR).append(instrumentCode).append(Constants.FIELD_SEPARATOR);
        sb.append("OrderID").append(Constants.VALUE_SEPARATOR).append(orderID).append(Constants.FIELD_SEPARATOR);
        Delivery key = new Delivery();
        key.setMarketID(market);
        key.setServiceID("300");
        InquireMessage request = new InquireMessage(id.copy(), new String[]{line, sb.toString()}, false, false);
        request.setDelivery(key);
        listener.send(this, request);
        gOrderPanel.updateStateLater(true, true);
    }

    /**
     * A null position does nothing; otherwise ApplyPositionTask gets the position and the order.
     */
    private void applyPosition(Proposal position, OrderMessage order) {
        if (position == null) return;
        Runnable r = new ApplyPositionTask(this,position, order);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }    

    /**
     * Resolves PID for the order, then, on a modify with a controller for the market, either loads
     * the found proposal or asks the server for the order detail. A trigger proposal also switches
     * the trigger controller to modify only.
     */
    private void refreshOrderState(Instrument instrument, String ordId) {        
        Proposal position = null;
        // Any missing input resets PID to null, so a PID left from an earlier instrument or order
        // cannot survive.
        if (instrument != null && ordId != null) {
            position = AbstractProposalRepository.findByOrderId(ordId, instrument);

            if (position != null) {
                PID = position.getPID();
            } else {
                PID = null;
            }
        } else {
            PID = null;
        }

        // On a modify, the trader ID is cleared and made editable before the proposal or the
        // detail reply fills the form again.
        if (operation == OPERATION_MODIFY) {
            gOrderPanel.traderIDValue = null;
            gOrderPanel.setFieldEnabled("TraderID", true);

            MarketOrderController controller = currentController();
            if (controller != null) {
                if (PID != null) {
                    // The found proposal is passed with a new, empty OrderMessage, and the
                    // controller is told that a proposal was loaded.
                    applyPosition(position, new OrderMessage());
                    controller.onProposalLoaded();
                } else {
                    // The detail request is skipped for an empty order ID, but
                    // onOrderDetailRequested is still called on the controller.
                    if (instrument != null && ordId != null && ordId.length() > 0) {
                        sendOrderDetailRequest(
                        		instrument.getProperty("Market"),
                        		instrument.getProperty("SubMarketEx"),
                        		instrument.getProperty("InstrumentCode"),
                        		ordId
                        		);
                    }
                    controller.onOrderDetailRequested();
                }
            }
        }
        // Only a trigger proposal changes the trigger controller here; other PIDs leave its create
        // and modify state as it was.
        if (PID != null && Proposal.isTriggerOrder(PID)) {
            gTriggerController.setCreateEnabled(false);
            gTriggerController.setModifyEnabled(true);
        }

    }    

    /**
     * TraderUpdateTask gets the new trader ID on the event thread.
     */
    public void onTraderUpdate(String traderID) {
        Runnable r = new TraderUpdateTask(this,traderID);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    /**
     * MarketUpdateTask gets the new market name on the event thread.
     */
    public void onMarketUpdate(String newMkt) {
        Runnable r = new MarketUpdateTask(this,newMkt);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
           SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Arguments reach TradeResultTask in a different order from this signature; check the task's
     * constructor when adding parameters.
     */
    public void notifyTradeResult(
            int result, 
            boolean closeDelayed, String param, boolean confirmation,
            boolean confirm_B, boolean refreshPanel
    ) {
        Runnable r = new TradeResultTask(this,param,result,confirm_B,refreshPanel,confirmation,closeDelayed);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Reacts to a submit notification whose class name s is one of the listed submit operations;
     * other names are ignored and leave sending untouched. se_TS_BasketRemoveProposal is the
     * result flag and email_addr the specification. It returns the bulk id, clears pending state,
     * informs requestListener, shows a notification built from the unit's Market, Instrument, Side
     * and ProposalReference, then re-enables the buttons.
     */
    private void handleOrderRequest(
            ToolIdentifier newUnit,
            Delivery key,
            boolean se_TS_BasketRemoveProposal,
            String s,
            String email_addr,
            long upper,
            long entityid
    ) {
        if (s.equals("MOCOrderCancellation")
                || s.equals("Submit.TS.CreateOrder")
                || s.equals("Submit.TS.CreateTriggeredOrder")                
                || s.equals("Submit.CareOrder.CreateProposal")
                || s.equals("Submit.TS.RemoveOrder")
                || s.equals("Submit.TS.RemoveTriggeredOrder")
               || s.equals("Submit.CareOrder.RemoveProposal")
               || s.equals("Submit.TS.BasketRemoveProposal")
                || s.equals("Submit.TS.ModifyOrder")
                || s.equals("Submit.TS.ModifyTriggeredOrder")
                || s.equals("Submit.CareOrder.ModifyProposal")
                || s.equals("Submit.TS.CreateExternalOrder")
                || s.equals("Submit.TS.ModifyExternalOrder")
                || s.equals("RemoveExternalQuote")
                || s.equals("Submit.CareOrder.ModifyProposal")
                || s.equals("Submit.TS.BasketModifyProposal")) {
            if (s.equals("MOCOrderCancellation")) {
                // A missing or non-numeric id throws NumberFormatException, which is swallowed, so
                // no id goes back to the pool.
                try {
                    IdRegistry.release(BULK_ORDER_CANCELLATION, 
                                        Integer.parseInt(newUnit.getProperty("id")));
                } catch (NumberFormatException nfe) {
                }
            }
            clearPendingState();

            if (requestListener != null) {
                requestListener.onSettingChanged(se_TS_BasketRemoveProposal, email_addr, true);
            }

            // These unit properties were set by buildToolIdentifier or removeQuote when the
            // request was sent, so the notification can name what it was about.
            String finalParam = newUnit.getProperty("Market");
            String a = newUnit.getProperty("Instrument");
            StringBuilder sb = new StringBuilder();
            if (a != null) {
                sb.append(a);
            }
            String side = newUnit.getProperty("Side");

            String ord = newUnit.getProperty("ProposalReference");
            String p_x = newUnit.getProperty("POSITIONX");
            String p_y = newUnit.getProperty("POSITIONY");
            // Each coordinate stays -1 unless it parses. A Point is built only when both parsed,
            // so one bad or missing value gives a null location.
            Integer x = -1;
            Integer y = -1;
            if (p_x != null && p_x.length() != 0) {
                try {
                    x = Integer.parseInt(p_x);
                } catch (NumberFormatException iex) {
                    iex.printStackTrace();
                }
            }
            if (p_y != null && p_y.length() != 0) {
                try {
                    y = Integer.parseInt(p_y);
                } catch (NumberFormatException iex) {
                    iex.printStackTrace();
                }
            }
            Point pos = x != -1 && y != -1 ? new Point(x,y) : null;

            // Example: Instrument ABC with ProposalReference R1 gives ABC (R1). A reference
            // containing PROPOSAL_SEPARATOR is left out and the name stays ABC.
            if (ord != null && !ord.contains(String.valueOf(GuiConstants.PROPOSAL_SEPARATOR))) {
                sb.append(" (").append(ord).append(')');
            }

            final String productName = sb.toString();
            // Failures while notifying are printed and swallowed, so the buttons below are still
            // re-enabled and sending reset.
            try {
                notifyUser(s, finalParam, productName, side, email_addr,se_TS_BasketRemoveProposal, pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Resetting sending under lock pairs with the check in dispatchRequest and lets the
            // next traced request through.
            synchronized (lock) {
                // re-enable the buttons for the next submit
                setSubmitEnabled(true);
                setCancelEnabled(true);
                sending = false;
            }
        }
    }

    /**
     * ClearPendingStateTask runs on the event thread, inline or queued.
     */
    private void clearPendingState() {
        Runnable r = new ClearPendingStateTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }    

    /**
     * Maps the submit class name to a dialog title; an unlisted name leaves the title empty. At
     * the one call site, the parameter named instrument receives the side and constant receives
     * the specification text.
     */
    private void notifyUser(String s, String finalParam, 
            String productName, 
            String instrument, 
            String constant, boolean se_TS_BasketRemoveProposal, Point location

    ) {
        String title = "";
        if (s.equals("Submit.TS.CreateOrder")
                || s.equals("Submit.TS.CreateTriggeredOrder")       
                || s.equals("Submit.CareOrder.CreateProposal")
                || s.equals("Submit.TS.CreateExternalOrder")) {
            title = "New order notification message";
        }

        else if (s.equals("MOCOrderCancellation")) {
            title = "MOC order cancellation notification message";
        }

            else if (
                    s.equals("Submit.TS.RemoveOrder")
                            || s.equals("Submit.TS.RemoveTriggeredOrder")
                            || s.equals("Submit.CareOrder.RemoveProposal")
                            || s.equals("Submit.TS.BasketRemoveProposal")) {
                title = "Remove order notification message";
            } else if (s.equals("Submit.TS.ModifyOrder")
                    || s.equals("Submit.TS.ModifyTriggeredOrder")
                    || s.equals("Submit.CareOrder.ModifyProposal")
                    || s.equals("Submit.TS.ModifyExternalOrder")
                    || s.equals("Submit.CareOrder.ModifyProposal")
                    || s.equals("Submit.TS.BasketModifyProposal")) {
                title = "Modify order notification message";
            } else if (s.equals("RemoveExternalQuote")) {
                title = "Remove quote notification message";
            }

        final String message = title;
        // The task receives the title as message plus the market, product name, side,
        // specification, result flag and location.
        Runnable r = new NotifyUserTask(this, se_TS_BasketRemoveProposal, message, finalParam, productName, instrument, constant,location);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }    

    @Override
    public void onSubmitNotify(SubmitMessageNotify res) {
        handleOrderRequest(
        		res.getUnit(), 
        		res.getDelivery(), 
        		res.isResult()
                , res.getClassName(), res.getSpecification(),res.getSendMessageID(),res.getMessageID());
    }    

    @Override
    public void show(final LifeTimeType toShow) {
        Runnable r = new ShowTask(this,toShow);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }    

    @Override
    public void setTitle(final String newTitle) {
        Runnable r = new SetTitleTask(this,newTitle);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    @Override
    public void setMessage(final String message) {
        Runnable r = new SetMessageTask(this,message);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    /**
     * Life-time choices depend on the current Size field, so this runs again when the controller
     * changes; a null controller does nothing.
     */
    protected void refreshControllerPanels(MarketOrderController controller) {
        if (controller == null) {
            return;
        }
        gOrderPanel.setLifeTimeItems(
                controller.getLifeTimes(gOrderPanel.getFieldValue("Size")));
    }

    /**
     * RefreshPanelTask runs on the event thread.
     */
    public void refreshPanel() {
        Runnable r = new RefreshPanelTask(this);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }    

    @Override
    public void itemPreselected(Instrument instrument, Map map) {
        Runnable runnable = new ItemPreselectedTask(this,instrument,map);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * Off the event thread the dispatch is queued, so the callbacks below run before it. An
     * element of listeners that is not an OrderBookCallback throws ClassCastException.
     */
    final void propagateInstrument(Instrument instrument, Map map) {
        dispatchInstrumentUpdate(instrument,map);

        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            OrderBookCallback callback = (OrderBookCallback) iterator.next();
            callback.onInstrumentSelected(instrument, map);
        }

    }

    @Override
    public void populate(Instrument itm[], Map info) {
        Runnable runnable = new PopulateTask(this,itm,info);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        return obDictionarySettings;
    }    

    @Override
    public MarketService getSelectionModel() {
        return getService();
    }

    /**
     * Returns the operation constant, not a count; the modify check in validateTrade depends on
     * this.
     */
    @Override
    public int getCount() {
        return operation;
    }

    /**
     * Examples: null or empty gives MARKET_PRICE (1), Open or Seek Price gives SYMBOLIC_PRICE (2),
     * and 12.5 gives NUMERIC_PRICE (0). The comparisons are case-sensitive, so open is numeric.
     */
    final int classifyPriceType(String price) {
        int priceType = NUMERIC_PRICE;
        if (price == null || price.length() == 0) {
            priceType = MARKET_PRICE;
        } else if (price.equals("Open") 
                || price.equals("First Limit") 
                || price.equals("Best First") 
                || price.equals("Last")
                || price.equals("Seek Price")) {
            priceType = SYMBOLIC_PRICE;
        }
        return priceType;
    }

    /**
     * Null for a null or empty instrument, or when no controller exists yet for its market.
     * modifyOrder and submitNewOrder call it after validateTrade, which fails for a tradable
     * instrument whose controller is missing.
     */
    final MarketOrderController currentController() {
        boolean valid = instrument != null && !instrument.isEmpty();
        if (valid) {
            String market = instrument.getProperty("Market");
            return (MarketOrderController) controllers.get(market);
        }
        return null;
    }

    public JComponent getComponent() {
        return gOrderPanel;
    }

    @Override
    public void setReadOnly(final boolean value) {
        Runnable r = new ReadOnlyTask2(this,value);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    /**
     * EnabledStateTask applies the flag on the event thread; setEditable routes here.
     */
    public void applyEnabledState(final boolean value) {
        Runnable r = new EnabledStateTask(this,value);

        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    /**
     * Checks whether the current order may be sent; on failure the reason is
     * stored in the result and shown to the user.
     *
     * @param confirmed true when the order comes from mouse trading
     * @param result
     * @return
     */
    public boolean validateTrade(
            boolean confirmed,
            SpecificationResult result
    ) {
        {
            // ToolCapability is read with 50 as its second argument. Any value other than 0 counts
            // as read-only and ends the checks before the instrument is looked at.
            int trading = ((Integer) getSelectionModel().getToolProperty("ToolCapability", 50)).intValue();
            boolean readOnlyMode = trading != 0;
            if (readOnlyMode) {
                String message = "Trading is Read Only";
                String title= "Warning";
                result.setResult(false);
                result.setSpecification(message);
                showMessage(title, message);
                return false;
            }
        }
        // Each failing check below follows one pattern: result false, the reason as specification,
        // the reason shown, return false.
        if (instrument == null) {
            String message = "Invalid instrument";
            String title= "Warning";
            result.setResult(false);
            result.setSpecification(message);
            showMessage(title, message);
            return false;
        }
        // getCount returns the operation. A modify needs either a
        // proposal ID or a market order ID.
        if (PID == null && mktOrderID == null && getCount() == OPERATION_MODIFY) {
            String title= "Warning";
            String message = MessageUtil.missingFieldMessage("MktOrderID");
            result.setResult(false);
            result.setSpecification(message);
			showMessage(title, message);
            return false;
        }
        String market = instrument.getProperty("Market");
        // Only confirmed (mouse-trading) requests need the market's Buy defaults to exist with
        // Mouse trading set; a null setting is rejected like N.
        if (confirmed) {
            DataSet instrumentDefaults =
                    DataSetRegistry.getBuy(Market.describe(instrument.getMarket()));
            if (instrumentDefaults == null) {
                String message = "Mouse trading in default values setup is not enabled on " + instrument.getMarket().toString();
                String title= "Warning";
                result.setResult(false);
                result.setSpecification(message);
                showMessage(title, message);
                return false;
            }
            String mouseTrading = instrumentDefaults.getSavedValue("Mouse trading");
            if (mouseTrading==null || mouseTrading.equals("N")) {
                String message = "Mouse trading in default values setup is not enabled on " + instrument.getMarket().toString();
                String title= "Warning";
                result.setResult(false);
                result.setSpecification(message);
                showMessage(title, message);
                return false;
            }
        }
        // Market availability is asked only for a non-empty instrument, with the same 50 argument
        // as the capability read.
        if (!instrument.isEmpty()) {
            Market marketObj = instrument.getMarket();
            boolean enabledToTrade = getSelectionModel().isMarketAvailable(
                    50, marketObj);
            if (!enabledToTrade) {
                String message = "Trading is not enabled for " + market;
                String title= "Warning";
                result.setResult(false);
                result.setSpecification(message);
                showMessage(title, message);
                return (false);
            }
        }
        // A missing IsTradable property rejects the instrument like N; any other value counts as
        // tradable.
        String tradable = instrument.getProperty("IsTradable");
        if (tradable != null && !tradable.equals("N")) {
            MarketOrderController controller = currentController();
            if (controller == null) {
                String message = "Market order controller is null for <" + instrument.getProperty("Market") + ">";
                String title= "Error";
                result.setResult(false);
                result.setSpecification(message);
                showMessage(title, message);
                return false;
            }
            final Map reqMap = gOrderPanel.buildOrderParams(instrument);
            StringBuffer specification = new StringBuffer();
            // size is not validated on MTA and MAC
            boolean validateSize = !market.equals("MTA") && !market.equals("MAC");
            // Size is mandatory and price checking is on. validateInput fills specification on
            // failure; otherwise the market controller may reject and write its own reason into
            // the same buffer.
            if (validateInput(reqMap, specification, validateSize, true, true)) {
                if (controller.validate(reqMap, instrument, specification)) {
                    result.setResult(true);
                    result.setSpecification("");
                    return (true);
                } else {
                    String title= "Warning";
                    String message = specification.toString();
                    result.setResult(false);
                    result.setSpecification(message);
                    showMessage(title, message);
                    return false;
                }
            } else {
                String title= "Warning";
                String message = specification.toString();
                result.setResult(false);
                result.setSpecification(message);
                showMessage(title, message);
                return (false);
            }
        } else {

            String message =
                    "Trading not allowed for current instrument <"
                            + instrument.getProperty("InstrumentID") + ">";
            String title= "Warning";
            result.setResult(false);
            result.setSpecification(message);
            showMessage(title, message);
            return (false);
        }

    }

    /**
     * Runs validateTrade with a result nobody keeps, so only the boolean and any shown message
     * remain.
     */
    public boolean checkTrading(boolean var) {
        SpecificationResult result = new SpecificationResult(false,"");
        return validateTrade(var, result);
    }

    /**
     * Sends the request; when traced, a second request is refused while the
     * previous one is still pending.
     *
     * @param message
     * @param traced
     */
    private void dispatchRequest(SubmitMessage message, boolean traced) {
        long time = System.currentTimeMillis();

        // In file mode neither the duplicate guard nor closing the entry window applies; the
        // message is just sent.
        if ( ! byFile) {
            synchronized (lock) {
                // Untraced requests skip the duplicate guard but still close the entry window.
                if (traced) {
                    // A traced request arriving while sending is true is dropped silently: nothing
                    // is sent and the window stays open.
                    if (sending) {
                        return;
                    }
                    // Buttons are disabled and sending set before the send, all under lock;
                    // handleOrderRequest undoes both when the notification arrives.
                    setSubmitEnabled(false);
                    setCancelEnabled(false);

                    sending = true;
                }
                if (entryListener!=null) {
                    entryListener.close();
                }
            }
        }

        long now = System.currentTimeMillis();
        // The send happens outside the lock, after the flag has been set.
        listener.send(this, message);
    }    

    private void sendRequest(SubmitMessage message) {
        // Traced, so a second create waits for the first notification.
        dispatchRequest(message, true);
    }    

    /**
     * For each name in the InstrumentKey list except InstrumentCode, appends the instrument's own
     * value. Then appends every String-valued entry of the map itself; the list and other
     * non-string values are skipped. A null map appends nothing. A non-null map must contain an
     * InstrumentKey list.
     */
    private static void appendInstrumentFields(StringBuffer sb,Map specialContent,Instrument instrument) {
        if (specialContent != null) {
            for (Iterator i = ((ArrayList) specialContent.get("InstrumentKey")).iterator();
                 i.hasNext();) {
                String key = (String) i.next();

                if (key.equals("InstrumentCode")) {
                    continue;
                }
                sb.append(key).append(Constants.VALUE_SEPARATOR).append(instrument.getProperty(key)).append(Constants.FIELD_SEPARATOR);
            }
            for (Iterator iterator = specialContent.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object valueObj = entry.getValue();
                Object keyObj = entry.getKey();

                if (valueObj instanceof String) {
                    String langName = (String) valueObj;

                    sb.append(keyObj).append(Constants.VALUE_SEPARATOR).append(langName).append(Constants.FIELD_SEPARATOR);
                }
            }
        }
    }

    /**
     * Builds and sends a modify. Order: user confirmation, validateTrade, trigger validation when
     * needed, two confirm steps when the controller's Active value is Y, then the body and the
     * send. proposalState is written as the side. Every early return leaves specificationResult as
     * the failing step set it.
     */
    private void modifyOrder(
            String proposalState,
            String proposalID,
            String marketOrder,
            boolean traderEnabled,
            SpecificationResult specificationResult,
            boolean orderHasActiveStop
    ) {
        // askConfirmation gives 0 for the first option. Anything else, including -1 when the
        // dialog closes without a choice, aborts.
        int result = askConfirmation(gOrderPanel, "Order Modify", "Are you sure you want to modify the selected order?").intValue();
        if (result != 0) {
            specificationResult.setResult(false);
            specificationResult.setSpecification("Aborted by user");
            return;
        }
        if (!validateTrade(traderEnabled, specificationResult)) {
            return;
        }
        // A trigger proposal is modified as such; otherwise an active trigger on the panel makes a
        // plain order into a triggered modify.
        boolean modifyTriggered = proposalID != null && Proposal.isTriggerOrder(proposalID);
        boolean triggerActive = false;
        if (!modifyTriggered) {
            triggerActive = gTriggerController != null && gTriggerController.isTriggerActive();
        }
        Proposal position = proposalID != null ? AbstractProposalRepository.findByPid(proposalID) : null;
        // Trigger fields are validated for a trigger proposal whose trigger status is NT, or
        // whenever the panel has an active trigger.
        if ((modifyTriggered && position != null && "NT".equals(position.getTriggerStatus())) || triggerActive) {
            StringBuffer specification = new StringBuffer();
            if (!gTriggerController.validate(specification)) {
                String caller = "Warning";
                String specificationVal = specification.toString();
                showMessage(caller, specificationVal);
                specificationResult.setResult(false);
                specificationResult.setSpecification(specificationVal);
                return;
            }
        }
        MarketOrderController controller = currentController();
        String tabType = controller.getValue("Active");
        if (gConfirmController != null && tabType != null && tabType.equals("Y")) {
            StringBuffer specification = new StringBuffer();
            // A new buffer between the two steps keeps the first step's text out of the second
            // step's reason.
            if (!gConfirmController.confirm(1, specification, gOrderPanel)) {
                specificationResult.setResult(false);
                specificationResult.setSpecification(specification.toString());
                return;
            }
            specification = new StringBuffer();
            if (!gConfirmController.confirm(2, specification, gOrderPanel)) {
                specificationResult.setResult(false);
                specificationResult.setSpecification(specification.toString());
                return;
            }
        }
        Map reqMap = gOrderPanel.buildOrderParams(instrument);
        // Operation 1 is OPERATION_MODIFY, and proposalState is passed as the side.
        Map controllerMap = controller.buildParams(instrument, reqMap, 1, proposalState);
        // a proposal modification does not send account and automatic removal
        if (proposalID != null) {
            controllerMap.remove("Portfolio");
            controllerMap.remove("AutomaticRemoval");
        }
        Iterator iterator = controllerMap.keySet().iterator();
        StringBuffer requestContent = new StringBuffer();

        // Controller parameters go first, then panel parameters. A key present in both is written
        // twice, with the panel value last. A null value is written as an empty string.
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = (String) controllerMap.get(key);
            requestContent.append(key).append(Constants.VALUE_SEPARATOR).append((value == null ? "" : value)).append(Constants.FIELD_SEPARATOR);
        }

        for (Iterator i = reqMap.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            String value = (String) reqMap.get(key);

            requestContent.append(key).append(Constants.VALUE_SEPARATOR).append((value == null ? "" : value)).append(Constants.FIELD_SEPARATOR);
        }

        if (modifyTriggered || triggerActive) {
            // Trigger parameters use the panel price, and SubMarketID from the controller
            // parameters is copied in when not empty.
            Map triggerMap = gTriggerController.buildParams(instrument, operation, (String) reqMap.get("Price"));
            String subMarketExchange = (String) controllerMap.get("SubMarketID");
            if (subMarketExchange != null && subMarketExchange.length() != 0) {
                triggerMap.put(GuiConstants.SUB_MARKET_ID, subMarketExchange);
            }

            for (Iterator i = triggerMap.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                String value = (String) triggerMap.get(key);

                requestContent.append(key).append(Constants.VALUE_SEPARATOR).append((value == null ? "" : value)).append(Constants.FIELD_SEPARATOR);
            }
        }
        if (proposalID != null) {
            // A proposal is addressed by PID alone; a market order needs MktOrdID, a rebuilt
            // proposal reference, the side and ClAppSrc.
            requestContent.append("PID").append(
                    Constants.VALUE_SEPARATOR).append(proposalID).append(Constants.FIELD_SEPARATOR);
        } else { // orders
            requestContent.append("MktOrdID").append(
                    Constants.VALUE_SEPARATOR).append(marketOrder).append(Constants.FIELD_SEPARATOR);
            String reference =
                    GuiConstants.buildProposalReference(this.reference, user);
            requestContent.append("Proposal_Reference").append(Constants.VALUE_SEPARATOR).append(reference).append(
                    Constants.FIELD_SEPARATOR).append("Side").append(Constants.VALUE_SEPARATOR).append(proposalState).append(
                    Constants.FIELD_SEPARATOR);
            requestContent.append("ClAppSrc").append(Constants.VALUE_SEPARATOR).append( '1').append(
                    Constants.FIELD_SEPARATOR);
        }
        requestContent.append("GMOperator").append(Constants.VALUE_SEPARATOR).append(user).append(Constants.FIELD_SEPARATOR);
        // Trigger takes precedence over care and basket. The care and basket branches read CID or
        // the basket ID from position.
        String sendID;
        if (modifyTriggered || triggerActive) {
            sendID = "Submit.TS.ModifyTriggeredOrder";

        } else if (Proposal.isCareOrder(proposalID)) { // care order
            sendID = "Submit.CareOrder.ModifyProposal";
            requestContent.append("CID").append(Constants.VALUE_SEPARATOR).append(position.getCID()).append(Constants.FIELD_SEPARATOR);
        } else if (Proposal.isBasketOrder(proposalID)) { // basket order
            sendID = "Submit.TS.BasketModifyProposal";
            requestContent.append("BID").append(Constants.VALUE_SEPARATOR).append(position.getBasketID()).append(Constants.FIELD_SEPARATOR);
        } else {
            sendID = "Submit.TS.ModifyOrder";
        }

        // Instrument key fields and string extras from the last instrument update's map follow the
        // operation fields.
        appendInstrumentFields(requestContent, extraInfo, instrument);
        String stid = position != null ? position.getStrategyId() : null;
        if (stid != null && stid.length() != 0) {
            requestContent.append("STID").append(Constants.VALUE_SEPARATOR).append(stid).append(Constants.FIELD_SEPARATOR);
        }

        // OBJ_ID and ProposalReference carry the proposal ID, or the market order ID when there is
        // no proposal.
        String id = proposalID != null ? proposalID : marketOrder;
        UnitDelivery2 m = buildToolIdentifier(
        		id, 
        		instrument.getProperty("Market"), 
        		instrument.getProperty("VisibleCode"), 
        		proposalState, 
        		unit, 
        		position != null ? position.getServer() : null);
        ToolIdentifier unit = m.toolIdentifier;
        unit.setProperty("DTCMP", dataComponentID);
        {
        	// getLocationOnScreen throws IllegalComponentStateException unless the panel is
        	// showing, so a modify needs a visible panel. handleOrderRequest reads these
        	// coordinates back.
        	Point location = gOrderPanel.getLocationOnScreen();
        	unit.setProperty("POSITIONX", String.valueOf(location.x));
        	unit.setProperty("POSITIONY", String.valueOf(location.y));
        }

        Delivery key = m.delivery;
        // ForceTrx is added when no proposal was found or its operator is not this user. Example:
        // operator A, user B gives ForceTrx Y.
        if (position == null || !position.getGmOperator().equals(user)) {
            requestContent.append("ForceTrx").append(Constants.VALUE_SEPARATOR).append("Y;");
        }
        SubmitMessage message = new SubmitMessage(unit, new String[]{sendID, requestContent.toString()});
        message.setDelivery(key);
        if (listener.isLog(Level.INFO)) {
            listener.log(Level.INFO, message.toString());
        }
        // The traced flag is orderHasActiveStop, so only traced modifies use the duplicate guard
        // and button disabling.
        dispatchRequest(message, orderHasActiveStop);
        specificationResult.setResult(true);
        specificationResult.setSpecification("");
    }

    /**
     * Asks for confirmation and removes the given quotes and groups of orders.
     *
     * @param orders
     * @param quotes
     * @param component
     * @param orderGroups Map<String,Set<OboOrderKey>>
     */
    public boolean removeOrders(
            java.util.List orders, java.util.List quotes, 
            JComponent component, Map orderGroups) {

        // Counts orders across all groups. Example: groups of 3 and 2 with one quote give the
        // prompt ending <5 orders> and <1 quote>?
        int orders_qty = 0;

        {
            Collection villa = orderGroups.values();
            for (Iterator i = villa.iterator(); i.hasNext(); ) {
                Set value = (Set) i.next();

                orders_qty = orders_qty + value.size();
            }

        }
        int quotes_qty = quotes.size();
        // With no orders and no quotes there is no prompt; the method still returns true.
        if (orders_qty != 0 || quotes_qty != 0) {
            StringBuffer sb = new StringBuffer("Are you sure you want to remove the selected ");
            if ((orders_qty != 0)) {

                sb.append("<").append(orders_qty).append(" order");

                if (orders_qty > 1) {
                    sb.append("s");
                }
                sb.append(">");
                if (quotes_qty != 0) {
                    sb.append(" and <").append(quotes_qty).append(" quote");
                    if (quotes_qty > 1) {
                        sb.append("s");
                    }
                    sb.append(">");
                }
                sb.append("?");
            } else if (quotes_qty != 0) {
                sb.append("<").append(quotes_qty).append(" quote");
                if (quotes_qty > 1) {
                    sb.append("s");
                }
                sb.append(">?");

            }
            int returnValue = askConfirmation(
                    component,
                    "OBO Removal",
                    sb.toString()
            ).intValue();
            if (returnValue != 0) {
                return false;
            }
        }
        // requests counts quote requests plus order groups, since each group goes out as one
        // message.
        requests = quotes.size() + orderGroups.size();
        if (requests > 0) {
            gOrderPanel.setUiEnabled(true);
        }

        try {
            // Quotes go out first, then one bulk cancel per group, all untraced and positioned at
            // component.
            for (Iterator quotesIter = quotes.iterator(); quotesIter.hasNext(); ) {
                OboSideOrderKey key = (OboSideOrderKey) quotesIter.next();

                String market = key.getMarket();
                String subMarket = key.getSubMarket();
                String side = key.getSide();

                removeQuote(market, subMarket, key.getInstrumentCode(), side, key.getTraderId(),false,component);

            }
            for (Iterator ordersIter = orderGroups.entrySet().iterator();
                    ordersIter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) ordersIter.next();
                Set value = (Set) entry.getValue();

                removeOrderSet(value, false, component);

            }

        } catch (Exception e) {
            e.printStackTrace();
            gOrderPanel.setUiEnabled(false);
        }
        return true;
    }    

    /**
     * Splits the orders in chunks of at most MOC_ORDER_CANCELLATION_BULK_SIZE
     * orders per trader and instrument group.
     *
     * @param orders
     * @param toolIdentifier
     * @return
     */
    public static Map groupOrders(List orders, ToolIdentifier toolIdentifier) {
        final int qt_chunks;
        {
            // 200 applies when the resource does not parse; a missing value parses as null and
            // takes the same path.
            int qty = 200;
            try {
                String value = (String) ActionFactory.getResource("MOC_ORDER_CANCELLATION_BULK_SIZE", toolIdentifier);
                qty = Integer.parseInt(value);
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
            qt_chunks = qty;
        }
        // counter for the chunks
        Map frequency = new HashMap();
        // map of the chunks
        Map chunks = new HashMap();
        // Orders are keyed by trader ID followed by group. The count before this order, divided by
        // the chunk size, picks the chunk. With size 200, orders 0 to 199 of trader T and group G
        // go to TG0 and order 200 starts TG1.
        for (Iterator i = orders.iterator(); i.hasNext(); ) {
            OboOrderKey key = (OboOrderKey) i.next();

            String traderID = key.getTraderId();
            String group = key.getInstrGroup();
            StringBuilder sb = new StringBuilder();
            sb.append(traderID).append(group);

            String extract = sb.toString();
            Integer frequencyKey = (Integer) frequency.get(extract);
            if (frequencyKey == null) {
                frequencyKey = new Integer(0);
                frequency.put(extract, frequencyKey);
            }
            frequency.put(extract, new Integer(frequencyKey.intValue() + 1));

            sb.append(String.valueOf(frequencyKey.intValue() / qt_chunks));
            String chunkKey = sb.toString();
            Set chunk = (Set) chunks.get(chunkKey);
            if (chunk == null) {
                chunk = new HashSet();
                chunks.put(chunkKey,chunk);
            }
            chunk.add(key);

        }

        return chunks;
    }

    /**
     * Each order set goes through sendMocCancellation as one bulk request.
     */
    private void removeOrderSet(Set orders, boolean traced, JComponent component) {

        sendMocCancellation(
        		orders,
        		traced,component);

    }

    /**
     * Sends one MOCOrderCancellation for the whole set. Market, trader and group come from the
     * last key iterated, so the set should share trader and group, as groupOrders arranges. The
     * set must be non-empty, and each instrument code needs at least four characters.
     */
    public void sendMocCancellation(Set orders, boolean traced, JComponent component) {
        StringBuilder enumeration = new StringBuilder();

        OboOrderKey last = null;

        StringBuilder massInstrumentCode = new StringBuilder();
        for (Iterator bulkIterator = orders.iterator(); bulkIterator.hasNext(); ) {
        	last = (OboOrderKey) bulkIterator.next();
        	String instrCode = last.getInstrumentCode();
        	// Example: code ABCD1234 with order ID 77 contributes ABCD77; entries are concatenated
        	// with no separator.
        	massInstrumentCode.append(instrCode.substring(0,4));
        	massInstrumentCode.append(last.getOrderId());
        }

        enumeration.append("Member").append(Constants.VALUE_SEPARATOR).append(
        		service.getMemberName()).append(Constants.FIELD_SEPARATOR);
        enumeration.append("GMOperator").append(Constants.VALUE_SEPARATOR).append(
        		service.getUserName()).append(Constants.FIELD_SEPARATOR);

        enumeration.append("GKMarket").append(Constants.VALUE_SEPARATOR).append(
                last.getMarket()).append(Constants.FIELD_SEPARATOR);

        enumeration.append("TraderID").append(Constants.VALUE_SEPARATOR).append(
                last.getTraderId()).append(Constants.FIELD_SEPARATOR);
        enumeration.append("InstrumentGroup").append(Constants.VALUE_SEPARATOR).append(
                last.getInstrGroup())
        .append(Constants.FIELD_SEPARATOR);
        enumeration.append("NumOfOrders").append(Constants.VALUE_SEPARATOR).append(
                orders.size())
        .append(Constants.FIELD_SEPARATOR);

        enumeration.append("InstrCodeOrderIdList").append(Constants.VALUE_SEPARATOR).append(
        		massInstrumentCode.toString()
                )
        .append(Constants.FIELD_SEPARATOR);

        // A pending traced send returns here before an id is allocated. dispatchRequest repeats
        // the check and sets sending.
        if (traced && !byFile) {
            synchronized (lock) {
                if (sending) {
                    return;
                }
            }
        }
        // The id goes into the unit's id property, and handleOrderRequest releases it when the
        // notification arrives. Example OBJ_ID: T1.G2.3 for trader T1, group G2, id 3.
        int identifier = IdRegistry.allocate(BULK_ORDER_CANCELLATION);
        ToolIdentifier toolIdentifier = unit.copy();
        String uniqueObject = last.getTraderId() + "." + last.getInstrGroup() + "." + String.valueOf(identifier);
        toolIdentifier.setProperty("OBJ_ID", uniqueObject);
        toolIdentifier.setProperty("id", String.valueOf(identifier));
        if (component != null) {
        	Point location = component.getLocationOnScreen();
        	toolIdentifier.setProperty("POSITIONX", String.valueOf(location.x));
        	toolIdentifier.setProperty("POSITIONY", String.valueOf(location.y));
        } 

        Delivery targetServerKey = new Delivery("230", last.getMarket(), null);
        SubmitMessage submitRequest = new SubmitMessage(toolIdentifier,
                new String[]{"MOCOrderCancellation",  
        		enumeration.toString()});
        submitRequest.setDelivery(targetServerKey);
        dispatchRequest(submitRequest, traced);
    }

	/**
	 * Wraps one order in a one-element set, with N as the seventh key argument, and cancels it
	 * through the bulk path.
	 */
	private void sendCancelRequest(
			boolean direct, 
			String market, String subMarket, 
			String traderId,
			String instrumentCode, String orderId, String instrumentId, boolean traced,JComponent component,
			String instrumentGroup
			) {
		OboOrderKey key = new OboOrderKey(market, 
				subMarket,
				instrumentCode,
				instrumentId,
				orderId,
				traderId,"N",instrumentGroup);
		Set orders = new HashSet();
		orders.add(key);

		sendMocCancellation(orders,traced,component);
	}

    /**
     * Sends RemoveExternalQuote for one trader, instrument and side. The unit carries Market,
     * Instrument and Side so handleOrderRequest can build the notification. In the unit a null
     * value becomes an empty string; in the body it is appended as text.
     */
    private void removeQuote(String market, String subMarket, 
            String instrumentCode, 
            String side, String traderID, boolean tracing,JComponent component

    ) {
        StringBuffer enumeration = new StringBuffer();
        enumeration.append("TraderID").append(Constants.VALUE_SEPARATOR).append(traderID).append(Constants.FIELD_SEPARATOR);
        enumeration.append("InstrumentCode").append(Constants.VALUE_SEPARATOR).append(instrumentCode).append(Constants.FIELD_SEPARATOR);
        enumeration.append("Side").append(Constants.VALUE_SEPARATOR).append(side).append(Constants.FIELD_SEPARATOR);
        enumeration.append("GKMarket").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);

        String uniqueObject = new StringBuffer().append("OBOID").append(FieldNames.SEPARATOR)
        .append(market).append(FieldNames.SEPARATOR)
        .append(subMarket).append(FieldNames.SEPARATOR)
        .append(instrumentCode).append(FieldNames.SEPARATOR)
        .append(side).append(FieldNames.SEPARATOR)
        .append(traderID)
        .toString();
        ToolIdentifier toolIdentifier = this.unit.copy();

        // Without a component no position is set, and handleOrderRequest then passes a null
        // location.
        if (component != null) {
        	Point location = component.getLocationOnScreen();
        	toolIdentifier.setProperty("POSITIONX", String.valueOf(location.x));
        	toolIdentifier.setProperty("POSITIONY", String.valueOf(location.y));
        } 

        toolIdentifier.setProperty("OBJ_ID", uniqueObject);
        toolIdentifier.setProperty("Market",market != null ? market : "" );
        toolIdentifier.setProperty("Instrument",instrumentCode != null ? instrumentCode : "" );
        toolIdentifier.setProperty("Side",side != null ? side : "" );

        Delivery targetServerKey = new Delivery();
        targetServerKey.setServiceID("230");
        targetServerKey.setMarketID(market);
        SubmitMessage submitRequest = new SubmitMessage(toolIdentifier, new String[]{"RemoveExternalQuote", enumeration.toString()});
        submitRequest.setDelivery(targetServerKey);
        dispatchRequest(submitRequest, tracing);
    }

    /**
     * Create path: validateTrade, trigger validation when traderEntry is set, two confirm steps,
     * then a body of controller parameters, panel parameters and trigger parameters, finished by
     * buildCreateRequest. hasOrderEntry is the side. A true result means the request was built and
     * handed to sendRequest.
     */
    private void submitNewOrder(String hasOrderEntry, boolean traderEntry,
            boolean var,
            SpecificationResult specificationResult) {
        boolean orderStartTime = Integer.valueOf(0).intValue() == 0;
        if (!orderStartTime) {
            specificationResult.setResult(false);
            specificationResult.setSpecification("Aborted by user");
            return;
        }
        if (!validateTrade(var, specificationResult)) {
            return;
        }
        // traderEntry marks a triggered create and is passed to buildCreateRequest as
        // triggerEntry.
        if (traderEntry) {
            StringBuffer specification = new StringBuffer();
            if (!gTriggerController.validate(specification)) {
                String tag = "Warning";
                String specificationVal = specification.toString();
                showMessage(tag, specificationVal);
                specificationResult.setResult(false);
                specificationResult.setSpecification(specificationVal);
                return;
            }
        }

        MarketOrderController controller = currentController();
        // currentController is not null here, because validateTrade fails for a tradable
        // instrument without one.
        String tabType = controller.getValue("Active");
        if (gConfirmController != null && tabType != null && tabType.equals("Y")) {
            StringBuffer specification = new StringBuffer();
            if (!gConfirmController.confirm(1, specification, gOrderPanel)) {
                specificationResult.setResult(false);
                specificationResult.setSpecification(specification.toString());
                return;
            }
            specification = new StringBuffer();
            if (!gConfirmController.confirm(2, specification, gOrderPanel)) {
                specificationResult.setResult(false);
                specificationResult.setSpecification(specification.toString());
                return;
            }
        }

        Map argsMap = gOrderPanel.buildOrderParams(instrument);
        // OPERATION_CREATE lets the controller build create-specific parameters for this side.
        Map res = controller.buildParams(instrument, argsMap, OPERATION_CREATE, hasOrderEntry);

        Iterator iterator = res.keySet().iterator();
        StringBuffer requestContent = new StringBuffer();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = (String) res.get(key);
            requestContent.append(key).append(Constants.VALUE_SEPARATOR).append((value == null ? "" : value)).append(Constants.FIELD_SEPARATOR);

        }
        for (Iterator i = argsMap.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            String value = (String) argsMap.get(key);

            requestContent.append(key).append(Constants.VALUE_SEPARATOR).append((value == null ? "" : value)).append(Constants.FIELD_SEPARATOR);

        }
        if (traderEntry) {
            Map pointsOfInterestMap =
                    gTriggerController.buildParams(
                            instrument, operation, (String) argsMap.get("Price"));
            // As in modifyOrder, the controller's SubMarketID is copied into the trigger
            // parameters when not empty.
            String gateMarketType = (String) res.get("SubMarketID");
            if (gateMarketType != null && gateMarketType.length() != 0) {
                pointsOfInterestMap.put(GuiConstants.SUB_MARKET_ID, gateMarketType);
            }

            for (Iterator i = pointsOfInterestMap.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                String value = (String) pointsOfInterestMap.get(key);

                requestContent.append(key).append(Constants.VALUE_SEPARATOR).append((value == null ? "" : value)).append(Constants.FIELD_SEPARATOR);

            }

        }
        buildCreateRequest(requestContent, hasOrderEntry, traderEntry);
        specificationResult.setResult(true);
        specificationResult.setSpecification("");
    }

    /**
     * Completes a create body with instrument fields, a proposal reference from reference and
     * user, the side and ClAppSrc, then sends it traced. No proposal ID exists yet, so the
     * reference becomes OBJ_ID and ProposalReference.
     */
    private void buildCreateRequest(StringBuffer requestContent, 
    		String side,
            boolean triggerEntry) {
        appendInstrumentFields(requestContent, extraInfo, instrument);
        String hasOrderEntry = 
        	GuiConstants.buildProposalReference(reference, user);
        requestContent.append("Proposal_Reference")
        .append(Constants.VALUE_SEPARATOR)
        .append(hasOrderEntry).append(Constants.FIELD_SEPARATOR)
        .append("Side")
        .append(Constants.VALUE_SEPARATOR)
        .append(side).append(Constants.FIELD_SEPARATOR);

        requestContent.append("ClAppSrc").append(Constants.VALUE_SEPARATOR).append( '1').append(Constants.FIELD_SEPARATOR);

        String traderID = "Submit.TS.CreateOrder";
        if (triggerEntry) {
            traderID = "Submit.TS.CreateTriggeredOrder";

        }  

        UnitDelivery2 m = buildToolIdentifier(
        		hasOrderEntry, 
        		instrument.getProperty("Market"), 
        		instrument.getProperty("VisibleCode"), 
        		side, unit, null); 

        ToolIdentifier toolIdentifier = m.toolIdentifier;
        {
        	// As in modifyOrder, the panel must be showing on screen for its location to be read.
        	Point location = this.gOrderPanel.getLocationOnScreen();
        	toolIdentifier.setProperty("POSITIONX", String.valueOf(location.x));
        	toolIdentifier.setProperty("POSITIONY", String.valueOf(location.y));
        }
        toolIdentifier.setProperty("DTCMP", dataComponentID);
        Delivery targetKey = m.delivery;

        SubmitMessage message = new SubmitMessage(
                toolIdentifier, new String[]{traderID, requestContent.toString()});
        message.setDelivery(targetKey);
        if (listener.isLog(Level.INFO)) {
            listener.log(Level.INFO, message.toString());
        }
        sendRequest(message);
    }

    /**
     * A null TraderID skips the empty and length checks, but an empty string fails. SizeTick falls
     * back to MinimumOrderLot. LifeTime must be present in the map, since it is compared without a
     * null check.
     */
    private boolean validateInput(
            Map instrumentData,
            StringBuffer outputMessage,
            boolean sizeValid,
            boolean sizeMandatory,
            boolean checkPrice
    ) {
        String qty = (String) instrumentData.get("Size");
        String member = (String) instrumentData.get("TraderID");
        if (member != null && member.length() == 0) {
            outputMessage.append(MessageUtil.missingFieldMessage("Member"));
            return false;
        }
        if (GuiConstants.exceedsLength(member, GuiConstants.TRADER_ID_LENGTH)) {
            outputMessage.append(MessageUtil.wrongLength("Member", GuiConstants.TRADER_ID_LENGTH));
            return false;
        }
        String minSizeG = instrument.getProperty("MinimumOrderLot");
        String sizeStepG = instrument.getProperty("SizeTick");
        if (sizeStepG == null || sizeStepG.length() == 0) {
            sizeStepG = minSizeG;
        }

        if (sizeValid) {
            if (!validateSize(qty, minSizeG, sizeStepG, sizeMandatory, outputMessage)) {
                return false;
            }
        }
        String price = (String) instrumentData.get("Price");
        String priceType = null;
        boolean hasPriceValue = price == null || price.length() == 0;
        // With no price, interbank orders fail; other orders need a price type other than
        // PRICE_TYPE_NONE.
        if (hasPriceValue) {
            // interbank orders need an explicit price
            if (((OboOrderPanel) currentController().getComponent()).isInterbank()) {
                outputMessage.append("Price is mandatory for Interbank Orders");
                return false;
            }
            priceType = (String) instrumentData.get(GuiConstants.PRICE_TYPE);
            if (priceType == null || priceType.length() == 0 || priceType.equals(GuiConstants.PRICE_TYPE_NONE)) {
                outputMessage.append(MessageUtil.missingFieldMessage("Price or Price Type"));
                return false;
            }
        }
        // The panel's price label names the field in messages, with Price when the label is empty.
        String priceLabel = gOrderPanel.lbPrice.getText();
        if (priceLabel == null || priceLabel.length() == 0) {
            priceLabel = "Price";
        }
        if (checkPrice) {
            // validatePrice clears the buffer first, and an empty price passes it, so a price-type
            // order gets past this step.
            if (!validatePrice(price, gOrderPanel.getFieldValue("Tick"), outputMessage, priceLabel)) {
                return false;
            }
        }
        String timeInForce = (String) instrumentData.get("LifeTime");
        boolean isBoundOrder = timeInForce.equals("6");
        boolean isExpirationOrder = timeInForce.equals("101");

        // For LifeTime 6 or 101, at least one of ExpireDate and ExpireTime must be filled. The
        // message asks for Expire Date under 6 and Expire Time under 101.
        if (isBoundOrder || isExpirationOrder ) {
            String dtod = (String) instrumentData.get("ExpireDate");
            if (dtod == null || dtod.length() == 0) {
                String tod = (String) instrumentData.get("ExpireTime");
                if (tod == null || tod.length() == 0) {
                    int inc = outputMessage.length();
                    if (inc > 0) {
                        outputMessage.delete(0, inc);
                    }
                    outputMessage.append(MessageUtil.missingFieldMessage(isBoundOrder ? "Expire Date" : "Expire Time"));
                    return false;
                }
            }
        }
        return true;
    }    

    /**
     * Clears specification first. Null price fails and empty passes. An empty tick counts as 0.0,
     * and a non-numeric tick or price fails. Tick must not be null. Example: price -10.25 with
     * tick 0.05 checks 10.25 against 0.05, so the sign does not matter.
     */
    public static boolean validatePrice(String price, String Tick, StringBuffer specification, String priceLabel) {
        boolean result;

        int inc = specification.length();
        if (inc > 0) {
            specification.delete(0, inc);
        }
        if (price == null) {
            specification.append(MessageUtil.invalidValueMessage(priceLabel, price));
            return false;

        }
        if (price.length() == 0) {
            return true;
        }
        double flatTick = 0.0d;
        try {
            if (Tick.length() != 0) {
                flatTick = Double.parseDouble(Tick);
            }
        } catch (NumberFormatException ex) {
            specification.append(MessageUtil.invalidValueMessage("Tick", Tick));
            return false;
        }

        try {
            double flatPrice = Math.abs(Double.parseDouble(price));
            if (DecimalRounding.isMultipleOf(flatPrice, flatTick)) {
                result = true;
            } else {
                specification.append(
						MessageUtil.notMultipleOf(
								priceLabel, price, 
								"Tick", Tick));
                result = false;
            }
        } catch (NumberFormatException ex) {
            specification.append(
                    MessageUtil.invalidValueMessage(priceLabel, price));
            result = false;
        }

        return result;
    }    

    /**
     * availableDecimal is the mandatory flag: when set, an empty size fails; otherwise it passes.
     * Empty minimum or step strings count as 0.0.
     */
    public static boolean validateSize(String Size, String minSizeG, String sizeStepG,
            boolean availableDecimal, StringBuffer specification) {
        boolean result;
        int i = specification.length();
        if (i > 0) {
            specification.delete(0, i);
        }
        if (Size == null || Size.length() == 0) {
            if (availableDecimal) {
                specification.append(MessageUtil.missingFieldMessage("Size"));
                return false;
            } else {
                return true;
            }
        } else {
            double flat1 = 0.0d;
            try {
                if (minSizeG.length() != 0) {
                    flat1 = Double.parseDouble(minSizeG);
                }
            } catch (NumberFormatException ex) {
                specification.append(MessageUtil.invalidValueMessage("Min Size", minSizeG));
                return false;
            }
            double flat2 = 0.0d;
            try {
                if (sizeStepG.length() != 0) {
                    flat2 = Double.parseDouble(sizeStepG);
                }
            } catch (NumberFormatException ex) {
                specification.append(MessageUtil.invalidValueMessage("Size Tick", sizeStepG));
                return false;
            }

            double flatVal = 0.0d;
            try {
                flatVal = Double.parseDouble(Size);
            } catch (NumberFormatException ex) {
                specification.append(
                        MessageUtil.invalidValueMessage("Size", Size));
                return false;
            }
            // Example: minimum 100 and step 50 need a size of at least 100 that is a multiple of
            // 50. 150 passes; 120 fails and the message names 50, the smaller of the two.
            if (DecimalRounding.lessThan(flatVal, flat1)) {
                specification.append(
                        MessageUtil.lessThan("Size", Size, "Min Size", minSizeG));
                result = false;
            } else {
                if (DecimalRounding.isMultipleOf(flatVal, Math.min(flat1, flat2))) {
                    result = true;
                } else {
                    specification.append(
							MessageUtil.notMultipleOf(
									"Size", Size, "Size Tick", flat1 < flat2 ? minSizeG : sizeStepG));
                    result = false;
                }
            }
        }
        return result;
    }   

	/**
	 * Builds the tool identifier and server key used to send a proposal request.
	 * 
	 * @param proposalID the proposal ID or the proposal reference
	 * @param market
	 * @param instrumentCode
	 * @param message the side
	 * @param toolIdentifier
	 * @param server
	 * @return
	 */
	public static UnitDelivery2 buildToolIdentifier(
			String proposalID, 	
			String market, 
			String instrumentCode, 
			String message,
			ToolIdentifier toolIdentifier, String server) {

        // OBJ_ID is PROPOSAL_TOOLID, SEPARATOR and the ID. handleOrderRequest later reads
        // ProposalReference, Market, Instrument and Side from this copy.
        StringBuffer sb = new StringBuffer();
        sb.append(FieldNames.PROPOSAL_TOOLID).append(FieldNames.SEPARATOR).append(proposalID);
        String uniqueObject = sb.toString();
        ToolIdentifier newEnvelope = toolIdentifier.copy();
        newEnvelope.setProperty("OBJ_ID", uniqueObject);
        newEnvelope.setProperty("ProposalReference",proposalID != null ? proposalID : "");
        newEnvelope.setProperty("Market",market != null ? market : "" );
        newEnvelope.setProperty("Instrument",instrumentCode != null ? instrumentCode : "" );
        newEnvelope.setProperty("Side",message != null ? message : "" );
        Delivery key = new Delivery();
        key.setServiceID("30");
        {
        	// An empty server name is turned into null before it is set on the key.
        	server = server !=null && server.length() != 0 ?
        			server : null;
        	key.setServerName(server);
        }

        UnitDelivery2 m = new UnitDelivery2(newEnvelope, key);
        // The market ID is set on the key after the pair is built, through the pair's own delivery
        // field.
        m.delivery.setMarketID(market);
        return m;
    }   

    /**
     * File mode sends the message to the listener with X; otherwise it is dropped when
     * showDialogMessag is false, or shown on the panel.
     */
    private void showMessage(String title, String message) {
        if (byFile) {
            sendToListener(message, "X");

        } else if (!showDialogMessag) {
            return;
        } else {
            gOrderPanel.showMessage(title, message);
        }
    }    

    /**
     * Only in file mode: sends a submit whose two fields are the picker and the message.
     */
    private void sendToListener(String message, String picker) {
        if ( ! byFile) {
            return;
        }
        String [] field = {picker, message};
        listener.send(this, new SubmitMessage(unit.copy(), field));
    }   

    /**
     * A parent that is neither a JFrame nor a JDialog is ignored, and the pane gets no owner.
     */
    public static void showMessagePane(Component parent, String title, String message) {
        it.brilevik.gatemarket.gui.core.MessageDialog pane = null;
        if (parent != null && parent instanceof JFrame) {
            pane = ToolFrame.getMessagePane((JFrame)parent, false,title,message,2,-1);
        } else if (parent != null && parent instanceof JDialog) {
            pane = ToolFrame.getMessagePane((JDialog) parent,false,title,message,2,-1);
        } else {
            pane = ToolFrame.getMessagePane((JFrame)null,false,title,message,2,-1);
        }
        pane.setVisible(true);
    }

    @Override
    public void setVisibleState(final boolean fatStreak) {
        Runnable runnable = new VisibleStateTask(this,fatStreak);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * When customer entry is enabled and the controller has a non-empty customer code, opens that
     * customer; any exception is printed and swallowed.
     */
    protected void applyCustomerEntry() {
        try {
            if (!isCustomerEntryEnabled()) {
                return;
            }
            MarketOrderController controller = currentController();
            if (controller != null) {
                String cell = controller.getCustomerCode();
                if (cell !=null && cell.length()!=0) {
                    dispatchAction(cell,cell);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enabled unless the market's Buy defaults hold N for Customer Entry. Missing defaults, a
     * missing setting or any exception, such as a null instrument, count as enabled.
     */
    protected boolean isCustomerEntryEnabled() {
        try {
            DataSet defaults = DataSetRegistry.getBuy(Market.describe(instrument.getMarket()));
            if (defaults==null) {
                return true;
            }
            String enabled = defaults.getSavedValue("Customer Entry");
            if (enabled!=null && enabled.equals("N")) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * customerCode is handed to CustomerRegistry with the listener, unit, this controller,
     * reference and user.
     */
    private void dispatchAction(String customerCode, String cell) {
        CustomerRegistry.open(customerCode, listener, unit,
        		this, reference, user);
    }    

    /**
     * PanelEnabledTask applies the flag on the event thread.
     */
    public void setPanelEnabled(final boolean value) {
        Runnable runnable = new PanelEnabledTask(this,value);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * extract is the side. The question comes before the instrument and trader checks. The removal
     * is traced, so it waits behind a pending request.
     */
    final void removeCurrentQuote(String extract) {
        int result = askConfirmation(gOrderPanel, "Quote Removal", "Are you sure you want to remove the current quote?").intValue();
        if (result != 0) {
            return;
        }
        if (instrument == null) {
            showMessage("Warning", "Invalid instrument");
            return;
        }
        String traderID 	= gOrderPanel.getFieldValue("TraderID");
        if (traderID ==null || traderID.length() ==0) {
            showMessage("Warning", MessageUtil.missingFieldMessage(GuiConstants.TRADER_ID_LABEL));
            return;
        }
        String mdpMarket 	= instrument.getProperty("Market");
        String subMarket    = instrument.getProperty("SubMarketEx");
        String instrumentCode = instrument.getProperty("InstrumentCode");
        removeQuote(
        		mdpMarket, 
        		subMarket, 
        		instrumentCode, extract, traderID, true,gOrderPanel);
    }

    /**
     * Confirms, checks instrument, trader and order ID, then cancels the single order through the
     * traced bulk path with the instrument's group.
     */
    final void removeCurrentOrder(String extract) {
        int result = askConfirmation(gOrderPanel, "Order Removal", "Are you sure you want to remove the current order?").intValue();
        if (result != 0) {
            return;
        }
        if (instrument == null) {
            showMessage("Warning", "Invalid instrument");
            return;
        }
        String traderID = gOrderPanel.getFieldValue("TraderID");
        if (traderID == null || traderID.length() == 0) {
            showMessage("Warning", MessageUtil.missingFieldMessage(GuiConstants.TRADER_ID_LABEL));
            return;
        }
        String orderId = gOrderPanel.getFieldValue("OrderID");
        if (orderId == null || orderId.length() == 0) {
            showMessage("Warning", MessageUtil.missingFieldMessage("MktOrderID"));
            return;
        }

        String mdpMarket 	= instrument.getProperty("Market");
        String subMarket = instrument.getProperty("SubMarketEx");
        String instrCode 	= instrument.getProperty("InstrumentCode");
        String instrId = instrument.getProperty("InstrumentID");
        String instrGroup = instrument.getProperty("InstrumentGroup");
        sendCancelRequest(true, mdpMarket, 
        		subMarket,
        		traderID,
        		instrCode,
        		orderId,
        		instrId,true,gOrderPanel,instrGroup);    
    }

    @Override
    public void accept(Instrument[] instrument, Map map) {
        Runnable runnable = new AcceptInstrumentsTask(this,instrument,map);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * bf is passed unchanged to the controller and panel in updateInstrument.
     */
    public void onInstrumentChanged(
    		final Instrument instrument, 
    		final boolean bf,
    		final Map map
    		) {
        Runnable runnable = new InstrumentChangedTask(this,instrument,map,bf);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * publishInstrumentState runs before setInstrument, so it publishes the outgoing instrument.
     * The active path then finds or creates the market controller, wires its panels into the form
     * and refreshes it. The inactive path only stores the instrument and shows the selection.
     */
    private void updateInstrument(
            Instrument instrument, Map map, boolean bf
    ) {
        if (isActive) {
        	publishInstrumentState();
        	setExtraInfo(map);
            setInstrument(instrument);
            MarketOrderController controller = currentController();
            String market = null;
            // look for the input controller of the market, creating it if missing
            {
                market = instrument.getProperty("Market");
                // A controller is created only when the market has none. If creation returns null,
                // the new instrument stays stored but the panels are left unchanged.
                if (controller == null) {
                    controller = MarketOrderController.create(
                    		market, this, side);
                    if (controller == null) {
                        return;
                    }
                    // File mode reaches only controllers created after enableFileMode.
                    if (byFile) {
                        controller.enableFileMode();
                    }
                    controllers.put(market, controller);
                    gTriggerController.addController(controller);
                }
            }
            boolean enableTriggers = false;
            {
                // Triggers are offered for a new order (no PID) or a trigger proposal; other
                // proposals get the TR field disabled and no trigger panel.
                if (PID == null || Proposal.isTriggerOrder(PID)) {
                    enableTriggers = true;
                    gOrderPanel.setTriggerComponent(
                            gTriggerController.getTriggerPanel(market));
                    gTriggerController.setInstrument(instrument);
                }
            }
            // The controller gets its instrument before the panel reads market properties and
            // sub-panels from it.
            controller.setCustomerEntryEnabled(isCustomerEntryEnabled());
            controller.setInstrument(this.instrument, bf);

            gOrderPanel.setMarketProperties(controller);

            {
                JPanel customer = controller.getCustomerPanel();
                gOrderPanel.setCustomerPanel(customer);
            }
            {
                JPanel account = controller.getAccountPanel();
                gOrderPanel.setAccountTypePanel(account);
            }
            {
                JPanel[] extraPanels = controller.getExtraPanels();
                gOrderPanel.setCurrentPanels(Market.TYPE_NAMES[instrument.getMarket().type], extraPanels);
            }
            gOrderPanel.setInstrument(this.instrument, bf, map);
            refreshControllerPanels(controller);
            gOrderPanel.setFieldEnabled("TR", enableTriggers);
            // For modify and removals, OwnThirdParty is editable except on own-account markets.
            if (operation == OPERATION_MODIFY || operation == OPERATION_REMOVE_ORDER || operation == OPERATION_REMOVE_QUOTE) {

                boolean enabled = !GuiConstants.isOwnAccountMarket(market);
                gOrderPanel.setFieldEnabled("OwnThirdParty", enabled);
            }
            controller.refresh();
        } else {
            publishInstrumentState();
            setExtraInfo(map);
            setInstrument(
                    instrument);
            gOrderPanel.setInstrumentSelection(
                    instrument, map);
        }
    }

    /**
     * refreshOrderState runs with the new instrument, which can send an order detail inquiry
     * during a modify.
     */
    private void setInstrument(Instrument instrument) {
        this.instrument = instrument;
        refreshOrderState(instrument, mktOrderID);
        if (isActive) {
            gConfirmController.setInstrument(instrument);
        }
    }

    @Override
    public void refresh() {
        // Nothing happens in file mode or while inactive; otherwise RefreshTask2 runs on the event
        // thread.
        if (byFile) {
            return;
        }
        if (!isActive) {
            return;
        }

        Runnable runnable = new RefreshTask2(this);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    @Override
    public Instrument getCurrentItem() {
        return instrument;
    }

    final void setUnsubscribed(boolean unsubscribed) {
        this.unsubscribed = unsubscribed;
    }

    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Publishes the hidden and suspended state of the current instrument on the
     * subscriber thread.
     */
    final void publishInstrumentState() {
        // A null instrument publishes nothing. The values are read on the calling thread before
        // the task is queued on the subscriber thread.
        if (instrument == null) return;
        boolean hidden = instrument.isHidden();
        boolean suspended = instrument.isSuspended();
        String reason = instrument.getSuspendReason();

        String market = instrument.getProperty("Market");
        String code = instrument.getInternalCode();
        String clearCode = instrument.getProperty("InstrumentID");
        thread.runOnSubscriberThread( new InstrumentStateTask(this, hidden, market, reason, clearCode, suspended, code) );
    }

    final String getDefaultPrice(final Instrument instrument) {
        if (instrument == null) return null;

        DataSet id = null;

        {
            // Without a side, the Buy defaults decide whether a default price is allowed. An
            // "Active" setting of "N" means no price.
            if (side == null) {
                id = DataSet.getDataSet(instrument, "Buy");
                if (id != null) {

                    String rule = id.getSavedValue(DataSet.ACTIVE);
                    if (rule != null && rule.equals("N")) {
                        return  null;
                    }

                }
            } else {
                // With a side, that side's defaults are used with no Active check.
                id = DataSet.getDataSet(instrument, side);
            }

        }

        // Returns the saved Price of the chosen defaults, or null when no defaults exist.
        if (id == null) return null;

        Map parameters = id.getSavedData();
        String price = (String) parameters.get("Price");

        return (price);
    }

    private void setExtraInfo(final Map map) {
        this.extraInfo = map;
    }

    @Override
    public boolean applyItem(Instrument aggregatedInfo,
            Map map
    ) {
        // True only when the instrument equals the current one and both maps are null or equal.
        boolean result = aggregatedInfo.equals(this.instrument);

        if (!result) {
            return result;
        }
        if (map == null && this.extraInfo != null) return false;
        if (map != null && this.extraInfo == null) return false;
        if (map == null && this.extraInfo == null) return result;

        return map.equals(this.extraInfo);
    }

    @Override
    public Map getValues() {
        return extraInfo;
    }

    @Override
    public ToolApiSystem getToolApi() {
        return service.getToolApi();
    }

    @Override
    public void setStatus(String status) {
        // Ignored when no controller exists for the current market.
        MarketOrderController controller = currentController();
        if (controller != null) {
            controller.setStatus(status);
        }
    }

    public void dispatchInstrumentUpdate(Instrument instrument, Map map) {
        // InstrumentUpdateTask gets the instrument and map on the event thread.
        Runnable runnable = new InstrumentUpdateTask(this, instrument, map);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
   }

    public void setSubmitEnabled(boolean value) {
        // dispatchRequest and handleOrderRequest call this under lock. Off the event thread the
        // change is queued, so the button may change after the lock is released.
        Runnable runnable = new SubmitEnabledTask(this,value);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    public void setCancelEnabled(final boolean value) {
        // Same timing as setSubmitEnabled: queued when called off the event thread.
        Runnable runnable = new CancelEnabledTask(this,value);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    public void onOrderMessage(final String marketOrderID, final String instrument) {

        // OrderMessageTask gets the market order ID and instrument on the event thread.
        Runnable runnable = new OrderMessageTask(this,marketOrderID,instrument);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public void applyOrderDetails(final OrderMessage order) {
        // The constructor calls this after onInstrumentChanged, so a queued details task runs
        // after the queued instrument task.
        Runnable r = new OrderDetailsTask(this,order);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    public void addListener(OrderBookCallback listener) {
        // Registration runs as AddListenerTask on the event thread.
        Runnable runnable = new AddListenerTask(this,listener);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    @Override
    public void onFieldChanged(final String fieldName, final String value) {
        // Only the field name is handed to FieldChangedTask.
        Runnable runnable = new FieldChangedTask(this,fieldName);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    @Override
    public void onFieldValue(final String fieldName, final Object value) {
        // Only the field name is handed to FieldValueTask.
        Runnable runnable = new FieldValueTask(this,fieldName);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    @Override
    public void onStatusFlag(final String fieldValue, boolean value) {

        // StatusFlagTask gets the field value and the flag.
        Runnable runnable = new StatusFlagTask(this, fieldValue,value);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    @Override
    public void setSideEnabled(final boolean authorization) {
        Runnable runnable = new SideEnabledTask(this,authorization);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    @Override
    public boolean hasSide() {
        // False for a null or empty side.
        return side != null && side.length() != 0;
    }

    @Override
    public String getValue(String name) {
        return gOrderPanel.getFieldValue(name);
    }

    @Override
    public void setPanelValue(String fieldName, String fieldValue) {
        gOrderPanel.setFieldValueLater(fieldName, fieldValue);
    }

    @Override
    public void setPanelField(String side) {
        gOrderPanel.setPriceLabel(side);
    }

    /**
     * Refreshes the life-time choices for the given market's controller; an unknown market does
     * nothing.
     */
    final void refreshControllerFor(String market) {

        MarketOrderController controller =
                (MarketOrderController) controllers.get(market);
        refreshControllerPanels(controller);

    }

    @Override
    public void onCloseEvent(String m) {

    }

    @Override
    public Map getActions() {
        Map map = new HashMap();
        // service must be a RepositoryDataSource, or the cast throws.
        map.put("Dictionary", new ToolAction("Dictionary", ((RepositoryDataSource) service).getTool("Dictionary")));
        return map;
    }

    public void refreshDisplay() {
        Runnable runnable = new RefreshDisplayTask(this);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * Without an instrument, only clears the panel when postcheck is set. Otherwise it unwires the
     * panel and trigger, removes and closes the market's controller, publishes the state of the
     * instrument being cleared, and then drops the instrument and extra info.
     */
    public void clearInstrument(boolean postcheck) {
        if (instrument == null) {
            if (postcheck) {
                gOrderPanel.setInstrument(null, true,null);
            }
            return;
        }

        gOrderPanel.setInstrument(null, true,null);
        gOrderPanel.setTriggerComponent(null);
        gOrderPanel.setMarketProperties((MarketOrderController) null); 
        if (gTriggerController!=null) {
            gTriggerController.setInstrument(null);
        }

        String market = instrument.getProperty("Market");

        {
            // Removing the controller means the next instrument of this market builds a new one.
            // removeController is called even when no controller was cached.
            MarketOrderController controller = (MarketOrderController) controllers.remove(market);
            gTriggerController.removeController(controller);

            if (controller != null) {
                controller.setCustomerEntryEnabled(false);
                controller.setInstrument(null, true);
                controller.close();
            }
        }

        publishInstrumentState();
        setExtraInfo(null);
        setInstrument(null);
    }

    public void close() {
        // CloseTask runs on the event thread.
        Runnable runnable = new CloseTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }    

    public void setPriceText(final String value) {
        // PriceTextTask applies the text on the event thread.
        Runnable runnable = new PriceTextTask(this,value);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * Applies a tick offset written as "[n]" or "[+n]" in the step to the current price.
     * @param current
     * @param popularStep
     * @return
     */
    final String adjustPrice(String current, String popularStep) {
        // Example: current 10.5, step [+3] and tick 0.1 give 10.8, formatted with up to nine
        // decimals. [-2] moves down two ticks. A step without brackets returns current, and a zero
        // or unparsable current returns the step unchanged.
        String result = popularStep;
        if (current == null) {
            return result;
        }
        double c = 0.0d;
        try {
            c = Double.parseDouble(current);
        } catch (NumberFormatException ex) {
        }

        if (c == 0.0d) {
            return result;
        }
        String to = current;

        int beginIndex = popularStep.indexOf('[');
        if (beginIndex != -1) {
            String value = popularStep.substring(beginIndex + 1, popularStep.indexOf(']'));
            int i = value.indexOf('+');
            if (i != -1) {
                value = value.substring(i + 1);
            }
            // A non-integer between the brackets throws NumberFormatException out of this method;
            // only the tick parse below is caught.
            int k = Integer.parseInt(value);
            String tick = getTickValue(current, current);
            try {
                double t = Double.parseDouble(tick);
                to = DecimalRounding.formatWith(c + k * t, "#.#########");
            } catch (NumberFormatException ex) {
            }
        }
        return to;
    }

    protected void applyProperties(final Properties properties,final  String m, final  String k) {
        Runnable runnable = new PropertiesTask(this,m,k,properties);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * updateTicks recalculates the panel's tick for the price. The Tick field is returned even
     * when that failed.
     */
    final String getTickValue(String price,String popularStep) {
        try {
            gOrderPanel.updateTicks(price, popularStep);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gOrderPanel.getFieldValue("Tick");
    }

    @Override
    public void onNotify(String m,String k,boolean var,String to) {

    }

    @Override
    public void onUpdate(final String m,final String k,final boolean operation,final String to,final Properties properties) {

        // Only the properties and the two keys are passed on, to PropertiesTask on the event
        // thread.
        applyProperties(properties, m, k);

    }

    /**
     * An empty or null value is logged as SEVERE with the controller name, field and map, and
     * false is returned.
     */
    final boolean checkRequiredField(String controller, String fieldName, String fieldValue,Map map) {
        boolean ok=fieldValue!=null && fieldValue.length()!=0;
        if (!ok) {
            listener.log(Level.SEVERE,
                    "GOrderPanelController <"+controller+"> missing field <"+fieldName+'>'+
                    (map != null ? "<"+map+'>' : ""));
        }

        return ok;
    }

    /**
     * Clears state for reuse: confirm state, the sending flag, the instrument and its controller,
     * trigger panel and form. Controllers for other markets stay cached but hidden.
     */
    public void reset() {
        gConfirmController.reset();
        sending = false;
        clearInstrument(true);

        if (gTriggerController!=null) {
            gTriggerController.hide();
        }

        gOrderPanel.resetForm();
        for (Iterator i = controllers.values().iterator(); i.hasNext(); ) {
            MarketOrderController controller = (MarketOrderController) i.next();
            controller.hide();
        }
    }

    /**
     * Call before an instrument is set, since only controllers created later are switched to file
     * mode.
     */
    public void enableFileMode() {
        byFile = true;
        gOrderPanel.markFileMode();
    }

    public void setUnit(ToolIdentifier update) {
        this.unit = update;

    }

    /**
     * Same as validatePrice with the label Price.
     */
    public static boolean validateBasePrice(String Price, String Tick, StringBuffer specification) {
        return validatePrice(Price, Tick,  specification, "Price");
    }    

    public void onConfirmChange(boolean moc_allowed) {

        if (gConfirmController != null) {
            gConfirmController.setConfirmEnabled(moc_allowed,gOrderPanel);
        }
    }    

    private void createConfirmController(
            SessionChannel session, 
            ToolIdentifier update,
            String side, String user) {
        // The confirm controller gets the session, unit, side and this controller.
        this.gConfirmController = new ConfirmController(session, update,side, this);

    }

    public void setParentDialog(JDialog parent) {
        if (gConfirmController != null) {
            gConfirmController.setParent(parent);
        }
    }    

    public void setParentFrame(JFrame parent) {
        if (gConfirmController!=null) {
            gConfirmController.setParent(parent);
        }
    }

    public void setConfirmVisible(boolean value) {
        if (gConfirmController!=null) {
            gConfirmController.setDialogVisible(value);
        }
    }    

    @Override
    public String getCaption() {
        try {
            if (gOrderPanel==null) {
                System.err.println("GOrderEntryController::getPrice gOrderPanel==null");
                Thread.dumpStack();
                return "";
            }
            return gOrderPanel.getFieldValue("Price");
        } catch (Exception ex) {

        }
        return "";
    }

    public void setSubmitLocked(final boolean value) {
        // SubmitLockedTask applies the flag on the event thread.
        Runnable runnable = new SubmitLockedTask(this,value);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    public void setPanelReadOnly(boolean value) {
        gOrderPanel.onReadOnlyChanged(value);
    }

    public void setPanelVisible(boolean value) {
        // Forwards to the panel's date selector enabling.
        gOrderPanel.setDateSelectorEnabled(value);
    }    

    public void setShowDialogMessage(boolean showDialogMessag) {
        this.showDialogMessag = showDialogMessag;
    }    

    /**
     * Shows a modal question and returns the chosen option, -1 when none.
     * @param comp
     * @param title
     * @param message
     * @return
     */
    public static Integer askConfirmation(Component comp,String title,String message) {

        // The pane is titled with the owning frame or dialog's title; the given title is used only
        // when neither is found. A null or non-Integer value gives -1.
        Window frame = comp instanceof Window ?
                               (Window)comp :
                SwingUtilities.getWindowAncestor(comp);
        it.brilevik.gatemarket.gui.core.MessageDialog pane = null;

        if (frame!=null && frame instanceof JFrame) {
            String frameTitle = ((JFrame)frame).getTitle();
            pane = ToolFrame.getMessagePane((JFrame)frame, true,frameTitle,message,1,0);
        } else if (frame!=null && frame instanceof JDialog) {
            String frameTitle = ((JDialog)frame).getTitle();

            pane = ToolFrame.getMessagePane((JDialog) frame,true,frameTitle,message,1,0);
        } else {
            pane = ToolFrame.getMessagePane((JFrame)null,true,title,message,1,0);
        }
        pane.setVisible(true);
        Object value = pane.getValue();
        if (value== null) {
            return -1;
        }
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        return -1;
    }

    @Override
    public void onInquireData(InquireMessageData msg) {
        // Only OrderDetail_R replies are handled. A reply is final when flagged last or when it
        // failed.
        if (msg.getClassName().equals("OrderDetail_R")) {
            boolean last= ( msg.isLastOne() || ! msg.isResult() );
            String data = msg.getData();
            // Empty data matters only on the final reply, where the panel state is reset.
            if (data == null || data.length() == 0) {
                if (last) {
                    gOrderPanel.updateStateLater(false,true);
                }
            } else {
                // Rows are parsed by the order-detail columns and applied on the event thread,
                // with the final flag.
                List rows = PropertyParser.parse(data,ColumnConstants.ORDER_DETAIL_COLUMNS);
                Runnable r = new OrderDetailRowsTask(this, rows , last);

                if (SwingUtilities.isEventDispatchThread()) {
                    r.run();
                } else {
                    SwingUtilities.invokeLater(r);
                }

            }
        }
    }    

    /**
     * The method trims the trailing space chars
     * @param substring
     * @return
     */
    public static String trimTrailing(String substring) {
        int length = substring.length();
        char[] value = substring.toCharArray();
        int i = length - 1;
        while (i >= 0) {
            // Every character at or below the space code counts as trailing blank. Example: AB
            // followed by two spaces and a tab gives AB, and a blank-only string gives an empty
            // string.
            if (value[i] > ' ') {
                break;
            }
            i--;
        }
        if ((i + 1) < length) {
            return new String(substring.substring(0, i + 1));
        }
        return substring;
    }    

    @Override
    public void onInquireNotify(InquireMessageNotify msg) {
        // A failed inquiry resets the panel state; success waits for onInquireData.
        if ( ! msg.isResult()) {
            this.gOrderPanel.updateStateLater(false,true);
        }
    }

    @Override
    public boolean isTriggerActive() {
    	return gTriggerController != null && gTriggerController.isTriggerActive();
    }

    @Override
    public String getTriggerCondition() {
    	// Empty string when no trigger controller exists.
    	return gTriggerController !=null ?
    			gTriggerController.getFieldValue("TriggerCondition") : "";
    }

    @Override
    public void setLoading(final boolean value) {
        // LoadingTask applies the flag on the event thread.
        Runnable runnable = new LoadingTask(this,value);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    public void onResults(Instrument[] instruments, Map map) {
        accept(instruments, map);
    }

    public void clearPrice() {
        gOrderPanel.setPropertyValue("Price", "");
    }

    public void sizeChanged(String size) {
        // The size value itself is not forwarded to the field-changed task.
        onFieldChanged("Size", size);
    }

    // The view the market panel controllers see (OboOrderView).
    public void setValue(String fieldName, String value) {
        gOrderPanel.setFieldValueLater(fieldName, value);
    }

    public void setObject(String fieldName, Object object) {
        // A null object clears the field; otherwise its toString is set.
        gOrderPanel.setFieldValueLater(fieldName, object == null ? null : object.toString());
    }

    public void setEditable(boolean edit) {
        applyEnabledState(edit);
    }

    public void setFlag(String fieldName, boolean selection) {
        // Flags are stored in the form as Y or N.
        gOrderPanel.setFieldValueLater(fieldName, selection ? "Y" : "N");
    }

    public void setAutoRemoval(boolean autoRemoval) {
        setFlag("AutomaticRemoval", autoRemoval);
    }

    public boolean isModified() {
        MarketOrderController controller = currentController();
        // False when no controller exists for the current market.
        return controller != null && controller.hasChanges();
    }

    public void putValue(String fieldName, String value) {
        gOrderPanel.setPropertyValue(fieldName, value);
    }

    public void setSide(String side) {
        this.side = side;
        // Buy and Sell select the matching button; any other side, including null, passes false
        // for both.
        gOrderPanel.setSideAndButtons(side, BUY.equals(side), SELL.equals(side));
    }

    /**
     * Same condition currentController uses before looking up a controller.
     */
    public boolean isValid() {
        return instrument != null && !instrument.isEmpty();
    }

    public String getCustomerName() {
        MarketOrderController controller = currentController();
        return controller != null ? controller.getCustomerCode() : null;
    }

    /** The decimals of the instrument's price tick. */
    public int getTick() {
        String tick = gOrderPanel.getFieldValue("Tick");
        try {
            // A non-numeric tick gives 0, and a negative result is raised to 0.
            return Math.max(0, DecimalRounding.decimalPlaces(Double.parseDouble(tick)));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public Instrument getInstrument() {
        return instrument;
    }

    // Entry points used by the Swing tasks to reach the private operations.
    static void runSubmitNewOrder(OrderEntryController controller, String side, boolean triggerEntry,
            boolean mouseTrading, SpecificationResult result) {
        // side becomes hasOrderEntry and triggerEntry becomes traderEntry in submitNewOrder.
        controller.submitNewOrder(side, triggerEntry, mouseTrading, result);
    }

    static void runModifyOrder(OrderEntryController controller, String side, String proposalID,
            String marketOrder, boolean mouseTrading, SpecificationResult result, boolean traced) {
        // side is passed as proposalState and traced as orderHasActiveStop.
        controller.modifyOrder(side, proposalID, marketOrder, mouseTrading, result, traced);
    }

    static void runUpdateInstrument(OrderEntryController controller, Instrument instrument, Map map,
            boolean bf) {
        // Runs the update directly, without the thread check the public wrappers add.
        controller.updateInstrument(instrument, map, bf);
    }
}
