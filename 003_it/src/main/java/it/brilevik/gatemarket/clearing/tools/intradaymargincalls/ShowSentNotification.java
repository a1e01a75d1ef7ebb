/*
 * Runnable queued on the EDT for each inquiry answer about sent margin calls. It opens the frame
 * and routes the notification to the tab whose member id equals its ABICode.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import java.util.Properties;

class ShowSentNotification implements Runnable {
    final Properties notification;
    final IntradayMarginCallsTool tool;

    ShowSentNotification(IntradayMarginCallsTool tool, Properties notification) {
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
