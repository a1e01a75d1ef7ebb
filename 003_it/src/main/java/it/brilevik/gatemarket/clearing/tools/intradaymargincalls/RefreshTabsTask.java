/*
 * Runnable queued on the EDT by registerListeners to refresh every member tab of the tool's frame.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

class RefreshTabsTask implements Runnable {
    final IntradayMarginCallsTool tool;

    RefreshTabsTask(IntradayMarginCallsTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        tool.intradayMarginCallsToolFrame.refreshAllTabs();
    }
}
