/*
 * Pairs a message info record with its RowStatusListener; the class does nothing beyond holding
 * these two fields.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.UnitDelivery2;

//-------------------------------------
//---- SubscriptionEntry
//-------------------------------------

class SubscriptionEntry {

    UnitDelivery2 messageInfo;

    RowStatusListener subscriptionStatusMonitor;

    public SubscriptionEntry(UnitDelivery2 messageInfo, RowStatusListener monitor) {

        this.messageInfo = messageInfo;

        this.subscriptionStatusMonitor = monitor;

    }

}
