/*
 * Shows a care order's history in a dialog and keeps it fed from a subscription. The constructor
 * checks the CID and market, builds the dialog with a close listener, then sends a subscribe
 * request at once. Replies are logged and turned into status text for the registered
 * StringCallback listeners. Successful data is parsed into Properties, enriched with instrument
 * fields and handed to the dialog. Logging, locking, sending and component removal are forwarded
 * to the inherited listener. The request stores messageInfo, which sendUnsubscribe reuses, so an
 * unsubscribe only makes sense after the constructor has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;

public class OrderHistoryFrame extends DataComponent implements ParentController {

    private HistoryFrame careOrderHistoryFrame;
    private String CID;
    private static int counter = 0;
    public UnitDelivery2 messageInfo;
    private static String className = "Subscribe.CareOrder.History";
    private String market;
    /**
     * Holds StringCallback objects that receive progress text; every method that adds to it or
     * iterates it is synchronized on this instance.
     */
    List careOrderHistoryControllerListeners;
    private String server;

    public OrderHistoryFrame(
            String initializer,
            SessionChannel unit,
            ToolIdentifier toolIdentifier,
            JFrame owner,
            String cid,
            String market,
            String title,
            String serverName)
    {

        super(initializer, unit, toolIdentifier);
        if (cid == null || cid.length() == 0 || market == null || market.length() == 0)
            throw new IllegalArgumentException("Invalid argument CID: <" + cid + ">, Market: <" + market + ">.");

        // A null or empty server name both become null, so Delivery never gets an empty string.
        this.server = serverName == null || serverName.length() == 0 ? null : serverName;
        // Must be created before sendHistoryRequest, because that method calls notifyListeners,
        // which iterates this list.
        careOrderHistoryControllerListeners = new ArrayList();
        this.CID = cid;
        this.market = market;
        careOrderHistoryFrame = new HistoryFrame(owner, title);
        careOrderHistoryFrame.addWindowListener(new CareOrderHistoryCloseListener(this));

        // The request goes out from the constructor, so the listener set up by the superclass must
        // already be able to send.
        sendHistoryRequest();
    }

    /**
     * Removal is passed up to the inherited listener, which must be a ParentController or the cast
     * throws ClassCastException.
     */
    final void remove() {
        ((ParentController) listener).removeComponent(this);
    }

    public javax.swing.JDialog getCareOrderHistoryFrame() {
        return careOrderHistoryFrame;
    }

    public JDialog getDialog() {
        return careOrderHistoryFrame;
    }

    /** The owner hears of the history's progress. */
    public void setOwner(StringCallback owner) {
        addListener(owner);
    }

    // DELEGATED MEMBERS TO ENCHAIN
    @Override
    public boolean isLog(Level level) {
        // Each delegated member below forwards unchanged to the inherited listener.
        return listener.isLog(level);
    }

    @Override
    public void lock(DataComponent c) {
        listener.lock(c);
    }

    @Override
    public void log(Level level, String msg) {
        listener.log(level, msg);
    }

    @Override
    public void send(DataComponent c, SendMessage msg) {
        listener.send(c, msg);
    }

    @Override
    public void unlock(DataComponent c) {
        listener.unlock(c);
    }

    private void sendHistoryRequest() {
        messageInfo = createRequestInfo();
        StringBuilder filterBuilder = new StringBuilder();
        // For CID "A1" the filter is "CID", the key-value separator, "A1", then a trailing field
        // separator.
        filterBuilder.append("CID").append(Constants.KEY_VALUE_SEPARATOR).append(CID).append(Constants.FIELD_SEPARATOR);
        String filter = filterBuilder.toString();
        // The arguments are, in order, the subscription class name, the CID filter and the
        // subscription type as text.
        SubscribeMessage smsg = new SubscribeMessage(messageInfo.toolIdentifier, new String[] { className, filter, String.valueOf(Constants.SUBSCRIPTION_TYPE) });
        smsg.setDelivery(messageInfo.delivery);
        if (listener.isLog(Level.INFO)) {
            listener.log(Level.INFO, smsg.toString());
        }
        notifyListeners("Loading History fo Care Order " + CID);
        listener.send(this, smsg);
    }

    private UnitDelivery2 createRequestInfo() {

        // OBJ_ID and CID are set on the result of unit.copy(), not on unit itself.
        ToolIdentifier toolId = unit.copy();
        StringBuilder objIdBuilder = new StringBuilder();
        objIdBuilder.append(CID).append('.').append(market);
        // The shared static counter makes each request's OBJ_ID distinct across all instances; for
        // CID "A1", market "M" and counter 3 the id is "A1.M.3". The increment is not synchronized.
        objIdBuilder.append('.').append(counter++);
        toolId.setProperty("OBJ_ID", objIdBuilder.toString());
        toolId.setProperty("CID", CID);
        Delivery delivery = new Delivery();
        delivery.setServiceID("30");
        delivery.setServerName(server);
        return new UnitDelivery2(toolId, delivery);
    }

    final void sendUnsubscribe() {
        // Reuses the tool identifier and delivery from the subscribe request, so the unsubscribe
        // carries the same OBJ_ID and CID.
        UnsubscribeMessage usmsg = new UnsubscribeMessage(messageInfo.toolIdentifier);
        usmsg.setDelivery(messageInfo.delivery);
        listener.send(this, usmsg);
    }

    @Override
    public void onSubscribeData(SubscribeMessageData sdmsg) {
        if (listener.isLog(Level.INFO)) {
            listener.log(Level.INFO, sdmsg.toString());
        }
        // A positive result carries data to parse; otherwise the specification text is reported as
        // the error.
        if (sdmsg.isResult()) {
            notifyListeners("New Care Order History <" + CID + "> data received: ");
            // The data is split with the same field separator used to build the request filter.
            Properties props = PropertyParser.parse(sdmsg.getData(), Constants.FIELD_SEPARATOR);
            // Augment CareOrderHistory with Instrument Info
            String instrumentID = props.getProperty("InstrumentID");
            String instrumentMarket = props.getProperty("Market");
            // Enrichment runs only when both InstrumentID and Market are present; otherwise the
            // parsed fields reach the dialog unchanged.
            if (instrumentID != null && instrumentMarket != null) {
                Instrument instrument = InstrumentRegistry.getInstrument(instrumentMarket, instrumentID);
                addInstrumentInfo(instrument, props);
            }
            careOrderHistoryFrame.updateHistory(props);
        }
        else {
            String errMsg = sdmsg.getSpecification();
            notifyListeners("Care Order History <" + CID + "> data failed: " + errMsg);
        }
    }

    /**
     * Copies only non-empty instrument values, so blanks never overwrite fields already in props.
     * The instrument's Market can replace the Market from the data. MarketInfo is set whenever the
     * instrument is non-null, and instrument.getMarket() must then be non-null.
     */
    protected void addInstrumentInfo(Instrument instrument, Properties props) {
        if (instrument == null) return;
        String val1 = instrument.getProperty("ISIN");
        if (val1 != null && val1.length() != 0) {
            props.put("ISIN", val1);
        }
        String val2 = instrument.getProperty("InstrumentAltCode");
        if (val2 != null && val2.length() != 0) {
            props.put("InstrumentAltCode", val2);
        }
        String val3 = instrument.getProperty("Symbol");
        if (val3 != null && val3.length() != 0) {
            props.put("Symbol", val3);
        }
        String val4 = instrument.getProperty("Description");
        if (val4 != null && val4.length() != 0) {
            props.put("Description", val4);
        }

        String val5 = instrument.getProperty("Market");
        if (val5 != null && val5.length() != 0) {
            props.put("Market", val5);
        }
        props.put("MarketInfo", instrument.getMarket().toString());
    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify qmsg) {
        if (listener.isLog(Level.INFO)) {
            listener.log(Level.INFO, qmsg.toString());
        }
        // A rejected request reports the specification text; an accepted one reports that data is
        // awaited.
        if (!qmsg.isResult()) {
            notifyListeners("Care Order History <" + CID + "> request failed: " + qmsg.getSpecification());
        }
        else
            notifyListeners("Care Order History <" + CID + "> accepted. Waiting for market data... ");
    }

    @Override
    public void onUnitStatusData(ToolIdentifierStatusData msg) {
        // Adds nothing beyond the superclass handling.
        super.onUnitStatusData(msg);
    }


    /**
     * Duplicates are not checked, so a callback added twice receives each message twice.
     */
    public synchronized void addListener(StringCallback l) {
        careOrderHistoryControllerListeners.add(l);
    }

    /**
     * Same effect as addListener.
     */
    public synchronized void subscribeListener(StringCallback c) {
        careOrderHistoryControllerListeners.add(c);
    }

    /**
     * Callbacks run on the calling thread while this instance's monitor is held.
     */
    public synchronized void notifyListeners(String message) {
        Iterator it = careOrderHistoryControllerListeners.iterator();
        while (it.hasNext()) {
            StringCallback c = (StringCallback) it.next();
            c.onSelect(message);
        }
    }

    /**
     * Any child's removal is forwarded to the parent, which must be a ParentController.
     */
    @Override
    public void removeComponent(DataComponent source) {
        ((ParentController) listener).removeComponent(source);
    }
}
