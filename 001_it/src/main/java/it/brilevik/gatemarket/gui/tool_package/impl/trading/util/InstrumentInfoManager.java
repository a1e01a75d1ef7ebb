/*
 * Keeps one shared store of per-instrument PriceInfo, keyed by market and instrument. Requests,
 * removals and incoming subscription data are each wrapped in a task and passed to mThread.submit.
 * createSubscriptions sends one subscribe message per INFO_CLASS_NAMES entry and returns the
 * deliveries that sendInstrumentInfo later unsubscribes. Aggregated data for a known instrument
 * replaces that instrument's PriceInfo properties.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.UnitDelivery2;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;

public class InstrumentInfoManager extends DataComponent {

    public static final String SUBSCRIBE_PRICE_INFO = "Subscribe.DS.PriceInfo";

    public static final String NOTIFY_PRICE_INFO = "Notify.DS.PriceInfo";

    public static final String SUBSCRIBE_OPENING_MARKET_DATA = "Subscribe.DS.OpeningMarketData";

    public static final String NOTIFY_OPENING_MARKET_DATA = "Notify.DS.OpeningMarketData";

    /**
     * One subscription is sent per entry, so each flow added here adds a subscribe message per
     * instrument.
     */
    public static final String INFO_CLASS_NAMES[] = {
            SUBSCRIBE_PRICE_INFO, SUBSCRIBE_OPENING_MARKET_DATA
    };

    /**
     * Created by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static InstrumentInfoManager instrumentInfo = null;

    public static char OBJECT_ID_SEPARATOR = (char) 0x1C;

    public final BookSubscriber mThread;

    /**
     * Maps keys from buildKey to PriceInfo.
     */
    Map instrumentInfoData;

    /**
     * Incremented before each subscription so the OBJ_IDs sent by this manager end in different
     * numbers.
     */
    private int objid = 0;


    private InstrumentInfoManager(String s, SessionChannel sessionChannel, ToolIdentifier toolIdentifier) {
        super(s, sessionChannel, toolIdentifier);
        instrumentInfoData = new HashMap();
        mThread = new BookSubscriber();
    }


    public static InstrumentInfoManager getInstance(String s, SessionChannel sessionChannel, ToolIdentifier toolIdentifier) {


        synchronized (InstrumentInfoManager.class) {

            if (instrumentInfo == null)
                instrumentInfo = new InstrumentInfoManager(s, sessionChannel, toolIdentifier.copy());
            return instrumentInfo;
        }
    }


    final PriceInfo getOrCreateInfo(String marketID, String instrumentID) {

        PriceInfo info;
        // An existing entry is returned untouched; otherwise a new one is built from the
        // registry's ReferencePrice.
        if ((info = getInfo(marketID, instrumentID)) != null) {
            return info;
        } else {
            Instrument instrument = null;
            try {
                instrument = InstrumentRegistry.getInstrument(marketID, instrumentID);

            } catch (Exception e) {

                // A registry failure is only printed; the entry is still created, with an empty
                // reference price.
                e.printStackTrace();
            }



            String referencePrice = (instrument == null) ? "" : instrument.getProperty("ReferencePrice");

            PriceInfo theInfo = new PriceInfo(referencePrice);
            instrumentInfoData.put(buildKey(marketID, instrumentID), theInfo);
            return theInfo;
        }

    }

    final PriceInfo removeInfo(String marketID, String instrumentID) {
        return ((PriceInfo) instrumentInfoData.remove(buildKey(marketID, instrumentID)));
    }


    public PriceInfo getInfo(String marketID, String instrumentID) {
        return ((PriceInfo) instrumentInfoData.get(buildKey(marketID, instrumentID)));
    }

    /**
     * Joins the two parts with "//", e.g. market M1 and instrument X123 give "M1//X123"; a null
     * part is written as "null".
     */
    private String buildKey(String marketID, String instrumentID) {
        return new StringBuffer().append(marketID).append("//").append(instrumentID).toString();
    }


    public void requestInstrumentInfo(EntryListener entryListener, String marketID, String instrumentID) {

        AddEntryTask addTask = new AddEntryTask(this, marketID, instrumentID, entryListener);

        mThread.submit(addTask);
    }


    final List createSubscriptions(String marketID, String instrumentID) {


        // Filter shared by every flow: the InstrumentID and GKDisseminator key-value pairs, each
        // followed by the property separator.
        String s = new StringBuffer().append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(instrumentID).append(Constants.PROPERTY_SEPARATOR).append("GKDisseminator").append(Constants.KEY_VALUE_SEPARATOR).append(marketID).append(Constants.PROPERTY_SEPARATOR).toString();
        List list = new ArrayList();
        for (int i = 0; i < INFO_CLASS_NAMES.length; i++) {
            StringBuilder filter = new StringBuilder().append(s);
            String serviceFlow = INFO_CLASS_NAMES[i];
            // Each subscription's identifier carries instrument code and market, which
            // onAggregatedInstrumentInfoData reads back to find the PriceInfo.
            ToolIdentifier toolIdentifier = unit.copy();
            toolIdentifier.setProperty("InstrumentCode", instrumentID);
            toolIdentifier.setProperty("Market", marketID);




            objid++;



            // OBJ_ID joins flow, filter and counter with OBJECT_ID_SEPARATOR, so two subscriptions
            // for the same flow and instrument still differ.
            toolIdentifier.setProperty("OBJ_ID", new StringBuffer().append(INFO_CLASS_NAMES[i]).append(OBJECT_ID_SEPARATOR).append(s).append(OBJECT_ID_SEPARATOR).append(objid).toString());


            Delivery serverKey = new Delivery();
            serverKey.setServiceID("20");
            serverKey.setMarketID(marketID);


            // Kept in the returned list so sendInstrumentInfo can unsubscribe with the same
            // identifier and delivery.
            UnitDelivery2 unitDelivery = new UnitDelivery2(toolIdentifier, serverKey);
            list.add(unitDelivery);




            SubscribeMessage subscribeMessage = new SubscribeMessage(unitDelivery.toolIdentifier, new String[]{serviceFlow, filter.toString()}, true, false, true);
            subscribeMessage.setDelivery(unitDelivery.delivery);
            listener.send(this, subscribeMessage);


        }


        return list;

    }


    /**
     * A market and instrument pair with no stored PriceInfo is logged at SEVERE and its data
     * dropped.
     */
    final void onAggregatedInstrumentInfoData(ToolIdentifier toolIdentifier, String data) {


        String marketID = toolIdentifier.getProperty("Market");
        String instrumentID = toolIdentifier.getProperty("InstrumentCode");


        PriceInfo priceInfo = getInfo(marketID, instrumentID);

        if (priceInfo == null) {
            listener.log(Level.SEVERE, "onNewAggregatedInstrumentInfoData. InstrumentInfoData not found for " + " Market: <" + marketID + ">, InstrumentID: <" + instrumentID + '>');
            return;
        }


        // The raw data is split on the property separator and normalised before being set on the
        // PriceInfo.
        priceInfo.setInfos(InfoUtilities.normalizeProperties(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR)));
    }

    @Override
    public void onSubscribeData(SubscribeMessageData dataMsg) {
        // Incoming data is not handled on this callback but wrapped in a task for mThread.
        NotifyDispatchTask notifyTask = new NotifyDispatchTask(this, dataMsg);

        mThread.submit(notifyTask);
    }

    /**
     * Goes through mThread like requestInstrumentInfo, but with a RemoveEntryTask.
     */
    public void subscribeInstrumentInfo(EntryListener entryListener, String marketID, String instrumentID) {


        RemoveEntryTask removeTask = new RemoveEntryTask(this, marketID, instrumentID, entryListener);
        mThread.submit(removeTask);
    }


    /**
     * Sends an unsubscribe for one delivery returned by createSubscriptions, reusing its
     * identifier and delivery.
     */
    final void sendInstrumentInfo(UnitDelivery2 unitDelivery) {
        UnsubscribeMessage unsubscribeMessage = new UnsubscribeMessage(unitDelivery.toolIdentifier);
        unsubscribeMessage.setDelivery(unitDelivery.delivery);
        listener.send(this, unsubscribeMessage);
    }
}
