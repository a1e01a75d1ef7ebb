/*
 * Destroys the frame's orders view; tabOrderPanelView must already hold a FontDialogView, or the
 * cast fails.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.FontDialogView;

class OrdersTabDestroyer implements Runnable {
    final BookViewerToolFrame bookFrame;
    OrdersTabDestroyer(BookViewerToolFrame bookViewerToolFrame) {
        bookFrame = bookViewerToolFrame;
    }
    @Override
    public void run() {
    	((FontDialogView)bookFrame.tabOrderPanelView).destroy();
    }
}
