/*
 * Data channel contract for price info. It covers look-ups by one key or by a pair of keys,
 * sending messages, and subscribing or unsubscribing a delivery to a named class.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import unnamed.ClassSubscription;
import unnamed.DataChannel;
import unnamed.FieldEntry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.DisseminatorInfo;
import unnamed.UnitDelivery2;

public abstract interface PriceInfoChannel extends DataChannel {
    
    public abstract FieldEntry getInstrumentData(String p1);
    
    public abstract DisseminatorInfo getQuoteData(String p1);
    
    /**
     * The only look-up that takes two strings; it returns a ClassSubscription.
     */
    public abstract ClassSubscription getDataByKeys(String p1, String p2);

    public abstract void send(SendMessage p);

    /** Subscribes the window's delivery to className with the request's parameters. */
    public abstract void subscribe(UnitDelivery2 delivery, String className, String requestParams, int mode, boolean arg4, boolean snapshot);

    /** Ends the subscription of that delivery. */
    public abstract void unsubscribe(UnitDelivery2 delivery);

}
