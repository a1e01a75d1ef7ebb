/*
 * Event-thread task that returns the find dialog to its idle state after a search.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

class ResetSearchUiTask implements Runnable {

    final FindFrame frame;

    ResetSearchUiTask(FindFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.resetSearchState();
    }
}
