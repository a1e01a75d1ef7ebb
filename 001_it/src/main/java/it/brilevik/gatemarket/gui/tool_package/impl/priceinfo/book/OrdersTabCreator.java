/*
 * Builds the Orders view, without an icon, around the order entry panel and stores it on the
 * frame; the view keeps this creator so it can reach the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.OrderEntryPanel2;

class OrdersTabCreator implements Runnable {
    final OrderEntryPanel2 orderData;
    final BookViewerToolFrame bookFrame;

    OrdersTabCreator(BookViewerToolFrame bookViewerToolFrame, OrderEntryPanel2 order) {
        bookFrame = bookViewerToolFrame;
        orderData = order;
    }
    @Override
    public void run() {
        bookFrame.tabOrderPanelView = new OrdersTabPanel(this, "Orders", null, orderData);
    }
}
