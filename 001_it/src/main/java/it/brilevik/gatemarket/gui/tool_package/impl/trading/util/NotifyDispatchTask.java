package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import unnamed.SubscribeDataMessage;

import it.brilevik.gatemarket.util.ToolIdentifier;

class  NotifyDispatchTask
    implements Runnable
{
    final SubscribeDataMessage notification;
    final CellRendererWrapper handler;

NotifyDispatchTask(CellRendererWrapper handler, SubscribeDataMessage pr)
{
    this.handler = handler;
    notification = pr;
}

/**
 * Only opening market data and price info notifications reach the handler; every other class name
 * is dropped.
 */
public void run()
{
    String sClass = notification.getClassName();
    if(sClass.equals("Notify.DS.OpeningMarketData") || sClass.equals("Notify.DS.PriceInfo"))
    {
        ToolIdentifier nin = notification.getToolIdentifier();
        String data = notification.getData();
        handler.handleData(nin, data);
    }
}

}
