/*
 * Runnable that holds one subscription message and, when run, passes on only opening-market-data
 * and price-info notifications. For those two class names it hands the message's unit and data
 * string to the manager's aggregated handler; any other class is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;

import it.brilevik.gatemarket.util.ToolIdentifier;

class  NotifyDispatchTask
    implements Runnable
{
    final SubscribeMessageData notification;
    final InstrumentInfoManager handler;

NotifyDispatchTask(InstrumentInfoManager handler, SubscribeMessageData pr)
{
    this.handler = handler;
    notification = pr;
}

public void run()
{
    // The class name must be non-null, or the equals calls below throw.
    String sClass = notification.getClassName();
    if(sClass.equals("Notify.DS.OpeningMarketData") || sClass.equals("Notify.DS.PriceInfo"))
    {
        ToolIdentifier nin = notification.getUnit();
        String data = notification.getData();
        handler.onAggregatedInstrumentInfoData(nin, data);
    }
}

}
