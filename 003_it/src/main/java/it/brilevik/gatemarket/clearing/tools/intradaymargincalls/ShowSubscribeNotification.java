/*
 * Runnable queued for each live sent-call notification once the cache is unlocked. It opens the
 * frame, then hands the notification to the tab matching its ABICode, or to no tab if none
 * matches.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import java.util.Properties;

class ShowSubscribeNotification implements Runnable {
    final Properties notification;
    final IntradayMarginCallsTool tool;

    ShowSubscribeNotification(IntradayMarginCallsTool tool, Properties notification) {
        this.tool = tool;
        this.notification = notification;
    }

    @Override
    public void run() {
        tool.showFrame();
        tool.intradayMarginCallsToolFrame.dispatchToTab(
            notification.getProperty("ABICode"),
            notification);
    }
}
