/*
 * Runs a background thread that keeps one instrument's market-data subscriptions for
 * OBOOrderBookController in step with the instrument most recently requested. setInstrument
 * records a pending instrument and notifies the loop. While enabled, the loop either sends
 * unsubscribes for the current feeds or, when nothing is subscribed, subscribes six feeds for the
 * pending instrument; an unsubscribe notification with the current book ID then triggers the
 * subscribe for the new instrument. The enabled flag stays false until the order book snapshot is
 * applied or a failure path re-enables it. Connection-state callbacks request snapshots by
 * inquiry, and real-time updates that arrive meanwhile are buffered in the controller and replayed
 * only when their sequence number is above the snapshot's; most callbacks also drop traffic whose
 * stamped request ID is not the controller's current counter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.BrokerListener;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import unnamed.InstrumentRegistry;
import unnamed.EventBus;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.RequestException;
import unnamed.ServiceRequestEncoder;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

/**
 * Acts both as the subscription worker thread and as a BrokerListener for instrument-change
 * messages. The loop and the subscription callbacks synchronize on this object, so a response
 * handler and a subscribe or unsubscribe never interleave on this instance.
 */
class OboOrderBookThread extends Thread implements BrokerListener {

    /**
     * Instrument the loop should end up subscribed to; null asks for no subscription.
     * setInstrument writes it without holding the monitor and then notifies, and processLoop reads
     * it inside its synchronized block after waking.
     */
    Instrument pendingInstrument;
    /**
     * Instrument whose feeds were last subscribed. subscribe sets it before sending the requests
     * and unsubscribe resets it to null, so it differs from pendingInstrument whenever a switch is
     * outstanding.
     */
    Instrument subscribedInstrument;

    /**
     * Tool identifier and delivery of the order book subscription. A non-null value tells
     * processLoop that it must unsubscribe before subscribing again, and onConnectionState matches
     * its OBJ_ID to route book connection changes.
     */
    private UnitDelivery2 messageInfo;
    /**
     * Record of the FixSummary subscription, kept so unsubscribe can cancel it and
     * onConnectionState can recognise its OBJ_ID.
     */
    private UnitDelivery2 FixSummaryInfo;
    /**
     * Record of the ConfigInstrument subscription, stamped with RTFID; used for the unsubscribe
     * and for the snapshot inquiry sent when its connection comes up.
     */
    private UnitDelivery2 rTFInfo;
    /**
     * Record of the second ConfigInstrument-filtered subscription sent under
     * DictionaryListener.TO_CLASS and stamped with TOID; its CONNECTION_UP triggers
     * inquireSnapshot.
     */
    private UnitDelivery2 toRTFInfo;
    /**
     * Record of the FixInstrStatus subscription; used only by unsubscribe in the shown code.
     */
    private UnitDelivery2 FixInstrStatusInfo;
    /**
     * Record of the FixMktPrices subscription; used only by unsubscribe in the shown code.
     */
    private UnitDelivery2 FixMktPricesInfo;

    /**
     * Gate for processLoop: while false the loop only waits, so a new pending instrument is not
     * acted on until the current switch finishes. Starts true so the first setInstrument is
     * handled at once.
     */
    private boolean enabled = true;

    //constants
    private String className_prop = "CL";
    /**
     * Property key holding the ConfigInstrument request ID (owner.reqRTFID). It is written on
     * subscribe and inquiry identifiers and read back from every RTF response to reject stale
     * ones.
     */
    private String InqId_prop = "RTFID";
    /**
     * Property key holding the TO request ID (owner.reqTOID), used the same way for the TO_CLASS
     * subscription and inquiry.
     */
    private String TOInqId_prop = "TOID";
    /**
     * Property key holding the order book request ID (owner.reqID). onUnsubscribeResponse also
     * relies on it: notifications without this key are ignored.
     */
    private String SubId_prop = "REF";
    /**
     * Property key holding the FixSummary request ID (owner.reqFIXID), checked in subscribe
     * responses and in FixSummary_R data.
     */
    private String FIXSubId_prop = "FIXID";
    /**
     * Property key holding the FixInstrStatus request ID (owner.reqSTATUSID).
     */
    private String INSTRSTATUSSubId_prop = "INSTRSTATUSID";
    /**
     * Property key holding the FixMktPrices request ID (owner.reqMktPrcsID).
     */
    private String MKTPRICESSubId_prop = "MKTPRCSID";
    /**
     * Controller that owns the counters, the snapshot buffers, the book model, the view and the
     * message listener used for sending and logging. This thread mutates many of its fields
     * directly.
     */
    final OBOOrderBookController owner;

    /* notify only one waiting thread to get out of the waiting state */
    private synchronized void wakeUp() {
        // Wakes the thread blocked in waitFor. In the shown code only processLoop waits on this
        // monitor, so a single notify is enough; it is called after every change that may let the
        // loop make progress (new pending instrument, re-enable).
        notify();
    }


    /**
     * The thread is started before the constructor returns, so owner must already be assigned.
     * With both instrument fields null at start the first pass finds no mismatch and goes straight
     * to waiting.
     */
    public OboOrderBookThread(OBOOrderBookController dataSNT) {
        super();
        owner = dataSNT;
        setName("OBO Thread");
        start();
        owner.listener.log(Level.INFO, "OBO Thread started");
    }

    /**
     * Registers or removes this object on the EventBus topic "BookListener"; while registered,
     * brokerMessage receives instrument-change messages and forwards them to
     * onBookListenerMessage.
     */
    synchronized final void setListening(boolean b) {
        if (b) EventBus.subscribe("BookListener", this);
        else EventBus.unsubscribe("BookListener", this);
    }


    /**
     * This method runs until the thread is interrupted. It keeps waiting for an
     * instrument and then subscribes to it.
     */
    @Override
    public void run() {
        // Interruption is the only way out of processLoop. The references are then dropped
        // locally; no unsubscribe requests are sent on this path.
        try {
            processLoop();
        }
        catch (InterruptedException ignore) {
            toRTFInfo = null;
            rTFInfo = null;
            FixSummaryInfo = null;
            FixInstrStatusInfo = null;
            FixMktPricesInfo = null;
            messageInfo = null;
            pendingInstrument = null;
            subscribedInstrument = null;

        }
    }

    /**
     * Each pass holds the monitor while it decides and issues requests, then releases it inside
     * wait so callbacks can run. The loop never exits except through InterruptedException.
     */
    private void processLoop() throws InterruptedException {
        while (true) {
            synchronized (this) {

                // True when the two instruments differ. Examples: pending A, subscribed null gives
                // true; pending null, subscribed A gives true; both A gives false; both null gives
                // false.
                boolean sym_not_match = (pendingInstrument == null && subscribedInstrument != null) ||
                                        (pendingInstrument != null && !pendingInstrument.equals(subscribedInstrument));

                // Both branches set enabled to false first, so the loop will not start a second
                // switch until a callback re-enables it and calls wakeUp.
                if (enabled && sym_not_match) {
                    /*
                     * first need to unsubscribe from previously subscribed
                     * instrument before being able to re-subscribe
                     */
                    if (messageInfo != null) {
                        // Something is subscribed, so its feeds are cancelled first; the subscribe
                        // for pendingInstrument happens later in onUnsubscribeResponse once the
                        // book unsubscribe is confirmed.
                        setEnabled(false);
                        unsubscribe(owner);
                    } else {
                        setEnabled(false);
                        subscribe(pendingInstrument, owner);
                    }
                }

                // A timeout of zero waits until notified. wait releases the monitor, which lets
                // setInstrument's wakeUp and the synchronized callbacks get in.
                waitFor(0);
            }
        }
    }


    /**
     * Updates the flag on the calling thread and posts a WaitStateTask with the same value to the
     * Swing event dispatch thread, so GUI-side handling sees the changes in the order they were
     * made.
     */
    private void setEnabled(boolean b) {
        enabled = b;
        SwingUtilities.invokeLater(new WaitStateTask(this, b));
    }


    /**
     * Waits for receiving notification through the thread lock. This method is
     * called in a synchronized (lock) block. If the calling thread is
     * interrupted, then an InterruptedException is thrown.
     */
    private void waitFor(long timeout) throws InterruptedException {
        // Object.wait requires the caller to hold this object's monitor; processLoop satisfies
        // that by calling it inside synchronized (this).
        wait(timeout);
    }


    /**
     * Sends a snapshot inquiry for the TO_CLASS feed described by unit, stamped with the current
     * owner.reqTOID so onToInquireData and onToInquireResponse can discard replies to older
     * inquiries. When the market is not registered with ServiceRequestEncoder it logs and returns,
     * leaving enabled untouched.
     */
    private synchronized void inquireSnapshot(UnitDelivery2 unit, OBOOrderBookController receiver) {
        StringBuilder buff;

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Calling inquire Message Info <").append(unit).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        String marketID = unit.delivery.getMarketID();
        if (! ServiceRequestEncoder.isRegistered(marketID)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Market <").append(marketID);
            buff.append("> is not configured on BUS. ");
            buff.append("Exit without sendind inquire snapshot");
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // Emptied before sending so the chunks gathered by onToInquireData belong only to this
        // inquiry.
        owner.inquireToData.clear();
        ToolIdentifier inquireId = unit.toolIdentifier.copy();
        // The copied identifier is re-stamped with the current counter rather than the value
        // stored at subscription time.
        inquireId.setProperty(TOInqId_prop, String.valueOf(owner.reqTOID));
        String className = DictionaryListener.TO_CLASS;
        String sClassName = inquireId.getProperty(className_prop);
        Delivery key = new Delivery();
        key.setMarketID(marketID);
        key.setServiceID("300");
        InquireMessage inquireData = new InquireMessage(inquireId, new String[]{className, sClassName}, false, false);
        inquireData.setDelivery(key);

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Sending inquireSnapshot request <").append(inquireData);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        owner.listener.send(receiver, inquireData);
    }

    /**
     * Same pattern as inquireSnapshot but for the ConfigInstrument feed: the inquiry carries the
     * current owner.reqRTFID under RTFID and the stored filter string as its second class
     * argument.
     */
    private synchronized void inquireRtfSnapshot(UnitDelivery2 unit, OBOOrderBookController receiver) {
        StringBuilder buff;

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Calling inquire Message Info <").append(unit).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        String marketID = unit.delivery.getMarketID();
        if (! ServiceRequestEncoder.isRegistered(marketID)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Market <").append(marketID);
            buff.append("> is not configured on BUS. ");
            buff.append("Exit without sendind inquire snapshot");
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // The unit's identifier is copied so the stamp does not change the stored rTFInfo.
        ToolIdentifier inquireId = unit.toolIdentifier.copy();
        inquireId.setProperty(InqId_prop, String.valueOf(owner.reqRTFID));
        String className = "ConfigInstrument";
        String sClassName = inquireId.getProperty(className_prop);
        Delivery key = new Delivery();
        key.setMarketID(marketID);
        key.setServiceID("300");
        InquireMessage inquireData = new InquireMessage(inquireId, new String[]{className, sClassName}, false, false);
        inquireData.setDelivery(key);

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Sending inquireSnapshot request <").append(inquireData);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        owner.listener.send(receiver, inquireData);
    }

    /**
     * Inquiry for the order book snapshot, tagged with reqID. The stored filter is split on ';'
     * and re-encoded for the market. On an encoding failure the stack trace is printed, no
     * inquiry is sent, and the loop is re-enabled.
     */
    private synchronized void inquireToSnapshot(UnitDelivery2 unit, OBOOrderBookController receiver) {
        // Called when the book connection comes up. It sends the inquiry whose last reply, handled
        // in onSnapshotInquireData, re-enables the loop.
        StringBuilder buff;

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Calling inquire Message Info <").append(unit).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        String marketID = unit.delivery.getMarketID();
        if (! ServiceRequestEncoder.isRegistered(marketID)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireSnapshot. ");
            buff.append("Market <").append(marketID);
            buff.append("> is not configured on BUS. ");
            buff.append("Exit without sendind inquire snapshot");
            owner.listener.log(Level.SEVERE, buff.toString());
            // The loop was disabled when the switch began; without re-enabling and waking it here,
            // the loop would keep waiting with enabled false because no inquiry reply will arrive.
            setEnabled(true);
            wakeUp();
            return;
        }

        ToolIdentifier inquireId = unit.toolIdentifier.copy();
        inquireId.setProperty(SubId_prop, String.valueOf(owner.reqID));
        String className = DictionaryListener.BOOK_CLASS;
        String sClassName = inquireId.getProperty(className_prop);
        try {
            // The filter stored under CL at subscribe time is parsed into properties using ';' and
            // turned into market-specific codes for the book class; a RequestException lands in
            // the catch below.
            String mktCodes = ServiceRequestEncoder.applyMarketFields(marketID, PropertyParser.parse(sClassName, ';'), false, className);
            StringBuilder code = new StringBuilder(mktCodes);
            Delivery key = new Delivery();
            key.setMarketID(marketID);
            key.setServiceID("300");
            InquireMessage inquireData = new InquireMessage(inquireId, new String[]{className, code.toString()}, false, false);
            inquireData.setDelivery(key);

            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":inquireSnapshot. ");
                buff.append("Sending inquireSnapshot request <").append(inquireData);
                buff.append("> to listener <").append(owner.listener).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            owner.listener.send(receiver, inquireData);
        }
        catch (RequestException e) {
            e.printStackTrace();
            // Same recovery as the unregistered-market case: the loop is released so a later
            // instrument change can still be processed.
            setEnabled(true);
            wakeUp();
        }
    }


    /**
     * Sends six subscriptions for instrument: order book, FixSummary, FixInstrStatus,
     * FixMktPrices, ConfigInstrument and the TO_CLASS variant. Each one first increments its own
     * counter on owner and stamps the new value into a fresh copy of owner.getUnit(), so replies
     * tagged with an older value are rejected by the handlers. A UnitDelivery2 for each is kept
     * for unsubscribe and connection matching. The enabled flag is left false on the success path;
     * it is restored when the book snapshot completes or an inquiry fails.
     */
    private synchronized void subscribe(Instrument instrument, OBOOrderBookController receiver) {
        StringBuilder buff;

        // A null instrument means "subscribe to nothing": all records are cleared, the loop is
        // re-enabled and the view title prefix is blanked, with no request sent.
        if (instrument == null) {
            if (owner.listener.isLog(Level.WARNING)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":subscribe. ");
                buff.append("Instrument is null");
                owner.listener.log(Level.WARNING, buff.toString());
            }
            setEnabled(true);
            subscribedInstrument = null;
            messageInfo = null;
            FixSummaryInfo = null;
            FixInstrStatusInfo = null;
            FixMktPricesInfo = null;
            rTFInfo = null;
            toRTFInfo = null;
            if (owner.view != null) owner.view.setTitlePrefix("");
            return;
        }
        // Re-subscribing the same instrument sends nothing; the loop is simply re-enabled so it
        // can pick up the next change.
        if (instrument.equals(subscribedInstrument)) {
            if (owner.listener.isLog(Level.WARNING)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":subscribe. ");
                buff.append("Instrument <").append(instrument);
                buff.append("> is equal to last subscribed instrument <");
                buff.append(subscribedInstrument).append('>');
                owner.listener.log(Level.WARNING, buff.toString());
            }
            setEnabled(true);
            return;
        }
        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":subscribe. ");
            buff.append("Calling subscribe: Instrument <").append(instrument).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        /* Subscribe order book class */
        ToolIdentifier bookId = owner.getUnit().copy();
        String num = instrument.getMarket().marketName;
        String subnum = instrument.getMarket().subMarketName;
        String insId = instrument.getProperty("InstrumentID");

        // Incrementing before stamping makes every reply to earlier book requests (including ones
        // in flight for the previous instrument) compare unequal to owner.reqID.
        owner.reqID++;
        // OBJ_ID is built from this object's hash code, the market name, the instrument's string
        // form and the request ID, separated by single backslashes. For hash code 12345, market
        // MKT, instrument XYZ and reqID 7 it is 12345\MKT\XYZ\7; onConnectionState compares
        // connection events against this value.
        bookId.setProperty("OBJ_ID", String.valueOf(hashCode()) + '\\' + num + '\\'+ instrument + '\\' + owner.reqID);

        bookId.setProperty(SubId_prop, String.valueOf(owner.reqID));//Setting the Subscription ID in Tool Identifier

        // The book request uses a delivery with service "20", unlike the other five feeds which
        // use "300".
        Delivery key = new Delivery("20", num, null);
        String className = new StringBuffer().append("InstrumentID").append(Constants.KEY_SEPARATOR).append(insId)
                                             .append(Constants.ENTRY_SEPARATOR).append("GKDisseminator").append(Constants.KEY_SEPARATOR)
                                             .append(num).append(Constants.ENTRY_SEPARATOR).toString();
        bookId.setProperty(className_prop, className);
        bookId.setProperty("Market", num);
        bookId.setProperty("SubMarketEx", subnum);

        // The book, TO data and section 0 are cleared before the new subscription goes out, so
        // nothing from the previous instrument is shown alongside the new one.
        owner.clearBook();
        owner.clearToData();
        owner.clearSection(0);
        SubscribeMessage subscription = new SubscribeMessage(bookId, new String[]{DictionaryListener.BOOK_CLASS, className, String.valueOf(Constants.SUBSCRIBE_MODE)});
        // No snapshot is requested with the book subscription; the book snapshot is fetched by
        // inquireToSnapshot when the book connection reports CONNECTION_UP.
        subscription.setSnapshot(false);

        subscription.setDelivery(key);

        // Both are recorded before sending, so any callback that runs once this method releases
        // the monitor finds the new book record and instrument in place.
        subscribedInstrument = instrument;
        messageInfo = new UnitDelivery2(bookId, key);

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":subscribe. ");
            buff.append("Sending subscribe request <").append(subscription);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        // Every request in this method is sent with the receiver passed in, which processLoop and
        // onUnsubscribeResponse both give as owner.
        owner.listener.send(receiver, subscription);

        /*************************************/
        /**** Subscribe FixSummary class *****/
        /*************************************/
        ToolIdentifier FixSummaryId = owner.getUnit().copy();
        // Each feed has its own counter, so a stale FixSummary reply is detected independently of
        // the book's reqID.
        owner.reqFIXID++;
        FixSummaryId.setProperty("OBJ_ID", new StringBuilder().append(hashCode()).append("\\")
                                                              .append(num).append('\\').append(instrument)
                                                              .append("\\FIX").append("\\").append(owner.reqFIXID)
                                                              .toString());
        FixSummaryId.setProperty(FIXSubId_prop, String.valueOf(owner.reqFIXID));//Setting the Subscription ID in Tool Identifier

        Delivery key1 = new Delivery("300", num, null);
        // The filter is a sequence of key/value entries joined with Constants.KEY_SEPARATOR and
        // terminated by Constants.ENTRY_SEPARATOR, naming the instrument's Symbol under key 55,
        // the service, BusSnapshot Y, the market, IsRealTime N and the SubMarketEx.
        String className1 = new StringBuffer().append("55").append(Constants.KEY_SEPARATOR).append(instrument.getProperty("Symbol"))
                                              .append(Constants.ENTRY_SEPARATOR).append(GuiConstants.SERVICE_ID_KEY).append(Constants.KEY_SEPARATOR).append("300")
                                              .append(Constants.ENTRY_SEPARATOR).append("BusSnapshot").append(Constants.KEY_SEPARATOR)
                                              .append("Y").append(Constants.ENTRY_SEPARATOR).append("Market").append(Constants.KEY_SEPARATOR)
                                              .append(num).append(Constants.ENTRY_SEPARATOR).append("IsRealTime").append(Constants.KEY_SEPARATOR)
                                              .append("N").append(Constants.ENTRY_SEPARATOR).append("SubMarketEx").append(Constants.KEY_SEPARATOR)
                                              .append(instrument.getProperty("SubMarketEx")).append(Constants.ENTRY_SEPARATOR).toString();
        FixSummaryId.setProperty(className_prop, className1);
        FixSummaryId.setProperty("Market", num);
        SubscribeMessage subscription1 = new SubscribeMessage(FixSummaryId, new String[]{"FixSummary", className1, String.valueOf(Constants.SUBSCRIBE_MODE)});
        // Unlike the book, this subscription asks for a snapshot, so its data arrives through
        // onSubscribeData without a separate inquiry.
        subscription1.setSnapshot(true);
        subscription1.setDelivery(key1);
        FixSummaryInfo = new UnitDelivery2(FixSummaryId, key1);

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":subscribe. ");
            buff.append("Sending subscribe request <").append(subscription1);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        owner.listener.send(receiver, subscription1);


        /*********************************************/
        /**** Subscribe FixInstrStatus class *********/
        /*********************************************/
        ToolIdentifier FixInstrStatusId = owner.getUnit().copy();
        owner.reqSTATUSID++;
        FixInstrStatusId.setProperty("OBJ_ID", new StringBuilder().append(hashCode()).append("\\")
                                                                  .append(num).append('\\').append(instrument)
                                                                  .append("\\STATUS").append("\\").append(owner.reqSTATUSID)
                                                                  .toString());
        FixInstrStatusId.setProperty(INSTRSTATUSSubId_prop, String.valueOf(owner.reqSTATUSID));//Setting the Subscription ID in Tool Identifier

        Delivery key2 = new Delivery("300", num, null);
        // Same filter as FixSummary except that the IsRealTime entry is left out.
        String className2 = new StringBuffer().append("55").append(Constants.KEY_SEPARATOR).append(instrument.getProperty("Symbol"))
                                              .append(Constants.ENTRY_SEPARATOR).append(GuiConstants.SERVICE_ID_KEY).append(Constants.KEY_SEPARATOR).append("300")
                                              .append(Constants.ENTRY_SEPARATOR).append("BusSnapshot").append(Constants.KEY_SEPARATOR)
                                              .append("Y").append(Constants.ENTRY_SEPARATOR).append("Market").append(Constants.KEY_SEPARATOR)
                                              .append(num).append(Constants.ENTRY_SEPARATOR).append("SubMarketEx").append(Constants.KEY_SEPARATOR)
                                              .append(instrument.getProperty("SubMarketEx")).append(Constants.ENTRY_SEPARATOR).toString();
        FixInstrStatusId.setProperty(className_prop, className2);
        FixInstrStatusId.setProperty("Market", num);
        SubscribeMessage subscription2 = new SubscribeMessage(FixInstrStatusId, new String[]{"FixInstrStatus", className2, String.valueOf(Constants.SUBSCRIBE_MODE)});
        subscription2.setSnapshot(true);
        subscription2.setDelivery(key2);
        FixInstrStatusInfo = new UnitDelivery2(FixInstrStatusId, key2);

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":subscribe. ");
            buff.append("Sending subscribe request <").append(subscription2);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        owner.listener.send(receiver, subscription2);


        /*********************************************/
        /**** Subscribe FixMktPrices class ***********/
        /*********************************************/
        ToolIdentifier FixMktPricesId = owner.getUnit().copy();
        owner.reqMktPrcsID++;
        FixMktPricesId.setProperty("OBJ_ID", new StringBuilder().append(hashCode()).append("\\")
                                                                .append(num).append('\\').append(instrument)
                                                                .append("\\MKTPRICES").append("\\").append(owner.reqMktPrcsID)
                                                                .toString());
        FixMktPricesId.setProperty(MKTPRICESSubId_prop, String.valueOf(owner.reqMktPrcsID));//Setting the Subscription ID in Tool Identifier

        // The FixMktPrices request reuses the FixInstrStatus filter shape with its own counter and
        // OBJ_ID suffix.
        Delivery key3 = new Delivery("300", num, null);
        String className3 = new StringBuffer().append("55").append(Constants.KEY_SEPARATOR).append(instrument.getProperty("Symbol"))
                                              .append(Constants.ENTRY_SEPARATOR).append(GuiConstants.SERVICE_ID_KEY).append(Constants.KEY_SEPARATOR).append("300")
                                              .append(Constants.ENTRY_SEPARATOR).append("BusSnapshot").append(Constants.KEY_SEPARATOR)
                                              .append("Y").append(Constants.ENTRY_SEPARATOR).append("Market").append(Constants.KEY_SEPARATOR)
                                              .append(num).append(Constants.ENTRY_SEPARATOR).append("SubMarketEx").append(Constants.KEY_SEPARATOR)
                                              .append(instrument.getProperty("SubMarketEx")).append(Constants.ENTRY_SEPARATOR).toString();
        FixMktPricesId.setProperty(className_prop, className3);
        FixMktPricesId.setProperty("Market", num);
        SubscribeMessage subscription3 = new SubscribeMessage(FixMktPricesId, new String[]{"FixMktPrices", className3, String.valueOf(Constants.SUBSCRIBE_MODE)});
        subscription3.setSnapshot(true);
        subscription3.setDelivery(key3);
        FixMktPricesInfo = new UnitDelivery2(FixMktPricesId, key3);

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":subscribe. ");
            buff.append("Sending subscribe request <").append(subscription3);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        owner.listener.send(receiver, subscription3);

        /*********************************************/
        /*** Subscribe ConfigInstrument class *********/
        /*********************************************/
        ToolIdentifier rTFId = owner.getUnit().copy();
        // RTFID is both the subscription stamp here and the inquiry stamp in inquireRtfSnapshot,
        // which copies this identifier.
        owner.reqRTFID++;
        rTFId.setProperty("OBJ_ID", new StringBuilder().append(hashCode()).append("\\")
                                                       .append(num).append('\\').append(instrument)
                                                       .append("\\RTF").append("\\").append(owner.reqRTFID)
                                                       .toString());
        rTFId.setProperty(InqId_prop, String.valueOf(owner.reqRTFID));//Setting the Instrument Inquiry ID in Tool Identifier

        // The ConfigInstrument filter names the Symbol as InstrumentCode and prefixes the
        // SubMarketEx value with "RTF-"; BusSnapshot is N, so its snapshot is fetched by
        // inquireRtfSnapshot on CONNECTION_UP.
        Delivery key4 = new Delivery("300", num, null);
        String className4 = new StringBuffer().append("InstrumentCode").append(Constants.KEY_SEPARATOR).append(instrument.getProperty("Symbol"))
                                              .append(Constants.ENTRY_SEPARATOR).append("Market").append(Constants.KEY_SEPARATOR).append(num)
                                              .append(Constants.ENTRY_SEPARATOR).append("BusSnapshot").append(Constants.KEY_SEPARATOR)
                                              .append("N").append(Constants.ENTRY_SEPARATOR).append("SubMarketEx").append(Constants.KEY_SEPARATOR)
                                              .append("RTF-").append(instrument.getProperty("SubMarketEx"))
                                              .append(Constants.ENTRY_SEPARATOR).toString();
        rTFId.setProperty(className_prop, className4);
        rTFId.setProperty("Market", num);
        SubscribeMessage subscription4 = new SubscribeMessage(rTFId, new String[]{"ConfigInstrument", className4, String.valueOf(Constants.SUBSCRIBE_MODE)});
        // No snapshot here; rtfsnapshot buffering in the controller covers the gap until the
        // inquiry reply is applied.
        subscription4.setSnapshot(false);
        subscription4.setDelivery(key4);
        rTFInfo = new UnitDelivery2(rTFId, key4);

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":subscribe. ");
            buff.append("Sending subscribe request <").append(subscription4);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        owner.listener.send(receiver, subscription4);

        /*********************************************/
        /*** Subscribe TO ConfigInstrument class *********/
        /*********************************************/
        ToolIdentifier toRTFId = owner.getUnit().copy();
        // The TO_CLASS feed uses the same filter text as the ConfigInstrument feed but its own
        // counter and TOID stamp.
        owner.reqTOID++;
        toRTFId.setProperty("OBJ_ID", new StringBuilder().append(hashCode()).append("\\")
                                                         .append(num).append('\\').append(instrument)
                                                         .append("\\TORTF").append("\\").append(owner.reqTOID)
                                                         .toString());
        toRTFId.setProperty(TOInqId_prop, String.valueOf(owner.reqTOID));//Setting the Instrument Inquiry ID in Tool Identifier

        Delivery key5 = new Delivery("300", num, null);
        String className5 = new StringBuffer().append("InstrumentCode").append(Constants.KEY_SEPARATOR).append(instrument.getProperty("Symbol"))
                                              .append(Constants.ENTRY_SEPARATOR).append("Market").append(Constants.KEY_SEPARATOR).append(num)
                                              .append(Constants.ENTRY_SEPARATOR).append("BusSnapshot").append(Constants.KEY_SEPARATOR)
                                              .append("N").append(Constants.ENTRY_SEPARATOR).append("SubMarketEx").append(Constants.KEY_SEPARATOR)
                                              .append("RTF-").append(instrument.getProperty("SubMarketEx"))
                                              .append(Constants.ENTRY_SEPARATOR).toString();
        toRTFId.setProperty(className_prop, className5);
        toRTFId.setProperty("Market", num);
        // SubMarketEx is set on this identifier, so onToInquireData and onToSubscribeData can read
        // it back from the reply unit when applying TO updates.
        toRTFId.setProperty("SubMarketEx", subnum);
        // Sent under DictionaryListener.TO_CLASS rather than "ConfigInstrument", which is how
        // onSubscribeResponse, onInquireData and onSubscribeData tell the two feeds apart.
        SubscribeMessage subscription5 = new SubscribeMessage(toRTFId, new String[]{DictionaryListener.TO_CLASS, className5, String.valueOf(Constants.SUBSCRIBE_MODE)});
        subscription5.setSnapshot(false);
        subscription5.setDelivery(key5);
        toRTFInfo = new UnitDelivery2(toRTFId, key5);
        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":subscribe. ");
            buff.append("Sending subscribe request <").append(subscription5);
            buff.append("> to listener <").append(owner.listener).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        owner.listener.send(receiver, subscription5);
    }

    /**
     * Sends one UnsubscribeMessage for each stored record that is non-null, reusing the identifier
     * and delivery recorded at subscribe time, and clears each record right after its request is
     * sent. Calling it twice sends nothing the second time. It clears subscribedInstrument but
     * leaves pendingInstrument, which onUnsubscribeResponse subscribes next.
     */
    synchronized final void unsubscribe(DataComponent receiver) {
        StringBuilder buff;

        // The book record is the one whose reply matters: onUnsubscribeResponse acts only on
        // notifications carrying the REF property equal to owner.reqID.
        if (messageInfo != null) {
            UnitDelivery2 snapshotInfo = messageInfo;
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Calling unsubscribe: MessageInfo <");
                buff.append(snapshotInfo).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            UnsubscribeMessage subscription = new UnsubscribeMessage(snapshotInfo.toolIdentifier);

            subscription.setDelivery(snapshotInfo.delivery);

            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Sending unsubscribe request <").append(subscription);
                buff.append("> to listener <").append(owner.listener).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            owner.listener.send(receiver, subscription);
            // Clearing messageInfo is what lets processLoop take the subscribe branch on a later
            // pass.
            messageInfo = null;
        }

        if (FixSummaryInfo != null) {
            UnitDelivery2 FixsummaryInfo = FixSummaryInfo;
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Calling unsubscribe: MessageInfo <");
                buff.append(FixsummaryInfo).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            UnsubscribeMessage subscription = new UnsubscribeMessage(FixsummaryInfo.toolIdentifier);

            subscription.setDelivery(FixsummaryInfo.delivery);

            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Sending unsubscribe request <").append(subscription);
                buff.append("> to listener <").append(owner.listener).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            owner.listener.send(receiver, subscription);
            FixSummaryInfo = null;
        }
        if (FixMktPricesInfo != null) {
            UnitDelivery2 FixMktPricesInfo1 = FixMktPricesInfo;
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Calling unsubscribe: MessageInfo <");
                buff.append(FixMktPricesInfo1).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            UnsubscribeMessage subscription = new UnsubscribeMessage(FixMktPricesInfo1.toolIdentifier);

            subscription.setDelivery(FixMktPricesInfo1.delivery);

            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Sending unsubscribe request <").append(subscription);
                buff.append("> to listener <").append(owner.listener).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            owner.listener.send(receiver, subscription);
            FixMktPricesInfo = null;
        }
        if (FixInstrStatusInfo != null) {
            UnitDelivery2 FixInstrStatusInfo1 = FixInstrStatusInfo;
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Calling unsubscribe: MessageInfo <");
                buff.append(FixInstrStatusInfo1).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            UnsubscribeMessage subscription = new UnsubscribeMessage(FixInstrStatusInfo1.toolIdentifier);

            subscription.setDelivery(FixInstrStatusInfo1.delivery);

            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Sending unsubscribe request <").append(subscription);
                buff.append("> to listener <").append(owner.listener).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            owner.listener.send(receiver, subscription);
            FixInstrStatusInfo = null;
        }

        if (rTFInfo != null) {
            UnitDelivery2 rTFInfo1 = rTFInfo;
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Calling unsubscribe: MessageInfo <");
                buff.append(rTFInfo1).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            UnsubscribeMessage subscription = new UnsubscribeMessage(rTFInfo1.toolIdentifier);

            subscription.setDelivery(rTFInfo1.delivery);

            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Sending unsubscribe request <").append(subscription);
                buff.append("> to listener <").append(owner.listener).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            owner.listener.send(receiver, subscription);
            rTFInfo = null;
        }


        if (toRTFInfo != null) {
            UnitDelivery2 toRTFInfo1 = toRTFInfo;
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Calling unsubscribe: MessageInfo <");
                buff.append(toRTFInfo1).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            UnsubscribeMessage subscription = new UnsubscribeMessage(toRTFInfo1.toolIdentifier);

            subscription.setDelivery(toRTFInfo1.delivery);

            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":unsubscribe. ");
                buff.append("Sending unsubscribe request <").append(subscription);
                buff.append("> to listener <").append(owner.listener).append('>');
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            owner.listener.send(receiver, subscription);
            toRTFInfo = null;
        }
        // After this, subscribedInstrument is null; with enabled false the loop does not act on
        // the mismatch until a callback re-enables it.
        subscribedInstrument = null;
    }

    /**
     * Routes a subscribe reply by class name; both the plain and the "_R" names are accepted for
     * each feed, and any class not matched falls through to the order book handler.
     */
    public synchronized void onSubscribeResponse(String subscriptionId, Delivery srvKey, ToolIdentifier bookId, boolean success) {

        //Subscribe ConfigInstrument
        if (subscriptionId.equals("ConfigInstrument") || subscriptionId.equals("ConfigInstrument_R")) {
            // The ConfigInstrument handler resets RTF buffering before checking the ID.
            handleRtfSubscribeResponse(bookId, success);
        }

        //Subscribe TO
        else if (subscriptionId.equals(DictionaryListener.TO_CLASS) || subscriptionId.equals(DictionaryListener.TO_CLASS_R)) {
            handleToSubscribeResponse(bookId, success);
        }

        //Subscribe FixSummary
        else if (subscriptionId.equals("FixSummary") || subscriptionId.equals("FixSummary_R")) {
            // The Fix feeds only validate the stamped ID and log a failure; they keep no buffering
            // state here.
            double nFixId = Double.parseDouble(bookId.getProperty(FIXSubId_prop));
            if (nFixId != owner.reqFIXID) {
                StringBuilder buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":subscribeResponse ");
                buff.append("Received SubID:").append(nFixId).append("!= ");
                buff.append("Current SUB ID <").append(owner.reqFIXID).append('>');
                owner.listener.log(Level.SEVERE, buff.toString());
                return;
            }
            if (!success) {
                StringBuilder buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":subscribeResponse ");
                buff.append("failed SUB ID <").append(owner.reqFIXID).append(">, unit <");
                buff.append(bookId).append("> ");
                owner.listener.log(Level.SEVERE, buff.toString());
            }
        }

        //Subscribe FixInstrStatus
        else if (subscriptionId.equals("FixInstrStatus") || subscriptionId.equals("FixInstrStatus_R")) {
            double nInstrStatusId = Double.parseDouble(bookId.getProperty(INSTRSTATUSSubId_prop));
            if (nInstrStatusId != owner.reqSTATUSID) {
                StringBuilder buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":subscribeResponse ");
                buff.append("Received SubID:").append(nInstrStatusId).append("!= ");
                buff.append("Current SUB ID <").append(owner.reqSTATUSID).append('>');
                owner.listener.log(Level.SEVERE, buff.toString());
                return;
            }
            if (!success) {
                StringBuilder buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":subscribeResponse ");
                buff.append("failed SUB ID <").append(owner.reqSTATUSID).append(">, unit <");
                buff.append(bookId).append("> ");
                owner.listener.log(Level.SEVERE, buff.toString());
            }
        }

        //Subscribe FixMktPrices
        else if (subscriptionId.equals("FixMktPrices") || subscriptionId.equals("FixMktPrices_R")) {
            double nMktPricesId = Double.parseDouble(bookId.getProperty(MKTPRICESSubId_prop));
            if (nMktPricesId != owner.reqMktPrcsID) {
                StringBuilder buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":subscribeResponse ");
                buff.append("Received SubID:").append(nMktPricesId).append("!= ");
                buff.append("Current SUB ID <").append(owner.reqMktPrcsID).append('>');
                owner.listener.log(Level.SEVERE, buff.toString());
                return;
            }
            if (!success) {
                StringBuilder buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":subscribeResponse ");
                buff.append("failed SUB ID <").append(owner.reqMktPrcsID).append(">, unit <");
                buff.append(bookId).append("> ");
                owner.listener.log(Level.SEVERE, buff.toString());
            }
        }

        //Orderbook Subscribe
        else {
            // Includes the book class itself and any class name not matched above.
            handleSnapshotSubscribeResponse(bookId, success);
        }
    }

    /**
     * Starts TO buffering: sequence floor zero, tosnapshot true and an empty buffer, so live TO
     * updates are queued until onToInquireData applies the inquiry result. This reset runs before
     * the ID check, so a reply for an older TOID also clears the buffer.
     */
    private void handleToSubscribeResponse(ToolIdentifier bookId, boolean success) {
        //remove initial TO data
        owner.inquireToSeqNo = 0.0;
        // While true, onToSubscribeData queues updates in subscribeToData instead of applying
        // them.
        owner.tosnapshot = true;
        owner.subscribeToData.clear();

        // A mismatch means the reply belongs to a superseded subscription; it is logged and
        // ignored beyond the reset above.
        double nSub = Double.parseDouble(bookId.getProperty(TOInqId_prop));
        if (nSub != owner.reqTOID) {
            StringBuilder buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":subscribeResponse ");
            buff.append("Received SubID:").append(nSub).append("!= ");
            buff.append("Current SUB ID <").append(owner.reqTOID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }
        if (!success) {
            StringBuilder buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":subscribeResponse ");
            buff.append("failed SUB ID <").append(owner.reqTOID).append(">, unit <");
            buff.append(bookId).append("> ");
            owner.listener.log(Level.SEVERE, buff.toString());
        }
    }

    /**
     * RTF counterpart of handleToSubscribeResponse: resets inquireRtfSeqNo, turns rtfsnapshot on
     * and empties subscribeRtfData before comparing RTFID with owner.reqRTFID.
     */
    private void handleRtfSubscribeResponse(ToolIdentifier bookId, boolean success) {
        //remove initial RTF data
        owner.inquireRtfSeqNo = 0.0;
        owner.rtfsnapshot = true;
        owner.subscribeRtfData.clear();

        double nSub = Double.parseDouble(bookId.getProperty(InqId_prop));
        if (nSub != owner.reqRTFID) {
            StringBuilder buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":subscribeResponse ");
            buff.append("Received SubID:").append(nSub).append("!= ");
            buff.append("Current SUB ID <").append(owner.reqRTFID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }
        if (!success) {
            StringBuilder buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":subscribeResponse ");
            buff.append("failed SUB ID <").append(owner.reqRTFID).append(">, unit <");
            buff.append(bookId).append("> ");
            owner.listener.log(Level.SEVERE, buff.toString());
        }
    }

    /**
     * Book counterpart: also empties the inquireData buffer in which onSnapshotInquireData
     * accumulates snapshot chunks, so a fresh inquiry starts from nothing. The reset runs before
     * the REF check.
     */
    private void handleSnapshotSubscribeResponse(ToolIdentifier bookId, boolean success) {
        //remove initial snapshot
        owner.inquireSeqNo = 0.0;
        owner.snapshot = true;
        owner.subscribeData.clear();
        // inquireData is a character buffer; it is emptied by deleting its whole range rather than
        // by clear().
        int size = owner.inquireData.length();
        if (size > 0) owner.inquireData.delete(0, size);

        // owner.reqID is read here as the current value; subscribe incremented it before the
        // stamped request was sent.
        double nReqID = Double.parseDouble(bookId.getProperty(SubId_prop));
        if (nReqID != owner.reqID) {
            StringBuilder buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":subscribeResponse ");
            buff.append("Received SubID:").append(nReqID).append("!= ");
            buff.append("Current SUB ID <").append(owner.reqID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        if (!success) {
            StringBuilder buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":subscribeResponse ");
            buff.append("failed SUB ID <").append(owner.reqID).append(">, unit <");
            buff.append(bookId).append("> ");
            owner.listener.log(Level.SEVERE, buff.toString());
        }
    }

    /**
     * Second half of an instrument switch: once the book unsubscribe for the current reqID is
     * confirmed, subscribe is called for whatever pendingInstrument holds at that moment, which
     * may be newer than the value that started the switch.
     */
    public synchronized void onUnsubscribeResponse(UnsubscribeMessageNotify notifyMessage) {
        StringBuilder buff;

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":unsubscribeResponse. ").append(notifyMessage);
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        ToolIdentifier info = notifyMessage.getUnit();
        String strSeqnb = info.getProperty(SubId_prop);
        // Notifications for the Fix and ConfigInstrument feeds carry no REF property (unless the
        // base unit has one) and stop here, so only the book unsubscribe drives the next
        // subscribe.
        if (strSeqnb == null) return;
        if (strSeqnb.length() == 0) return;
        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":unsubscribeResponse. ");
            buff.append("MessageInfo <").append(messageInfo);
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        // Checked against owner.reqID, which is still the value of the instrument being left
        // because subscribe has not run yet.
        double nUnsubID = Double.parseDouble(strSeqnb);
        if (nUnsubID != owner.reqID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":unsubscribeResponse ");
            buff.append("Received SubID:").append(nUnsubID).append("!= ");
            buff.append("Current SUB ID <").append(owner.reqID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }
        // The subscribe below runs whether or not the unsubscribe succeeded; a failure is only
        // logged afterwards.
        boolean reset = notifyMessage.isResult();

        //when unsubscribe is completed then subscribe to new instrument
        subscribe(pendingInstrument, owner);

        // owner.reqID is logged after subscribe has run, so the number shown is the new
        // subscription's ID.
        if (!reset) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":unsubscribeResponse ");
            buff.append("failed SUB ID <").append(owner.reqID).append(">, unit <");
            buff.append(owner.getUnit()).append("> ");
            owner.listener.log(Level.SEVERE, buff.toString());
        }
    }


    /**
     * Does not immediately set an instrument but returns a boolean which tells
     * whether a new instrument has been set. If this method returns false,
     * it simply means that the already set instrument is equal to the given
     * instrument and nothing is changed.
     */
    public boolean setInstrument(Instrument instrument) {
        // A null pending instrument never matches, so passing null twice returns true both times.
        if (pendingInstrument != null) {
            if (pendingInstrument.equals(instrument)) {
                return false;
            }
        }

        // Written without the monitor; wakeUp below takes it, so the loop sees the new value when
        // it re-evaluates.
        pendingInstrument = instrument;

        // If the loop is disabled mid-switch, the notification wakes it but it just waits again;
        // the pending value is used when the switch completes.
        wakeUp();

        return true;
    }

    /**
     * Handles connection state changes of the subscription identified by its OBJ_ID.
     */
    public synchronized void onConnectionState(String state, String connectionState) {
        //ORDERBOOK
        if (messageInfo != null && messageInfo.toolIdentifier.getProperty("OBJ_ID").equals(state)) {
            // A crash or server-down clears the book, sets book state 0 and restarts buffering
            // with an empty snapshot buffer; no inquiry is sent until CONNECTION_UP.
            if (connectionState.equals("CONNECTION_CRASH") || connectionState.equals("GK_SERVER_DOWN")) {
                owner.clearBook();
                owner.setBookState(0);

                owner.inquireSeqNo = 0.0;
                owner.snapshot = true;
                owner.subscribeData.clear();
                int size = owner.inquireData.length();
                if (size > 0) owner.inquireData.delete(0, size);
            } else if (connectionState.equals("CONNECTION_DOWN")) {
                owner.clearBook();
                owner.setBookState(1);

                owner.inquireSeqNo = 0.0;
                owner.snapshot = true;
                owner.subscribeData.clear();
                int size = owner.inquireData.length();
                if (size > 0) owner.inquireData.delete(0, size);
            } else if (connectionState.equals("CONNECTION_UP")) {

                // On reconnect the book keeps its contents until the snapshot's last reply, which
                // clears and rebuilds it in onSnapshotInquireData; buffering is switched on first
                // so live updates received meanwhile are queued.
                owner.setBookState(2);
                owner.inquireSeqNo = 0.0;
                owner.snapshot = true;
                owner.subscribeData.clear();
                // The inquiry is stamped with the current reqID; its completion (or a failure) is
                // what re-enables the loop after a switch.
                inquireToSnapshot(messageInfo, owner);

            }
        }


        //FIX FixSummary
        if (FixSummaryInfo != null && FixSummaryInfo.toolIdentifier.getProperty("OBJ_ID").equals(state)) {
            // FixSummary data comes with its own snapshot, so the handler only clears section 2
            // and updates that section's feed state; nothing is re-requested.
            if (connectionState.equals("CONNECTION_CRASH") || connectionState.equals("GK_SERVER_DOWN")) {
                owner.clearSection(2);
                owner.setFeedState(0, 2);
            } else if (connectionState.equals("CONNECTION_DOWN")) {
                owner.clearSection(2);
                owner.setFeedState(1, 2);
            } else if (connectionState.equals("CONNECTION_UP")) {
                owner.setFeedState(2, 2);
            }
        }

        //ConfigInstrument
        if (rTFInfo != null && rTFInfo.toolIdentifier.getProperty("OBJ_ID").equals(state)) {
            // Only the book, FixSummary and the two ConfigInstrument feeds are matched by OBJ_ID
            // in this method. Each check is independent, so the order of the blocks does not
            // matter.
            if (connectionState.equals("CONNECTION_CRASH") || connectionState.equals("GK_SERVER_DOWN")) {
                owner.clearSection(1);
                owner.setFeedState(0, 1);

                owner.inquireRtfSeqNo = 0.0;
                owner.rtfsnapshot = true;
                owner.subscribeRtfData.clear();

            } else if (connectionState.equals("CONNECTION_DOWN")) {
                owner.clearSection(1);
                owner.setFeedState(1, 1);

                owner.inquireRtfSeqNo = 0.0;
                owner.rtfsnapshot = true;
                owner.subscribeRtfData.clear();

            } else if (connectionState.equals("CONNECTION_UP")) {
                // The RTF snapshot is re-inquired on reconnect, after buffering is restarted so no
                // live update is lost or applied twice.
                owner.setFeedState(2, 1);
                owner.inquireRtfSeqNo = 0.0;
                owner.rtfsnapshot = true;
                owner.subscribeRtfData.clear();
                // Passes the stored record; inquireRtfSnapshot copies its identifier and re-stamps
                // it with the current RTFID.
                inquireRtfSnapshot(rTFInfo, owner);

            }
        }

        //TO ConfigInstrument
        if (toRTFInfo != null && toRTFInfo.toolIdentifier.getProperty("OBJ_ID").equals(state)) {
            // For the TO feed, disconnects also empty inquireToData so a partially received
            // inquiry is not applied later.
            if (connectionState.equals("CONNECTION_CRASH") || connectionState.equals("GK_SERVER_DOWN")) {
                owner.clearToData();
                owner.setToState(0);

                owner.inquireToSeqNo = 0.0;
                owner.tosnapshot = true;
                owner.subscribeToData.clear();
                owner.inquireToData.clear();

            } else if (connectionState.equals("CONNECTION_DOWN")) {
                owner.clearToData();
                owner.setToState(1);

                owner.inquireToSeqNo = 0.0;
                owner.tosnapshot = true;
                owner.subscribeToData.clear();
                owner.inquireToData.clear();

            } else if (connectionState.equals("CONNECTION_UP")) {
                owner.setToState(2);
                owner.inquireToSeqNo = 0.0;
                owner.tosnapshot = true;
                owner.subscribeToData.clear();
                owner.inquireToData.clear();
                // inquireSnapshot, not inquireRtfSnapshot, is the TO inquiry; it also empties
                // inquireToData before sending.
                inquireSnapshot(toRTFInfo, owner);


            }
        }
    }


    /**
     * Routes inquiry data chunks by class name, with the book handler as the default for any other
     * class.
     */
    public synchronized void onInquireData(InquireMessageData dataMessage) {
        StringBuilder buff;

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":inquireData. ").append(dataMessage);
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        // Both the plain and the "_R" names of ConfigInstrument and TO_CLASS are handled the same
        // way.
        String className = dataMessage.getClassName();

        if (className.equals("ConfigInstrument") || className.equals("ConfigInstrument_R")) {
            onRtfInquireData(dataMessage);
        } else if (className.equals(DictionaryListener.TO_CLASS) || className.equals(DictionaryListener.TO_CLASS_R)) {
            onToInquireData(dataMessage);
        } else onSnapshotInquireData(dataMessage);
    }

    /**
     * Accumulates TO inquiry chunks and, on the last one, rebuilds the TO data. Each non-empty
     * chunk is parsed into properties and appended to owner.inquireToData, and inquireToSeqNo
     * takes the chunk's SEQ_NO, so after the last chunk it holds the sequence number of the last
     * non-empty chunk.
     */
    private void onToInquireData(InquireMessageData dataMessage) {
        StringBuilder buff;

        // Chunks from an inquiry stamped with an older TOID are ignored entirely.
        double nInqID = Double.parseDouble(dataMessage.getUnit().getProperty(TOInqId_prop));
        if (nInqID != owner.reqTOID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireData ");
            buff.append("Received InqID:").append(nInqID).append("!= ");
            buff.append("Current Inq ID <").append(owner.reqTOID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // inquire data
        String inquireData = dataMessage.getData();
        // A last chunk with no data is allowed; then only the buffered real-time updates are
        // applied.
        int size = (inquireData != null) ? inquireData.length() : 0;
        if (size > 0) {
            Properties data = PropertyParser.parse(inquireData, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
            String seqno = (String) data.get(DictionaryListener.SEQ_NO);
            // Overwritten per chunk; the last value becomes the cut-off for replaying buffered
            // updates.
            owner.inquireToSeqNo = Double.parseDouble(seqno);
            owner.inquireToData.add(data);
        }
        // The market and sub-market are read from the reply unit, where subscribe and
        // inquireSnapshot stored them, and passed with each applied update.
        if (dataMessage.isLastOne()) {
            String mktNumber = dataMessage.getUnit().getProperty("Market");
            String subMktNumber = dataMessage.getUnit().getProperty("SubMarketEx");

            //Remove Cached TO Data
            owner.clearToData();

            //Remove Cached Inquire Data
            double toSnapSeqNo = owner.inquireToSeqNo;
            // The cut-off is copied to a local before the field is zeroed, so the replay below
            // still filters against the snapshot's sequence number.
            owner.inquireToSeqNo = 0.0;

            //Apply the Inquired TO Messages
            for (Properties inq : (List<Properties>) owner.inquireToData) {
                // Inquired records are applied in arrival order after clearToData has removed the
                // previous TO contents.
                if (owner.listener.isLog(Level.CONFIG)) {
                    buff = new StringBuilder();
                    buff.append("OBOOrderBookController");
                    buff.append(":inquireData ").append(inq);
                    owner.listener.log(Level.CONFIG, buff.toString());
                }
                owner.applyToUpdate(inq, mktNumber, subMktNumber);
            }
            // Emptied so a later inquiry does not re-apply these records.
            owner.inquireToData.clear();

            // Apply subscribed data. Only real-time broker messages with SeqNo > inqSeqNo
            // are applied
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":inquireData. ");
                buff.append("Applying real time update\n\t").append(owner.subscribeToData);
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            // Replays buffered live updates newer than the snapshot. Example: snapshot sequence
            // 105 and buffered updates 103, 106 and 107 apply only 106 and 107, since 103 is
            // already reflected in the snapshot.
            for (Properties data : (List<Properties>) owner.subscribeToData) {
                Double seqno = Double.parseDouble((String) data.get(DictionaryListener.SEQ_NO));
                // Equal sequence numbers are skipped too, because the snapshot already contains
                // that update.
                if (seqno <= toSnapSeqNo) continue;
                owner.applyToUpdate(data, mktNumber, subMktNumber);
            }
            // From now on onToSubscribeData applies updates directly instead of buffering them.
            owner.tosnapshot = false;
            owner.subscribeToData.clear();
        }
    }

    /**
     * RTF inquiry handler. Unlike the TO handler it keeps nothing between chunks: only the data of
     * the chunk flagged last is parsed and applied, after section 1 is cleared.
     */
    private void onRtfInquireData(InquireMessageData dataMessage) {
        StringBuilder buff;

        double nInqID = Double.parseDouble(dataMessage.getUnit().getProperty(InqId_prop));
        if (nInqID != owner.reqRTFID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireData ");
            buff.append("Received InqID:").append(nInqID).append("!= ");
            buff.append("Current Inq ID <").append(owner.reqRTFID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        /*
         *  inquire data
         */
        String inquireData = dataMessage.getData();

        // Nothing is done for chunks that are not flagged last.
        if (dataMessage.isLastOne()) {
            owner.clearSection(1);

            // Reset so that, if the last chunk is empty, the replay below applies every buffered
            // update.
            owner.inquireRtfSeqNo = 0.0;
            int size = (inquireData != null) ? inquireData.length() : 0;
            //Apply the Inquired RTF Messages
            if (size > 0) {
                Properties data = PropertyParser.parse(inquireData, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
                String seqno = (String) data.get(DictionaryListener.SEQ_NO);
                owner.inquireRtfSeqNo = Double.parseDouble(seqno);
                if (owner.listener.isLog(Level.CONFIG)) {
                    buff = new StringBuilder();
                    buff.append("OBOOrderBookController");
                    buff.append(":inquireData");
                    buff.append("\n\tSeqNo: \t").append(owner.inquireRtfSeqNo);
                    owner.listener.log(Level.CONFIG, buff.toString());
                }
                applyRtfUpdate(data);
            }

            // Apply subscribed data. Only real-time broker messages with SeqNo > inqSeqNo
            // are applied
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":inquireData. ");
                buff.append("Applying real time update\n\t").append(owner.subscribeRtfData);
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            // Buffered RTF updates with a sequence number above the inquired one are passed to
            // applyRtfUpdate, which forwards them to the event dispatch thread.
            for (Properties data : (List<Properties>) owner.subscribeRtfData) {
                Double seqno = Double.parseDouble((String) data.get(DictionaryListener.SEQ_NO));
                if (seqno <= owner.inquireRtfSeqNo) continue;
                applyRtfUpdate(data);
            }
            // Switching rtfsnapshot off sends later RTF data straight to applyRtfUpdate in
            // onRtfSubscribeData.
            owner.rtfsnapshot = false;
            owner.subscribeRtfData.clear();
        }
    }

    /**
     * Builds the book from the inquiry reply and ends the instrument switch. Chunks are appended
     * to owner.inquireData until the last arrives; then the book is cleared, the snapshot levels
     * are applied, buffered live updates newer than the snapshot are replayed, the touched levels
     * are refreshed, buffering stops and the loop is re-enabled and woken.
     */
    private void onSnapshotInquireData(InquireMessageData dataMessage) {
        StringBuilder buff;

        double nInqID = Double.parseDouble(dataMessage.getUnit().getProperty(SubId_prop));
        if (nInqID != owner.reqID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireData ");
            buff.append("Received InqID:").append(nInqID).append("!= ");
            buff.append("Current Inq ID <").append(owner.reqID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        /*
         *  inquire data
         */
        String inquireData = dataMessage.getData();
        // The snapshot text may be split across several messages, so chunks are concatenated and
        // parsed only once complete.
        if (inquireData != null) owner.inquireData.append(inquireData);

        if (dataMessage.isLastOne()) {
            // Clearing happens only at the last chunk, so the previous book stays visible while
            // chunks are still arriving.
            owner.clearBook();
            owner.inquireSeqNo = 0.0;


            // The length is captured before parsing so the same range can be deleted once the
            // levels are applied.
            int sizeInq = owner.inquireData.length();
            List<Integer> bidslevel = new ArrayList<Integer>();
            List<Integer> askslevel = new ArrayList<Integer>();
            List BidSnapshotRtf = new ArrayList();
            List AskSnapshotRtf = new ArrayList();
            List BidSnapshotToRtf = new ArrayList();
            List AskSnapshotToRtf = new ArrayList();

            //Apply the Inquired Level2 Messages
            if (sizeInq > 0) {
                // The joined snapshot text is split on DictionaryListener.SNAPSHOT_SEPARATOR into
                // at least three parts: the snapshot sequence number, then two level lists.
                List<String> replies = PropertyParser.split(owner.inquireData.toString(),
                                                                              DictionaryListener.SNAPSHOT_SEPARATOR);

                // This becomes the floor below which live updates are dropped, both in the replay
                // here and in onSnapshotSubscribeData.
                owner.inquireSeqNo = Double.parseDouble(replies.get(0));
                // The second part is parsed with side code "0" into the list named offer.
                String ask = replies.get(1);

                String bMarket = "0";
                List<TablePrinter> offer = owner.parseLevels(owner.inquireSeqNo,
                                                                    ask, bMarket, dataMessage.getUnit().getProperty("Market"), dataMessage.getUnit().getProperty("SubMarketEx"));
                // The third part is parsed with side code "3" into the list named bids.
                String bid = replies.get(2);

                String aMarket = "3";
                List<TablePrinter> bids = owner.parseLevels(owner.inquireSeqNo,
                                                                     bid, aMarket, dataMessage.getUnit().getProperty("Market"), dataMessage.getUnit().getProperty("SubMarketEx"));

                if (owner.listener.isLog(Level.CONFIG)) {
                    buff = new StringBuilder();
                    buff.append("OBOOrderBookController").append(":inquireData");
                    buff.append("\n\tSeqNo: \t").append(owner.inquireSeqNo);
                    buff.append("\n\tBidLevels: \t").append(offer);
                    buff.append("\n\tAskLevels: \t").append(bids);
                    owner.listener.log(Level.CONFIG, buff.toString());
                }

                /*
                 *  Apply Inquired ask levels
                 */
                for (TablePrinter site : bids) {
                    // Each parsed level is copied into a map keyed by the DictionaryListener field
                    // names plus "MktOrdID", which is the form owner.updateLevel takes.
                    Map<String, Object> detail = new HashMap<String, Object>();

                    int nLevel = site.getLevel();
                    detail.put("MktOrdID", site.getMktOrdId());
                    detail.put(DictionaryListener.PRICE, site.getPrice());
                    detail.put(DictionaryListener.SIZE, site.getSize());
                    detail.put(DictionaryListener.RTF_SIZE, site.getRtfSize());
                    detail.put(DictionaryListener.F_Trader, site.getTrader());
                    detail.put(DictionaryListener.TYPE, site.getType());
                    detail.put(DictionaryListener.BROKER, site.getBroker());
                    detail.put(DictionaryListener.FLAGS, site.getFlags());
                    detail.put(DictionaryListener.TO_SIZE, site.getToSize());

                    // Levels from the list named bids go to updateLevel with entry false, and
                    // their level numbers are collected in askslevel.
                    boolean entry = false;
                    owner.updateLevel(entry, nLevel, detail, false);
                    // Each level number is recorded once, so refreshLevels later redraws each
                    // touched level a single time even if several orders share it.
                    if (!askslevel.contains(nLevel)) askslevel.add(nLevel);
                }

                /*
                 *  Apply Inquired bid levels
                 */
                for (TablePrinter site : offer) {
                    Map<String, Object> detail = new HashMap<String, Object>();

                    int nLevel = site.getLevel();
                    detail.put("MktOrdID", site.getMktOrdId());
                    detail.put(DictionaryListener.PRICE, site.getPrice());
                    detail.put(DictionaryListener.SIZE, site.getSize());
                    detail.put(DictionaryListener.RTF_SIZE, site.getRtfSize());
                    detail.put(DictionaryListener.F_Trader, site.getTrader());
                    detail.put(DictionaryListener.TYPE, site.getType());
                    detail.put(DictionaryListener.BROKER, site.getBroker());
                    detail.put(DictionaryListener.FLAGS, site.getFlags());
                    detail.put(DictionaryListener.TO_SIZE, site.getToSize());

                    // Levels from the list named offer go to updateLevel with entry true, and
                    // their level numbers are collected in bidslevel.
                    boolean entry = true;
                    owner.updateLevel(entry, site.getLevel(), detail, false);
                    if (!bidslevel.contains(nLevel)) bidslevel.add(nLevel);
                }

                // Only the range read above is removed, so the buffer is left empty for the next
                // inquiry.
                owner.inquireData.delete(0, sizeInq);
            }

            // Apply subscribed data. Only real-time broker messages with SeqNo > inqSeqNo
            // are applied
            if (owner.listener.isLog(Level.CONFIG)) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController");
                buff.append(":inquireData. ");
                buff.append("Applying real time update\n\t").append(owner.subscribeData);
                owner.listener.log(Level.CONFIG, buff.toString());
            }
            // Buffered live book updates are replayed in arrival order; the level lists and four
            // collector lists are passed by position, so any reordering must match
            // owner.applyUpdate.
            for (TablePrinter row : (List<TablePrinter>) owner.subscribeData) {
                // With an empty snapshot inquireSeqNo is still zero, so every buffered update with
                // a positive sequence number is applied.
                if (row.getSeqNo() <= owner.inquireSeqNo) continue;
                owner.applyUpdate(row, askslevel, bidslevel,
                                         AskSnapshotRtf, BidSnapshotRtf, AskSnapshotToRtf, BidSnapshotToRtf);
            }

            // Refresh runs only for sides that received levels from the snapshot.
            if (!askslevel.isEmpty()) owner.refreshLevels(false, askslevel, AskSnapshotToRtf, AskSnapshotRtf);
            if (!bidslevel.isEmpty()) owner.refreshLevels(true, bidslevel, BidSnapshotToRtf, BidSnapshotRtf);
            // From here on, onSnapshotSubscribeData applies book updates directly.
            owner.snapshot = false;
            owner.subscribeData.clear();

            // This is the normal point where a switch completes: enabled returns to true and
            // wakeUp lets processLoop compare the instruments again and start another switch if
            // the pending instrument changed meanwhile.
            setEnabled(true);

            wakeUp();

        }
    }


    /**
     * Routes an inquiry completion by its plain class name; "_R" names and other classes are
     * ignored here.
     */
    public synchronized void onInquireResponse(InquireMessageNotify msg) {
        String className = msg.getClassName();

        if (className.equals(DictionaryListener.BOOK_CLASS)) onSnapshotInquireResponse(msg);
        else if (className.equals("ConfigInstrument")) onRtfInquireResponse(msg);
        else if (className.equals(DictionaryListener.TO_CLASS)) onToInquireResponse(msg);
    }

    /**
     * Checks the inquiry ID and logs a failed inquiry.
     *
     * @param inqMessage the inquire response
     */
    private void onToInquireResponse(InquireMessageNotify inqMessage) {
        StringBuilder buff;
        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append('<').append(inqMessage).append(">. ");
            buff.append("Changing sender state....");
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        // The ID is taken from the reply unit and compared with the current counter, so
        // completions of superseded inquiries change nothing.
        ToolIdentifier unit = inqMessage.getUnit();
        // The TOID stamp was written by inquireSnapshot.
        double nInqID = Double.parseDouble(unit.getProperty(TOInqId_prop));
        if (nInqID != owner.reqTOID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append("Received InqID:").append(nInqID).append("!= ");
            buff.append("Current Inq ID <").append(owner.reqTOID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // log information if inquiry failed
        boolean reset = inqMessage.isResult();
        // On failure the TO data is cleared and the failure logged; buffering is not switched off
        // here.
        if (!reset) {
            owner.clearToData();
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append("failed SUB ID <").append(owner.reqTOID).append(">, unit <");
            buff.append(unit).append("> ");
            owner.listener.log(Level.SEVERE, buff.toString());
        }
    }


    /**
     * Checks the inquiry ID and logs a failed inquiry.
     *
     * @param inqMessage the inquire response
     */
    private void onRtfInquireResponse(InquireMessageNotify inqMessage) {
        StringBuilder buff;
        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append('<').append(inqMessage).append(">. ");
            buff.append("Changing sender state....");
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        ToolIdentifier unit = inqMessage.getUnit();
        double nInqID = Double.parseDouble(unit.getProperty(InqId_prop));
        if (nInqID != owner.reqRTFID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append("Received InqID:").append(nInqID).append("!= ");
            buff.append("Current Inq ID <").append(owner.reqRTFID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // log information if inquiry failed
        boolean reset = inqMessage.isResult();
        // On failure the RTF section is cleared so partial data is not left on screen.
        if (!reset) {
            owner.clearSection(1);
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append("failed SUB ID <").append(owner.reqRTFID).append(">, unit <");
            buff.append(unit).append("> ");
            owner.listener.log(Level.SEVERE, buff.toString());
        }
    }

    /**
     * Checks the book inquiry completion. On success nothing changes, since the book is built by
     * onSnapshotInquireData; on failure the book is cleared and the loop re-enabled.
     */
    private void onSnapshotInquireResponse(InquireMessageNotify inqMessage) {
        StringBuilder buff;

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append('<').append(inqMessage).append(">. ");
            buff.append("Changing sender state....");
            owner.listener.log(Level.CONFIG, buff.toString());
        }

        ToolIdentifier unit = inqMessage.getUnit();
        // Compared with owner.reqID, so a failure reported for an old instrument's inquiry does
        // not re-enable the loop during a newer switch.
        double nInqID = Double.parseDouble(unit.getProperty(SubId_prop));
        if (nInqID != owner.reqID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append("Received InqID:").append(nInqID).append("!= ");
            buff.append("Current Inq ID <").append(owner.reqID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // log information if inquiry failed
        boolean reset = inqMessage.isResult();
        if (!reset) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":inquireResponse ");
            buff.append("failed SUB ID <").append(owner.reqID).append(">, unit <");
            buff.append(unit).append("> ");
            owner.listener.log(Level.SEVERE, buff.toString());
        }

        /*
         * If the inquiry failed, clear the book, re-enable the thread and wake it up.
         */
        if (!reset) {
            // Without this the loop would stay disabled after a failed book inquiry, because the
            // last data chunk that normally re-enables it will not arrive.
            owner.clearBook();
            setEnabled(true);
            wakeUp();
        }
    }


    /**
     * Routes live subscription data. The three Fix feeds check their own ID and post the parsed
     * data to the event dispatch thread; the two ConfigInstrument-filtered feeds go to their
     * handlers; any other class name is treated as order book data.
     */
    public synchronized void onSubscribeData(SubscribeMessageData msg) {
        StringBuilder buff;

        if (owner.listener.isLog(Level.CONFIG)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":onSubscribeData received <").append(msg).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        String className = msg.getClassName();
        String data = msg.getData();
        // Only the "_R" class names are matched for the non-book feeds; a plain name falls through
        // to the book handler.
        if (className.equals("FixSummary_R")) {
            double nReqID = Double.parseDouble(msg.getUnit().getProperty(FIXSubId_prop));
            if (nReqID != owner.reqFIXID) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":onSubscribeData ");
                buff.append("Received SubID:").append(nReqID).append("!= ");
                buff.append("Current SUB ID <").append(owner.reqFIXID).append('>');
                owner.listener.log(Level.SEVERE, buff.toString());
                return;
            }
            // No buffering for FixSummary: its subscription requested a snapshot, so each message
            // is applied as it arrives.
            onFixSummary(data);

        } else if (className.equals("FixInstrStatus_R")) {
            double nReqID = Double.parseDouble(msg.getUnit().getProperty(INSTRSTATUSSubId_prop));
            if (nReqID != owner.reqSTATUSID) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":onSubscribeData ");
                buff.append("Received SubID:").append(nReqID).append("!= ");
                buff.append("Current SUB ID <").append(owner.reqSTATUSID).append('>');
                owner.listener.log(Level.SEVERE, buff.toString());
                return;
            }
            onFixInstrStatus(data);

        } else if (className.equals("FixMktPrices_R")) {
            double nReqID = Double.parseDouble(msg.getUnit().getProperty(MKTPRICESSubId_prop));
            if (nReqID != owner.reqMktPrcsID) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":onSubscribeData ");
                buff.append("Received SubID:").append(nReqID).append("!= ");
                buff.append("Current SUB ID <").append(owner.reqMktPrcsID).append('>');
                owner.listener.log(Level.SEVERE, buff.toString());
                return;
            }
            onFixMktPrices(data);


        } else if (className.equals("ConfigInstrument_R")) {
            // ConfigInstrument data is checked against RTFID and buffered or applied depending on
            // rtfsnapshot.
            onRtfSubscribeData(msg, data);
        } else if (className.equals(DictionaryListener.TO_CLASS_R)) {
            onToSubscribeData(msg, data);
        }


        else {
            // Book data is checked against REF in onSnapshotSubscribeData.
            onSnapshotSubscribeData(msg, data);
        }
    }

    /**
     * Live TO update: dropped if stamped with an older TOID or if its sequence number is not above
     * inquireToSeqNo; otherwise queued while tosnapshot is true and applied directly once it is
     * false.
     */
    private void onToSubscribeData(SubscribeMessageData msg, String data) {
        StringBuilder buff;

        double nReqID = Double.parseDouble(msg.getUnit().getProperty(TOInqId_prop));
        if (nReqID != owner.reqTOID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":onSubscribeData ");
            buff.append("Received SubID:").append(nReqID).append("!= ");
            buff.append("Current SUB ID <").append(owner.reqTOID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // Each message carries one record of key/value entries, parsed with the same separators
        // the subscribe filters use.
        Properties msgdata = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
        Double seqno = Double.parseDouble(msgdata.getProperty(DictionaryListener.SEQ_NO));
        // Example: with inquireToSeqNo 105, updates 104 and 105 are logged and dropped, 106 passes
        // on.
        if (seqno <= owner.inquireToSeqNo) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":onSubscribeData ");
            buff.append("Received SeqNo(").append(seqno).append(") < ");
            buff.append("inqSeqNo (").append(owner.inquireToSeqNo).append(')');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // While the TO snapshot is pending, applying now would be overwritten when onToInquireData
        // clears and rebuilds the TO data, so the update is kept for the replay instead.
        if (owner.tosnapshot) {
            owner.subscribeToData.add(msgdata);
        } else {
            // Any leftover buffer is discarded once direct application has resumed, so it cannot
            // be replayed later.
            if (!owner.subscribeToData.isEmpty()) owner.subscribeToData.clear();
            String mktNumber = msg.getUnit().getProperty("Market");
            String subMktNumber = msg.getUnit().getProperty("SubMarketEx");
            owner.applyToUpdate(msgdata, mktNumber, subMktNumber);
        }
    }


    /**
     * @param msg
     * @param data Subscription RTF data. The data is queued while the RTF
     *             snapshot is pending; otherwise it is applied directly.
     */
    private void onRtfSubscribeData(SubscribeMessageData msg, String data) {
        StringBuilder buff;

        // RTFID is checked against owner.reqRTFID, so data from a superseded ConfigInstrument
        // subscription is ignored.
        double nReqID = Double.parseDouble(msg.getUnit().getProperty(InqId_prop));
        if (nReqID != owner.reqRTFID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":onSubscribeData ");
            buff.append("Received SubID:").append(nReqID).append("!= ");
            buff.append("Current SUB ID <").append(owner.reqRTFID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }


        Properties msgdata = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
        Double seqno = Double.parseDouble(msgdata.getProperty(DictionaryListener.SEQ_NO));
        // Same floor rule as for TO data: an update whose sequence number is not above the
        // inquired one is already reflected and is dropped.
        if (seqno <= owner.inquireRtfSeqNo) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":onSubscribeData ");
            buff.append("Received SeqNo(").append(seqno).append(") < ");
            buff.append("inqSeqNo (").append(owner.inquireRtfSeqNo).append(')');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // Queued updates are replayed by onRtfInquireData after the snapshot; otherwise the update
        // goes to applyRtfUpdate straight away.
        if (owner.rtfsnapshot) {
            owner.subscribeRtfData.add(msgdata);
        } else {
            if (!owner.subscribeRtfData.isEmpty()) owner.subscribeRtfData.clear();
            applyRtfUpdate(msgdata);
        }
    }

    /**
     * @param msg
     * @param data Subscribed order book data. The data is queued while the
     *             order book snapshot is pending; otherwise it is applied directly.
     */
    private void onSnapshotSubscribeData(SubscribeMessageData msg, String data) {
        StringBuilder buff;

        // REF is compared with owner.reqID, so book data for the previous instrument is discarded.
        double nReqID = Double.parseDouble(msg.getUnit().getProperty(SubId_prop));
        if (nReqID != owner.reqID) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController").append(":onSubscribeData ");
            buff.append("Received SubID:").append(nReqID).append("!= ");
            buff.append("Current SUB ID <").append(owner.reqID).append('>');
            owner.listener.log(Level.SEVERE, buff.toString());
            return;
        }

        // A null payload is ignored after the ID check.
        if (data == null) return;

        // Collector lists are shared by all messages in this batch, so each side is refreshed at
        // most once after the loop instead of once per message.
        List BidSnapshotRtf = new ArrayList();
        List AskSnapshotRtf = new ArrayList();
        List BidSubscribeRtf = new ArrayList();
        List AskSubscribeRtf = new ArrayList();
        List BidSnapshotToRtf = new ArrayList();
        List AskSnapshotToRtf = new ArrayList();


        // One payload may hold several book messages separated by
        // DictionaryListener.MESSAGE_SEPARATOR; each is processed in order.
        List<String> subscriptions = PropertyParser.split(data,
                                                                            DictionaryListener.MESSAGE_SEPARATOR);

        for (String subscription : subscriptions) {

            List<String> attrs = PropertyParser.split(subscription,
                                                                        DictionaryListener.FIELD_SEPARATOR);

            // Fields by position: sequence number, type, level, action, market order ID, size, RTF
            // size, trader, broker, short-sell, flags, price, TO size and simulation pack. The
            // first four are read without a length check.
            Double seqno = Double.parseDouble(attrs.get(0));
            // Messages not newer than the snapshot are logged and skipped one by one; the rest of
            // the batch is still processed.
            if (seqno <= owner.inquireSeqNo) {
                buff = new StringBuilder();
                buff.append("OBOOrderBookController").append(":onSubscribeData ");
                buff.append("Received SeqNo(").append(seqno).append(") < ");
                buff.append("inqSeqNo (").append(owner.inquireSeqNo).append(')');
                owner.listener.log(Level.SEVERE, buff.toString());
                continue;
            }

            String type = attrs.get(1);
            String levelstr = attrs.get(2);
            // An empty level field becomes -1.
            int level = (levelstr == null || levelstr.length() == 0) ? -1 : Integer.parseInt(levelstr);
            int action = Integer.parseInt(attrs.get(3));

            // Trailing fields may be absent; the missing ones become null, or "" for short-sell,
            // flags, TO size and simulation pack.
            int len = attrs.size();
            String mktOrdId = (4 < len) ? attrs.get(4) : null;
            String size = (5 < len) ? attrs.get(5) : null;
            // When the market order ID equals DictionaryListener.PRICE_ONLY_ID the price is taken
            // from the size position. Example: a message whose fifth field is PRICE_ONLY_ID and
            // sixth is 101.5 gets price 101.5 even if a twelfth field exists.
            String price = ((mktOrdId != null && mktOrdId.equals(DictionaryListener.PRICE_ONLY_ID))) ? size : ((11 < len) ? attrs.get(11) : null);

            String rtfsize = (6 < len) ? attrs.get(6) : null;
            String trader = (7 < len) ? attrs.get(7) : null;
            String broker = (8 < len) ? attrs.get(8) : null;
            String shortSell = (9 < len) ? attrs.get(9) : "";
            String flags = (10 < len) ? attrs.get(10) : "";

            String to_size = (12 < len) ? attrs.get(12) : "";
            String simul_pack = (13 < len) ? attrs.get(13) : "";

            // The market and sub-market come from the reply unit stamped at subscribe time.
            TablePrinter site = new TablePrinter(owner, seqno, type, level,
                                                                    action, mktOrdId, size, rtfsize, trader, broker, shortSell,
                                                                    flags, price, to_size, simul_pack, msg.getUnit().getProperty("Market"), msg.getUnit().getProperty("SubMarketEx"));

            // cache snapshot subscribed data
            if (owner.snapshot) {
                // While the book snapshot is pending the row is cached in subscribeData and
                // replayed by onSnapshotInquireData if it is newer than the snapshot.
                if (site != null) owner.subscribeData.add(site);
            } else {
                // Once buffering has ended, leftover cached rows are dropped so they cannot be
                // replayed later.
                if (!owner.subscribeData.isEmpty()) owner.subscribeData.clear();
                if (site != null)
                    owner.applyUpdate(site, BidSnapshotRtf, AskSnapshotRtf, BidSubscribeRtf, AskSubscribeRtf, BidSnapshotToRtf, AskSnapshotToRtf);
            }
        }

        // While buffering, applyUpdate is never called, so these lists stay empty and no refresh
        // happens for that batch.
        if (!BidSnapshotRtf.isEmpty() || !BidSnapshotToRtf.isEmpty() || !BidSubscribeRtf.isEmpty())
            owner.refreshLevels(false, BidSnapshotRtf, BidSnapshotToRtf, BidSubscribeRtf);
        if (!AskSnapshotRtf.isEmpty() || !AskSnapshotToRtf.isEmpty() || !AskSubscribeRtf.isEmpty())
            owner.refreshLevels(true, AskSnapshotRtf, AskSnapshotToRtf, AskSubscribeRtf);
    }


    /**
     * Applies the data on the event dispatch thread.
     */
    private void applyRtfUpdate(Properties data) {
        // A null record is ignored.
        if (data != null) {
            Runnable update = new StatusUpdateTask(this, data);
            // Running inline when already on the event dispatch thread keeps updates in order with
            // other work on that thread; otherwise the task is queued there.
            if (SwingUtilities.isEventDispatchThread()) update.run();
            else SwingUtilities.invokeLater(update);
        }
    }

    /**
     * Parses a FixInstrStatus_R payload and hands it to an OrderUpdateTask on the event dispatch
     * thread; a null payload is ignored.
     */
    private void onFixInstrStatus(String data) {
        if (data != null) {

            Properties dataProperties = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
            Runnable update = new OrderUpdateTask(this, dataProperties);
            if (SwingUtilities.isEventDispatchThread()) update.run();
            else SwingUtilities.invokeLater(update);
        }
    }

    /**
     * Parses a FixMktPrices_R payload and hands it to a LastTradeUpdateTask on the event dispatch
     * thread.
     */
    private void onFixMktPrices(String data) {
        if (data != null) {

            Properties dataProperties = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
            Runnable update = new LastTradeUpdateTask(this, dataProperties);
            if (SwingUtilities.isEventDispatchThread()) update.run();
            else SwingUtilities.invokeLater(update);
        }
    }

    /**
     * Parses a FixSummary_R payload and hands it to a PropertiesUpdateTask on the event dispatch
     * thread.
     */
    private void onFixSummary(String data) {
        if (data != null) {

            Properties dataProperties = PropertyParser.parse(data, Constants.KEY_SEPARATOR, Constants.ENTRY_SEPARATOR);
            Runnable update = new PropertiesUpdateTask(this, dataProperties);
            if (SwingUtilities.isEventDispatchThread()) update.run();
            else SwingUtilities.invokeLater(update);
        }
    }

    /* -----------------------------------------------------------------
     * START Of Instrument Changes Listening-----------------------
     * ----------------------------------------------------------------- */

    @Override
    public void brokerMessage(BrokerMessage msg) {
        // Called by the broker with any message type; only "BookListener" messages are acted on,
        // matching the topic registered in setListening.
        String msgType = msg.getType();
        // This method is not synchronized; the handler it calls takes the monitor.
        if (msgType.equals("BookListener")) onBookListenerMessage(msg);
    }

    /**
     * Resolves the message's InstrumentID and Market through InstrumentRegistry and passes the
     * result, possibly null, to dispatchInstrument.
     */
    private synchronized void onBookListenerMessage(BrokerMessage msg) {
        StringBuilder buff;
        if (owner.listener.isLog(Level.INFO)) {
            buff = new StringBuilder();
            buff.append("OBOOrderBookController");
            buff.append(":bookListener received <").append(msg).append('>');
            owner.listener.log(Level.CONFIG, buff.toString());
        }
        String id = (String) msg.get("InstrumentID");
        String market = (String) msg.get("Market");
        Instrument instrument = InstrumentRegistry.getInstrument(market, id);
        dispatchInstrument(instrument);
    }

    /**
     * This method dispatches the given instrument to be set to the GUI.
     */
    final void dispatchInstrument(Instrument instrument) {
        // An instrument is passed on only when it is non-null and its market is enabled in the
        // listener.
        boolean runOK = false;
        // owner.listener is cast to OBOOrderBookListener to query the market.
        if (instrument != null && ((OBOOrderBookListener)owner.listener).isInstrumentEnabled(instrument.getMarket())) {
            runOK = true;
        }
        // The instrument is handed to a ComponentUpdateTask on the event dispatch thread, either
        // inline when already there or by invokeLater.
        if (runOK) {
            Runnable r = new ComponentUpdateTask(this, instrument);
            if (SwingUtilities.isEventDispatchThread()) r.run();
            else SwingUtilities.invokeLater(r);
        } else {
            // A rejected instrument, including null, is only logged; no subscription change
            // follows from this message.
            owner.listener
                    .log(Level.SEVERE,
                         "OBOOrderBookController:brokerMessage. " + "Received message for an invalid instrument "
                         + instrument);
        }
    }

}
