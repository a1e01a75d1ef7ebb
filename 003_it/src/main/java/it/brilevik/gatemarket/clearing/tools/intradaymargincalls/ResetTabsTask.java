/*
 * Runnable queued on the EDT after an OnBehalfOf change. It clears each tab, rebuilds the tabs
 * from the tool's current members without a filter, then refreshes them.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

class ResetTabsTask implements Runnable {
    final IntradayMarginCallsTool tool;

    ResetTabsTask(IntradayMarginCallsTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        tool.intradayMarginCallsToolFrame.reset();
        tool.intradayMarginCallsToolFrame.rebuildTabs(tool.members, null);
        tool.intradayMarginCallsToolFrame.refreshAllTabs();
    }
}
