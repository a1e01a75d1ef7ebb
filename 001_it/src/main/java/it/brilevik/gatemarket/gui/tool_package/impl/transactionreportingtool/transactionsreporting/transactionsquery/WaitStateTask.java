package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * Sets the query dialog's wait state on the event thread.
 */
class WaitStateTask implements Runnable {
    final QueryResultDialog dialog;
    final boolean flag;

    WaitStateTask(QueryResultDialog dialog, boolean flag) {
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void run() {
        ToolFrame.setWaitState(dialog, flag);
    }
}
