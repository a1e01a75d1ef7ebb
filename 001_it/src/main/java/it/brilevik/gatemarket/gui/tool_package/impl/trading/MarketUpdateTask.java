package it.brilevik.gatemarket.gui.tool_package.impl.trading;

/**
 * Runnable that checks whether the window's trade key still has a row and hands that result to the
 * tool.
 */
class MarketUpdateTask implements Runnable {

    final FrameCloseAdapter context;
    MarketUpdateTask(FrameCloseAdapter context) {
        this.context = context;
    }

    public void run() {
        final boolean added = context.tool.hasTradeRow(context.window.getTradeKey());
        context.tool.handleTradeChange(added, context.window);
    }
}
