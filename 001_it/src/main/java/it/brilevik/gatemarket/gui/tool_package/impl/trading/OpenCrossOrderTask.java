/*
 * When run, creates a CrossOrderFrame from the stored tool and order and passes it to the tool's
 * init. Both steps happen on whichever thread runs the task, not at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.crossorderframe.CrossOrderFrame;

import unnamed.OrderMessage;

class OpenCrossOrderTask implements Runnable {

    OpenCrossOrderTask(TradingWindowTool tool, OrderMessage order) {
        this.tool = tool;
        this.order = order;
    }

    public void run() {
        CrossOrderFrame crossOrderFrame = new CrossOrderFrame(tool, order);
        tool.init(crossOrderFrame);
    }

    private final TradingWindowTool tool;
    private final OrderMessage order;
}
