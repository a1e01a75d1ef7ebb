package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The price info that InstrumentInfoManager keeps for one market and instrument: its latest
 * values, the listeners that follow them and the subscriptions (UnitDelivery2) that feed them.
 * Used on the manager's task thread only.
 */
public class PriceInfo {

    private final Map infos = new HashMap();

    private final List listeners = new ArrayList();

    private List deliveries = new ArrayList();

    /**
     * Starts with the instrument's reference price, empty when the instrument is unknown.
     */
    public PriceInfo(String referencePrice) {
        infos.put("ReferencePrice", referencePrice);
    }

    public void addListener(EntryListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(EntryListener listener) {
        listeners.remove(listener);
    }

    public int getListenerCount() {
        return listeners.size();
    }

    public void setDeliveries(List deliveries) {
        this.deliveries = deliveries;
    }

    public List getDeliveries() {
        return deliveries;
    }

    /**
     * Merges the values of a notification into the kept ones and hands this entry to each listener.
     */
    public void setInfos(Map values) {
        infos.putAll(values);
        Object[] l = listeners.toArray();
        for (int i = 0; i < l.length; i++)
            ((EntryListener) l[i]).accept(this);
    }
}
