/*
 * Step run for a RefreshTimerTask. It cancels the task once the window's position component is
 * gone; otherwise it refreshes only when the window's refresh flag is set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradeTableModel;

class PositionRefreshTask implements Runnable {

    final RefreshTimerTask task;
    PositionRefreshTask(RefreshTimerTask task) {this.task = task;}

    public void run() {
        if (task.window.positionDataComponent == null) {
            task.cancel();
            return;
        }

        if (task.window.refresh) {
            // The flag is cleared before refreshing, so each setting of it leads to one refresh.
            task.window.refresh = false;
            TradeTableModel model = (TradeTableModel) task.window.tableTrades.getModel();
            model.refresh();
            task.window.positionDataComponent.refresh();
        }
    }

}
