/*
 * Releases what a closed trading window holds, in a fixed order. It detaches the markets menu,
 * runs each runnable in listenerRegistrations and then drops that list. Next it destroys the
 * order-entry controllers and unregisters the window from the tool, the fast-entry listeners and
 * the customer-code registry. It then disposes the fast-entry order window, selected markets,
 * orders table and timer. Only after that is closed set and removal from openWindows passed to the
 * tool's dispatcher thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;

import java.util.Iterator;

class WindowDisposeTask implements Runnable {

    final TradingWindow window;
    WindowDisposeTask(TradingWindow window) {this.window = window;}

    public void run() {
        if (window.mnuConfiguration_Markets != null) {
            // The invoker is cleared before removeAll, so the popup keeps no reference to the
            // window.
            window.mnuConfiguration_Markets.getPopupMenu().setInvoker(null);
            window.mnuConfiguration_Markets.removeAll();
            window.mnuConfiguration_Markets = null;
        }

        {
            Runnable r;
            for (Iterator i = window.listenerRegistrations.iterator(); i.hasNext();) {
                r = (Runnable) i.next();
                r.run();
            }

            window.listenerRegistrations.clear();
            window.listenerRegistrations = null;
        }

        {
            OrderEntryController.destroyControllers(
                    window.tradingTool,
                    window.tradingTool,
                    window);
        }

        {
            window.tradingTool.removeTradingWindow(window.m_Window_Key);
            TradingWindow.fastEntryListeners.remove(window);
        }

        CustomerCodeRegistry.removeListener(window);

        // A failing dispose is printed, and teardown continues.
        try {
            if (window.fastEntryOrderWindow != null) {
                window.fastEntryOrderWindow.dispose();
            }

            //noinspection UnusedAssignment
            window.fastEntryOrderWindow = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        window.selectedMarkets.clear();
        window.selectedMarkets = null;

        if (window.tableOrders != null) {
            window.tableOrders.setTransferHandler(null);
            window.tableOrders.destroy();
            window.tableOrders = null;
        }

        {
            if (window.timer != null) {
                window.timer.cancel();
                //noinspection UnusedAssignment
                window.timer = null;
            }
        }

        window.closed = true;

        Runnable r2 = new OpenWindowRemover(window);
        // Until this queued removal runs, FastEntryManager can still deliver key events to the
        // window.
        window.tradingTool.invokeToolDispatcherThread(r2, false);
    }
}
